/*
 * A verified woman opens the price editor with a starting "money" of "5", below the accepted 6 to
 * 500. Submitting at once is refused and the screen stays open. Entering 50 is saved: the screen
 * finishes with result code 4 and "50" in the "money" extra. The price is then read back with
 * GetQuestionMoneyRequest, which shows the server stored it and did not only hand it back to the
 * caller.
 */
package com.solvetra.travelbaby.activity;

import android.content.Intent;
import android.widget.EditText;

import com.solvetra.travelbaby.AppTestBase;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.network.GetQuestionMoneyRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * A woman sets her answer price; only 6 to 500 is taken.
 */
public class EditAnswerMoneyActivityTest extends AppTestBase {

    @Test
    public void priceOutsideRangeRefusedThenValidPriceSaved() throws Exception {
        login(VERIFIED_WOMAN);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditAnswerMoneyActivity.class).putExtra("money", "5");
        final EditAnswerMoneyActivity edit = Robolectric.buildActivity(EditAnswerMoneyActivity.class, intent).setup().get();
        // The field starts from the "money" extra, 5, so submitting without typing checks the
        // lower bound.
        edit.findViewById(R.id.commit_btn).performClick();
        assertEquals("请输入6~500之间的金额", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        ((EditText) edit.findViewById(R.id.nickname_edit)).setText("50");
        edit.findViewById(R.id.commit_btn).performClick();
        // The screen finishes only after the save is accepted, so the result code and extra are
        // read after this wait.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edit.isFinishing();
            }
        });
        assertEquals(4, shadowOf(edit).getResultCode());
        assertEquals("50", shadowOf(edit).getResultIntent().getStringExtra("money"));
        // What a man asking her now is charged.
        final String[] price = new String[1];
        new GetQuestionMoneyRequest(new GetQuestionMoneyRequest.ViewHandler() {
            @Override
            public void getCodeSuccess(String money) {
                price[0] = money;
            }

            @Override
            public void getCodeFailed(String msg) {
            }
        }).setMapPramas("1002").fire();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return price[0] != null;
            }
        });
        assertEquals("50", price[0]);
    }
}
