package com.fentedex.ezlocker;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.service.notification.StatusBarNotification;

import java.util.List;

/**
 * Calls an ILockerCallback that lives in another process, by the codes LockerCallbackStub reads.
 */
class LockerCallbackProxy implements ILockerCallback {

    private IBinder remote;

    LockerCallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) throws RemoteException {
        send(1, sbn);
    }

    @Override
    public void onNotificationListChanged(List<StatusBarNotification> notifications) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken(CallbackBinderHelper.DESCRIPTOR);
            parcel.writeTypedList(notifications);
            remote.transact(2, parcel, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) throws RemoteException {
        send(3, sbn);
    }

    private void send(int code, StatusBarNotification sbn) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken(CallbackBinderHelper.DESCRIPTOR);
            if (sbn != null) {
                parcel.writeInt(1);
                sbn.writeToParcel(parcel, 0);
            } else {
                parcel.writeInt(0);
            }
            remote.transact(code, parcel, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }
}
