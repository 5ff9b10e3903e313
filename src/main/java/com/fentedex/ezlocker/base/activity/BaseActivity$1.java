package com.fentedex.ezlocker.base.activity;

import android.os.SystemClock;

import com.fentedex.ezlocker.base.util.SettingsPrefs;

class BaseActivity$1 implements Runnable {
	final BaseActivity activity;

	BaseActivity$1(BaseActivity owner) {
		activity = owner;
	}

	@Override
	public void run() {
		// When "used_day_base" is 0 or unset, this waits 15 seconds before calling access$2400.
		// SystemClock.sleep blocks the running thread.
		if (SettingsPrefs.getLocalSettings(activity).getInt("used_day_base", 0) == 0)
			SystemClock.sleep(15000L);
		BaseActivity.access$2400(activity);
	}
}
