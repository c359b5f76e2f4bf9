/*
 * Covers sign-up and answer flows between the two start-data users, each step driven through the
 * app's own screens against the stub server. He signs up first, then each test switches to her
 * account, opens her sign-ups and either accepts or refuses the first one. Accepting records a
 * voice answer of a chosen length in the answer dialog. Replies arrive on the main looper, so the
 * helpers wait for list rows, texts and started activities before the next tap.
 */
package com.solvetra.travelbaby.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.solvetra.travelbaby.AppTestBase;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshListView;
import com.solvetra.travelbaby.utils.MyVoiceRecorder;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * He signs up for her trip with a gift, she accepts with a voice answer and lands in
 * the chat with it, he answers from his sign-ups and she sees the text unread; plus the too-short
 * answer and a refusal.
 */
public class ChatActivityTest extends MessageListTestBase {

    /**
     * Runs before every test, though only the tests that record through accept need it.
     */
    @Before
    public void sdcard() {
        // The recording checks for external storage first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void acceptWithVoiceAnswerOpensChatWithIt() throws Exception {
        signUp();
        Activity signUps = herSignUps();
        // Three seconds is the shortest length the answer allows, so this answer is sent.
        Dialog answer = accept(signUps, 3);
        answer.findViewById(R.id.answer_press).performClick();

        ChatActivity chat = chatOpenedFrom(signUps);
        assertEquals("已同意", text(row(signUps, R.id.travel_recyclerview), R.id.result_text));
        View message = lastRow((ListView) chat.findViewById(R.id.chat_list));
        assertEquals("小雨", text(message, R.id.tv_name));
        // The recording was held for 3100 ms, and the label shows it as 3 whole seconds.
        assertEquals("[语音] 3″", text(message, R.id.tv_message));
    }

    @Test
    public void voiceAnswerUnderThreeSecondsIsNotSent() throws Exception {
        signUp();
        Activity signUps = herSignUps();
        // A recording held for 1100 ms falls under the three-second minimum.
        Dialog answer = accept(signUps, 1);
        answer.findViewById(R.id.answer_press).performClick();

        assertEquals("语音不得少于3秒或大于120秒", ShadowToast.getTextOfLatestToast());
        // Gives any reply time to arrive, so the null check that follows proves no chat was
        // opened, not merely that none had opened yet.
        settle();
        assertNull(shadowOf(signUps).getNextStartedActivity());
    }

    @Test
    public void refusedSignUpShowsRefusedOnHisList() throws Exception {
        signUp();
        Activity signUps = herSignUps();
        row(signUps, R.id.travel_recyclerview).findViewById(R.id.reduce_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn).performClick();
        waitForText(row(signUps, R.id.travel_recyclerview), R.id.result_text, "已拒绝");
        // the row keeps its answer when the list binds it again
        ListView list = ((PullToRefreshListView) signUps.findViewById(R.id.travel_recyclerview)).getRefreshableView();
        // getView with a null convertView builds a fresh row, so the text must come from the
        // adapter's data and not from the row already on screen.
        assertEquals("已拒绝", text(list.getAdapter().getView(0, null, list), R.id.result_text));

        Activity his = hisSignUps();
        waitForText(row(his, R.id.travel_recyclerview), R.id.join_status, "对方已拒绝");
    }

    @Test
    public void heSendsTextSheSeesItUnread() throws Exception {
        signUp();
        Activity signUps = herSignUps();
        accept(signUps, 3).findViewById(R.id.answer_press).performClick();
        chatOpenedFrom(signUps);

        Activity his = hisSignUps();
        // His button turns to chat only after her accept has reached his list.
        waitForText(row(his, R.id.travel_recyclerview), R.id.join_btn, "聊天");
        row(his, R.id.travel_recyclerview).findViewById(R.id.join_btn).performClick();
        ChatActivity chat = next(his, ChatActivity.class);
        ((EditText) chat.findViewById(R.id.chat_edit)).setText("明天几点出发？");
        chat.findViewById(R.id.chat_send).performClick();
        // Checked right after the tap, with no wait, so the sent text must already be in the list.
        assertEquals("明天几点出发？", text(lastRow((ListView) chat.findViewById(R.id.chat_list)), R.id.tv_message));

        MainActivity main = openMessages(VERIFIED_WOMAN);
        // Lets the conversation list bind before its first child is read.
        shadowOf(Looper.getMainLooper()).idle();
        View conversation = ((ListView) main.findViewById(R.id.conversation_list)).getChildAt(0);
        assertEquals("老周", text(conversation, R.id.tv_name));
        assertEquals("明天几点出发？", text(conversation, R.id.tv_message));
        assertEquals(View.VISIBLE, conversation.findViewById(R.id.red_round).getVisibility());
        // Exactly one unread message is expected, so a duplicate delivery would fail the test.
        assertEquals(1, EMChatManager.getInstance().getConversationByType("1001", EMConversation.EMConversationType.Chat).getUnreadMsgCount());
    }

