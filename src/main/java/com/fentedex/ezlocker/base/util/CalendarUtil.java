package com.fentedex.ezlocker.base.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.model.bean.HeadLineBean;
import com.fentedex.ezlocker.base.model.bean.RecordInfo;
import com.fentedex.ezlocker.devicecompat.CommonUtils;
import com.fentedex.ezlocker.devicecompat.DeviceUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The lock screen's headlines that come from the device: the next calendar event of the day, the
 * unprotected-phone warning and the intruder-photo note for the safety email. Each is null when
 * there is nothing to show.
 */
public class CalendarUtil {

    /**
     * Today's first event that has not ended; data is its RecordInfo.
     */
    public static HeadLineBean getCalendarHeadLine(Context context) {
        long now = System.currentTimeMillis();
        List<RecordInfo> events = CommonUtils.getTodayEvents(context);
        for (RecordInfo event : events) {
            if (event.updatedTime > now) {
                HeadLineBean headLine = new HeadLineBean();
                headLine.title = event.name;
                if (event.enabled) {
                    headLine.content = event.url;
                } else {
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                    headLine.content = format.format(new Date(event.createdTime)) + " - "
                            + format.format(new Date(event.updatedTime))
                            + (TextUtils.isEmpty(event.url) ? "" : "  " + event.url);
                }
                headLine.data = event;
                return headLine;
            }
        }
        return null;
    }

    /**
     * Type 0 (its click opens the security settings) while the phone has no screen lock of its own.
     */
    public static HeadLineBean getSecurityHeadLine(Context context) {
        if (DeviceUtils.hasSecureKeyguard(context)) {
            return null;
        }
        HeadLineBean headLine = new HeadLineBean();
        headLine.type = 0;
        headLine.title = context.getString(R.string.headline_security_title_warning);
        headLine.content = context.getString(R.string.headline_security_content_warning);
        return headLine;
    }

    /**
     * Type 1 (its click opens the mail app) on a day an intruder photo was taken while a safety
     * email is set, since the photo goes to that address.
     */
    public static HeadLineBean getSafeEmailHeadLine(Context context) {
        String email = SettingsPrefs.getLockerSettings(context).getString("intruder_email", null);
        File[] photos = new File(AppImageUtils.getSelfieDir(context)).listFiles();
        if (TextUtils.isEmpty(email) || photos == null) {
            return null;
        }
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        for (File photo : photos) {
            if (photo.lastModified() >= today.getTimeInMillis()) {
                HeadLineBean headLine = new HeadLineBean();
                headLine.type = 1;
                headLine.title = context.getString(R.string.headline_security_title_safe_email);
                headLine.content = context.getString(R.string.headline_security_content_intruder_photo, email);
                return headLine;
            }
        }
        return null;
    }

    /**
     * The id of the device's first calendar, or null when it has none or it can't be read.
     */
    public static Object findCalendar(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                    new String[]{CalendarContract.Calendars._ID}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
