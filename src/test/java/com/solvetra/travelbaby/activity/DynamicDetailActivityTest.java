/*
 * Each test runs against a fresh stub server loaded with home-data.json, which replaces the base
 * class's server; the travelbaby.server property points the app at it. fromDiscovery walks the
 * real path as the member man: app restart, welcome, main screen, Discovery tab, first post.
 * open() builds the detail screen directly for whoever login() last set, so several users can view
 * one post in turn. Comment rows are found by laying the list out at a fixed size and keeping
 * children with a jubao button. That button's dialog holds the make-public, reply and delete
 * actions checked here.
 */
package com.solvetra.travelbaby.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solvetra.travelbaby.AppTestBase;
import com.solvetra.travelbaby.BabyApplication;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Comments on a post. He comments, privately: another man doesn't see it until she, who
 * posted it, makes it public; she replies; he deletes his comment. Plus the empty and the
 * over-long comment.
 */
public class DynamicDetailActivityTest extends AppTestBase {
    /**
     * Login of a second man, used to see what someone other than the commenter can view.
     */
    private static final String OTHER_MAN = "13800000004";

    @Before
    public void anotherMan() throws Exception {
        // The base class's server is stopped before the replacement starts, and the property is
        // reset to the new URL.
        server.stop();
        server = StubServer.start("home-data.json");
        System.setProperty("travelbaby.server", server.url());
    }

    @Test
    public void commentMadePublicRepliedToAndDeleted() throws Exception {
        DynamicDetailActivity his = fromDiscovery();
        String did = his.getIntent().getStringExtra("did");
        // Before any reply target is picked, the hint tells the man his comment is private. It
        // changes to "回复…" once she picks one.
        assertEquals("私密评论，仅您和她可见", ((EditText) his.findViewById(R.id.edit_comment)).getHint().toString());
        comment(his, "好美的晚霞");
        // The count text comes from the server reply, so it is waited for before the toast and the
        // first row are checked.
        waitForText(his, R.id.replyNumSec, "共1条评论");
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("老周", text(comments(his).get(0), R.id.nick_name));
        // Private: another man doesn't see it.
        login(OTHER_MAN);
        // The count includes the private comment (1), yet no row is shown to the other man. Count
        // and visible rows differ until she makes it public.
        waitForText(open(did), R.id.replyNumSec, "共1条评论");
        assertEquals(0, comments(open(did)).size());

        login(VERIFIED_WOMAN);
        DynamicDetailActivity hers = open(did);
        waitForText(hers, R.id.replyNumSec, "共1条评论");
        // On her own post the first menu item is "公开". settle() after clicking lets that change
        // land before the menu is opened again.
        ShadowAlertDialog menu = menu(comments(hers).get(0));
        assertEquals("公开", menu.getItems()[0].toString());
        menu.clickOnItem(0);
        settle();
        // Item 1 of her menu makes the comment the reply target, which shows in the hint as
        // "回复老周".
        menu(comments(hers).get(0)).clickOnItem(1);
        assertEquals("回复老周", ((EditText) hers.findViewById(R.id.edit_comment)).getHint().toString());
        comment(hers, "谢谢");
        waitForText(hers, R.id.replyNumSec, "共2条评论");

        login(OTHER_MAN);
        DynamicDetailActivity other = open(did);
        waitForText(other, R.id.replyNumSec, "共2条评论");
        // The other man now sees both rows: 老周's comment and her reply, whose to_nick_name is 老周.
        assertEquals("老周", text(comments(other).get(0), R.id.nick_name));
        assertEquals("老周", text(comments(other).get(1), R.id.to_nick_name));

        login(MEMBER_MAN);
        his = open(did);
        waitForText(his, R.id.replyNumSec, "共2条评论");
        // On his own comment, item 1 is "删除". Deleting drops the count from 2 to 1, and her reply
        // from 小雨 is the row left.
        ShadowAlertDialog mine = menu(comments(his).get(0));
        assertEquals("删除", mine.getItems()[1].toString());
        mine.clickOnItem(1);
        waitForText(his, R.id.replyNumSec, "共1条评论");
        assertEquals(1, comments(his).size());
        assertEquals("小雨", text(comments(his).get(0), R.id.nick_name));
    }

