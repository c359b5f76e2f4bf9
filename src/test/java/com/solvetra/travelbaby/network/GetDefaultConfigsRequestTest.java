/*
 * Checks that a public/configs reply ends up in Realm in the shape the screens read. A
 * MockWebServer returns a fixed configs reply for GET requests under /v1/public/configs and 404
 * for anything else. GetDefaultConfigsRequest is given a Realm opened on mydb.realm, and the test
 * waits for that Realm's change listener to report a commit. The stored ConfigsModle is then read
 * through the default Realm configuration, checking the Configs values, the SystemUser uids, and
 * JoinGold and RechargeType as JoinMoneyModel and RechargeModel lists in reply order.
 */
package com.solvetra.travelbaby.network;

import android.content.Context;
import android.os.Looper;

import com.solvetra.travelbaby.model.ConfigsModle;
import com.solvetra.travelbaby.model.JoinMoneyModel;
import com.solvetra.travelbaby.model.RechargeModel;
import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;

import io.realm.ConfigsModleRealmProxy;
import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmConfiguration;
import io.realm.RealmList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Fetches public/configs from a local server, stores it through Realm, and reads it back the way
 * the screens do.
 */
@RunWith(RobolectricTestRunner.class)
public class GetDefaultConfigsRequestTest {

    /**
     * Every value is a quoted string and the getters return strings. The SystemUser uids run from
     * 9001 to 9006, so each getter below can be matched to its own field.
     */
    private static final String CONFIGS = "{\"Err\":\"0\",\"Msg\":\"\",\"Items\":{"
            + "\"Configs\":{\"CancelJoinHour\":{\"Value\":\"24\"},\"CancelJoinPercent\":{\"Value\":\"80\"},"
            + "\"ConfigTalkMoney\":{\"Value\":\"30\"},\"PreviewPhoneGold\":{\"Value\":\"30\"},"
            + "\"VipMoney\":{\"Value\":\"198\"},\"WithdrawalPercent\":{\"Value\":\"1\"},"
            + "\"SmsEncryptKey\":{\"Value\":\"travelbaby\"},\"SmsSignKey\":{\"Value\":\"travelbaby\"}},"
            + "\"JoinGold\":[{\"Diamond\":\"58\",\"Gold\":\"58\"},{\"Diamond\":\"158\",\"Gold\":\"158\"}],"
            + "\"RechargeType\":[{\"Gold\":\"60\",\"Discount\":\"0\",\"Money\":\"6\"},"
            + "{\"Gold\":\"1080\",\"Discount\":\"8\",\"Money\":\"98\"}],"
            + "\"SystemUser\":{\"Hi\":{\"Uid\":\"9001\"},\"Join\":{\"Uid\":\"9002\"},\"Joined\":{\"Uid\":\"9003\"},"
            + "\"Service\":{\"Uid\":\"9004\"},\"Star\":{\"Uid\":\"9005\"},\"System\":{\"Uid\":\"9006\"}}}}";

    private MockWebServer server;
    /**
     * Set by the change listener on the writing Realm, while failure is set by getCodeFailed; the
     * wait loop ends on either.
     */
    private boolean committed;
    private String failure;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only a GET under this prefix is answered; a call to any other endpoint gets 404.
                if (request.getMethod().equals("GET") && request.getPath().startsWith("/v1/public/configs")) {
                    return new MockResponse().setBody(CONFIGS);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("travelbaby.server", "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("travelbaby.server");
        server.shutdown();
    }

    @Test
    public void storesConfigsReadBackThroughRealm() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NetWorkAgent.init(context);

        // The request writes through a Realm opened as the adapters and dialogs open theirs.
        Realm writer = Realm.getInstance(new RealmConfiguration.Builder(context).name("mydb.realm").schemaVersion(1).build());
        // The database starts without a ConfigsModle, so whatever is found later must have come
        // from this request.
        assertNull(writer.where(ConfigsModle.class).findFirst());
        // Realm calls this on the Robolectric main thread after a commit, which is why the loop
        // below idles the main looper.
        writer.addChangeListener(new RealmChangeListener() {
            @Override
            public void onChange() {
                committed = true;
            }
        });
        new GetDefaultConfigsRequest(writer, new GetDefaultConfigsRequest.ViewHandler() {
            @Override
            public void getCodeSuccess() {
            }

            @Override
            public void getCodeFailed(String errMsg) {
                failure = errMsg;
            }
        }).setMapPramas().fire();

        // A 30-second ceiling. Each round runs the main looper's posted tasks, such as the
        // response handling and the Realm notification, then sleeps 20 ms.
        long deadline = System.currentTimeMillis() + 30000;
        while (!committed && failure == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // failure is checked first, so a server error fails with its own message rather than the
        // deadline text.
        assertNull(failure);
        assertTrue("no commit before the deadline", committed);
        // The writer is closed before a Realm with a different configuration opens the same file,
        // because Realm rejects a differing configuration while instances of that file are open.
        writer.close();

        // Opened as BaseActivity opens it.
        RealmConfiguration config = new RealmConfiguration.Builder(context)
                .name("mydb.realm")
                .deleteRealmIfMigrationNeeded()
                .schemaVersion(1)
                .build();
        Realm.setDefaultConfiguration(config);
        Realm realm = Realm.getDefaultInstance();
        ConfigsModle configsModle = realm.where(ConfigsModle.class).findFirst();
        // A RealmConfigsModleProxy here means a managed object read live from the database, not a
        // detached copy.
        assertTrue(configsModle instanceof ConfigsModleRealmProxy);
        assertEquals("198", configsModle.getVipMoney());
        assertEquals("1", configsModle.getWithdrawalPercent());
        // The reply's CancelJoinHour value is read back through getCancelJionReduceHour.
        assertEquals("24", configsModle.getCancelJionReduceHour());
        assertEquals("80", configsModle.getCancelJoinPercent());
        assertEquals("30", configsModle.getConfigTalkMoney());
        assertEquals("9001", configsModle.getSystemUserHi());
        assertEquals("9002", configsModle.getSystemUserJoin());
        assertEquals("9003", configsModle.getSystemUserJoined());
        assertEquals("9004", configsModle.getSystemUserService());
        assertEquals("9005", configsModle.getSystemUserStar());
        // The SystemUser.System uid is read through getSystemUser.
        assertEquals("9006", configsModle.getSystemUser());

        // The list keeps JoinGold's reply order, and each entry's Gold value comes back through
        // getGoldText.
        RealmList<JoinMoneyModel> joinMoneyModels = configsModle.getJoinMoneyModels();
        assertEquals(2, joinMoneyModels.size());
        assertEquals("58", joinMoneyModels.get(0).getGoldText());
        assertEquals("58", joinMoneyModels.get(0).getDiamond());
        assertEquals("158", joinMoneyModels.get(1).getGoldText());
        assertEquals("158", joinMoneyModels.get(1).getDiamond());

        // RechargeType entries keep reply order, with Gold read through getGoldText next to
        // Discount and Money.
        RealmList<RechargeModel> rechargeModels = configsModle.getRechargeModels();
        assertEquals(2, rechargeModels.size());
        assertEquals("60", rechargeModels.get(0).getGoldText());
        assertEquals("0", rechargeModels.get(0).getDiscount());
        assertEquals("6", rechargeModels.get(0).getMoney());
        assertEquals("1080", rechargeModels.get(1).getGoldText());
        assertEquals("8", rechargeModels.get(1).getDiscount());
        assertEquals("98", rechargeModels.get(1).getMoney());
        realm.close();
    }
}
