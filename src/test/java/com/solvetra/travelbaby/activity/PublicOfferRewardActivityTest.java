/*
 * Drives PublicOfferRewardActivity as a logged-in man. An empty submit must raise a refusal toast.
 * A typed question goes through a confirmation dialog, and confirming must finish the screen and
 * open a WebDetailActivity whose WebView loads the question's detail URL. Each assertion reads the
 * latest toast or dialog, so the clicks must run in the order a user makes them.
 */
package com.solvetra.travelbaby.activity;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.solvetra.travelbaby.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A man posts a 10 yuan reward question paid from his balance and lands on its page; an
 * empty question is refused.
 */
public class PublicOfferRewardActivityTest extends MeTabTestBase {

    @Test
    public void rewardQuestionPaidFromBalanceOpensItsPage() throws Exception {
        openMe(MEMBER_MAN);
        // as PublicMainManActivity opens it
        PublicMainManActivity publish = Robolectric.buildActivity(PublicMainManActivity.class).setup().get();
        final PublicOfferRewardActivity reward = Robolectric.buildActivity(PublicOfferRewardActivity.class,
                new Intent(publish, PublicOfferRewardActivity.class)).setup().get();

        // Clicked before any text is typed, so the latest toast must be the empty-question
        // refusal.
        reward.findViewById(R.id.xuashang_public_btn).performClick();
        assertEquals("悬赏的问题不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) reward.findViewById(R.id.text_edit)).setText("大理哪家客栈能看到洱海？");
        reward.findViewById(R.id.xuashang_public_btn).performClick();
        // getLatestDialog returns the confirmation shown by the second click, and its tip text
        // states the cost.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您确定要花费10元向Ta提问吗？超过48小时没有回答，将全额返还。",
                ((TextView) confirm.findViewById(R.id.tip)).getText().toString());
        confirm.findViewById(R.id.sure_btn).performClick();
        // The success toast and the next screen are read only once the reward screen is finishing,
        // which is polled after the confirm click.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reward.isFinishing();
            }
        });
        assertEquals("您已成功悬赏", ShadowToast.getTextOfLatestToast());
        WebDetailActivity page = next(reward, WebDetailActivity.class);
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // The pattern fixes the host, path and uid 1001, allows any numeric cid and qid and any
        // non-empty token, and uses the URL itself as the failure message.
        assertTrue(url, url.matches("http://m\\.webapp\\.example/App/showDetail\\?cid=\\d+&qid=\\d+&token=.+&uid=1001"));
    }
}
