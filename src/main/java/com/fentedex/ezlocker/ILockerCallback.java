package com.fentedex.ezlocker;

import android.os.IInterface;
import android.os.RemoteException;
import android.service.notification.StatusBarNotification;

import java.util.List;

/**
 * What EZRemoteService calls on each client registered through DataRemoteService.registerCallback
 * when the notification listener reports a change. Extend LockerCallbackStub to implement it.
 */
public interface ILockerCallback extends IInterface {
    void onNotificationPosted(StatusBarNotification sbn) throws RemoteException;

    void onNotificationListChanged(List<StatusBarNotification> notifications) throws RemoteException;

    void onNotificationRemoved(StatusBarNotification sbn) throws RemoteException;
}
