package com.fentedex.ezlocker.devicecompat;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentedex.ezlocker.base.util.SettingsPrefs;

/**
 * Reads the locker settings and collects changes to them, which save() writes in one commit.
 */
public class PrefsHelper {
    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public PrefsHelper(Context context) {
        prefs = SettingsPrefs.getLockerSettings(context);
    }

    /**
     * Returns null when the key has no value.
     */
    public String getString(String key) {
        return prefs.getString(key, null);
    }

    /**
     * Integers and booleans keep their type; any other value is stored as its string.
     */
    public void putValue(String key, Object value) {
        if (editor == null) {
            editor = prefs.edit();
        }
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
    }

    public void save() {
        if (editor != null) {
            editor.commit();
            editor = null;
        }
    }
}
