/*
 * Runs a long-lived Android service that acts as the remote backend for the locker app. Its binder
 * mostly forwards each getter and setter to the AppSettings singleton, and it relays notification
 * events to registered ILockerCallback clients. onCreate must run before any binder call: it
 * initialises both databases and the ProximityMonitor, AlarmScheduler and AppSettings singletons,
 * tries to disable the system keyguard and registers the promotion receiver. onDestroy releases
 * the monitor, re-enables the keyguard, stops the scheduler and unregisters the callbacks and the
 * receiver. Notification events arrive as binder calls and become Message objects with codes 0
 * (posted), 1 (list changed) and 2 (removed), which broadcastToCallbacks hands to the clients on
 * the handler's thread.
 */
package com.fentedex.ezlocker.base.service;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;

import com.fentedex.ezlocker.ILockerCallback;
import com.fentedex.ezlocker.LockerRemoteServiceStub;
import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.activity.MainActivity;
import com.fentedex.ezlocker.base.manager.AlarmScheduler;
import com.fentedex.ezlocker.base.manager.AppSettings;
import com.fentedex.ezlocker.base.manager.ProximityMonitor;
import com.fentedex.ezlocker.base.model.bean.HeadLineBean;
import com.fentedex.ezlocker.base.model.bean.IntruderInfoBean;
import com.fentedex.ezlocker.base.model.bean.NotificationBean;
import com.fentedex.ezlocker.base.model.bean.Stock;
import com.fentedex.ezlocker.base.model.bean.SwitchSettingBean;
import com.fentedex.ezlocker.base.model.database.CityDatabase;
import com.fentedex.ezlocker.base.model.database.LockerDatabase;

import java.util.List;

public class EZRemoteService extends Service {
    // startForeground refuses id 0.
    private static final int FOREGROUND_ID = 1;
    /**
     * Channel id shared by every builder that newNotificationBuilder returns, so on API 26 and up
     * the foreground notice and the promotion notice sit on one low-importance channel.
     */
    private static final String CHANNEL_ID = "ezremote_service";
    /**
     * Holds the lock obtained in onCreate. It stays null if that step throws.
     */
    KeyguardManager.KeyguardLock keyguardLock;

    /**
     * Raw list of ILockerCallback clients registered through the binder. It tracks each client's
     * binder, so a client whose process dies drops out on its own. onDestroy kills the list.
     */
    RemoteCallbackList callbacks = new RemoteCallbackList();

    /**
     * Created while the service is constructed on the main thread, so the no-argument Handler
     * binds to the main looper. Binder calls arrive on binder threads and only post here, so
     * broadcastToCallbacks always runs on one thread and beginBroadcast is never entered twice at
     * once, which would throw.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Each message is passed to the callbacks before the default handling runs.
            broadcastToCallbacks(msg);
            super.handleMessage(msg);
        }

    };
    /**
     * Assigned in onCreate and nulled in onDestroy. onStart calls it without a null check, and the
     * catch there absorbs the failure if it is null.
     */
    private ProximityMonitor proximityMonitor = null;

