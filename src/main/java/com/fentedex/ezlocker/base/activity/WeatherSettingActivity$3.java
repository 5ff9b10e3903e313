package com.fentedex.ezlocker.base.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.fentedex.ezlocker.LockerRemoteServiceStub;
import com.fentedex.ezlocker.R;

class WeatherSettingActivity$3 implements ServiceConnection {
	final WeatherSettingActivity activity;

	WeatherSettingActivity$3(WeatherSettingActivity owner) {
		activity = owner;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		// Loads every stored setting into the UI. If one call throws, the remaining settings are
		// not loaded.
		activity.service = LockerRemoteServiceStub.asInterface(binder);
		try {
			activity.remindOn = activity.service.isWeatherRemindEnabled();
			if (!activity.remindOn)
				activity.remindText.setBackgroundResource(R.drawable.setting_off);
			else
				activity.remindText.setBackgroundResource(R.drawable.setting_on);
			activity.celsius = activity.service.isCelsius();
			if (activity.celsius)
				activity.temperatureUnitsText.setText(R.string.celsius);
			else
				activity.temperatureUnitsText.setText(R.string.fahrenheit);
			// The stored wind unit is used directly as a string resource id.
			activity.windUnit = activity.service.getWindUnit();
			activity.windUnitsText.setText(activity.windUnit);
			activity.autoPositionOn = activity.service.isAutoLocationEnabled();
			if (activity.autoPositionOn)
				activity.autoPositionSwitch.setBackgroundResource(R.drawable.setting_on);
			else
				activity.autoPositionSwitch.setBackgroundResource(R.drawable.setting_off);
			if (!activity.autoPositionOn) {
				String city = activity.service.getCity();
				if (!TextUtils.isEmpty(city)) {
					// The stored city is comma separated, and the first part is shown. For
					// example, ",Paris" shows "Paris" because the first part is empty.
					String[] parts = city.split(",");
					activity.cityNameText.setText(TextUtils.isEmpty(parts[0]) ? parts[1] : parts[0]);
				}
			} else {
				activity.cityNameText.setText(R.string.get_location);
				// With automatic location on, locationCallback fills in the name later.
				activity.locationHelper.requestAddress(activity.locationCallback);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.service = null;
	}
}
