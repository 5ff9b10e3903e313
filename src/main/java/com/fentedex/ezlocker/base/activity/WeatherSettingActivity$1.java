package com.fentedex.ezlocker.base.activity;

import com.fentedex.ezlocker.R;

class WeatherSettingActivity$1 implements IndexCallback {
	final WeatherSettingActivity activity;

	WeatherSettingActivity$1(WeatherSettingActivity owner) {
		activity = owner;
	}

	@Override
	public void onIndexChanged(int i) {
		// i is a string resource id. Only R.string.celsius means Celsius; any other id means
		// Fahrenheit.
		activity.temperatureUnitsText.setText(i);
		if (i == R.string.celsius)
			activity.celsius = true;
		else
			activity.celsius = false;
		try {
			activity.service.setCelsius(activity.celsius);
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.temperatureDialog.dismiss();
	}
}