    /** He signs up for her trip with the 58 gold gift from her trip list. */
    private void signUp() throws Exception {
        // the start logs him in, to chat too
        openMessages(MEMBER_MAN);
        // signUpForHerTrip expects him already started, which is what the openMessages call above
        // does.
        signUpForHerTrip();
    }

    /** She opens her sign-ups from the "joined" conversation (settings.json SystemUser.Joined) that his sign-up sent. */
    private Activity herSignUps() throws Exception {
        MainActivity main = openMessages(VERIFIED_WOMAN);
        openConversation(main, "9003");
        Activity signUps = next(main, MyGirlJoinTravelActivity.class);
        // Returns only after his sign-up is in her list, so callers can tap the first row at once.
        waitForText(row(signUps, R.id.travel_recyclerview), R.id.name, "老周");
        return signUps;
    }

    /** He opens his sign-ups from the "join" conversation (SystemUser.Join) that her answer sent. */
    private Activity hisSignUps() throws Exception {
        MainActivity main = openMessages(MEMBER_MAN);
        openConversation(main, "9002");
        // No wait here; callers wait on the row text they need.
        return next(main, MyJoinTravelActivity.class);
    }

    /** Taps accept on the first sign-up and records an answer of the given length. */
    private Dialog accept(Activity signUps, int seconds) throws Exception {
        row(signUps, R.id.travel_recyclerview).findViewById(R.id.accept_btn).performClick();
        Dialog answer = ShadowDialog.getLatestDialog();
        View record = answer.findViewById(R.id.luyin_btn);
        // The down touch starts recording, and the up touch below ends it.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The shadow MediaRecorder writes nothing: the microphone's sound goes into the recorder's file here.
        MyVoiceRecorder recorder = ReflectionHelpers.getField(answer, "voiceRecorder");
        // Gives the file a short AMR header, so the recording is not an empty file.
        FileOutputStream out = new FileOutputStream(recorder.getVoiceFilePath());
        out.write("#!AMR\n".getBytes("US-ASCII"));
        out.close();
        // The extra 100 ms keeps the held time just above the whole second count: 3 gives 3100 ms.
        Thread.sleep(seconds * 1000 + 100);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        return answer;
    }

    private ChatActivity chatOpenedFrom(final Activity signUps) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Peeks without taking the intent, so next() below can still take it and check its
                // class.
                return shadowOf(signUps).peekNextStartedActivity() != null;
            }
        });
        return next(signUps, ChatActivity.class);
    }

    private View row(Activity activity, int pullListId) throws Exception {
        // The pull-to-refresh wrapper holds the real ListView, which is where the rows live.
        final ListView list = ((PullToRefreshListView) activity.findViewById(pullListId)).getRefreshableView();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() > 0;
            }
        });
        // Only the first row is returned, so every caller acts on the newest or only sign-up.
        return list.getChildAt(0);
    }

    private View lastRow(ListView list) {
        // Runs pending main-looper work first, so a row added by the last send is already laid
        // out.
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(list.getChildCount() - 1);
    }

    private void waitForText(final View parent, final int id, final String expected) throws Exception {
        // await also advances the looper clock, which lists that start their refresh after a delay
        // need.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(text(parent, id));
            }
        });
    }

    private static String text(View parent, int id) {
        // Throws if the id is missing or is not a TextView, which fails the test at that step.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
