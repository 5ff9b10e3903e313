package com.fentedex.ezlocker.base.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds IntruderInfoBean instances from a Parcel. The interface methods delegate to the
 * typed ones.
 */
final class IntruderInfoBeanCreator implements Parcelable.Creator<IntruderInfoBean> {
    @Override
    public IntruderInfoBean createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public IntruderInfoBean[] newArray(int size) {
        return newBeanArray(size);
    }

    public IntruderInfoBean fromParcel(Parcel parcel) {
        return new IntruderInfoBean(parcel);
    }

    public IntruderInfoBean[] newBeanArray(int size) {
        return new IntruderInfoBean[size];
    }
}
