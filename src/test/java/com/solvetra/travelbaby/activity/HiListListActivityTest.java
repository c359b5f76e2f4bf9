/*
 * The woman first sends a greeting to the man through the app's own HiUserRequest, and the test
 * waits on a one-slot array that the callbacks fill. The man's message list is then opened, and
 * the greeting conversation is tapped. The list must show the sender, and tapping her row must
 * open her profile by uid.
 */
package com.solvetra.travelbaby.activity;

import android.widget.ListView;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.model.HiModel;
import com.solvetra.travelbaby.network.HiUserRequest;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * The man opens his greetings from the "hi" system conversation and sees who said hi.
 */
public class HiListListActivityTest extends MessageListTestBase {

    @Test
    public void greetingIsListedAndOpensHerProfile() throws Exception {
        // she says hi to him, through the app's own request
        login(VERIFIED_WOMAN);
        // A one-element array lets the anonymous handler write the outcome; null means no answer
        // yet.
        final String[] sent = new String[1];
        new HiUserRequest(new HiUserRequest.ViewHandler() {
            @Override
            public void getCodeSuccess() {
                // "ok" marks success, so the assertion below can tell it apart from an error
                // message.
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
        // settings.json SystemUser.Hi
        openConversation(main, "9001");
        HiListListActivity hiList = next(main, HiListListActivity.class);
        final ListView list = (ListView) hiList.findViewById(R.id.travel_recyclerview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until exactly one greeting has loaded.
                return list.getAdapter().getCount() == 1;
            }
        });
        assertEquals("小雨", ((HiModel) list.getAdapter().getItem(0)).getName());
        // performItemClick with a null view still fires the item listener for row 0.
        list.performItemClick(null, 0, 0);
        assertEquals("1002", next(hiList, GirlPersonalActivity.class).getIntent().getStringExtra("uid"));
    }
}
