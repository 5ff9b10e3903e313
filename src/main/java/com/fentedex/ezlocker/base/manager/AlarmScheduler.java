/*
 * Keeps one process-wide scheduler that registers a receiver on the service and drives a repeating
 * wake-up alarm for the base alarm action. Construction registers the receiver and books a first
 * alarm after NEXT_CHECK_DELAY. Each time the alarm fires, AlarmReceiver calls
 * sendCalendarBroadcast when allowed and then reschedule, which books the next alarm after
 * LONG_CHECK_DELAY. Both bookings build the PendingIntent from the same action and request code
 * 10, so AlarmManager replaces the pending alarm instead of adding a second one.
 */
package com.fentedex.ezlocker.base.manager;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.fentedex.ezlocker.base.service.EZRemoteService;
import com.fentedex.ezlocker.base.util.CalendarUtil;
import com.fentedex.ezlocker.base.util.WeatherIconMap;

public class AlarmScheduler {
	private static AlarmScheduler instance = null;

	private EZRemoteService service;
	private AlarmReceiver alarmReceiver = null;
	AlarmManager alarmManager = null;

	private AlarmScheduler(EZRemoteService _service) {
		service = _service;
		init();
	}

	/**
	 * Once an instance exists, this returns it and ignores the argument. Only after stop clears
	 * the field does a call build a new scheduler and register a new receiver.
	 */
	public static AlarmScheduler getInstance(EZRemoteService _service) {
		if (instance != null) {
			return instance;
		} else {
			instance = new AlarmScheduler(_service);
			return instance;
		}
	}

	private void registerReceiver() {
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("com.fentedex.ezlocker.action.base.alarm");
		alarmReceiver = new AlarmReceiver(this);
		service.registerReceiver(alarmReceiver, localIntentFilter);
	}

	private void init() {
		registerReceiver();
		// schedule alarm
		alarmManager = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent("com.fentedex.ezlocker.action.base.alarm");
		PendingIntent alarmIntent = PendingIntent.getBroadcast(service, 10, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		scheduleNextCheck(alarmManager, alarmIntent, 10);
	}

	public static void scheduleNextCheck(AlarmManager alarmManager, PendingIntent alarmIntent, int requestCode) {
		// From KitKat on, plain set may be deferred and batched, so setExact is used to keep the
		// time; older releases already treat set as exact.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setExactAlarm(alarmManager, System.currentTimeMillis() + WeatherIconMap.NEXT_CHECK_DELAY, alarmIntent, requestCode);
		} else {
			setInexactAlarm(alarmManager, System.currentTimeMillis() + WeatherIconMap.NEXT_CHECK_DELAY, alarmIntent, requestCode);
		}
	}

	public static void scheduleLongCheck(AlarmManager alarmManager, PendingIntent alarmIntent, int requestCode) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setExactAlarm(alarmManager, System.currentTimeMillis() + WeatherIconMap.LONG_CHECK_DELAY, alarmIntent, requestCode);
		} else {
			setInexactAlarm(alarmManager, System.currentTimeMillis() + WeatherIconMap.LONG_CHECK_DELAY, alarmIntent, requestCode);
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static void setExactAlarm(AlarmManager alarmManager, long timestamp, PendingIntent alarmIntent, int requestCode) {
		alarmManager.setExact(AlarmManager.RTC_WAKEUP, timestamp, alarmIntent);
	}

	public static void setInexactAlarm(AlarmManager alarmManager, long timestamp, PendingIntent alarmIntent, int requestCode) {
		alarmManager.set(AlarmManager.RTC_WAKEUP, timestamp, alarmIntent);
	}

	public void reschedule() {
		Intent intent = new Intent("com.fentedex.ezlocker.action.base.alarm");
		PendingIntent alarmIntent = PendingIntent.getBroadcast(service, 10, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		scheduleLongCheck(alarmManager, alarmIntent, 10);
	}

	/**
	 * The singleton is cleared before unregistering, so a later getInstance starts afresh even if
	 * unregisterReceiver throws and only logs here.
	 */
	public void stop() {
		instance = null;
		try {
			service.unregisterReceiver(alarmReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendCalendarBroadcast() {
		// The broadcast goes out only when CalendarUtil finds a calendar; otherwise nothing is
		// sent.
		if (CalendarUtil.findCalendar(service) != null) {
			Intent calendarIntent = new Intent("action_new_calendar");
			service.sendBroadcast(calendarIntent);
		}
	}
}
