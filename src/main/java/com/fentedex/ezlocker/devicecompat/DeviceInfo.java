package com.fentedex.ezlocker.devicecompat;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * The device's model and id, as the daily statistics post sends them.
 */
public class DeviceInfo {

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * The system's per-device id (ANDROID_ID); "" when the system has none.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }
}
