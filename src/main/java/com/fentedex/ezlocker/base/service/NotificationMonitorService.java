package com.fentedex.ezlocker.base.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import com.fentedex.ezlocker.DataRemoteService;
import com.fentedex.ezlocker.LockerRemoteServiceStub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("NewApi")
public class NotificationMonitorService extends NotificationListenerService {
    private NotificationActionReceiver notificationReceiver = new NotificationActionReceiver(this);
    DataRemoteService remoteService = null;
    boolean remoteBound = false;


    /**
     * Rebuilt by filterNotifications and sorted newest first.
     */
    public static List notificationList = new ArrayList();

    /**
     * Package names are matched as whole names, ignoring case.
     */
    private final String ignoredPackages = "android,com.android.providers.contacts,com.miui.securitycenter,com.miui.home,com.miui.gallery,com.android.systemui";

    public static StatusBarNotification latestPostedNotification;
    public static StatusBarNotification latestRemovedNotification;

    ServiceConnection remoteConnection;

    public void onCreate() {
	super.onCreate();

	bindRemoteService();

	IntentFilter filter = new IntentFilter();
	filter.addAction("com.fentedex.ezlocker.ACTION_LIST_NOTIFICATION");
	filter.addAction("com.fentedex.ezlocker.ACTION_DELETE_NOTIFICATION");
	filter.addAction("com.fentedex.ezlocker.ACTION_DELETE_ALL_NOTIFICATION");
	// Only this app's broadcasts reach the receiver: from API 33 it is registered as not
	// exported, and below that it asks for a signature permission that only this app holds.
	if (Build.VERSION.SDK_INT >= 33) {
	    registerReceiver(notificationReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
	} else {
	    registerReceiver(notificationReceiver, filter,
		    "com.fentedex.ezlocker.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
	}
    }

    final void bindRemoteService() {
	if (!remoteBound) {
	    remoteConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
		    remoteService = LockerRemoteServiceStub.asInterface(service);
		    remoteBound = true;
		}

		public void onServiceDisconnected(ComponentName arg0) {
		    remoteService = null;
		    remoteBound = false;
		}
	    };
	    Intent bindIntent = new Intent(getApplicationContext(), EZRemoteService.class);
	    // remoteBound turns true only once the connection callback runs.
	    bindService(bindIntent, remoteConnection, Context.BIND_AUTO_CREATE);
	}
    }

    public void onDestroy() {
	unbindService(remoteConnection);
	remoteBound = false;

	unregisterReceiver(notificationReceiver);
	super.onDestroy();
    }

    public IBinder onBind(Intent intent) {
	return super.onBind(intent);
    }

    public void onNotificationPosted(StatusBarNotification sbn) {
	boolean shouldSend = true;
	try {
	    Notification notification = sbn.getNotification();
	    Bundle extras = notification.extras;
	    String notificationText = extras.getString("android.text");
	    // Notifications whose text contains this label are cancelled and not forwarded. If reading
	    // the extras throws, the notification is still forwarded.
	    if (notificationText != null && notificationText.contains("Lion Locker")) {
		shouldSend = false;
		cancelNotificationCompat(sbn.getPackageName(), sbn.getTag(), sbn.getId(), sbn.getKey());
	    }
	} catch (Exception localException) {
	    localException.printStackTrace();
	}

	if (shouldSend) {
	    broadcastActiveNotifications();
		dispatchNotification(sbn, "com.fentedex.ezlocker.ACTION_NEWPOST_NOTIFICATION");
	}
    }

    public void onNotificationRemoved(StatusBarNotification sbn) {
	broadcastActiveNotifications();
		dispatchNotification(sbn, "com.fentedex.ezlocker.ACTION_LASTDELETE_NOTIFICATION");
    }

    public void cancelNotificationCompat(String pkg, String tag, int id, String key) {
	// From API 21 notifications are cancelled by key; older versions cancel by package, tag and
	// id.
	if (Build.VERSION.SDK_INT >= 21) {
	    cancelNotification(key);
	} else {
	    cancelNotification(pkg, tag, id);
	}
    }

    public void cancelAll() {
	cancelAllNotifications();
    }

    public void broadcastActiveNotifications() {
	try {
	    filterNotifications(getActiveNotifications());
	} catch (Exception e) {
	    Log.e("sendBroadcastToMain()", "can not get notifications:" + e.getMessage());
	}
	sendBroadcast(new Intent("com.fentedex.ezlocker.ACTION_GET_NOTIFICATION_COMPLETE"));
    }


