package com.fentedex.ezlocker;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.service.notification.StatusBarNotification;

import java.util.List;

/**
 * Binder side of ILockerCallback: the client extends this and hands it to registerCallback.
 * Transaction codes: 1 posted, 2 list changed, 3 removed.
 */
public abstract class LockerCallbackStub extends Binder implements ILockerCallback {

    public LockerCallbackStub() {
        attachInterface(this, CallbackBinderHelper.DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(CallbackBinderHelper.DESCRIPTOR);
                return true;
            case 1:
                data.enforceInterface(CallbackBinderHelper.DESCRIPTOR);
                onNotificationPosted(data.readInt() != 0 ? StatusBarNotification.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface(CallbackBinderHelper.DESCRIPTOR);
                List<StatusBarNotification> list = data.createTypedArrayList(StatusBarNotification.CREATOR);
                onNotificationListChanged(list);
                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface(CallbackBinderHelper.DESCRIPTOR);
                onNotificationRemoved(data.readInt() != 0 ? StatusBarNotification.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}
