/*
 * Draws a blurred image of another view behind a tinted overlay. On each draw, prepare() ensures a
 * downsampled bitmap and a canvas scaled by 1/factor exist. The other view is drawn into that
 * bitmap, blurred through StackBlur, and drawn back scaled up at that view's offset from this one.
 * The overlay colour is then painted over everything. The canvas and bitmaps are rebuilt only when
 * the other view's size or the downsample factor changes.
 */
package com.fentedex.ezlocker.base.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.fentedex.ezlocker.R;
import com.fentedex.solibs.blur.StackBlur;

public class BlurringView extends View {
    private Bitmap mBlurredBitmap;
    private Bitmap mBitmapToBlur;
    private View mBlurredView;
    private int mBlurredViewWidth, mBlurredViewHeight;
    private int mOverlayColor;
    private boolean mDownsampleFactorChanged;
    private int mDownsampleFactor;
    private Canvas mBlurringCanvas;

    public BlurringView(Context context) {
        this(context, null);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = getResources();
        res.getInteger(R.integer.default_blur_radius);
        final int defaultDownsampleFactor = res
                .getInteger(R.integer.default_downsample_factor);
        final int defaultOverlayColor = res
                .getColor(R.color.default_overlay_color);

        // Layout attributes override the resource defaults; a downsample factor of 0 or less from
        // either source makes setDownsampleFactor throw.
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.PxBlurringView);
        // noinspection ResourceType
        setDownsampleFactor(a.getInt(R.styleable.PxBlurringView_downsampleFactor, defaultDownsampleFactor));
        setOverlayColor(a.getColor(R.styleable.PxBlurringView_overlayColor, defaultOverlayColor));
        a.recycle();
    }

    public void setBlurredView(View blurredView) {
        mBlurredView = blurredView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Without a view to blur, nothing is drawn, not even the overlay.
        if (mBlurredView != null) {
            if (prepare()) {
                // The bitmap is reused between frames, so it is wiped first: with the view's
                // ColorDrawable colour when it has one, otherwise transparent.
                if (mBlurredView.getBackground() != null
                        && mBlurredView.getBackground() instanceof ColorDrawable)
                    mBitmapToBlur.eraseColor(((ColorDrawable) mBlurredView
                            .getBackground()).getColor());
                else
                    mBitmapToBlur.eraseColor(Color.TRANSPARENT);
                mBlurredView.draw(mBlurringCanvas);
                blur();

                canvas.save();
                // Moves to where the blurred view sits relative to this view, then scales by the
                // factor to undo the 1/factor canvas scale. Example: factor 4, other view at x 0,
                // this view at x 100 gives a shift of -100, and each bitmap pixel covers 4.
                canvas.translate(mBlurredView.getX() - getX(),
                        mBlurredView.getY() - getY());
                canvas.scale(mDownsampleFactor, mDownsampleFactor);
                canvas.drawBitmap(mBlurredBitmap, 0, 0, null);
                canvas.restore();
            }

            // Painted even when prepare() fails, so the overlay alone still shows.
            canvas.drawColor(mOverlayColor);
        }
    }

    public void setDownsampleFactor(int factor) {
        if (factor <= 0)
            throw new IllegalArgumentException(
                    "Downsample factor must be greater than 0.");

        // Setting the same factor again does not force a rebuild in prepare().
        if (mDownsampleFactor != factor) {
            mDownsampleFactor = factor;
            mDownsampleFactorChanged = true;
        }
    }

    public void setOverlayColor(int color) {
        mOverlayColor = color;
    }

    protected boolean prepare() {
        int width = mBlurredView.getWidth();
        int height = mBlurredView.getHeight();

        if (mBlurringCanvas == null || mDownsampleFactorChanged
                || mBlurredViewWidth != width || mBlurredViewHeight != height) {
            mDownsampleFactorChanged = false;

            mBlurredViewWidth = width;
            mBlurredViewHeight = height;

            // Example: width 1080 with factor 8 gives 135, padded to 136; an exact multiple still
            // grows, so 136 becomes 140.
            int scaledWidth = width / mDownsampleFactor;
            int scaledHeight = height / mDownsampleFactor;

            // Pad both dimensions up to a multiple of 4
            scaledWidth = scaledWidth - scaledWidth % 4 + 4;
            scaledHeight = scaledHeight - scaledHeight % 4 + 4;

            // Bitmaps are reused when the size already matches; mBlurredBitmap is checked as
            // whatever blur() last returned.
            if (mBlurredBitmap == null
                    || mBlurredBitmap.getWidth() != scaledWidth
                    || mBlurredBitmap.getHeight() != scaledHeight) {
                mBitmapToBlur = Bitmap.createBitmap(scaledWidth, scaledHeight,
                        Bitmap.Config.ARGB_8888);
                // A false return makes onDraw skip the blur and draw only the overlay.
                if (mBitmapToBlur == null) {
                    return false;
                }

                mBlurredBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight,
                        Bitmap.Config.ARGB_8888);
                if (mBlurredBitmap == null) {
                    return false;
                }
            }

            // Rebuilt whenever this block runs, with a 1/factor scale so drawing the full-size
            // view fills the small bitmap.
            mBlurringCanvas = new Canvas(mBitmapToBlur);
            mBlurringCanvas.scale(1f / mDownsampleFactor, 1f / mDownsampleFactor);
        }
        return true;
    }

    protected void blur() {
        // Replaces mBlurredBitmap with the StackBlur result on every draw.
        mBlurredBitmap = Nblur(mBitmapToBlur, 15);
    }

    protected Bitmap Nblur(Bitmap bitmap, int larg) {
        return StackBlur.blurNativelyPixels(bitmap, larg, true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
