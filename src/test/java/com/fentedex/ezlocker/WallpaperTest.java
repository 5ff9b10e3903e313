package com.fentedex.ezlocker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.fentedex.ezlocker.base.activity.MainActivity;
import com.fentedex.ezlocker.base.activity.WallPaperDetailActivity;
import com.fentedex.ezlocker.base.fragment.BgItem;
import com.fentedex.ezlocker.base.fragment.OnlineBgFragment;
import com.fentedex.ezlocker.base.fragment.WallPaperFragment;
import com.fentedex.ezlocker.base.fragment.WallpaperThemeFragment;
import com.fentedex.ezlocker.base.model.adapter.FragmentListPagerAdapter;
import com.fentedex.ezlocker.base.model.bean.BgImageElement;
import com.fentedex.ezlocker.base.util.AppImageUtils;
import com.fentedex.ezlocker.base.util.SettingsPrefs;
import com.fentedex.ezlocker.base.view.dialog.WallPaperDetailDialog;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** The Theme tab's online and local wallpapers, applying one, sharing after it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WallpaperTest.SystemWallpaper.class)
public class WallpaperTest {

    @Rule
    public final AppRule app = new AppRule();

    private String[] deadProxy;

    @Test
    public void theOnlinePageListsTheHostsWallpapersAndAPullUpLoadsTheNextPage() throws Exception {
        app.server();
        MainActivity main = startMain(app);
        OnlineBgFragment online = (OnlineBgFragment) page(main, 0);
        app.waitFor(() -> grid(online).getAdapter() != null && grid(online).getAdapter().getCount() > 0);
        assertEquals(4, grid(online).getAdapter().getCount());
        assertEquals(View.GONE, online.getView().findViewById(R.id.connect_failed_ly).getVisibility());
        assertEquals("get_bg_list", app.server().received("wallpapers.example").get(0).params.get("action"));
        // The shown cells' thumbnails are fetched from the host and kept.
        app.waitFor(() -> new File(AppImageUtils.getOnlineThumbsDir(main), "amber.png").isFile());

        PullToRefreshGridView pull = online.getView().findViewById(R.id.bg_element_gridview);
        grid(online).setSelection(3);
        ShadowLooper.idleMainLooper();
        drag(pull, -50, -50, -600);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(6, grid(online).getAdapter().getCount());
        assertEquals(main.getString(R.string.theme_wall_loading_completed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withTheHostDownTheOnlinePageOffersARetryThatLoadsTheList() throws Exception {
        hostsDown();
        MainActivity main = startMain(app);
        OnlineBgFragment online = (OnlineBgFragment) page(main, 0);
        View retry = online.getView().findViewById(R.id.connect_failed_caution_ly);
        app.waitFor(() -> {
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            return retry.isShown();
        });
        assertEquals(View.GONE, online.getView().findViewById(R.id.connect_failed_refresh).getVisibility());

        StubServer server = StubServer.start();
        try {
            online.getView().findViewById(R.id.connect_failed_ly).performClick();
            app.waitFor(() -> grid(online).getAdapter() != null);
            assertEquals(4, grid(online).getAdapter().getCount());
            assertFalse(retry.isShown());
        } finally {
            server.stop();
        }

        // With the host down again, the next start shows the list kept from the last answer.
        hostsDown();
        app.restart();
        OnlineBgFragment again = online(startMain(app));
        assertEquals(4, grid(again).getAdapter().getCount());
    }

    @Test
    public void applyingAnOnlineWallpaperDownloadsAndStoresItForTheLockScreen() throws Exception {
        app.server();
        MainActivity main = startMain(app);
        OnlineBgFragment online = online(main);
        grid(online).performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult detail = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(32, detail.requestCode);
        WallPaperDetailActivity preview = Robolectric.buildActivity(WallPaperDetailActivity.class, detail.intent).setup().get();
        View apply = preview.findViewById(R.id.set_wallpaper_btn);
        app.waitFor(apply::isEnabled);
        apply.performClick();
        app.waitFor(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return preview.isFinishing();
        });
        File stored = new File(AppImageUtils.getLocalBgDir(main), "online_amber.png");
        assertTrue(stored.isFile());
        assertTrue(new File(AppImageUtils.getOnlineImagesDir(main), "amber.png").isFile());

        shadowOf(main).receiveResult(detail.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        WallPaperFragment local = (WallPaperFragment) page(main, 1);
        app.waitFor(() -> ShadowDialog.getLatestDialog() instanceof WallPaperDetailDialog);
        BgImageElement added = (BgImageElement) grid(local).getAdapter().getItem(0);
        assertEquals(stored.getPath(), added.getImagePath());
        assertTrue(added.isChecked());
        // The lock window draws the path the settings service gives back.
        assertEquals(stored.getPath(), app.remote().getBackgroundPath("none"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(((BgItem) grid(online).getAdapter().getItem(0)).getSrcUrl().endsWith("amber.png"));

        // A wallpaper already downloaded is not offered online again.
        app.restart();
        OnlineBgFragment again = online(startMain(app));
        for (int i = 0; i < grid(again).getAdapter().getCount(); i++) {
            assertFalse(((BgItem) grid(again).getAdapter().getItem(i)).getSrcUrl().endsWith("amber.png"));
        }
    }

    @Test
    public void aPreviewWhoseDownloadFailsShowsItsNoticeAndATapFetchesItAgain() throws Exception {
        app.server();
        MainActivity main = startMain(app);
        OnlineBgFragment online = online(main);
        grid(online).performItemClick(null, 1, 1);
        hostsDown();
        WallPaperDetailActivity preview = Robolectric.buildActivity(WallPaperDetailActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        View notice = preview.findViewById(R.id.error_notice_ly);
        app.waitFor(notice::isShown);

        StubServer server = StubServer.start();
        try {
            notice.performClick();
            View apply = preview.findViewById(R.id.set_wallpaper_btn);
            app.waitFor(apply::isEnabled);
            assertFalse(notice.isShown());
            assertTrue(new File(AppImageUtils.getOnlineImagesDir(main), "forest.png").isFile());
        } finally {
            server.stop();
        }
    }

    @Test
    public void applyingALocalWallpaperOffersSharingTheFirstTimeOnly() throws Exception {
        File first = localWallpaper("a.png"), second = localWallpaper("b.png");
        MainActivity main = startMain(app);
        WallPaperFragment local = (WallPaperFragment) page(main, 1);

        WallPaperDetailDialog dialog = applyLocal(main, local, first);
        assertEquals(first.getPath(), app.remote().getBackgroundPath("none"));
        assertTrue(((BgImageElement) grid(local).getItemAtPosition(position(grid(local), first))).isChecked());
        View share = dialog.findViewById(R.id.LinearLayout_shard);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertTrue(share.isShown());
        dialog.findViewById(R.id.dialog_fb_btn).performClick();
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertNotNull(sent.getStringExtra(Intent.EXTRA_TEXT));

        dialog = applyLocal(main, local, second);
        assertEquals(second.getPath(), app.remote().getBackgroundPath("none"));
        assertFalse(((BgImageElement) grid(local).getItemAtPosition(position(grid(local), first))).isChecked());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(dialog.findViewById(R.id.LinearLayout_shard).isShown());
        assertFalse(dialog.isShowing());
        assertEquals(2, SettingsPrefs.getLocalSettings(main).getInt("change_wall_paper_times", 0));
    }

    @Test
    public void deleteModeRemovesALocalWallpaperButNeverTheOneInUse() throws Exception {
        File inUse = localWallpaper("a.png"), other = localWallpaper("b.png");
        app.remote().setLockWallpaper(inUse.getPath());
        MainActivity main = startMain(app);
        WallPaperFragment local = (WallPaperFragment) page(main, 1);
        GridView grid = grid(local);
        assertTrue(grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0));
        assertEquals(main.getString(R.string.del_wallpaper), ShadowToast.getTextOfLatestToast());
        assertNull(grid.getOnItemClickListener());
        assertEquals(View.GONE, grid.getAdapter().getView(position(grid, inUse), null, grid).findViewById(R.id.bg_delete_ly).getVisibility());

        grid.getAdapter().getView(position(grid, other), null, grid).findViewById(R.id.bg_delete).performClick();
        assertFalse(other.exists());
        assertEquals(2, grid.getAdapter().getCount()); // the one in use and the "+" tile
        // Nothing deletable is left, so delete mode ends and taps open wallpapers again.
        assertNotNull(grid.getOnItemClickListener());
    }

    @Test
    public void theSystemWallpaperIsImportedScreenShapedAndFollowsItsChanges() throws Exception {
        Bitmap system = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        system.eraseColor(Color.GREEN);
        WallpaperManager.getInstance(app.app()).setBitmap(system);
        MainActivity main = startMain(app);
        WallPaperFragment local = (WallPaperFragment) page(main, 1);
        File imported = new File(AppImageUtils.getLocalBgDir(main), "sys_bg.jpg");
        app.waitFor(() -> grid(local).getAdapter().getCount() == 2);
        BgImageElement first = (BgImageElement) grid(local).getAdapter().getItem(0);
        assertEquals(imported.getPath(), first.getImagePath());
        assertTrue(first.isChecked());
        assertTrue(SettingsPrefs.getLocalSettings(main).getBoolean("fentedex.ezlocker.get_sys_bg", false));
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imported.getPath(), size);
        DisplayMetrics screen = AppImageUtils.getDisplayMetrics(main);
        assertEquals((float) screen.heightPixels / screen.widthPixels, (float) size.outHeight / size.outWidth, 0.02f);

        // When the system wallpaper changes, the settings service copies the new one over it.
        system.eraseColor(Color.RED);
        WallpaperManager.getInstance(app.app()).setBitmap(system);
        app.app().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.waitFor(() -> {
            Bitmap copy = BitmapFactory.decodeFile(imported.getPath());
            return copy != null && copy.getPixel(copy.getWidth() / 2, copy.getHeight() / 2) == Color.RED;
        });
    }

    /** Stops the stand-in server but leaves the proxy on its port, so the hosts can't be reached. */
    private void hostsDown() throws Exception {
        if (deadProxy == null) {
            StubServer server = app.server();
            deadProxy = new String[] {System.getProperty("http.proxyHost"), System.getProperty("http.proxyPort")};
            server.stop();
        }
        System.setProperty("http.proxyHost", deadProxy[0]);
        System.setProperty("http.proxyPort", deadProxy[1]);
    }

    /** Robolectric's WallpaperManager keeps the bitmap set on it; the system hands it back as a drawable. */
    @Implements(WallpaperManager.class)
    public static class SystemWallpaper extends ShadowWallpaperManager {
        @Implementation
        protected Drawable getDrawable() {
            Bitmap bitmap = getBitmap(WallpaperManager.FLAG_SYSTEM);
            return bitmap == null ? null : new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap);
        }
    }

    /** Opens the wallpaper's preview from the local page, applies it there and hands the result back. */
    private WallPaperDetailDialog applyLocal(MainActivity main, WallPaperFragment local, File file) throws Exception {
        GridView grid = grid(local);
        grid.performItemClick(null, position(grid, file), 0);
        ShadowActivity.IntentForResult detail = shadowOf(main).getNextStartedActivityForResult();
        WallPaperDetailActivity preview = Robolectric.buildActivity(WallPaperDetailActivity.class, detail.intent).setup().get();
        ShadowLooper.idleMainLooper();
        preview.findViewById(R.id.set_wallpaper_btn).performClick();
        assertTrue(preview.isFinishing());
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(main).receiveResult(detail.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        app.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof WallPaperDetailDialog);
        return (WallPaperDetailDialog) ShadowDialog.getLatestDialog();
    }

    private File localWallpaper(String name) throws Exception {
        File dir = new File(AppImageUtils.getLocalBgDir(app.app()));
        dir.mkdirs();
        File file = new File(dir, name);
        Files.copy(new File("stubs/data/wallpapers/forest.png").toPath(), file.toPath());
        return file;
    }

    /** Where the file stands in a grid of local wallpapers. */
    static int position(GridView grid, File file) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (file.getPath().equals(((BgImageElement) grid.getAdapter().getItem(i)).getImagePath())) {
                return i;
            }
        }
        throw new AssertionError(file + " is not listed");
    }

    /** The app's main screen, once its Theme tab holds its two pages. */
    static MainActivity startMain(AppRule app) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        app.waitFor(() -> main.findViewById(R.id.theme_pager) != null
                && ((ViewPager) main.findViewById(R.id.theme_pager)).getAdapter() != null);
        return main;
    }

    /** The Theme tab's online page, once its list has arrived. */
    private OnlineBgFragment online(MainActivity main) throws InterruptedException {
        OnlineBgFragment online = (OnlineBgFragment) page(main, 0);
        app.waitFor(() -> grid(online).getAdapter() != null);
        return online;
    }

    /** The Theme tab's page: 0 the online wallpapers, 1 the local ones. */
    static Fragment page(MainActivity main, int index) {
        WallpaperThemeFragment theme = (WallpaperThemeFragment) ((FragmentListPagerAdapter)
                ((ViewPager) main.findViewById(R.id.main_view_pager)).getAdapter()).getItem(0);
        return index == 0 ? ((android.support.v4.app.FragmentPagerAdapter) theme.getPager().getAdapter()).getItem(0)
                : theme.getOnlineFragment();
    }

    static GridView grid(Fragment page) {
        return ((PullToRefreshGridView) page.getView().findViewById(R.id.bg_element_gridview)).getRefreshableView();
    }

    /** A finger put down on the view and moved by each step in turn, then lifted. */
    private static void drag(View view, int... steps) {
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step : steps) {
            y += step;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
    }
}
