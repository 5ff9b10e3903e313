package com.fentedex.ezlocker.fontutil;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for FontIconDrawable$SavedState. newArray returns an array of n nulls.
 */
final class FontIconDrawable$SavedState$1 implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.createState(parcel);
    }

    @Override
    public Object[] newArray(int n) {
        return this.createStateArray(n);
    }

    public FontIconDrawable$SavedState createState(Parcel object) {
        return new FontIconDrawable$SavedState(object);
    }

    public FontIconDrawable$SavedState[] createStateArray(int n) {
        return new FontIconDrawable$SavedState[n];
    }
}
