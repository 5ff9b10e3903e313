/*
 * Shows a given view for a limited time as a toast-type window added directly through
 * WindowManager. makeView stores the view and duration, and show queues an add after 500 ms. The
 * handler then adds the view and schedules its removal after the duration. Removal also nulls the
 * window manager, view and params and drops any pending add and remove messages.
 */
package com.fentedex.ezlocker.base.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

public class PopUpOperateHelp {

    WindowManager wdm;

    View view;

    WindowManager.LayoutParams params;

    /**
     * 控制view数量
     **/

    int viewCount = 0;

    /**
     * 显示时长
     **/
    long showtime = 3000;


    /**
     * The handler is created without a Looper, so it binds to the thread that constructs this
     * object, which must have one. Adding and removing both run on that thread.
     */
    Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 99) {//移除view
                cancel();
                wdm = null;
                view = null;
                params = null;
                // Clearing both codes cancels a still-pending add, so no queued add runs against
                // the references just set to null.
                mHandle.removeMessages(99);
                mHandle.removeMessages(98);
            } else if (msg.what == 98) {//添加view
                if (viewCount == 0) {//确保一次只能显示一个
                    wdm.addView(view, params);
                    viewCount++;
                    mHandle.sendEmptyMessageDelayed(99, showtime);
                }
            }
        }
    };


    private PopUpOperateHelp(Context mContext, View view, long time) {
        this.wdm = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        this.view = view;
        this.showtime = time;

        params = new WindowManager.LayoutParams();
        params.type = LayoutParams.TYPE_TOAST;
        params.width = LayoutParams.WRAP_CONTENT;
        params.height = LayoutParams.WRAP_CONTENT;
        // The window is not focusable, so key input keeps going to the window underneath, and the
        // screen stays on while the view is attached.
        params.flags = LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | LayoutParams.FLAG_FULLSCREEN | LayoutParams.FLAG_KEEP_SCREEN_ON | LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.TRANSLUCENT;

    }

    public static PopUpOperateHelp makeView(Context mContext, View view, long time) {
        return new PopUpOperateHelp(mContext, view, time);
    }


    public void show() {
        mHandle.sendEmptyMessageDelayed(98, 500);
    }

    /**
     * Removes the view only if it was actually added, so a call before the delayed add has run
     * does nothing.
     */
    final void cancel() {
        if (viewCount > 0) {
            wdm.removeView(view);
            viewCount--;
        }
    }

}
