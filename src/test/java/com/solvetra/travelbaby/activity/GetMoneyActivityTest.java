/*
 * Checks the withdrawal flow from the Me tab against a stub server loaded with wallet data in
 * place of the default one. For the verified woman, the balance loads, a zero withdrawal is
 * refused, the max button fills in the whole balance, and withdrawing it brings the balance to
 * zero. An unverified account gets a tip dialog instead of the withdrawal screen.
 */
package com.solvetra.travelbaby.activity;

import android.view.View;
import android.widget.TextView;

import com.solvetra.travelbaby.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/**
 * A video-verified woman withdraws her balance from the Me tab; a woman without video
 * verification is told to verify first.
 */
public class GetMoneyActivityTest extends MeTabTestBase {

    @Before
    public void walletData() throws Exception {
        // The default stub is stopped before one is started on wallet-data.json, and the
        // travelbaby.server property points the app's requests at the new URL.
        server.stop();
        server = StubServer.start("wallet-data.json");
        System.setProperty("travelbaby.server", server.url());
    }

    @Test
    public void verifiedWomanWithdrawsHerBalance() throws Exception {
        MainActivity main = openMe(VERIFIED_WOMAN);
        View me = meTab(main);
        // The label on the Me tab confirms the account's verified state before the flow starts.
        assertEquals("已认证", text(me, R.id.video_auth_btn));
        me.findViewById(R.id.recharge_btn).performClick();
        final GetMoneyActivity money = next(main, GetMoneyActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The balance arrives asynchronously; waiting for the exact 300.0 text makes sure
                // the max button below has a balance to use.
                return text(money, R.id.count_yu_e).equals("账户余额：300.0元");
            }
        });
        // nothing chosen yet
        money.findViewById(R.id.tixian_btn_sec).performClick();
        assertEquals("提现金额必须大于0", ShadowToast.getTextOfLatestToast());

        // Max fills the field with the whole balance, shown without decimals as 300.
        money.findViewById(R.id.tixian_max_btn).performClick();
        assertEquals("300", text(money, R.id.money_text));
        money.findViewById(R.id.tixian_btn_sec).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // After the withdrawal the screen reloads the balance: 300 minus 300 is shown as
                // 0.0.
                return text(money, R.id.count_yu_e).equals("账户余额：0.0元");
            }
        });
        assertEquals("您的提现申请已经成功请耐心等待。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unverifiedWomanMustVerifyFirst() throws Exception {
        MainActivity main = openMe("13800000005");
        View me = meTab(main);
        assertEquals("点击认证", text(me, R.id.video_auth_btn));
        // For this account the button opens a tip dialog, so no GetMoneyActivity is expected.
        me.findViewById(R.id.recharge_btn).performClick();
        assertEquals("形象视频审核通过后方可提现！",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tip)).getText().toString());
    }

    /**
     * Reads a view's text as a String; a ClassCastException follows if the id is not a TextView.
     */
    private String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
