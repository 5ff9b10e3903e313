package com.fentedex.ezlocker.base.util;

import android.graphics.Bitmap;

/**
 * Shrinks a picture to at most 720 px wide, keeping its proportions.
 */
public class ImageScaler {

    public static Bitmap scaleDown(Bitmap bitmap) {
        if (bitmap.getWidth() <= 720) {
            return bitmap;
        }
        int height = Math.max(1, bitmap.getHeight() * 720 / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, 720, height, true);
    }
}
