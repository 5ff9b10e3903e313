/*
 * Singleton that gets the device's address through a Baidu-based LocationHelper and caches it.
 * requestAddress hands the cached Address to the callback at once; otherwise it makes sure the
 * listener is attached and starts locating. The listener builds an Address from the first accepted
 * fix, stores it, reports it and stops locating. stopLocation detaches the listener, stops
 * locating and sets a flag so that the next request attaches the listener again.
 */
package com.fentedex.ezlocker.base.manager;

import android.content.Context;
import android.location.Address;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.fentedex.ezlocker.base.util.LocationHelper;

public class LocationProvider {

    private static LocationProvider instance = null;
    Context context;
    LocationHelper locationClient;
    ResultCallback callback;
    Address lastAddress;
    boolean listenerRemoved;

    public static LocationProvider getInstance(Context context) {
        if (LocationProvider.instance != null) {
            return LocationProvider.instance;
        } else {
            LocationProvider.instance = new LocationProvider(context);
            return LocationProvider.instance;
        }
    }

    private LocationProvider(Context context) {
        this.context = context;
        locationClient = new LocationHelper(context);
        locationClient.addListener(locationListener);
        locationClient.setOption(locationClient.getDefaultOption());
    }

    public void requestAddress(ResultCallback cb) {
        // Only one callback is kept, so a newer request replaces it and an earlier caller that is
        // still waiting gets nothing.
        this.callback = cb;
        if (lastAddress != null) {
            callback.onSuccess(lastAddress);
        } else {
            if (listenerRemoved) {
                locationClient.addListener(locationListener);
                listenerRemoved = false;
            }
            locationClient.startLocating();
        }
    }

    public void stopLocation() {
        try {
            // After this the listener is detached until the next requestAddress reattaches it.
            locationClient.removeListener(locationListener);
            listenerRemoved = true;
            locationClient.stopLocating();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BDLocationListener locationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix or one with loc type 167 is ignored, and locating keeps running.
            if (location != null && location.getLocType() != 167) {
                // lastAddress is never cleared, so every later requestAddress receives this first
                // address without locating again.
                lastAddress = new Address(context.getResources().getConfiguration().locale);
                lastAddress.setLatitude(location.getLatitude());
                lastAddress.setLongitude(location.getLongitude());
                lastAddress.setLocality(location.getAddress().city);
                lastAddress.setAdminArea(location.getAddress().province);
                lastAddress.setCountryCode(location.getAddress().countryCode);

                callback.onSuccess(lastAddress);

                locationClient.stopLocating();
            }
        }

    };

}
