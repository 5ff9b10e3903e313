/*
 * Caches and fetches weather for the current place or a given one. A single shared instance holds
 * the cached weather JSON, its fetch time, the last city, the last resolved Address and the
 * caller's callback. fetchWeather uses getCacheStatus to choose between answering from the cache,
 * fetching from the network, or both. Network fetches go through NetWorkService, whose result
 * comes back to deliverResult, which saves the JSON and its time. When neither a given address nor
 * an earlier fix exists, it starts locating first. LocationListener then writes lastAddress,
 * lastCity and forceRefresh directly and triggers the fetch.
 */
package com.fentedex.ezlocker.base.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.fentedex.ezlocker.devicecompat.DeviceUtils;
import com.fentedex.ezlocker.base.model.bean.CurrentObservation;
import com.fentedex.ezlocker.base.model.bean.ForecastItem;
import com.fentedex.ezlocker.base.model.bean.ItemData;
import com.fentedex.ezlocker.base.model.bean.NetWorkServiceResult;
import com.fentedex.ezlocker.base.service.NetWorkService;
import com.fentedex.ezlocker.base.util.LocationApi;
import com.fentedex.ezlocker.base.util.LocationHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WeatherManager  implements com.fentedex.ezlocker.base.model.bean.ResultCallback {

    /**
     * Created on the first call; later calls return it and ignore their context argument.
     */
    private static WeatherManager instance;
    private long lastWeatherTime;
    String lastCity;
    private String weatherJson;
    boolean forceRefresh;
    private int locationStatus;
    Address lastAddress;
    /**
     * Holds the caller of the latest network fetch; deliverResult and the location-failure path
     * report to it, so a newer fetch replaces the earlier receiver.
     */
    ResultCallback callback;
    private NetWorkServiceResult serviceResult;
    SharedPreferences prefs;
    LocationHelper locationClient;
    Context context;
    private LocationListener locationListener;
    public static WeatherManager getInstance(Context context) {
        if (instance != null) {
            return instance;
        } else {
            instance = new WeatherManager(context);
            return instance;
        }

    }


    /**
     * Restores the cached JSON, the fetch time, the city and whether the last fetch had an address
     * from the weather_data preferences, with empty or zero defaults on first run.
     */
    private WeatherManager(Context context) {


        this.context = context;
        prefs = context.getSharedPreferences("weather_data", Context.MODE_PRIVATE);
        locationClient = new LocationHelper(context);
        locationListener = new LocationListener(this);
        locationClient.addListener(locationListener);
        locationClient.setOption(locationClient.getDefaultOption());

        weatherJson = prefs.getString("weather_json", "");
        lastWeatherTime = prefs.getLong("last_get_weather_time", 0);
        lastCity = prefs.getString("last_location_city", "");
        locationStatus = prefs.getInt("last_location_status", 0);
    }


    public void fetchWeather(final Address address, boolean force, final ResultCallback resultCallback) {


        Map data = new HashMap<String, Object>();

        try {

            int cacheStatus = getCacheStatus(address, force);

            // last Location 保存下是否获取到 address
            if (address == null) {
                // Only the constructor reads this value back, so it affects needsRefresh on the
                // next run, not on this one.
                prefs.edit().putInt("last_location_status", 0).commit();
            } else {
                prefs.edit().putInt("last_location_status", 1).commit();
            }


            if (cacheStatus == 0 || 1 == cacheStatus) {

                // A parse error jumps to the catch below, which skips any network refresh, and no
                // callback fires.
                JSONObject joo = new JSONObject(weatherJson);

                CurrentObservation currentObservation = LocationApi.parseObservation(joo.getJSONObject("observation"));
                List<ForecastItem> dayTemperatures = LocationApi.parseHourlyForecast(joo.getJSONArray("forecast24Hours"));

                // Four marker items, today's and the next sunrise and sunset, are added to the
                // hourly list through insertForecastItem.
                ForecastItem forecastItem1 = new ForecastItem();
                forecastItem1.sunrise = true;
                forecastItem1.time = currentObservation.sunrise;
                ForecastItem forecastItem2 = new ForecastItem();
                forecastItem2.sunset = true;
                forecastItem2.time = currentObservation.sunset;
                ForecastItem forecastItem3 = new ForecastItem();
                forecastItem3.sunrise = true;
                forecastItem3.time = currentObservation.nextSunrise;
                ForecastItem forecastItem4 = new ForecastItem();
                forecastItem4.sunset = true;
                forecastItem4.time = currentObservation.nextSunset;
                LocationApi.insertForecastItem(dayTemperatures, forecastItem1);
                LocationApi.insertForecastItem(dayTemperatures, forecastItem2);
                LocationApi.insertForecastItem(dayTemperatures, forecastItem3);
                LocationApi.insertForecastItem(dayTemperatures, forecastItem4);


                List weekTemperatures = LocationApi.parseDailyForecast(joo.getJSONArray("forecast10Days"));

                data.put("today_whether", currentObservation);
                data.put("24hour_whether", dayTemperatures);
                data.put("10day_whether", weekTemperatures);
                data.put("weather_city", lastCity);
                // With status 1 the caller gets onSuccess here and may get it again later from
                // deliverResult.
                resultCallback.onSuccess(data);

            }
            if (1 == cacheStatus || 2 == cacheStatus) {

                // Without a network the caller gets code 999, even after a cached success under
                // status 1.
                if (!DeviceUtils.isNetworkAvailable(context)) {
                    resultCallback.onFailure(999, "connection error");
                } else {
                    this.callback = resultCallback;
                    // With no address and no earlier fix, locate first; the listener's onStart
                    // then fetches with the new lastAddress, and onStop reports 996.
                    if (address == null && lastAddress == null) {

                        locationListener.setCallback(new LifecycleCallback() {
                            @Override
                            public void onStart() {
                                startWeatherService(lastAddress.getLocality(), lastAddress.getAdminArea(), lastAddress.getCountryCode(), 0);
                            }

                            @Override
                            public void onStop() {
                                callback.onFailure(996, "location fail");
                            }
                        });
                        locationClient.startLocating();
                    }

                    else {

                        if (address != null) {
                            startWeatherService(address.getLocality(), address.getAdminArea(), address.getCountryCode(), 0);
                            prefs.edit().putString("last_location_city", address.getLocality()).commit();
                            lastCity = address.getLocality();
                        } else {
                            // Falls back to the last fix; lastCity is left as LocationListener set
                            // it.
                            startWeatherService(lastAddress.getLocality(), lastAddress.getAdminArea(), lastAddress.getCountryCode(), 0);
                            prefs.edit().putString("last_location_city", lastAddress.getLocality()).commit();
                        }
                    }

                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Each call makes a new result receiver, bound to a Handler on the calling thread's looper and
     * registered with the singleton. It then starts NetWorkService with the request fields as
     * extras, and the response arrives in deliverResult.
     */
    public void startWeatherService(String city, String state, String country, int requestId) {

        this.serviceResult = new NetWorkServiceResult(new Handler());
        serviceResult.setListener(this.instance);
        Intent intent = new Intent(this.context, NetWorkService.class);
        intent.setAction("android.intent.action.SYNC");

        intent.putExtra("receiver", this.serviceResult);
        intent.putExtra("requestId", requestId);
        intent.putExtra("countryCode", country);
        intent.putExtra("state", state);
        intent.putExtra("city", city);

        this.context.startService(intent);
    }

    /**
     * 网络请求回调
     */

    @Override
    public void deliverResult(int resultCode, Bundle resultData) {
        // Result codes other than 0 are dropped with no callback.
        if (resultCode == 0) {

            ItemData responseData = (ItemData) resultData.getSerializable("response");

            // Success needs code 0 and all three weather parts. Otherwise the saved city is
            // removed from preferences and the caller gets 997 for an empty success, or the
            // service's own code and message.
            if (responseData.code == 0 && ((Map) responseData.payload).get("today_whether") != null && ((Map) responseData.payload).get("24hour_whether") != null
                    && ((Map) responseData.payload).get("10day_whether") != null) {
                Log.i("Whether", ((Map) responseData.payload).toString());
                prefs.edit().putString("weather_json", (String) ((Map) responseData.payload).get("weather_json")).commit();
                prefs.edit().putLong("last_get_weather_time", System.currentTimeMillis()).commit();
                // the cache that getCacheStatus reads, fresh for the next hour
                weatherJson = prefs.getString("weather_json", "");
                lastWeatherTime = prefs.getLong("last_get_weather_time", 0);
                // Clearing forceRefresh lets later calls use the cache again until the city
                // changes.
                forceRefresh = false;
                String lastCity1 = prefs.getString("last_location_city", "");
                Map data = (Map) responseData.payload;
                // The city comes from preferences, which fetchWeather or LocationListener updated
                // before the request.
                data.put("weather_city", lastCity1);
                callback.onSuccess(data);

            } else {

                prefs.edit().remove("last_location_city").commit();
                if (responseData.code == 0) {
                    callback.onFailure(997, "no_data");
                } else {
                    callback.onFailure(responseData.code, responseData.message);
                }

            }
        }
    }


    /**
     * Checks connectivity, then runs the search off the main thread; onPostExecute delivers
     * success with the payload, or failure with the result's code and message, on the main thread.
     */
    public static void searchCities(final Context context, final String city, final ResultCallback resultCallback) {
        if (!DeviceUtils.isNetworkAvailable(context)) {
            resultCallback.onFailure(999, "connection error");
        } else {
            new AsyncTask<Void, Void, ItemData>() {
                @Override
                protected ItemData doInBackground(Void... params) {
                    return LocationApi.searchCities(context, city);
                }

                protected void onPostExecute(ItemData result) {

                    if (result.code == 0) {
                        resultCallback.onSuccess(result.payload);
                    } else {
                        resultCallback.onFailure(result.code, result.message);
                    }
                }
            }.execute();


        }
    }



    /**
     * Removes the listener and stops locating; only the constructor in this class adds the
     * listener, and any exception is printed and swallowed.
     */
    public void stopLocationUpdates() {
        try {
            locationClient.removeListener(locationListener);
            locationClient.stopLocating();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * @param address ,地址如果为空，代表位置获取失败，
     * @param force   是否开启强制获取
     * @return 0 代表使用缓存
     * 1 代表使用缓存+更新网络
     * 2 代表更新网络
     */
    public int getCacheStatus(Address address, boolean force) {
        // The cache is used only when the call is not forced, JSON is cached and needsRefresh is
        // false; it then counts as fresh for one hour. A fetch 30 minutes ago gives 0, and one 90
        // minutes ago gives 1.
        if (!force && !TextUtils.isEmpty(weatherJson) && !needsRefresh(address)) {

            if (System.currentTimeMillis() - lastWeatherTime > 60 * 60 * 1000) {

                return 1;
            } else {
                return 0;
            }

        } else {
            return 2;
        }
    }

    public boolean needsRefresh(Address address) {
        // Without an address, refresh if the last fetch had one (status 1); with an address,
        // refresh if its locality differs from lastCity. forceRefresh overrides both checks.
        return forceRefresh || (address == null ? locationStatus == 1 : !address.getLocality().equals(lastCity));
    }

    /**
     * Answers at once from the last fix; otherwise it starts locating and reports through the
     * listener callback, which replaces any callback set by fetchWeather.
     */
    public void getCurrentLocation(ResultCallback resultCallback) {

        if (lastAddress != null) {
            resultCallback.onSuccess(lastAddress);
        } else {
            locationListener.setCallback(new LifecycleCallback() {
                @Override
                public void onStart() {
                    resultCallback.onSuccess(lastAddress);
                }

                @Override
                public void onStop() {
                    resultCallback.onFailure(996, "location fail");
                }
            });
            locationClient.startLocating();
        }
    }


}
