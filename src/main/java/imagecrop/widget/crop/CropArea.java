package imagecrop.widget.crop;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A crop rectangle drawn over a CropImageView. rect is the area in bitmap pixels, matrix maps
 * bitmap pixels to the view, and bounds, kept by updateRect(), is the area in view pixels.
 */
public class CropArea {
    /** hitTest codes: a miss, the edges (or-ed together with the miss bit), and the inside. */
    static final int MISS = 1;
    static final int LEFT = 2;
    static final int RIGHT = 4;
    static final int TOP = 8;
    static final int BOTTOM = 16;
    static final int INSIDE = 32;
    /** The smallest side, in bitmap pixels, that growing leaves. */
    private static final float MIN_SIZE = 25f;

    final Matrix matrix = new Matrix();
    final Rect bounds = new Rect();
    RectF rect = new RectF();
    private RectF imageRect = new RectF();
    private final CropImageView view;
    private final Paint outsidePaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float touchRange;
    private final float handleRadius;
    private boolean selected;
    private CropMode mode = CropMode.None;
    private boolean keepRatio;
    private float ratio = 1f;

    public CropArea(CropImageView view, int color) {
        this.view = view;
        float density = view.getResources().getDisplayMetrics().density;
        touchRange = 20 * density;
        handleRadius = 6 * density;
        outsidePaint.setColor(0x99000000);
        borderPaint.setColor(color);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        handlePaint.setColor(color);
    }

    /**
     * Places the area: m maps the bitmap to the view, imageRect is the whole bitmap and cropRect
     * the area in it. With keepRatio, growing keeps cropRect's aspect ratio.
     */
    public void setGeometry(Matrix m, Rect imageRect, RectF cropRect, boolean keepRatio) {
        matrix.set(m);
        this.imageRect = new RectF(imageRect);
        this.rect = cropRect;
        this.keepRatio = keepRatio;
        this.ratio = cropRect.width() / cropRect.height();
        updateRect();
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setMode(CropMode mode) {
        if (mode != this.mode) {
            this.mode = mode;
            view.invalidate();
        }
    }

    /** Maps rect to the view after the area or the matrix changed. */
    public void updateRect() {
        RectF mapped = new RectF(rect);
        matrix.mapRect(mapped);
        bounds.set(Math.round(mapped.left), Math.round(mapped.top), Math.round(mapped.right),
                Math.round(mapped.bottom));
    }

    /** True when part of the area lies outside the view. */
    public boolean isOutOfBounds() {
        return bounds.left < 0 || bounds.top < 0 || bounds.right > view.getWidth()
                || bounds.bottom > view.getHeight();
    }

    /** Dims the view outside the area and outlines it; a selected area shows its edge handles. */
    public void draw(Canvas canvas) {
        int width = view.getWidth();
        int height = view.getHeight();
        canvas.drawRect(0, 0, width, bounds.top, outsidePaint);
        canvas.drawRect(0, bounds.bottom, width, height, outsidePaint);
        canvas.drawRect(0, bounds.top, bounds.left, bounds.bottom, outsidePaint);
        canvas.drawRect(bounds.right, bounds.top, width, bounds.bottom, outsidePaint);
        canvas.drawRect(bounds, borderPaint);
        if (selected && mode != CropMode.Move) {
            canvas.drawCircle(bounds.left, bounds.exactCenterY(), handleRadius, handlePaint);
            canvas.drawCircle(bounds.right, bounds.exactCenterY(), handleRadius, handlePaint);
            canvas.drawCircle(bounds.exactCenterX(), bounds.top, handleRadius, handlePaint);
            canvas.drawCircle(bounds.exactCenterX(), bounds.bottom, handleRadius, handlePaint);
        }
    }

    /**
     * What a touch at (x, y) in view pixels grabs: MISS, MISS or-ed with the edges near it, or
     * INSIDE.
     */
    public int hitTest(float x, float y) {
        boolean withinY = y >= bounds.top - touchRange && y < bounds.bottom + touchRange;
        boolean withinX = x >= bounds.left - touchRange && x < bounds.right + touchRange;
        int hit = MISS;
        if (withinY && Math.abs(bounds.left - x) < touchRange) {
            hit |= LEFT;
        }
        if (withinY && Math.abs(bounds.right - x) < touchRange) {
            hit |= RIGHT;
        }
        if (withinX && Math.abs(bounds.top - y) < touchRange) {
            hit |= TOP;
        }
        if (withinX && Math.abs(bounds.bottom - y) < touchRange) {
            hit |= BOTTOM;
        }
        if (hit == MISS && bounds.contains((int) x, (int) y)) {
            hit = INSIDE;
        }
        return hit;
    }

    /**
     * Follows a finger that moved (dx, dy) view pixels: INSIDE moves the area, an edge grows or
     * shrinks it on both sides. The area stays inside the bitmap.
     */
    public void drag(int edge, float dx, float dy) {
        if (bounds.width() == 0 || bounds.height() == 0) {
            return;
        }
        float toBitmapX = rect.width() / bounds.width();
        float toBitmapY = rect.height() / bounds.height();
        if (edge == INSIDE) {
            moveBy(dx * toBitmapX, dy * toBitmapY);
        } else {
            float growX = (edge & (LEFT | RIGHT)) == 0 ? 0 : dx * toBitmapX * ((edge & LEFT) != 0 ? -1 : 1);
            float growY = (edge & (TOP | BOTTOM)) == 0 ? 0 : dy * toBitmapY * ((edge & TOP) != 0 ? -1 : 1);
            growBy(growX, growY);
        }
        updateRect();
        view.invalidate();
    }

    private void moveBy(float dx, float dy) {
        rect.offset(dx, dy);
        rect.offset(Math.max(0, imageRect.left - rect.left), Math.max(0, imageRect.top - rect.top));
        rect.offset(Math.min(0, imageRect.right - rect.right), Math.min(0, imageRect.bottom - rect.bottom));
    }

    private void growBy(float dx, float dy) {
        if (keepRatio) {
            if (dx != 0) {
                dy = dx / ratio;
            } else {
                dx = dy * ratio;
            }
        }
        if (dx > 0 && rect.width() + 2 * dx > imageRect.width()) {
            dx = (imageRect.width() - rect.width()) / 2;
            if (keepRatio) {
                dy = dx / ratio;
            }
        }
        if (dy > 0 && rect.height() + 2 * dy > imageRect.height()) {
            dy = (imageRect.height() - rect.height()) / 2;
            if (keepRatio) {
                dx = dy * ratio;
            }
        }
        RectF grown = new RectF(rect);
        grown.inset(-dx, -dy);
        if (grown.width() < MIN_SIZE || grown.height() < MIN_SIZE) {
            return;
        }
        if (grown.left < imageRect.left) {
            grown.offset(imageRect.left - grown.left, 0);
        } else if (grown.right > imageRect.right) {
            grown.offset(imageRect.right - grown.right, 0);
        }
        if (grown.top < imageRect.top) {
            grown.offset(0, imageRect.top - grown.top);
        } else if (grown.bottom > imageRect.bottom) {
            grown.offset(0, imageRect.bottom - grown.bottom);
        }
        rect.set(grown);
    }
}
