/*
 * Lets the user reorder ListView rows by dragging each row's move_btn handle. On a down touch near
 * the handle, the row is copied to a bitmap and shown in a floating window added through
 * WindowManager. Move events slide that window, track the row under the finger and scroll near the
 * edges. The up event removes the window and moves the item in the adapter. The drag fields are
 * filled on the down event and read by onDrag and onDrop, so the adapter must be an ArrayAdapter
 * and rows must be ViewGroups.
 */
package com.fentedex.ezlocker.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.fentedex.ezlocker.R;

/**
 * 自定义的可拖动的 ListView.
 * 
 */
public class DragListView extends ListView {

    /** 拖动的 View 的可视化界面 */
    private ImageView imageView;

    /** windows manager */
    private WindowManager windowManager = null;

    /** 拖动的 View 实例的 layout params */
    private WindowManager.LayoutParams layoutParams = null;

    /** TouchSlop：被认为是滑动的最小距离 */
    private int scaledTouchSlop;

    /** Touch 点相对于被拖动的 itemView 的位置 */
    private int dragPoint;

    /** Touch 点相对于屏幕的偏移量 */
    private int dragOffset;

    /** 按下点的位置 */
    private int dragSrcPosition;

    /** 当前被拖动到的位置 */
    private int dragPosition;

    /** 被拖动到视图的上边缘 */
    private int upScrollBounce;

    /** 被拖动到视图的下边缘 */
    private int downScrollBounce;

    /**
     * A new DragListView.
     * 
     * @param context
     *              the Context
     * @param attrs
     *              the AttributeSet
     */
    public DragListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        scaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        boolean interceptEvent = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                final int x = (int) ev.getX();
                final int y = (int) ev.getY();
                // Source and target both start at the touched row; on INVALID_POSITION the event
                // goes to ListView unchanged.
                dragSrcPosition = dragPosition = pointToPosition(x, y);
                if (dragPosition == INVALID_POSITION) {
                    return super.onInterceptTouchEvent(ev);
                }

                final ViewGroup itemView = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());
                // dragPoint is the finger's height inside the row and dragOffset is the list's top
                // on screen, so y - dragPoint + dragOffset is the row's screen top: row top 100,
                // touch 130 and list at 200 give 300.
                dragPoint = y - itemView.getTop();
                dragOffset = (int) (ev.getRawY() - y);
                final View moveBtnView = itemView.findViewById(R.id.move_btn);
                if (moveBtnView != null) {
                    // Touches starting up to 20 px left of the handle also start a drag.
                    if (x > moveBtnView.getLeft() - 20) {
                        // The scroll zones are the top and bottom thirds, pushed past the start
                        // point by the touch slop so the drag does not scroll at once: height 900,
                        // y 100 and slop 16 give 84 and 600.
                        upScrollBounce = Math.min(y - scaledTouchSlop, getHeight() / 3);
                        downScrollBounce = Math.max(y + scaledTouchSlop, getHeight() * 2 / 3);
                        itemView.setDrawingCacheEnabled(true);
                        final Bitmap bm = Bitmap.createBitmap(itemView.getDrawingCache());
                        startDrag(bm, y);
                    }
                }
                break;
            default:
                interceptEvent = super.onInterceptTouchEvent(ev);
                break;
        }
        // A down event returns false here; only other actions defer to ListView.
        return interceptEvent;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        boolean consumedEvent = true;
        // Without a floating image the list behaves normally; during a drag every event is
        // consumed.
        if (imageView == null || dragPosition == INVALID_POSITION) {
            consumedEvent = super.onTouchEvent(ev);
        } else {
            int itemNumber;
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                    itemNumber = (int) ev.getY();
                    // The floating image is removed before reordering; a cancel removes it without
                    // reordering.
                    stopDrag();
                    onDrop(itemNumber);
                    break;
                case MotionEvent.ACTION_MOVE:
                    itemNumber = (int) ev.getY();
                    onDrag(itemNumber);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    stopDrag();
                    break;
                default:
                    break;
            }
        }
        return consumedEvent;
    }

    /**
     * 准备拖动，初始化拖动项的图像
     * 
     * @param bm
     *            bitmap
     * @param y
     *            int
     */
    public void startDrag(final Bitmap bm, final int y) {
        // Removes any earlier floating image so only one window is added.
        stopDrag();
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = y - dragPoint + dragOffset;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not focusable and not touchable, so touches keep reaching the list beneath the floating
        // copy.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = 0;
        final ImageView iv = new ImageView(getContext());
        iv.setImageBitmap(bm);
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(iv, layoutParams);
        imageView = iv;
    }

    /**
     * 恢复图像
     */
    public void stopDrag() {
        if (imageView != null) {
            windowManager.removeView(imageView);
            imageView = null;
        }
    }

    /**
     * 拖动逻辑控制
     * 
     * @param y
     *            int
     */
    public void onDrag(final int y) {
        if (imageView != null) {
            layoutParams.alpha = 0.8f;
            layoutParams.y = y - dragPoint + dragOffset;
            windowManager.updateViewLayout(imageView, layoutParams);
        }
        // The lookup uses x 0; a y that falls between rows keeps the last valid target.
        int tempPosition = pointToPosition(0, y);
        if (tempPosition != INVALID_POSITION) {
            dragPosition = tempPosition;
        }
        int speed = 0;
        // Above the upper zone the target row is moved 8 px down per move event, scrolling toward
        // earlier rows; below the lower zone it is moved up.
        if (y < upScrollBounce) {
            speed = 8;
        } else if (y > downScrollBounce) {
            speed = -8;
        }
        if (speed != 0) {
            final View v = getChildAt(dragPosition - getFirstVisiblePosition());
            final int top = v.getTop();
            setSelectionFromTop(dragPosition, top + speed);
        }
    }

    /**
     * 数据重新排序.
     * @param y int
     */
    @SuppressWarnings("unchecked")
    public void onDrop(final int y) {
        int tempPosition = pointToPosition(0, y);
        if (tempPosition != INVALID_POSITION) {
            dragPosition = tempPosition;
        }
        // Drops above the first or below the last visible row clamp to the first or last adapter
        // item.
        if (y < getChildAt(0).getTop()) {
            dragPosition = 0;
        } else if (y > getChildAt(getChildCount() - 1).getBottom()) {
            dragPosition = getAdapter().getCount() - 1;
        }
        if (dragPosition >= 0 && dragPosition < getAdapter().getCount()) {
            final ArrayAdapter adapter = (ArrayAdapter) getAdapter();
            final Object item = adapter.getItem(dragSrcPosition);
            // Remove-then-insert shifts the items in between: [A,B,C,D] dragged from 0 to 2 gives
            // [B,C,A,D].
            adapter.remove(item);
            adapter.insert(item, dragPosition);
        }
    }

}
