/*
 * Static helpers that read and write device settings through Android system services and the
 * system settings provider: Wi-Fi, screen brightness and its mode, Bluetooth, ringer and
 * vibration, and auto-rotation. Each call looks up its service or content resolver afresh, so
 * nothing is kept between calls. The ringer pair works together: setRingerMode writes
 * "vibrate_when_ringing", which isVibrateEnabled reads back in normal mode on API 16 and later.
 * Only the brightness-mode reader and the brightness writer catch their own exceptions and show a
 * toast; the other writers let exceptions reach the caller.
 */
package com.fentedex.ezlocker.base.util;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.fentedex.ezlocker.R;

public class DeviceSettings {

	public static void setWifiEnabled(Context mContext, boolean enabled) {
		WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		wifiManager.setWifiEnabled(enabled);
	}

	/**
	 * Returns the raw WifiManager state constant, so callers compare against the WIFI_STATE_*
	 * values rather than a boolean.
	 */
	public static int getWifiState(Context mContext) {
		WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getWifiState();

	}
	
	/**
	 * getInt without a default throws when the mode setting is absent; that case, like any other
	 * exception, yields false and shows a toast.
	 */
	public static boolean isAutoBrightness(Context context) {
		boolean automicBrightness = false;
		ContentResolver aContentResolver = context.getContentResolver();
		try {
			automicBrightness = Settings.System.getInt(aContentResolver,
					Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC ? true : false;
		} catch (Exception e) {
			automicBrightness = false;
			Toast.makeText(context, R.string.brightness_tip2, Toast.LENGTH_SHORT).show();

		}
		
		return automicBrightness;
	}
	
	/**
	 * The value is written as given with no range check; if the write throws, for example without
	 * the permission to change system settings, the error is logged and a toast shown instead of
	 * propagating.
	 */
	public static void setBrightness(Context context, int value) {
		try {
		    Settings.System.putInt(context.getContentResolver(),  Settings.System.SCREEN_BRIGHTNESS,  value);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, R.string.brightness_tip1, Toast.LENGTH_SHORT).show();
		}
	}
	
	
	 public static int getBrightness(Context context){
	       
	       // -1 is returned when the setting is absent, so callers can tell it apart from a real
	       // brightness level.
	       return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
	 }
	 
	 /**
	  * No try here, unlike setBrightness, so a failed write throws to the caller.
	  */
	 public static void disableAutoBrightness(Context context) {
		 Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	 }
	 
	 public static void enableAutoBrightness(Context context) {
		 Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				 Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
	 }

	 
	 	/**
	 	 * Does nothing on a device with no Bluetooth adapter, where getDefaultAdapter returns
	 	 * null.
	 	 */
	 	public static void setBluetoothEnabled(boolean enabled) {
			BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (mBluetoothAdapter != null) {
				if (!enabled) {
					mBluetoothAdapter.disable();
				} else {
					mBluetoothAdapter.enable();
				}
			}
		}
	 	
		/**
		 * A device without an adapter reports false, the same as a disabled one.
		 */
		public static boolean isBluetoothEnabled() {
			BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (mBluetoothAdapter != null) {
				return mBluetoothAdapter.isEnabled();
			}
			
			return false;
		}
	 	
		public static boolean isRingerNormal(Context context) {
			AudioManager aManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			int delValue = aManager.getRingerMode();
			// Only normal mode counts; vibrate and silent both give false.
			if (AudioManager.RINGER_MODE_NORMAL == delValue) {
				return true;
			}
			return false;
		}

		// Ringer on keeps the normal mode and stores whether it also vibrates;
		// ringer off falls back to vibrate-only or silent.
		public static void setRingerMode(Context context, boolean isRinger, boolean isVibrate) {
			AudioManager aManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			if (isVibrate) {
				if (isRinger) {
					aManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					// The vibrate flag is written only in the two normal-mode branches; vibrate
					// and silent modes leave it as it was, and isVibrateEnabled ignores it in
					// those modes.
					Settings.System.putInt(context.getContentResolver(), "vibrate_when_ringing", 1);
				} else {
					aManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
				}
			} else {
				if (isRinger) {
					aManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					Settings.System.putInt(context.getContentResolver(), "vibrate_when_ringing", 0);
				} else {
					aManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				}
			}
		}

		public static boolean isVibrateEnabled(Context context) {
			boolean isVibrate = false;
			AudioManager aManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			// Before API 16 the answer comes from the ringer vibrate setting; from 16 on it is
			// derived from the ringer mode and the stored flag.
			if (Build.VERSION.SDK_INT < 16) {
				isVibrate = aManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == AudioManager.VIBRATE_SETTING_ON ? true : false;
			} else {
				switch (aManager.getRingerMode()) {
				case AudioManager.RINGER_MODE_SILENT:
					isVibrate = false;
					break;
				case AudioManager.RINGER_MODE_VIBRATE:
					isVibrate = true;
					break;
				case AudioManager.RINGER_MODE_NORMAL:
					// Normal mode with the flag at 1 gives true; 0, a missing flag (default 0), or
					// any other value leaves the result false.
					if (Settings.System.getInt(context.getContentResolver(), "vibrate_when_ringing", 0) == 1) {
						isVibrate = true;
					} else if (Settings.System.getInt(context.getContentResolver(), "vibrate_when_ringing", 0) == 0) {
						isVibrate = false;
					}
					break;
				}

			}
			return isVibrate;
		}


	public static boolean isAutoRotationEnabled(Context context) {
		ContentResolver resolver = context.getContentResolver();
		// A missing setting defaults to 0 and reads as disabled.
		return Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
	}

	/**
	 * The value is stored raw; isAutoRotationEnabled treats only 1 as enabled, so any other value
	 * reads back as disabled.
	 */
	public static void setAutoRotation(Context context, int value) {
		Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, value);
	}
}
