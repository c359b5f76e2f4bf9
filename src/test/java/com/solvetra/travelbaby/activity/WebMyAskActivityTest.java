package com.solvetra.travelbaby.activity;

import android.content.Intent;

import com.solvetra.travelbaby.model.Account;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The page of my questions. Nothing in this source opens it; it loads the page its "url" extra
 * names, with the page's bridge.
 */
public class WebMyAskActivityTest extends WebPageTestBase {

    @Test
    public void myQuestionsAreListed() throws Exception {
        login(MEMBER_MAN);
        // Any URL works: the screen takes it only from the "url" extra.
        String url = "http://m.app.example/App/myAsk?uid=1001&token=" + Account.getToken();
        WebMyAskActivity asks = Robolectric.buildActivity(WebMyAskActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebMyAskActivity.class).putExtra("url", url)).setup().get();
        // The screen loads the given URL unchanged and installs its native bridge.
        assertEquals(url, loaded(asks));
        assertNotNull(bridge(asks));
    }
}
