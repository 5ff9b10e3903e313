package com.fentedex.ezlocker.base.model.bean;

import java.io.Serializable;

/**
 * One day of the weather forecast: the day's high and low in both units, conditions holds its
 * "a:b:KEY" condition and date the day ("yyyy-MM-dd HH:mm:ss"). Serializable, so it can be
 * put into a Bundle or Intent as is.
 */
public class StatInfo implements Serializable {
    public int maxCelsius;
    public int maxFahrenheit;
    public int minFahrenheit;
    public int minCelsius;
    public String title;
    public String conditions;
    public String date;
}
