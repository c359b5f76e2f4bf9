package com.solvetra.travelbaby.activity;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.easemob.chat.EMConversation;
import com.solvetra.travelbaby.AppTestBase;
import com.solvetra.travelbaby.BabyApplication;
import com.solvetra.travelbaby.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app for a logged-in user as the launcher does and shows the message list of the main
 * screen, from which the message-centre lists open.
 */
public abstract class MessageListTestBase extends AppTestBase {

    /**
     * Unlike openMe, this does not wait for the list to load; openConversation idles the looper
     * first.
     */
    protected MainActivity openMessages(String phone) throws Exception {
        login(phone);
        // the start logs the stored user in to chat
        ((BabyApplication) RuntimeEnvironment.getApplication()).onCreate();
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return welcome.isFinishing();
            }
        });
        MainActivity main = next(welcome, MainActivity.class);
        main.findViewById(R.id.tab_message).performClick();
        return main;
    }

    /** Taps the conversation with the given user in the message list; the server's message shows unread. */
    protected void openConversation(MainActivity main, String userName) {
        // Lets pending loads and layout run so the conversation rows exist.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) main.findViewById(R.id.conversation_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((EMConversation) list.getAdapter().getItem(i)).getUserName().equals(userName)) {
                // getChildAt counts only visible rows, so the index is shifted by the first
                // visible position.
                View row = list.getChildAt(i - list.getFirstVisiblePosition());
                // The red dot must show before the tap; this checks the server's message is still
                // unread.
                assertEquals(View.VISIBLE, row.findViewById(R.id.red_round).getVisibility());
                list.performItemClick(row, i, 0);
                return;
            }
        }
        // Reached only when no conversation matches the name.
        fail("no conversation with " + userName);
    }
}
