package com.fentedex.ezlocker.base.activity;

import android.location.Address;

import com.fentedex.ezlocker.base.manager.ResultCallback;

class WeatherSettingActivity$4 implements ResultCallback {
	final WeatherSettingActivity activity;

	WeatherSettingActivity$4(WeatherSettingActivity owner) {
		activity = owner;
	}

	@Override
	public void onFailure(int i, String s) {
	}

	@Override
	public void onSuccess(Object obj) {
		Address address = (Address) obj;
		applyAddress(address);
	}

	public void applyAddress(Address address) {
		// If getLocality is null, autoCity stays empty and the next toggle requests a location
		// again.
		activity.autoCity = address.getLocality();
		activity.cityNameText.setText(address.getLocality());
	}
}
