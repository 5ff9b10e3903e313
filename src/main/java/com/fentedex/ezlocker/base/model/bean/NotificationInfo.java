package com.fentedex.ezlocker.base.model.bean;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.service.notification.StatusBarNotification;

import java.io.Serializable;

/**
 * Holds one notification's display fields and the StatusBarNotification they were taken from.
 */
public class NotificationInfo implements Serializable {

	public String packageName;
	public String title;
	public Bitmap icon;
	public PendingIntent contentIntent;
	public String tickerText;
	public StatusBarNotification statusBarNotification;
	public boolean ongoing;
	public boolean clearable;

}