    /**
     * Keeps notifications that have a non-empty title, do not come from an ignored package and are
     * shown on the lock screen (isShownOnLock). The list object is replaced, not cleared.
     */
    public void filterNotifications(StatusBarNotification[] mActiveNotifications) {
	String[] arrayOfString = ignoredPackages.split(",");
	notificationList = new ArrayList();
	if (mActiveNotifications != null) {
	    for (StatusBarNotification mStatusBarNotification : mActiveNotifications) {

		String title = mStatusBarNotification.getNotification().extras.getString("android.title");
		    if(!TextUtils.isEmpty(title)){
			boolean isEquals = false;
			for (int i = 0; i < arrayOfString.length; i++) {
			    if (arrayOfString[i].equalsIgnoreCase(mStatusBarNotification.getPackageName())) {
				isEquals = true;
				break;
			    }
			}
			if (!isEquals && isShownOnLock(mStatusBarNotification.getPackageName())) {
				notificationList.add(mStatusBarNotification);
			}
		}
	    }
	}
	if (notificationList.size() > 0) {
	    sortNotifications(0, notificationList.size() - 1);
	}
    }

    /**
     * Whether the notifications of pkg go to the lock screen: none while "show on lock screen" is
     * off ("remider" 0), and once apps are chosen in NotificationAppsActivity only theirs. Until
     * the remote service is bound the settings can't be read, and nothing goes.
     */
    boolean isShownOnLock(String pkg) {
	try {
	    String apps = remoteService.getNotificationApps();
	    return remoteService.getIntSetting("remider") != 0
		    && (TextUtils.isEmpty(apps) || Arrays.asList(apps.split(";")).contains(pkg));
	} catch (Exception e) {
	    return false;
	}
    }

    private void sortNotifications(int L, int R) {
	if (L < R) {
	    int i = partitionNotifications(L, R);
	    sortNotifications(L, i - 1);
	    sortNotifications(i + 1, R);
	}
    }

    /**
     * Partition with the first element as pivot. Later post times move to the left, so post times
     * [5,9,1] become [9,5,1], with the pivot at index 1.
     */
    public int partitionNotifications(int L, int R) {
	StatusBarNotification pivot = (StatusBarNotification) notificationList.get(L);
	long pivotTime = pivot.getPostTime();
	while (L < R) {
	    while ((L < R) && (((StatusBarNotification) notificationList.get(R)).getPostTime() <= pivotTime))
		R--;
	    notificationList.set(L, (StatusBarNotification) notificationList.get(R));

	    while ((L < R)
			    && (((StatusBarNotification) notificationList.get(L)).getPostTime() >= pivotTime))
			L++;
	    notificationList.set(R, (StatusBarNotification) notificationList.get(L));
	}
	notificationList.set(L, pivot);
	return L;
    }

    public void dispatchNotification(StatusBarNotification sbn, String action) {
	// A removed one is always forwarded. A posted one only if some active notification has the same
	// id; the package is not compared.
	boolean shouldDispatch = action.equals("com.fentedex.ezlocker.ACTION_LASTDELETE_NOTIFICATION");
	StatusBarNotification activeNotifications[] = getActiveNotifications();
	int activeCount =  activeNotifications.length;
	for (int i = 0; i < activeCount; i++) {
	    if (activeNotifications[i].getId() == sbn.getId()) {
		shouldDispatch = true;
		break;
	    }
	}
	if (shouldDispatch) {
		String []arrayOfString = ignoredPackages.split(",");
		boolean isEquals = true;

		String title = sbn.getNotification().extras.getString("android.title");
		// An empty title, or an ignored package, drops the event.
		if(!TextUtils.isEmpty(title)){
		    for (int j = 0; j < arrayOfString.length; j++) {
			if (sbn.getPackageName().equalsIgnoreCase(arrayOfString[j])) {
			    isEquals = false;
			    break;
			}
		    }
		}else
			isEquals = false;

		if (isEquals) {
			if(remoteService!=null)
		{
		    try {
			if (action.equals("com.fentedex.ezlocker.ACTION_NEWPOST_NOTIFICATION")) {
			    if (!isShownOnLock(sbn.getPackageName())) {
				return;
			    }
			    latestPostedNotification = sbn;
			    remoteService.notifyNotificationPosted(sbn);
			}else if (action.equals("com.fentedex.ezlocker.ACTION_LASTDELETE_NOTIFICATION")) {
			    latestRemovedNotification = sbn;
			    remoteService.notifyNotificationRemoved(sbn);
			}
			sendBroadcast(new Intent(action));
		    } catch (Exception localException) {
		    }
		}else{
		    Log.e("NotifiAction Add","mBaseService not connect");
		    
		    // While the remote service is not connected, the event is dropped and a new bind is
		    // started.
		    bindRemoteService();
		}
	    }
	}
    }
}
