package com.fentedex.ezlocker.base.util;

import android.util.Log;

/**
 * The page logger: one instance for the process, writing each page view to the log. The callers
 * send the same view to the analytics tracker themselves, when they have one.
 */
public class ErrorResetTask {
    private static final String TAG = "PageView";
    private static ErrorResetTask instance;

    private ErrorResetTask() {
    }

    public static synchronized ErrorResetTask getInstance() {
        if (instance == null) {
            instance = new ErrorResetTask();
        }
        return instance;
    }

    public void logPageView(String pageName) {
        Log.i(TAG, pageName);
    }
}
