package com.fentedex.ezlocker.base.util;

import android.util.Log;

/**
 * The page logger: one instance for the process, writing each page view to the log. The callers
 * send the same view to the analytics tracker themselves, when they have one.
 */
public class PageViewLogger {
    private static final String TAG = "PageView";
    private static PageViewLogger instance;

    private PageViewLogger() {
    }

    public static synchronized PageViewLogger getInstance() {
        if (instance == null) {
            instance = new PageViewLogger();
        }
        return instance;
    }

    public void logPageView(String pageName) {
        Log.i(TAG, pageName);
    }
}