    /**
     * Held only so onDestroy can stop the scheduler. No other member of this service calls it.
     */
    private AlarmScheduler alarmScheduler = null;
    /**
     * Binder returned by onBind. Most methods forward one-to-one to settings, often under a
     * different name; for example, setLockEnabled writes settings.setLocalService, which
     * isLocalServiceEnabled reads back. The anonymous class reads settings when each call runs,
     * not when this object is built, so declaring that field later is harmless. onCreate assigns
     * it before any client can bind.
     */
    private LockerRemoteServiceStub binder = new LockerRemoteServiceStub() {

        @Override
        public void start() {
        }

        @Override
        public void stop() {
        }

        @Override
        public boolean isWeatherRemindEnabled() {
            return settings.isWeatherRemind();
        }

        @Override
        public void setWeatherRemindEnabled(boolean b) {
            settings.setWeatherRemind(b);
        }

        @Override
        public void setPasscode(String numberPwd) {
            settings.setNumberString(numberPwd);
        }

        @Override
        public void setGesturePassword(String gestureString) {
            settings.setGestureString(gestureString);
        }

        @Override
        public boolean isPwdTypeNone() {
            return settings.isPwdTypeNone();
        }

        @Override
        public int getPasswordType() {
            return settings.getPwdType();
        }

        @Override
        public void setPasswordType(int pwdType) {
            settings.setPwdType(pwdType);
        }

        @Override
        public String getNumberPassword() {
            return settings.getNumberString();
        }

        @Override
        public String getGesturePassword() {
            return settings.getGestureString();
        }

        @Override
        public void setLanguage(String language) {
            settings.setLanguage(language);
        }

        @Override
        public String getLanguage() {
            return settings.getLanguage();
        }

        @Override
        public void setShortcutPackages(String is) {
            settings.setShortcutAddKey(is);
        }

        @Override
        public String getShortcutPackages() {
            return settings.getShortcutAddKey();
        }

        @Override
        public long addSwitchSetting(SwitchSettingBean bean) {
            return settings.addSwitchSetting(bean);
        }

        @Override
        public void updateSwitchSetting(SwitchSettingBean bean) {
            settings.updateSwitchSetting(bean);
        }

        @Override
        public void deleteSwitchSetting(SwitchSettingBean bean) {
            settings.removeSwitchSetting(bean);
        }

        @Override
        public void setFlag(long flag) {
        }

        @Override
        public List getSwitchSettings() {
            return settings.getSwitchSettings();
        }

        @Override
        public List getStocks() {
            return settings.getStocks();
        }

        @Override
        public void clearStocks() {
            settings.clearStocks();
        }

        @Override
        public void saveStocks(List stocks) {
            settings.saveStocks(stocks);
        }

        @Override
        public void addStock(Stock stock) {
            settings.addStock(stock);
        }

        @Override
        public void removeStock(Stock stock) {
            settings.removeStock(stock);
        }

        @Override
        public boolean isLocalServiceEnabled() {
            return settings.isLocalService();
        }

        @Override
        public void setLockEnabled(boolean b) {
            settings.setLocalService(b);
        }

        @Override
        public boolean isCelsius() {
            return settings.isTemperatureUnit();
        }

        @Override
        public void setCelsius(boolean b) {
            settings.setTemperatureUnit(b);
        }

        @Override
        public boolean hasTemperatureUnit() {
            return settings.hasTemperatureUnit();
        }

        @Override
        public String getCity() {
            return settings.getWeatherCity();
        }

        @Override
        public void setCity(String weatherCity) {
            settings.setWeatherCity(weatherCity);
        }

        @Override
        public int getWindUnit() {
            return settings.getWindUnit();
        }

        @Override
        public void setWindUnit(int unit) {
            settings.setWindUnit(unit);
        }

        @Override
        public void setTypeString(int typeString) {
            settings.setTypeString(typeString);
        }

        @Override
        public int getTypeString() {
            return settings.getTypeString();
        }

        @Override
        public String getBackgroundPath(String key) {
            return settings.getBgImagePath(key);
        }

        // Writes through setBgImagePath, while getBackgroundPath reads with a key through
        // getBgImagePath, so the key decides which stored path comes back.
        @Override
        public void setLockWallpaper(String path) {
            settings.setBgImagePath(path);
        }

        @Override
        public int getBgResourceId() {
            return settings.getBgResourceId();
        }

        @Override
        public void setBgResourceId(int id) {
            settings.setBgResourceId(id);
        }

        @Override
        public void setBgIsResource(boolean is) {
            settings.setBgIsResource(is);
        }

        @Override
        public boolean isBgIsResource() {
            return settings.isBgIsResource();
        }

        // Reads the value written by setShapeColor. getGraphName likewise reads the value written
        // by setShapeIndex.
        @Override
        public int getGraphColor() {
            return settings.getShapeColor();
        }

        @Override
        public void setShapeColor(int color) {
            settings.setShapeColor(color);
        }

        @Override
        public String getGraphName() {
            return settings.getShapeIndex();
        }

        @Override
        public void setShapeIndex(String shapeIndex) {
            settings.setShapeIndex(shapeIndex);
        }

        @Override
        public int getFontColor() {
            return settings.getFontColor();
        }

        @Override
        public void setFontColor(int color) {
            settings.setFontColor(color);
        }

        @Override
        public int getDiyTheme() {
            return settings.getDiyTheme();
        }

        // The int, named color here, is stored as the diy theme that getDiyTheme returns.
        @Override
        public void setStyleId(int color) {
            settings.setDiyTheme(color);
        }

        @Override
        public long saveHeadLine(HeadLineBean bean) {
            return settings.addHeadLine(bean);
        }

        @Override
        public void updateHeadLine(HeadLineBean bean) {
            settings.updateHeadLine(bean);
        }

        @Override
        public void deleteHeadLine(HeadLineBean bean) {
            settings.removeHeadLine(bean);
        }

        @Override
        public List getHeadLines() {
            return settings.getHeadLines();
        }

        // Each key-based getter from here to getQuietNotificationSetting uses a different int
        // reader on settings, while the matching setters below take only a value. Which stored
        // entry a key names is therefore decided inside AppSettings.
        @Override
        public int getReminderSetting(String key) {
            return settings.getIntValue(key);
        }

        @Override
        public int getAlbumSetting(String key) {
            return settings.getIntOption(key);
        }

        @Override
        public int getIntSetting(String key) {
            return settings.getIntSetting(key);
        }

        @Override
        public int getDurationLightSetting(String key) {
            return settings.getIntEntry(key);
        }

        @Override
        public int getQuietNotificationSetting(String key) {
            return settings.getIntProperty(key);
        }

        @Override
        public void setReminderSetting(int remind) {
            settings.setReminder(remind);
        }

        @Override
        public void setAlbumSetting(int album) {
            settings.setAlbum(album);
        }

        @Override
        public void setAutoLightSetting(int autoLight) {
            settings.setAutoLight(autoLight);
        }

        @Override
        public void setDurationLight(int durationLight) {
            settings.setDurationLight(durationLight);
        }

        @Override
        public void setQuietNotification(int quietNotification) {
            settings.setQuietNotification(quietNotification);
        }

        @Override
        public void setVibrateEnabled(boolean is) {
            settings.setVibrateStatus(is);
        }

        @Override
        public boolean isVibrateEnabled() {
            return settings.isVibrateStatus();
        }

        @Override
        public int getSecurityNumberType() {
            return settings.getIntruderSecurityType();
        }

        @Override
        public void setSecurityNumber(int securityType) {
            settings.setIntruderSecurityType(securityType);
        }

        @Override
        public String getNotificationApps() {
            return settings.getNotificationApps();
        }

        @Override
        public void setNotificationApps(String notificationApps) {
            settings.setNotificationApps(notificationApps);
        }

        @Override
        public String getMusicPageName() {
            return settings.getMusicPageName();
        }

        @Override
        public void selectMusic(String name) {
            settings.setMusicPageName(name);
        }

        @Override
        public int getWallpaperShareType() {
            return settings.getWallpaperDialogType();
        }

        @Override
        public void setWallpaperShareType(int type) {
            settings.setWallpaperDialogType(type);
        }

        @Override
        public void setSelectedArea(String dayTemperature) {
            settings.setSelectedArea(dayTemperature);
        }

        @Override
        public String getSelectedArea() {
            return settings.getSelectedArea();
        }

        // Stored as the first-enter-guide flag, which isShowPreviewEnabled reads back.
        @Override
        public void setShowPreview(boolean is) {
            settings.setFirstEnterGuide(is);
        }

        @Override
        public boolean isShowPreviewEnabled() {
            return settings.isFirstEnterGuide();
        }

        @Override
        public void setHeadLineId(long id) {
            settings.setHeadLineId(id);
        }

        @Override
        public int getHeadLineId() {
            return settings.getHeadLineId();
        }

        @Override
        public HeadLineBean getHeadLineById(long id) {
            return settings.getHeadLine(id);
        }

        @Override
        public String getEmail() {
            return settings.getIntruderEmail();
        }

        @Override
        public void setIntruderEmail(String email) {
            settings.setIntruderEmail(email);
        }

        @Override
        public int getEmailType() {
            return settings.getIntruderEmailType();
        }

        @Override
        public void setEmailType(int intruderEmailType) {
            settings.setIntruderEmailType(intruderEmailType);
        }

        @Override
        public long saveIntruderInfo(IntruderInfoBean info) {
            return settings.addIntruderInfo(info);
        }

        @Override
        public void setWeatherJson(String weatherJson) {
            settings.setWeatherJson(weatherJson);
        }

        @Override
        public String getWeatherJson() {
            return settings.getWeatherJson();
        }

        @Override
        public void setLastWeatherTime(long lastTime) {
            settings.setLastWeatherTime(lastTime);
        }

        @Override
        public long getLastWeatherTime() {
            return settings.getLastWeatherTime();
        }

        @Override
        public void setAutoLocationEnabled(boolean autoPosition) {
            settings.setAutoPosition(autoPosition);
        }

        @Override
        public boolean isAutoLocationEnabled() {
            return settings.isAutoPosition();
        }

        @Override
        public void setLastLocation(String location) {
            settings.setLastLocation(location);
        }

        @Override
        public String getLastLocation() {
            return settings.getLastLocation();
        }

        // Stored through setPhoneInfoType, the value isPhoneInfoType returns.
        @Override
        public void setHidingState(boolean is) {
            settings.setPhoneInfoType(is);
        }

        @Override
        public boolean isPhoneInfoType() {
            return settings.isPhoneInfoType();
        }

        @Override
        public void setSecurityShownCount(int showTimes) {
            settings.setHeadLineSecurityShowTimes(showTimes);
        }

        @Override
        public int getSecurityShownCount() {
            return settings.getHeadLineSecurityShowTimes();
        }

        @Override
        public void setSecurityLastDate(String date) {
            settings.setHeadLineSecurityShowDate(date);
        }

        @Override
        public String getSecurityLastDate() {
            return settings.getHeadLineSecurityShowDate();
        }

        @Override
        public void setCalendarLastDate(String closeTime) {
            settings.setHeadLineCalendarCloseTime(closeTime);
        }

        @Override
        public String getCalendarLastDate() {
            return settings.getHeadLineCalendarCloseTime();
        }

        // Stored through setHeadLineCalendarIsAllDay, and getShownCalendarIds returns it
        // unchanged.
        @Override
        public void setShownCalendarIds(String isAllDay) {
            settings.setHeadLineCalendarIsAllDay(isAllDay);
        }

        @Override
        public String getShownCalendarIds() {
            return settings.getHeadLineCalendarIsAllDay();
        }

        // These three getters return static fields of NotificationMonitorService at the moment of
        // the call, so they reflect that service only when it runs in this same process.
        @Override
        public List getNotificationList() {
            return NotificationMonitorService.notificationList;
        }

        @Override
        public StatusBarNotification getLatestNotification() {
            return NotificationMonitorService.latestPostedNotification;
        }

        @Override
        public void saveNotification(NotificationBean bean) {
        }

        @Override
        public void clearNotifications() {
        }

        @Override
        public StatusBarNotification getLastRemovedNotification() {
            return NotificationMonitorService.latestRemovedNotification;
        }

        // Null is ignored. The list links to the client's binder, so the entry goes away if the
        // client process dies.
        @Override
        public void registerCallback(ILockerCallback cb) {
            if (null != cb)
                callbacks.register(cb);
        }

        @Override
        public void unregisterCallback(ILockerCallback cb) {
            if (null != cb)
                callbacks.unregister(cb);
        }

        // Queues two messages in order. Code 0 carries the posted notification, then code 1 makes
        // every client receive the full list. The handler delivers them in that order, so clients
        // see the new item before the refreshed list.
        @Override
        public void notifyNotificationPosted(StatusBarNotification noti) {
            Message msg = new Message();
            msg.obj = noti;
            msg.what = 0;
            handler.sendMessage(msg);
            // The list message carries no object. broadcastToCallbacks reads notificationList when
            // the message is delivered, not when it is sent.
            Message msg1 = new Message();
            msg1.what = 1;
            handler.sendMessage(msg1);
        }

        // Code 2 reaches clients only as onNotificationRemoved. Unlike a posted event, no list
        // refresh is queued after it.
        @Override
        public void notifyNotificationRemoved(StatusBarNotification noti) {
            Message msg = new Message();
            msg.obj = noti;
            msg.what = 2;
            handler.sendMessage(msg);
        }

        // Sends only code 1, so a caller can push the current list to all clients without a posted
        // or removed event.
        @Override
        public void refreshNotifications() {
            Message msg1 = new Message();
            msg1.what = 1;
            handler.sendMessage(msg1);
        }

        @Override
        public String getUnlockBtnType() {
            return settings.getUnlockType();
        }

        @Override
        public void setUnlockStyle(String type) {
            settings.setUnlockType(type);
        }

        @Override
        public int getUnlockCommonLine() {
            return settings.getUnlockCommonLine();
        }

        @Override
        public void setCommonLineColor(int line) {
            settings.setUnlockCommonLine(line);
        }

        @Override
        public int getUnlockErrorLine() {
            return settings.getUnlockErrorLine();
        }

        @Override
        public void setErrorLineColor(int line) {
            settings.setUnlockErrorLine(line);
        }

        @Override
        public void setWeatherLastDate(String lastTime) {
            settings.setLastWeatherRemindTime(lastTime);
        }

        @Override
        public String getWeatherLastDate() {
            return settings.getLastWeatherRemindTime();
        }

        @Override
        public void setSafeEmailShownCount(int safeEmailShowTimes) {
            settings.setHeadLineSecuritySafeEmailShowTimes(safeEmailShowTimes);
        }

        @Override
        public int getSafeEmailShownCount() {
            return settings.getHeadLineSecuritySafeEmailShowTimes();
        }

        @Override
        public void setSafeEmailLastDate(String date) {
            settings.setHeadLineSecuritySafeEmailShowDate(date);
        }

        @Override
        public String getSafeEmailLastDate() {
            return settings.getHeadLineSecuritySafeEmailShowDate();
        }

        @Override
        public boolean isHiddenTrackEnabled() {
            return settings.isHideTrackPathStatus();
        }

        @Override
        public void setHiddenTrackEnabled(boolean hideTrackPathStatus) {
            settings.setHideTrackPathStatus(hideTrackPathStatus);
        }

        @Override
        public void setGuideFinished(boolean guideFinish) {
            settings.setGuideFinish(guideFinish);
        }

        @Override
        public boolean isGuideFinish() {
            return settings.isGuideFinish();
        }

        @Override
        public void resetDefaults() {
        }

        @Override
        public boolean isHeadLineDisabled() {
            return settings.isHeadLineDisabled();
        }

        @Override
        public void setHeadLineDisabled(boolean disabled) {
            settings.setHeadLineDisabled(disabled);
        }

        @Override
        public void deleteIntruderInfo(String photoPath) {
            settings.deleteIntruderInfo(photoPath);
        }

    };
    AppSettings settings = null;
    /**
     * Registered in onCreate for the single promotion action and unregistered in onDestroy, so
     * promotions appear only while the service is alive.
     */
    private BroadcastReceiver promotionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Putting the constant first keeps a broadcast with a null action from throwing.
            if ("action_promotion_notification".equals(intent.getAction())) {
                // This Handler is made inside onReceive, which runs on the main thread, so the
                // notice is posted on the main looper 1.5 seconds later. Each matching broadcast
                // schedules its own run.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        showPromotionNotification();
                    }
                }, 1500L);
            }
        }
    };

    /**
     * Adds the extra "action" = "lock", the one value onStart checks before it may lock the
     * screen.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context.getApplicationContext(), EZRemoteService.class);
        intent.putExtra("action", "lock");
        context.startService(intent);
    }

    /**
     * Every client receives the same binder instance.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * The default onStartCommand calls this for every start request. startForeground reuses the
     * same id each time, so repeated starts refresh one notification instead of adding more.
     */
    @Override
    @Deprecated
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Notification.Builder builder = newNotificationBuilder();
        builder.setTicker("Background Service Started.");

        builder.setContentTitle("Background Service");
        builder.setContentText("Background Service Started.");
        builder.setSmallIcon(R.drawable.app_logo);
        startForeground(FOREGROUND_ID, builder.build());

        boolean isFromBoot = false;
        try {
            // The intent can be null when the system restarts the service, or it can lack the
            // extra. Either case throws a NullPointerException here, which the catch below
            // absorbs, and no lock is attempted. Example: if launch is called at 120000 ms of
            // uptime, lockScreenIfNeeded runs; at 200000 ms it is skipped.
            isFromBoot = intent.getStringExtra("action").equals("lock");
            // Only lock when started within three minutes after boot.
            if ((isFromBoot) && (SystemClock.elapsedRealtime() < 180000L)) {
                proximityMonitor.lockScreenIfNeeded();
            }

        } catch (Exception e) {
        }

    }

    /**
     * Settings, proximityMonitor and alarmScheduler are all set before any binder call can arrive. Both
     * databases are initialised ahead of them.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        CityDatabase.init(this);
        LockerDatabase.init(this);
        proximityMonitor = ProximityMonitor.getInstance(this);
        alarmScheduler = AlarmScheduler.getInstance(this);
        settings = AppSettings.getInstance(this);

        try {
            // keyguardLock is kept so onDestroy can reenable the keyguard. If this fails, keyguardLock
            // stays null and the reenable call in onDestroy throws into its own catch.
            KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            keyguardLock = mKeyguardManager.newKeyguardLock("Lock");
            // Keeps the system keyguard hidden until onDestroy calls reenableKeyguard on the same
            // lock.
            keyguardLock.disableKeyguard();
        } catch (Exception e) {

        }
        // Listens only for the promotion action that promotionReceiver checks for.
        IntentFilter promotionFilter = new IntentFilter();
        promotionFilter.addAction("action_promotion_notification");
        registerReceiver(promotionReceiver, promotionFilter);
    }

    @Override
    public void onDestroy() {
        // Each cleanup step is guarded by a null check or a try, so a service whose onCreate
        // failed partway still tears down without throwing.
        super.onDestroy();

        if (proximityMonitor != null) {
            proximityMonitor.release();
            proximityMonitor = null;
        }
        try {
            keyguardLock.reenableKeyguard();
        } catch (Exception e) {

        }
        if (alarmScheduler != null) {
            alarmScheduler.stop();
            alarmScheduler = null;
        }

        if (handler != null) {
            // Only pending code 0 messages are dropped. Queued code 1 or 2 messages can still run,
            // but after kill the list has no clients left to call.
            handler.removeMessages(0);
        }

        if (callbacks != null) {
            // kill unregisters every client, and register calls made afterwards add nothing.
            callbacks.kill();
        }
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, for example when onCreate stopped before registering it. The catch keeps
            // onDestroy finishing.
            unregisterReceiver(promotionReceiver);
        } catch (Exception e) {
        }

    }

    /**
     * beginBroadcast takes a snapshot and returns its size n. finishBroadcast is reached once
     * after the loop, even when the loop breaks early. A message code other than 0, 1 or 2 calls
     * nothing.
     */
    private void broadcastToCallbacks(Message msg) {
        final int n = callbacks.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                if (0 == msg.what) {
                    // For codes 0 and 2, obj is the StatusBarNotification that the notify methods
                    // attached, passed through as is, even when null.
                    StatusBarNotification val = (StatusBarNotification) msg.obj;
                    ((ILockerCallback) callbacks.getBroadcastItem(i)).onNotificationPosted(val);

                } else if (1 == msg.what) {
                    ((ILockerCallback) callbacks.getBroadcastItem(i)).onNotificationListChanged(NotificationMonitorService.notificationList);
                } else if (2 == msg.what) {
                    StatusBarNotification val = (StatusBarNotification) msg.obj;
                    ((ILockerCallback) callbacks.getBroadcastItem(i)).onNotificationRemoved(val);
                }
            } catch (Exception e) {
                // Stop notifying the remaining callbacks after the first failure.
                break;
            }
        }
        callbacks.finishBroadcast();
    }

    /**
     * Reports the local-service flag. Before onCreate, settings is null, so the
     * NullPointerException is caught and the method returns false.
     */
    public boolean isSettingEnabled() {
        boolean isEnabled = false;
        try {
            isEnabled = settings.isLocalService();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEnabled;
    }

    /**
     * From API 26 a notification shows only on a channel, so the service's one channel is created
     * (creating it again changes nothing) before each builder.
     */
    private Notification.Builder newNotificationBuilder() {
        // Below API 26 channels do not exist, so the constructor without a channel is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return new Notification.Builder(this);
        }
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // IMPORTANCE_LOW shows the notification without sound.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name),
                NotificationManager.IMPORTANCE_LOW));
        return new Notification.Builder(this, CHANNEL_ID);
    }

    /**
     * Builds and posts the promotion notice. Any exception is swallowed, so a failure leaves
     * nothing shown.
     */
    final void showPromotionNotification() {
        try {
            Notification.Builder mBuilder = newNotificationBuilder();
            mBuilder.setSmallIcon(R.drawable.about_logo);
            // The large icon is decoded from app_logo, while the small icon set above is
            // about_logo.
            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.app_logo);
            mBuilder.setLargeIcon(bm);
            mBuilder.setContentTitle(getString(R.string.feature_promotion));
            mBuilder.setContentText(getString(R.string.promotion_notification_content));
            mBuilder.setAutoCancel(true);
            // NEW_TASK lets the activity start from a PendingIntent owned by a service. CLEAR_TOP
            // brings an existing MainActivity forward and clears the activities above it.
            Intent it = new Intent(this, MainActivity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // With FLAG_UPDATE_CURRENT, repeated calls reuse one PendingIntent for request code
            // 8289 and replace its extras.
            final int PENDING_FLAGS = PendingIntent.FLAG_UPDATE_CURRENT;
            PendingIntent pit = PendingIntent.getActivity(this, 8289, it, PENDING_FLAGS);
            mBuilder.setContentIntent(pit);
            Notification notification = mBuilder.getNotification();
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The id is fixed, so a later promotion replaces the earlier notice instead of
            // stacking a second one.
            mNotificationManager.notify(11, notification);
        } catch (Exception e) {
        }

    }

}
