package com.fentedex.ezlocker.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import com.fentedex.ezlocker.base.model.adapter.GridActionListener;

/**
 * A GridView whose items can be dragged to a new place while delete marks are shown. The adapter
 * must implement GridActionListener: each cell the drag crosses is handed to moveItem, and the
 * dragged item's cell is hidden through setSelectedPosition until the drop.
 */
public class ShortcutDragGridView extends GridView {

    /** The floating image of the dragged cell. */
    private ImageView imageView;

    private WindowManager windowManager = null;

    private WindowManager.LayoutParams layoutParams = null;

    /** Smallest move that starts a drag. */
    private int scaledTouchSlop;

    /** Where the press went down, in this view. */
    private int downX;
    private int downY;

    /** The touch point relative to the dragged cell. */
    private int dragPointX;
    private int dragPointY;

    /** Offset from this view's coordinates to the screen's. */
    private int dragOffsetX;
    private int dragOffsetY;

    /** Position of the item being dragged, which follows it as it moves. */
    private int dragPosition = INVALID_POSITION;

    /** Drags start only while the delete marks are shown. */
    private boolean isShowDelete = false;

    public ShortcutDragGridView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        scaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setIsShowDelete(final boolean isShowDelete) {
        this.isShowDelete = isShowDelete;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // Every press passes here first, also one that a cell's delete mark then takes.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getX();
            downY = (int) ev.getY();
            dragPosition = pointToPosition(downX, downY);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        final int x = (int) ev.getX();
        final int y = (int) ev.getY();
        if (imageView == null) {
            if (ev.getAction() == MotionEvent.ACTION_MOVE && isShowDelete && dragPosition != INVALID_POSITION
                    && (Math.abs(x - downX) > scaledTouchSlop || Math.abs(y - downY) > scaledTouchSlop)) {
                startDrag(ev);
                return true;
            }
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                onDrag(x, y);
                break;
            case MotionEvent.ACTION_UP:
                onDrag(x, y);
                stopDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Lifts the pressed cell: its image follows the finger in a window of its own, and its place
     * in the grid is left empty.
     */
    private void startDrag(final MotionEvent ev) {
        final View itemView = getChildAt(dragPosition - getFirstVisiblePosition());
        dragPointX = downX - itemView.getLeft();
        dragPointY = downY - itemView.getTop();
        dragOffsetX = (int) (ev.getRawX() - ev.getX());
        dragOffsetY = (int) (ev.getRawY() - ev.getY());
        itemView.setDrawingCacheEnabled(true);
        final Bitmap bm = Bitmap.createBitmap(itemView.getDrawingCache());
        itemView.destroyDrawingCache();

        // The grid stops tracking the press, so no click or long press follows the drag.
        final MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.x = (int) ev.getX() - dragPointX + dragOffsetX;
        layoutParams.y = (int) ev.getY() - dragPointY + dragOffsetY;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not touchable, so move and up events keep reaching the grid underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = 0;
        layoutParams.alpha = 0.8f;
        final ImageView iv = new ImageView(getContext());
        iv.setImageBitmap(bm);
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(iv, layoutParams);
        imageView = iv;
        ((GridActionListener) getAdapter()).setSelectedPosition(dragPosition);
    }

    /**
     * Moves the image with the finger. Over another cell the dragged item takes that cell's place
     * and the cells between shift by one; over a gap the item stays where it is.
     */
    private void onDrag(final int x, final int y) {
        layoutParams.x = x - dragPointX + dragOffsetX;
        layoutParams.y = y - dragPointY + dragOffsetY;
        windowManager.updateViewLayout(imageView, layoutParams);
        final int tempPosition = pointToPosition(x, y);
        if (tempPosition != INVALID_POSITION && tempPosition != dragPosition) {
            final GridActionListener listener = (GridActionListener) getAdapter();
            listener.moveItem(dragPosition, tempPosition);
            dragPosition = tempPosition;
            listener.setSelectedPosition(dragPosition);
        }
    }

    /**
     * Removes the image and shows the dropped item in its new cell.
     */
    private void stopDrag() {
        windowManager.removeView(imageView);
        imageView = null;
        dragPosition = INVALID_POSITION;
        ((GridActionListener) getAdapter()).setSelectedPosition(-1);
    }
}
