/**
 * Stand-in for the Ping++ payment SDK (PaymentActivity), which no registry here serves. There is
 * no payment channel here: every charge is answered unpaid, as a cancel, and the screen closes at
 * once with RESULT_OK and the extras the callers read (pay_result, error_msg, extra_msg).
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("pay_result", "cancel");
        result.putExtra("error_msg", "user_cancelled");
        result.putExtra("extra_msg", "");
        setResult(RESULT_OK, result);
        finish();
    }
}
