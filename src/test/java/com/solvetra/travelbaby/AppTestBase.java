package com.solvetra.travelbaby;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.solvetra.travelbaby.activity.OtherTravelListActivity;

import com.solvetra.travelbaby.network.NetWorkAgent;
import com.solvetra.travelbaby.network.UserRigistRequest;
import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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
    private List<MockWebServer> otherServers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start("start-data.json");
        System.setProperty("travelbaby.server", server.url());
    }

    @After
    public void stopServer() throws Exception {
        // requests still under way end against this test's server, not as failures in the next test
        for (int i = 0; i < 250 && NetWorkAgent.getInstance().getDispatcher().getRunningCallCount() > 0; i++) {
            Thread.sleep(20);
        }
        System.clearProperty("travelbaby.server");
        server.stop();
        for (MockWebServer other : otherServers) {
            other.shutdown();
        }
    }

    /** Sends the app's requests from now on to an address where nothing answers, as with the network down. */
    protected void networkDown() throws Exception {
        MockWebServer gone = new MockWebServer();
        gone.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("travelbaby.server", "http://127.0.0.1:" + gone.getPort());
        gone.shutdown();
    }

    /** Sends the app's requests from now on to a server that answers each with this body. */
    protected void serverAnswers(final String body) throws Exception {
        MockWebServer other = new MockWebServer();
        other.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(body);
            }
        });
        other.start(InetAddress.getByName("127.0.0.1"), 0);
        otherServers.add(other);
        System.setProperty("travelbaby.server", "http://127.0.0.1:" + other.getPort());
    }

    /** Logs in through the app's own login request, which stores the login as the app keeps it. */
    protected void login(String phone) throws Exception {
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
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Holds once the latest toast says this. */
    protected Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    /** Like waitFor, with the main looper's clock running too: the lists start their refresh delayed. */
    protected void await(final Callable<Boolean> condition) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return condition.call();
            }
        });
    }

    /** He, started already, signs up for her trip with the 58 gold gift from her trip list. */
    protected void signUpForHerTrip() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherTravelListActivity.class);
        intent.putExtra("uid", "1002");
        intent.putExtra("name", "小雨");
        Activity trips = Robolectric.buildActivity(OtherTravelListActivity.class, intent).setup().get();
        final TextView button = (TextView) trips.findViewById(R.id.look_her_phone);
        // "报名赴约" is there from the start; it works once her trips have come.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return button.hasOnClickListeners();
            }
        });
        button.performClick();
        Dialog gift = ShadowDialog.getLatestDialog();
        ((EditText) gift.findViewById(R.id.happy_edit)).setText("一起去看海吧");
        gift.findViewById(R.id.question_send_btn).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return button.getText().toString().equals("发消息");
            }
        });
    }

    /** Lets replies arrive for a while, for checks that something did not happen. */
    protected void settle() throws Exception {
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Starts the activity the given one started last, as Android would, and returns it resumed. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
