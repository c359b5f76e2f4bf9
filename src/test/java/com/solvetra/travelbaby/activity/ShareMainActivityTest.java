/*
 * Checks that sharing a question copies its page link with the login parameters taken out. A
 * member man opens the first question of the travel channel. The share button makes the page run
 * getShareText(), and that call's reply is read from the served page and passed to the bridge by
 * hand. The last screen started must then be ShareMainActivity, whose copy button fills the
 * clipboard and closes the screen.
 */
package com.solvetra.travelbaby.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.solvetra.travelbaby.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A question's page is shared by copying its link.
 */
public class ShareMainActivityTest extends WebPageTestBase {

    @Test
    public void copiedLinkIsTheQuestionsPage() throws Exception {
        login(MEMBER_MAN);
        WebDetailActivity detail = detail(travelChannel(true));
        String url = loaded(detail);
        detail.findViewById(R.id.share_btn).performClick();
        assertEquals("javascript:getShareText()", loaded(detail));
        // the page's getShareText() answers with the question and its channel
        Matcher text = Pattern.compile("shareText='([^']*)';shareCid='(\\d+)'").matcher(page(url));
        assertTrue(text.find());
        bridge(detail).getShareText(text.group(1), text.group(2));

        Intent started = null;
        // Every started intent is drained and only the last is kept, since the detail screen may
        // have started others before the share screen.
        for (Intent next; (next = shadowOf(detail).getNextStartedActivity()) != null; ) {
            started = next;
        }
        assertEquals(ShareMainActivity.class.getName(), started.getComponent().getClassName());
        ShareMainActivity share = Robolectric.buildActivity(ShareMainActivity.class, started).setup().get();
        share.findViewById(R.id.share_copy).performClick();
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The expected link is the page URL with its token and uid pair cut out and
        // "&isShared=shared" appended. The pattern matches only when token comes directly before
        // uid.
        assertEquals(url.replaceFirst("&token=[^&]*&uid=[^&]*", "") + "&isShared=shared", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(share.isFinishing());
    }
}
