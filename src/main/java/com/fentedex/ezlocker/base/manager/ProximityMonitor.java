/*
 * Singleton that locks the screen when it turns off, unless the proximity sensor shows the device
 * as covered, and keeps a copy of the system wallpaper. The constructor registers a proximity
 * sensor listener and a broadcast receiver for screen-off and wallpaper intents. onSensorChanged
 * keeps the covered flag up to date, and the receiver calls lockScreenIfNeeded on screen-off and
 * copies the wallpaper on a background thread when it changes. release undoes both registrations
 * and clears the instance, so the next getInstance builds a fresh one.
 */
package com.fentedex.ezlocker.base.manager;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.fentedex.ezlocker.base.service.EZRemoteService;
import com.fentedex.ezlocker.base.service.ScreenLockService;
import com.fentedex.ezlocker.base.util.AppImageUtils;

public class ProximityMonitor implements SensorEventListener {

    private static ProximityMonitor instance = null;
    EZRemoteService service;
    private SensorManager sensorManager;
    /**
     * Counts near readings since this instance was created and is never reset, so only the very
     * first near reading is skipped.
     */
    private long proximityCount = 0;
    private boolean covered = false;

    private ProximityMonitor(EZRemoteService remoteService) {
        this.service = remoteService;
        sensorManager = (SensorManager) service.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_NORMAL);
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        localIntentFilter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
        localIntentFilter.addAction(Intent.ACTION_SET_WALLPAPER);
        localIntentFilter.setPriority(999);
        this.service.registerReceiver(screenReceiver, localIntentFilter);
    }

    public static ProximityMonitor getInstance(EZRemoteService remoteService) {
        if (ProximityMonitor.instance != null) {
            return ProximityMonitor.instance;
        } else {
            ProximityMonitor.instance = new ProximityMonitor(remoteService);
            return ProximityMonitor.instance;
        }
    }

    public void release() {
        ProximityMonitor.instance = null;
        try {
            service.unregisterReceiver(screenReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sensorManager.unregisterListener(this);
    }

    public void lockScreenIfNeeded() {
        try {
            // Locking needs the service's setting to be enabled and the sensor not to be covered;
            // any exception from the lock call is printed and swallowed so that the receiver keeps
            // running.
            if (service.isSettingEnabled() && !covered) {
                ScreenLockService.lockScreen(service);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float value = event.values[0];
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            // the first "near" reading is ignored; later ones mark the sensor as covered
            if (value == 0.0f) {
                if (proximityCount != 0) {
                    covered = true;
                }
                proximityCount++;
            } else {
                covered = false;
            }
        }
    }

    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                lockScreenIfNeeded();
            } else if (Intent.ACTION_WALLPAPER_CHANGED.equals(intent.getAction())) {

                // The copy runs on its own thread because it reads, writes and scales an image
                // file, which would otherwise block the broadcast callback.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        String filePath = AppImageUtils.getLocalBgDir(service) + "/sys_bg.jpg";
                        WallpaperManager wpm = WallpaperManager.getInstance(service);
                        Drawable wallpaperDrawable = wpm.getDrawable();
                        // The directory is created before the save, and the saved file is then
                        // passed as both the source and the destination of the thumbnail step.
                        AppImageUtils.ensureDirectory(AppImageUtils.getLocalBgDir(service));
                        if (wallpaperDrawable != null) {
                            Bitmap wallpaperBitmap = ((BitmapDrawable) wallpaperDrawable).getBitmap();
                            if (wallpaperBitmap != null) {
                                AppImageUtils.saveBitmapPng(wallpaperBitmap, filePath);
                                AppImageUtils.saveScaledThumbnail(service, filePath, filePath);
                            }
                        }

                    }
                }).start();
            } else if (Intent.ACTION_SET_WALLPAPER.equals(intent.getAction())) {
            }
        }
    };

}
