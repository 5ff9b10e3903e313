package com.fentedex.ezlocker.base.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Names one posted notification (package, tag, id and key) so that it can be cancelled from
 * another component: NotificationAdapter sends it to NotificationActionReceiver.
 */
public class NotificationBean implements Parcelable {

    public static final Creator<NotificationBean> CREATOR = new Creator<NotificationBean>() {
        @Override
        public NotificationBean createFromParcel(Parcel in) {
            NotificationBean bean = new NotificationBean(in.readString(), in.readString(), in.readInt());
            bean.key = in.readString();
            return bean;
        }

        @Override
        public NotificationBean[] newArray(int size) {
            return new NotificationBean[size];
        }
    };
    public String packageName;
    public String tag;
    public int id;
    public String key;

    public NotificationBean(String packageName, String tag, int id) {
        this.packageName = packageName;
        this.tag = tag;
        this.id = id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(tag);
        dest.writeInt(id);
        dest.writeString(key);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
