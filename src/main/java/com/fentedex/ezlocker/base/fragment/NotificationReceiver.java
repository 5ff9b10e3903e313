/*
 * Dispatches broadcasts by action into fields on the owning HeadLineLockView and then calls its
 * show or update methods. A new-post action reads the latest notification from its remoteService
 * and sorts it into a phone headline, a message headline or the general notifications list, while
 * a last-delete action drops the matching entry from that list. Time-tick, calendar and
 * battery-changed actions refresh the clock and date text, the calendar headline and the battery
 * level. Each branch reads the view's fields directly, so those must be set by the time a matching
 * broadcast arrives.
 */
package com.fentedex.ezlocker.base.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.service.notification.StatusBarNotification;

import com.fentedex.ezlocker.base.model.bean.HeadLineBean;
import com.fentedex.ezlocker.base.util.CalendarUtil;
import com.fentedex.ezlocker.devicecompat.ScreenTimeoutHelper;

import java.util.Date;

class NotificationReceiver extends BroadcastReceiver {
    final HeadLineLockView fragment;

    NotificationReceiver(HeadLineLockView fragment) {
        this.fragment = fragment;
    }

    @SuppressLint({"NewApi"})
    public void onReceive(Context context, Intent intent) {
        // The new-post action is tested first by negation: every other action falls through the
        // else-if chain below, and an action matching none of them is ignored.
        if (!intent.getAction().equals("com.fentedex.ezlocker.ACTION_NEWPOST_NOTIFICATION")) {
            if (intent.getAction().equals("com.fentedex.ezlocker.ACTION_LASTDELETE_NOTIFICATION")) {
                try {
                    // Any failure in the lookup or the loop, including a null result once
                    // dereferenced, is caught below and leaves the list as it was; with no match
                    // nothing is removed.
                    StatusBarNotification lastDeletedNotification = this.fragment.remoteService.getLastRemovedNotification();
                    // Only the first entry with the same package and id is removed, and the loop stops there.
                    for (int i = 0; i < this.fragment.notifications.size(); i++) {
                        if (((StatusBarNotification) this.fragment.notifications.get(i)).getId() == lastDeletedNotification.getId()
                                && ((StatusBarNotification) this.fragment.notifications.get(i)).getPackageName().equals(lastDeletedNotification.getPackageName())) {
                            this.fragment.notifications.remove(i);
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                // Both texts are rebuilt from a fresh Date on each tick; the two formats decide
                // what each one shows.
                this.fragment.timeText.setText(this.fragment.clockFormat.format(new Date()));
                this.fragment.dateText.setText(this.fragment.dateFormat.format(new Date()));
            } else if (intent.getAction().equals("action_new_calendar")) {
                // The headline is fetched again through the lock service before showCalendarRemind
                // runs, so that method sees the new value.
                this.fragment.calendarHeadLine = CalendarUtil.getCalendarHeadLine(this.fragment.lockService);
                this.fragment.showCalendarRemind();
            } else if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                // Level becomes a whole percentage by integer division: level 45 on scale 50 gives
                // 45 * 100 / 50 = 90, and level 7 on scale 9 gives 700 / 9 = 77, truncated. A
                // missing level reads as 0 and a missing scale as 100.
                this.fragment.updateBattery(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100));
            }
        } else {
            try {
                // If the lookup throws, or returns null and the next line dereferences it, the
                // catch below swallows it and no list, headline or screen change happens.
                StatusBarNotification newNotification = this.fragment.remoteService.getLatestNotification();
                // Telecom-package notifications replace the single phone slot rather than joining
                // the list; title and text come from the android.title and android.text extras,
                // which read as null when absent.
                if (newNotification.getPackageName().equalsIgnoreCase("com.android.server.telecom")) {
                    this.fragment.phoneNotification = newNotification;
                    this.fragment.phoneHeadLine = new HeadLineBean();
                    this.fragment.phoneHeadLine.title = newNotification.getNotification().extras.getString("android.title");
                    this.fragment.phoneHeadLine.content = newNotification.getNotification().extras.getString("android.text");
                    this.fragment.showPhoneRemind();
                } else if (newNotification.getPackageName().equalsIgnoreCase("com.android.contacts") || newNotification.getPackageName().equalsIgnoreCase("com.android.mms")) {
                    this.fragment.msgNotification = newNotification;
                    this.fragment.msgHeadLine = new HeadLineBean();
                    this.fragment.msgHeadLine.title = newNotification.getNotification().extras.getString("android.title");
                    this.fragment.msgHeadLine.content = newNotification.getNotification().extras.getString("android.text");
                    this.fragment.showMsgRemind();
                } else {
                    // An older entry with the same package and id is dropped first, so the list holds one
                    // entry per package and id. The newest notification always goes at the end.
                    for (int i = 0; i < this.fragment.notifications.size(); i++) {
                        if (((StatusBarNotification) this.fragment.notifications.get(i)).getId() == newNotification.getId()
                                && ((StatusBarNotification) this.fragment.notifications.get(i)).getPackageName().equals(newNotification.getPackageName())) {
                            this.fragment.notifications.remove(i);
                            break;
                        }
                    }
                    this.fragment.notifications.add(newNotification);
                    this.fragment.showNotificationRemind();
                }
                // Reached after all three branches, so phone and message notifications also keep
                // the screen on when autoLightEnabled is set.
                if (this.fragment.autoLightEnabled) {
                    ScreenTimeoutHelper.keepScreenOn(this.fragment.lockService, 5000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
