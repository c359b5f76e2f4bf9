/*
 * Exercises the text-post flow as VERIFIED_WOMAN. The text entry in PublicMainActivity opens
 * PublicTextActivity. Committing a post finishes that screen and opens DynamicListActivity, where
 * the post must appear, and a long press followed by the first dialog item must remove it. A
 * second test checks that an empty commit raises a toast and starts nothing. The row helper finds
 * a post by its content in the list adapter, and every list check is polled rather than read once.
 */
package com.solvetra.travelbaby.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solvetra.travelbaby.AppTestBase;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshListView;
import com.solvetra.travelbaby.model.DynamicModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A text post is published from the publish menu, listed in my posts and deleted there.
 */
public class PublicTextActivityTest extends AppTestBase {

    @Test
    public void textPostIsListedAndDeleted() throws Exception {
        login(VERIFIED_WOMAN);
        PublicMainActivity menu = Robolectric.buildActivity(PublicMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PublicMainActivity.class)).setup().get();
        menu.findViewById(R.id.public_text).performClick();
        PublicTextActivity publish = next(menu, PublicTextActivity.class);
        ((EditText) publish.findViewById(R.id.public_text_edittext)).setText("周末去爬山");
        publish.findViewById(R.id.commit_btn).performClick();
        waitFor(finished(publish));
        DynamicListActivity posts = next(publish, DynamicListActivity.class);
        // getRefreshableView returns the ListView inside the pull-to-refresh widget, which holds
        // the adapter and the item listeners.
        final ListView list = ((PullToRefreshListView) posts.findViewById(R.id.str_recyclerview)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row(list, "周末去爬山") >= 0;
            }
        });

        // The long-click listener is called directly with the found position and a null view. The
        // dialog it shows is then answered with item 0, which this flow expects to delete the
        // post.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row(list, "周末去爬山"), 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Passes only when the other post is still listed and the new one is gone, so an
                // empty or not-yet-reloaded list does not pass.
                return row(list, "今天的晚霞") >= 0 && row(list, "周末去爬山") < 0;
            }
        });
    }

    @Test
    public void emptyTextPostIsRefused() throws Exception {
        login(VERIFIED_WOMAN);
        PublicTextActivity publish = Robolectric.buildActivity(PublicTextActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PublicTextActivity.class)).setup().get();
        publish.findViewById(R.id.commit_btn).performClick();
        settle();
        assertEquals("请输入你要发布的内容", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity returns null only if the refused commit started no screen.
        assertNull(shadowOf(publish).getNextStartedActivity());
    }

    private int row(ListView list, String content) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Items that are not DynamicModel are passed over. The first exact content match wins,
            // and -1 means not listed, which the waits compare against zero.
            if (adapter.getItem(i) instanceof DynamicModel && ((DynamicModel) adapter.getItem(i)).getContent().equals(content)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Wraps isFinishing in a Callable for waitFor; the parameter is final so the anonymous class
     * can capture it.
     */
    private Callable<Boolean> finished(final PublicTextActivity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }
}
