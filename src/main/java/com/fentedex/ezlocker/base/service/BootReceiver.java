package com.fentedex.ezlocker.base.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts EZRemoteService after boot with the "lock" action, so the lock screen comes up when the
 * locker is enabled and the boot was less than three minutes ago.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            EZRemoteService.launch(context);
        }
    }
}
