/*
 * Handles the base alarm action broadcast: it sends the calendar broadcast only when calendar
 * reading is permitted, then books the next alarm through the shared AlarmScheduler.
 */
package com.fentedex.ezlocker.base.manager;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentedex.ezlocker.base.util.AppImageUtils;

class AlarmReceiver extends BroadcastReceiver {
	final AlarmScheduler scheduler;

	AlarmReceiver(AlarmScheduler _scheduler) {
		scheduler = _scheduler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.fentedex.ezlocker.action.base.alarm")) {
			if (AppImageUtils.hasPermission(context, Manifest.permission.READ_CALENDAR))
				scheduler.sendCalendarBroadcast();
			// Runs whether or not the permission is held, so each firing books the next one and
			// the alarm chain keeps going.
			scheduler.reschedule();
		}
	}
}
