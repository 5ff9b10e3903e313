package com.fentedex.ezlocker.base.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One lock-screen headline, a row of HeadlineDao's "headline" table. type 2 is the usage-access
 * warning and 3 the safe-email prompt. data holds what the lock screen attaches (a RecordInfo for
 * a calendar headline); it stays in the process and is not parcelled.
 */
public class HeadLineBean implements Parcelable {

    public static final Creator<HeadLineBean> CREATOR = new Creator<HeadLineBean>() {
        @Override
        public HeadLineBean createFromParcel(Parcel in) {
            return new HeadLineBean(in);
        }

        @Override
        public HeadLineBean[] newArray(int size) {
            return new HeadLineBean[size];
        }
    };
    public long id;
    public int type;
    public int contentType;
    public String title;
    public String content;
    public String iconPath;
    public String coverPath;
    public String url;
    public Object data;

    public HeadLineBean() {
    }

    /**
     * Reads the columns in table order, the order writeToParcel writes them.
     */
    protected HeadLineBean(Parcel in) {
        id = in.readLong();
        type = in.readInt();
        contentType = in.readInt();
        title = in.readString();
        content = in.readString();
        iconPath = in.readString();
        coverPath = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(type);
        dest.writeInt(contentType);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(iconPath);
        dest.writeString(coverPath);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
