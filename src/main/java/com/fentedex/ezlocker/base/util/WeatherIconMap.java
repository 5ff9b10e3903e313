package com.fentedex.ezlocker.base.util;

import com.fentedex.ezlocker.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Texts and icons of the weather API's condition keys (the KEY of an "a:b:KEY" condition), the
 * texts of its wind directions, and the delays of AlarmScheduler's checks.
 */
public class WeatherIconMap {

    /** The first check comes a minute after start, the next ones an hour apart. */
    public static final long NEXT_CHECK_DELAY = 60 * 1000L;
    public static final long LONG_CHECK_DELAY = 60 * 60 * 1000L;

    public static final Map<String, Integer> conditionTexts = new HashMap<String, Integer>();
    public static final Map<String, Integer> dayIconIds = new HashMap<String, Integer>();
    public static final Map<String, Integer> nightIconIds = new HashMap<String, Integer>();
    public static final Map<String, Integer> windDirectionIds = new HashMap<String, Integer>();

    /** Every condition has one text, so the main and fallback texts are the same map. */
    public static final Map<String, Integer> descriptionIds = conditionTexts;
    public static final Map<String, Integer> fallbackDescriptionIds = conditionTexts;
    public static final Map<String, Integer> mainConditionTexts = conditionTexts;
    public static final Map<String, Integer> weatherTexts = conditionTexts;

    /** The main lock page's icon: the night one between sunset and sunrise, else the day one. */
    public static final Map<String, Integer> periodIcons = nightIconIds;
    public static final Map<String, Integer> defaultIcons = dayIconIds;

    static {
        put("clear", R.string.weather_clear, R.drawable.weather_icon_clear);
        put("partly_cloudy", R.string.weather_partly_cloudy, R.drawable.weather_icon_partly_cloudy);
        put("cloudy", R.string.weather_cloudy, R.drawable.weather_icon_cloudy);
        put("fog", R.string.weather_fog, R.drawable.weather_icon_fog);
        put("drizzle", R.string.weather_drizzle, R.drawable.weather_icon_drizzle);
        put("rain", R.string.weather_rain, R.drawable.weather_icon_rain);
        put("showers", R.string.weather_showers, R.drawable.weather_icon_showers);
        put("thunderstorm", R.string.weather_thunderstorm, R.drawable.weather_icon_thunderstorm);
        put("snow", R.string.weather_snow, R.drawable.weather_icon_snow);
        put("sleet", R.string.weather_sleet, R.drawable.weather_icon_sleet);
        nightIconIds.put("clear", R.drawable.weather_icon_clear_night);
        nightIconIds.put("partly_cloudy", R.drawable.weather_icon_partly_cloudy_night);

        windDirectionIds.put("N", R.string.wind_n);
        windDirectionIds.put("NE", R.string.wind_ne);
        windDirectionIds.put("E", R.string.wind_e);
        windDirectionIds.put("SE", R.string.wind_se);
        windDirectionIds.put("S", R.string.wind_s);
        windDirectionIds.put("SW", R.string.wind_sw);
        windDirectionIds.put("W", R.string.wind_w);
        windDirectionIds.put("NW", R.string.wind_nw);
    }

    private static void put(String key, int textId, int iconId) {
        conditionTexts.put(key, textId);
        dayIconIds.put(key, iconId);
    }
}
