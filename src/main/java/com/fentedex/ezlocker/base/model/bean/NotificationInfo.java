/*
 * Plain holder for one notification's title, text, icon, tap intent and source package, plus its
 * ongoing and clearable flags; all fields are public, with no logic.
 */
package com.fentedex.ezlocker.base.model.bean;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.service.notification.StatusBarNotification;

import java.io.Serializable;

public class NotificationInfo implements Serializable {

	public String title;
	public String text;
	public Bitmap icon;
	public PendingIntent contentIntent;
	public String packageName;
	public StatusBarNotification statusBarNotification;
	public boolean ongoing;
	public boolean clearable;

}
