/*
 * Drives the password reset end to end against the stub server: the login screen opens the reset
 * screen, a code is requested, read back from the server and entered with a new password, and the
 * login screen then logs in with that password. The login activity stays alive throughout, so the
 * same instance is used again after the reset screen finishes. Each network step is awaited by
 * polling, because the requests complete off the test thread.
 */
package com.solvetra.travelbaby.activity;

import android.content.Intent;
import android.widget.EditText;

import com.solvetra.travelbaby.AppTestBase;
import com.solvetra.travelbaby.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A forgotten password reset from the login screen, then the new one logs in.
 */
public class ForgetPassWordActivityTest extends AppTestBase {

    @Test
    public void resetPasswordLogsIn() throws Exception {
        final RegistActivity regist = Robolectric.buildActivity(RegistActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegistActivity.class)).setup().get();
        // The login screen must start the reset screen; next fails the test if it started anything
        // else.
        regist.findViewById(R.id.regist_forget).performClick();
        final ForgetPassWordActivity forget = next(regist, ForgetPassWordActivity.class);

        ((EditText) forget.findViewById(R.id.forget_phoneNumber_text)).setText(MEMBER_MAN);
        forget.findViewById(R.id.forget_request_code).performClick();
        // The code exists only once the request has reached the server, so polling smsCodeFor
        // keeps the next line from reading null.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.smsCodeFor(MEMBER_MAN) != null;
            }
        });
        ((EditText) forget.findViewById(R.id.forgrt_code_edittext)).setText(server.smsCodeFor(MEMBER_MAN));
        ((EditText) forget.findViewById(R.id.forgrt_password_edittext)).setText("654321");
        // Submits the phone, the code and the new password together.
        forget.findViewById(R.id.forget_login_requet_btn).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The reset screen finishing is the sign that the request returned; the toast is
                // checked only after that.
                return forget.isFinishing();
            }
        });
        assertEquals("密码重置成功,请重新登录", ShadowToast.getTextOfLatestToast());

        ((EditText) regist.findViewById(R.id.regist_phone_text)).setText(MEMBER_MAN);
        ((EditText) regist.findViewById(R.id.regist_password_edittext)).setText("654321");
        // Logging in with the new password shows that the reset took effect on the server.
        regist.findViewById(R.id.regist_btn).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return regist.isFinishing();
            }
        });
        // A successful login starts MainActivity; getNextStartedActivity consumes that intent.
        assertEquals(MainActivity.class.getName(),
                shadowOf(regist).getNextStartedActivity().getComponent().getClassName());
    }
}
