package com.fentedex.ezlocker;

import static com.fentedex.ezlocker.AppRule.idle;
import static com.fentedex.ezlocker.AppRule.next;
import static com.fentedex.ezlocker.AppRule.started;
import static com.fentedex.ezlocker.AppRule.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedex.ezlocker.base.activity.AboutActivity;
import com.fentedex.ezlocker.base.activity.FeaturePromotionActivity;
import com.fentedex.ezlocker.base.activity.LanguageSettingActivity;
import com.fentedex.ezlocker.base.activity.LaunchEnableActivity;
import com.fentedex.ezlocker.base.activity.MainActivity;
import com.fentedex.ezlocker.base.activity.StockSettingActivity;
import com.fentedex.ezlocker.base.activity.WeatherSettingActivity;
import com.fentedex.ezlocker.base.service.NotificationMonitorService;
import com.fentedex.ezlocker.base.util.SettingsPrefs;
import com.fentedex.ezlocker.base.view.dialog.RateUsDialog;
import com.fentedex.ezlocker.base.view.dialog.UpdateDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** The More tab (language, update check, share, rate, feedback, Facebook, rows) and About. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    @Rule
    public final AppRule app = new AppRule();

    /** From the launcher, with the locker on and the guide done, to the More tab. */
    private MainActivity openMoreTab() throws Exception {
        app.server();
        app.remote().setLockEnabled(true);
        SettingsPrefs.getLocalSettings(app.app()).edit().putBoolean("guide_finish", true)
                .putBoolean("screen_lock_preview", true).commit();
        LaunchEnableActivity launcher = Robolectric.buildActivity(LaunchEnableActivity.class).setup().get();
        idle(0);
        MainActivity main = next(launcher, MainActivity.class);
        main.findViewById(R.id.more_tag).performClick();
        idle(0);
        return main;
    }

    private static Intent chosen(Activity from) {
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void choosingChineseRestartsAtTheLauncherInChineseAndEnglishComesBack() throws Exception {
        MainActivity main = openMoreTab();
        assertEquals("General", text(main.findViewById(R.id.general_section), R.id.section_title));
        for (int pick : new int[] {1, 0}) {
            main.findViewById(R.id.language_setting).performClick();
            LanguageSettingActivity languages = next(main, LanguageSettingActivity.class);
            ListView list = languages.findViewById(R.id.language_list);
            assertEquals(View.VISIBLE, list.getChildAt(1 - pick).findViewById(R.id.img_selected_lang).getVisibility());
            list.performItemClick(list.getChildAt(pick), pick, pick);
            assertTrue(languages.isFinishing());
            LaunchEnableActivity launcher = next(languages, LaunchEnableActivity.class);
            assertEquals(pick == 1 ? "鎖屏已開啟。" : "The locker is on.", ((TextView) launcher.findViewById(R.id.launch_state)).getText().toString());
            main = next(launcher, MainActivity.class);
            assertEquals(3, ((android.support.v4.view.ViewPager) main.findViewById(R.id.main_view_pager)).getCurrentItem());
            assertEquals(pick == 1 ? "一般" : "General", text(main.findViewById(R.id.general_section), R.id.section_title));
            assertEquals(pick == 1 ? "語言" : "Language", text(main.findViewById(R.id.language_setting), R.id.setting_title));
            assertEquals(pick == 1 ? "中文" : "English", text(main.findViewById(R.id.language_setting), R.id.setting_desc));
        }
        assertEquals("en", app.remote().getLanguage());
    }

    @Test
    public void updateCheckSaysUpToDateOrOffersTheNewerVersion() throws Exception {
        MainActivity main = openMoreTab();
        stubserver.StubServer server = app.server();
        app.waitFor(() -> server.received("update.example").size() == 1); // the check on start
        main.findViewById(R.id.check_update).performClick();
        app.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.no_update), ShadowToast.getTextOfLatestToast());

        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionCode = 0;
        main.findViewById(R.id.check_update).performClick();
        app.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) update.findViewById(R.id.update_desc)).getText().toString().startsWith("Version 1.0"));
        update.findViewById(R.id.update_dialog_ok).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.fentedex.ezlocker", store.getDataString());

        // The check the main screen makes on its own when it starts.
        Robolectric.buildActivity(MainActivity.class).setup();
        app.waitFor(() -> server.received("update.example").size() == 4);
        app.waitFor(() -> ShadowDialog.getLatestDialog() != update && ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }

    @Test
    public void shareSendsTheAppsOwnPackageThroughItsContentUriOnceStorageIsThere() throws Exception {
        MainActivity main = openMoreTab();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        main.findViewById(R.id.recommend_to_friend).performClick();
        assertEquals(main.getString(R.string.failed_backup), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File apk = new File(main.getPackageManager().getApplicationInfo(main.getPackageName(), 0).sourceDir);
        main.findViewById(R.id.recommend_to_friend).performClick();
        Intent send = chosen(main);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = main.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(apk.toPath()), in.readAllBytes());
        }
    }

    private static void tap(View row) {
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle(1000);
    }

    @Test
    public void rowsStartTheirIntentsWithTheRightContent() throws Exception {
        MainActivity main = openMoreTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.feature_promotion_layout).getVisibility()); // a grant is missing
        tap(main.findViewById(R.id.relat_rate_us));
        RateUsDialog rate = (RateUsDialog) ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.rate_us).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.fentedex.ezlocker", store.getDataString());

        tap(main.findViewById(R.id.relat_feedback));
        Intent mail = chosen(main);
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[] {"feedback@app.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("EZ Locker", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        main.findViewById(R.id.like_on_fb).performClick();
        Intent facebook = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, facebook.getAction());
        assertTrue(facebook.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://play.google.com/store/apps/details"));

        tap(main.findViewById(R.id.relat_stock));
        started(main, StockSettingActivity.class);
        tap(main.findViewById(R.id.relat_weather));
        started(main, WeatherSettingActivity.class);
        tap(main.findViewById(R.id.relat_feature_promotion));
        started(main, FeaturePromotionActivity.class);
    }

    @Test
    public void permissionRowHidesOnceNoGrantIsMissing() throws Exception {
        Settings.Secure.putString(app.app().getContentResolver(), "enabled_notification_listeners",
                app.app().getPackageName() + "/" + NotificationMonitorService.class.getName());
        MainActivity main = openMoreTab();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.feature_promotion_layout).getVisibility());
    }

    @Test
    public void cityRowShowsTheCityOfThePhonesPosition() throws Exception {
        shadowOf(app.app()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Location london = new Location(LocationManager.NETWORK_PROVIDER);
        london.setLatitude(51.51);
        london.setLongitude(-0.13);
        london.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.app().getSystemService(android.content.Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, london);
        MainActivity main = openMoreTab();
        View city = main.findViewById(R.id.location_setting);
        app.waitFor(() -> "London".equals(text(city, R.id.setting_desc)));
    }

    @Test
    public void aboutShowsTheVersionAndItsRowsStartTheirIntents() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(" 1.0", ((TextView) about.findViewById(R.id.Version_number)).getText().toString());
        about.findViewById(R.id.Email_us).performClick();
        assertArrayEquals(new String[] {"contact@mail.example"}, chosen(about).getStringArrayExtra(Intent.EXTRA_EMAIL));
        about.findViewById(R.id.image_share).performClick();
        assertEquals(about.getString(R.string.share_facebook_string), chosen(about).getStringExtra(Intent.EXTRA_TEXT));
        about.findViewById(R.id.facebook_layout).performClick();
        assertEquals("https://m.facebook.com/examplepage", shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.about_back).performClick();
        assertTrue(about.isFinishing());
    }
}
