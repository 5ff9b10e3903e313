package com.fentedex.ezlocker.base.view.LionImageView.shader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * Draws a LionLockView inside a shape: the shape is filled with the fill colour, the view's image
 * is laid over the fill, scaled to cover the shape and cut to it, and the border is stroked along
 * the outline. The subclass gives the outline.
 */
public abstract class ShaderHelper {
    protected int viewWidth;
    protected int viewHeight;
    protected int borderColor = Color.WHITE;
    protected int borderWidth;
    protected float borderAlpha = 1f;
    protected boolean square;
    protected int fullColor = Color.TRANSPARENT;
    protected final Paint fillPaint = new Paint();
    protected final Paint imagePaint = new Paint();
    protected final Paint borderPaint = new Paint();
    protected Bitmap image;
    /**
     * The outline for the current size, border and shape; null until it is needed again.
     */
    private Path path;
    private final RectF bounds = new RectF();

    public void init(Context context, AttributeSet attrs, int defStyle) {
        fillPaint.setAntiAlias(true);
        imagePaint.setAntiAlias(true);
        imagePaint.setFilterBitmap(true);
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * The outline of the shape inside bounds, whose width to height ratio is getShapeRatio().
     */
    protected abstract Path createPath(RectF bounds);

    protected abstract float getShapeRatio();

    public abstract void UpdateSvgShader(Context context, int shapeIndex);

    /**
     * width and height give the shape's proportions, for example 120 by 192 for a tall card.
     */
    public abstract void UpdateSvgShader(Context context, int shapeIndex, float width, float height);

    /**
     * Returns false, so the plain ImageView drawing runs, until the view has a size. With
     * defaultCreate the image is a placeholder and only the fill and the border are drawn.
     */
    public boolean onDraw(Canvas canvas, boolean defaultCreate) {
        if (viewWidth <= 0 || viewHeight <= 0) {
            return false;
        }
        if (path == null) {
            buildPath();
        }
        fillPaint.setColor(fullColor);
        canvas.drawPath(path, fillPaint);
        if (!defaultCreate && image != null) {
            canvas.drawPath(path, imagePaint);
        }
        if (borderWidth > 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setAlpha((int) (Color.alpha(borderColor) * borderAlpha));
            borderPaint.setStrokeWidth(borderWidth);
            canvas.drawPath(path, borderPaint);
        }
        return true;
    }

    public void onSizeChanged(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        reset();
    }

    /**
     * Takes the bitmap of a BitmapDrawable, or draws any other drawable that has a size into one.
     */
    public void onImageDrawableReset(Drawable drawable) {
        image = null;
        if (drawable instanceof BitmapDrawable) {
            image = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            image = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(image);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        reset();
    }

    /**
     * Fits the shape, centred, inside the view less half the border on each side, so the whole
     * stroke shows, and scales the image to cover it.
     */
    private void buildPath() {
        float inset = borderWidth / 2f;
        float width = viewWidth - 2 * inset;
        float height = viewHeight - 2 * inset;
        float ratio = getShapeRatio();
        float shapeWidth = Math.min(width, height * ratio);
        float shapeHeight = shapeWidth / ratio;
        float left = inset + (width - shapeWidth) / 2;
        float top = inset + (height - shapeHeight) / 2;
        bounds.set(left, top, left + shapeWidth, top + shapeHeight);
        path = createPath(bounds);
        imagePaint.setShader(null);
        if (image != null && image.getWidth() > 0 && image.getHeight() > 0) {
            float scale = Math.max(shapeWidth / image.getWidth(), shapeHeight / image.getHeight());
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            matrix.postTranslate(left + (shapeWidth - image.getWidth() * scale) / 2,
                    top + (shapeHeight - image.getHeight() * scale) / 2);
            BitmapShader shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(matrix);
            imagePaint.setShader(shader);
        }
    }

    /**
     * The outline is built again on the next draw.
     */
    protected void reset() {
        path = null;
    }

    public boolean isSquare() {
        return square;
    }

    public void setSquare(boolean square) {
        this.square = square;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        reset();
    }

    public float getBorderAlpha() {
        return borderAlpha;
    }

    public void setBorderAlpha(float borderAlpha) {
        this.borderAlpha = borderAlpha;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setFullColor(int fullColor) {
        this.fullColor = fullColor;
    }
}
