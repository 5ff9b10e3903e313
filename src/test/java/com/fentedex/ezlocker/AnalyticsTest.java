package com.fentedex.ezlocker;

import static com.fentedex.ezlocker.AppRule.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.View;

import com.fentedex.ezlocker.base.activity.FeaturePromotionActivity;
import com.fentedex.ezlocker.base.activity.LaunchEnableActivity;
import com.fentedex.ezlocker.base.fragment.UpperExtendFragment;
import com.fentedex.ezlocker.base.util.SettingsPrefs;
import com.fentedex.ezlocker.base.view.ScreenLockWindowView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Calendar;

import stubserver.StubServer;

/** The screens' analytics and the daily ping to the stats host. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Rule
    public final AppRule app = new AppRule();

    private final int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

    private SharedPreferences local() {
        return SettingsPrefs.getLocalSettings(app.app());
    }

    private void waitForThePing() throws InterruptedException {
        app.waitFor(() -> !local().getBoolean("isPostingBaseData", true));
    }

    private static long screenViews(String screen) {
        return ShadowLog.getLogsForTag("GAv4").stream().filter(hit -> hit.msg.contains("screen=" + screen)).count();
    }

    @Test
    public void theStatsHostGetsOnePingADayWhileEveryResumeIsTracked() throws Exception {
        local().edit().remove("used_day_base").commit(); // a first day
        StubServer server = app.server();
        long start = SystemClock.uptimeMillis();
        ActivityController<LaunchEnableActivity> gate = Robolectric.buildActivity(LaunchEnableActivity.class).setup();
        waitForThePing();
        assertEquals(1, server.received("www.stats.example").size());
        assertEquals(today, local().getInt("used_day_base", 0)); // the host took it ("0")
        // The first day's ping waits 15 s first (on Robolectric's clock, so the test does not).
        assertTrue(SystemClock.uptimeMillis() - start >= 15000);
        assertEquals(1, screenViews("LaunchEnableActivity"));

        gate.pause().resume();
        Robolectric.buildActivity(FeaturePromotionActivity.class).setup();
        assertFalse(local().getBoolean("isPostingBaseData", false));
        assertEquals(1, server.received("www.stats.example").size());
        assertEquals(2, screenViews("LaunchEnableActivity"));
        assertEquals(1, screenViews("FeaturePromotionActivity"));
    }

    @Test
    public void aPingThatFailsIsSentAgainAtTheNextResumeWithoutTheFirstDaysWait() throws Exception {
        int yesterday = today == 1 ? 365 : today - 1;
        local().edit().putInt("used_day_base", yesterday).commit();
        long start = SystemClock.uptimeMillis();
        ActivityController<LaunchEnableActivity> gate = Robolectric.buildActivity(LaunchEnableActivity.class).setup();
        waitForThePing(); // the stats host can't be reached: no stand-in server yet
        assertEquals(yesterday, local().getInt("used_day_base", 0));
        assertTrue(SystemClock.uptimeMillis() - start < 15000);

        StubServer server = app.server();
        gate.pause().resume();
        waitForThePing();
        assertEquals(1, server.received("www.stats.example").size());
        assertEquals(today, local().getInt("used_day_base", 0));
    }

    @Test
    public void thePanelsOpenedAreTrackedAndTheTodayPanelsAdNeverFillsSoNoneShows() throws Exception {
        app.install("com.facebook.katana", "Facebook"); // ads are asked for only beside a Facebook app
        app.remote().setShowPreview(true); // the first lock screen offers to pull the panel down
        ScreenLockWindowView window = LockScreenTest.lock(app);
        View main = window.getBounceViewPage().getChildAt(1);
        main.findViewById(R.id.preview_headline_pull_down).performClick();
        idle(1000);
        UpperExtendFragment upper = window.getUpperExtendView();
        assertEquals(0, upper.getY(), 1);
        assertEquals(1, screenViews("ScreenLock-UpperPage"));
        assertTrue(ShadowLog.getLogsForTag("facebook-ad").stream().anyMatch(line -> line.msg.startsWith("today ad not loaded")));
        assertEquals(View.GONE, upper.findViewById(R.id.nativeAdContainer).getVisibility());

        main.findViewById(R.id.preview_headline_pull_up).performClick();
        idle(1000);
        assertEquals(1, screenViews("ScreenLock-UnderPage"));
    }
}
