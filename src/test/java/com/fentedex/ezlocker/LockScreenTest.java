package com.fentedex.ezlocker;

import static com.fentedex.ezlocker.AppRule.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.net.wifi.WifiManager;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedex.ezlocker.base.fragment.LockScreenLayout;
import com.fentedex.ezlocker.base.fragment.PlaceholderView;
import com.fentedex.ezlocker.base.service.NotificationMonitorService;
import com.fentedex.ezlocker.base.service.ScreenLockService;
import com.fentedex.ezlocker.base.view.BounceBackViewPager;
import com.fentedex.ezlocker.base.view.LionImageView.LionPwView;
import com.fentedex.ezlocker.base.view.ScreenLockWindowView;
import com.fentedex.ezlocker.devicecompat.CommonUtils;
import com.fentedex.ezlocker.devicecompat.HashUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Map;

import stubserver.PasswordMailHost;

/** The lock screen the app puts up on screen-off, its pages, panels and unlocking. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LockScreenTest {

    @Rule
    public final AppRule app = new AppRule();

    /**
     * The screen goes off with the app's settings service running; the lock service the app
     * starts runs, and its pages are built (800 ms after the window is added).
     */
    static ScreenLockWindowView lock(AppRule app) throws Exception {
        app.remote();
        app.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        app.runStartedServices();
        idle(1000);
        return app.startedService(ScreenLockService.class).backgroundHolder;
    }

    static List<View> windows(Context context) {
        ShadowWindowManagerImpl manager = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        return manager.getViews();
    }

    /** A finger put down at (x, y) on the view, moved to (toX, toY) and lifted there. */
    static void drag(View view, float x, float y, float toX, float toY) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, step * 20, MotionEvent.ACTION_MOVE,
                    x + (toX - x) * step / 4, y + (toY - y) * step / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, toX, toY, 0));
        idle(1000);
    }

    /** A tap on the key, through the pad that holds it. */
    static void touch(View pad, View key) {
        int[] at = new int[2];
        int[] padAt = new int[2];
        key.getLocationInWindow(at);
        pad.getLocationInWindow(padAt);
        float x = at[0] - padAt[0] + key.getWidth() / 2f;
        float y = at[1] - padAt[1] + key.getHeight() / 2f;
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    static void tap(View view) {
        drag(view, 5, 5, 5, 5);
    }

    /** Whether the app asked for the lock service since the last look. */
    private boolean lockStarted() {
        boolean started = false;
        Intent intent;
        while ((intent = shadowOf(app.app()).getNextStartedService()) != null) {
            started |= intent.getComponent().getClassName().equals(ScreenLockService.class.getName());
        }
        return started;
    }

    private void screenOff() {
        app.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
    }

    private void proximity(float distance) {
        SensorManager manager = (SensorManager) app.app().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = Shadow.extract(manager);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(
                manager.getDefaultSensor(Sensor.TYPE_PROXIMITY), new float[] {distance}).build());
    }

    /** The PIN's digit keys under the view are pressed in turn. */
    static void enter(View pad, String pin) {
        for (char digit : pin.toCharArray()) {
            pad.findViewById(pad.getResources().getIdentifier("numlock_b" + digit, "id", pad.getContext().getPackageName()))
                    .performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void screenOffLocksUnlessTheLockerIsOffOrTheSensorIsCovered() throws Exception {
        ShadowSensorManager sensors = Shadow.extract(app.app().getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
        DataRemoteService remote = app.remote();
        remote.setLockEnabled(false);
        screenOff();
        assertFalse(lockStarted());

        remote.setLockEnabled(true);
        proximity(0); // the first "near" reading is ignored
        proximity(0);
        screenOff();
        assertFalse(lockStarted());

        proximity(5);
        screenOff();
        assertTrue(lockStarted());
    }

    @Test
    public void bootLocksOnlyWithinThreeMinutesOfTheBoot() throws Exception {
        app.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        app.runStartedServices();
        idle(1000);
        assertNotNull(app.startedService(ScreenLockService.class));

        app.restart();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(4));
        app.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        app.runStartedServices();
        assertNull(app.startedService(ScreenLockService.class));
    }

    @Test
    public void theLockWindowOpensOnTheMainPageWithTimeDateBatteryAndWifi() throws Exception {
        app.remote().setPasscode("1234");
        app.remote().setPasswordType(1);
        ScreenLockWindowView window = lock(app);

        assertTrue(windows(app.app()).contains(window.lock_main));
        BounceBackViewPager pager = window.getBounceViewPage();
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(pager.getChildAt(0) instanceof LockScreenLayout);
        View mainPage = pager.getChildAt(1);
        assertTrue(((TextView) mainPage.findViewById(R.id.time_text)).getText().toString().matches("\\d\\d:\\d\\d"));
        assertEquals(new SimpleDateFormat("MM/dd EEEE").format(new Date()),
                ((TextView) mainPage.findViewById(R.id.date_text)).getText().toString());

        app.app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100));
        ShadowLooper.idleMainLooper();
        assertEquals("57%", ((TextView) mainPage.findViewById(R.id.battery_level)).getText().toString());
        View statusBar = window.lock_main.findViewById(R.id.phone_info_view);
        assertEquals("57%", ((TextView) statusBar.findViewById(R.id.battery_level)).getText().toString());
        app.app().sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NEW_RSSI, -50));
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.wifi_level4,
                shadowOf(((ImageView) statusBar.findViewById(R.id.img_wifi)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aSwipeToTheFirstPageUnlocksWhenNoPasswordIsSet() throws Exception {
        ScreenLockWindowView window = lock(app);
        BounceBackViewPager pager = window.getBounceViewPage();
        assertTrue(pager.getChildAt(0) instanceof PlaceholderView);

        pager.setCurrentItem(0);
        idle(1000);
        assertEquals(View.GONE, window.lock_main.getVisibility());
        assertTrue(shadowOf(app.startedService(ScreenLockService.class)).isStoppedBySelf());
    }

    @Test
    public void thePinPageRefusesAWrongPinAndUnlocksWithTheRightOne() throws Exception {
        app.remote().setPasscode("2580");
        app.remote().setPasswordType(1);
        ScreenLockWindowView window = lock(app);
        BounceBackViewPager pager = window.getBounceViewPage();
        pager.setCurrentItem(0);
        idle(1000);
        LockScreenLayout pinPage = (LockScreenLayout) pager.getChildAt(0);
        assertEquals(View.VISIBLE, window.lock_main.getVisibility());

        enter(pinPage, "1111");
        assertEquals(app.app().getString(R.string.prompt_error_name), pinPage.tipsText.getText().toString());
        assertEquals(View.VISIBLE, window.lock_main.getVisibility());

        enter(pinPage, "2580");
        idle(1000);
        assertEquals(View.GONE, window.lock_main.getVisibility());
        assertTrue(shadowOf(app.startedService(ScreenLockService.class)).isStoppedBySelf());
    }

    @Test
    public void fiveWrongPinsShutThePadForThirtySeconds() throws Exception {
        app.remote().setPasscode("2580");
        app.remote().setPasswordType(1);
        app.remote().setSecurityNumber(6); // no intruder photo
        ScreenLockWindowView window = lock(app);
        window.getBounceViewPage().setCurrentItem(0);
        idle(1000);
        LockScreenLayout pinPage = (LockScreenLayout) window.getBounceViewPage().getChildAt(0);
        LionPwView pad = pinPage.findViewById(R.id.pwd_layout);
        for (int i = 0; i < 4; i++) {
            enter(pinPage, "1111");
        }
        touch(pad, pad.findViewById(R.id.numlock_b7));
        assertEquals("7", pad.getPwdString());
        pad.resetPwd();

        enter(pinPage, "1111");
        touch(pad, pad.findViewById(R.id.numlock_b7));
        assertEquals("", pad.getPwdString());
        String waiting = app.app().getString(R.string.disable_enable_input, 29);
        app.waitFor(() -> waiting.equals(pinPage.tipsText.getText().toString()));
        assertEquals(View.VISIBLE, window.lock_main.getVisibility());
    }

    @Test
    public void forgotPasswordMailsThePinToTheRecoveryAddress() throws Exception {
        app.server();
        app.remote().setPasscode("2580");
        app.remote().setPasswordType(1);
        app.remote().setIntruderEmail("owner@mail.example");
        ScreenLockWindowView window = lock(app);
        window.getBounceViewPage().setCurrentItem(0);
        idle(1000);
        LockScreenLayout pinPage = (LockScreenLayout) window.getBounceViewPage().getChildAt(0);

        pinPage.findViewById(R.id.et_forgot_pwd).performClick();
        assertEquals(View.VISIBLE, pinPage.findViewById(R.id.pwd_retrieve_ly).getVisibility());
        PasswordMailHost.OUTBOX.clear();
        pinPage.findViewById(R.id.pwd_retrieve_ok).performClick();
        String sent = app.app().getString(R.string.dialog_pwd_retrieve_send_successfully);
        TextView status = pinPage.findViewById(R.id.send_statu_content);
        app.waitFor(() -> sent.equals(status.getText().toString()));
        Map<String, String> mail = PasswordMailHost.OUTBOX.get(0);
        assertEquals("owner@mail.example", mail.get("email"));
        assertEquals(HashUtil.encode("2580"), mail.get("psd"));
    }

    @Test
    public void bothPanelsOpenAndCloseByTheirGestures() throws Exception {
        app.remote().setShowPreview(true); // the first lock screen shows the gesture hints
        ScreenLockWindowView window = lock(app);
        View main = window.getBounceViewPage().getChildAt(1);
        View upper = window.getUpperExtendView();
        View under = window.getUnderExtendView();
        int height = window.lock_main.getHeight();
        assertEquals(-height, upper.getY(), 1);
        assertEquals(height, under.getY(), 1);
        assertFalse(app.remote().isShowPreviewEnabled()); // the hints show once

        main.findViewById(R.id.preview_headline_pull_down).performClick();
        idle(1000);
        assertEquals(0, upper.getY(), 1);
        tap(upper.findViewById(R.id.shrink_view));
        assertEquals(-height, upper.getY(), 1);
        View strip = window.lock_main.findViewById(R.id.upper_touch_layout);
        assertEquals(View.VISIBLE, strip.getVisibility());
        drag(strip, 100, 5, 100, 300);
        assertEquals(0, upper.getY(), 1);

        main.findViewById(R.id.preview_headline_pull_up).performClick();
        idle(1000);
        assertEquals(-height, upper.getY(), 1);
        assertEquals(height - CommonUtils.dpToPx(app.app(), 442), under.getY(), 1);
        tap(under.findViewById(R.id.shrink_view));
        assertEquals(height, under.getY(), 1);
    }

    @Test
    public void aLockWithoutTheHintsOpensBothPanelsByADragOnTheirStrips() throws Exception {
        ScreenLockWindowView window = lock(app); // not the first lock: no hint cards
        View upper = window.getUpperExtendView();
        View under = window.getUnderExtendView();
        int height = window.lock_main.getHeight();
        // through the window, as a finger on the screen: a strip that is not shown gets nothing
        int top = window.lock_main.findViewById(R.id.upper_touch_layout).getTop();
        drag(window.lock_main, 100, top + 5, 100, 300);
        assertEquals(0, upper.getY(), 1);
        tap(upper.findViewById(R.id.shrink_view));
        drag(window.lock_main, 100, height - 20, 100, height - 220);
        assertEquals(height - CommonUtils.dpToPx(app.app(), 442), under.getY(), 1);
    }

    @Test
    public void theNotificationsPanelFollowsTheFingerUntilItIsLifted() throws Exception {
        ScreenLockWindowView window = lock(app);
        View upper = window.getUpperExtendView();
        int top = window.lock_main.findViewById(R.id.upper_touch_layout).getTop();
        window.lock_main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, top + 5, 0));
        window.lock_main.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 100, top + 105, 0));
        window.lock_main.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_MOVE, 100, top + 205, 0));
        idle(50);
        assertEquals(top + 205 - upper.getHeight(), upper.getY(), 1);
        window.lock_main.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 100, top + 205, 0));
        idle(1000);
        assertEquals(0, upper.getY(), 1);
    }

    @Test
    public void theTogglesPanelFollowsTheFingerAndATapOnItsStripOnlyPeeks() throws Exception {
        app.remote().setShowPreview(true);
        ScreenLockWindowView window = lock(app);
        View under = window.getUnderExtendView();
        int height = window.lock_main.getHeight();
        window.getBounceViewPage().getChildAt(1).findViewById(R.id.preview_headline_pull_up).performClick();
        idle(1000);
        tap(under.findViewById(R.id.shrink_view));
        View strip = window.lock_main.findViewById(R.id.under_touch_layout); // shown once the panel has closed
        assertEquals(View.VISIBLE, strip.getVisibility());

        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, height - 20, 0));
        for (int task = 0; task < 20 && under.getY() == height; task++) {
            shadowOf(Looper.getMainLooper()).runOneTask(); // held: the panel starts to peek out
        }
        assertTrue(under.getY() < height);
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 150, MotionEvent.ACTION_UP, 100, height - 20, 0));
        idle(1000); // lifted before the peek ended: the panel drops back once it has
        assertEquals(height, under.getY(), 1);

        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, height - 20, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 100, height - 120, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_MOVE, 100, height - 220, 0));
        idle(50);
        assertEquals(height - 220, under.getY(), 1);
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 100, height - 220, 0));
        idle(1000);
        assertEquals(height - CommonUtils.dpToPx(app.app(), 442), under.getY(), 1);
    }

    @Test
    public void theLockWindowIsPutBackOnTopWhenTheSystemBarsChange() throws Exception {
        ScreenLockWindowView window = lock(app);
        View other = new View(app.app());
        ((WindowManager) app.app().getSystemService(Context.WINDOW_SERVICE)).addView(other,
                new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY));
        window.lock_main.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_FULLSCREEN);
        List<View> views = windows(app.app());
        assertEquals(window.lock_main, views.get(views.size() - 1));
    }

    @Test
    public void aPostedNotificationShowsOnTheMainPageAndInThePullDownList() throws Exception {
        Settings.Secure.putString(app.app().getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app.app(), NotificationMonitorService.class).flattenToString());
        ScreenLockWindowView window = lock(app);
        NotificationMonitorService monitor = Robolectric.buildService(NotificationMonitorService.class).create().get();
        ShadowLooper.idleMainLooper();
        Notification notification = new Notification.Builder(app.app(), "chat").setSmallIcon(R.drawable.app_logo)
                .setContentTitle("Ann").setContentText("See you at six").build();
        StatusBarNotification posted = new StatusBarNotification("com.chat.app", "com.chat.app", 7, null,
                Process.myUid(), 0, notification, Process.myUserHandle(), null, System.currentTimeMillis());
        shadowOf(monitor).addActiveNotification(posted);
        monitor.onNotificationPosted(posted);
        idle(500);

        View card = window.getBounceViewPage().getChildAt(1).findViewById(R.id.head_line_notification_remind);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(app.app().getString(R.string.have_new_notifications, 1),
                ((TextView) card.findViewById(R.id.headline_title)).getText().toString());
        card.performClick();
        idle(1000);
        assertEquals(0, window.getUpperExtendView().getY(), 1);
        ListView list = window.getUpperExtendView().findViewById(R.id.notifiaction_list);
        assertEquals(1, list.getAdapter().getCount());
        TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.notification_title);
        assertEquals("Ann", row.getText().toString());
    }
}
