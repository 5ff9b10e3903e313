/*
 * One saved switch-setting profile: which device toggles it sets, a type, a selected mark and a
 * selection count. It travels between components as a Parcelable. SwitchSettingDao maps the same
 * fields to table columns.
 */
package com.fentedex.ezlocker.base.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SwitchSettingBean implements Parcelable {

    public static final Creator<SwitchSettingBean> CREATOR = new SwitchSettingBeanCreator();
    /**
     * -1 means the bean has not yet been stored or loaded with a row id.
     */
    public long id = -1;
    public int type = 1;
    public boolean selected = false;
    public boolean screenTimeout = false;
    public boolean vibrate = false;
    public boolean wifi = false;
    public boolean bluetooth = false;
    public boolean autoSync = false;
    public boolean hapticFeedback = false;
    public boolean autoRotate = false;
    public boolean ring = false;
    public int selectCount = 0;

    public SwitchSettingBean() {
    }

    /**
     * The read order (long, int, nine booleans, int) has to mirror writeToParcel one field at a
     * time. A single missed field shifts every later value.
     */
    protected SwitchSettingBean(Parcel in) {
        id = in.readLong();
        type = in.readInt();
        // Booleans go into the Parcel as one byte each. Any nonzero byte reads back as true.
        selected = in.readByte() != 0;
        screenTimeout = in.readByte() != 0;
        vibrate = in.readByte() != 0;
        wifi = in.readByte() != 0;
        bluetooth = in.readByte() != 0;
        autoSync = in.readByte() != 0;
        hapticFeedback = in.readByte() != 0;
        autoRotate = in.readByte() != 0;
        ring = in.readByte() != 0;
        selectCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Kept in the same order as the Parcel constructor. Adding a field means adding it at the
        // same position in both methods.
        dest.writeLong(this.id);
        dest.writeInt(this.type);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (screenTimeout ? 1 : 0));
        dest.writeByte((byte) (vibrate ? 1 : 0));
        dest.writeByte((byte) (wifi ? 1 : 0));
        dest.writeByte((byte) (bluetooth ? 1 : 0));
        dest.writeByte((byte) (autoSync ? 1 : 0));
        dest.writeByte((byte) (hapticFeedback ? 1 : 0));
        dest.writeByte((byte) (autoRotate ? 1 : 0));
        dest.writeByte((byte) (ring ? 1 : 0));
        dest.writeInt(this.selectCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
