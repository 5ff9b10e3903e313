package com.fentedex.ezlocker.base.util;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Thin wrapper over the Baidu LocationClient. Readings go to the listeners added here until
 * stopLocating.
 */
public class LocationHelper {

    private final LocationClient client;

    public LocationHelper(Context context) {
        client = new LocationClient(context);
    }

    public void addListener(BDLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void removeListener(BDLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    /**
     * GPS as well as network fixes, each with its address, since the weather is asked for by city.
     */
    public LocationClientOption getDefaultOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setIsNeedAddress(true);
        return option;
    }

    public void setOption(LocationClientOption option) {
        client.setLocOption(option);
    }

    public void startLocating() {
        client.start();
    }

    public void stopLocating() {
        client.stop();
    }
}
