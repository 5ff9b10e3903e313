package com.fentedex.ezlocker.base.model.bean;

import java.io.Serializable;

/**
 * One row of the hourly forecast, or a sunrise or sunset marker. time is "yyyy-MM-dd HH:mm", code
 * is "a:b:KEY", night is true for the hours of darkness. tempCelsius holds the hour's temperature in
 * Celsius and tempFahrenheit the same in Fahrenheit.
 */
public class ForecastItem implements Serializable {
    public String time;
    public String code;
    public boolean night;
    public boolean sunrise;
    public boolean sunset;
    public int tempCelsius;
    public int tempFahrenheit;
}
