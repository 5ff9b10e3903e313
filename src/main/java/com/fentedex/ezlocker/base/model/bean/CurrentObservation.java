package com.fentedex.ezlocker.base.model.bean;

import java.io.Serializable;

/**
 * The weather now, as LocationApi.parseObservation reads it from the "observation" object.
 * conditions is a comma list of "a:b:KEY" entries whose KEY is a WeatherIconMap key; the four sun
 * times are "yyyy-MM-dd HH:mm". Serializable, since it crosses from NetWorkService in a Bundle.
 */
public class CurrentObservation implements Serializable {
    public String conditions;
    public int tempCelsius;
    public int tempFahrenheit;
    public int feelsLikeC;
    public int feelsLikeF;
    public int humidity;
    public int pressure;
    public int uvIndex;
    public String windDirection;
    public int windLevel;
    public int windKmh;
    public int windKts;
    public int windMph;
    public int windMs;
    public String sunrise;
    public String sunset;
    public String nextSunrise;
    public String nextSunset;
}
