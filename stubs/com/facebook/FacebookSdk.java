/*
 * Stand-in for the Facebook SDK's FacebookSdk (com.facebook), not the SDK: Facebook's services
 * can't be had here. Initializing only keeps the application context and writes to the log.
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {
    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        if (applicationContext == null) {
            applicationContext = context.getApplicationContext();
            Log.i("FacebookSdk", "initialized for " + applicationContext.getPackageName());
        }
    }
}
