package com.fentedex.ezlocker;

import static com.fentedex.ezlocker.AppRule.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.fentedex.ezlocker.base.activity.FeaturePromotionActivity;
import com.fentedex.ezlocker.base.activity.LaunchEnableActivity;
import com.fentedex.ezlocker.base.activity.MainActivity;
import com.fentedex.ezlocker.base.model.adapter.FragmentListPagerAdapter;
import com.fentedex.ezlocker.base.service.LocalService;
import com.fentedex.ezlocker.base.service.ScreenLockService;
import com.fentedex.ezlocker.base.util.SettingsPrefs;
import com.fentedex.ezlocker.base.view.dialog.PromotionPreViewDialog;
import com.fentedex.ezlocker.base.view.dialog.ScreenLockPreViewDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** The launcher gate, the four-tab hub and what the hub starts. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    @Rule
    public final AppRule app = new AppRule();

    /** Starts the activity the manifest names MAIN/LAUNCHER, through that intent. */
    private Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.app().getPackageName());
        ResolveInfo info = app.app().getPackageManager().resolveActivity(intent, 0);
        assertEquals(LaunchEnableActivity.class.getName(), info.activityInfo.name);
        Activity gate = Robolectric.buildActivity(LaunchEnableActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return gate;
    }

    @Test
    public void aFreshInstallFindsTheLockerOnAndIsSentToTheGuide() {
        Activity gate = launch();
        assertEquals(app.app().getString(R.string.launch_state_on),
                ((TextView) gate.findViewById(R.id.launch_state)).getText().toString());
        started(gate, FeaturePromotionActivity.class);
        assertTrue(gate.isFinishing());
    }

    @Test
    public void enablingTheLockerAtTheGateOpensTheHubAndTheChoiceOutlivesARestart() throws Exception {
        SettingsPrefs.getLocalSettings(app.app()).edit().putBoolean("guide_finish", true).commit();
        app.remote().setLockEnabled(false); // as every disable path leaves it
        app.restart();

        Activity gate = launch();
        assertEquals(app.app().getString(R.string.launch_state_off),
                ((TextView) gate.findViewById(R.id.launch_state)).getText().toString());
        assertNull(shadowOf(gate).getNextStartedActivity());
        assertFalse(gate.isFinishing());

        View enable = gate.findViewById(R.id.launch_enable);
        assertEquals(View.VISIBLE, enable.getVisibility());
        enable.performClick();
        ShadowLooper.idleMainLooper();
        started(gate, MainActivity.class);
        assertTrue(gate.isFinishing());

        app.restart();
        gate = launch();
        started(gate, MainActivity.class);
    }

    private List<String> startedServices() {
        List<String> names = new ArrayList<>();
        for (Intent started; (started = shadowOf(app.app()).getNextStartedService()) != null; ) {
            names.add(started.getComponent().getClassName());
        }
        return names;
    }

    /** The hub as the gate opens it, with the first-run prompts already seen unless a test wants them. */
    private MainActivity hub(boolean previewSeen, boolean promotionSeen) throws Exception {
        app.server(); // the hub checks for an update at start
        SettingsPrefs.getLocalSettings(app.app()).edit().putBoolean("guide_finish", true)
                .putBoolean("screen_lock_preview", previewSeen).putBoolean("promotion_preview", promotionSeen).commit();
        MainActivity hub = Robolectric.buildActivity(MainActivity.class,
                new Intent(app.app(), MainActivity.class).putExtra("language", false)).setup().get();
        ShadowLooper.idleMainLooper();
        return hub;
    }

    @Test
    public void eachOfTheHubsFourTabsOpensItsPageWithItsRows() throws Exception {
        MainActivity hub = hub(true, true);
        ViewPager pager = hub.findViewById(R.id.main_view_pager);
        FragmentListPagerAdapter pages = (FragmentListPagerAdapter) pager.getAdapter();
        assertEquals(4, pages.getCount());
        int[] tags = {R.id.theme_tag, R.id.security_tag, R.id.notification_tag, R.id.more_tag};
        int[] titles = {R.id.theme_title, R.id.security_title, R.id.notification_title, R.id.more_title};
        int[] rows = {R.id.wallpaper_online_text, R.id.password_item, R.id.notification_open_item, R.id.disable_locker};
        int lit = hub.getResources().getColor(R.color.whitesmoke);
        for (int tab = 3; tab >= 0; tab--) {
            hub.findViewById(tags[tab]).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(tab, pager.getCurrentItem());
            for (int other = 0; other < 4; other++) {
                assertEquals(other == tab, ((TextView) hub.findViewById(titles[other])).getCurrentTextColor() == lit);
            }
            View row = pages.getItem(tab).getView().findViewById(rows[tab]);
            assertTrue(row.isShown());
        }
        View more = pages.getItem(3).getView();
        assertEquals(hub.getString(R.string.disable_locker), ((TextView) more.findViewById(R.id.disable_locker)).getText().toString());
    }

    @Test
    public void theHubStartsTheKeepAliveServiceWhichHoldsTheSettingsServiceBound() throws Exception {
        hub(true, true);
        int bound = shadowOf(app.app()).getBoundServiceConnections().size();
        app.runStartedServices();
        assertNotNull(app.startedService(LocalService.class));
        assertEquals(bound + 1, shadowOf(app.app()).getBoundServiceConnections().size());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheHubOnceTheFirstHasWarned() throws Exception {
        MainActivity hub = hub(true, true);
        hub.onBackPressed();
        assertEquals(hub.getString(R.string.quithint), ShadowToast.getTextOfLatestToast());
        assertFalse(hub.isFinishing());
        hub.onBackPressed();
        assertTrue(hub.isFinishing());
        // The process would end 200 ms later (System.exit): that message is taken off the queue
        // unrun, or it would end the test run.
        Message exit = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
        while (exit.getWhen() != SystemClock.uptimeMillis() + 200) {
            exit = ReflectionHelpers.getField(exit, "next");
        }
        exit.getTarget().removeCallbacksAndMessages(null);
    }

    @Test
    public void theFirstRunPreviewStartsTheLockScreenOnceAndIsNotShownAgain() throws Exception {
        hub(false, true);
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview instanceof ScreenLockPreViewDialog);
        preview.findViewById(R.id.screen_preview_continue).performClick();
        assertFalse(preview.isShowing());
        assertTrue(startedServices().contains(ScreenLockService.class.getName()));
        assertTrue(app.remote().isShowPreviewEnabled());

        app.restart();
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class, new Intent(app.app(), MainActivity.class)).setup();
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void thePromotionPromptPostsThePromotionNotificationThatOpensTheHub() throws Exception {
        hub(true, false);
        Dialog promotion = ShadowDialog.getLatestDialog();
        assertTrue(promotion instanceof PromotionPreViewDialog);
        promotion.findViewById(R.id.screen_preview_continue).performClick();
        assertTrue(startedServices().contains(ScreenLockService.class.getName()));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // it comes 1.5 s after the click
        NotificationManager notifications = (NotificationManager) app.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getNotification(11);
        assertNotNull(shown);
        assertEquals(app.app().getString(R.string.feature_promotion), shown.extras.getString(Notification.EXTRA_TITLE));
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void withNoStoredChoiceTheSystemLanguageDecidesAndIsKeptUntilTheUserChooses() throws Exception {
        Locale system = Locale.getDefault();
        try {
            Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
            Activity gate = launch();
            assertEquals("zh_TW", SettingsPrefs.getLocalSettings(app.app()).getString("language", null));
            assertEquals(Locale.TAIWAN, gate.getResources().getConfiguration().locale);

            SettingsPrefs.getLocalSettings(app.app()).edit().putString("language", "en").commit();
            app.restart();
            gate = launch();
            assertEquals(Locale.ENGLISH, gate.getResources().getConfiguration().locale);
            assertEquals("The locker is on.", ((TextView) gate.findViewById(R.id.launch_state)).getText().toString());
        } finally {
            Locale.setDefault(system);
        }
    }
}
