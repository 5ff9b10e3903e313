package com.fentedex.ezlocker.devicecompat;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.CalendarContract;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;

import com.fentedex.ezlocker.base.model.bean.CurrentObservation;
import com.fentedex.ezlocker.base.model.bean.RecordInfo;
import com.fentedex.ezlocker.base.util.AppImageUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Small helpers the screens and the lock screen share: sizes, dates, installed apps, the Google
 * account, e-mail checks, the day's calendar events and the night period of the weather.
 */
public class CommonUtils {

    public static int dpToPx(Context context, int dp) {
        return AppImageUtils.dpToPx(dp, context.getResources());
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * The height of the window the panel lies in, which its positions are measured against (the
     * under panel is shorter than the window); before the first layout the screen height stands in.
     */
    public static int getViewHeight(Context context, View view) {
        int height = view.getRootView().getHeight();
        return height > 0 ? height : AppImageUtils.getScreenHeight(context);
    }

    /**
     * "yyyy-MM-dd", the form the shown-dates are stored in.
     */
    public static String getTodayDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public static String getDayOfMonth() {
        return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    public static int getDayOfYear() {
        return Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean hasInstalledApp(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }

    /**
     * Null when the package is not installed.
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The package name itself when the package is not installed.
     */
    public static String getAppLabel(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    /**
     * The icon of the app that posted the notification, drawn into a bitmap; null when the app is
     * gone.
     */
    public static Bitmap getNotificationIcon(Context context, StatusBarNotification sbn) {
        Drawable icon = getAppIcon(context, sbn.getPackageName());
        if (icon == null) {
            return null;
        }
        int width = Math.max(1, icon.getIntrinsicWidth());
        int height = Math.max(1, icon.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, width, height);
        icon.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The first Google account on the device, or null when there is none or it may not be read.
     */
    public static String getGoogleAccountEmail(Context context) {
        try {
            Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
            return accounts.length > 0 ? accounts[0].name : null;
        } catch (SecurityException e) {
            return null;
        }
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static List<RecordInfo> getTodayEvents(Context context) {
        return getEvents(context, 0);
    }

    public static List<RecordInfo> getTomorrowEvents(Context context) {
        return getEvents(context, 1);
    }

    /**
     * The calendar events of one day (0 today, 1 tomorrow), by start time: path holds the event
     * id, name the title, url the location, createdTime and updatedTime the start and end, and
     * enabled whether it lasts all day. Empty when the calendar can't be read.
     */
    private static List<RecordInfo> getEvents(Context context, int dayOffset) {
        List<RecordInfo> events = new ArrayList<RecordInfo>();
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, dayOffset);
        long begin = day.getTimeInMillis();
        day.add(Calendar.DAY_OF_MONTH, 1);
        long end = day.getTimeInMillis();

        Uri.Builder uri = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(uri, begin);
        ContentUris.appendId(uri, end);
        String[] projection = {CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.TITLE,
                CalendarContract.Instances.EVENT_LOCATION, CalendarContract.Instances.BEGIN,
                CalendarContract.Instances.END, CalendarContract.Instances.ALL_DAY};
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            cursor = resolver.query(uri.build(), projection, null, null, CalendarContract.Instances.BEGIN + " ASC");
            while (cursor != null && cursor.moveToNext()) {
                RecordInfo info = new RecordInfo();
                info.path = String.valueOf(cursor.getLong(0));
                info.name = cursor.getString(1);
                info.url = cursor.getString(2);
                info.createdTime = cursor.getLong(3);
                info.updatedTime = cursor.getLong(4);
                info.enabled = cursor.getInt(5) != 0;
                events.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return events;
    }

    /**
     * True at night: before today's sunrise, or after sunset and before the next sunrise. False
     * when the times can't be read.
     */
    public static boolean isWithinValidPeriod(CurrentObservation observation) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            long now = System.currentTimeMillis();
            long sunrise = format.parse(observation.sunrise).getTime();
            long sunset = format.parse(observation.sunset).getTime();
            long nextSunrise = format.parse(observation.nextSunrise).getTime();
            return now < sunrise || (now >= sunset && now < nextSunrise);
        } catch (Exception e) {
            return false;
        }
    }
}
