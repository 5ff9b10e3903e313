/*
 * Copies each location fix into the weather manager's shared state and then reports through the
 * lifecycle callback the manager last set. It builds a new Address from the fix's coordinates,
 * city, province and country code, saves the city and stops locating. The manager must therefore
 * set a callback before it starts locating.
 */
package com.fentedex.ezlocker.base.manager;

import android.location.Address;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class LocationListener implements BDLocationListener {

    final WeatherManager manager;
    private LifecycleCallback callback;

    public  LocationListener(WeatherManager manager){
        this.manager = manager;
    }
    public void setCallback(LifecycleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {

        if (null != location && location.getLocType() != 167) {

            String countryName = location.getAddress().city;
            String province = location.getAddress().province;
            String countryCode = location.getAddress().countryCode;
            manager.lastAddress = new Address(manager.context.getResources()

                    .getConfiguration().locale);

            manager.lastAddress.setLatitude(location.getLatitude());
            manager.lastAddress.setLongitude(location.getLongitude());
            manager.lastAddress.setLocality(countryName);
            manager.lastAddress.setAdminArea(province);
            manager.lastAddress.setCountryCode(countryCode);
            // A change of city sets forceRefresh, so needsRefresh is true and getCacheStatus
            // returns 2 until deliverResult clears it after a successful fetch.
            if (!manager.lastCity.equals(countryName)) {
                manager.forceRefresh = true;
            }
            manager.lastCity = countryName;

            manager.prefs.edit().putString("last_location_city", countryName).commit();
            manager.locationClient.stopLocating();
            if (location.getLocType() == 167 || location.getLocType() == 63 || location.getLocType() == 62) {
                callback.onStop();
            } else {
                callback.onStart();
            }

        }
    }
}
