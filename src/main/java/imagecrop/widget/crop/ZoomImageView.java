package imagecrop.widget.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that fits its bitmap into the view and lets subclasses zoom and pan it. The image
 * matrix is the fitting base matrix followed by the zoom and pan matrix; subclasses follow every
 * change through onZoom and onPan.
 */
public class ZoomImageView extends ImageView {
    /** Small bitmaps are enlarged at most this much to fit the view. */
    private static final float MAX_FIT_SCALE = 3f;
    private static final int FRAME_MS = 16;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final float[] matrixValues = new float[9];
    private final Handler handler = new Handler();
    /** The bitmap shown (subclasses read it as CropBitmapHolder.getBitmap()). */
    final CropBitmapHolder CropBitmapHolder = new CropBitmapHolder(null);
    private BitmapConsumer recycler;
    private Runnable onLayoutRunnable;
    private float maxZoom = 1f;

    public ZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public ZoomImageView(Context context, AttributeSet attributes) {
        super(context, attributes);
        setScaleType(ScaleType.MATRIX);
    }

    public ZoomImageView(Context context, AttributeSet attributes, int defaultStyle) {
        super(context, attributes, defaultStyle);
        setScaleType(ScaleType.MATRIX);
    }

    /** Receives each bitmap that a new one replaces. */
    public void setRecycler(BitmapConsumer recycler) {
        this.recycler = recycler;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Runnable pending = onLayoutRunnable;
        if (pending != null) {
            onLayoutRunnable = null;
            pending.run();
        }
        if (CropBitmapHolder.getBitmap() != null) {
            fitBaseMatrix(CropBitmapHolder.getBitmap());
            setImageMatrix(getImageViewMatrix());
        }
    }

    /**
     * Shows the bitmap fitted to the view (null shows nothing); resetZoom also drops the zoom and
     * pan. Before the view has a size this waits for its first layout.
     */
    public void setImageBitmapResetBase(final Bitmap bitmap, final boolean resetZoom) {
        if (bitmap != null && getWidth() <= 0) {
            onLayoutRunnable = new Runnable() {
                @Override
                public void run() {
                    setImageBitmapResetBase(bitmap, resetZoom);
                }
            };
            return;
        }
        onLayoutRunnable = null;
        if (bitmap != null) {
            fitBaseMatrix(bitmap);
        } else {
            baseMatrix.reset();
        }
        setImageDrawable(bitmap == null ? null : new BitmapDrawable(getResources(), bitmap));
        Bitmap old = CropBitmapHolder.getBitmap();
        CropBitmapHolder.setBitmap(bitmap);
        if (old != null && old != bitmap && recycler != null) {
            recycler.accept(old);
        }
        if (resetZoom) {
            suppMatrix.reset();
        }
        setImageMatrix(getImageViewMatrix());
        maxZoom = computeMaxZoom();
    }

    private void fitBaseMatrix(Bitmap bitmap) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = Math.min(Math.min(viewWidth / width, MAX_FIT_SCALE),
                Math.min(viewHeight / height, MAX_FIT_SCALE));
        baseMatrix.reset();
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate((viewWidth - width * scale) / 2f, (viewHeight - height * scale) / 2f);
    }

    /** Up to four times the zoom that shows the bitmap pixel for pixel. */
    private float computeMaxZoom() {
        Bitmap bitmap = CropBitmapHolder.getBitmap();
        if (bitmap == null || getWidth() <= 0 || getHeight() <= 0) {
            return 1f;
        }
        float fit = Math.max((float) bitmap.getWidth() / getWidth(), (float) bitmap.getHeight() / getHeight());
        return Math.max(1f, fit * 4);
    }

    private Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    /**
     * Maps bitmap coordinates to view coordinates. Bitmaps are upright when they are set, so
     * nothing is rotated here.
     */
    public Matrix getUnrotatedMatrix() {
        return new Matrix(getImageViewMatrix());
    }

    /** The zoom on top of the fitted size: 1 when the bitmap just fits. */
    public float getScale() {
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /** Centres the bitmap where it is smaller than the view, else closes a gap at an edge. */
    public void centerImage() {
        Bitmap bitmap = CropBitmapHolder.getBitmap();
        if (bitmap == null) {
            return;
        }
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        getImageViewMatrix().mapRect(rect);
        float dx = centerDelta(rect.left, rect.right, getWidth());
        float dy = centerDelta(rect.top, rect.bottom, getHeight());
        if (dx != 0 || dy != 0) {
            onPan(dx, dy);
        }
    }

    private static float centerDelta(float start, float end, int size) {
        if (end - start < size) {
            return (size - (end - start)) / 2f - start;
        } else if (start > 0) {
            return -start;
        } else if (end < size) {
            return size - end;
        }
        return 0;
    }

    public void translateBy(int dx, int dy) {
        onPan(dx, dy);
    }

    /** Zooms to the scale around (centerX, centerY), stepping over durationMs. */
    public void zoomTo(final float scale, final float centerX, final float centerY, final int durationMs) {
        final float startScale = getScale();
        final long startTime = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                float elapsed = Math.min(durationMs, SystemClock.uptimeMillis() - startTime);
                onZoom(startScale + (scale - startScale) * elapsed / durationMs, centerX, centerY);
                if (elapsed < durationMs) {
                    handler.postDelayed(this, FRAME_MS);
                }
            }
        });
    }

    /** Sets the zoom to the scale (at most the maximum) around (centerX, centerY). */
    protected void onZoom(float scale, float centerX, float centerY) {
        float target = Math.min(scale, maxZoom);
        float delta = target / getScale();
        suppMatrix.postScale(delta, delta, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        centerImage();
    }

    /** Moves the image by (dx, dy) view pixels. */
    protected void onPan(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }

    /** Drops whatever a subclass draws over the image. */
    protected void clearCropAreas() {
    }
}
