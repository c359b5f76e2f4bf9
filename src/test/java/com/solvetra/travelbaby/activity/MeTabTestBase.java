/*
 * Starts the app for a logged-in user and opens the Me tab, and puts pictures on the device for
 * the picker. Pictures serves those files through MediaStore from a static list, which pictures()
 * fills and registers. picker() picks up the picker that a tap started and waits until all files
 * are listed, and tick() then checks grid cells as a finger would. A test calls pictures() before
 * opening any picker.
 */
package com.solvetra.travelbaby.activity;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.view.View;
import android.widget.TextView;

import com.solvetra.travelbaby.AppTestBase;
import com.solvetra.travelbaby.BabyApplication;
import com.solvetra.travelbaby.R;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app for a logged-in user as the launcher does and opens the Me tab, with the
 * profile loaded.
 */
public abstract class MeTabTestBase extends AppTestBase {

    /**
     * Holds the picture files for one test and is cleared afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The device's pictures, as MediaStore lists them. */
    public static class Pictures extends ContentProvider {
        /**
         * Static because Robolectric builds the provider itself, so the tests fill this list and
         * the provider reads it.
         */
        static List<File> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns one row per file, with path and size, in list order; projection, selection
            // and order are ignored.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE});
            for (File file : files) {
                cursor.addRow(new Object[]{file.getAbsolutePath(), file.length()});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }


    protected MainActivity openMe(String phone) throws Exception {
        login(phone);
        ((BabyApplication) RuntimeEnvironment.getApplication()).onCreate();
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The welcome screen finishes only once it has started the main screen.
                return welcome.isFinishing();
            }
        });
        final MainActivity main = next(welcome, MainActivity.class);
        main.findViewById(R.id.tab_personal).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View me = meTab(main);
                // A name on the tab means the profile reply has arrived.
                return me != null && ((TextView) me.findViewById(R.id.person_name)).getText().length() > 0;
            }
        });
        return main;
    }

    /** The Me tab's view (the tab added last). */
    protected View meTab(MainActivity main) {
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        // Returns null until a fragment sits in the content container, such as right after the
        // main screen starts.
        return tab == null ? null : tab.getView();
    }

    protected String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** n pictures on the device, readable by the app. */
    protected void pictures(int n) throws Exception {
        // Cleared first, since the list is static and would otherwise carry files over from an
        // earlier test.
        Pictures.files.clear();
        for (int i = 0; i < n; i++) {
            File file = folder.newFile("p" + i + ".png");
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file);
            Pictures.files.add(file);
        }
        // Registering under the MediaStore authority sends the app's picture queries to Pictures.
        Robolectric.buildContentProvider(Pictures.class).create(MediaStore.AUTHORITY);
        // Without this permission the app would not read the pictures.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The picker the add button opened, with the device's pictures listed. */
    protected SelectPictureActivity picker(android.app.Activity from) throws Exception {
        // Takes the intent, so a later call sees only activities started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals("com.solvetra.travelbaby.utils.intent.action.IMAGE_PICKER", intent.getAction());
        final SelectPictureActivity select = Robolectric.buildActivity(SelectPictureActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for one cell more than the files: two pictures give a count of 3.
                return ((GridView) select.findViewById(R.id.gridview)).getAdapter().getCount() == Pictures.files.size() + 1;
            }
        });
        return select;
    }

    /** Adds the device's first picture to the album from the Me tab: the failure is told, and both add buttons work again. */
    protected void addingPictureFails(MainActivity main) throws Exception {
        View me = meTab(main);
        // Clears old toasts, so only a toast from this upload can pass the wait.
        ShadowToast.reset();
        me.findViewById(R.id.gonghong_add_photo).performClick();
        SelectPictureActivity select = picker(main);
        // Position 1 is the first picture, as in the picker's grid the pictures follow one extra
        // cell.
        tick(select, 1);
        select.doNext(null);
        waitFor(toast("上传失败,请稍后再试"));
        assertTrue(me.findViewById(R.id.gonghong_add_photo).isClickable());
        assertTrue(me.findViewById(R.id.secret_add_photo).isClickable());
    }

    /** Taps the check box of a grid cell as a finger would: down, up, then the click it makes. */
    protected void tick(SelectPictureActivity select, int position) {
        GridView grid = (GridView) select.findViewById(R.id.gridview);
        // With no window, the grid has no child views until it is measured and laid out. The
        // 8000-pixel height leaves room for every cell a test uses.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 8000);
        CheckBox box = (CheckBox) grid.getChildAt(position).findViewById(R.id.cb_check);
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The up touch comes 10 ms after the down touch, so it counts as a tap.
        box.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0));
        // Runs the click that the up touch posted, so the box is checked when tick returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
