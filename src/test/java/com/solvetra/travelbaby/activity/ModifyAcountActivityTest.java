/*
 * Opens the withdrawal screen for the verified woman and follows its for-result start into the
 * account editor. An empty save must be refused, and a filled save must finish with a success
 * toast. The test then hands the editor's result code and intent back to the withdrawal screen
 * itself and checks the account text it shows.
 */
package com.solvetra.travelbaby.activity;

import android.widget.EditText;
import android.widget.TextView;

import com.solvetra.travelbaby.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the withdrawal screen a woman sets her Alipay account, which it then shows; an
 * empty account is refused.
 */
public class ModifyAcountActivityTest extends MeTabTestBase {

    @Test
    public void accountIsSavedAndShownForWithdrawal() throws Exception {
        MainActivity main = openMe(VERIFIED_WOMAN);
        meTab(main).findViewById(R.id.recharge_btn).performClick();
        GetMoneyActivity money = next(main, GetMoneyActivity.class);
        money.findViewById(R.id.motify_account_btn).performClick();
        // The pending for-result intent is taken so the editor is built with exactly that intent
        // and the result can be matched to it later.
        ShadowActivity.IntentForResult open = shadowOf(money).getNextStartedActivityForResult();
        final ModifyAcountActivity account = Robolectric.buildActivity(ModifyAcountActivity.class, open.intent).setup().get();

        // With the fields empty, the save is refused before any request is made.
        account.findViewById(R.id.baocun_btn).performClick();
        assertEquals("请填写支付宝帐号", ShadowToast.getTextOfLatestToast());

        ((EditText) account.findViewById(R.id.zhifubao_edit)).setText("xiaoyu@example.com");
        ((EditText) account.findViewById(R.id.name_edit)).setText("王小雨");
        account.findViewById(R.id.baocun_btn).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The editor finishing signals that the save request returned.
                return account.isFinishing();
            }
        });
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Delivers the editor's result to the withdrawal screen; without this step the screen
        // would keep its old account text.
        shadowOf(money).receiveResult(open.intent, shadowOf(account).getResultCode(), shadowOf(account).getResultIntent());
        assertEquals("xiaoyu@example.com", ((TextView) money.findViewById(R.id.tixian_acount_text)).getText().toString());
    }
}
