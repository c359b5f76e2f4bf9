/*
 * Tests sign-up and login on RegistActivity, each run reaching it through openAs, which first
 * chooses a gender on SexChoseActivity. Login paths check the sexTag of the MainActivity they
 * start. Sign-up paths request an SMS code, type the code the stub server holds for NEW_PHONE and
 * fill in the data-fill screens. The Weixin paths depend on the travelbaby.signin property, which
 * clearSettings removes after each test along with travelbaby.location. started drains intents
 * until the wanted class appears, so earlier intents are lost. pick and fillCommon read the latest
 * popup or dialog, so each must follow the click that opens it.
 */
package com.solvetra.travelbaby.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvetra.travelbaby.AppTestBase;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.custom.wheelview.WheelView;
import com.solvetra.travelbaby.model.ImagePicker;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-up and login from RegistActivity, as a guest reaches it after choosing a gender.
 */
public class RegistActivityTest extends AppTestBase {
    /**
     * A single unregistered number shared by the sign-up and code tests; requestCode waits until
     * the server holds a code for it.
     */
    private static final String NEW_PHONE = "13900000011";

    /**
     * Only some tests set these properties, and clearing them keeps a later test from inheriting a
     * location or a sign-in account.
     */
    @After
    public void clearSettings() {
        System.clearProperty("travelbaby.location");
        System.clearProperty("travelbaby.signin");
    }

    @Test
    public void knownUserLogsInAndLandsOnMain() throws Exception {
        RegistActivity regist = openAs(true);
        type(regist, R.id.regist_phone_text, MEMBER_MAN);
        type(regist, R.id.regist_password_edittext, PASSWORD);
        regist.findViewById(R.id.regist_btn).performClick();

        Intent main = started(regist, MainActivity.class);
        // sexTag true on the started intent shows the known man was sent to the man's main screen.
        assertTrue(main.getBooleanExtra("sexTag", false));
        assertTrue(regist.isFinishing());
    }

    @Test
    public void newManSignsUpFillsProfileAndReachesRecharge() throws Exception {
        // signUp returns after the sign-up click, so started then waits for the data-fill screen
        // that click leads to.
        RegistActivity regist = signUp(true);
        DataFillActivity fill = Robolectric.buildActivity(DataFillActivity.class,
                started(regist, DataFillActivity.class)).setup().get();
        fillCommon(fill);
        fill.findViewById(R.id.data_work_text).performClick();
        // Rows 2 and 3 choose work and income; each pick follows the click that opened its picker.
        pick(2);
        fill.findViewById(R.id.data_income_text).performClick();
        pick(3);
        fill.findViewById(R.id.data_next).performClick();

        // Only the start of WebRechargeActivity is checked; its intent is not built into a screen.
        started(fill, WebRechargeActivity.class);
    }

