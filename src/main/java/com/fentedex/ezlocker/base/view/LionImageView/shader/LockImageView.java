/*
 * A square image view whose three constructors each install a new 600x600 ARGB_8888 bitmap before
 * anything else is set, so the view always has a drawable of fixed size from the start.
 */
package com.fentedex.ezlocker.base.view.LionImageView.shader;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that starts out with a blank 600x600 bitmap.
 */
public class LockImageView extends ImageView {

    public LockImageView(Context context) {
        super(context);
        setImageBitmap(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888));
    }

    public LockImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageBitmap(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888));
    }

    public LockImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setImageBitmap(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888));
    }

    /**
     * Only delegates to ImageView, so a bitmap set later replaces the 600x600 one in the usual
     * way.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
    }
}
