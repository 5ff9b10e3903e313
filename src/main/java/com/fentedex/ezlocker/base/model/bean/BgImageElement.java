/*
 * Describes one background image choice, built from either a resource id or an image path with an
 * optional bitmap. bgType tells the caller which source applies. checked and flag are the only
 * fields that can change after construction.
 */
package com.fentedex.ezlocker.base.model.bean;

import android.graphics.Bitmap;

public class BgImageElement {
    private boolean flag = false;
    private int bgType;
    private int resId;
    private String imagePath;
    private boolean checked;
    private Bitmap bitmap;

    /**
     * Resource-backed form: imagePath and bitmap stay null and checked stays false.
     */
    public BgImageElement(int bgType, int resId) {
        super();
        this.bgType = bgType;
        this.resId = resId;
    }

    /**
     * Path-backed form: resId stays 0, which callers can tell apart only through bgType.
     */
    public BgImageElement(int bgType, String imagePath, Bitmap bitmap) {
        super();
        this.bgType = bgType;
        this.imagePath = imagePath;
        this.bitmap = bitmap;
    }

    /**
     * Same as the path-backed form, but with the initial checked state given.
     */
    public BgImageElement(int bgType, String imagePath, Bitmap bitmap, boolean checked) {
        super();
        this.bgType = bgType;
        this.imagePath = imagePath;
        this.bitmap = bitmap;
        this.checked = checked;
    }

    public int getResId() {
        return resId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getBgType() {
        return bgType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * Leaves out flag and bitmap, so two elements that differ only in those print the same.
     */
    @Override
    public String toString() {
        return "BgImageElement [bgType=" + bgType + ", resId=" + resId + ", imagePath=" + imagePath + ", ischecked="
                + checked + "]";
    }
}
