package com.fentedex.ezlocker;

import static com.fentedex.ezlocker.AppRule.idle;
import static com.fentedex.ezlocker.LockScreenTest.enter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.ezlocker.base.activity.InvaderPagerActivity;
import com.fentedex.ezlocker.base.activity.InvaderPhotoActivity;
import com.fentedex.ezlocker.base.activity.MainActivity;
import com.fentedex.ezlocker.base.model.adapter.SelfieItem;
import com.fentedex.ezlocker.base.service.ScreenLockService;
import com.fentedex.ezlocker.base.util.AppImageUtils;
import com.fentedex.ezlocker.base.util.SettingsPrefs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.SnapshotHost;

/** The intruder photo the lock screen takes, the screens that show it, the flashlight. */
@RunWith(RobolectricTestRunner.class)
public class IntruderTest {

    @Rule
    public final AppRule app = new AppRule();

    @Before
    public void camerasAndHosts() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        SnapshotHost.SNAPSHOTS.clear();
        app.server();
    }

    @Test
    public void theSecondWrongPinPhotographsTheIntruderAndThePhotoIsShownThenDeleted() throws Exception {
        String photo = intruder(lock(2));
        assertEquals(1, SnapshotHost.SNAPSHOTS.size());
        SnapshotHost.Snapshot report = SnapshotHost.SNAPSHOTS.get(0);
        assertEquals("owner@example.com", report.email);
        assertEquals(new File(photo).getName(), report.fields.get("filename"));
        assertEquals("51.5", report.fields.get("lat"));
        assertEquals("-0.13", report.fields.get("lng"));
        assertEquals("1 51.5 " + photo, records().get(0)); // type 1: reported

        // the Security tab shows it among the latest three, and its album lists it
        SettingsPrefs.getLocalSettings(app.app()).edit().putBoolean("fentedex.ezlocker.get_sys_bg", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ImageView latest = main.findViewById(R.id.photo_1);
        assertEquals(photo, shadowOf(((BitmapDrawable) latest.getDrawable()).getBitmap()).getCreatedFromPath());
        assertNull(((ImageView) main.findViewById(R.id.photo_2)).getDrawable());
        main.findViewById(R.id.album_layout).performClick();
        InvaderPhotoActivity photos = Robolectric.buildActivity(InvaderPhotoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        GridView grid = photos.findViewById(R.id.time_line_list);
        assertEquals(1, grid.getAdapter().getCount());

        // a long press starts selecting; it is picked and deleted, file and record
        View cell = grid.getChildAt(0);
        grid.getOnItemLongClickListener().onItemLongClick(grid, cell, 0, 0);
        grid.performItemClick(cell, 0, 0);
        photos.findViewById(R.id.customized_selfie_multi_delete_ly).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.multidelete_dialog_save).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(new File(photo).exists());
        assertEquals(0, records().size());
        assertEquals(View.VISIBLE, photos.findViewById(R.id.noti_text).getVisibility());
    }

    @Test
    public void aReportTheHostRefusesLeavesThePhotoRecordedAsNotSent() throws Exception {
        ScreenLockService lock = lock(2);
        lock.getRemoteService().setIntruderEmail(null);
        String photo = intruder(lock);
        assertEquals(0, SnapshotHost.SNAPSHOTS.size());
        assertEquals("0 51.5 " + photo, records().get(0));
    }

    @Test
    public void offTakesNoPhoto() throws Exception {
        View pad = lock(6).backgroundHolder.lock_main.findViewById(R.id.pwd_layout);
        for (int i = 0; i < 5; i++) {
            enter(pad, "9999");
        }
        idle(2000);
        assertEquals(0, count(new File(AppImageUtils.getSelfieDir(app.app()))));
    }

    @Test
    public void photosShowNewestFirstOnTheTabInTheAlbumAndInThePager() throws Exception {
        File selfies = new File(AppImageUtils.getSelfieDir(app.app()));
        selfies.mkdirs();
        String[] names = {"2026-03-02=09-15-00 AM.jpeg", "2026-03-04=18-40-00 PM.jpeg", "2026-03-01=23-05-00 PM.jpeg",
                "2026-03-03=12-00-00 PM.jpeg"};
        for (String name : names) {
            new FileOutputStream(new File(selfies, name)).close();
        }
        app.remote().setPasswordType(1);
        SettingsPrefs.getLocalSettings(app.app()).edit().putBoolean("fentedex.ezlocker.get_sys_bg", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        int[] tab = {R.id.photo_1, R.id.photo_2, R.id.photo_3};
        String[] newest = {names[1], names[3], names[0]};
        for (int i = 0; i < 3; i++) {
            ImageView photo = main.findViewById(tab[i]);
            assertEquals(new File(selfies, newest[i]).getPath(),
                    shadowOf(((BitmapDrawable) photo.getDrawable()).getBitmap()).getCreatedFromPath());
        }

        main.findViewById(R.id.album_layout).performClick();
        InvaderPhotoActivity album = Robolectric.buildActivity(InvaderPhotoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        GridView grid = album.findViewById(R.id.time_line_list);
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("2026-03-01", ((SelfieItem) grid.getAdapter().getItem(3)).getFilePath());
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        InvaderPagerActivity pager = Robolectric.buildActivity(InvaderPagerActivity.class,
                shadowOf(album).getNextStartedActivity()).setup().get();
        ViewPager pages = pager.findViewById(R.id.invader_viewpager);
        idle(1000);
        assertEquals(1, pages.getCurrentItem());
        assertTrue(title(pages).startsWith("2026-03-03"));
        // a swipe to the left shows the next older one
        int y = pages.getHeight() / 2;
        pages.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, y, 0));
        for (int x = 280; x >= 20; x -= 40) {
            pages.dispatchTouchEvent(MotionEvent.obtain(0, 300 - x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pages.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 20, y, 0));
        idle(1000);
        assertEquals(2, pages.getCurrentItem());
        assertTrue(title(pages).startsWith("2026-03-02"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theViewerShowsTheSavedPhoto() throws Exception {
        File selfies = new File(AppImageUtils.getSelfieDir(app.app()));
        selfies.mkdirs();
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(selfies, "2026-03-04=18-40-00 PM.jpeg"))) {
            red.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        SettingsPrefs.getLocalSettings(app.app()).edit().putBoolean("fentedex.ezlocker.get_sys_bg", true).commit();
        Robolectric.buildActivity(MainActivity.class).setup(); // starts the image loader
        InvaderPagerActivity pager = Robolectric.buildActivity(InvaderPagerActivity.class).setup().get();
        ImageView photo = ((ViewPager) pager.findViewById(R.id.invader_viewpager)).getChildAt(0).findViewById(R.id.invader_item_iv);
        app.waitFor(() -> photo.getDrawable() != null);
        assertTrue(photo.getDrawable() instanceof BitmapDrawable); // not the fallback image
        int pixel = ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(20, 20);
        assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 20);
    }

    @Test
    public void theFlashlightToggleSwitchesTheTorch() throws Exception {
        ScreenLockService lock = lock(3);
        View flashlight = lock.backgroundHolder.lock_main.findViewById(R.id.flashlight_layout);
        // without a flash the tap only says so
        flashlight.performClick();
        String unsupported = app.app().getString(R.string.under_extend_not_supported_function);
        app.waitFor(() -> ShadowToast.showedToast(unsupported));

        shadowOf(app.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        ImageView icon = flashlight.findViewById(R.id.flashlight_img);
        for (String mode : new String[] {Camera.Parameters.FLASH_MODE_TORCH, Camera.Parameters.FLASH_MODE_OFF}) {
            Drawable shown = icon.getDrawable();
            flashlight.performClick();
            // the icon changes once the camera says the torch has switched
            app.waitFor(() -> icon.getDrawable() != shown);
            assertEquals(mode, torch());
        }
    }

    /** The flash mode the back camera holds. */
    private static String torch() {
        Camera camera = Camera.open(0);
        String mode = camera.getParameters().getFlashMode();
        camera.release();
        return mode;
    }

    private static String title(ViewPager pages) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            if (page.getLeft() == pages.getCurrentItem() * pages.getWidth()) {
                return ((TextView) page.findViewById(R.id.info_date)).getText().toString();
            }
        }
        return null;
    }

    /**
     * Two wrong PINs on the lock window (the number set to 2), and a fix for the lock screen that
     * then asks where it is; the path of the photo, once its record is stored.
     */
    private String intruder(ScreenLockService lock) throws Exception {
        View pad = lock.backgroundHolder.lock_main.findViewById(R.id.pwd_layout);
        File selfies = new File(AppImageUtils.getSelfieDir(app.app()));
        enter(pad, "9999");
        idle(2000);
        assertEquals(0, count(selfies));
        enter(pad, "9999");
        app.waitFor(() -> count(selfies) == 1);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.5);
        fix.setLongitude(-0.13);
        shadowOf((LocationManager) lock.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        app.waitFor(() -> records().size() == 1);
        return selfies.listFiles()[0].getAbsolutePath();
    }

    /** The PIN page of the lock window, with PIN 1234 and the given number of misses before a photo. */
    private ScreenLockService lock(int number) throws Exception {
        DataRemoteService service = app.remote();
        service.setPasscode("1234");
        service.setPasswordType(1);
        service.setSecurityNumber(number);
        service.setIntruderEmail("owner@example.com");
        ScreenLockService.start(app.app());
        app.runStartedServices();
        idle(1000);
        return app.startedService(ScreenLockService.class);
    }

    private static int count(File dir) {
        String[] names = dir.list();
        return names == null ? 0 : names.length;
    }

    /** "type latitude path" of each intruder record. */
    private List<String> records() {
        List<String> records = new ArrayList<>();
        try (SQLiteDatabase db = app.app().openOrCreateDatabase("locker_data.db", 0, null);
                Cursor rows = db.rawQuery("select type, lat, filepath from intruder_info_table", null)) {
            while (rows.moveToNext()) {
                records.add(rows.getInt(0) + " " + rows.getDouble(1) + " " + rows.getString(2));
            }
        }
        return records;
    }
}
