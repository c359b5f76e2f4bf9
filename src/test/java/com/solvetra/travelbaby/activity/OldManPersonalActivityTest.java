/*
 * Covers a man's profile screen (uid 1001) as a logged-in woman or a guest sees it. open builds
 * the screen and waits for his name. Each test then taps one control and checks the toast, the
 * action sheet or the screen that comes next. Some tests follow the effect elsewhere: the greeting
 * count and list on her Me tab, and the follow list reached from a system conversation. They then
 * go back to the profile to watch it reload. openMessages, openConversation, toast, settle and
 * waitFor are inherited.
 */
package com.solvetra.travelbaby.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshListView;
import com.solvetra.travelbaby.model.HiModel;
import com.solvetra.travelbaby.model.SouCangModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A man's profile, as a woman opens it from her home list or his trip.
 */
public class OldManPersonalActivityTest extends MessageListTestBase {

    @Test
    public void profileShowsHisDataAndTrip() throws Exception {
        login(VERIFIED_WOMAN);
        OldManPersonalActivity profile = open("1001");
        assertEquals("大理", text(profile, R.id.travel_go_place));
        // The more button starts the data screen, and next fetches the activity that was started.
        profile.findViewById(R.id.more_button).performClick();
        CheckDataActivity data = next(profile, CheckDataActivity.class);
        assertNotNull(data);
    }

    @Test
    public void greetingIsSentAndListedOnHerMeTab() throws Exception {
        login(VERIFIED_WOMAN);
        OldManPersonalActivity profile = open("1001");
        // For a logged-in woman this button sends a greeting. For a guest the same button leads to
        // registration, as the last test shows.
        profile.findViewById(R.id.look_phone_btn_sec).performClick();
        waitFor(toast("打招呼成功"));

        final MainActivity main = openMessages(VERIFIED_WOMAN);
        main.findViewById(R.id.tab_personal).performClick();
        // The Me tab counts greetings from the server, so the count has to reach 1 before the list
        // is opened.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(((TextView) main.findViewById(R.id.hi_num)).getText().toString());
            }
        });
        main.findViewById(R.id.my_hi).performClick();
        HiListManActivity hiList = next(main, HiListManActivity.class);
        final ListView list = ((PullToRefreshListView) hiList.findViewById(R.id.str_recyclerview)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        assertEquals("老周", ((HiModel) list.getAdapter().getItem(0)).getName());
        // A null view, position 0 and id 0 are enough for the list's item listener to open the
        // first greeting.
        list.performItemClick(null, 0, 0);
        // The uid extra carries the greeted man's id back to the profile screen.
        assertEquals("1001", next(hiList, OldManPersonalActivity.class).getIntent().getStringExtra("uid"));
    }

    @Test
    public void followedManIsInMyFollowList() throws Exception {
        login(VERIFIED_WOMAN);
        OldManPersonalActivity profile = open("1001");
        // The follow checkbox on the profile sends the follow request, and the toast confirms it.
        profile.findViewById(R.id.favirate_check_personal).performClick();
        waitFor(toast("关注成功"));

        // the list from the "star" system conversation (settings.json SystemUser.Star) that following sent
        MainActivity main = openMessages(VERIFIED_WOMAN);
        openConversation(main, "9005");
        MySouCangTravelActivity follows = next(main, MySouCangTravelActivity.class);
        final ListView list = ((PullToRefreshListView) follows.findViewById(R.id.soucang_travel_recyclerview)).getRefreshableView();
        // its first load comes from a delayed pull-down
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 1
                        && ((SouCangModel) list.getAdapter().getItem(0)).getName().equals("老周");
            }
        });

        // she unfollows him in the list, then goes back to his profile, which reloads
        list.getChildAt(0).findViewById(R.id.soucang_favirate_check).performClick();
        waitFor(toast("已取消关注"));
        // onResume is called by hand to mimic returning to the profile. settle lets its reload
        // finish before the checkbox is read.
        profile.onResume();
        settle();
        assertFalse(((CheckBox) profile.findViewById(R.id.favirate_check_personal)).isChecked());
        // A new follow screen loads again after its delayed pull-down, so an empty adapter shows
        // the unfollow was stored.
        MySouCangTravelActivity again = Robolectric.buildActivity(MySouCangTravelActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        assertEquals(0, ((PullToRefreshListView) again.findViewById(R.id.soucang_travel_recyclerview)).getRefreshableView().getAdapter().getCount());
    }

    @Test
    public void blockAndReport() throws Exception {
        login(VERIFIED_WOMAN);
        OldManPersonalActivity profile = open("1001");
        profile.findViewById(R.id.jubao_btn).performClick();
        // The report entry opens a second sheet of reasons, and the reason tap sends the report.
        clickSheetItem("举报");
        clickSheetItem("虚假资料");
        waitFor(toast("举报成功"));
        // The action sheet is opened again because the first one closed after the report.
        profile.findViewById(R.id.jubao_btn).performClick();
        clickSheetItem("拉黑");
        waitFor(toast("已成功拉黑"));
    }

    @Test
    public void unverifiedManIsInvitedToVerify() throws Exception {
        login(VERIFIED_WOMAN);
        OldManPersonalActivity profile = open("1001");
        // Tapping the video thumbnail of an unverified man sends an invitation to verify.
        profile.findViewById(R.id.video_thum).performClick();
        waitFor(toast("发送邀请成功"));
    }

    @Test
    public void guestIsSentToRegister() throws Exception {
        // No login is done, so the profile is seen as a guest.
        OldManPersonalActivity profile = open("1001");
        profile.findViewById(R.id.look_phone_btn_sec).performClick();
        next(profile, RegistActivity.class);
    }

    /** The profile as the home list and the discovery list open it, once his data is shown. */
    private OldManPersonalActivity open(String uid) throws Exception {
        // The uid extra is the only input the profile needs.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OldManPersonalActivity.class).putExtra("uid", uid);
        final OldManPersonalActivity profile = Robolectric.buildActivity(OldManPersonalActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // His name appears only after the profile data has loaded, so callers can read
                // every field.
                return text(profile, R.id.personal_name).equals("老周");
            }
        });
        return profile;
    }

    private static String text(OldManPersonalActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the row of the shown action sheet that reads the given text. */
    private static void clickSheetItem(String item) {
        // The sheet tapped here is the latest dialog, searched from its window's decor view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View row = find(dialog.getWindow().getDecorView(), item);
        // The item text is the assertion message, so a failure names the missing row.
        assertNotNull(item, row);
        row.performClick();
    }

    /**
     * Searches depth first, checking the view itself before its children in child order. Returns
     * the first TextView whose text matches exactly, or null if none does.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
