package com.fentedex.ezlocker.devicecompat;

import android.os.Looper;

/**
 * Hands work to the UI thread through one QueuedHandlerPoster, which runs the queue in 16 ms
 * batches so a burst of posts does not hold up drawing.
 */
public class ThreadHelper {

    private static QueuedHandlerPoster uiPoster;

    private static synchronized QueuedHandlerPoster getUiPoster() {
        if (uiPoster == null) {
            uiPoster = new QueuedHandlerPoster(Looper.getMainLooper(), 16);
        }
        return uiPoster;
    }

    /**
     * Runs at once when called on the UI thread, else queues.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    /**
     * Always queues, so the runnable runs on a later pass of the UI thread.
     */
    public static void post(Runnable runnable) {
        getUiPoster().enqueueRunnable(runnable);
    }
}
