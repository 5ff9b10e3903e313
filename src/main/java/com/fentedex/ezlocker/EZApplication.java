package com.fentedex.ezlocker;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.fentedex.ezlocker.fontutil.IconTypefaceHolder;

/**
 * The app's process-wide state: the icon font every FontIconDrawable draws with, the analytics
 * tracker of the screens, and two preference files of the UI.
 */
public class EZApplication extends Application {

    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        IconTypefaceHolder.loadTypeface(getAssets(), "fonts/iconfont.ttf");
    }

    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
        }
        return tracker;
    }

    /**
     * The guide's own choices ("isGuidecheck").
     */
    public SharedPreferences getAppSettings() {
        return getSharedPreferences("app_settings", MODE_PRIVATE);
    }

    /**
     * The notification tab's choices ("ischecktype", "notification_ischeck").
     */
    @SuppressWarnings("deprecation")
    public SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    /**
     * Opens the system's details page of the package; its result comes back under requestCode.
     */
    public static void showInstalledAppDetails(Activity activity, String packageName, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null));
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openAppDetailsSettings(Activity activity, String packageName, int requestCode) {
        showInstalledAppDetails(activity, packageName, requestCode);
    }
}
