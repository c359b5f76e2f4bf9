/*
 * Has the woman send a video-verification invitation through InviteVideoRequest, and that send
 * must succeed. The man's messages are then opened at the conversation with uid 9006. The test
 * waits for XiTongListActivity's list to hold exactly one notice, whose pay content must be the
 * invitation text.
 */
package com.solvetra.travelbaby.activity;

import android.widget.ListView;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.model.UserPayInfo;
import com.solvetra.travelbaby.network.InviteVideoRequest;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * The man opens the system notices and reads her invitation to verify by video.
 */
public class XiTongListActivityTest extends MessageListTestBase {

    @Test
    public void invitationIsInTheNotices() throws Exception {
        // she invites him to verify, through the app's own request
        login(VERIFIED_WOMAN);
        // Either callback fills the slot, "ok" on success and the error text on failure, so the
        // wait ends both ways and the assert shows the server's message.
        final String[] sent = new String[1];
        new InviteVideoRequest(new InviteVideoRequest.ViewHandler() {
            @Override
            public void getCodeSuccess() {
                sent[0] = "ok";
            }

            @Override
            public void getCodeFailed(String errorMessage) {
                sent[0] = errorMessage;
            }
        }).setMapPramas("1001").fire();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sent[0] != null;
            }
        });
        assertEquals("ok", sent[0]);

        MainActivity main = openMessages(MEMBER_MAN);
        // settings.json SystemUser.System
        openConversation(main, "9006");
        XiTongListActivity notices = next(main, XiTongListActivity.class);
        final ListView list = (ListView) notices.findViewById(R.id.travel_recyclerview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends only at a count of exactly one, so a missing or extra notice does
                // not pass.
                return list.getAdapter().getCount() == 1;
            }
        });
        assertEquals("小雨邀请您进行视频认证", ((UserPayInfo) list.getAdapter().getItem(0)).getPayContent());
    }
}
