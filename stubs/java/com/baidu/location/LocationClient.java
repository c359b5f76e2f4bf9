/**
 * Stand-in for the Baidu location SDK (LocationClient), which no registry here serves. The phone's
 * position comes from the Java system property travelbaby.location =
 * "province,city,latitude,longitude"; each start() reports it once on the main thread, or reports
 * TypeServerError when the property is not set.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable report = new Runnable() {
        @Override
        public void run() {
            BDLocation location = locate();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        handler.post(report);
    }

    /**
     * 停止后不再回调还没报出的位置
     */
    public void stop() {
        handler.removeCallbacks(report);
    }

    private BDLocation locate() {
        String setting = System.getProperty("travelbaby.location");
        if (setting == null) {
            return new BDLocation(BDLocation.TypeServerError, null, null, 0, 0);
        }
        String[] parts = setting.split(",");
        double latitude = Double.parseDouble(parts[2].trim());
        double longitude = Double.parseDouble(parts[3].trim());
        if (option.isNeedAddress()) {
            return new BDLocation(BDLocation.TypeNetWorkLocation, parts[0].trim(), parts[1].trim(), latitude, longitude);
        }
        return new BDLocation(BDLocation.TypeNetWorkLocation, null, null, latitude, longitude);
    }
}
