/*
 * Drives the Me tab of a MainActivity opened for MEMBER_MAN under Robolectric. Each test clicks a
 * button on the tab, completes the screen it starts, then polls with waitFor until the tab, the
 * album screen or a toast shows the outcome. Photo tests pick through SelectPictureActivity by
 * ticking items and calling doNext. They read results from the tab's count text or from the album
 * grid's adapter. The video test uses the shadow package manager to control whether any app
 * answers a video pick, and returns the chosen file through receiveResult.
 */
package com.solvetra.travelbaby.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshGridView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The man's Me tab: album photos picked on the device, compressed, uploaded and
 * listed, a failed upload told; the verification video picked from the device's files, uploaded
 * and then in review.
 */
public class TabPersonalFragmentTest extends MeTabTestBase {

    @Test
    public void addedPublicPhotosShowOnTheTabAndInMore() throws Exception {
        pictures(3);
        final MainActivity main = openMe(MEMBER_MAN);
        final View me = meTab(main);
        me.findViewById(R.id.gonghong_add_photo).performClick();
        SelectPictureActivity select = picker(main);
        // Ticks items 1 to 3, so three pictures go into the upload and the count below must read
        // 共3张 ("3 in total").
        for (int i = 1; i <= 3; i++) {
            tick(select, i);
        }
        select.doNext(null);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(me, R.id.photo_num_text).equals("(共3张)");
            }
        });
        me.findViewById(R.id.more_photo_text).performClick();
        MorePicActivity more = next(main, MorePicActivity.class);
        // The more-photos link must open the album screen titled 公开相册 ("public album").
        assertEquals("公开相册", ((TextView) more.findViewById(R.id.pic_title)).getText().toString());
        final GridView grid = ((PullToRefreshGridView) more.findViewById(R.id.album_gridview)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getAdapter returns null while no adapter is set, so it is checked before
                // getCount to keep the poll from throwing.
                return grid.getAdapter() != null && grid.getAdapter().getCount() == 3;
            }
        });

        // one more from the album screen
        more.findViewById(R.id.add_photo).performClick();
        // The album screen starts its own picker, so the picker is looked up from more, not from
        // main.
        select = picker(more);
        tick(select, 1);
        select.doNext(null);
        // The album screen must first show the 正在上传中... ("uploading") toast, and only after that
        // is the grid expected to grow.
        waitFor(toast("正在上传中..."));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Three photos from the tab plus the one just added make four; grid is the view
                // found earlier on the same album screen, so it sees the refresh.
                return grid.getAdapter().getCount() == 4;
            }
        });
    }

    @Test
    public void failedUploadsLeaveTheAddButtonsWorking() throws Exception {
        pictures(1);
        MainActivity main = openMe(MEMBER_MAN);
        // The first failure comes with the network down, the second with a reply that is not JSON.
        // Both go through addingPictureFails on the same MainActivity, so the second shows that
        // adding still works after a failure.
        networkDown();
        addingPictureFails(main);
        // an answer that is no JSON
        serverAnswers("<html>busy</html>");
        addingPictureFails(main);
    }

    @Test
    public void theTenthPictureIsRefused() throws Exception {
        pictures(10);
        MainActivity main = openMe(MEMBER_MAN);
        meTab(main).findViewById(R.id.secret_add_photo).performClick();
        SelectPictureActivity select = picker(main);
        // Ten ticks against a limit of nine: the tenth must be refused with the toast 最多只能选择9张图片
        // ("at most 9 pictures"), and the counter must stay at 9/9.
        for (int i = 1; i <= 10; i++) {
            tick(select, i);
        }
        assertEquals("最多只能选择9张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("9/9", ((TextView) select.findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void pickedVideoIsUploadedAndInReview() throws Exception {
        final MainActivity main = openMe(MEMBER_MAN);
        final View me = meTab(main);
        // Before any video is uploaded, the verification button reads 点击认证 ("tap to verify").
        assertEquals("点击认证", text(me, R.id.video_auth_btn));
        // no app to pick a video with
        me.findViewById(R.id.renzhen_btn).performClick();
        // Item 0 of the dialog starts the video pick; with no activity registered for it, the
        // toast 找不到可以打开视频的应用 ("no app found that can open videos") must appear.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("找不到可以打开视频的应用", ShadowToast.getTextOfLatestToast());

        ResolveInfo files = new ResolveInfo();
        files.activityInfo = new ActivityInfo();
        files.activityInfo.packageName = "com.example.files";
        files.activityInfo.name = "Picker";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), files);
        me.findViewById(R.id.renzhen_btn).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // The pick must be started with request code 10, which receiveResult later hands back
        // along with the result.
        assertEquals(10, pick.requestCode);
        File video = folder.newFile("me.mp4");
        FileOutputStream out = new FileOutputStream(video);
        // The file only has to begin the way an MP4 file does, with an ftyp box header; its
        // content is not otherwise checked here.
        out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        out.close();
        // The picked file's URI comes back as the result's data with RESULT_OK, as a file picker
        // would answer.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 正在审核 means "in review", so the upload was accepted.
                return text(me, R.id.video_auth_btn).equals("正在审核");
            }
        });
        // Once in review, the same button opens VideoSaveActivity with the uploaded video's URL,
        // whose name is video.mp4 rather than the picked me.mp4.
        me.findViewById(R.id.renzhen_btn).performClick();
        VideoSaveActivity saved = next(main, VideoSaveActivity.class);
        assertTrue(saved.getIntent().getStringExtra("videoUrl").endsWith("video.mp4"));
    }

}
