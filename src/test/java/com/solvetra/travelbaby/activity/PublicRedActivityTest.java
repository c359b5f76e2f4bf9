/*
 * Covers the red-packet photo screen reached from the publish menu. publishWithPhoto restarts the
 * stub server on a data set that allows one red post. It opens the screen through the menu, checks
 * that committing without a photo is refused, then hands a generated PNG to the image picker's
 * listener and fills in the text. From there the tests commit and check either the success toast
 * and the post in the dynamic list, or the failure toast when the network is down or the answer is
 * not JSON. The post-count test keeps the current server, and there the menu shows the rule in a
 * dialog and starts nothing.
 */
package com.solvetra.travelbaby.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solvetra.travelbaby.AppTestBase;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshListView;
import com.solvetra.travelbaby.model.DynamicModel;
import com.solvetra.travelbaby.model.ImagePicker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A red-packet photo post, from the publish menu, behind the post count rule; a failed upload is
 * told.
 */
public class PublicRedActivityTest extends AppTestBase {

    /**
     * JUnit gives each test its own temporary folder and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void redPhotoIsPublishedAndListed() throws Exception {
        final PublicRedActivity publish = publishWithPhoto();
        publish.findViewById(R.id.commit_btn).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The screen finishes itself only on a successful commit.
                return publish.isFinishing();
            }
        });
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // The dynamic list is the activity started when the screen finished.
        DynamicListActivity posts = next(publish, DynamicListActivity.class);
        final ListView list = ((PullToRefreshListView) posts.findViewById(R.id.str_recyclerview)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Every adapter item is scanned, because the new post's position is not fixed and
                // items need not be DynamicModel.
                ListAdapter adapter = list.getAdapter();
                for (int i = 0; i < adapter.getCount(); i++) {
                    Object item = adapter.getItem(i);
                    if (item instanceof DynamicModel && ((DynamicModel) item).getContent().equals("给你们看看")) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void failedUploadIsTold() throws Exception {
        PublicRedActivity publish = publishWithPhoto();
        // networkDown is inherited. It makes the upload request fail.
        networkDown();
        publish.findViewById(R.id.commit_btn).performClick();
        waitFor(toast("上传失败,请稍后再试"));
        // an answer that is no JSON
        ShadowToast.reset();
        serverAnswers("<html>busy</html>");
        publish.findViewById(R.id.commit_btn).performClick();
        waitFor(toast("上传失败,请稍后再试"));
        // After both failures the screen stays open, so the user can commit again.
        assertFalse(publish.isFinishing());
    }

    @Test
    public void tooFewPlainPostsAreTold() throws Exception {
        login(VERIFIED_WOMAN);
        final PublicMainActivity menu = menu();
        menu.findViewById(R.id.public_red).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // The dialog is null until the menu shows one, and the rule text may sit anywhere
                // in its view tree.
                return dialog != null && find(dialog.getWindow().getDecorView(), "每发布三条普通动态才能发布一条红包照片。") != null;
            }
        });
        // No screen was started, so the menu stopped at the rule.
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    /** Her red-packet screen from the publish menu, with a photo picked and a text written. */
    private PublicRedActivity publishWithPhoto() throws Exception {
        // her three plain posts allow one red-packet photo
        server.stop();
        // This data set is where her three plain posts allow one red-packet photo.
        server = StubServer.start("public-red-data.json");
        // The property holds the restarted server's URL, so requests go to it.
        System.setProperty("travelbaby.server", server.url());
        login(VERIFIED_WOMAN);
        final PublicMainActivity menu = menu();
        menu.findViewById(R.id.public_red).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The menu starts the screen only after its asynchronous check, so the test polls
                // for a started activity.
                return shadowOf(menu).peekNextStartedActivity() != null;
            }
        });
        PublicRedActivity publish = next(menu, PublicRedActivity.class);

        // With no photo picked, the commit is refused with a toast before any request is sent.
        publish.findViewById(R.id.commit_btn).performClick();
        assertEquals("请选择你要发布的红包照片", ShadowToast.getTextOfLatestToast());

        GridView grid = (GridView) publish.findViewById(R.id.pic_grid);
        // The first grid cell opens the picker, which is shown by the intent's action.
        grid.performItemClick(null, 0, 0);
        assertEquals(ImagePicker.IMAGE_PICKER_ACTION, shadowOf(publish).getNextStartedActivity().getAction());
        // the picture the picking screen hands back
        File photo = folder.newFile("red.png");
        // A real 40 by 40 RGB PNG on disk gives the upload an actual file to read.
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", photo);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        // Calling the picker's listener directly stands in for the picking screen returning one
        // path. The second argument is null.
        ImagePicker.getInstance().getOnImagePickerListener().onImagePicked(picked, null);
        ((TextView) publish.findViewById(R.id.public_text_edittext)).setText("给你们看看");
        return publish;
    }

    /** The publish menu as the woman's home tab opens it. */
    private PublicMainActivity menu() {
        return Robolectric.buildActivity(PublicMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PublicMainActivity.class)).setup().get();
    }

    /**
     * Same depth-first search as in the profile test: the view first, then its children in order,
     * and null if nothing matches.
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
