/*
 * A lock-screen weather page that the lock service hosts: the constructor inflates the layout, and
 * initViews (which runs loadSettings and initAdContainer) binds every view. initViews must finish
 * before any data arrives. setWeatherData then stores the map's current observation, hourly list,
 * daily list and city name, ends a running pull-to-refresh, and calls updateViews. updateViews
 * fills the current conditions, the five-day and ten-day rows, the temperature graphs, the hourly
 * gallery and the wind panel, then starts the windmill animation. Pull, back and settings gestures
 * are forwarded to the lock window callback, and showError ends a failed refresh with a toast.
 * Native ads are requested through loadAdIfNeeded and bound when the listener's show runs.
 */
package com.fentedex.ezlocker.base.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentedex.ezlocker.DataRemoteService;
import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.activity.WeatherSettingActivity;
import com.fentedex.ezlocker.base.model.bean.CurrentObservation;
import com.fentedex.ezlocker.base.model.bean.ForecastItem;
import com.fentedex.ezlocker.base.model.bean.StatInfo;
import com.fentedex.ezlocker.base.model.bean.TouchPoint;
import com.fentedex.ezlocker.base.service.ScreenLockService;
import com.fentedex.ezlocker.base.util.WeatherIconMap;
import com.fentedex.ezlocker.base.view.LineGraphicView;
import com.fentedex.ezlocker.base.view.ScreenLockWindowView;
import com.fentedex.ezlocker.devicecompat.CommonUtils;
import com.fentedex.ezlocker.fontutil.FontIconDrawable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class WeatherLayout extends RelativeLayout implements View.OnClickListener
{

	private LayoutInflater inflater;
	
	/**
	 * Pulling this view calls callback.refreshWeatherData; the spinner is stopped only by
	 * setWeatherData or showError.
	 */
	private PullToRefreshScrollView refreshView;
	
	private View backButton;
	
	private View settingButton;
	
	private TextView updateTimeText, cityText;
	
	private TextView todayTempText, todayMinTempText, todayMaxTempText, currentWeatherText;
	private TextView fiveDayButton, tenDayButton;
	
	
	private View graphicLayout;
	
	private LineGraphicView maxTempGraph, minTempGraph;
	
	// text views for weather details
	private TextView feelTempText, feelDescText, humidityText, humidityDescText, pressureText, pressureDescText, solradText, solradDescText;
	private TextView windDirectionText, windSpeedText;
	
	private ImageView backImage, settingImage, currentImage;
	
	private ImageView windmillImage;
	
	/**
	 * Built in initViews: "HH:mm" when the device uses 24-hour time, otherwise "hh:mm a" with US
	 * AM/PM markers. Both updateViews and showError use it to stamp the update time.
	 */
	private SimpleDateFormat timeFormat;
	
	private DataRemoteService settings;
	/**
	 * Set from settings in loadSettings and overwritten by every setWeatherData call, so the last
	 * call decides which unit is shown.
	 */
	private boolean useCelsius;
	/**
	 * Holds a string resource id, not an index: updateViews compares it against
	 * R.string.wind_level, km_h, mile_h and kts.
	 */
	private int windUnit;
	
	/**
	 * Comma-separated "locality,admin area,country code" read from settings; initViews splits it
	 * into address.
	 */
	private String location;
	private String cityName;
	private Address address;
	
	private CurrentObservation todayWeather;
	/**
	 * hourlyList holds ForecastItem and dailyList holds StatInfo; both are raw lists, and their
	 * elements are cast at each use.
	 */
	private List hourlyList, dailyList;
	
	/**
	 * Set on the first settings tap and not reset anywhere in this class, so later taps only close
	 * the lock window.
	 */
	boolean settingLaunched = false;
	
	ScreenLockWindowView.ScreenLockWindowViewCallback callback;
	ScreenLockService service;
	

	public WeatherLayout(Context paramContext, ScreenLockWindowView.ScreenLockWindowViewCallback paramScreenLockWindowViewCallback)
	{
		super(paramContext);
		// The context must be the ScreenLockService itself; any other context fails this cast with
		// a ClassCastException.
		service = (ScreenLockService) paramContext;
		
		callback = paramScreenLockWindowViewCallback;
		inflater = LayoutInflater.from(paramContext);
		// The layout is inflated without a parent and then added with MATCH_PARENT in both
		// directions, because a parentless inflate drops the layout root's own size parameters.
		View localView = inflater.inflate(R.layout.fragment_weather, null);
		this.addView(localView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * A failing remote call is printed and leaves the earlier values in place; on the first call
	 * those are false, 0 and null.
	 */
	public void loadSettings(){
		settings = service.getRemoteService();
		try{
			useCelsius = settings.isCelsius();
			windUnit = settings.getWindUnit();
			location = settings.getCity();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Call once after construction; it must run before setWeatherData, because updateViews writes
	 * into the views found here.
	 */
	public void initViews(){
		if(DateFormat.is24HourFormat(service))
			timeFormat = new SimpleDateFormat("HH:mm");
		else
			timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
		
		// Settings must be loaded before the location string is parsed further down.
		loadSettings();
		
		// Attaches the ad layout to its container, so bindNativeAd can later find the ad's child
		// views.
		initAdContainer();
		
		refreshView = (PullToRefreshScrollView) this.findViewById(R.id.ptr_weather);
		refreshView.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase refreshView) {
				callback.refreshWeatherData();
			}
		});
		
		backImage = (ImageView) this.findViewById(R.id.fragment_weather_back);
		FontIconDrawable drawble = FontIconDrawable.inflate(getContext(), R.xml.back_icon);
		backImage.setImageDrawable(drawble);
		backButton = this.findViewById(R.id.back_btn);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.weatherGoback();
			}
		});
		
		settingButton = this.findViewById(R.id.weather_setting);
		settingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The activity is started at most once, and FLAG_ACTIVITY_NEW_TASK is needed
				// because it is launched from a service context.
				if(!settingLaunched){
					settingLaunched = true;
					Intent intent = new Intent(service, WeatherSettingActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("from", "whether_fragment");
					service.startActivity(intent);	
				}
								
				// The lock window is closed on every tap, whether or not the activity was launched
				// this time.
				callback.closeLockWindow();
	            
	            if(service != null){
	            	// The analytics event is optional: a missing tracker skips it, and a send
	            	// failure is swallowed, so the tap never fails on tracking.
	            	com.google.android.gms.analytics.Tracker t = service.tracker;
	                if(t != null){
	                	 try{
	                		 t.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("WeatherFragment").setAction("Setting").build());
	                	 }catch(Exception e){
	                	 }
	                }
	            }
			}
		});
		
		settingImage = (ImageView) this.findViewById(R.id.weather_setting_img);
		FontIconDrawable drawble1 = FontIconDrawable.inflate(getContext(), R.xml.setting_icon);
		settingImage.setImageDrawable(drawble1);
		
		currentImage = (ImageView) this.findViewById(R.id.current_img);
		
		currentWeatherText = (TextView) this.findViewById(R.id.current_weather);
		updateTimeText = (TextView) this.findViewById(R.id.update_time);
		todayTempText = (TextView) this.findViewById(R.id.today_temp);
		
		cityText = (TextView) this.findViewById(R.id.city);
		todayMinTempText = (TextView) this.findViewById(R.id.today_min_temp);
		todayMaxTempText = (TextView) this.findViewById(R.id.today_max_temp);
		
		fiveDayButton = (TextView) this.findViewById(R.id.btn_Five);
		tenDayButton = (TextView) this.findViewById(R.id.btn_Ten);
		
		fiveDayButton.setOnClickListener(this);
		tenDayButton.setOnClickListener(this);
		
		// The five-day panel starts visible and the ten-day panel hidden, which matches the
		// btn_Five branch of onClick.
		this.findViewById(R.id.linear_pentad_line).setVisibility(VISIBLE);
		this.findViewById(R.id.linear_Ten_days).setVisibility(GONE);
		
		graphicLayout = this.findViewById(R.id.graphic_view_layout);
		maxTempGraph = (LineGraphicView) this.findViewById(R.id.max_temp_graphic);
		minTempGraph = (LineGraphicView) this.findViewById(R.id.min_temp_graphic);
		
		
		feelTempText = (TextView) this.findViewById(R.id.detail_feel_temp);
		feelDescText = (TextView) this.findViewById(R.id.detail_feel_desc);
		humidityText = (TextView) this.findViewById(R.id.detail_humidity);
		humidityDescText = (TextView) this.findViewById(R.id.detail_humidity_desc);
		pressureText = (TextView) this.findViewById(R.id.detail_pressure);
		pressureDescText = (TextView) this.findViewById(R.id.detail_pressure_desc);
		
		solradText = (TextView) this.findViewById(R.id.detail_solrad);
		solradDescText = (TextView) this.findViewById(R.id.detail_solrad_desc);
		
		windDirectionText = (TextView) this.findViewById(R.id.wind_direction);
		windSpeedText = (TextView) this.findViewById(R.id.wind_speed);

		// The location must hold at least three comma-separated parts, or parts[1] or parts[2]
		// throws. For "Springfield,Ohio,US", the locality is Springfield, the admin area is Ohio
		// and the country code is US.
		if(!TextUtils.isEmpty(location)){
			String[] parts = location.split(",");
			address = new Address(service.getResources().getConfiguration().locale);
			address.setLocality(parts[0]);
			address.setAdminArea(parts[1]);
			address.setCountryCode(parts[2]);
		}
		
		windmillImage = (ImageView) this.findViewById(R.id.windmill_img);
		
		FontIconDrawable humidityIcon = FontIconDrawable.inflate(getContext(), R.xml.humidity_icon);
		FontIconDrawable pressureIcon = FontIconDrawable.inflate(getContext(), R.xml.pressure_icon);
		FontIconDrawable temperatureIcon = FontIconDrawable.inflate(getContext(), R.xml.temperature_icon);
		FontIconDrawable uvrayIcon = FontIconDrawable.inflate(getContext(), R.xml.uvrays_icon);
		
		// The four detail icons are tinted white before they are set into their image views.
		humidityIcon.setIconColor(getContext().getResources().getColor(android.R.color.white));
		pressureIcon.setIconColor(getContext().getResources().getColor(android.R.color.white));
		temperatureIcon.setIconColor(getContext().getResources().getColor(android.R.color.white));
		uvrayIcon.setIconColor(getContext().getResources().getColor(android.R.color.white));
		
		((ImageView) this.findViewById(R.id.detail_weather_temperature_img)).setImageDrawable(temperatureIcon);
		((ImageView) this.findViewById(R.id.detail_weather_humidity_img)).setImageDrawable(humidityIcon);
		((ImageView) this.findViewById(R.id.detail_weather_pressure_img)).setImageDrawable(pressureIcon);
		((ImageView) this.findViewById(R.id.detail_weather_uvray_img)).setImageDrawable(uvrayIcon);
	}

	
	/**
	 * Requires todayWeather, hourlyList and a dailyList of at least ten entries, all set by
	 * setWeatherData. The five-day rows read indices 0 to 5, the ten-day rows read 0 to 9, and a
	 * shorter list throws IndexOutOfBoundsException.
	 */
	public void updateViews(){
		StringBuffer bands = new StringBuffer("");
		// conditions holds comma-separated entries, each split on ':' with the condition key in
		// the third field. For "a:b:KEY", weather[2] is "KEY". Only the first entry, and a second
		// one when there are exactly two, is shown.
		String[] weatherStrs = todayWeather.conditions.split(",");
		String[] weather = weatherStrs[0].split(":");
		
		// The description comes from descriptionIds when it has the key, otherwise from
		// fallbackDescriptionIds. A key found in neither map gives a null id, and unboxing it
		// throws.
		if(!TextUtils.isEmpty(weather[2])){
			if(WeatherIconMap.descriptionIds.containsKey(weather[2]))
				bands.append(service.getString(WeatherIconMap.descriptionIds.get(weather[2])));
			else
				bands.append(service.getString(WeatherIconMap.fallbackDescriptionIds.get(weather[2])));
			
			// The night icon is used only when isWithinValidPeriod holds and the night map has the
			// key; otherwise the day icon is used. If neither map has the key, the previous image
			// stays.
			if(CommonUtils.isWithinValidPeriod(todayWeather) && WeatherIconMap.nightIconIds.containsKey(weather[2]))
				currentImage.setImageResource(WeatherIconMap.nightIconIds.get(weather[2]));
			else if(WeatherIconMap.dayIconIds.containsKey(weather[2]))
				currentImage.setImageResource(WeatherIconMap.dayIconIds.get(weather[2]));
			
		}
				

		// A second condition is added on its own line only when there are exactly two entries;
		// with three or more, only the first is shown.
		if(weatherStrs.length == 2){
			String[] weather1 = weatherStrs[1].split(":");
			bands.append("\n").append(service.getString(WeatherIconMap.fallbackDescriptionIds.get(weather1[2])));
		}
			
		currentWeatherText.setText(bands.toString());
		todayTempText.setText(service.getString(R.string.temperature, String.valueOf(useCelsius ? todayWeather.tempCelsius : todayWeather.tempFahrenheit)));
		updateTimeText.setText(timeFormat.format(System.currentTimeMillis()));
		cityText.setText(cityName);
		
		// Index 0 of the daily list is treated as today for the min/max temperatures.
		StatInfo now = (StatInfo)dailyList.get(0);
		
		todayMinTempText.setText(service.getString(R.string.temperature, useCelsius ? now.minCelsius : now.minFahrenheit));
		todayMaxTempText.setText(service.getString(R.string.temperature, useCelsius ? now.maxCelsius : now.maxFahrenheit));
		
		updateFiveDayViews();
		updateTenDayViews();
		
		feelTempText.setText(service.getString(R.string.weather_detail_temp, useCelsius ? todayWeather.feelsLikeC : todayWeather.feelsLikeF));
		
		// The description always uses the Celsius value, whatever unit is displayed. For example,
		// feelsLikeC 15 fails the <4 and <13 tests, passes <18, and shows "cool".
		if(todayWeather.feelsLikeC < 4){
			feelDescText.setText(R.string.feel_very_cold);
		}else if(todayWeather.feelsLikeC < 13){
			feelDescText.setText(R.string.feel_cold);
		}else if(todayWeather.feelsLikeC < 18){
			feelDescText.setText(R.string.feel_cool);
		}else if(todayWeather.feelsLikeC < 23){
			feelDescText.setText(R.string.feel_comfortable);
		}else if(todayWeather.feelsLikeC < 29){
			feelDescText.setText(R.string.feel_warm);
		}else{
			feelDescText.setText(R.string.feel_hot);
		}
		
		humidityText.setText(service.getString(R.string.weather_detail_humidity,  String.valueOf(todayWeather.humidity) + "%"));
		// Humidity from 40 up to 79 counts as comfortable; 85 falls through to wet.
		if(todayWeather.humidity < 40){
			humidityDescText.setText(R.string.humidity_dry);
		}else if(todayWeather.humidity < 80){
			humidityDescText.setText(R.string.humidity_comfortable);
		}else{
			humidityDescText.setText(R.string.humidity_wet);
		}
		
		pressureText.setText(service.getString(R.string.weather_detail_pressure, todayWeather.pressure));
		// Thresholds are tested in order: 1013 is not below 1000, so it is described as high.
		if(todayWeather.pressure < 500){
			pressureDescText.setText(R.string.air_pressure_low);
		}else if(todayWeather.pressure < 1000){
			pressureDescText.setText(R.string.air_pressure_normal);
		}else{
			pressureDescText.setText(R.string.air_pressure_high);
		}
		
		// UV is shown out of 15. A reading of 6 is not below 5 but is below 7, so it is medium.
		solradText.setText(service.getString(R.string.weather_detail_uv, String.valueOf(todayWeather.uvIndex) + "/15"));
		if(todayWeather.uvIndex < 5){
			solradDescText.setText(R.string.solrad_weak);
		}else if(todayWeather.uvIndex < 7){
			solradDescText.setText(R.string.solrad_medium);
		}else if(todayWeather.uvIndex < 10){
			solradDescText.setText(R.string.solrad_strong);
		}else{
			solradDescText.setText(R.string.solrad_very_strong);
		}
		
		populateGallery();
		
		// The direction is upper-cased before the lookup. An empty direction shows "no wind", and
		// a direction missing from windDirectionIds gives a null id, which throws on unboxing.
		if(!TextUtils.isEmpty(todayWeather.windDirection.toUpperCase())){
			windDirectionText.setText(service.getString(WeatherIconMap.windDirectionIds.get(todayWeather.windDirection.toUpperCase())));
		}else{
			windDirectionText.setText(service.getString(R.string.no_wind));
		}
		
		// A windUnit that matches none of the known ids falls through to metres per second, with
		// negative values shown as 0.
		if(R.string.wind_level == windUnit){
			windSpeedText.setText(service.getString(R.string.wind_level_desc, todayWeather.windLevel));
		}else{
			StringBuffer windSpeed = new StringBuffer("");
			if(R.string.km_h == windUnit){
				windSpeed.append(String.valueOf(todayWeather.windKmh)).append(" ").append(service.getString(R.string.km_h));
			}else if(R.string.mile_h == windUnit){
				windSpeed.append(String.valueOf(todayWeather.windMph)).append(" ").append(service.getString(R.string.mile_h));
			}else if(R.string.kts == windUnit){
				windSpeed.append(String.valueOf(todayWeather.windKts)).append(" ").append(service.getString(R.string.kts));
			}else{
				windSpeed.append(String.valueOf(todayWeather.windMs > 0 ? todayWeather.windMs : 0)).append(" ").append(service.getString(R.string.m_s));
			}
			
			windSpeedText.setText(service.getString(R.string.wind_speed_desc, windSpeed.toString()));
		}
		
		// The animation is restarted on every update, so each data refresh re-applies it.
		startWindmillAnimation();
	}
	
	/**
	 * Fills the six five-day cells from dailyList indices 0 to 5, then draws the graphs from the
	 * same six days.
	 */
	private void updateFiveDayViews(){
		// The "today" cell is labelled with the device clock's weekday, not with
		// dailyList[0].date.
		Date today = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE", getContext().getResources().getConfiguration().locale);
		((TextView)findViewById(R.id.five_day_today_date)).setText(dateFormat.format(today));
		((TextView)findViewById(R.id.five_day_today_img)).setBackgroundResource(iconForCode(((StatInfo)dailyList.get(0)).conditions));
		
		((TextView)findViewById(R.id.five_day_1day_date)).setText(weekdayOf(getContext(), ((StatInfo)dailyList.get(1)).date));
		((TextView)findViewById(R.id.five_day_1day)).setText(((StatInfo)dailyList.get(1)).date.substring(5, 10));
		((TextView)findViewById(R.id.five_day_1day_img)).setBackgroundResource(iconForCode(((StatInfo)dailyList.get(1)).conditions));
		
		((TextView)findViewById(R.id.five_day_2day_date)).setText(weekdayOf(getContext(), ((StatInfo)dailyList.get(2)).date));
		((TextView)findViewById(R.id.five_day_2day)).setText(((StatInfo)dailyList.get(2)).date.substring(5, 10));
		((TextView)findViewById(R.id.five_day_2day_img)).setBackgroundResource(iconForCode(((StatInfo)dailyList.get(2)).conditions));
		
		((TextView)findViewById(R.id.five_day_3day_date)).setText(weekdayOf(getContext(), ((StatInfo)dailyList.get(3)).date));
		((TextView)findViewById(R.id.five_day_3day)).setText(((StatInfo)dailyList.get(3)).date.substring(5, 10));
		((TextView)findViewById(R.id.five_day_3day_img)).setBackgroundResource(iconForCode(((StatInfo)dailyList.get(3)).conditions));

		((TextView)findViewById(R.id.five_day_4day_date)).setText(weekdayOf(getContext(), ((StatInfo)dailyList.get(4)).date));
		((TextView)findViewById(R.id.five_day_4day)).setText(((StatInfo)dailyList.get(4)).date.substring(5, 10));
		((TextView)findViewById(R.id.five_day_4day_img)).setBackgroundResource(iconForCode(((StatInfo)dailyList.get(4)).conditions));

		((TextView)findViewById(R.id.five_day_5day_date)).setText(weekdayOf(getContext(), ((StatInfo)dailyList.get(5)).date));
		((TextView)findViewById(R.id.five_day_5day)).setText(((StatInfo)dailyList.get(5)).date.substring(5, 10));
		((TextView)findViewById(R.id.five_day_5day_img)).setBackgroundResource(iconForCode(((StatInfo)dailyList.get(5)).conditions));
		
		drawTemperatureGraphs();
	}
	
	/**
	 * Returns the locale's full weekday name for a "yyyy-MM-dd HH:mm:ss" string. On a parse
	 * failure it prints the error and returns an empty string, so the label is left blank.
	 */
	private String weekdayOf(Context context, String dateStr){
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat weekFormat = new SimpleDateFormat("EEEE", context.getResources().getConfiguration().locale);
		String weekStr = "";
		try {
			weekStr = weekFormat.format(dateFormat.parse(dateStr));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return weekStr;
	}
	
	/**
	 * Fills ten rows from dailyList indices 0 to 9, with a degree sign after each min/max in the
	 * selected unit. Row 0 takes its weekday from the device clock.
	 */
	private void updateTenDayViews(){
		Date today = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE", getContext().getResources().getConfiguration().locale);
		((TextView)findViewById(R.id.ten_day_date)).setText(dateFormat.format(today));
		
		((TextView)findViewById(R.id.ten_day_today_min)).setText(String.valueOf(useCelsius ? ((StatInfo)dailyList.get(0)).minCelsius : ((StatInfo)dailyList.get(0)).minFahrenheit) + "°");
		((TextView)findViewById(R.id.ten_day_today_max)).setText(String.valueOf(useCelsius ? ((StatInfo)dailyList.get(0)).maxCelsius : ((StatInfo)dailyList.get(0)).maxFahrenheit) + "°");
		((ImageView)findViewById(R.id.ten_day_today_img)).setImageResource(iconForCode(((StatInfo)dailyList.get(0)).conditions));
		
		((TextView)findViewById(R.id.ten_day_1day_date)).setText(weekdayOf(getContext(), ((StatInfo)dailyList.get(1)).date));
		((TextView)findViewById(R.id.ten_day_1day)).setText(((StatInfo)dailyList.get(1)).date.substring(5, 10));
		((TextView)findViewById(R.id.ten_day_1day_min)).setText(String.valueOf(useCelsius ? ((StatInfo)dailyList.get(1)).minCelsius : ((StatInfo)dailyList.get(1)).minFahrenheit) + "°");
		((TextView)findViewById(R.id.ten_day_1day_max)).setText(String.valueOf(useCelsius ? ((StatInfo)dailyList.get(1)).maxCelsius : ((StatInfo)dailyList.get(1)).maxFahrenheit) + "°");
		((ImageView)findViewById(R.id.ten_day_1day_img)).setImageResource(iconForCode(((StatInfo)dailyList.get(1)).conditions));
		
		((TextView)findViewById(R.id.ten_day_2day_date)).setText(weekdayOf(getContext(), ((StatInfo)dailyList.get(2)).date));
		((TextView)findViewById(R.id.ten_day_2day)).setText(((StatInfo)dailyList.get(2)).date.substring(5, 10));
		((TextView)findViewById(R.id.ten_day_2day_min)).setText(String.valueOf(useCelsius ? ((StatInfo)dailyList.get(2)).minCelsius : ((StatInfo)dailyList.get(2)).minFahrenheit) + "°");
		((TextView)findViewById(R.id.ten_day_2day_max)).setText(String.valueOf(useCelsius ? ((StatInfo)dailyList.get(2)).maxCelsius : ((StatInfo)dailyList.get(2)).maxFahrenheit) + "°");
		((ImageView)findViewById(R.id.ten_day_2day_img)).setImageResource(iconForCode(((StatInfo)dailyList.get(2)).conditions));
		
		((TextView)findViewById(R.id.ten_day_3day_date)).setText(weekdayOf(getContext(), ((StatInfo)dailyList.get(3)).date));
		((TextView)findViewById(R.id.ten_day_3day)).setText(((StatInfo)dailyList.get(3)).date.substring(5, 10));
		((TextView)findViewById(R.id.ten_day_3day_min)).setText(String.valueOf(useCelsius ? ((StatInfo)dailyList.get(3)).minCelsius : ((StatInfo)dailyList.get(3)).minFahrenheit) + "°");
		((TextView)findViewById(R.id.ten_day_3day_max)).setText(String.valueOf(useCelsius ? ((StatInfo)dailyList.get(3)).maxCelsius : ((StatInfo)dailyList.get(3)).maxFahrenheit) + "°");
		((ImageView)findViewById(R.id.ten_day_3day_img)).setImageResource(iconForCode(((StatInfo)dailyList.get(3)).conditions));

		((TextView)findViewById(R.id.ten_day_4day_date)).setText(weekdayOf(getContext(), ((StatInfo)dailyList.get(4)).date));
		((TextView)findViewById(R.id.ten_day_4day)).setText(((StatInfo)dailyList.get(4)).date.substring(5, 10));
		((TextView)findViewById(R.id.ten_day_4day_min)).setText(String.valueOf(useCelsius ? ((StatInfo)dailyList.get(4)).minCelsius : ((StatInfo)dailyList.get(4)).minFahrenheit) + "°");
		((TextView)findViewById(R.id.ten_day_4day_max)).setText(String.valueOf(useCelsius ? ((StatInfo)dailyList.get(4)).maxCelsius : ((StatInfo)dailyList.get(4)).maxFahrenheit) + "°");
		((ImageView)findViewById(R.id.ten_day_4day_img)).setImageResource(iconForCode(((StatInfo)dailyList.get(4)).conditions));
		
		((TextView)findViewById(R.id.ten_day_5day_date)).setText(weekdayOf(getContext(), ((StatInfo)dailyList.get(5)).date));
		((TextView)findViewById(R.id.ten_day_5day)).setText(((StatInfo)dailyList.get(5)).date.substring(5, 10));
		((TextView)findViewById(R.id.ten_day_5day_min)).setText(String.valueOf(useCelsius ? ((StatInfo)dailyList.get(5)).minCelsius : ((StatInfo)dailyList.get(5)).minFahrenheit) + "°");
		((TextView)findViewById(R.id.ten_day_5day_max)).setText(String.valueOf(useCelsius ? ((StatInfo)dailyList.get(5)).maxCelsius : ((StatInfo)dailyList.get(5)).maxFahrenheit) + "°");
		((ImageView)findViewById(R.id.ten_day_5day_img)).setImageResource(iconForCode(((StatInfo)dailyList.get(5)).conditions));

		((TextView)findViewById(R.id.ten_day_6day_date)).setText(weekdayOf(getContext(), ((StatInfo)dailyList.get(6)).date));
		((TextView)findViewById(R.id.ten_day_6day)).setText(((StatInfo)dailyList.get(6)).date.substring(5, 10));
		((TextView)findViewById(R.id.ten_day_6day_min)).setText(String.valueOf(useCelsius ? ((StatInfo)dailyList.get(6)).minCelsius : ((StatInfo)dailyList.get(6)).minFahrenheit) + "°");
		((TextView)findViewById(R.id.ten_day_6day_max)).setText(String.valueOf(useCelsius ? ((StatInfo)dailyList.get(6)).maxCelsius : ((StatInfo)dailyList.get(6)).maxFahrenheit) + "°");
		((ImageView)findViewById(R.id.ten_day_6day_img)).setImageResource(iconForCode(((StatInfo)dailyList.get(6)).conditions));

		((TextView)findViewById(R.id.ten_day_7day_date)).setText(weekdayOf(getContext(), ((StatInfo)dailyList.get(7)).date));
		((TextView)findViewById(R.id.ten_day_7day)).setText(((StatInfo)dailyList.get(7)).date.substring(5, 10));
		((TextView)findViewById(R.id.ten_day_7day_min)).setText(String.valueOf(useCelsius ? ((StatInfo)dailyList.get(7)).minCelsius : ((StatInfo)dailyList.get(7)).minFahrenheit) + "°");
		((TextView)findViewById(R.id.ten_day_7day_max)).setText(String.valueOf(useCelsius ? ((StatInfo)dailyList.get(7)).maxCelsius : ((StatInfo)dailyList.get(7)).maxFahrenheit) + "°");
		((ImageView)findViewById(R.id.ten_day_7day_img)).setImageResource(iconForCode(((StatInfo)dailyList.get(7)).conditions));

		((TextView)findViewById(R.id.ten_day_8day_date)).setText(weekdayOf(getContext(), ((StatInfo)dailyList.get(8)).date));
		((TextView)findViewById(R.id.ten_day_8day)).setText(((StatInfo)dailyList.get(8)).date.substring(5, 10));
		((TextView)findViewById(R.id.ten_day_8day_min)).setText(String.valueOf(useCelsius ? ((StatInfo)dailyList.get(8)).minCelsius : ((StatInfo)dailyList.get(8)).minFahrenheit) + "°");
		((TextView)findViewById(R.id.ten_day_8day_max)).setText(String.valueOf(useCelsius ? ((StatInfo)dailyList.get(8)).maxCelsius : ((StatInfo)dailyList.get(8)).maxFahrenheit) + "°");
		((ImageView)findViewById(R.id.ten_day_8day_img)).setImageResource(iconForCode(((StatInfo)dailyList.get(8)).conditions));

		((TextView)findViewById(R.id.ten_day_9day_date)).setText(weekdayOf(getContext(), ((StatInfo)dailyList.get(9)).date));
		((TextView)findViewById(R.id.ten_day_9day)).setText(((StatInfo)dailyList.get(9)).date.substring(5, 10));
		((TextView)findViewById(R.id.ten_day_9day_min)).setText(String.valueOf(useCelsius ? ((StatInfo)dailyList.get(9)).minCelsius : ((StatInfo)dailyList.get(9)).minFahrenheit) + "°");
		((TextView)findViewById(R.id.ten_day_9day_max)).setText(String.valueOf(useCelsius ? ((StatInfo)dailyList.get(9)).maxCelsius : ((StatInfo)dailyList.get(9)).maxFahrenheit) + "°");
		((ImageView)findViewById(R.id.ten_day_9day_img)).setImageResource(iconForCode(((StatInfo)dailyList.get(9)).conditions));
	}
	
	/**
	 * Rebuilds the hourly strip from scratch on each update; removeAllViews stops repeated updates
	 * from stacking duplicate items.
	 */
	private void populateGallery(){
		LinearLayout gallery = (LinearLayout) findViewById(R.id.id_gallery);
		
		gallery.removeAllViews();
		
		for (int i = 0; i < hourlyList.size(); i++) {
			ForecastItem date = (ForecastItem) hourlyList.get(i);
			
			boolean isSunrise = date.sunrise;
			boolean isSunset = date.sunset;
			
			// The item is inflated against the gallery so its XML layout params are honoured, but
			// it is not attached here; addView below attaches it with explicit params.
			View itemView = inflater.inflate(R.layout.fragment_weather_gallery_item, gallery, false);
			ImageView imageView = (ImageView) itemView.findViewById(R.id.weather_gallery_item_image);
			TextView tempText = (TextView) itemView.findViewById(R.id.weather_gallery_item_text_temperature);
			TextView timeText = (TextView) itemView.findViewById(R.id.weather_gallery_item_text_time);
			// The sunrise check comes before the sunset check, and neither marker shows a
			// temperature, only its label and icon.
			if(isSunrise){
				imageView.setImageResource(R.drawable.weather_icon_sunrise);
				tempText.setText(R.string.sunrise);
			}else if(isSunset){
				imageView.setImageResource(R.drawable.weather_icon_sunset);
				tempText.setText(R.string.sunset);
			}else{
				// The code is "a:b:KEY"-shaped, and the key is the third field. The night icon is
				// used only for night items whose key is in the night map.
				String[] weatherStrs = date.code.split(":");
				if(date.night && WeatherIconMap.nightIconIds.containsKey(weatherStrs[2])){
					imageView.setImageResource(WeatherIconMap.nightIconIds.get(weatherStrs[2]));
				}else{
					imageView.setImageResource(WeatherIconMap.dayIconIds.get(weatherStrs[2]));
				}
				tempText.setText(service.getString(R.string.temperature, useCelsius ? date.tempCelsius : date.tempFahrenheit));
			}

			// Characters 11 to 16 of the item's time string are its "HH:mm" part.
			timeText.setText(date.time.substring(11, 16));
			
			// Each item is 48dp wide with a 6dp gap to its right, so the strip scrolls
			// horizontally as items are added.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(CommonUtils.dpToPx(service, 48), LayoutParams.WRAP_CONTENT);
			lp.rightMargin = CommonUtils.dpToPx(service, 6);
			gallery.addView(itemView, lp);
		}
	}

	@Override
	public void onClick(View v) {
		// The two buttons switch panels: the active panel is shown, the other is gone, and the
		// active button gets the first-level text colour.
		switch(v.getId()){
		case R.id.btn_Five:
			this.findViewById(R.id.linear_pentad_line).setVisibility(VISIBLE);
			this.findViewById(R.id.linear_Ten_days).setVisibility(GONE);
			fiveDayButton.setTextColor(service.getResources().getColor(R.color.text_first_level_color));
			tenDayButton.setTextColor(service.getResources().getColor(R.color.text_third_level_color));
			break;
		case R.id.btn_Ten:
			this.findViewById(R.id.linear_pentad_line).setVisibility(GONE);
			this.findViewById(R.id.linear_Ten_days).setVisibility(VISIBLE);
			fiveDayButton.setTextColor(service.getResources().getColor(R.color.text_third_level_color));
			tenDayButton.setTextColor(service.getResources().getColor(R.color.text_first_level_color));
			break;
		}
	}

	/**
	 * The map keys must be "today_whether", "24hour_whether", "10day_whether" and "weather_city".
	 * A missing key leaves a null field, which updateViews then dereferences.
	 */
	@SuppressWarnings("unchecked")
	public void setWeatherData(boolean useCelsius,
			@SuppressWarnings("rawtypes") Map map) {
		this.useCelsius = useCelsius;
		this.todayWeather = (CurrentObservation) map.get("today_whether");
		this.hourlyList = (List) map.get("24hour_whether");
		this.dailyList = (List) map.get("10day_whether");
		this.cityName = (String) map.get("weather_city");
		
		// The refresh spinner is stopped before the views are filled, so a failure inside
		// updateViews still leaves the pull gesture reset.
		if(refreshView != null && refreshView.isRefreshing()){
			refreshView.onRefreshComplete();
		}
		
		updateViews();
	}
	
	
	/**
	 * Plots the first six days' Celsius max/min on a shared vertical scale. Values are shifted so
	 * the lowest min sits at y=2, and the range adds a 2-unit margin top and bottom. Example:
	 * lowest min 3 and highest max 17 give valueShift -1 and max 18, so 17 plots at 16 and 3 at 2.
	 */
	private void drawTemperatureGraphs(){
		int maxTemp = getMaxTemp();
		int leastTemp = getLeastTemp();
		
		int valueShift = 2 - leastTemp;
		
		float max = maxTemp - leastTemp + 4;
		
		
		List maxTempPoints = new ArrayList();
		List minTempPoints = new ArrayList();
		List maxTempLabels = new ArrayList();
		List minTempLabels = new ArrayList();
		
		for(int i = 0; i < 6; i++){
			StatInfo item = (StatInfo) dailyList.get(i);
			
			TouchPoint point = new TouchPoint();
			// Points fall on odd x positions 1, 3, 5, 7, 9 and 11, one slot per day.
			point.x = 2*(i + 1) - 1;
			// Positions always use Celsius, and pointerId carries the raw Celsius value; only the
			// labels follow the chosen unit.
			point.y = item.maxCelsius + valueShift;
			point.pointerId = item.maxCelsius;
			maxTempPoints.add(point);
			if(useCelsius)
				maxTempLabels.add(String.valueOf(item.maxCelsius));
			else
				maxTempLabels.add(String.valueOf(item.maxFahrenheit));

			point = new TouchPoint();
			point.x = 2*(i + 1) - 1;
			point.y = item.minCelsius + valueShift;
			point.pointerId = item.minCelsius;
			minTempPoints.add(point);
			if(useCelsius)
				minTempLabels.add(String.valueOf(item.minCelsius));
			else
				minTempLabels.add(String.valueOf(item.minFahrenheit));
		}
		
		// The graph area is only made visible once both point lists exist.
		graphicLayout.setVisibility(View.VISIBLE);
		
		maxTempGraph.setData(maxTempPoints, max, maxTempLabels);
		minTempGraph.setData(minTempPoints, max, minTempLabels);
	}

	/**
	 * Highest maxCelsius across dailyList indices 0 to 5, the same span the graphs plot.
	 */
	public int getMaxTemp(){
		int maxTemp = ((StatInfo)dailyList.get(0)).maxCelsius;
		for(int i = 1; i < 6; i++){
			int temp = ((StatInfo)dailyList.get(i)).maxCelsius;
			if( temp > maxTemp){
				maxTemp = temp;
			}
		}
		return maxTemp;
	}
	
	/**
	 * Lowest minCelsius across dailyList indices 0 to 5; it anchors valueShift in
	 * drawTemperatureGraphs.
	 */
	public int getLeastTemp(){
		int leastTemp = ((StatInfo)dailyList.get(0)).minCelsius;
		for(int i = 1; i < 6; i++){
			int temp = ((StatInfo)dailyList.get(i)).minCelsius;
			if( temp < leastTemp){
				leastTemp = temp;
			}
		}
		return leastTemp;
	}
	
	
	LinearLayout adContainer;
	View adView;
	com.facebook.ads.NativeAd nativeAd;
	private com.facebook.ads.AdChoicesView adChoicesView;
	/**
	 * Starts at 0, so the first loadAdIfNeeded call always passes the interval check.
	 */
	private long lastAdTime = 0;
	
	
	
	// loads an ad at most every ten minutes, and only when a Facebook or Instagram app is installed
	public void loadAdIfNeeded(){
		if(CommonUtils.isPackageInstalled(getContext(), "com.facebook.katana") || CommonUtils.isPackageInstalled(getContext(), "com.facebook.lite") || CommonUtils.isPackageInstalled(getContext(), "com.instagram.android")){
			// 10 * 60 * 1000 is 600000 ms. The time is recorded when the request is made, whether
			// or not the ad loads.
			if(System.currentTimeMillis() - lastAdTime > 10 * 60 * 1000){
				loadNativeAd();
				lastAdTime = System.currentTimeMillis();
			}
		}
	}
	
	/**
	 * Because inflate is given adContainer as root, the ad layout is attached and the container
	 * itself is returned. adView is therefore the container, and bindNativeAd searches inside it.
	 */
	private void initAdContainer(){
		adContainer = (LinearLayout) this.findViewById(R.id.nativeAdContainer);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    adView = inflater.inflate(R.layout.facebook_common_native_ads, adContainer);
	}

	private void loadNativeAd(){
		// Each request replaces the nativeAd field, and the listener reads this field rather than
		// the object that was created here.
		nativeAd = new com.facebook.ads.NativeAd(getContext(), "YOUR_FACEBOOK_PLACEMENT_ID");

        nativeAd.setAdListener(new WeatherAdListener(this));

        // Request an ad.
        nativeAd.loadAd(com.facebook.ads.NativeAd.MediaCacheFlag.ALL);
	}

	/** The weather page's ad, bound into its container, which is shown. */
	static class WeatherAdListener extends PageAdListener {

		/**
		 * The listener reaches the layout's ad, view and container through this reference.
		 */
		final WeatherLayout owner;

		public WeatherAdListener(WeatherLayout owner) {
			super("weather");
			this.owner = owner;
		}

		/**
		 * Returns whatever ad the layout holds now, which can be a later request than the one this
		 * listener was attached to.
		 */
		@Override
		com.facebook.ads.NativeAd newest() {
			return owner.nativeAd;
		}

		/**
		 * Binds the layout's current ad into adView and only then reveals the container, so it
		 * never shows empty.
		 */
		@Override
		void show() {
			owner.bindNativeAd(owner.nativeAd, owner.adView);
			owner.adContainer.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Fills the ad's text and call-to-action, and sizes the cover image to the screen width minus
	 * 16dp while keeping its aspect ratio, capped at a third of the screen height. It then
	 * attaches the AdChoices badge and registers the ad view for clicks.
	 */
	public void bindNativeAd(com.facebook.ads.NativeAd ad, View adView){
		TextView nativeAdTitle = (TextView) adView.findViewById(R.id.nativeAdTitle);
		TextView nativeAdBody = (TextView) adView.findViewById(R.id.nativeAdBody);
		com.facebook.ads.MediaView nativeAdMedia = (com.facebook.ads.MediaView) adView.findViewById(R.id.nativeAdMedia);
		Button nativeAdCallToAction = (Button) adView.findViewById(R.id.nativeAdCallToAction);
		RelativeLayout layout = (RelativeLayout) adView.findViewById(R.id.layout_fb_image);
		
		// Setting the Text
		
		nativeAdCallToAction.setText(ad.getAdCallToAction());
		nativeAdCallToAction.setVisibility(View.VISIBLE);
		nativeAdTitle.setText(ad.getAdTitle());
		nativeAdBody.setText(ad.getAdBody());
		
		com.facebook.ads.NativeAd.Image adCoverImage = ad.getAdCoverImage();
		
		int w = adCoverImage.getWidth();
		int h = adCoverImage.getHeight();
		
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		
		int width = dm.widthPixels - CommonUtils.dpToPx(getContext(), 16);
		int maxHeight = dm.heightPixels/3;
		// Example: a 1080x1920 screen at 3x density gives width 1032 and a 640 cap. A 1200x628
		// cover scales to 1032/1200*628 = 540, which stays under the cap.
		int height = Math.min((int)(((double)width)/w*h), maxHeight);
		
		nativeAdMedia.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
		
		nativeAdMedia.setNativeAd(ad);
		
		// The badge is created and added only on the first bind; later binds keep that same view.
		if(adChoicesView == null){
			adChoicesView = new com.facebook.ads.AdChoicesView(getContext(), ad, true);
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(CommonUtils.dpToPx(getContext(), 24), CommonUtils.dpToPx(getContext(), 24));
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			
			layout.addView(adChoicesView, params);
		}
		
		// Registering the whole ad view makes clicks anywhere in it count for this ad.
		ad.registerViewForInteraction(adView);
	}
	
	/**
	 * Uses only the first comma-separated entry and always the day icon. A key missing from
	 * dayIconIds gives null, which throws when unboxed to int.
	 */
	public int iconForCode(String code){
		String[] weatherStrs = code.split(",");
		String[] weather = weatherStrs[0].split(":");
		
		return WeatherIconMap.dayIconIds.get(weather[2]);
	}
	
	/**
	 * Acts only while a pull-to-refresh is running; an error reported at any other time is
	 * ignored.
	 */
	public void showError(int errorCode){
		if(refreshView != null && refreshView.isRefreshing()){
			refreshView.onRefreshComplete();
			updateTimeText.setText(timeFormat.format(System.currentTimeMillis()));
			
			// Codes 996, 997 and 998 pick the location, no-data and timeout messages; any other
			// code shows the generic connection error.
			if(996 == errorCode){
				Toast.makeText(service, R.string.error_location_fail, Toast.LENGTH_LONG).show();
			}else if(997 == errorCode){
				Toast.makeText(service, R.string.error_no_data, Toast.LENGTH_LONG).show();
			}else if (998 == errorCode){
				Toast.makeText(service, R.string.connection_time_out, Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(service, R.string.connection_error, Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Needs initViews to have run for windmillImage. With no observation yet, it does nothing.
	 */
	public void startWindmillAnimation(){
		if(todayWeather != null){
			Animation anim = AnimationUtils.loadAnimation(service, R.anim.windmill_repeat);
			anim.setInterpolator(new LinearInterpolator());	
			windmillImage.startAnimation(anim);
		}
	}

	/**
	 * Fades the blurred lock wallpaper in behind this page while the pager moves to or from it.
	 * level is the page offset mapped to -1..0 (1 while resting on the main page): clear at both
	 * ends, fully blurred half-way.
	 */
	public void BlurDrawable(float level) {
		Bitmap blurred = service.backgroundHolder == null ? null : service.backgroundHolder.mBlurBgImage;
		if (blurred == null) {
			return;
		}
		// The bitmap is set only when the background is not already a BitmapDrawable, so later
		// calls keep the first blurred image and only change its alpha.
		if (!(getBackground() instanceof BitmapDrawable)) {
			setBackground(new BitmapDrawable(getResources(), blurred));
		}
		// Alpha is 255*(1-|2*level+1|), floored at 0. Level -0.5 gives 255, level -0.25 gives 127,
		// and levels -1, 0 and 1 give 0.
		getBackground().setAlpha((int) (255 * Math.max(0f, 1f - Math.abs(2 * level + 1))));
	}
}
