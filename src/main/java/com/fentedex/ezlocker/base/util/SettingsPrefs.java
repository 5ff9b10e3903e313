package com.fentedex.ezlocker.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's two SharedPreferences files: the local one the screens keep for themselves, and the
 * locker one behind AppSettings (EZRemoteService), which the lock screen also reads directly.
 */
public class SettingsPrefs {

    public static SharedPreferences getLocalSettings(Context context) {
        return context.getSharedPreferences("local_settings", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getLockerSettings(Context context) {
        return context.getSharedPreferences("locker_settings", Context.MODE_PRIVATE);
    }

    /**
     * The lock screen's own values live in the locker file.
     */
    public static SharedPreferences getLockSettings(Context context) {
        return getLockerSettings(context);
    }
}
