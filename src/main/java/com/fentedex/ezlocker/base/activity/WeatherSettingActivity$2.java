package com.fentedex.ezlocker.base.activity;

class WeatherSettingActivity$2 implements IndexCallback {
	final WeatherSettingActivity activity;

	WeatherSettingActivity$2(WeatherSettingActivity owner) {
		activity = owner;
	}

	@Override
	public void onIndexChanged(int i) {
		activity.windUnitsText.setText(i);
		// The resource id itself is stored and sent to the service as the wind unit.
		activity.windUnit = i;
		try {
			activity.service.setWindUnit(activity.windUnit);
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.windDialog.dismiss();
	}
}
