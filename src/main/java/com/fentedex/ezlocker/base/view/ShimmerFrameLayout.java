package com.fentedex.ezlocker.base.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Lays its children out as a FrameLayout and, while the shimmer runs, draws them faded to the base
 * alpha except for a bright band that sweeps across from left to right (the "slide to unlock"
 * hint). The callback hears when a run starts and when it has stopped.
 */
public class ShimmerFrameLayout extends FrameLayout {

    /** Told when the shimmer starts and when its last repeat has ended. */
    public interface ShimmerCallBack {
        void startShimmering();

        void stopShimmering();
    }

    private int repeatCount;
    private int repeatMode;
    private int duration;
    private float baseAlpha;
    private int dropoff;
    private float intensity;
    private int tilt;
    private ShimmerCallBack shimmerCallBack;
    private ValueAnimator animator;
    private final Paint maskPaint = new Paint();

    public ShimmerFrameLayout(Context context) {
        this(context, null);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        useDefaults();
    }

    public void useDefaults() {
        repeatCount = ValueAnimator.INFINITE;
        repeatMode = ValueAnimator.RESTART;
        duration = 1000;
        baseAlpha = 0.5f;
        dropoff = 50;
        intensity = 0f;
        tilt = 20;
    }

    public void setShimmerCallBack(ShimmerCallBack callBack) {
        shimmerCallBack = callBack;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setBaseAlpha(float baseAlpha) {
        this.baseAlpha = baseAlpha;
    }

    /** How far, in percent of the width, the band fades out on each side. */
    public void setDropoff(int dropoff) {
        this.dropoff = dropoff;
    }

    /** The share of the band, 0 to 1, that is fully bright. */
    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    /** The band's slant in degrees. */
    public void setTilt(int tilt) {
        this.tilt = tilt;
    }

    public void startShimmerAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setRepeatCount(repeatCount);
        animator.setRepeatMode(repeatMode);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (shimmerCallBack != null) {
                    shimmerCallBack.startShimmering();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                invalidate();
                if (shimmerCallBack != null) {
                    shimmerCallBack.stopShimmering();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (animator == null || !animator.isRunning() || width == 0 || height == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        int layer = canvas.saveLayer(0, 0, width, height, null);
        super.dispatchDraw(canvas);
        // The band is a width wide and moves from fully left of the view to fully right of it.
        float progress = (Float) animator.getAnimatedValue();
        float left = -width + 2 * width * progress;
        float slant = (float) (height * Math.tan(Math.toRadians(tilt)));
        float bright = Math.min(1f, intensity) / 2;
        float fade = Math.min(0.5f - bright, dropoff / 100f);
        int dim = Color.argb((int) (255 * baseAlpha), 0, 0, 0);
        maskPaint.setShader(new LinearGradient(left, 0, left + width, slant,
                new int[]{dim, dim, Color.BLACK, Color.BLACK, dim, dim},
                new float[]{0f, 0.5f - bright - fade, 0.5f - bright, 0.5f + bright, 0.5f + bright + fade, 1f},
                Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, width, height, maskPaint);
        canvas.restoreToCount(layer);
    }
}
