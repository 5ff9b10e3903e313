/*
 * Carries one intruder record between Android components: a type, a timestamp, a location and a
 * photo path. Fields are written to a Parcel by writeToParcel and read back in the same order by
 * the protected constructor, which CREATOR calls.
 */
package com.fentedex.ezlocker.base.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class IntruderInfoBean implements Parcelable {

    public static final Creator<IntruderInfoBean> CREATOR = new IntruderInfoBeanCreator();
    /**
     * -1 marks a record that has no stored id yet.
     */
    public long id = -1;
    public int type = 0;
    public long timestamp;
    public double latitude;
    public double longitude;
    public String photoPath;

    /**
     * Reads must follow writeToParcel exactly: long, int, long, double, double, string. Adding a
     * field means changing both methods in the same position.
     */
    protected IntruderInfoBean(Parcel in) {
        this.id = in.readLong();
        this.type = in.readInt();
        this.timestamp = in.readLong();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.photoPath = in.readString();
    }

    public IntruderInfoBean() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeInt(this.type);
        dest.writeLong(this.timestamp);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.photoPath);
    }
}
