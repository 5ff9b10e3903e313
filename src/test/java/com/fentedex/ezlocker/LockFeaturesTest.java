package com.fentedex.ezlocker;

import static com.fentedex.ezlocker.AppRule.idle;
import static com.fentedex.ezlocker.LockScreenTest.drag;
import static com.fentedex.ezlocker.LockScreenTest.lock;
import static com.fentedex.ezlocker.LockScreenTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fentedex.ezlocker.base.activity.FeaturePromotionActivity;
import com.fentedex.ezlocker.base.util.AppImageUtils;
import com.fentedex.ezlocker.base.util.SettingsPrefs;
import com.fentedex.ezlocker.base.view.BounceBackViewPager;
import com.fentedex.ezlocker.base.view.ScreenLockWindowView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** What the lock screen offers besides unlocking: its cards, toggles, apps and blur. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockFeaturesTest {

    @Rule
    public final AppRule app = new AppRule();

    private static View mainPage(ScreenLockWindowView window) {
        return window.getBounceViewPage().getChildAt(1);
    }

    /** Usage access granted, as the calculator and calendar shortcuts ask for. */
    private void grantUsageAccess() {
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "UsageAccess";
        shadowOf(app.app().getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), settings);
        long now = System.currentTimeMillis();
        usage().addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("com.android.settings").setFirstTimeStamp(now - 60000).setLastTimeStamp(now - 1000).build());
    }

    private ShadowUsageStatsManager usage() {
        return shadowOf((UsageStatsManager) app.app().getSystemService(Context.USAGE_STATS_SERVICE));
    }

    /** The device's calendar holds one event today, from an hour from now for an hour. */
    private void calendarWithEvent(long id, String title) {
        long begin = System.currentTimeMillis() + 3600000;
        ShadowContentResolver.registerProviderInternal("com.android.calendar", new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                List<String> path = uri.getPathSegments(); // instances/when/<from>/<to>
                MatrixCursor rows = new MatrixCursor(projection);
                if (Long.parseLong(path.get(2)) <= begin && begin < Long.parseLong(path.get(3))) {
                    rows.addRow(new Object[] {id, title, "", begin, begin + 3600000, 0});
                }
                return rows;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    @Test
    public void reminderCardsFollowTheirRulesAndASwipeDismissesThem() throws Exception {
        ScreenLockWindowView window = lock(app);
        assertEquals(View.VISIBLE, mainPage(window).findViewById(R.id.head_line_guide_remind).getVisibility());
        assertEquals(View.GONE, mainPage(window).findViewById(R.id.head_line_security_remind).getVisibility());

        app.grantNotificationAccess();
        app.restart();
        window = lock(app);
        View main = mainPage(window);
        View security = main.findViewById(R.id.head_line_security_remind);
        assertEquals(View.GONE, main.findViewById(R.id.head_line_guide_remind).getVisibility());
        assertEquals(View.VISIBLE, security.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.head_line_security_remind2).getVisibility());
        assertEquals(1, app.remote().getSecurityShownCount());
        drag(security, 300, 20, 20, 20);
        assertEquals(View.GONE, security.getVisibility());

        app.remote().setSecurityShownCount(3); // shown three times today
        app.restart();
        window = lock(app);
        assertEquals(View.GONE, mainPage(window).findViewById(R.id.head_line_security_remind).getVisibility());
    }

    @Test
    public void theSetupCardOpensTheSetupScreenAndUnlocks() throws Exception {
        ScreenLockWindowView window = lock(app);
        mainPage(window).findViewById(R.id.head_line_guide_remind).performClick();
        idle(1000);
        Intent started = shadowOf(app.app()).getNextStartedActivity();
        assertEquals(FeaturePromotionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("screenlock", started.getStringExtra("from"));
        assertEquals(View.GONE, window.lock_main.getVisibility());
    }

    @Test
    public void todaysNextEventShowsAsACardUntilItIsOpened() throws Exception {
        calendarWithEvent(42, "Dentist");
        app.remote().setShownCalendarIds("12"); // another event's card was opened on an earlier day
        app.remote().setCalendarLastDate("2000-01-01");
        ScreenLockWindowView window = lock(app);
        View card = mainPage(window).findViewById(R.id.head_line_calendar_remind);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Dentist", ((TextView) card.findViewById(R.id.headline_title)).getText().toString());

        card.performClick();
        assertEquals(View.GONE, card.getVisibility());
        app.restart();
        window = lock(app);
        assertEquals(View.GONE, mainPage(window).findViewById(R.id.head_line_calendar_remind).getVisibility());
    }

    @Test
    public void anEventInTheTodayPanelOpensInTheCalendarAndTheLockCloses() throws Exception {
        calendarWithEvent(42, "Dentist");
        ScreenLockWindowView window = lock(app);
        View today = window.getUpperExtendView().findViewById(R.id.today_calendar);
        View event = ((android.view.ViewGroup) today).getChildAt(0);
        assertEquals("Dentist", ((TextView) event.findViewById(R.id.calendar_content)).getText().toString());

        event.performClick();
        idle(1000);
        Intent opened = shadowOf(app.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("content://com.android.calendar/events/42", opened.getDataString());
        assertEquals(View.GONE, window.lock_main.getVisibility());
    }

    @Test
    public void theCalculatorHidesTheLockUntilAnotherAppComesToTheFront() throws Exception {
        app.install("com.example.calc", "Calculator");
        ComponentName calc = new ComponentName("com.example.calc", "com.example.calc.Main");
        shadowOf(app.app().getPackageManager()).addActivityIfNotPresent(calc);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.app().getPackageManager()).addIntentFilterForActivity(calc, launcher);
        grantUsageAccess();
        ScreenLockWindowView window = lock(app);

        window.getUnderExtendView().findViewById(R.id.calculator_layout).performClick();
        usage().addEvent("com.example.calc", System.currentTimeMillis() - 10000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        assertEquals("com.example.calc", shadowOf(app.app()).getNextStartedActivity().getComponent().getPackageName());
        idle(2500);
        assertEquals(View.GONE, window.lock_main.getVisibility());

        usage().addEvent("com.android.launcher", System.currentTimeMillis() - 1, UsageEvents.Event.MOVE_TO_FOREGROUND);
        idle(1500);
        assertEquals(View.VISIBLE, window.lock_main.getVisibility());
    }

    @Test
    public void theTogglesPanelSwitchesWifiRingerRotationAndBrightness() throws Exception {
        shadowOf(app.app()).grantPermissions(android.Manifest.permission.CHANGE_WIFI_STATE);
        WifiManager wifi = (WifiManager) app.app().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        AudioManager audio = (AudioManager) app.app().getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        Settings.System.putInt(app.app().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        Settings.System.putInt(app.app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        ScreenLockWindowView window = lock(app);
        View panel = window.getUnderExtendView();

        panel.findViewById(R.id.wifi_mode_layout).performClick();
        app.waitFor(wifi::isWifiEnabled);
        panel.findViewById(R.id.ring_mode_layout).performClick();
        assertNotEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        panel.findViewById(R.id.rotation_mode_layout).performClick();
        assertEquals(1, Settings.System.getInt(app.app().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));

        SeekBar brightness = panel.findViewById(R.id.brightness_bar);
        drag(brightness, brightness.getWidth() / 2f, 5, brightness.getWidth() * 3 / 4f, 5);
        assertTrue(brightness.getProgress() > 128);
        assertEquals(brightness.getProgress(), Settings.System.getInt(app.app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                Settings.System.getInt(app.app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
    }

    @Test
    public void theMusicKeysSendMediaButtonsButNotTwiceWithinASecond() throws Exception {
        AudioManager audio = (AudioManager) app.app().getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audio).setIsMusicActive(true);
        ScreenLockWindowView window = lock(app);
        View panel = window.getUnderExtendView();
        shadowOf(app.app()).clearBroadcastIntents();

        panel.findViewById(R.id.next).performClick();
        panel.findViewById(R.id.previous).performClick(); // within a second of the last: ignored
        app.waitFor(() -> mediaKeys().size() == 2);
        Thread.sleep(300);
        assertEquals(List.of(KeyEvent.KEYCODE_MEDIA_NEXT * 10 + KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_MEDIA_NEXT * 10 + KeyEvent.ACTION_UP), mediaKeys());
    }

    @Test
    public void thePlayPauseKeyAsksThePlayerToToggle() throws Exception {
        AudioManager audio = (AudioManager) app.app().getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audio).setIsMusicActive(true);
        ScreenLockWindowView window = lock(app);
        shadowOf(app.app()).clearBroadcastIntents();

        window.getUnderExtendView().findViewById(R.id.play_pause).performClick();
        app.waitFor(() -> !musicCommands().isEmpty());
        assertEquals(List.of("com.android.music.musicservicecommand.togglepause"), musicCommands());
    }

    /** The music-service commands the app has broadcast. */
    private List<String> musicCommands() {
        List<String> commands = new ArrayList<>();
        for (Intent sent : new ArrayList<>(shadowOf(app.app()).getBroadcastIntents())) {
            if (sent.getAction() != null && sent.getAction().startsWith("com.android.music.musicservicecommand.")) {
                commands.add(sent.getAction());
            }
        }
        return commands;
    }

    /** The media keys the app has sent: key code * 10 + action. */
    private List<Integer> mediaKeys() {
        List<Integer> keys = new ArrayList<>();
        // a copy: the app's thread may still be sending while the test looks
        for (Intent sent : new ArrayList<>(shadowOf(app.app()).getBroadcastIntents())) {
            if (Intent.ACTION_MEDIA_BUTTON.equals(sent.getAction())) {
                KeyEvent key = sent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                keys.add(key.getKeyCode() * 10 + key.getAction());
            }
        }
        return keys;
    }

    @Test
    public void anAdIsAskedForOnlyWithAFacebookAppAndAnHourAfterTheFirstLock() throws Exception {
        app.grantNotificationAccess(); // reminder cards show, and an ad may go beside them
        lock(app);
        SharedPreferences settings = SettingsPrefs.getLockSettings(app.app());
        assertEquals(0, settings.getLong("main_ad_display_time", 0));

        app.install("com.facebook.katana", "Facebook");
        app.restart();
        lock(app);
        long first = settings.getLong("main_ad_display_time", 0);
        assertTrue(first > 0);
        assertTrue(ShadowLog.getLogsForTag("facebook-ad").isEmpty());

        settings.edit().putLong("main_ad_display_time", first - 2 * 3600000).commit();
        app.restart();
        ScreenLockWindowView window = lock(app);
        assertFalse(ShadowLog.getLogsForTag("facebook-ad").isEmpty()); // asked, and not filled
        assertEquals(View.GONE, mainPage(window).findViewById(R.id.head_line_ad_layout).getVisibility());
    }

    @Test
    public void pagingTowardsTheWeatherBlursTheWallpaper() throws Exception {
        useWallpaper(180, 0); // white on the right half
        ScreenLockWindowView window = lock(app);
        app.waitFor(() -> window.mBlurBgImage != null);

        BounceBackViewPager pager = window.getBounceViewPage();
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 300, 0));
        for (int step = 1; step <= 6; step++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(0, step * 20, MotionEvent.ACTION_MOVE, 300 - step * 30, 300, 0));
        }
        ShadowLooper.idleMainLooper();
        View weather = pager.getChildAt(2);
        BitmapDrawable background = (BitmapDrawable) weather.getBackground();
        assertNotNull(background);
        assertTrue(background.getAlpha() > 0);
        Bitmap blurred = background.getBitmap();
        int edge = blurred.getPixel(blurred.getWidth() / 2, blurred.getHeight() / 2);
        assertTrue(Color.red(edge) > 20 && Color.red(edge) < 235);
    }

    /** The lock wallpaper: 360 by 640, black, and white from (left, top) to the bottom right corner. */
    private void useWallpaper(int left, int top) throws Exception {
        Bitmap wallpaper = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(Color.BLACK);
        for (int y = top; y < 640; y++) {
            for (int x = left; x < 360; x++) {
                wallpaper.setPixel(x, y, Color.WHITE);
            }
        }
        File file = new File(AppImageUtils.getLocalBgDir(app.app()), "sys_bg.jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            wallpaper.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void theTogglesPanelLiesOverTheBlurredWallpaperAndItsArrowTellsOpenFromClosed() throws Exception {
        useWallpaper(0, 320); // white on the lower half
        app.remote().setShowPreview(true);
        ScreenLockWindowView window = lock(app);
        app.waitFor(() -> window.mBlurBgImage != null);
        View panel = window.getUnderExtendView();
        ImageView arrow = panel.findViewById(R.id.UnderTouchArrow);
        assertEquals("\u2212", ReflectionHelpers.getField(arrow.getDrawable(), "text"));

        mainPage(window).findViewById(R.id.preview_headline_pull_up).performClick();
        idle(1000);
        assertEquals("\u25BC", ReflectionHelpers.getField(arrow.getDrawable(), "text"));
        // the open panel's top quarter lies over the black half of the wallpaper, the rest over the white
        Bitmap behind = ((BitmapDrawable) panel.getBackground()).getBitmap();
        assertTrue(Color.red(behind.getPixel(behind.getWidth() / 2, behind.getHeight() / 20)) < 40);
        assertTrue(Color.red(behind.getPixel(behind.getWidth() / 2, behind.getHeight() * 3 / 5)) > 215);

        tap(panel.findViewById(R.id.shrink_view));
        assertEquals("\u2212", ReflectionHelpers.getField(arrow.getDrawable(), "text"));
    }
}
