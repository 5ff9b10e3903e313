package com.fentedex.ezlocker.base.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds SwitchSettingBean instances from a Parcel. The interface methods delegate to the
 * typed ones.
 */
final class SwitchSettingBeanCreator implements Parcelable.Creator<SwitchSettingBean> {
    @Override
    public SwitchSettingBean createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public SwitchSettingBean[] newArray(int size) {
        return newBeanArray(size);
    }

    public SwitchSettingBean fromParcel(Parcel parcel) {
        return new SwitchSettingBean(parcel);
    }

    public SwitchSettingBean[] newBeanArray(int size) {
        return new SwitchSettingBean[size];
    }
}
