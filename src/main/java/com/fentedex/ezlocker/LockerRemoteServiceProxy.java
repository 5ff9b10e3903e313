/*
 * Client-side Binder proxy for the locker service: each method packs its arguments into a pooled
 * Parcel behind the interface descriptor, sends them to the wrapped IBinder under a fixed integer
 * transaction code, waits for the reply, rethrows any exception the remote reported and then
 * unpacks the return value. Apart from the remote binder, the proxy keeps no state between calls,
 * so it imposes no call order of its own. The code numbers and argument layouts must match what
 * the receiving side decodes. Parcelable arguments and single-object results carry an int presence
 * flag ahead of the object, and lists use Parcel's typed-list encoding.
 */
package com.fentedex.ezlocker;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.service.notification.StatusBarNotification;

import com.fentedex.ezlocker.base.model.bean.HeadLineBean;
import com.fentedex.ezlocker.base.model.bean.IntruderInfoBean;
import com.fentedex.ezlocker.base.model.bean.NotificationBean;
import com.fentedex.ezlocker.base.model.bean.Stock;
import com.fentedex.ezlocker.base.model.bean.SwitchSettingBean;

import java.util.List;

/**
 * Binder proxy that forwards each call to the remote locker service by transaction code.
 */
class LockerRemoteServiceProxy implements DataRemoteService {

	/**
	 * This is the only state the proxy holds: the binder that every transaction is sent to. It is
	 * set once in the constructor and handed out by asBinder. Nothing here checks it for null, so
	 * a null binder would make the first transact call throw NullPointerException.
	 */
	private IBinder remote;

	/**
	 * Wrapping the binder sends nothing. A dead or unrelated binder therefore shows up only as an
	 * exception from the first method that transacts.
	 */
	LockerRemoteServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	/**
	 * Returning the wrapped binder lets this proxy be written into other parcels, or compared by
	 * identity with the binder it was built from.
	 */
	@Override
	public IBinder asBinder() {
		return remote;
	}

