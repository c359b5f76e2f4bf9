/*
 * Sends feedback from the settings screen: empty text is refused with a toast, two pictures picked
 * through the picker are sent with text, and a send that fails, whether unreachable or answered
 * with something other than JSON, shows the failure toast and keeps the screen open.
 */
package com.solvetra.travelbaby.activity;

import android.widget.EditText;
import android.widget.GridView;

import com.solvetra.travelbaby.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Feedback with two pictures from the settings; empty text is refused, a failed picture upload is
 * told.
 */
public class FeedBackActivityTest extends MeTabTestBase {

    @Test
    public void feedbackWithPicturesIsSent() throws Exception {
        pictures(2);
        final FeedBackActivity feedback = openFeedback();

        feedback.findViewById(R.id.submit_btn).performClick();
        assertEquals("请输入您要反馈的内容", ShadowToast.getTextOfLatestToast());

        GridView grid = (GridView) feedback.findViewById(R.id.grid);
        // Position 0 of the feedback grid opens the picker.
        grid.performItemClick(null, 0, 0);
        SelectPictureActivity select = picker(feedback);
        // Positions 1 and 2 are the two pictures, since the picker lists one more cell than there
        // are pictures.
        tick(select, 1);
        tick(select, 2);
        select.doNext(null);
        // Three cells: the two picked pictures and one more.
        assertEquals(3, grid.getAdapter().getCount());
        ((EditText) feedback.findViewById(R.id.feed_back_edit)).setText("相册加载有点慢");
        feedback.findViewById(R.id.submit_btn).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return feedback.isFinishing();
            }
        });
        assertEquals("您的意见反馈成功，谢谢", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedPictureUploadIsTold() throws Exception {
        pictures(1);
        FeedBackActivity feedback = openFeedback();
        ((GridView) feedback.findViewById(R.id.grid)).performItemClick(null, 0, 0);
        SelectPictureActivity select = picker(feedback);
        tick(select, 1);
        select.doNext(null);
        ((EditText) feedback.findViewById(R.id.feed_back_edit)).setText("相册加载有点慢");

        networkDown();
        feedback.findViewById(R.id.submit_btn).performClick();
        waitFor(toast("提交失败,请稍后再试"));
        // an answer that is no JSON
        ShadowToast.reset();
        serverAnswers("<html>busy</html>");
        feedback.findViewById(R.id.submit_btn).performClick();
        waitFor(toast("提交失败,请稍后再试"));
        // The screen stays open after both failures, so the user can try again.
        assertFalse(feedback.isFinishing());
    }

    private FeedBackActivity openFeedback() throws Exception {
        // Goes through the Me tab, then settings, then the feedback button.
        MainActivity main = openMe(MEMBER_MAN);
        meTab(main).findViewById(R.id.setting_btn).performClick();
        SettingsActivity settings = next(main, SettingsActivity.class);
        settings.findViewById(R.id.idea_btn).performClick();
        return next(settings, FeedBackActivity.class);
    }
}
