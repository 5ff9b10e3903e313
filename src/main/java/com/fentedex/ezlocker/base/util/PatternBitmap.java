package com.fentedex.ezlocker.base.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.fentedex.ezlocker.R;

/**
 * Preview pictures of a pattern in the default pattern style, drawn by AppImageUtils.
 */
public class PatternBitmap {

    /**
     * cells holds the pattern as LionLockViewGroup stores it, one cell id per character counting
     * from 1 ("145" lights the top-left, middle-left and centre cells); size is the side of the
     * 3x3 grid in pixels. With hideTrack the cells are lit without the line that joins them.
     */
    public static Drawable createPatternDrawable(Context context, char[] cells, int size, boolean hideTrack) {
        String[] order = new String[cells.length];
        for (int i = 0; i < cells.length; i++) {
            order[i] = String.valueOf(Character.digit(cells[i], 10) - 1);
        }
        Resources res = context.getResources();
        int lineColor = hideTrack ? Color.TRANSPARENT : res.getColor(R.color.unlock_btn_pattern2_common_line);
        Bitmap bitmap = AppImageUtils.createPatternImage(order, size,
                BitmapFactory.decodeResource(res, R.drawable.pattern2_common),
                BitmapFactory.decodeResource(res, R.drawable.pattern2_select), lineColor);
        return new BitmapDrawable(res, bitmap);
    }
}
