package com.solvetra.travelbaby.activity;

import android.widget.ListView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.solvetra.travelbaby.AppTestBase;
import com.solvetra.travelbaby.BabyApplication;
import com.solvetra.travelbaby.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;

/**
 * Starts the app for a logged-in user as the launcher does and shows the message list of the main
 * screen, from which the message-centre lists open.
 */
public abstract class MessageListTestBase extends AppTestBase {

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

    /** A notice from one of the server's system users (public/configs SystemUser), as the server sends it by chat. */
    protected void systemMessage(String systemUser, String to) {
        EMChatManager.getInstance().login(systemUser, "", new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
            }
        });
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody("新消息"));
        message.setReceipt(to);
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
            }
        });
        EMChatManager.getInstance().logout();
    }

    /** Taps the conversation with the given user in the message list. */
    protected void openConversation(MainActivity main, String userName) {
        ListView list = (ListView) main.findViewById(R.id.conversation_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((EMConversation) list.getAdapter().getItem(i)).getUserName().equals(userName)) {
                list.performItemClick(null, i, 0);
                return;
            }
        }
        fail("no conversation with " + userName);
    }
}
