package com.fentedex.ezlocker;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Turns the binder a client passed to registerCallback back into an ILockerCallback.
 */
public final class CallbackBinderHelper {
    static final String DESCRIPTOR = "com.fentedex.ezlocker.ILockerCallback";

    private CallbackBinderHelper() {
    }

    /**
     * A null binder gives null. A callback living in this process is returned as is; any other
     * binder is wrapped in a LockerCallbackProxy.
     */
    public static ILockerCallback asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin instanceof ILockerCallback) {
            return (ILockerCallback) iin;
        }
        return new LockerCallbackProxy(obj);
    }
}
