package com.fentedex.ezlocker;

import static com.fentedex.ezlocker.AppRule.idle;
import static com.fentedex.ezlocker.AppRule.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import com.fentedex.ezlocker.base.activity.AccessibitlyNotification;
import com.fentedex.ezlocker.base.activity.AutoSettingActivity;
import com.fentedex.ezlocker.base.activity.FeaturePromotionActivity;
import com.fentedex.ezlocker.base.activity.GuideActivity;
import com.fentedex.ezlocker.base.activity.MainActivity;
import com.fentedex.ezlocker.base.activity.SpecialNotificationActivity;
import com.fentedex.ezlocker.base.activity.SpecialSettingsActivity;
import com.fentedex.ezlocker.base.activity.ViewPermissionActivity;
import com.fentedex.ezlocker.base.service.GuideService;
import com.fentedex.ezlocker.base.util.SettingsPrefs;
import com.fentedex.ezlocker.base.view.dialog.IsOutSettingDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.lang.reflect.Method;

/** The permission guide (promotion list, manual guide, automatic guide, explanations). */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Rule
    public final AppRule app = new AppRule();

    /** The system settings app offers the usage access screen, as phones since Lollipop do. */
    private void offerUsageAccessScreen() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.settings";
        info.activityInfo.name = "com.android.settings.UsageAccessSettings";
        shadowOf(app.app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), info);
    }

    /** Once usage access is granted the system hands the app its usage records. */
    private void grantUsageAccess() {
        UsageStatsManager usage = (UsageStatsManager) app.app().getSystemService(android.content.Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_BEST, UsageStatsBuilder.newBuilder()
                .setPackageName(app.app().getPackageName()).setFirstTimeStamp(1000).setLastTimeStamp(2000).build());
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void promotionListsOnlyTheMissingGrantsAndDropsEachOnceGranted() throws Exception {
        offerUsageAccessScreen();
        ActivityController<FeaturePromotionActivity> screen = Robolectric.buildActivity(FeaturePromotionActivity.class,
                new Intent(app.app(), FeaturePromotionActivity.class)).setup();
        idle(0);
        FeaturePromotionActivity activity = screen.get();
        assertEquals(View.VISIBLE, visibility(activity, R.id.notification_item));
        assertEquals(View.VISIBLE, visibility(activity, R.id.app_usage_item));
        // Not MIUI or EMUI: no vendor rows.
        assertEquals(View.GONE, visibility(activity, R.id.protected_apps_item));
        assertEquals(View.GONE, visibility(activity, R.id.autostart_item));
        assertEquals(View.GONE, visibility(activity, R.id.popup_window_item));
        assertEquals(View.GONE, visibility(activity, R.id.promotion_text));

        app.grantNotificationAccess();
        activity = screen.recreate().get();
        idle(0);
        assertEquals(View.GONE, visibility(activity, R.id.notification_item));
        assertEquals(View.VISIBLE, visibility(activity, R.id.app_usage_item));
        assertFalse(SettingsPrefs.getLocalSettings(activity).getBoolean("guide_finish", false));

        grantUsageAccess();
        activity = screen.recreate().get();
        idle(0);
        assertEquals(View.GONE, visibility(activity, R.id.app_usage_item));
        assertEquals(View.VISIBLE, visibility(activity, R.id.promotion_text));
        assertTrue(SettingsPrefs.getLocalSettings(activity).getBoolean("guide_finish", false));
        assertTrue(app.remote().isGuideFinish());
        int bound = shadowOf(app.app()).getBoundServiceConnections().size();
        screen.destroy();
        assertEquals(bound - 1, shadowOf(app.app()).getBoundServiceConnections().size());
    }

    @Test
    public void manualGuideOkFinishesTheGuideAndOpensTheMainScreen() throws Exception {
        FeaturePromotionActivity promotion = Robolectric.buildActivity(FeaturePromotionActivity.class).setup().get();
        idle(0);
        promotion.findViewById(R.id.manual_setting_layout).performClick();
        Intent manual = started(promotion, GuideActivity.class);

        app.grantNotificationAccess();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, manual).setup().get();
        idle(0);
        guide.findViewById(R.id.guide_relat_check).performClick(); // unticked, OK does not go on
        guide.findViewById(R.id.guide_ok_button).performClick();
        assertNull(shadowOf(guide).getNextStartedActivity());
        guide.findViewById(R.id.guide_relat_check).performClick();
        guide.findViewById(R.id.guide_ok_button).performClick();
        started(guide, MainActivity.class);
        assertTrue(guide.isFinishing());
        assertTrue(SettingsPrefs.getLocalSettings(guide).getBoolean("guide_finish", false));
        assertTrue(app.remote().isGuideFinish());
    }

    @Test
    public void manualGuideOkWaitsForTheLockScreenStepWhileASecureLockIsSet() {
        shadowOf(app.app().getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        app.grantNotificationAccess();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        idle(0);
        assertEquals(View.VISIBLE, visibility(guide, R.id.linear_guide_lock_screen));
        guide.findViewById(R.id.guide_ok_button).performClick(); // ticked, notification access given
        assertNull(shadowOf(guide).getNextStartedActivity());
        assertFalse(guide.isFinishing());
    }

    @Test
    public void manualGuideKeepsItsStepsUntilDoneAndBackAsksToLeave() throws Exception {
        ActivityController<GuideActivity> screen = Robolectric.buildActivity(GuideActivity.class).setup();
        GuideActivity guide = screen.get();
        idle(0);
        // Notification access is missing: OK only tells so.
        guide.findViewById(R.id.guide_ok_button).performClick();
        assertNull(shadowOf(guide).getNextStartedActivity());
        assertFalse(guide.isFinishing());

        guide.onBackPressed();
        IsOutSettingDialog ask = (IsOutSettingDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.outsetting_dialog_cancel).performClick();
        assertFalse(guide.isFinishing());

        guide.onBackPressed();
        ask = (IsOutSettingDialog) ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.outsetting_dialog_ok).performClick();
        assertTrue(guide.isFinishing());
        assertFalse(SettingsPrefs.getLocalSettings(guide).getBoolean("guide_finish", false));
    }

    private static AccessibilityNodeInfo node(String className, String text, AccessibilityNodeInfo... children) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setClassName(className);
        node.setText(text);
        for (AccessibilityNodeInfo child : children) {
            shadowOf(node).addChild(child);
        }
        return node;
    }

    private static void window(GuideService service, String pkg, String className) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(pkg);
        event.setClassName(className);
        service.onAccessibilityEvent(event);
    }

    /** The guide's progress window over the settings screens (not an activity's), or null. */
    private View overlay() {
        WindowManager windows = (WindowManager) app.app().getSystemService("window");
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (view.findViewById(R.id.app_usage_layout) != null && view.findViewById(android.R.id.content) == null) {
                return view;
            }
        }
        return null;
    }

    private void enableGuideService() {
        Settings.Secure.putInt(app.app().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.app().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.app().getPackageName() + "/" + GuideService.class.getName());
    }

    @Test
    public void automaticGuideClicksTheAppsSwitchAndReportsProgress() throws Exception {
        app.grantNotificationAccess();
        offerUsageAccessScreen();
        FeaturePromotionActivity promotion = Robolectric.buildActivity(FeaturePromotionActivity.class).setup().get();
        idle(0);
        promotion.findViewById(R.id.auto_setting_layout).performClick();
        Intent auto = shadowOf(promotion).getNextStartedActivity();
        ActivityController<AutoSettingActivity> screen = Robolectric.buildActivity(AutoSettingActivity.class, auto).setup();
        AutoSettingActivity activity = screen.get();
        idle(2500);
        assertEquals(View.VISIBLE, visibility(activity, R.id.app_usage_layout));
        assertEquals(View.GONE, visibility(activity, R.id.notification_layout));

        // Fix now, while the guide's accessibility service is off: its settings screen opens.
        activity.findViewById(R.id.auto_repair_text).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        screen.pause().stop();

        // The user turns it on; the system connects the service, which sees the app's screen again.
        enableGuideService();
        GuideService service = Robolectric.buildService(GuideService.class).create().get();
        Method connected = AccessibilityService.class.getDeclaredMethod("onServiceConnected");
        connected.setAccessible(true);
        connected.invoke(service);
        window(service, "com.android.settings", "com.android.settings.Settings$AccessibilitySettingsActivity");
        assertEquals(1, shadowOf(service).getGlobalActionsPerformed().size()); // back to the app
        screen.restart().resume();
        window(service, app.app().getPackageName(), AutoSettingActivity.class.getName());
        idle(0);
        assertEquals(1, SettingsPrefs.getLocalSettings(activity).getInt("running_status", 0));
        View overlay = overlay();
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.app_usage_layout).findViewById(R.id.laoding_progress).getVisibility());
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        screen.pause().stop();

        // The usage access list: another app first, then this one.
        AccessibilityNodeInfo otherRow = node("android.widget.LinearLayout", null, node("android.widget.TextView", "Clock"));
        AccessibilityNodeInfo appRow = node("android.widget.LinearLayout", null, node("android.widget.TextView", "EZ Locker"));
        shadowOf(service).setRootInActiveWindow(node("android.widget.FrameLayout", null,
                node("android.widget.ListView", null, otherRow, appRow)));
        window(service, "com.android.settings", "com.android.settings.Settings$UsageAccessSettingsActivity");
        idle(1000);
        assertTrue(shadowOf(appRow).getPerformedActions().contains(AccessibilityNodeInfo.ACTION_CLICK));
        assertTrue(shadowOf(otherRow).getPerformedActions().isEmpty());

        // The app's page: its switch, off.
        AccessibilityNodeInfo toggle = node("android.widget.Switch", null);
        AccessibilityNodeInfo switchRow = node("android.widget.LinearLayout", null,
                node("android.widget.TextView", "Permit usage access"), toggle);
        shadowOf(service).setRootInActiveWindow(node("android.widget.FrameLayout", null, switchRow));
        window(service, "com.android.settings", "com.android.settings.SubSettings");
        idle(1000);
        assertTrue(shadowOf(switchRow).getPerformedActions().contains(AccessibilityNodeInfo.ACTION_CLICK));
        window(service, "com.android.settings", "com.android.settings.Settings$UsageAccessSettingsActivity");
        idle(1000);
        assertEquals(3, shadowOf(service).getGlobalActionsPerformed().size()); // back from the switch, back from the list
        window(service, app.app().getPackageName(), AutoSettingActivity.class.getName());
        grantUsageAccess();
        screen.restart().resume();
        idle(0);
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.app_usage_layout).findViewById(R.id.success_view).getVisibility());
        idle(2000);
        assertNull(overlay());
        TextView done = activity.findViewById(R.id.auto_repair_text);
        assertEquals(activity.getString(R.string.auto_repair_comlpete_text), done.getText().toString());

        done.performClick();
        started(activity, MainActivity.class);
        assertTrue(SettingsPrefs.getLocalSettings(activity).getBoolean("guide_finish", false));
        screen.destroy();
        idle(0);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aRowOfTheAutomaticScreenOpensItsSettingsAndShowsAsDoneOnceGranted() throws Exception {
        offerUsageAccessScreen();
        FeaturePromotionActivity promotion = Robolectric.buildActivity(FeaturePromotionActivity.class).setup().get();
        idle(0);
        promotion.findViewById(R.id.auto_setting_layout).performClick();
        ActivityController<AutoSettingActivity> screen = Robolectric.buildActivity(AutoSettingActivity.class,
                shadowOf(promotion).getNextStartedActivity()).setup();
        AutoSettingActivity activity = screen.get();
        idle(2500); // past the opening animation
        View row = activity.findViewById(R.id.notification_item);
        row.findViewById(R.id.linear_auto_repair).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, settings == null ? null : settings.getAction());
        screen.pause().stop();

        app.grantNotificationAccess();
        screen.restart().resume();
        idle(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.success_view).getVisibility());
    }

    /** With the guide's service already on, Fix now runs the guide at once: usage access first. */
    private ActivityController<AutoSettingActivity> startUsageAccessStep() {
        app.grantNotificationAccess();
        offerUsageAccessScreen();
        enableGuideService();
        ActivityController<AutoSettingActivity> screen = Robolectric.buildActivity(AutoSettingActivity.class).setup();
        idle(2500);
        screen.get().findViewById(R.id.auto_repair_text).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(screen.get()).getNextStartedActivity().getAction());
        return screen.pause().stop();
    }

    @Test
    public void goingHomeCancelsTheAutomaticRun() {
        startUsageAccessStep();
        GuideService service = Robolectric.buildService(GuideService.class).create().get();
        window(service, "com.android.launcher3", "com.android.launcher3.Launcher");
        AccessibilityNodeInfo appRow = node("android.widget.LinearLayout", null, node("android.widget.TextView", "EZ Locker"));
        shadowOf(service).setRootInActiveWindow(node("android.widget.ListView", null, appRow));
        window(service, "com.android.settings", "com.android.settings.Settings$UsageAccessSettingsActivity");
        idle(1000);
        assertTrue(shadowOf(appRow).getPerformedActions().isEmpty());
    }

    @Test
    public void automaticStepFailsWhenTheAppIsNotInTheListAndTheItemStaysOpen() throws Exception {
        ActivityController<AutoSettingActivity> screen = startUsageAccessStep();
        AutoSettingActivity activity = screen.get();
        GuideService service = Robolectric.buildService(GuideService.class).create().get();
        AccessibilityNodeInfo list = node("android.widget.ListView", null,
                node("android.widget.LinearLayout", null, node("android.widget.TextView", "Clock")));
        shadowOf(list).setOnPerformActionListener((action, arguments) -> action != AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
        shadowOf(service).setRootInActiveWindow(node("android.widget.FrameLayout", null, list));
        window(service, "com.android.settings", "com.android.settings.Settings$UsageAccessSettingsActivity");
        idle(2000);
        assertEquals(1, shadowOf(service).getGlobalActionsPerformed().size()); // back to the app
        window(service, app.app().getPackageName(), AutoSettingActivity.class.getName());
        screen.restart().resume();
        idle(0);
        View overlay = overlay();
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.app_usage_layout).findViewById(R.id.auto_setting_propmt_tv).getVisibility());
        assertEquals(View.INVISIBLE, overlay.findViewById(R.id.app_usage_layout).findViewById(R.id.success_view).getVisibility());
        idle(2000);
        View item = activity.findViewById(R.id.app_usage_item);
        assertEquals(View.VISIBLE, item.findViewById(R.id.auto_setting_propmt_tv).getVisibility());
        assertEquals(activity.getString(R.string.auto_repair_uncomplete_prompt, 1),
                ((TextView) activity.findViewById(R.id.auto_repair_title)).getText().toString());
        assertFalse(SettingsPrefs.getLocalSettings(activity).getBoolean("guide_finish", false));

        // Skipping: the dialog counts what is left, and cancel leaves for the main screen.
        activity.findViewById(R.id.auto_repaired_text).performClick();
        Dialog skip = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.auto_repair_uncomplete_prompt, 1),
                ((TextView) skip.findViewById(R.id.autoSetting_propmt_content)).getText().toString());
        skip.findViewById(R.id.autoSetting_dialog_cancel).performClick();
        idle(300);
        started(activity, MainActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void automaticGuideWithNothingMissingGoesStraightToTheMainScreen() {
        app.grantNotificationAccess();
        AutoSettingActivity activity = Robolectric.buildActivity(AutoSettingActivity.class).setup().get();
        started(activity, MainActivity.class);
        assertTrue(activity.isFinishing());
        assertTrue(SettingsPrefs.getLocalSettings(activity).getBoolean("guide_finish", false));
    }

    @Test
    public void explanationScreensOpenWithTheirTextsAndCloseOnTap() {
        SpecialSettingsActivity special = Robolectric.buildActivity(SpecialSettingsActivity.class).setup().get();
        assertEquals(View.GONE, visibility(special, R.id.linear_popu)); // no vendor rows here
        special.findViewById(R.id.special_back).performClick();
        assertTrue(special.isFinishing());

        SpecialNotificationActivity popup = Robolectric.buildActivity(SpecialNotificationActivity.class,
                new Intent().putExtra(SpecialNotificationActivity.EXTRA_TYPE, 1)).setup().get();
        assertEquals(popup.getString(R.string.special_notification_dialog_notification),
                ((TextView) popup.findViewById(R.id.special_title_content2)).getText().toString());
        SpecialNotificationActivity autostart = Robolectric.buildActivity(SpecialNotificationActivity.class).setup().get();
        assertEquals(autostart.getString(R.string.sepcial_auto_start_content),
                ((TextView) autostart.findViewById(R.id.special_title_content3)).getText().toString());
        autostart.findViewById(R.id.special_dialog_layout).performClick();
        assertTrue(autostart.isFinishing());

        Activity accessibility = Robolectric.buildActivity(AccessibitlyNotification.class).setup().get();
        accessibility.findViewById(R.id.accessibitly_dimss).performClick();
        assertTrue(accessibility.isFinishing());
        Activity view = Robolectric.buildActivity(ViewPermissionActivity.class).setup().get();
        view.findViewById(R.id.view_permissions_dimss).performClick();
        assertTrue(view.isFinishing());
    }
}
