/*
 * Reads a drawable's layout direction through reflection, looking up the Drawable method once in a
 * static block and falling back to left-to-right when the method is absent, the call fails or it
 * returns a non-Integer.
 */
package com.fentedex.ezlocker.fontutil;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.reflect.Method;

@TargetApi(19)
class DrawableLayoutDirection {

    /**
     * Stays null when the lookup fails, which makes every call return LTR.
     */
    static Method layoutDirectionMethod;

    static {
        try {
            layoutDirectionMethod = Drawable.class.getDeclaredMethod("getLayoutDirection");
        } catch (Throwable ignored) {
        }
    }

    static int getLayoutDirection(Drawable drawable) {
        if (layoutDirectionMethod != null) {
            try {
                Object ret = layoutDirectionMethod.invoke(drawable);
                if (ret instanceof Integer)
                    return (Integer) ret;
            } catch (Throwable ignored) {
            }
        }

        return View.LAYOUT_DIRECTION_LTR;
    }
}
