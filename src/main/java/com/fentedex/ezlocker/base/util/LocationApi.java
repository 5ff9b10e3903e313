package com.fentedex.ezlocker.base.util;

import android.content.Context;

import com.fentedex.ezlocker.base.model.bean.CurrentObservation;
import com.fentedex.ezlocker.base.model.bean.ForecastItem;
import com.fentedex.ezlocker.base.model.bean.ItemData;
import com.fentedex.ezlocker.base.model.bean.LabelInfo;
import com.fentedex.ezlocker.base.model.bean.StatInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Client of the weather web API: the weather of a city and the search of cities by name. Each
 * query returns an ItemData whose code is 0 on success, 997 when the API has no data, 998 on a
 * timeout and 999 on any other connection error, with the reason in message.
 */
public class LocationApi {

    private static final String WEATHER_URL = "http://weather.example/api/weather";
    private static final String CITIES_URL = "http://weather.example/api/cities";

    /**
     * The payload holds "today_whether" (CurrentObservation), "24hour_whether" (the hourly
     * ForecastItems with the sunrise and sunset markers), "10day_whether" (StatInfo per day) and
     * "weather_json" (the raw answer, which WeatherManager keeps and parses again).
     */
    public static ItemData queryWeather(Context context, String country, String state, String city) {
        ItemData result = new ItemData();
        try {
            String json = fetch(WEATHER_URL + "?city=" + encode(city) + "&state=" + encode(state) + "&country=" + encode(country));
            JSONObject joo = new JSONObject(json);
            CurrentObservation observation = parseObservation(joo.getJSONObject("observation"));
            List<ForecastItem> hours = parseHourlyForecast(joo.getJSONArray("forecast24Hours"));
            String[] sunTimes = {observation.sunrise, observation.sunset, observation.nextSunrise, observation.nextSunset};
            for (int i = 0; i < sunTimes.length; i++) {
                ForecastItem marker = new ForecastItem();
                marker.sunrise = i % 2 == 0;
                marker.sunset = i % 2 == 1;
                marker.time = sunTimes[i];
                insertForecastItem(hours, marker);
            }
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("today_whether", observation);
            data.put("24hour_whether", hours);
            data.put("10day_whether", parseDailyForecast(joo.getJSONArray("forecast10Days")));
            data.put("weather_json", json);
            result.code = 0;
            result.payload = data;
        } catch (FileNotFoundException | JSONException e) {
            result.code = 997;
            result.message = "no_data";
        } catch (SocketTimeoutException e) {
            result.code = 998;
            result.message = "connection time out";
        } catch (Exception e) {
            result.code = 999;
            result.message = "connection error";
        }
        return result;
    }

    /**
     * The payload is the list of cities whose name starts with the given one, each as a LabelInfo
     * of country (the country code), state and city. It may be empty.
     */
    public static ItemData searchCities(Context context, String city) {
        ItemData result = new ItemData();
        try {
            JSONArray cities = new JSONObject(fetch(CITIES_URL + "?q=" + encode(city))).getJSONArray("cities");
            ArrayList<LabelInfo> list = new ArrayList<LabelInfo>();
            for (int i = 0; i < cities.length(); i++) {
                JSONObject item = cities.getJSONObject(i);
                LabelInfo label = new LabelInfo();
                label.country = item.getString("country");
                label.state = item.getString("state");
                label.city = item.getString("city");
                list.add(label);
            }
            result.code = 0;
            result.payload = list;
        } catch (SocketTimeoutException e) {
            result.code = 998;
            result.message = "connection time out";
        } catch (JSONException e) {
            result.code = 997;
            result.message = "no_data";
        } catch (Exception e) {
            result.code = 999;
            result.message = "connection error";
        }
        return result;
    }

    public static CurrentObservation parseObservation(JSONObject json) throws JSONException {
        CurrentObservation observation = new CurrentObservation();
        observation.conditions = json.getString("conditions");
        observation.tempCelsius = json.getInt("tempC");
        observation.tempFahrenheit = json.getInt("tempF");
        observation.feelsLikeC = json.getInt("feelsLikeC");
        observation.feelsLikeF = json.getInt("feelsLikeF");
        observation.humidity = json.getInt("humidity");
        observation.pressure = json.getInt("pressure");
        observation.uvIndex = json.getInt("uvIndex");
        observation.windDirection = json.getString("windDirection");
        observation.windLevel = json.getInt("windLevel");
        observation.windKmh = json.getInt("windKmh");
        observation.windKts = json.getInt("windKts");
        observation.windMph = json.getInt("windMph");
        observation.windMs = json.getInt("windMs");
        observation.sunrise = json.getString("sunrise");
        observation.sunset = json.getString("sunset");
        observation.nextSunrise = json.getString("nextSunrise");
        observation.nextSunset = json.getString("nextSunset");
        return observation;
    }

    public static List<ForecastItem> parseHourlyForecast(JSONArray json) throws JSONException {
        List<ForecastItem> hours = new ArrayList<ForecastItem>();
        for (int i = 0; i < json.length(); i++) {
            JSONObject item = json.getJSONObject(i);
            ForecastItem hour = new ForecastItem();
            hour.time = item.getString("time");
            hour.code = item.getString("conditions");
            hour.night = item.getBoolean("night");
            hour.tempCelsius = item.getInt("tempC");
            hour.tempFahrenheit = item.getInt("tempF");
            hours.add(hour);
        }
        return hours;
    }

    public static List<StatInfo> parseDailyForecast(JSONArray json) throws JSONException {
        List<StatInfo> days = new ArrayList<StatInfo>();
        for (int i = 0; i < json.length(); i++) {
            JSONObject item = json.getJSONObject(i);
            StatInfo day = new StatInfo();
            day.date = item.getString("date");
            day.conditions = item.getString("conditions");
            day.maxCelsius = item.getInt("maxC");
            day.maxFahrenheit = item.getInt("maxF");
            day.minCelsius = item.getInt("minC");
            day.minFahrenheit = item.getInt("minF");
            days.add(day);
        }
        return days;
    }

    /**
     * Puts the item in time order into a list ordered by time. An item without a time, or whose
     * time lies outside the list's first and last times, is left out.
     */
    public static void insertForecastItem(List<ForecastItem> list, ForecastItem item) {
        if (item.time == null || list.isEmpty() || item.time.compareTo(list.get(0).time) < 0
                || item.time.compareTo(list.get(list.size() - 1).time) > 0) {
            return;
        }
        int index = 0;
        while (index < list.size() && list.get(index).time.compareTo(item.time) <= 0) {
            index++;
        }
        list.add(index, item);
    }

    private static String encode(String value) throws Exception {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }

    /**
     * The answer as text, through ApiClient's GET with 5 s to connect and 10 s to read: 404 throws
     * FileNotFoundException.
     */
    private static String fetch(String address) throws Exception {
        return new String(ApiClient.request(address, null, 5000, 10000), "UTF-8");
    }
}
