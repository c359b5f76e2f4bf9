/*
 * Checks both outcomes of GetBlackListRequest against an OkHttp MockWebServer on a free local
 * port, with the travelbaby.server system property pointed at it. Each test queues one JSON reply,
 * fires the request and pumps the main looper until a ViewHandler callback has stored its result
 * in a field. An Err of "0" must deliver the Items as BlackMode objects, sent as a GET to
 * /v1/user/blocks. An Err of "1" must pass Msg to getCodeFailed and leave items null.
 */
package com.solvetra.travelbaby.network;

import android.os.Looper;

import com.solvetra.travelbaby.model.BlackMode;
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
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * GetBlackListRequest against a local server reached through the travelbaby.server setting.
 */
@RunWith(RobolectricTestRunner.class)
public class GetBlackListRequestTest {

    private MockWebServer server;
    /**
     * Stays null until getCodeSuccess runs; waitForCallback stops as soon as this or failedMsg is
     * set.
     */
    private ArrayList<BlackMode> items;
    private String failedMsg;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("travelbaby.server", "http://127.0.0.1:" + server.getPort());
        NetWorkAgent.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        // Clearing the property keeps this port from reaching other tests that run in the same
        // JVM.
        System.clearProperty("travelbaby.server");
        server.shutdown();
    }

    @Test
    public void itemsReachTheViewHandler() throws Exception {
        // The reply's HeadUrl, Nickname and Uid fields are read back below through getHeadUrl,
        // getName and getUid.
        server.enqueue(new MockResponse().setBody("{\"Err\":\"0\",\"Msg\":\"\",\"Items\":["
                + "{\"HeadUrl\":\"http://img.example/1.jpg\",\"Nickname\":\"小雨\",\"Uid\":\"11\"},"
                + "{\"HeadUrl\":\"http://img.example/2.jpg\",\"Nickname\":\"Ann\",\"Uid\":\"12\"}]}"));

        newRequest().setMapPramas().fire();
        waitForCallback();

        assertNotNull(items);
        assertEquals(2, items.size());
        assertEquals("http://img.example/1.jpg", items.get(0).getHeadUrl());
        assertEquals("小雨", items.get(0).getName());
        assertEquals("11", items.get(0).getUid());
        assertEquals("Ann", items.get(1).getName());
        assertEquals("12", items.get(1).getUid());
        // The request has already been recorded by the time the callback ran, so the one-second
        // limit only bounds the read.
        RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("GET", request.getMethod());
        // startsWith accepts a query string after the path, and the actual path is given as the
        // failure message.
        assertTrue(request.getPath(), request.getPath().startsWith("/v1/user/blocks"));
    }

    @Test
    public void serverErrorMessageReachesGetCodeFailed() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"Err\":\"1\",\"Msg\":\"登录已过期\"}"));

        newRequest().setMapPramas().fire();
        waitForCallback();

        assertEquals("登录已过期", failedMsg);
        // On an error reply the success callback must not run, so items stays null.
        assertNull(items);
    }

    private GetBlackListRequest newRequest() {
        return new GetBlackListRequest(new GetBlackListRequest.ViewHandler() {
            @Override
            public void getCodeSuccess(ArrayList<BlackMode> travelModels) {
                items = travelModels;
            }

            @Override
            public void getCodeFailed(String errMsg) {
                failedMsg = errMsg;
            }
        });
    }

    /** The reply is posted to the main looper from OkHttp's thread; run it when it arrives. */
    private void waitForCallback() throws InterruptedException {
        // Up to 500 rounds of about 10 ms, roughly 5 seconds in all. Each round runs the tasks
        // already posted to the main looper and stops as soon as either field is set.
        for (int i = 0; i < 500 && items == null && failedMsg == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