	/**
	 * Transaction 1 carries only the descriptor and reads back only the exception header. The
	 * void, argument-free calls below follow this same shape with other codes.
	 */
	@Override
	public void start() throws RemoteException {
        // Parcel.obtain draws from a shared pool, so both parcels must go back through recycle.
        // The finally block does that even when transact or readException throws.
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The descriptor leads the payload. Any arguments follow it in exactly the order the
            // receiver reads them, so adding or reordering writes changes the wire format.
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");

            // Flags 0 makes this a synchronous call: the thread blocks until the remote has filled
            // reply. If the remote process is gone, a DeadObjectException, which is a
            // RemoteException, propagates to the caller after the finally block has recycled both
            // parcels.
            remote.transact(1, parcel, reply, 0);

            // The reply begins with an exception header. readException consumes it and rethrows
            // locally any exception the remote wrote, so it must run before any result is read, or
            // the result would be taken from the header's bytes.
            reply.readException();
            return;
        } finally {
            // Neither parcel may be used after recycle, because the pool can hand it to another
            // caller.
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 2 has the same argument-free shape as start. The proxy does not record whether
	 * start was called, so the order between the two is left to the remote side.
	 */
	@Override
	public void stop() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");

            remote.transact(2, parcel, reply, 0);

            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public void setPasscode(String passcode) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // writeString accepts null and writes a length of -1, which the reader turns back into
            // null. A null passcode is therefore sent, not rejected, here.
            parcel.writeString(passcode);
            remote.transact(3, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 4 carries a single string, written exactly as passed, null included.
	 */
	@Override
	public void setGesturePassword(String email) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            parcel.writeString(email);
            remote.transact(4, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public boolean isPwdTypeNone() throws RemoteException {
        // The false default is replaced on the normal path. If transact or readException throws,
        // no value is returned at all.
        boolean result = false;
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");

            remote.transact(5, parcel, reply, 0);

            reply.readException();
            // Booleans come back as ints.
            int value = reply.readInt();
            // Any nonzero reply counts as true, whether 1 or 5, and only 0 gives false.
            if (value != 0)
                result = true;
            else
                result = false;

            return result;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 6 returns the int that follows the exception header. The proxy attaches no
	 * meaning to particular values.
	 */
	@Override
	public int getPasswordType() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");

            remote.transact(6, parcel, reply, 0);

            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public void setPasswordType(int mode) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // The int is written unchanged. No range check happens on this side, so any value,
            // negative ones included, reaches the remote.
            parcel.writeInt(mode);
            remote.transact(7, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public String getNumberPassword() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");

            remote.transact(8, parcel, reply, 0);

            reply.readException();
            // readString yields null when the remote wrote a null string, so callers must handle
            // null as well as an empty string.
            return reply.readString();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 9 has the same string-reply shape as getNumberPassword: descriptor out, then the
	 * exception header and one string back.
	 */
	@Override
	public String getGesturePassword() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");

            remote.transact(9, parcel, reply, 0);

            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 10 writes one string after the descriptor. Its reader counterpart, getLanguage,
	 * uses code 11, so each direction has its own code.
	 */
	@Override
	public void setLanguage(String path) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            parcel.writeString(path);
            remote.transact(10, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 11 sends no argument and returns a string that may be null.
	 */
	@Override
	public String getLanguage() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");

            remote.transact(11, parcel, reply, 0);

            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public void setShortcutPackages(String language) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // One string is the whole payload; the proxy does no splitting or joining of its
            // contents.
            parcel.writeString(language);
            remote.transact(12, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 13 returns the string as the remote wrote it, with null possible and no parsing
	 * done here.
	 */
	@Override
	public String getShortcutPackages() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");

            remote.transact(13, parcel, reply, 0);

            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public long addSwitchSetting(SwitchSettingBean bean) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // The presence int lets the receiver tell a null bean from a written one. For example,
            // addSwitchSetting(null) sends the descriptor followed by a lone 0, while a real bean
            // sends 1 and then the bean's own fields.
            if (bean != null) {
                parcel.writeInt(1);
                // Flags 0 is the ordinary write mode, not PARCELABLE_WRITE_RETURN_VALUE, because
                // the bean is an argument here, not a result.
                bean.writeToParcel(parcel, 0);
            } else {
                parcel.writeInt(0);
            }
            remote.transact(14, parcel, reply, 0);
            reply.readException();
            // A long is read only after the exception header has been consumed. Reading an int
            // here instead would leave half of the value unread.
            long result = reply.readLong();
            return result;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 15 uses the same presence-int-then-bean layout as addSwitchSetting and returns
	 * no result.
	 */
	@Override
	public void updateSwitchSetting(SwitchSettingBean bean) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            if (bean != null) {
                parcel.writeInt(1);
                bean.writeToParcel(parcel, 0);
            } else {
                parcel.writeInt(0);
            }
            remote.transact(15, parcel, reply, 0);
            // No result follows the exception header, so nothing more is read from the reply.
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 16 uses the same presence-flag layout as addSwitchSetting. A null bean still
	 * makes the call and sends only the 0 flag.
	 */
	@Override
	public void deleteSwitchSetting(SwitchSettingBean bean) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            if (bean != null) {
                parcel.writeInt(1);
                bean.writeToParcel(parcel, 0);
            } else {
                parcel.writeInt(0);
            }
            remote.transact(16, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public void setFlag(long timestamp) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // The long goes out as eight bytes and passes through unchanged, with no conversion or
            // validation.
            parcel.writeLong(timestamp);
            remote.transact(17, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public List getSwitchSettings() throws RemoteException {
        // Here parcel1 is the request and parcel2 the reply, the same roles that parcel and reply
        // have elsewhere. The recycle order in finally is the same too.
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel1.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            remote.transact(18, parcel1, parcel2, 0);
            parcel2.readException();
            // createTypedArrayList reads a count and then, for each element, a presence int. A
            // count of -1 gives null instead of a list, and a 0 flag gives a null element. For
            // example, count 2 with flags 1 and 0 yields a list of one bean followed by null.
            List result = parcel2.createTypedArrayList(SwitchSettingBean.CREATOR);
            return result;
        } finally {
            parcel2.recycle();
            parcel1.recycle();
        }
    }

	/**
	 * Transaction 19 decodes its reply with Stock.CREATOR. The raw List holds Stock objects or
	 * null entries, and decoding with any other CREATOR would misread the bytes.
	 */
	@Override
	public List getStocks() throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel1.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            remote.transact(19, parcel1, parcel2, 0);
            parcel2.readException();
            List result = parcel2.createTypedArrayList(Stock.CREATOR);
            return result;
        } finally {
            parcel2.recycle();
            parcel1.recycle();
        }
    }

	/**
	 * Transaction 20 sends only the descriptor. Any clearing happens on the remote side; nothing
	 * is cached here that would need resetting.
	 */
	@Override
	public void clearStocks() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            remote.transact(20, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 21. A null list goes out as count -1, and each element gets its own null flag,
	 * unlike the single presence int used by addStock. The raw List type lets the compiler accept
	 * any list, but every element must be Parcelable when it is written.
	 */
	@Override
	public void saveStocks(List beans) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // For example, a list of two stocks is written as 2, then 1 and the first stock, then
            // 1 and the second stock. A large list can exceed the Binder transaction buffer, and
            // transact then throws TransactionTooLargeException.
            parcel.writeTypedList(beans);
            remote.transact(21, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 22 sends one Stock behind a single presence int: 1 and the stock's fields, or
	 * just 0 for null.
	 */
	@Override
	public void addStock(Stock bean) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            if (bean != null) {
                parcel.writeInt(1);
                bean.writeToParcel(parcel, 0);
            } else {
                parcel.writeInt(0);
            }
            remote.transact(22, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 23 uses the same layout as addStock.
	 */
	@Override
	public void removeStock(Stock bean) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            if (bean != null) {
                parcel.writeInt(1);
                bean.writeToParcel(parcel, 0);
            } else {
                parcel.writeInt(0);
            }
            // The layout is identical to addStock's, so only the code 23 tells the remote which
            // operation to perform.
            remote.transact(23, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 24 returns a boolean encoded as an int, where any nonzero value reads as true.
	 */
	@Override
	public boolean isLocalServiceEnabled() throws RemoteException {
        boolean result = false;
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");

            remote.transact(24, parcel, reply, 0);

            reply.readException();
            int value = reply.readInt();
            if (value != 0)
                result = true;
            else
                result = false;

            return result;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public void setLockEnabled(boolean enabled) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // True is sent as 1 and false as 0, matching the nonzero test used by the boolean
            // getters.
            parcel.writeInt(enabled ? 1 : 0);
            remote.transact(25, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 26 decodes its reply the same way as isLocalServiceEnabled: 0 gives false and
	 * any other int gives true.
	 */
	@Override
	public boolean isCelsius() throws RemoteException {
        boolean result = false;
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");

            remote.transact(26, parcel, reply,
                    0);

            reply.readException();
            int value = reply.readInt();
            if (value != 0)
                result = true;
            else
                result = false;

            return result;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 27 writes the flag as 1 or 0. It is the writing counterpart of code 26.
	 */
	@Override
	public void setCelsius(boolean enabled) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            parcel.writeInt(enabled ? 1 : 0);
            remote.transact(27, parcel,
                    reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 28 has no setter under this name in the class; it only reads a boolean int from
	 * the reply.
	 */
	@Override
	public boolean hasTemperatureUnit() throws RemoteException {
        boolean result = false;
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");

            remote.transact(28, parcel, reply, 0);

            reply.readException();
            int value = reply.readInt();
            if (value != 0)
                result = true;
            else
                result = false;

            return result;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 29 returns a string that may be null, straight from the reply.
	 */
	@Override
	public String getCity() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");

            remote.transact(29, parcel, reply, 0);

            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 30 writes the string as passed. A null name is encoded as length -1, not
	 * rejected.
	 */
	@Override
	public void setCity(String name) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            parcel.writeString(name);
            remote.transact(30, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 31 reads one int after the exception header.
	 */
	@Override
	public int getWindUnit() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");

            remote.transact(31, parcel, reply, 0);

            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public void setWindUnit(int attempts) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // The int argument is written as is. The receiver decides what values mean and which
            // ones it accepts.
            parcel.writeInt(attempts);
            remote.transact(32, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 33 reads an int and reports true for any nonzero value.
	 */
	@Override
	public boolean isWeatherRemindEnabled() throws RemoteException {
        boolean result = false;
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");

            remote.transact(33, parcel, reply, 0);

            reply.readException();
            int value = reply.readInt();
            if (value != 0)
                result = true;
            else
                result = false;

            return result;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public void setWeatherRemindEnabled(boolean enabled) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // True is sent as 1 and false as 0, the same encoding as the other boolean setters.
            parcel.writeInt(enabled ? 1 : 0);
            remote.transact(34, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public void setTypeString(int timeout) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // Transaction 35 sends a single int. Its reader, getTypeString, uses code 36.
            parcel.writeInt(timeout);
            remote.transact(35, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 36 returns an int, despite the String in the method name.
	 */
	@Override
	public int getTypeString() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");

            remote.transact(36, parcel, reply, 0);

            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public String getBackgroundPath(String pkg) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // Unlike most getters here, this one sends an argument. The string goes after the
            // descriptor, and the reply string is read only after the exception header.
            parcel.writeString(pkg);
            remote.transact(37, parcel, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 38 writes one string, null included, and expects no result.
	 */
	@Override
	public void setLockWallpaper(String label) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            parcel.writeString(label);
            remote.transact(38, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 39 reads an int from the reply. Zero or negative values pass through without any
	 * check.
	 */
	@Override
	public int getBgResourceId() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");

            remote.transact(39, parcel, reply, 0);

            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 40 sends the int unchanged. It is paired with code 39 for reading.
	 */
	@Override
	public void setBgResourceId(int themeId) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            parcel.writeInt(themeId);
            remote.transact(40, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 41 returns a boolean encoded as a nonzero or zero int.
	 */
	@Override
	public boolean isBgIsResource() throws RemoteException {
        boolean result = false;
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");

            remote.transact(41, parcel, reply, 0);

            reply.readException();
            int value = reply.readInt();
            if (value != 0)
                result = true;
            else
                result = false;

            return result;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 42 writes 1 or 0. It is the counterpart of code 41.
	 */
	@Override
	public void setBgIsResource(boolean enabled) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            parcel.writeInt(enabled ? 1 : 0);
            remote.transact(42, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 43 returns the int as the remote wrote it. No colour conversion happens in the
	 * proxy.
	 */
	@Override
	public int getGraphColor() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");

            remote.transact(43, parcel, reply, 0);

            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public void setShapeColor(int order) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // The int is written unchanged under code 44.
            parcel.writeInt(order);
            remote.transact(44, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 45 reads one string, which may be null.
	 */
	@Override
	public String getGraphName() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            remote.transact(45, parcel, reply, 0);
            reply.readException();
            String str = reply.readString();
            return str;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public void setShapeIndex(String token) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // The string argument under code 46 is written as passed, null encoded as length -1.
            parcel.writeString(token);
            remote.transact(46, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 47 reads a single int after the exception header.
	 */
	@Override
	public int getFontColor() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            remote.transact(47, parcel, reply, 0);
            reply.readException();
            int result = reply.readInt();
            return result;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 48 writes its int unchanged and returns nothing.
	 */
	@Override
	public void setFontColor(int count) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            parcel.writeInt(count);
            remote.transact(48, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 49 returns an int from the reply with no interpretation here.
	 */
	@Override
	public int getDiyTheme() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            remote.transact(49, parcel, reply, 0);
            reply.readException();
            int result = reply.readInt();
            return result;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 50 writes one int and reads back only the exception header.
	 */
	@Override
	public void setStyleId(int count) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            parcel.writeInt(count);
            remote.transact(50, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public long saveHeadLine(HeadLineBean bean) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel1.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // A null headline is sent as a lone 0; otherwise 1 is followed by the bean's fields.
            if (bean != null) {
                parcel1.writeInt(1);
                bean.writeToParcel(parcel1, 0);
            } else {
                parcel1.writeInt(0);
            }
            remote.transact(51, parcel1, parcel2, 0);
            parcel2.readException();
            // The long result is read after the exception header, the same as in addSwitchSetting.
            long result = parcel2.readLong();
            return result;
        } finally {
            parcel2.recycle();
            parcel1.recycle();
        }
    }

	/**
	 * Transaction 52 uses the presence-flag layout and returns nothing.
	 */
	@Override
	public void updateHeadLine(HeadLineBean bean) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            if (bean != null) {
                parcel.writeInt(1);
                bean.writeToParcel(parcel, 0);
            } else {
                parcel.writeInt(0);
            }
            remote.transact(52, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 53 has the same layout as updateHeadLine. A null bean still sends the call with
	 * flag 0.
	 */
	@Override
	public void deleteHeadLine(HeadLineBean bean) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            if (bean != null) {
                parcel.writeInt(1);
                bean.writeToParcel(parcel, 0);
            } else {
                parcel.writeInt(0);
            }
            remote.transact(53, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public List getHeadLines() throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel1.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            remote.transact(54, parcel1, parcel2, 0);
            parcel2.readException();
            // The typed-list reply is decoded with HeadLineBean.CREATOR. A count of -1 yields null
            // rather than an empty list.
            List result = parcel2.createTypedArrayList(HeadLineBean.CREATOR);
            return result;
        } finally {
            parcel2.recycle();
            parcel1.recycle();
        }
    }

	@Override
	public int getReminderSetting(String name) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // Transactions 55 to 59 share this shape: one string key out, one int back. Only the
            // code differs, so each code must match the receiver's handling of that key.
            parcel.writeString(name);
            remote.transact(55, parcel, reply, 0);
            reply.readException();
            int result = reply.readInt();
            return result;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public int getAlbumSetting(String tag) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // Transaction 56 sends the string and reads back an int.
            parcel.writeString(tag);
            remote.transact(56, parcel, reply, 0);
            reply.readException();
            int result = reply.readInt();
            return result;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public int getIntSetting(String url) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // Transaction 57 sends the string as passed, with null encoded as -1, and reads one
            // int from the reply.
            parcel.writeString(url);
            remote.transact(57, parcel, reply, 0);
            reply.readException();
            int result = reply.readInt();
            return result;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public int getDurationLightSetting(String path) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // Transaction 58 sends one string and reads one int.
            parcel.writeString(path);
            remote.transact(58, parcel, reply, 0);
            reply.readException();
            int result = reply.readInt();
            return result;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public int getQuietNotificationSetting(String category) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // Transaction 59 is the last of the string-in, int-out group.
            parcel.writeString(category);
            remote.transact(59, parcel, reply, 0);
            reply.readException();
            int result = reply.readInt();
            return result;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public void setReminderSetting(int level) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // Transactions 60 to 64 each write a single int with no result. They are the write
            // side of the string-keyed getters above, but they take no key.
            parcel.writeInt(level);
            remote.transact(60, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public void setAlbumSetting(int volume) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // Transaction 61 writes the int unchanged.
            parcel.writeInt(volume);
            remote.transact(61, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public void setAutoLightSetting(int index) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // Transaction 62 writes one int, with no range check on this side.
            parcel.writeInt(index);
            remote.transact(62, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public void setDurationLight(int minutes) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // Transaction 63 sends the int as passed. Zero and negative values are not filtered
            // here.
            parcel.writeInt(minutes);
            remote.transact(63, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public void setQuietNotification(int limit) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // Transaction 64 writes one int and reads only the exception header.
            parcel.writeInt(limit);
            remote.transact(64, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public void setVibrateEnabled(boolean silent) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // A true argument is sent as 1 and false as 0.
            parcel.writeInt(silent ? 1 : 0);
            remote.transact(65, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 66 reads back the flag that code 65 writes, in the same 1-or-0 form.
	 */
	@Override
	public boolean isVibrateEnabled() throws RemoteException {
        boolean result = false;
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");

            remote.transact(66, parcel, reply, 0);

            reply.readException();
            int value = reply.readInt();
            if (value != 0)
                result = true;
            else
                result = false;

            return result;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 67 returns an int. Its writer, setSecurityNumber, uses code 68.
	 */
	@Override
	public int getSecurityNumberType() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");

            remote.transact(67, parcel, reply, 0);

            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public void setSecurityNumber(int level) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // The int is written unchanged under code 68.
            parcel.writeInt(level);
            remote.transact(68, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 69 returns one string, or null if the remote wrote null.
	 */
	@Override
	public String getNotificationApps() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");

            remote.transact(69, parcel, reply, 0);

            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public void setNotificationApps(String path) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // Transaction 70 writes one string as the whole payload.
            parcel.writeString(path);
            remote.transact(70, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 71 reads a single string from the reply.
	 */
	@Override
	public String getMusicPageName() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");

            remote.transact(71, parcel, reply, 0);

            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public void selectMusic(String path) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // Transaction 72 sends one string, null included, and expects no result.
            parcel.writeString(path);
            remote.transact(72, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 73 returns an int, with no mapping done here.
	 */
	@Override
	public int getWallpaperShareType() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");

            remote.transact(73, parcel, reply, 0);

            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public void setWallpaperShareType(int version) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // Transaction 74 writes the int unchanged.
            parcel.writeInt(version);
            remote.transact(74, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public void setSelectedArea(String message) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // Transaction 75 writes one string. Its reader is code 76.
            parcel.writeString(message);
            remote.transact(75, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 76 returns the string written under code 75, or null.
	 */
	@Override
	public String getSelectedArea() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            remote.transact(76, parcel, reply, 0);
            reply.readException();
            String result = reply.readString();
            return result;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public void setShowPreview(boolean show) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // True is sent as 1 and false as 0 under code 77.
            parcel.writeInt(show ? 1 : 0);
            remote.transact(77, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 78 reads an int and returns true for any nonzero value.
	 */
	@Override
	public boolean isShowPreviewEnabled() throws RemoteException {
        boolean result = false;
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            remote.transact(78, parcel, reply, 0);
            reply.readException();
            int value = reply.readInt();
            if (value != 0)
                result = true;
            else
                result = false;

            return result;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public void setHeadLineId(long timestamp) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // Transaction 79 writes an eight-byte long.
            parcel.writeLong(timestamp);
            remote.transact(79, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public int getHeadLineId() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            remote.transact(80, parcel, reply, 0);
            reply.readException();
            // Transaction 80 reads a four-byte int from the reply.
            int result = reply.readInt();
            return result;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public HeadLineBean getHeadLineById(long id) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel1.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // The id is written as a long after the descriptor.
            parcel1.writeLong(id);
            remote.transact(81, parcel1, parcel2, 0);
            parcel2.readException();
            HeadLineBean result;
            // A 0 flag means the remote wrote no bean, and the method returns null. Any nonzero
            // flag is followed by the bean's fields. For example, a reply of header then 0 gives
            // null without touching HeadLineBean.CREATOR.
            if (parcel2.readInt() != 0) {
                result = (HeadLineBean) HeadLineBean.CREATOR.createFromParcel(parcel2);
            } else {
                result = null;
            }
            return result;
        } finally {
            parcel2.recycle();
            parcel1.recycle();
        }
    }

	/**
	 * Transaction 82 returns one string, possibly null.
	 */
	@Override
	public String getEmail() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            remote.transact(82, parcel, reply, 0);
            reply.readException();
            String result = reply.readString();
            return result;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public void setIntruderEmail(String region) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // Transaction 83 writes the string argument as passed.
            parcel.writeString(region);
            remote.transact(83, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 84 reads one int after the exception header.
	 */
	@Override
	public int getEmailType() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            remote.transact(84, parcel, reply, 0);
            reply.readException();
            int result = reply.readInt();
            return result;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public void setEmailType(int size) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // Transaction 85 writes its int unchanged.
            parcel.writeInt(size);
            remote.transact(85, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public long saveIntruderInfo(IntruderInfoBean bean) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel1.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // The intruder bean uses the same presence-int layout as the other beans. A null
            // argument sends only 0.
            if (bean != null) {
                parcel1.writeInt(1);
                bean.writeToParcel(parcel1, 0);
            } else {
                parcel1.writeInt(0);
            }
            remote.transact(86, parcel1, parcel2, 0);
            parcel2.readException();
            // The long result is read only after readException has consumed the header.
            long result = parcel2.readLong();
            return result;
        } finally {
            parcel2.recycle();
            parcel1.recycle();
        }
    }

	@Override
	public void setWeatherJson(String path) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // The whole JSON travels as one string. A very large string can exceed the Binder
            // transaction buffer, and transact then throws TransactionTooLargeException.
            parcel.writeString(path);
            remote.transact(87, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 88 returns the stored string, or null, with no parsing done here.
	 */
	@Override
	public String getWeatherJson() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            remote.transact(88, parcel, reply, 0);
            reply.readException();
            String result = reply.readString();
            return result;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public void setLastWeatherTime(long timestamp) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // Transaction 89 writes the long unchanged.
            parcel.writeLong(timestamp);
            remote.transact(89, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 90 reads an eight-byte long from the reply.
	 */
	@Override
	public long getLastWeatherTime() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            remote.transact(90, parcel, reply, 0);
            reply.readException();
            long result = reply.readLong();
            return result;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public void setAutoLocationEnabled(boolean enabled) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // True is sent as 1 and false as 0 under code 91.
            parcel.writeInt(enabled ? 1 : 0);
            remote.transact(91, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 92 reads back a boolean int where nonzero means true.
	 */
	@Override
	public boolean isAutoLocationEnabled() throws RemoteException {
        boolean result = false;
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            remote.transact(92, parcel, reply, 0);
            reply.readException();
            int value = reply.readInt();
            if (value != 0)
                result = true;
            else
                result = false;

            return result;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public void setLastLocation(String name) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // Transaction 93 writes one string as the only argument.
            parcel.writeString(name);
            remote.transact(93, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 94 reads one string, which may be null.
	 */
	@Override
	public String getLastLocation() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            remote.transact(94, parcel, reply, 0);
            reply.readException();
            String result = reply.readString();
            return result;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public void setHidingState(boolean enabled) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // Transaction 95 writes the flag as 1 or 0 and returns nothing.
            parcel.writeInt(enabled ? 1 : 0);
            remote.transact(95, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 96 is a separate code from setHidingState's 95 and decodes its reply as a
	 * nonzero-means-true int.
	 */
	@Override
	public boolean isPhoneInfoType() throws RemoteException {
        boolean result = false;
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            remote.transact(96, parcel, reply, 0);
            reply.readException();
            int value = reply.readInt();
            if (value != 0)
                result = true;
            else
                result = false;

            return result;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public void setSecurityShownCount(int max) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // Transaction 97 writes the int unchanged.
            parcel.writeInt(max);
            remote.transact(97, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 98 returns the int written under code 97.
	 */
	@Override
	public int getSecurityShownCount() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");

            remote.transact(98, parcel, reply, 0);

            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public void setSecurityLastDate(String text) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // The date travels as a plain string. Its format is whatever the caller wrote, with no
            // date parsing here.
            parcel.writeString(text);
            remote.transact(99, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 100 returns the string as stored, or null.
	 */
	@Override
	public String getSecurityLastDate() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            remote.transact(100, parcel, reply, 0);
            reply.readException();
            String result = reply.readString();
            return result;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public void setCalendarLastDate(String format) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // Transaction 101 writes one string and expects no result.
            parcel.writeString(format);
            remote.transact(101, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 102 reads one string from the reply.
	 */
	@Override
	public String getCalendarLastDate() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            remote.transact(102, parcel, reply, 0);
            reply.readException();
            String result = reply.readString();
            return result;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public void setShownCalendarIds(String format) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // Transaction 103 sends the ids as a single string, so any separator inside it is
            // passed through untouched.
            parcel.writeString(format);
            remote.transact(103, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 104 returns that string, or null.
	 */
	@Override
	public String getShownCalendarIds() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            remote.transact(104, parcel, reply, 0);
            reply.readException();
            String result = reply.readString();
            return result;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public List getNotificationList() throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel1.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            remote.transact(105, parcel1, parcel2, 0);
            parcel2.readException();
            // The list is decoded with the platform's StatusBarNotification.CREATOR. A count of -1
            // yields null, and a 0 element flag yields a null entry.
            List result = parcel2.createTypedArrayList(StatusBarNotification.CREATOR);
            return result;
        } finally {
            parcel2.recycle();
            parcel1.recycle();
        }
    }

	@Override
	public StatusBarNotification getLatestNotification() throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel1.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            remote.transact(106, parcel1, parcel2, 0);
            parcel2.readException();
            StatusBarNotification result;
            // A 0 flag gives null; otherwise one notification follows the flag in the reply.
            if (parcel2.readInt() != 0) {
                result = StatusBarNotification.CREATOR.createFromParcel(parcel2);
            } else {
                result = null;
            }
            return result;
        } finally {
            parcel2.recycle();
            parcel1.recycle();
        }
    }

	@Override
	public void saveNotification(NotificationBean bean) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // The bean goes out with the usual presence int, 1 then fields, or 0 for null.
            if (bean != null) {
                parcel.writeInt(1);
                bean.writeToParcel(parcel, 0);
            } else {
                parcel.writeInt(0);
            }
            remote.transact(107, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 108 sends only the descriptor and reads only the exception header.
	 */
	@Override
	public void clearNotifications() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            remote.transact(108, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public StatusBarNotification getLastRemovedNotification() throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
            parcel1.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            remote.transact(109, parcel1, parcel2, 0);
            parcel2.readException();
            StatusBarNotification result;
            // Decoding matches getLatestNotification: the presence int first, then the
            // notification only when the flag is nonzero.
            if (parcel2.readInt() != 0) {
                result = StatusBarNotification.CREATOR.createFromParcel(parcel2);
            } else {
                result = null;
            }
            return result;
        } finally {
            parcel2.recycle();
            parcel1.recycle();
        }
    }

	@Override
	public void registerCallback(ILockerCallback callback) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // Only the callback's binder crosses the process boundary, which gives the remote a
            // reference it can call back through. A null callback sends a null binder instead of
            // throwing here.
            parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
            remote.transact(110, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public void unregisterCallback(ILockerCallback callback) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // The layout is the same as registerCallback's. Because the receiver sees binder
            // objects, two wrappers around the same binder arrive as the same reference.
            parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
            remote.transact(111, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public void notifyNotificationPosted(StatusBarNotification sbn) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            if (sbn != null) {
                parcel.writeInt(1);
                // The platform notification writes itself after the 1 flag, with flags 0 as for
                // the other arguments. A null notification sends only 0.
                sbn.writeToParcel(parcel, 0);
            } else {
                parcel.writeInt(0);
            }
            remote.transact(112, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 113 uses the same presence-int-then-notification layout as notifyNotificationPosted.
	 */
	@Override
	public void notifyNotificationRemoved(StatusBarNotification sbn) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            if (sbn != null) {
                parcel.writeInt(1);
                sbn.writeToParcel(parcel, 0);
            } else {
                parcel.writeInt(0);
            }
            // Only code 113 separates this call from notifyNotificationPosted, so the receiver
            // relies on the code alone to tell posted from removed.
            remote.transact(113, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public void refreshNotifications() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // Transaction 114 carries no arguments and returns nothing beyond the exception
            // header.
            remote.transact(114, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 115 returns one string, possibly null.
	 */
	@Override
	public String getUnlockBtnType() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            remote.transact(115, parcel, reply, 0);
            reply.readException();
            String result = reply.readString();
            return result;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public void setUnlockStyle(String title) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // Transaction 116 writes the string as passed.
            parcel.writeString(title);
            remote.transact(116, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 117 reads a single int.
	 */
	@Override
	public int getUnlockCommonLine() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            remote.transact(117, parcel, reply, 0);
            reply.readException();
            int result = reply.readInt();
            return result;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public void setCommonLineColor(int count) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // Transaction 118 writes its int unchanged.
            parcel.writeInt(count);
            remote.transact(118, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 119 reads one int after the exception header.
	 */
	@Override
	public int getUnlockErrorLine() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            remote.transact(119, parcel, reply, 0);
            reply.readException();
            int result = reply.readInt();
            return result;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public void setErrorLineColor(int limit) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // Transaction 120 writes the int as is, without a range check.
            parcel.writeInt(limit);
            remote.transact(120, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public void setWeatherLastDate(String text) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // Transaction 121 sends a date string untouched.
            parcel.writeString(text);
            remote.transact(121, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 122 returns the string written under code 121, or null.
	 */
	@Override
	public String getWeatherLastDate() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            remote.transact(122, parcel, reply, 0);
            reply.readException();
            String result = reply.readString();
            return result;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public void setSafeEmailShownCount(int iconId) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // Transaction 123 writes one int and returns nothing.
            parcel.writeInt(iconId);
            remote.transact(123, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 124 reads back an int from the reply.
	 */
	@Override
	public int getSafeEmailShownCount() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            remote.transact(124, parcel, reply, 0);
            reply.readException();
            int result = reply.readInt();
            return result;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public void setSafeEmailLastDate(String channelId) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // Transaction 125 writes one string argument.
            parcel.writeString(channelId);
            remote.transact(125, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 126 returns one string, which may be null.
	 */
	@Override
	public String getSafeEmailLastDate() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            remote.transact(126, parcel, reply, 0);
            reply.readException();
            String result = reply.readString();
            return result;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 127 reads an int where any nonzero value means true.
	 */
	@Override
	public boolean isHiddenTrackEnabled() throws RemoteException {
        boolean result = false;
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            remote.transact(127, parcel, reply, 0);
            reply.readException();
            int value = reply.readInt();
            if (value != 0)
                result = true;
            else
                result = false;

            return result;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	@Override
	public void setHiddenTrackEnabled(boolean vibrate) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            // True is sent as 1 and false as 0 under code 128.
            parcel.writeInt(vibrate ? 1 : 0);
            remote.transact(128, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 129 sends true as 1 and false as 0. It is a separate code from setAutoLightSetting,
	 * which uses 62.
	 */
	@Override
	public void setGuideFinished(boolean enabled) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            parcel.writeInt(enabled ? 1 : 0);
            // Only the exception header is read back; the call returns nothing.
            remote.transact(129, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 130 reads the flag as an int, where nonzero means true.
	 */
	@Override
	public boolean isGuideFinish() throws RemoteException {
        boolean result = false;
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            remote.transact(130, parcel, reply, 0);
            reply.readException();
            int value = reply.readInt();
            if (value != 0)
                result = true;
            else
                result = false;

            return result;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 131 sends only the descriptor. Any resetting is done by the remote, and the
	 * proxy has no local values to clear.
	 */
	@Override
	public void resetDefaults() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            remote.transact(131, parcel, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 132. A nonzero reply reads as true.
	 */
	@Override
	public boolean isHeadLineDisabled() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            remote.transact(132, parcel, reply, 0);
            // The exception header is consumed first, so a remote failure is rethrown before any
            // int is read.
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 133 sends true as 1 and false as 0.
	 */
	@Override
	public void setHeadLineDisabled(boolean disabled) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            parcel.writeInt(disabled ? 1 : 0);
            remote.transact(133, parcel, reply, 0);
            // Nothing follows the exception header, so nothing more is read from the reply.
            reply.readException();
            return;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

	/**
	 * Transaction 134 sends the photo's path, whose record is deleted.
	 */
	@Override
	public void deleteIntruderInfo(String photoPath) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.fentedex.ezlocker.ILockerRemoteService");
            parcel.writeString(photoPath);
            remote.transact(134, parcel, reply, 0);
            // With no result to read, the method ends after readException and falls through to the
            // finally block.
            reply.readException();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }
}
