/*
 * Stand-in for the Baidu location SDK's LocationClient (the SDK can't be had here). It hands on
 * to the framework's LocationManager for the fix (network, and GPS when the option opens it), and
 * asks the location service's address lookup, answered here by the stand-in web server, for the
 * place of each fix. Readings reach the registered listeners on the main thread.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private static final String ADDRESS_URL = "http://api.map.baidu.com/geocoder?output=json&location=";

    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    private final LocationListener fixListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            receive(location);
        }
    };

    public LocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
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

    /** Asks for fixes; the newest known fix, if any, is handed on at once. */
    public void start() {
        started = true;
        Location newest = null;
        boolean requested = false;
        List<String> providers = locationManager.getAllProviders();
        for (String provider : new String[] {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            if (!providers.contains(provider) || (provider.equals(LocationManager.GPS_PROVIDER) && !option.openGps)) {
                continue;
            }
            try {
                locationManager.requestLocationUpdates(provider, 0, 0, fixListener, Looper.getMainLooper());
                requested = true;
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                    newest = last;
                }
            } catch (SecurityException e) {
                // no location permission: this provider gives nothing
            }
        }
        if (!requested) {
            post(new BDLocation(BDLocation.TYPE_CRITERIA_EXCEPTION, 0, 0, new Address(null, null, null)));
        } else if (newest != null) {
            receive(newest);
        }
    }

    public void stop() {
        started = false;
        locationManager.removeUpdates(fixListener);
    }

    private void receive(Location fix) {
        final int type = LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? BDLocation.TYPE_GPS : BDLocation.TYPE_NETWORK;
        final double latitude = fix.getLatitude();
        final double longitude = fix.getLongitude();
        if (!option.needAddress) {
            post(new BDLocation(type, latitude, longitude, new Address(null, null, null)));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                BDLocation location;
                try {
                    location = new BDLocation(type, latitude, longitude, lookUpAddress(latitude, longitude));
                } catch (Exception e) {
                    location = new BDLocation(BDLocation.TYPE_NETWORK_EXCEPTION, latitude, longitude, new Address(null, null, null));
                }
                post(location);
            }
        }).start();
    }

    private static Address lookUpAddress(double latitude, double longitude) throws Exception {
        URL url = new URL(ADDRESS_URL + String.format(Locale.US, "%.6f,%.6f", latitude, longitude));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            JSONObject place = new JSONObject(body.toString("UTF-8"));
            return new Address(place.optString("countryCode", null), place.optString("province", null), place.optString("city", null));
        } finally {
            connection.disconnect();
        }
    }

    private void post(final BDLocation location) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    for (BDLocationListener listener : listeners) {
                        listener.onReceiveLocation(location);
                    }
                }
            }
        });
    }
}
