package com.solvetra.travelbaby;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.solvetra.travelbaby.network.UserRigistRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as its start does (BabyApplication from the manifest, then the screens) against the
 * server stand-in on loopback, which the setting travelbaby.server points the app at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** Start data users (stubs/server/resources/start-data.json). */
    protected static final String MEMBER_MAN = "13800000001";
    protected static final String VERIFIED_WOMAN = "13800000002";
    protected static final String PASSWORD = "123456";

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // A fresh server with the start data for every test, so no test sees another's changes.
        server = StubServer.start("start-data.json");
        // Set before any request is made, so every request of the app goes to the stub server.
        System.setProperty("travelbaby.server", server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty("travelbaby.server");
        server.stop();
    }

    /** Logs in through the app's own login request, which stores the login as the app keeps it. */
    protected void login(String phone) throws Exception {
        // One-element array so the handler can write it. It stays null until a reply arrives; a
        // failure stores the server's message, which the assertion below then shows.
        final String[] result = new String[1];
        new UserRigistRequest(new UserRigistRequest.ViewHandler() {
            @Override
            public void rigistSuccess() {
                result[0] = "ok";
            }

            @Override
            public void rigistFailed(String msg) {
                result[0] = msg;
            }
        }, RuntimeEnvironment.getApplication()).setMapPramas(phone, PASSWORD, null, null, null, null,
                null, null, null, null, null, null, null).fire();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        });
        assertEquals("ok", result[0]);
    }

    /** Runs the main looper (network replies arrive there) until the condition holds, 10 s at most. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // Wall-clock deadline of 10000 ms, polled every 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Posted tasks run before the check, so a reply's handler has run when the condition
            // is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Lets replies arrive for a while, for checks that something did not happen. */
    protected void settle() throws Exception {
        // No condition to wait for: a fixed 1500 ms in which a reply would have arrived.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Starts the activity the given one started last, as Android would, and returns it resumed. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so the next call returns the
        // screen started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
