package com.solvetra.travelbaby.activity;

import com.solvetra.travelbaby.model.Account;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The page of my messages, as the Q&A entry page's bridge opens it, shows the answer to his
 * question, his to hear for free.
 */
public class WebMyActivityTest extends WebPageTestBase {

    @Test
    public void myMessagesShowTheAnswerToMyQuestion() throws Exception {
        login(MEMBER_MAN);
        MainActivity main = main(true);
        // showNews on the entry bridge starts WebMyActivity from the main screen.
        entry(main).showNews();
        WebMyActivity news = next(main, WebMyActivity.class);
        String url = loaded(news);
        // The title parameter is left unencoded here; page() encodes it when fetching.
        assertEquals("http://m.app.example/App/showNews?uid=1001&token=" + Account.getToken() + "&title=我", url);
        String page = page(url);
        assertTrue(page.contains("三亚住哪里好？"));
        // The answer's button still calls payment, but the page marks it as free for him.
        assertTrue(page.contains("小雨 的语音回答 8\" <button onclick=\"window.native.payment("));
        assertTrue(page.contains("免费听"));
        assertNotNull(bridge(news));
    }
}
