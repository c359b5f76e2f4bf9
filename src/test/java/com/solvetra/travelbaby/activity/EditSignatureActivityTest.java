/*
 * Drives the profile editor from the Me tab as a user would. The first test edits the signature in
 * a separate screen, passes its result back by hand, saves, and checks that the Me tab shows the
 * new text once the main screen comes back. The second test closes the editor while an avatar
 * upload is still under way and then lets the reply arrive.
 */
package com.solvetra.travelbaby.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.solvetra.travelbaby.AppTestBase;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.model.ImagePicker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A signature edited from the profile editor is saved and shows on the Me tab; an avatar upload
 * that ends after the editor closed is let go.
 */
public class EditSignatureActivityTest extends AppTestBase {

    /**
     * Holds the avatar image and is cleared after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void editedSignatureIsSavedAndShownOnMeTab() throws Exception {
        login(VERIFIED_WOMAN);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("sexTag", false)).setup();
        final MainActivity main = controller.get();
        main.findViewById(R.id.tab_personal).performClick();
        waitFor(signatureShown(main, "想去看海"));
        main.findViewById(R.id.edit_btn).performClick();
        final ModifyDataActivity modify = next(main, ModifyDataActivity.class);
        // Puts the main screen in the background while the editor is on top, so the restart below
        // exercises the Me tab's reload on return.
        controller.pause().stop();

        modify.findViewById(R.id.signature_btn).performClick();
        // Read before next() starts the editor, so this request can be answered later through
        // receiveResult.
        Intent request = shadowOf(modify).peekNextStartedActivityForResult().intent;
        EditSignatureActivity edit = next(modify, EditSignatureActivity.class);
        EditText text = (EditText) edit.findViewById(R.id.signature_edit);
        assertEquals("想去看海", text.getText().toString());
        text.setText("周末去爬山");
        edit.findViewById(R.id.commit_btn).performClick();
        // The two activities were built separately, so the editor's result code and intent are
        // handed to the profile editor by hand.
        shadowOf(modify).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("周末去爬山", ((TextView) modify.findViewById(R.id.signature_text)).getText().toString());

        modify.findViewById(R.id.commit_btn).performClick();
        // The profile editor finishes once the save has been answered, and only then does the main
        // screen come back.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return modify.isFinishing();
            }
        });
        controller.restart().resume();
        // The new signature must appear on the tab without reopening it.
        waitFor(signatureShown(main, "周末去爬山"));
    }

    @Test
    public void avatarUploadEndingAfterTheEditorClosedIsLetGo() throws Exception {
        login(VERIFIED_WOMAN);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("sexTag", false)).setup().get();
        main.findViewById(R.id.tab_personal).performClick();
        waitFor(signatureShown(main, "想去看海"));
        main.findViewById(R.id.edit_btn).performClick();
        ActivityController<ModifyDataActivity> modify = Robolectric.buildActivity(ModifyDataActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();

        modify.get().findViewById(R.id.motify_head_btn).performClick();
        File photo = folder.newFile("head.png");
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", photo);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        // Hands the file straight to the image picker's current listener, as a finished pick
        // would, with null as the second argument.
        ImagePicker.getInstance().getOnImagePickerListener().onImagePicked(picked, null);
        // she goes back before the upload answers
        modify.get().finish();
        modify.pause().stop().destroy();
        // The test passes if the late reply arrives without throwing.
        settle();
    }

    private Callable<Boolean> signatureShown(final MainActivity main, final String signature) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) main.findViewById(R.id.person_signatrue)).getText().toString().equals(signature);
            }
        };
    }
}
