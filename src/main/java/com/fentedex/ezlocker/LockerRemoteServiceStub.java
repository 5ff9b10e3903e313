package com.fentedex.ezlocker;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.service.notification.StatusBarNotification;

import com.fentedex.ezlocker.base.model.bean.HeadLineBean;
import com.fentedex.ezlocker.base.model.bean.IntruderInfoBean;
import com.fentedex.ezlocker.base.model.bean.NotificationBean;
import com.fentedex.ezlocker.base.model.bean.Stock;
import com.fentedex.ezlocker.base.model.bean.SwitchSettingBean;

import java.util.List;

// Binder stub: unpacks incoming transactions by code and dispatches them to the service implementation.
public abstract class LockerRemoteServiceStub extends Binder implements DataRemoteService {
    /**
     * The descriptor must match the one used by enforceInterface, INTERFACE_TRANSACTION and the
     * proxy. A mismatch makes every call from a client built against another descriptor fail the
     * token check.
     */
    public LockerRemoteServiceStub() {
        // Registers this object under the descriptor. A caller in the same process then gets it
        // back from queryLocalInterface and calls it directly, with no parcel marshalling.
        attachInterface(this, "com.fentedex.ezlocker.ILockerRemoteService");
    }

    /**
     * Turns any binder into a DataRemoteService. A null binder gives null. A local object of the
     * right type is returned as is. Anything else, including a binder from another process, is
     * wrapped in a LockerRemoteServiceProxy.
     */
    public static DataRemoteService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("com.fentedex.ezlocker.ILockerRemoteService");
        // The instanceof test keeps an unrelated local object, registered under the same
        // descriptor, from being cast. Such an object is wrapped in the proxy instead.
        if (iin == null || !(iin instanceof DataRemoteService)) {
            return new LockerRemoteServiceProxy(obj);
        }
        return (DataRemoteService) iin;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Each transaction code fixes both the method and the exact order of reads from data and
        // writes to reply. The proxy must use the same numbers and the same order. Renumbering or
        // reordering a case breaks every existing client without any compile error.
        switch (code) {
            // This framework query asks which interface the binder implements. It is answered with
            // the descriptor and reads no interface token, so it must stay ahead of the numbered
            // cases.
            case INTERFACE_TRANSACTION:
                reply.writeString("com.fentedex.ezlocker.ILockerRemoteService");
                return true;
            case 1:
                // This reads the token the proxy wrote first and throws SecurityException if it
                // names another interface. It must come before any argument is read, or the
                // arguments would be read from the wrong position. Every numbered case repeats
                // this step for the same reason.
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                start();
                // The proxy reads an exception header before anything else. A reply with no
                // header, or with a value ahead of it, would be misread. If the implementation
                // method throws, this line is skipped and no result is written.
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                stop();
                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                setPasscode(data.readString());
                reply.writeNoException();
                return true;
            case 4:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                setGesturePassword(data.readString());
                reply.writeNoException();
                return true;
            case 5:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                boolean _result = isPwdTypeNone();
                reply.writeNoException();
                // Booleans cross the parcel as an int, 1 for true and 0 for false. The reading
                // side treats any non-zero value as true, as case 25 does on input.
                reply.writeInt(_result ? 1 : 0);
                return true;
            case 6:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                int _result2 = getPasswordType();
                reply.writeNoException();
                reply.writeInt(_result2);
                return true;
            case 7:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                setPasswordType(data.readInt());
                reply.writeNoException();
                return true;
            case 8:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                String _result3 = getNumberPassword();
                reply.writeNoException();
                reply.writeString(_result3);
                return true;
            case 9:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                String _result4 = getGesturePassword();
                reply.writeNoException();
                reply.writeString(_result4);
                return true;
            case 10:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                setLanguage(data.readString());
                reply.writeNoException();
                return true;
            case 11:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                String _result5 = getLanguage();
                reply.writeNoException();
                reply.writeString(_result5);
                return true;
            case 12:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                setShortcutPackages(data.readString());
                reply.writeNoException();
                return true;
            case 13:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                String _result6 = getShortcutPackages();
                reply.writeNoException();
                reply.writeString(_result6);
                return true;
            case 14:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                SwitchSettingBean _arg0;
                // A leading int marks a nullable parcelable: 0 means null, and any other value
                // means the object's fields follow. The proxy must write this marker even when the
                // value is non-null. Otherwise the first field is taken as the marker.
                if (data.readInt() != 0) {
                    _arg0 = SwitchSettingBean.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                // The long returned by the save call is written back to the caller after the
                // exception header. The same shape is used by saveHeadLine (51) and
                // saveIntruderInfo (86).
                long _result7 = addSwitchSetting(_arg0);
                reply.writeNoException();
                reply.writeLong(_result7);
                return true;
            case 15:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                SwitchSettingBean _arg02;
                if (data.readInt() != 0) {
                    _arg02 = SwitchSettingBean.CREATOR.createFromParcel(data);
                } else {
                    _arg02 = null;
                }
                updateSwitchSetting(_arg02);
                reply.writeNoException();
                return true;
            case 16:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                SwitchSettingBean _arg03;
                if (data.readInt() != 0) {
                    _arg03 = SwitchSettingBean.CREATOR.createFromParcel(data);
                } else {
                    _arg03 = null;
                }
                deleteSwitchSetting(_arg03);
                reply.writeNoException();
                return true;
            case 17:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                // A long argument takes eight bytes in the parcel. The proxy must write it with
                // writeLong, not writeInt, or every later read in the parcel is shifted.
                long _arg04 = data.readLong();
                setFlag(_arg04);
                reply.writeNoException();
                return true;
            case 18:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                List<SwitchSettingBean> _result8 = getSwitchSettings();
                reply.writeNoException();
                // writeTypedList writes the element count and then each element with its own
                // non-null marker. A null list is written as count -1, which the reading side's
                // createTypedArrayList turns back into null.
                reply.writeTypedList(_result8);
                return true;
            case 19:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                List<Stock> _result9 = getStocks();
                reply.writeNoException();
                reply.writeTypedList(_result9);
                return true;
            case 20:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                clearStocks();
                reply.writeNoException();
                return true;
            case 21:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                List<Stock> _arg05;
                // A list argument has no separate null marker. The count written by writeTypedList
                // carries it, and -1 yields a null list. An empty list arrives as an empty list,
                // not null.
                _arg05 = data.createTypedArrayList(Stock.CREATOR);
                saveStocks(_arg05);
                reply.writeNoException();
                return true;
            case 22:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                Stock _arg06;
                if (data.readInt() != 0) {
                    _arg06 = Stock.CREATOR.createFromParcel(data);
                } else {
                    _arg06 = null;
                }
                addStock(_arg06);
                reply.writeNoException();
                return true;
            case 23:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                Stock _arg07;
                if (data.readInt() != 0) {
                    _arg07 = Stock.CREATOR.createFromParcel(data);
                } else {
                    _arg07 = null;
                }
                removeStock(_arg07);
                reply.writeNoException();
                return true;
            case 24:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                boolean _result10 = isLocalServiceEnabled();
                reply.writeNoException();
                reply.writeInt(_result10 ? 1 : 0);
                return true;
            case 25:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                // Any non-zero int is read as true, so callers may send 1 or any other non-zero
                // value. All setters taking a boolean (27, 34, 42, 65, 77, 91, 95, 128, 129)
                // decode it the same way.
                setLockEnabled(data.readInt() != 0);
                reply.writeNoException();
                return true;
            case 26:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                boolean _result11 = isCelsius();
                reply.writeNoException();
                reply.writeInt(_result11 ? 1 : 0);
                return true;
            case 27:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                setCelsius(data.readInt() != 0);
                reply.writeNoException();
                return true;
            case 28:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                boolean _result12 = hasTemperatureUnit();
                reply.writeNoException();
                reply.writeInt(_result12 ? 1 : 0);
                return true;
            case 29:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                String _result13 = getCity();
                reply.writeNoException();
                reply.writeString(_result13);
                return true;
            case 30:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                setCity(data.readString());
                reply.writeNoException();
                return true;
            case 31:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                int _result14 = getWindUnit();
                reply.writeNoException();
                reply.writeInt(_result14);
                return true;
            case 32:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                setWindUnit(data.readInt());
                reply.writeNoException();
                return true;
            case 33:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                boolean _result15 = isWeatherRemindEnabled();
                reply.writeNoException();
                reply.writeInt(_result15 ? 1 : 0);
                return true;
            case 34:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                setWeatherRemindEnabled(data.readInt() != 0);
                reply.writeNoException();
                return true;
            case 35:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                setTypeString(data.readInt());
                reply.writeNoException();
                return true;
            case 36:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                int _result16 = getTypeString();
                reply.writeNoException();
                reply.writeInt(_result16);
                return true;
            case 37:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                String _result17 = getBackgroundPath(data.readString());
                reply.writeNoException();
                reply.writeString(_result17);
                return true;
            case 38:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                setLockWallpaper(data.readString());
                reply.writeNoException();
                return true;
            case 39:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                int _result18 = getBgResourceId();
                reply.writeNoException();
                reply.writeInt(_result18);
                return true;
            case 40:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                setBgResourceId(data.readInt());
                reply.writeNoException();
                return true;
            case 41:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                boolean _result19 = isBgIsResource();
                reply.writeNoException();
                reply.writeInt(_result19 ? 1 : 0);
                return true;
            case 42:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                setBgIsResource(data.readInt() != 0);
                reply.writeNoException();
                return true;
            case 43:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                int _result20 = getGraphColor();
                reply.writeNoException();
                reply.writeInt(_result20);
                return true;
            case 44:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                setShapeColor(data.readInt());
                reply.writeNoException();
                return true;
            case 45:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                String _result21 = getGraphName();
                reply.writeNoException();
                reply.writeString(_result21);
                return true;
            case 46:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                setShapeIndex(data.readString());
                reply.writeNoException();
                return true;
            case 47:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                int _result22 = getFontColor();
                reply.writeNoException();
                reply.writeInt(_result22);
                return true;
            case 48:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                setFontColor(data.readInt());
                reply.writeNoException();
                return true;
            case 49:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                int _result23 = getDiyTheme();
                reply.writeNoException();
                reply.writeInt(_result23);
                return true;
            case 50:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                setStyleId(data.readInt());
                reply.writeNoException();
                return true;
            case 51:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                HeadLineBean _arg08;
                if (data.readInt() != 0) {
                    _arg08 = HeadLineBean.CREATOR.createFromParcel(data);
                } else {
                    _arg08 = null;
                }
                long _result24 = saveHeadLine(_arg08);
                reply.writeNoException();
                reply.writeLong(_result24);
                return true;
            case 52:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                HeadLineBean _arg09;
                if (data.readInt() != 0) {
                    _arg09 = HeadLineBean.CREATOR.createFromParcel(data);
                } else {
                    _arg09 = null;
                }
                updateHeadLine(_arg09);
                reply.writeNoException();
                return true;
            case 53:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                HeadLineBean _arg010;
                if (data.readInt() != 0) {
                    _arg010 = HeadLineBean.CREATOR.createFromParcel(data);
                } else {
                    _arg010 = null;
                }
                deleteHeadLine(_arg010);
                reply.writeNoException();
                return true;
            case 54:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                List<HeadLineBean> _result25 = getHeadLines();
                reply.writeNoException();
                reply.writeTypedList(_result25);
                return true;
            case 55:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                // The string key is read before the call so the parcel position is past it. A null
                // string sent by the proxy arrives here as null and is passed on unchanged.
                String _arg011 = data.readString();
                int _result26 = getReminderSetting(_arg011);
                reply.writeNoException();
                reply.writeInt(_result26);
                return true;
            case 56:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                String _arg012 = data.readString();
                int _result27 = getAlbumSetting(_arg012);
                reply.writeNoException();
                reply.writeInt(_result27);
                return true;
            case 57:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                String _arg013 = data.readString();
                int _result28 = getIntSetting(_arg013);
                reply.writeNoException();
                reply.writeInt(_result28);
                return true;
            case 58:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                String _arg014 = data.readString();
                int _result29 = getDurationLightSetting(_arg014);
                reply.writeNoException();
                reply.writeInt(_result29);
                return true;
            case 59:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                String _arg015 = data.readString();
                int _result30 = getQuietNotificationSetting(_arg015);
                reply.writeNoException();
                reply.writeInt(_result30);
                return true;
            case 60:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                setReminderSetting(data.readInt());
                reply.writeNoException();
                return true;
            case 61:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                setAlbumSetting(data.readInt());
                reply.writeNoException();
                return true;
            case 62:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                setAutoLightSetting(data.readInt());
                reply.writeNoException();
                return true;
            case 63:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                setDurationLight(data.readInt());
                reply.writeNoException();
                return true;
            case 64:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                setQuietNotification(data.readInt());
                reply.writeNoException();
                return true;
            case 65:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                setVibrateEnabled(data.readInt() != 0);
                reply.writeNoException();
                return true;
            case 66:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                boolean _result31 = isVibrateEnabled();
                reply.writeNoException();
                reply.writeInt(_result31 ? 1 : 0);
                return true;
            case 67:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                int _result32 = getSecurityNumberType();
                reply.writeNoException();
                reply.writeInt(_result32);
                return true;
            case 68:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                setSecurityNumber(data.readInt());
                reply.writeNoException();
                return true;
            case 69:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                String _result33 = getNotificationApps();
                reply.writeNoException();
                reply.writeString(_result33);
                return true;
            case 70:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                setNotificationApps(data.readString());
                reply.writeNoException();
                return true;
            case 71:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                String _result34 = getMusicPageName();
                reply.writeNoException();
                reply.writeString(_result34);
                return true;
            case 72:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                selectMusic(data.readString());
                reply.writeNoException();
                return true;
            case 73:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                int _result35 = getWallpaperShareType();
                reply.writeNoException();
                reply.writeInt(_result35);
                return true;
            case 74:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                setWallpaperShareType(data.readInt());
                reply.writeNoException();
                return true;
            case 75:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                setSelectedArea(data.readString());
                reply.writeNoException();
                return true;
            case 76:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                String _result36 = getSelectedArea();
                reply.writeNoException();
                reply.writeString(_result36);
                return true;
            case 77:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                setShowPreview(data.readInt() != 0);
                reply.writeNoException();
                return true;
            case 78:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                boolean _result37 = isShowPreviewEnabled();
                reply.writeNoException();
                reply.writeInt(_result37 ? 1 : 0);
                return true;
            case 79:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                setHeadLineId(data.readLong());
                reply.writeNoException();
                return true;
            case 80:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                int _result38 = getHeadLineId();
                reply.writeNoException();
                reply.writeInt(_result38);
                return true;
            case 81:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                long _arg016 = data.readLong();
                // The id is read as a long, matching the row ids returned by saveHeadLine in case
                // 51.
                HeadLineBean _result39 = getHeadLineById(_arg016);
                reply.writeNoException();
                // A nullable result uses the same marker scheme as nullable arguments: 1 followed
                // by the object, or just 0 for null. The exception header is still written first.
                if (_result39 != null) {
                    reply.writeInt(1);
                    // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE. It tells the object that
                    // it is being written as a return value. Cases 106 and 109 pass the same flag.
                    _result39.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            case 82:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                String _result40 = getEmail();
                reply.writeNoException();
                reply.writeString(_result40);
                return true;
            case 83:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                setIntruderEmail(data.readString());
                reply.writeNoException();
                return true;
            case 84:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                int _result41 = getEmailType();
                reply.writeNoException();
                reply.writeInt(_result41);
                return true;
            case 85:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                setEmailType(data.readInt());
                reply.writeNoException();
                return true;
            case 86:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                IntruderInfoBean _arg017;
                if (data.readInt() != 0) {
                    _arg017 = IntruderInfoBean.CREATOR.createFromParcel(data);
                } else {
                    _arg017 = null;
                }
                long _result42 = saveIntruderInfo(_arg017);
                reply.writeNoException();
                reply.writeLong(_result42);
                return true;
            case 87:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                setWeatherJson(data.readString());
                reply.writeNoException();
                return true;
            case 88:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                String _result43 = getWeatherJson();
                reply.writeNoException();
                reply.writeString(_result43);
                return true;
            case 89:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                long _arg018 = data.readLong();
                setLastWeatherTime(_arg018);
                reply.writeNoException();
                return true;
            case 90:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                long _result44 = getLastWeatherTime();
                reply.writeNoException();
                reply.writeLong(_result44);
                return true;
            case 91:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                setAutoLocationEnabled(data.readInt() != 0);
                reply.writeNoException();
                return true;
            case 92:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                boolean _result45 = isAutoLocationEnabled();
                reply.writeNoException();
                reply.writeInt(_result45 ? 1 : 0);
                return true;
            case 93:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                setLastLocation(data.readString());
                reply.writeNoException();
                return true;
            case 94:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                String _result46 = getLastLocation();
                reply.writeNoException();
                reply.writeString(_result46);
                return true;
            case 95:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                setHidingState(data.readInt() != 0);
                reply.writeNoException();
                return true;
            case 96:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                boolean _result47 = isPhoneInfoType();
                reply.writeNoException();
                reply.writeInt(_result47 ? 1 : 0);
                return true;
            case 97:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                setSecurityShownCount(data.readInt());
                reply.writeNoException();
                return true;
            case 98:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                int _result48 = getSecurityShownCount();
                reply.writeNoException();
                reply.writeInt(_result48);
                return true;
            case 99:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                setSecurityLastDate(data.readString());
                reply.writeNoException();
                return true;
            case 100:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                String _result49 = getSecurityLastDate();
                reply.writeNoException();
                reply.writeString(_result49);
                return true;
            case 101:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                setCalendarLastDate(data.readString());
                reply.writeNoException();
                return true;
            case 102:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                String _result50 = getCalendarLastDate();
                reply.writeNoException();
                reply.writeString(_result50);
                return true;
            case 103:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                setShownCalendarIds(data.readString());
                reply.writeNoException();
                return true;
            case 104:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                String _result51 = getShownCalendarIds();
                reply.writeNoException();
                reply.writeString(_result51);
                return true;
            case 105:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                // StatusBarNotification is a platform Parcelable, so the list is written with its
                // own CREATOR-compatible format. The client reads it back with
                // StatusBarNotification.CREATOR.
                List<StatusBarNotification> _result52 = getNotificationList();
                reply.writeNoException();
                reply.writeTypedList(_result52);
                return true;
            case 106:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                StatusBarNotification _result53 = getLatestNotification();
                reply.writeNoException();
                if (_result53 != null) {
                    reply.writeInt(1);
                    _result53.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            case 107:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                NotificationBean _arg019;
                if (data.readInt() != 0) {
                    _arg019 = NotificationBean.CREATOR.createFromParcel(data);
                } else {
                    _arg019 = null;
                }
                saveNotification(_arg019);
                reply.writeNoException();
                return true;
            case 108:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                clearNotifications();
                reply.writeNoException();
                return true;
            case 109:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                StatusBarNotification _result54 = getLastRemovedNotification();
                reply.writeNoException();
                if (_result54 != null) {
                    reply.writeInt(1);
                    _result54.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            case 110:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                // The caller's callback arrives as a raw binder and is converted by
                // CallbackBinderHelper.asInterface before it reaches the implementation. Cases 110
                // and 111 read it the same way, so register and unregister see the same binder for
                // the same client object.
                registerCallback(CallbackBinderHelper.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 111:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                unregisterCallback(CallbackBinderHelper.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 112:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                StatusBarNotification _arg022;
                if (data.readInt() != 0) {
                    // The platform CREATOR is used here, so the proxy must write the notification
                    // with writeToParcel after a non-zero marker. A 0 marker passes null to
                    // notifyNotificationPosted. Case 113 follows the same rule for notifyNotificationRemoved.
                    _arg022 = StatusBarNotification.CREATOR.createFromParcel(data);
                } else {
                    _arg022 = null;
                }
                notifyNotificationPosted(_arg022);
                reply.writeNoException();
                return true;
            case 113:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                StatusBarNotification _arg023;
                if (data.readInt() != 0) {
                    _arg023 = StatusBarNotification.CREATOR.createFromParcel(data);
                } else {
                    _arg023 = null;
                }
                notifyNotificationRemoved(_arg023);
                reply.writeNoException();
                return true;
            case 114:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                refreshNotifications();
                reply.writeNoException();
                return true;
            case 115:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                String _result55 = getUnlockBtnType();
                reply.writeNoException();
                reply.writeString(_result55);
                return true;
            case 116:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                setUnlockStyle(data.readString());
                reply.writeNoException();
                return true;
            case 117:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                int _result56 = getUnlockCommonLine();
                reply.writeNoException();
                reply.writeInt(_result56);
                return true;
            case 118:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                setCommonLineColor(data.readInt());
                reply.writeNoException();
                return true;
            case 119:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                int _result57 = getUnlockErrorLine();
                reply.writeNoException();
                reply.writeInt(_result57);
                return true;
            case 120:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                setErrorLineColor(data.readInt());
                reply.writeNoException();
                return true;
            case 121:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                setWeatherLastDate(data.readString());
                reply.writeNoException();
                return true;
            case 122:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                String _result58 = getWeatherLastDate();
                reply.writeNoException();
                reply.writeString(_result58);
                return true;
            case 123:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                setSafeEmailShownCount(data.readInt());
                reply.writeNoException();
                return true;
            case 124:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                int _result59 = getSafeEmailShownCount();
                reply.writeNoException();
                reply.writeInt(_result59);
                return true;
            case 125:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                setSafeEmailLastDate(data.readString());
                reply.writeNoException();
                return true;
            case 126:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                String _result60 = getSafeEmailLastDate();
                reply.writeNoException();
                reply.writeString(_result60);
                return true;
            case 127:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                boolean _result61 = isHiddenTrackEnabled();
                reply.writeNoException();
                reply.writeInt(_result61 ? 1 : 0);
                return true;
            case 128:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                setHiddenTrackEnabled(data.readInt() != 0);
                reply.writeNoException();
                return true;
            case 129:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                setGuideFinished(data.readInt() != 0);
                reply.writeNoException();
                return true;
            case 130:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                boolean _result62 = isGuideFinish();
                reply.writeNoException();
                reply.writeInt(_result62 ? 1 : 0);
                return true;
            case 131:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                resetDefaults();
                reply.writeNoException();
                return true;
            case 132:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                boolean _result63 = isHeadLineDisabled();
                reply.writeNoException();
                reply.writeInt(_result63 ? 1 : 0);
                return true;
            case 133:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                setHeadLineDisabled(data.readInt() != 0);
                reply.writeNoException();
                return true;
            case 134:
                data.enforceInterface("com.fentedex.ezlocker.ILockerRemoteService");
                deleteIntruderInfo(data.readString());
                reply.writeNoException();
                return true;
        }
        // Codes not listed above go to Binder.onTransact. It handles the framework's own
        // transactions and returns false for unknown codes, which the caller sees as a failed
        // transaction.
        return super.onTransact(code, data, reply, flags);
    }
}
