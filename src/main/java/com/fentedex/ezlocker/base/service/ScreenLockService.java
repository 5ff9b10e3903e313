package com.fentedex.ezlocker.base.service;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import com.fentedex.ezlocker.DataRemoteService;
import com.fentedex.ezlocker.LockerCallbackStub;
import com.fentedex.ezlocker.LockerRemoteServiceStub;
import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.util.AppImageUtils;
import com.fentedex.ezlocker.base.view.ScreenLockWindowView;
import com.fentedex.solibs.blur.StackBlur;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

/**
 * The lock screen. Started on screen-off (ProximityMonitor, through lockScreen) or for a preview
 * (start), it binds EZRemoteService, builds ScreenLockWindowView and adds it over everything. It
 * is the Context of every lock-screen view, so they reach the settings, the handler and the
 * tracker through it. It registers with EZRemoteService for notification events and hands them to
 * the window, and it stops once the user unlocks.
 */
public class ScreenLockService extends Service implements ScreenLockWindowView.OnUnlockListener,
        ScreenLockWindowView.RemoteCallback {

    /** Milliseconds between two looks at the app in front while a launched app is watched. */
    private static final long WATCH_INTERVAL = 1000;

    /** True once the window has been given the notification list in this lock session. */
    public static boolean isNotiListInitialized = false;

    public Tracker tracker;
    /** Lets a shown native ad be reloaded when it is stale. */
    public boolean adRefreshEnabled = true;
    /** The lock window; it also holds the wallpaper bitmaps that the pages and panels draw. */
    public ScreenLockWindowView backgroundHolder;

    private DataRemoteService remoteService;
    private boolean bound = false;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Every receiver the lock-screen views register on this service, unregistered on destroy. */
    private final List<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();

    public static void start(Context context) {
        context.startService(new Intent(context, ScreenLockService.class));
    }

    public static void lockScreen(EZRemoteService service) {
        start(service);
    }

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            remoteService = LockerRemoteServiceStub.asInterface(binder);
            try {
                remoteService.registerCallback(lockerCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reads the window's settings, then calls remoteServiceReady.
            backgroundHolder.doCallBack();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            remoteService = null;
        }
    };

    /** Notification events from EZRemoteService, handed to the window on the main thread. */
    private final LockerCallbackStub lockerCallback = new LockerCallbackStub() {
        @Override
        public void onNotificationPosted(final StatusBarNotification sbn) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (backgroundHolder != null) {
                        backgroundHolder.mainLockerAddNotification(sbn);
                    }
                }
            });
        }

        @Override
        public void onNotificationListChanged(final List<StatusBarNotification> notifications) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (backgroundHolder != null && notifications != null) {
                        backgroundHolder.listNotifications(notifications);
                        isNotiListInitialized = true;
                    }
                }
            });
        }

        @Override
        public void onNotificationRemoved(final StatusBarNotification sbn) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (backgroundHolder != null) {
                        backgroundHolder.mainLockerDeleteNotification(sbn);
                    }
                }
            });
        }
    };

    /** Battery and Wi-Fi levels for the status line at the top of the lock window. */
    private final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                backgroundHolder.updateBatteryStatus(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
                                / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100),
                        status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL);
            } else if (WifiManager.RSSI_CHANGED_ACTION.equals(intent.getAction())) {
                backgroundHolder.updateWifiStatus(WifiManager.calculateSignalLevel(
                        intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, -127), 4));
            }
        }
    };

    private final PhoneStateListener signalListener = new PhoneStateListener() {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            backgroundHolder.updateSignalStatus(signalStrength.getLevel());
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The first start builds the window and binds EZRemoteService; a later one, such as the next
     * screen-off while an app opened from the lock screen is in front, shows the window again.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (backgroundHolder == null) {
            backgroundHolder = new ScreenLockWindowView(this, this);
            backgroundHolder.setRemoteCallback(this);
            bound = bindService(new Intent(this, EZRemoteService.class), connection, BIND_AUTO_CREATE);
        } else {
            backgroundHolder.showLockView();
        }
        return START_NOT_STICKY;
    }

    /**
     * The settings are read: the window goes up, with the password page when a password is set.
     */
    @Override
    public void remoteServiceReady() {
        refreshLockState();
        backgroundHolder.displayView();
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        registerReceiver(statusReceiver, filter);
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        loadBackground();
    }

    /**
     * Shows the chosen wallpaper behind the pages and keeps a quarter-size copy and a blurred one
     * of it for the panels and the paging blur.
     */
    private void loadBackground() {
        final String defaultPath = AppImageUtils.getLocalBgDir(this) + "/sys_bg.jpg";
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap wallpaper = AppImageUtils.scaleToScreen(BitmapFactory.decodeFile(remoteService.getBackgroundPath(defaultPath)));
                    if (wallpaper == null) {
                        return;
                    }
                    Bitmap small = Bitmap.createScaledBitmap(wallpaper, Math.max(1, wallpaper.getWidth() / 4),
                            Math.max(1, wallpaper.getHeight() / 4), true);
                    ScreenLockWindowView window = backgroundHolder;
                    window.mSmallBgImage = small;
                    window.mBlurBgImage = StackBlur.blurNativelyPixels(small, 12, false);
                    window.mBgImage = wallpaper;
                    window.show(window.mRootBg, wallpaper);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public DataRemoteService getRemoteService() {
        return remoteService;
    }

    public Handler getHandler() {
        return handler;
    }

    /** The password type: 1 number, 2 pattern, 3 none. */
    public int getPasswordInfo() {
        try {
            return remoteService.getPasswordType();
        } catch (Exception e) {
            e.printStackTrace();
            return 3;
        }
    }

    /** Re-reads whether a password is set; the window adds its password page when it is. */
    public void refreshLockState() {
        int type = getPasswordInfo();
        backgroundHolder.isSecureKey = type == 1 || type == 2;
    }

    /** Hides the system bars over the lock window again. */
    public void refreshLockViews() {
        View[] views = backgroundHolder.getWindowDecorViews();
        if (views != null) {
            for (View v : views) {
                backgroundHolder.hideSystemUiBarFromView(v);
            }
        }
    }

    /** Unlocks: the window is hidden and the service stops half a second later. */
    public void UnlockWithoutClearMemoryAndDismiss(boolean bySwipe, ScreenLockWindowView.RemoteCallback callback) {
        backgroundHolder.dismiss();
    }

    /** Unlocks but keeps the window, hidden, for the next show. */
    public void UnlockWithoutDismiss(boolean bySwipe, ScreenLockWindowView.RemoteCallback callback) {
        hideLockWindow();
    }

    @Override
    public void onUnlock() {
        UnlockWithoutClearMemoryAndDismiss(false, this);
    }

    @Override
    public void show() {
        backgroundHolder.showLockView();
    }

    /** Removes the window at once; with stop, the service stops as well. */
    public void destroyNow(boolean stop) {
        removeWindow();
        if (stop) {
            stopSelf();
        }
    }

    /** Hides the window while an app opened from the lock screen is in front. */
    public void hideLockWindow() {
        backgroundHolder.hideLockView();
    }

    /**
     * Keeps the window hidden while the app that a lock-screen feature ("calendar", "calculator")
     * opened stays in front, and shows it again once another app comes to the front. Without a
     * package, the first app seen in front is the one watched. Needs usage access.
     */
    public void watchLaunchedApp(String feature, final String pkg) {
        final UsageStatsManager usage = (UsageStatsManager) getSystemService(USAGE_STATS_SERVICE);
        handler.postDelayed(new Runnable() {
            String watched = pkg;

            @Override
            public void run() {
                String front = getForegroundPackage(usage);
                if (watched == null) {
                    watched = front;
                }
                if (front != null && !front.equals(watched)) {
                    backgroundHolder.showLockView();
                } else {
                    handler.postDelayed(this, WATCH_INTERVAL);
                }
            }
        }, WATCH_INTERVAL);
    }

    /** The package of the last activity that came to the front in the past minute, or null. */
    static String getForegroundPackage(UsageStatsManager usage) {
        long now = System.currentTimeMillis();
        UsageEvents events = usage.queryEvents(now - 60000, now);
        UsageEvents.Event event = new UsageEvents.Event();
        String front = null;
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                front = event.getPackageName();
            }
        }
        return front;
    }

    public void onBluetoothToggle() {
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder().setCategory("UnderExtendFragment").setAction("Bluetooth").build());
        }
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.add(receiver);
        // Receivers here also hear the app's own broadcasts, which from API 33 need a flag.
        if (Build.VERSION.SDK_INT >= 33) {
            return super.registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        }
        return super.registerReceiver(receiver, filter);
    }

    private void removeWindow() {
        try {
            if (backgroundHolder != null && backgroundHolder.lock_main != null && backgroundHolder.lock_main.getParent() != null) {
                ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(backgroundHolder.lock_main);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(signalListener, PhoneStateListener.LISTEN_NONE);
        for (BroadcastReceiver receiver : receivers) {
            try {
                unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        receivers.clear();
        if (remoteService != null) {
            try {
                remoteService.unregisterCallback(lockerCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bound) {
            unbindService(connection);
            bound = false;
        }
        removeWindow();
        isNotiListInitialized = false;
        super.onDestroy();
    }
}
