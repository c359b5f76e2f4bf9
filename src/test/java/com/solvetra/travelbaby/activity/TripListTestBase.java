package com.solvetra.travelbaby.activity;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solvetra.travelbaby.R;

import org.junit.Before;

import java.util.Arrays;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * The trip lists against travel-list-data.json: he (1001) has two trips, she (1002) one,
 * the member man 13800000003 none.
 */
public abstract class TripListTestBase extends MeTabTestBase {

    @Before
    public void tripData() throws Exception {
        // The base's server is stopped first, so that only the trip data is served.
        server.stop();
        server = StubServer.start("travel-list-data.json");
        // Points the app at the new server; this must come after the server starts.
        System.setProperty("travelbaby.server", server.url());
    }

    /** Waits until the list's rows show these destinations, in this order. */
    protected void waitForPlaces(final ListView list, final String... places) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListAdapter adapter = list.getAdapter();
                // The rows are built from the adapter, not read from child views, so no layout is
                // needed.
                String[] shown = new String[adapter.getCount()];
                for (int i = 0; i < shown.length; i++) {
                    shown[i] = ((TextView) adapter.getView(i, null, list).findViewById(R.id.travel_go_place)).getText().toString();
                }
                // Compared position by position. Passing no places waits for an empty list.
                return Arrays.equals(places, shown);
            }
        });
    }
}
