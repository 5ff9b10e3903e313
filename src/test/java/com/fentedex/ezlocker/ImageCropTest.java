package com.fentedex.ezlocker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedex.ezlocker.base.activity.MainActivity;
import com.fentedex.ezlocker.base.model.bean.BgImageElement;
import com.fentedex.ezlocker.base.util.AppImageUtils;

import imagecrop.PhotoCropActivity;
import imagecrop.PhotoPickUpActivity;
import imagecrop.widget.crop.BaseCropActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/** Picking a photo from the gallery's albums, cropping it and using it as a wallpaper. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCropTest {

    @Rule
    public final AppRule app = new AppRule();

    /** A device with its storage mounted and the media store the picker reads. */
    @Before
    public void mediaStore() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
    }

    @Test
    public void aPhotoPickedFromAnAlbumIsCroppedIntoANewLocalWallpaper() throws Exception {
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File halves = photo(camera, "halves.jpg", 600, 400, 3);
        photo(camera, "b.jpg", 200, 200, 2);
        photo(new File(camera.getParentFile(), "Shots"), "c.jpg", 300, 500, 1);
        MainActivity main = WallpaperTest.startMain(app);
        ShadowActivity.IntentForResult pick = openPicker(main);
        PhotoPickUpActivity picker = showPicker(pick.intent);
        ListView albums = picker.findViewById(R.id.lv_folder_list);
        GridView photos = picker.findViewById(R.id.gv_photo_list);
        assertEquals("All photos 3|Camera 2|Shots 1", albums(albums));
        assertEquals(3, photos.getAdapter().getCount());

        picker.findViewById(R.id.tv_title).performClick();
        albums.performItemClick(null, 1, 1);
        assertEquals(2, photos.getAdapter().getCount());
        assertEquals("Camera", ((TextView) picker.findViewById(R.id.tv_title)).getText().toString());
        photos.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(halves.getPath(), crop.intent.getStringExtra("path"));

        PhotoCropActivity cropper = Robolectric.buildActivity(PhotoCropActivity.class, crop.intent).setup().get();
        app.waitFor(() -> cropArea(cropper) != null);
        // The area is dragged as far right as it goes, onto the blue half.
        View view = cropper.findViewById(R.id.iv_crop_photo);
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x + 1000, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x + 1000, y, 0));
        RectF area = cropArea(cropper);
        assertEquals(600f, area.right, 0.5f);
        cropper.findViewById(R.id.fab_crop).performClick();
        app.waitFor(cropper::isFinishing);
        assertEquals(1002, shadowOf(cropper).getResultCode());
        Intent result = shadowOf(cropper).getResultIntent();
        File saved = new File(result.getStringExtra("imagepath"));
        assertEquals(new File(AppImageUtils.getLocalBgDir(main)), saved.getParentFile());
        assertTrue(saved.getName().startsWith("pick-"));
        BitmapFactory.Options jpeg = new BitmapFactory.Options();
        Bitmap cropped = BitmapFactory.decodeFile(saved.getPath(), jpeg);
        assertEquals("image/jpeg", jpeg.outMimeType);
        assertEquals(Math.round(area.width()), cropped.getWidth());
        assertEquals(Math.round(area.height()), cropped.getHeight());
        assertEquals(0xff, Color.blue(cropped.getPixel(2, cropped.getHeight() / 2)), 8);

        shadowOf(picker).receiveResult(crop.intent, 1002, result);
        assertTrue(picker.isFinishing());
        shadowOf(main).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        GridView local = grid(main);
        DataRemoteService settings = app.remote();
        app.waitFor(() -> saved.getPath().equals(backgroundPath(settings)));
        BgImageElement added = (BgImageElement) local.getAdapter().getItem(local.getAdapter().getCount() - 2);
        assertEquals(saved.getPath(), added.getImagePath());
        assertTrue(added.isChecked());
    }

    @Test
    public void withNoPhotosThePickerShowsItsEmptyState() throws Exception {
        MainActivity main = WallpaperTest.startMain(app);
        PhotoPickUpActivity picker = showPicker(openPicker(main).intent);
        TextView empty = picker.findViewById(R.id.tv_empty_view);
        assertTrue(empty.isShown());
        assertEquals(picker.getString(R.string.no_photo), empty.getText().toString());
        assertEquals(1, ((ListView) picker.findViewById(R.id.lv_folder_list)).getAdapter().getCount());
    }

    @Test
    public void aPhotoTakenWithTheCameraOpensInTheCropScreenAndACancelledOneCloseIt() throws Exception {
        shadowOf(app.app()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = WallpaperTest.startMain(app);
        PhotoPickUpActivity picker = showPicker(openPicker(main).intent);
        picker.findViewById(R.id.iv_take_photo_ly).performClick();
        Intent take = shadowOf(picker).getNextStartedActivityForResult().intent;
        PhotoCropActivity cropper = Robolectric.buildActivity(PhotoCropActivity.class, take).setup().get();
        ShadowActivity.IntentForResult camera = shadowOf(cropper).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = cropper.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(cropper).receiveResult(camera.intent, Activity.RESULT_OK, null);
        app.waitFor(() -> cropArea(cropper) != null);
        assertFalse(cropper.isFinishing());

        PhotoCropActivity cancelled = Robolectric.buildActivity(PhotoCropActivity.class, take).setup().get();
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
    }

    /**
     * The device's media store as far as the picker reads it: one table of images, queried with
     * the app's own projection, selection and order.
     */
    public static class MediaStoreProvider extends ContentProvider {
        private SQLiteDatabase images;

        @Override
        public boolean onCreate() {
            images = SQLiteDatabase.create(null);
            images.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id INTEGER,"
                    + " bucket_display_name TEXT, datetaken INTEGER, orientation INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return images.query("images", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, images.insert("images", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The local wallpapers' grid on the Theme tab. */
    private static GridView grid(MainActivity main) {
        return WallpaperTest.grid(WallpaperTest.page(main, 1));
    }

    /** Taps the "+" tile that ends the local wallpapers and gives the picker's start. */
    private static ShadowActivity.IntentForResult openPicker(MainActivity main) {
        GridView grid = grid(main);
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1002, pick.requestCode);
        return pick;
    }

    /** The picker, once it has read the media store. */
    private PhotoPickUpActivity showPicker(Intent pick) throws Exception {
        PhotoPickUpActivity picker = Robolectric.buildActivity(PhotoPickUpActivity.class, pick).setup().get();
        ListView albums = picker.findViewById(R.id.lv_folder_list);
        app.waitFor(() -> !ShadowLooper.shadowMainLooper().getNextScheduledTaskTime().isZero()); // albums loaded
        assertEquals(albums.getCount(), albums.getAdapter().getCount()); // untold until the refresh
        View photos = picker.findViewById(R.id.gv_photo_list);
        app.waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return photos.isEnabled();
        });
        return picker;
    }

    /** Each album's name and count as the list shows them. */
    private static String albums(ListView list) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            shown.append(i > 0 ? "|" : "").append(((TextView) row.findViewById(R.id.tv_folder_name)).getText())
                    .append(' ').append(((TextView) row.findViewById(R.id.tv_photo_count)).getText());
        }
        return shown.toString();
    }

    /** The crop screen's area in photo pixels, null until it is placed. */
    private static RectF cropArea(BaseCropActivity cropper) {
        try {
            Field single = BaseCropActivity.class.getDeclaredField("singleArea");
            single.setAccessible(true);
            Object area = single.get(cropper);
            if (area == null) {
                return null;
            }
            Field rect = area.getClass().getDeclaredField("rect");
            rect.setAccessible(true);
            return new RectF((RectF) rect.get(area));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String backgroundPath(DataRemoteService settings) {
        try {
            return settings.getBackgroundPath("none");
        } catch (RemoteException e) {
            throw new AssertionError(e);
        }
    }

    /** A JPEG in the folder, left half red and right half blue, entered in the media store. */
    private File photo(File dir, String name, int width, int height, long taken) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(bitmap).drawRect(0, 0, width / 2, height, red);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, file.getPath());
        row.put(MediaStore.Images.Media.BUCKET_ID, dir.getPath().hashCode());
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, dir.getName());
        row.put(MediaStore.Images.Media.DATE_TAKEN, taken);
        row.put(MediaStore.Images.Media.ORIENTATION, 0);
        app.app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file;
    }
}
