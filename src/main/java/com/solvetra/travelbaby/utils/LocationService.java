/*
 * Wraps one Baidu LocationClient: listeners are registered and unregistered on it, options reach
 * it through setLocationOption, and start and stop drive it. The options last set are remembered
 * so getOption can report them. Before any are set, a fresh default that asks for the address is
 * built on each request.
 */
package com.solvetra.travelbaby.utils;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位服务，整个应用共用一个（BabyApplication.locationService）
 */
public class LocationService {

    private LocationClient client;
    /**
     * Last option passed to setLocationOption; it stays null until that is called.
     */
    private LocationClientOption option;

    public LocationService(Context context) {
        client = new LocationClient(context);
    }

    public void registerListener(BDLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    /**
     * 设置定位参数，之后getOption()返回它
     */
    public void setLocationOption(LocationClientOption opt) {
        option = opt;
        client.setLocOption(opt);
    }

    /**
     * 默认定位参数：需要省市地址
     */
    public LocationClientOption getDefaultLocationClientOption() {
        LocationClientOption defaultOption = new LocationClientOption();
        defaultOption.setIsNeedAddress(true);
        return defaultOption;
    }

    /**
     * 当前使用的定位参数，没设置过时为默认参数
     */
    public LocationClientOption getOption() {
        if (option == null) {
            // This default object is new on each call and is never passed to the client.
            return getDefaultLocationClientOption();
        }
        return option;
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
