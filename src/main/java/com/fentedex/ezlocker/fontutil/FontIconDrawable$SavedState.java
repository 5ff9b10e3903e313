package com.fentedex.ezlocker.fontutil;

import android.content.res.ColorStateList;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Parcelable snapshot of a FontIconDrawable's text, colours, size and mirror flags.
 */
class FontIconDrawable$SavedState
extends View.BaseSavedState {
    public static final Parcelable.Creator CREATOR = new FontIconDrawable$SavedState$1();
    String text;
    ColorStateList colorStateList;
    float size;
    boolean autoMirrored;
    boolean legacyMirrored;

    /**
     * The write order must match the reading constructor exactly. Booleans are stored as the ints
     * 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel parcel, int n) {
        super.writeToParcel(parcel, n);
        parcel.writeString(this.text);
        parcel.writeParcelable(this.colorStateList, n);
        parcel.writeFloat(this.size);
        parcel.writeInt(this.autoMirrored ? 1 : 0);
        parcel.writeInt(this.legacyMirrored ? 1 : 0);
    }

    protected FontIconDrawable$SavedState(Parcel parcel) {
        super(parcel);
        this.text = parcel.readString();
        // A null loader means the default class loader, which is enough for the framework
        // ColorStateList.
        this.colorStateList = (ColorStateList)parcel.readParcelable(null);
        this.size = parcel.readFloat();
        this.autoMirrored = parcel.readInt() == 1;
        this.legacyMirrored = parcel.readInt() == 1;
    }

}