    @Test
    public void emptyOrOverLongCommentIsRefused() throws Exception {
        DynamicDetailActivity detail = fromDiscovery();
        // An empty comment is refused with a toast.
        comment(detail, "");
        assertEquals("评论不能为空！", ShadowToast.getTextOfLatestToast());
        StringBuilder longText = new StringBuilder();
        // 1001 characters is one over the limit. setText alone triggers the warning toast and cuts
        // the field to 1000 characters. The count still reading "共0条评论" after settle shows the
        // empty attempt posted nothing.
        for (int i = 0; i < 1001; i++) {
            longText.append('好');
        }
        EditText edit = (EditText) detail.findViewById(R.id.edit_comment);
        edit.setText(longText);
        assertEquals("评论最多1000字哦", ShadowToast.getTextOfLatestToast());
        assertEquals(1000, edit.getText().length());
        settle();
        assertEquals("共0条评论", text(detail, R.id.replyNumSec));
    }

    /** The member man opens her post from his Discovery tab. */
    private DynamicDetailActivity fromDiscovery() throws Exception {
        login(MEMBER_MAN);
        ((BabyApplication) RuntimeEnvironment.getApplication()).onCreate();
        final Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The welcome screen finishes after starting MainActivity, which next() then takes.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return welcome.isFinishing();
            }
        });
        MainActivity main = next(welcome, MainActivity.class);
        main.findViewById(R.id.tab_discovery).performClick();
        // Idling runs the tab switch's pending fragment work, so main_content holds the Discovery
        // fragment when it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        final ListView list = ((PullToRefreshListView) main.getSupportFragmentManager().findFragmentById(R.id.main_content)
                .getView().findViewById(R.id.str_recyclerview)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The looper is advanced 100 ms on each check so the list's delayed work runs. A
                // row counts only once its dynamic_name view exists.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.dynamic_name) != null;
            }
        });
        // Clicking the first row opens the detail for that post. The wait for "共0条评论" makes every
        // test start from an uncommented post.
        list.performItemClick(list.getChildAt(0), 0, 0);
        DynamicDetailActivity detail = next(main, DynamicDetailActivity.class);
        waitForText(detail, R.id.replyNumSec, "共0条评论");
        return detail;
    }

    /** Her post, opened as the Discovery tab (men) or her post list (goUser false) opens it. */
    private DynamicDetailActivity open(String did) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class);
        intent.putExtra("did", did);
        // goUser is Account.getIsMan(): true for a man, as from Discovery, and false for the
        // woman, as from her own list.
        intent.putExtra("goUser", Account.getIsMan());
        return Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup().get();
    }

    private void comment(Activity detail, String text) {
        ((EditText) detail.findViewById(R.id.edit_comment)).setText(text);
        detail.findViewById(R.id.public_comment_btn).performClick();
        // Idling lets work posted by the click run before the caller checks toasts or counts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowAlertDialog menu(View comment) {
        comment.findViewById(R.id.jubao).performClick();
        // The newest alert dialog is taken as the one the row's jubao click just opened.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** The comment rows below the post, all laid out. */
    private List<View> comments(Activity detail) {
        ListView list = (ListView) detail.findViewById(R.id.commet_listView);
        // A ListView creates child views only for the positions that fit its height. Laying it out
        // at 480 x 8000 gives every comment row in these tests a child view, where an unlaid-out
        // list would have none.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        List<View> rows = new ArrayList<>();
        // The loop starts after the header views and keeps only children holding a jubao button,
        // so the post header and any other non-comment views are skipped.
        for (int i = list.getHeaderViewsCount(); i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.jubao) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private void waitForText(final Activity activity, final int id, final String expected) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The whole text is compared, so the wait ends only on the exact expected count
                // line.
                return expected.equals(text(activity, id));
            }
        });
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