    @Test
    public void newWomanSignsUpAndHerFirstTripShowsInMensHomeList() throws Exception {
        RegistActivity regist = signUp(false);
        DataFillGirlActivity fill = Robolectric.buildActivity(DataFillGirlActivity.class,
                started(regist, DataFillGirlActivity.class)).setup().get();
        fillCommon(fill);
        fill.findViewById(R.id.data_work_text).performClick();
        // Row 15 on the work picker and row 1 on the second work picker fill the woman's extra
        // fields before data_next.
        pick(15);
        fill.findViewById(R.id.true_data_work_text).performClick();
        pick(1);
        fill.findViewById(R.id.data_next).performClick();

        PublicTravelRigistActivity publish = Robolectric.buildActivity(PublicTravelRigistActivity.class,
                started(fill, PublicTravelRigistActivity.class)).setup().get();
        publish.findViewById(R.id.public_travel_go_place).performClick();
        // Go-place row 4 is expected to give the destination looked for later in the man's list,
        // and money row 0 sets the payment choice.
        pick(4);
        publish.findViewById(R.id.public_travel_money).performClick();
        pick(0);
        publish.findViewById(R.id.public_travel_btn).performClick();
        Intent main = started(publish, MainActivity.class);
        assertFalse(main.getBooleanExtra("sexTag", true));
        assertTrue(fill.isFinishing());

        // The man's login replaces the woman's session before his home screen is built, so the
        // list loads as he sees it.
        login(MEMBER_MAN);
        Intent forMan = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        forMan.putExtra("sexTag", true).putExtra("topVisible", false);
        final MainActivity home = Robolectric.buildActivity(MainActivity.class, forMan).setup().get();
        // the home list's first load is a delayed pull-down
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // shows walks the whole decor view tree, so the trip text is found wherever a row
                // renders it.
                return shows(home.getWindow().getDecorView(), "旅行去:青岛");
            }
        });
    }

    @Test
    public void newWeixinUserChoosesGenderThenSignsInAgainToMain() throws Exception {
        // Set before the screen opens so the Weixin button finds a platform account; clearSettings
        // removes it afterwards.
        System.setProperty("travelbaby.signin", "wx-openid-1,微信朋友");
        RegistActivity regist = openAs(true);
        regist.findViewById(R.id.regist_weixin).performClick();
        SexChooseFor3PartyActivity sex = Robolectric.buildActivity(SexChooseFor3PartyActivity.class,
                started(regist, SexChooseFor3PartyActivity.class)).setup().get();
        sex.findViewById(R.id.chose_man_rl).performClick();
        sex.findViewById(R.id.sex_choose_ok_btn).performClick();
        // A Weixin account not yet known goes to the man's data-fill screen once the gender is
        // chosen.
        started(sex, DataFillActivity.class);

        // the account is now known to the server
        RegistActivity again = Robolectric.buildActivity(RegistActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegistActivity.class)).setup().get();
        again.findViewById(R.id.regist_weixin).performClick();
        // A second Weixin tap on a fresh screen, with the property still set, must go straight to
        // the man's main screen.
        assertTrue(started(again, MainActivity.class).getBooleanExtra("sexTag", false));
    }

    @Test
    public void weixinWithoutPlatformAccountToastsFailure() throws Exception {
        RegistActivity regist = openAs(true);
        // travelbaby.signin is not set here, so the Weixin tap is expected to fail with the
        // authorization toast.
        regist.findViewById(R.id.regist_weixin).performClick();

        waitForToast("授权失败,请使用手机号登录");
        settle();
        // null from getNextStartedActivity means the failed tap opened no screen.
        assertNull(shadowOf(regist).getNextStartedActivity());
    }

    @Test
    public void wrongSmsCodeShowsServerMessage() throws Exception {
        RegistActivity regist = openAs(true);
        regist.findViewById(R.id.regist_sign_tab).performClick();
        requestCode(regist);
        // 000000 is not the code the server issued, so the server's error text must reach the
        // toast while the screen stays open.
        type(regist, R.id.regist_code_edittext, "000000");
        type(regist, R.id.regist_password_edittext, "abcdef");
        regist.findViewById(R.id.regist_btn).performClick();

        waitForToast("验证码错误");
        assertFalse(regist.isFinishing());
    }

    @Test
    public void loginWithNoAnswerToastsTheFailure() throws Exception {
        RegistActivity regist = openAs(true);
        // The server is stopped only after the screen is open, so the login request gets no
        // answer; any toast at all counts as the reported failure.
        server.stop();
        type(regist, R.id.regist_phone_text, MEMBER_MAN);
        type(regist, R.id.regist_password_edittext, PASSWORD);
        regist.findViewById(R.id.regist_btn).performClick();

        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertNull(shadowOf(regist).getNextStartedActivity());
    }

    @Test
    public void emptyPhoneIsAskedFor() throws Exception {
        RegistActivity regist = openAs(true);
        regist.findViewById(R.id.regist_sign_tab).performClick();
        // The code button is clicked with the phone field empty, and the prompt toast is read at
        // once, without a wait.
        regist.findViewById(R.id.regist_request_code).performClick();

        assertEquals("请输入您的电话号码", ShadowToast.getTextOfLatestToast());
    }

    /** Chooses the gender as a guest does, then opens the screen as the guest taps do. */
    private RegistActivity openAs(boolean man) {
        SexChoseActivity sex = Robolectric.buildActivity(SexChoseActivity.class).setup().get();
        // Both genders use the same confirm id; only the chosen button differs.
        sex.findViewById(man ? R.id.chose_man_btn : R.id.chose_girl_btn).performClick();
        sex.findViewById(R.id.sure_btn).performClick();
        // the guest's main screen, which is not followed here
        shadowOf(sex).getNextStartedActivity();
        // RegistActivity is built fresh from the application context instead of being followed
        // from the gender screen's intents.
        return Robolectric.buildActivity(RegistActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegistActivity.class)).setup().get();
    }

    private RegistActivity signUp(boolean man) throws Exception {
        RegistActivity regist = openAs(man);
        regist.findViewById(R.id.regist_sign_tab).performClick();
        requestCode(regist);
        // smsCodeFor returns the code the stub server issued for NEW_PHONE, so sign-up types the
        // correct code.
        type(regist, R.id.regist_code_edittext, server.smsCodeFor(NEW_PHONE));
        type(regist, R.id.regist_password_edittext, "abcdef");
        // the data-fill screen finds the phone's place through the location service
        System.setProperty("travelbaby.location", "浙江省,杭州市,30.27,120.15");
        regist.findViewById(R.id.regist_btn).performClick();
        return regist;
    }

    private void requestCode(RegistActivity regist) throws Exception {
        // Typing NEW_PHONE replaces any phone number already in the field.
        type(regist, R.id.regist_phone_text, NEW_PHONE);
        regist.findViewById(R.id.regist_request_code).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends when the stub server has recorded a code for the number.
                return server.smsCodeFor(NEW_PHONE) != null;
            }
        });
    }

    /** Avatar (uploaded), nickname, birth date and place, which both data-fill screens ask for. */
    private void fillCommon(final Activity fill) throws Exception {
        // The upload click is expected to set the ImagePicker listener that is called below with
        // the copied picture.
        fill.findViewById(R.id.upload_pic_btn).performClick();
        File picture = File.createTempFile("avatar", ".png");
        // The bundled woman.png is copied to a temp file so the listener receives a real file
        // path.
        InputStream in = getClass().getClassLoader().getResourceAsStream("files/woman.png");
        FileOutputStream out = new FileOutputStream(picture);
        byte[] buffer = new byte[4096];
        // read returns -1 at end of stream, and the loop stops on any count that is not positive.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        out.close();
        in.close();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getPath());
        // The listener is called directly with a one-path list and null as its second argument.
        ImagePicker.getInstance().getOnImagePickerListener().onImagePicked(picked, null);
        type(fill, R.id.data_name_text, "新朋友");
        fill.findViewById(R.id.data_age_text).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based in updateDate, so 4 means May, which matches the asserted
        // 1995-05-20.
        date.updateDate(1995, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until tip_text is GONE and the place text has been filled from the location
        // property that signUp set.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fill.findViewById(R.id.tip_text).getVisibility() == View.GONE
                        && ((TextView) fill.findViewById(R.id.data_place_text)).getText().toString().equals("浙江-杭州");
            }
        });
        assertEquals("1995-05-20", ((TextView) fill.findViewById(R.id.data_age_text)).getText().toString());
    }

    /** Turns the wheel of the open picker to the given row and confirms. */
    private static void pick(int row) {
        // The latest popup must be the picker opened by the click just before; its wheel is looked
        // up under id_province.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView) popup.getContentView().findViewById(R.id.id_province)).setCurrentItem(row);
        popup.getContentView().findViewById(R.id.select_sure).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits for the activity to start one of the given class, passing over others it started. */
    private Intent started(final Activity from, final Class<?> expected) throws Exception {
        // A one-element array carries the match out of the anonymous Callable.
        final Intent[] found = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent intent;
                // Intents of other classes, and intents with no component, are consumed and
                // discarded while the loop searches.
                while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
                    if (intent.getComponent() != null && intent.getComponent().getClassName().equals(expected.getName())) {
                        found[0] = intent;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    private void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Calling equals on the expected text avoids a NullPointerException while no toast
                // has been shown yet.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static boolean shows(View view, String text) {
        // Searches the tree depth-first and returns on the first TextView whose whole text equals
        // the target; partial matches do not count.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
