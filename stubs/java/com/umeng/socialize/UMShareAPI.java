/**
 * Stand-in for the Umeng social SDK (UMShareAPI), which no registry here serves. No share or
 * third-party sign-in page is ever opened here, so no result is waiting for the screen's
 * onActivityResult to hand on.
 */
package com.umeng.socialize;

import android.content.Intent;

public class UMShareAPI {

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
