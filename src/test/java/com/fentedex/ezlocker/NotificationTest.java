package com.fentedex.ezlocker;

import static com.fentedex.ezlocker.AppRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fentedex.ezlocker.base.activity.MainActivity;
import com.fentedex.ezlocker.base.activity.NotificationAppsActivity;
import com.fentedex.ezlocker.base.model.bean.AppInfo;
import com.fentedex.ezlocker.base.service.NotificationMonitorService;
import com.fentedex.ezlocker.base.service.ScreenLockService;
import com.fentedex.ezlocker.base.view.dialog.isNotificationDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;

/**
 * Notifications that the listener captures, shown and handled on the lock screen, and
 * the settings of the Notifications tab.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private static final String CHAT = "com.example.chat";
    private static final String MAIL = "com.example.mail";

    @Rule
    public final AppRule app = new AppRule();

    private NotificationMonitorService listener;
    private View window;

    /** The listener as the system binds it once access is granted, then the lock window, built. */
    private void startListenerAndLock() throws Exception {
        app.grantNotificationAccess();
        listener = Robolectric.buildService(NotificationMonitorService.class).create().get();
        ShadowLooper.idleMainLooper();
        startLock();
    }

    private void startLock() throws Exception {
        ScreenLockService.start(app.app());
        app.runStartedServices();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        window = app.startedService(ScreenLockService.class).backgroundHolder.lock_main;
    }

    /** Another app posts a notification; the system hands it to the listener. */
    private StatusBarNotification post(String pkg, int id, String title) {
        Notification n = new Notification.Builder(app.app(), "c").setContentTitle(title).setContentText("text " + id)
                .setContentIntent(PendingIntent.getActivity(app.app(), id,
                        new Intent(Intent.ACTION_VIEW).setPackage(pkg), PendingIntent.FLAG_IMMUTABLE))
                .build();
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, id, null, 10000, 0, 0, n,
                Process.myUserHandle(), 1000L * id);
        shadowOf(listener).addActiveNotification(sbn);
        listener.onNotificationPosted(sbn);
        ShadowLooper.idleMainLooper();
        return sbn;
    }

    /** The pull-down panel's notification list, its rows laid out. */
    private ListView list() {
        ListView list = window.findViewById(R.id.notifiaction_list);
        shadowOf(list).populateItems();
        return list;
    }

    private String rowText(int row, int id) {
        return ((TextView) list().getChildAt(row).findViewById(id)).getText().toString();
    }

    /** The main page's notification card, or null while it is hidden. */
    private String mainPageCard() {
        View card = window.findViewById(R.id.head_line_notification_remind);
        return card.getVisibility() != View.VISIBLE ? null
                : ((TextView) card.findViewById(R.id.headline_title)).getText().toString();
    }

    @Test
    public void postedNotificationsReachTheListAndMainPageAndLeaveWhenDeleted() throws Exception {
        startListenerAndLock();
        StatusBarNotification chat = post(CHAT, 1, "Ann");
        post(MAIL, 2, "Bob");

        assertEquals(2, list().getAdapter().getCount());
        assertEquals("Bob", rowText(0, R.id.notification_title)); // newest first
        assertEquals("text 2", rowText(0, R.id.notification_text));
        assertEquals("Ann", rowText(1, R.id.notification_title));
        assertEquals("2 new notifications", mainPageCard());

        // Deleting a row cancels that notification; the system then reports it removed.
        list().getChildAt(1).findViewById(R.id.delete_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, listener.getActiveNotifications().length);
        listener.onNotificationRemoved(chat);
        ShadowLooper.idleMainLooper();
        assertEquals(1, list().getAdapter().getCount());
        assertEquals("Bob", rowText(0, R.id.notification_title));
        assertEquals("1 new notifications", mainPageCard());

        window.findViewById(R.id.delete_all_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, listener.getActiveNotifications().length);
        assertEquals(0, list().getAdapter().getCount());
        assertNull(mainPageCard());
        assertNull(ShadowPowerManager.getLatestWakeLock()); // auto screen-on is off
    }

    @Test
    public void twoAppsNotificationsWithOneIdBothShow() throws Exception {
        startListenerAndLock();
        StatusBarNotification ann = post(CHAT, 1, "Ann");
        // One id means one post time here. The listener sorts by post time; that sort runs aside
        // first, so one that never ends on equal times fails the test instead of blocking it.
        Thread sort = new Thread(() -> listener.filterNotifications(new StatusBarNotification[] {ann, ann}));
        sort.setDaemon(true);
        sort.start();
        sort.join(10000);
        assertFalse("sorting equal post times never ends", sort.isAlive());

        StatusBarNotification bob = post(MAIL, 1, "Bob");
        assertEquals(2, list().getAdapter().getCount());
        assertEquals("2 new notifications", mainPageCard());
        listener.onNotificationRemoved(bob); // and Ann's stays
        ShadowLooper.idleMainLooper();
        assertEquals("1 new notifications", mainPageCard());
    }

    @Test
    public void theNotificationsPageListsThoseThatCameBeforeTheLock() throws Exception {
        app.grantNotificationAccess();
        listener = Robolectric.buildService(NotificationMonitorService.class).create().get();
        ShadowLooper.idleMainLooper();
        post(CHAT, 1, "Ann");
        post(MAIL, 2, "Bob");
        startLock();
        window.findViewById(R.id.upper_extend_layout).findViewById(R.id.notification_text).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, list().getAdapter().getCount());
    }

    @Test
    public void openingANotificationSendsItsIntentAndUnlocks() throws Exception {
        startListenerAndLock();
        post(CHAT, 1, "Ann");

        list().getChildAt(0).findViewById(R.id.notification_item).performClick();
        ShadowLooper.idleMainLooper();
        Intent sent = shadowOf(app.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals(CHAT, sent.getPackage());
        assertEquals(View.GONE, window.getVisibility());
    }

    @Test
    public void privacyHidesTheContentAndAutoScreenOnWakesTheScreen() throws Exception {
        DataRemoteService settings = app.remote();
        settings.setAlbumSetting(1);
        settings.setAutoLightSetting(1);
        startListenerAndLock();
        post(CHAT, 1, "Ann");

        assertEquals(app.app().getString(R.string.current_notification), rowText(0, R.id.notification_text));
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(wakeLock.isHeld());
    }

    @Test
    public void onlyChosenAppsAreShownAndNoneWhileTurnedOff() throws Exception {
        app.install(CHAT, "Chat");
        app.install(MAIL, "Mail");
        app.grantNotificationAccess();
        ActivityController<NotificationAppsActivity> chooser = Robolectric.buildActivity(NotificationAppsActivity.class).setup();
        View loading = chooser.get().findViewById(R.id.loading_layout_notification);
        app.waitFor(() -> loading.getVisibility() == View.GONE);
        GridView apps = chooser.get().findViewById(R.id.apps_gridview);
        for (int i = 0; i < apps.getAdapter().getCount(); i++) {
            if (CHAT.equals(((AppInfo) apps.getAdapter().getItem(i)).getPackageName())) {
                apps.performItemClick(null, i, i);
            }
        }
        chooser.destroy();

        startListenerAndLock();
        post(CHAT, 1, "Ann");
        post(MAIL, 2, "Bob");
        assertEquals(1, list().getAdapter().getCount());
        assertEquals("Ann", rowText(0, R.id.notification_title));
        assertEquals("1 new notifications", mainPageCard());

        app.remote().setReminderSetting(0); // "show on lock screen" off
        post(CHAT, 3, "Cy");
        assertEquals(0, list().getAdapter().getCount());
        assertEquals("1 new notifications", mainPageCard());
    }

    private MainActivity notificationTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.notification_tag).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static boolean checked(MainActivity main, int row) {
        return ((ToggleButton) main.findViewById(row).findViewById(R.id.check_button)).isChecked();
    }

    @Test
    public void tabTogglesAreKeptAcrossARestart() throws Exception {
        app.grantNotificationAccess();
        MainActivity main = notificationTab();
        assertEquals(View.GONE, main.findViewById(R.id.notification_relative).getVisibility());
        assertTrue(checked(main, R.id.notification_open_item));
        assertFalse(checked(main, R.id.privacy_protect_item));
        assertFalse(checked(main, R.id.auto_screenon_item));
        main.findViewById(R.id.privacy_protect_item).performClick();
        main.findViewById(R.id.auto_screenon_item).performClick();
        main.findViewById(R.id.notification_open_item).performClick();

        app.restart();
        main = notificationTab();
        assertFalse(checked(main, R.id.notification_open_item));
        assertTrue(checked(main, R.id.privacy_protect_item));
        assertTrue(checked(main, R.id.auto_screenon_item));
        DataRemoteService settings = app.remote();
        assertEquals(0, settings.getIntSetting("remider"));
        assertEquals(1, settings.getIntSetting("ablum"));
        assertEquals(1, settings.getIntSetting("autolight"));
    }

    @Test
    public void withoutAccessTheLockScreensListLeadsToTheListenerSettings() throws Exception {
        startLock();
        assertEquals(1, list().getAdapter().getCount());
        list().getChildAt(0).findViewById(R.id.layout_notification_settings).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS,
                shadowOf(app.app()).getNextStartedActivity().getAction());
        assertEquals(View.GONE, window.getVisibility());
    }

    @Test
    public void withoutAccessTheTabAsksForItInsteadOfToggling() throws Exception {
        MainActivity main = notificationTab();
        View line = main.findViewById(R.id.notification_relative);
        assertEquals(View.VISIBLE, line.getVisibility());
        assertEquals("!", text(line, R.id.notification_checked));
        assertEquals("Notification access is off. Tap to turn it on", text(line, R.id.notification_permission_view));
        main.findViewById(R.id.privacy_protect_item).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof isNotificationDialog);
        assertFalse(checked(main, R.id.privacy_protect_item));

        main.findViewById(R.id.notification_relative).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS,
                shadowOf(main).getNextStartedActivity().getAction());
    }
}
