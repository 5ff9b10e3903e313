/*
 * Static helpers for a lock-screen style app, grouped loosely by job. They copy the installed APK
 * to external storage and share it, query running and foreground apps, save, compress, crop and
 * scale bitmaps, and draw previews of a lock key on a translucent rounded card. Some methods
 * chain: shareBackupApk calls backupApk, the two preview renderers use parseIntList,
 * complementIndices and roundCorners, and saveScaledThumbnail ends in scaleToScreen and
 * writePngFile. startPhotoCrop goes through buildCropRequest and configureCrop before
 * startCropActivity. Shared state is the static sCropInProgress flag and the theme and session
 * that the crop helpers hand to ImageRepository.
 */
package com.fentedex.ezlocker.base.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.activity.MainActivity;
import com.fentedex.ezlocker.base.activity.WallPaperDetailActivity;
import com.fentedex.ezlocker.devicecompat.DeviceUtils;

import common.base.util.SystemInfo;

import imagecrop.CropSession;
import imagecrop.ImageRepository;
import imagecrop.PhotoPickUpActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.SortedMap;
import java.util.TreeMap;

public class AppImageUtils {

    /**
     * Re-entry guard for saveScaledThumbnail. It is set while that method runs and cleared before
     * each of its normal returns, so a call made during another one returns at once and writes
     * nothing.
     */
    public static boolean sCropInProgress = false;
    /**
     * Maps a permission name to an integer API level. It is filled once in the static block below;
     * the ArrayMap grows past its initial capacity of 8 to hold the nine entries.
     */
    private static final android.util.ArrayMap permissionApiLevels = new android.util.ArrayMap(8);

    static {
        permissionApiLevels.put("com.android.voicemail.permission.ADD_VOICEMAIL", Integer.valueOf(14));
        permissionApiLevels.put("android.permission.BODY_SENSORS", Integer.valueOf(20));
        permissionApiLevels.put("android.permission.READ_CALL_LOG", Integer.valueOf(16));
        permissionApiLevels.put("android.permission.READ_EXTERNAL_STORAGE", Integer.valueOf(16));
        permissionApiLevels.put("android.permission.USE_SIP", Integer.valueOf(9));
        permissionApiLevels.put("android.permission.WRITE_CALL_LOG", Integer.valueOf(16));
        permissionApiLevels.put("android.permission.SYSTEM_ALERT_WINDOW", Integer.valueOf(23));
        permissionApiLevels.put("android.permission.WRITE_SETTINGS", Integer.valueOf(23));
        permissionApiLevels.put("android.permission.CHANGE_WIFI_STATE", Integer.valueOf(9));
    }

    /**
     * The APK copy runs on the calling thread before the chooser opens. Success is judged by
     * whether the file exists, not by the returned path.
     */
    public static void shareBackupApk(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Same directory and file name that backupApk writes to. The shared file is found by
        // rebuilding this path, so the two must stay identical.
        String str = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "lionbackup" + File.separator;
        String str2 = str + "Lion Locker.apk";
        backupApk(context);
        File file = new File(str2);
        if (file.exists()) {
            // The stream is a content URI built from ApkShareProvider's base URI plus the bare
            // file name. The read grant on the next line lets the chosen app open it through that
            // provider.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.withAppendedPath(ApkShareProvider.CONTENT_URI, file.getName()));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // A wildcard MIME type, so the chooser offers every app that accepts ACTION_SEND with
            // a stream.
            intent.setType("*/*");
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.commont_share)));
            return;
        }
        Toast.makeText(context, R.string.failed_backup, Toast.LENGTH_LONG).show();
    }

    /**
     * Copies this package's installed APK (its sourceDir) to the fixed backup path on external
     * storage, replacing any earlier copy. Returns "" when storage is not mounted or the package
     * lookup throws. shareBackupApk tests the file on disk rather than this string.
     */
    public static String backupApk(Context context) {
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "";
        }
        String str = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "lionbackup" + File.separator;
        String str2 = str + "Lion Locker.apk";
        String str3;
        try {
            // The package name is fixed here. If the lookup throws, for example because the
            // package is not found, the method returns "" before touching the file system.
            str3 = context.getPackageManager().getApplicationInfo("com.fentedex.ezlocker", 0).sourceDir;
            if (str3 == null) {
                return str2;
            }
        } catch (Exception e7) {
            e7.printStackTrace();
            return "";
        }
        try {
            File file = new File(str3);
            File file2 = new File(str);
            // mkdirs creates the whole backup directory chain, so a missing parent does not stop
            // the copy.
            if (!file2.exists()) {
                file2.mkdirs();
            }
            file2 = new File(str2);
            // Any earlier backup is deleted and recreated, so the copy always starts from an empty
            // file.
            if (!file2.exists()) {
                file2.createNewFile();
            } else {
                file2.delete();
                file2.createNewFile();
            }
            bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file2));
            // A 256 KiB buffer (262144 bytes). The loop ends as soon as read returns -1 at end of
            // stream, flushing the buffered output first.
            byte[] bArr = new byte[262144];
            while (true) {
                int read = bufferedInputStream.read(bArr);
                if (read > 0) {
                    bufferedOutputStream.write(bArr, 0, read);
                } else {
                    bufferedOutputStream.flush();
                    break;
                }
            }
        } catch (Exception e3) {
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
                return str2;
            } catch (Exception e4) {
                return "";
            }
        } catch (Throwable th) {
            str2 = "";
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
            } catch (Exception e5) {
                return str2;
            }
            throw th;
        }
        // Reached only after a full copy. Both streams are closed here, and a failure while
        // closing turns the result into "".
        try {
            if (bufferedInputStream != null) {
                bufferedInputStream.close();
            }
            if (bufferedOutputStream != null) {
                bufferedOutputStream.close();
            }
        } catch (Exception e2) {
            str2 = "";
        }
        return str2;
    }

    /**
     * Returns true as soon as startActivity is called without throwing; any exception, including a
     * missing launch intent, gives false.
     */
    public static boolean launchApp(Context context, String str) {
        try {
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(str);
            // The new-task flag is needed when context is not an Activity. A package with no
            // launch intent throws inside the try and returns false.
            launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntentForPackage);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Compares each running process name with str, ignoring case, and returns true on the first
     * match. A null list or any exception gives false.
     */
    public static boolean isProcessRunning(Context context, String str) {
        try {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
            if (runningAppProcesses == null) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                if (str.equalsIgnoreCase(runningAppProcessInfo.processName)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getFilesDirPath(Context context) {
        // Gives "" for a null context, which the directory helpers further down test for.
        return context != null ? context.getFilesDir().getAbsolutePath() : "";
    }

    public static int dpToPx(float dp, Resources resources) {
        // The result is truncated: 1.5 dp at density 3.0 is 4.5, which becomes 4 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * Creates missing parent directories before writing, overwrites any existing file, and encodes
     * JPEG at quality 100. Returns false on any exception.
     */
    public static boolean saveBitmapAsJpeg(Bitmap bitmap, String fileName) {
        try {
            File file = new File(fileName);
            if (!file.exists()) {
                File dir = file.getParentFile();
                if (dir != null) {
                    dir.mkdirs();
                }
            }
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(fileName, false));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream);
            bufferedOutputStream.flush();
            bufferedOutputStream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Overwrites the file with a quality-100 PNG. Returns false only when the file cannot be
     * opened for writing.
     */
    public static boolean saveBitmapPng(Bitmap bitmap, String fileName) {
        try {
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(fileName, false));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return true;
    }

    /**
     * Images wider than 720 px are first reduced by ImageScaler.scaleDown. JPEG quality then drops
     * in steps of 10 until the encoded size is at most 80 KiB, and the result is decoded and
     * redrawn into a fresh ARGB_8888 bitmap. The bitmap in `image` is recycled at the end: that is
     * the caller's bitmap only when no scaling happened, otherwise the scaled one.
     */
    public static Bitmap compressBitmap(Bitmap image) {


        int options = 100;

        if (image.getWidth() > 720) {
            image = ImageScaler.scaleDown(image);
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Integer division: 82,900 bytes gives 82900/1024 = 80, which ends the loop, while 83,000
        // bytes gives 81 and triggers another pass at quality 10 lower.
        while (baos.toByteArray().length / 1024 > 80) {
            // The stream is reset so each pass measures only the newest encoding instead of all of
            // them appended.
            baos.reset();
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap_temp = BitmapFactory.decodeStream(isBm, null, null);
        Bitmap bitmap_result = Bitmap.createBitmap(bitmap_temp.getWidth(),
                bitmap_temp.getHeight(), Bitmap.Config.ARGB_8888);


        Canvas canvas = new Canvas(bitmap_result);
        canvas.drawBitmap(bitmap_temp, 0, 0, null);
        canvas.save();
        canvas.restore();
        image.recycle();
        bitmap_temp.recycle();

        return bitmap_result;
    }

    public static void startPhotoCrop(Context context) {
        // The cast requires an Activity; any other Context throws ClassCastException here.
        CropSession crop_session = buildCropRequest((Activity) context);
        String action = "crop_photo_action";
        startCropActivity(context, crop_session, action);
    }

    /**
     * Does nothing for a null session, and shows a toast and returns when the session has no image
     * loader or there is no SD card. The session is handed over through ImageRepository's static
     * setter rather than through the intent.
     */
    private static void startCropActivity(Context context, CropSession param1CropSession, String action) {
        if (param1CropSession != null) {
            if (param1CropSession.getImageLoader() == null) {
                Toast.makeText(param1CropSession.getContext(), R.string.open_gallery_fail, Toast.LENGTH_SHORT).show();
                return;
            }
            if (!SystemInfo.hasSdCard()) {
                Toast.makeText(param1CropSession.getContext(), R.string.empty_sdcard, Toast.LENGTH_SHORT).show();
                return;
            }
            ImageRepository.setCropSession(param1CropSession);
            Intent intent = new Intent(context, PhotoPickUpActivity.class);
            intent.putExtra("crop_photo_action", true);
            intent.putExtra("photocropactivity.crop_action", action);
            intent.putExtra("action", "pick_up_image");
            ((Activity) context).startActivityForResult(intent, 1002);
        }
    }

    public static CropSession buildCropRequest(Activity paramActivity) {
        DisplayMetrics d_m = SystemInfo.getDisplayMetrics(paramActivity);
        // The crop target is the full display size in pixels, so a 1080x1920 screen asks for a
        // 1080x1920 crop.
        return configureCrop(paramActivity, d_m.widthPixels, d_m.heightPixels);
    }

    public static CropSession configureCrop(Activity paramActivity, int width, int height) {
        // Replaces the global theme held by ImageRepository on every call, so it also affects any
        // crop screen opened later.
        ImageRepository.setTheme(new imagecrop.ThemeBuilder().setTitleBarColor(Color.rgb(255, 87, 34)).setTitleTextColor(-16777216).setIconColor(-16777216)
                .setCheckedColor(-65536).setPressedColor(-16776961).setBackgroundColor(-1).setTextColor(-16777216).setBackIcon(R.drawable.ic_action_previous_item).setRepeatIcon(R.drawable.ic_action_repeat)
                .setCropIcon(R.drawable.ic_action_crop).setCameraIcon(R.drawable.ic_action_camera).build());
        imagecrop.CropSessionBuilder builder = new imagecrop.CropSessionBuilder(paramActivity);
        builder.setImageLoader(new imagecrop.loader.PhotoImageLoader());
        builder.enableCamera();
        builder.enableEdit();
        builder.enableCrop();
        builder.setCropWidth(width);
        builder.setCropHeight(height);
        builder.setCropSquare(false);
        // A crop is forced and is not limited to a square; with the width and height set above,
        // the output has the requested size.
        builder.setForceCrop(true);
        builder.setRotateEnabled(true);
        builder.enablePreview();
        return builder.build();
    }

    /**
     * Must run once before ImageLoader.getInstance() is used to load images. It sets a 50 MiB disk
     * cache (52428800 = 50 × 1024 × 1024) with MD5-hashed file names, and keeps only one cached
     * size per image in memory.
     */
    public static void initImageLoader(Context context) {
        com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder configuration = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context);
        configuration.threadPriority(3);
        configuration.denyCacheImageMultipleSizesInMemory();
        configuration.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator());
        configuration.diskCacheSize(52428800);
        // LIFO means the image requested most recently is loaded first, which suits fast-scrolling
        // lists.
        configuration.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO);
        configuration.writeDebugLogs();
        ImageLoader.getInstance().init(configuration.build());
    }

    /**
     * Turns each string into an Integer in the same order. A non-numeric entry throws
     * NumberFormatException; a null entry becomes the text "null", which also fails to parse.
     */
    public static List parseIntList(String[] params) {
        List<Integer> arrlist = new ArrayList<Integer>();
        for (String str : params) {
            arrlist.add(Integer.parseInt(String.valueOf(str)));
        }
        return arrlist;
    }

    /**
     * Returns the indices 0 to 11 that are absent from the list, always leaving out 9 and 11. With
     * [0, 4, 8] the result is [1, 2, 3, 5, 6, 7, 10]. contains works because parseIntList fills
     * the list with Integer objects that equal the boxed loop index.
     */
    public static List complementIndices(List orderdigits) {
        List<Integer> copyDigits = new ArrayList<Integer>();
        for (int i = 0; i < 12; i++) {
            if (!orderdigits.contains(i)) {
                if ((i == 9) || (i == 11)) {
                    continue;
                }
                copyDigits.add(i);
            }
        }
        return copyDigits;
    }

    /**
     * Draws a 3-column, 4-row keypad preview of a lock key: unselected cells as plain white
     * numbers, selected cells as selectedBitmap with the number over it. The drawing is centred on
     * a translucent card that is 50 px wider on each side and has a 3:4 width-to-height ratio,
     * then the corners are rounded. digitColor is not read.
     */
    public static Bitmap createNumberedGrid(String[] lockKey, int grid_size, Bitmap selectedBitmap, int digitColor) {
        List orderDigits = parseIntList(lockKey);
        int extra_length = 50;
        // With grid_size 300 the card is 400 px wide and (int)(400 × 4 / 3.0) = 533 px tall.
        int height_total = (int) ((grid_size + 2 * extra_length) * 4 / 3.0);
        int[] background_pixel = new int[(grid_size + 2 * extra_length) * height_total];
        for (int i = 0; i < (grid_size + 2 * extra_length) * height_total; i++) {
            // Every pixel of the card background is the same semi-transparent black.
            background_pixel[i] = Color.parseColor("#88000000");
        }
        // For grid_size 300: cells are 100 px, the drawing is 400 px tall (four rows), text is 33
        // px and collapedSize is 16.
        int item_size = grid_size / 3;
        int int_temp = (int) (grid_size / 3.0 * 4.0);

        Bitmap bitmap_temp = Bitmap.createBitmap(grid_size, int_temp, Bitmap.Config.ARGB_4444);

        Canvas canvas   = new Canvas(bitmap_temp);
        Paint painterAll = new Paint();
        painterAll.setAntiAlias(true);
        int size_text = grid_size / 9;

        painterAll.setTextSize(size_text);
        painterAll.setTextAlign(Paint.Align.CENTER);
        painterAll.setColor(Color.parseColor("#ffffff"));

        Paint painterSel = new Paint();
        painterSel.setAntiAlias(true);


        Paint fillPaint = new Paint();
        fillPaint.setColor(Color.parseColor("#ffffff"));
        fillPaint.setAntiAlias(true);
        int collapedSize = grid_size / 18;
        List complementDigits = complementIndices(orderDigits);
        Iterator itr_complement = complementDigits.iterator();
        while (itr_complement.hasNext()) {
            int digit_cur = (Integer) itr_complement.next();
            // The text is anchored at the cell centre, with y used as the baseline. Index 4 gives
            // x = 50 + 1 × 100 = 150 and y = 50 + 1 × 100 = 150 for grid_size 300.
            int digit_center_x = (item_size / 2) + digit_cur % 3 * grid_size / 3;
            int digit_center_y = (item_size / 2) + digit_cur / 3 * grid_size / 3;

            if (digit_cur == 9 && digit_cur == 11) {
                continue;
            }
            // The index 10 cell is labelled 0; every other cell is labelled index + 1.
            int num = digit_cur == 10 ? 0 : digit_cur + 1;
            canvas.drawText(String.valueOf(num), digit_center_x, digit_center_y, painterAll);
        }

        Paint.FontMetricsInt fontMetrics = painterAll.getFontMetricsInt();
        Iterator itr_order = orderDigits.iterator();
        while (itr_order.hasNext()) {
            int digit_cur = (Integer) itr_order.next();
            if (digit_cur == 9 || digit_cur == 11) {
                continue;
            }
            // Selected cells start 25 px into their column; index 4 with grid_size 300 gives 100 +
            // 25 = 125.
            int leftdelta = digit_cur % 3 * grid_size / 3 + 25;

            // The row offset is scaled by 0.8 here but not in the text loop above. Index 4 with
            // grid_size 300 gives (int)(0.8 × 1 × 100.0) + 50 = 130.
            int topdelta = (int) (0.8 * (digit_cur / 3) * grid_size / 3.0) + item_size / 2;

            // The square is four times collapedSize, which is 64 px for grid_size 300.
            int expandedSize = collapedSize * 4;
            Rect digit = new Rect(leftdelta, topdelta, leftdelta + expandedSize, topdelta + expandedSize);

            // vertical baseline that centres the text inside the cell
            int center_y = (digit.bottom + digit.top - fontMetrics.bottom - fontMetrics.top) / 2;

            Rect srcRect = new Rect();
            Rect dstRect = new Rect();
            srcRect.top = 0;
            srcRect.left = 0;
            srcRect.right = selectedBitmap.getWidth();
            srcRect.bottom = selectedBitmap.getHeight();
            dstRect.top = digit.top;
            dstRect.left = digit.left;
            dstRect.right = digit.right;
            dstRect.bottom = digit.bottom;

            // The full selectedBitmap is stretched to fill the square, whatever its own size.
            canvas.drawBitmap(selectedBitmap, srcRect, dstRect, painterSel);

            // Same labelling as above: index 10 becomes 0.
            int num = digit_cur + 1;
            if (num == 11) {
                num = 0;
            }
            canvas.drawText(String.valueOf(num), digit.centerX(), center_y, painterAll);

        }

        canvas.save();
        canvas.restore();

        Bitmap bitmap_all = Bitmap.createBitmap(grid_size + 2 * extra_length, height_total, Bitmap.Config.ARGB_8888);
        Canvas canvas_all = new Canvas(bitmap_all);

        Bitmap bitmap_bkg = Bitmap.createBitmap(background_pixel, grid_size + 2 * extra_length,
                height_total, Bitmap.Config.ARGB_8888);
        canvas_all.drawBitmap(bitmap_bkg, 0, 0, null);
        bitmap_bkg.recycle();

        // The key drawing sits 50 px in from the left and is centred vertically: (533 − 400) / 2 =
        // 66 px for grid_size 300.
        canvas_all.drawBitmap(bitmap_temp, extra_length, (height_total - int_temp) / 2, null);
        bitmap_temp.recycle();

        canvas_all.save();
        canvas_all.restore();

        // The card gets a 14 px corner radius; roundCorners returns a new bitmap, and bitmap_all
        // is not recycled here.
        Bitmap shownumbericon = roundCorners(bitmap_all, 14);

        return shownumbericon;
    }

    /**
     * Draws a pattern-lock preview in a square of grid_size. Each cell in the complement shows
     * displayImage, lines in linecolor join the selected cells in entry order, and each selected
     * cell shows selectedBitmap. The square is placed on the same translucent 3:4 card as the
     * numbered version, then the corners are rounded.
     */
    public static Bitmap createPatternImage(String[] lockKey, int grid_size, Bitmap displayImage, Bitmap selectedBitmap, int linecolor) {
        List orderDigits = parseIntList(lockKey);
        int extra_length = 50;
        int height_total = (int) ((grid_size + 2 * extra_length) * 4 / 3.0);
        int[] background_pixel = new int[(grid_size + 2 * extra_length) * height_total];
        for (int i = 0; i < (grid_size + 2 * extra_length) * height_total; i++) {
            background_pixel[i] = Color.parseColor("#88000000");
        }

        int i_temp = grid_size;
        Bitmap bitmap_temp = Bitmap.createBitmap(i_temp, i_temp, Bitmap.Config.ARGB_4444);

        int collapedSize = grid_size / 18;
        int big_padding = 25;

        Canvas canvas_temp = new Canvas(bitmap_temp);

        Paint painterBg = new Paint();
        painterBg.setColor(linecolor);
        // Stroke width uses integer division: grid_size 300 gives collapedSize 16 and a 5 px line.
        painterBg.setStrokeWidth(collapedSize / 3);
        Paint selPainter = new Paint();
        selPainter.setAntiAlias(true);

        // pre holds the centre of the previous selected cell. cnt starts at 1, so the first cell
        // starts no line and each later cell draws one segment back to the previous centre.
        int[] pre = new int[2];
        int cnt = 1;
        List complementDigits = complementIndices(orderDigits);
        Iterator itr_complement = complementDigits.iterator();
        while (itr_complement.hasNext()) {
            int digit_cur = (Integer) itr_complement.next();
            // Cells are 4 × collapedSize squares set 25 px into their column and row. Index 0 with
            // grid_size 300 covers 25..89, centre 57; index 4 covers 125..189, centre 157.
            int leftdelta = digit_cur % 3 * grid_size / 3 + big_padding;
            int topdelta = digit_cur / 3 * grid_size / 3 + big_padding;
            int i_4 = 4 * collapedSize;
            Rect digit = new Rect(leftdelta, topdelta, leftdelta + i_4, topdelta + i_4);

            Rect srcRect = new Rect();
            Rect dstRect = new Rect();
            srcRect.top = 0;
            srcRect.left = 0;
            srcRect.right = displayImage.getWidth();
            srcRect.bottom = displayImage.getHeight();
            dstRect.top = digit.top;
            dstRect.left = digit.left;
            dstRect.right = digit.right;
            dstRect.bottom = digit.bottom;

            canvas_temp.drawBitmap(displayImage, srcRect, dstRect, selPainter);
        }

        Iterator itr_order = orderDigits.iterator();
        while (itr_order.hasNext()) {
            int digit_cur = (Integer) itr_order.next();
            int leftdelta = digit_cur % 3 * grid_size / 3 + big_padding;
            int topdelta = digit_cur / 3 * grid_size / 3 + big_padding;
            int i_4 = 4 * collapedSize;
            Rect digit = new Rect(leftdelta, topdelta, leftdelta + i_4, topdelta + i_4);
            if (cnt > 1) {
                // For the key [0, 4] with grid_size 300 this draws one segment from (57, 57) to
                // (157, 157).
                canvas_temp.drawLine(pre[0], pre[1], digit.centerX(), digit.centerY(), painterBg);
            }

            pre[0] = digit.centerX();
            pre[1] = digit.centerY();
            cnt++;
        }

        // A second pass over the same order, after all lines are drawn, so the selected icons sit
        // on top of the line ends.
        itr_order = orderDigits.iterator();
        while (itr_order.hasNext()) {
            int digit_cur = (Integer) itr_order.next();
            int leftdelta = digit_cur % 3 * grid_size / 3 + big_padding;
            int topdelta = digit_cur / 3 * grid_size / 3 + big_padding;
            int i_4 = 4 * collapedSize;
            Rect digit = new Rect(leftdelta, topdelta, leftdelta + i_4, topdelta + i_4);

            Rect srcRect = new Rect();
            Rect dstRect = new Rect();
            srcRect.top = 0;
            srcRect.left = 0;
            srcRect.right = selectedBitmap.getWidth();
            srcRect.bottom = selectedBitmap.getHeight();
            dstRect.top = digit.top;
            dstRect.left = digit.left;
            dstRect.right = digit.right;
            dstRect.bottom = digit.bottom;

            canvas_temp.drawBitmap(selectedBitmap, srcRect, dstRect, selPainter);
        }
        canvas_temp.save();
        canvas_temp.restore();
        // Both the card and its background use ARGB_4444 here, unlike the ARGB_8888 card in
        // createNumberedGrid.
        Bitmap bitmap_all = Bitmap.createBitmap(grid_size + 2 * extra_length,
                height_total, Bitmap.Config.ARGB_4444);
        Canvas canvas_all = new Canvas(bitmap_all);
        Bitmap bitmap_bkg = Bitmap.createBitmap(background_pixel, grid_size + 2 * extra_length,
                height_total, Bitmap.Config.ARGB_4444);
        canvas_all.drawBitmap(bitmap_bkg, 0, 0, null);
        bitmap_bkg.recycle();

        // Centres the square vertically: (533 − 300) / 2.0 = 116.5, truncated to 116 for grid_size
        // 300.
        canvas_all.drawBitmap(bitmap_temp, extra_length, (int) ((height_total - grid_size) / 2.0), null);
        bitmap_temp.recycle();

        canvas_all.save();
        canvas_all.restore();
        return roundCorners(bitmap_all, 14);
    }

    /**
     * Measures the view with UNSPECIFIED specs so it takes its own wanted size, lays it out at the
     * origin, and returns a bitmap made from its drawing cache. Returns null if any step throws,
     * including a null drawing cache.
     */
    public static Bitmap viewToBitmap(View view) {
        Bitmap bitmap = null;
        try {
            view.setDrawingCacheEnabled(true);
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            int color = view.getDrawingCacheBackgroundColor();
            // The cache background is forced to transparent. If it had a colour before, the old
            // cache is destroyed so the rebuild uses the transparent background.
            view.setDrawingCacheBackgroundColor(0);
            if (color != 0) {
                view.destroyDrawingCache();
            }
            view.buildDrawingCache();
            bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Writes the view's rendering as name.png into the all-styles directory under the app's files
     * dir, but only while external storage reports mounted. Any failure is printed and ignored,
     * and the same view is always returned.
     */
    public static View saveViewAsPng(Context context, View v, String
            name) {
        Bitmap savedBitmap = viewToBitmap(v);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = null;
            FileOutputStream fileOutputStream = null;
            try {
                file = new File(getAllStylesDir(context) + File.separator + name + ".png");
                fileOutputStream = new FileOutputStream(file);

                savedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {

                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

        }
        return v;
    }

    /**
     * Passes the message to setLockWallpaper on the remote service held by either of the two
     * activity types; any other context is ignored. A RemoteException from the service goes back
     * to the caller.
     */
    public static void notifyActivity(Context context, String _message) throws
            RemoteException {
        if (context instanceof MainActivity) {
            ((MainActivity) context).remoteService.setLockWallpaper(_message);
        } else if (context instanceof WallPaperDetailActivity) {
            ((WallPaperDetailActivity) context).getService().setLockWallpaper(_message);
        }

    }

    /**
     * param1Object is either a file path (String) or a drawable resource id (Integer); other types
     * return at once. The source is cropped to the screen's aspect ratio around its centre, drawn
     * at half size, passed through scaleToScreen and written as PNG to loc_path. A non-Activity
     * context writes nothing.
     */
    public static void saveScaledThumbnail(Context activity, Object param1Object, String loc_path) {
        if (sCropInProgress) {
            return;
        }
        sCropInProgress = true;
        if (activity instanceof Activity) {
            try {
                DisplayMetrics d_m = SystemInfo.getDisplayMetrics((Activity) activity);
                int final_height = d_m.heightPixels;
                int final_width = d_m.widthPixels;

                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first decode reads only the dimensions, so the crop can be planned without
                // loading pixels.
                options.inJustDecodeBounds = true;
                if (param1Object instanceof String) {
                    BitmapFactory.decodeFile((String) param1Object, options);
                } else if (param1Object instanceof Integer) {
                    BitmapFactory.decodeResource(activity.getResources(), ((Integer) param1Object).intValue(), options);
                } else {
                    sCropInProgress = false;
                    return;
                }
                // f1 is the screen's height/width and f2 the image's. On a 1080x1920 screen f1 ≈
                // 1.778; a 2000x2000 image has f2 = 1.0, so the width branch runs: width =
                // (int)(2000 / 1.778) = 1125 and left = (2000 − 1125) / 2 = 437.
                float f1 = (float) final_height / final_width;
                float f2 = (float) options.outHeight / options.outWidth;
                int top = 0;
                int left = 0;
                int loadsize_width = options.outWidth;
                int loadsize_height = options.outHeight;
                // crop the image to the screen's aspect ratio, centred
                if (f1 > f2) {
                    loadsize_width = (int) (options.outHeight / f1);
                    left = (options.outWidth - loadsize_width) / 2;
                } else {
                    // A taller image, such as 1000x3000 (f2 = 3), keeps its width: height =
                    // (int)(1000 × 1.778) = 1777 and top = (3000 − 1777) / 2 = 611.
                    if (f1 < f2) {
                        loadsize_height = (int) (loadsize_width * f1);
                        top = (options.outHeight - loadsize_height) / 2;
                    }
                }
                // The second decode loads the full image at full resolution, because no sample
                // size is set on these options.
                options.inJustDecodeBounds = false;
                Bitmap src_map = null;

                if (param1Object instanceof String) {
                    src_map = BitmapFactory.decodeFile((String) param1Object, options);
                } else if (param1Object instanceof Integer) {
                    src_map = BitmapFactory.decodeResource(activity.getResources(), ((Integer) param1Object).intValue(), options);
                } else {
                    sCropInProgress = false;
                    return;
                }

                Rect rect1 = new Rect();
                Rect rect2 = new Rect();
                rect1.top = 0;
                rect1.left = 0;
                // The destination is half the cropped size, so drawing into it downsamples by 2:
                // the 1125x2000 crop above becomes 562x1000.
                rect1.right = loadsize_width / 2;
                rect1.bottom = loadsize_height / 2;
                rect2.top = top;
                rect2.left = left;
                rect2.right = left + loadsize_width;
                rect2.bottom = top + loadsize_height;

                Bitmap bitmap_temp = Bitmap.createBitmap(loadsize_width / 2, loadsize_height / 2, Bitmap.Config.ARGB_4444);
                Canvas canvas_temp = new Canvas(bitmap_temp);
                canvas_temp.drawBitmap(src_map, rect2, rect1, null);

                canvas_temp.save();
                canvas_temp.restore();
                // At 562x1000 the bitmap is below 720x1280, so scaleToScreen returns it unchanged.
                bitmap_temp = scaleToScreen(bitmap_temp);
                writePngFile(bitmap_temp, loc_path);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sCropInProgress = false;
    }

    /**
     * Only bitmaps at least 720 px wide and 1280 px tall are resized, and each axis is scaled on
     * its own to exactly 720x1280. 1440x2560 scales by 0.5 on both axes, but 1080x2400 gets 0.667
     * and 0.533, so its aspect ratio changes. A null input gives null.
     */
    public static Bitmap scaleToScreen(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        if (bitmap.getWidth() < 720 || bitmap.getHeight() < 1280) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        float scalew = 720f / w;
        float scaleh = 1280f / h;

        Matrix matrix = new Matrix();
        matrix.postScale(scalew, scaleh);
        Bitmap dstbmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);

        return dstbmp;
    }

    /**
     * Expects options filled by a bounds-only decode. Each side's ratio is rounded and the smaller
     * ratio wins, so the decoded image stays at least about the target size on one side. 4000x3000
     * against 1080x1920 gives round(1.5625) = 2 and round(3.70) = 4, so the sample size is 2. The
     * options are switched to a full decode.
     */
    public static BitmapFactory.Options setSampleSize(BitmapFactory.Options options
            , int targetWidth, int targetHeight) {
        int sampleSize = 1;
        if (options.outHeight > targetHeight || options.outWidth > targetWidth) {
            int scaleHeight = Math.round((float) options.outHeight / (float) targetHeight);
            int scaleWidth = Math.round((float) options.outWidth / (float) targetWidth);
            sampleSize = scaleHeight < scaleWidth ? scaleHeight : scaleWidth;
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return options;
    }

    public static float getScreenAspectRatio(Activity paramActivity) {
        DisplayMetrics d_m = getDisplayMetrics(paramActivity);
        // Height over width: 1920 / 1080 ≈ 1.778 on a 1080x1920 portrait screen.
        float ratio = ((float) d_m.heightPixels) / ((float) d_m.widthPixels);
        return ratio;
    }

    public static DisplayMetrics getDisplayMetrics(Activity paramActivity) {
        DisplayMetrics d_m = new DisplayMetrics();
        paramActivity.getWindowManager().getDefaultDisplay().getMetrics(d_m);
        return d_m;
    }

    /**
     * Returns the result of compress, or false when the file cannot be opened for writing.
     */
    public static boolean writePngFile(Bitmap bmp, String fullPath) {
        boolean success = false;
        try {
            File newfile = new File(fullPath);
            FileOutputStream fouts = new FileOutputStream(newfile);
            success = bmp.compress(Bitmap.CompressFormat.PNG, 100, fouts);
        } catch (FileNotFoundException e) {

            e.printStackTrace();
        }
        return success;
    }

    /**
     * Paints an opaque rounded rectangle, then draws the source with SRC_IN, which keeps source
     * pixels only where the rectangle has alpha. The corners therefore become transparent. Only
     * the alpha of the fill colour affects the result, and the input bitmap is left untouched.
     */
    public static Bitmap roundCorners(Bitmap bitmap, int cornerRadius) {
        Bitmap roundCornerBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundCornerBitmap);

        Paint paint = new Paint();

        int color = 0xff424242;
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return roundCornerBitmap;
    }

    @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    public static String getRecentForegroundApp(Context mCtx) {
        String topPackageName = null;
        try {
            UsageStatsManager usage = (UsageStatsManager) mCtx.getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            // Looks at usage over the last 200 seconds. Without usage access granted to the app,
            // the query yields nothing useful and the method returns null.
            List<android.app.usage.UsageStats> stats = usage.queryUsageStats(UsageStatsManager.INTERVAL_BEST, time - 200 * 1000, time);
            if (stats == null) {
                return null;
            }
            SortedMap<Long, android.app.usage.UsageStats> statsSortedMap = new TreeMap<Long, android.app.usage.UsageStats>();
            for (android.app.usage.UsageStats usageStats : stats) {
                // Keyed by last-used time, so the TreeMap's last key is the most recently used
                // package. Entries with equal times overwrite one another, and the one later in
                // the list wins.
                statsSortedMap.put(usageStats.getLastTimeUsed(), usageStats);
            }

            if (statsSortedMap != null && !statsSortedMap.isEmpty()) {
                android.app.usage.UsageStats stats_ = statsSortedMap.get(statsSortedMap.lastKey());

                topPackageName = stats_.getPackageName();
                // mLastEvent is read by reflection from the stats object. If that read throws, the
                // exception is printed and the package name already taken from the newest entry is
                // returned.
                Field field = stats_.getClass().getDeclaredField("mLastEvent");
                int lastEvent = ((Integer) field.get(stats_)).intValue();
                // 2 means the app was moved to the background
                if (2 == lastEvent) {
                    topPackageName = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return topPackageName;
    }

    public static String getTopAppPackage(Context context) {
        String top = null;
        try {
            // Below API 21 the package of the top activity in the single most recent task is used.
            // The outer catch turns any failure into null.
            if (Build.VERSION.SDK_INT < 21) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
                top = taskInfo.get(0).topActivity.getPackageName();
            } else if (Build.VERSION.SDK_INT >= 21) {
                String ROM = Build.DISPLAY.toLowerCase();
                // For builds whose display id contains the checked marker, the first process with
                // a non-null first package name is returned. Other builds from API 21 use the
                // usage-stats lookup.
                if (ROM.contains("flyme")) {
                    ActivityManager activityManager = (ActivityManager) context
                            .getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
                    for (ActivityManager.RunningAppProcessInfo app : appProcesses) {
                        if (app.pkgList.length > 0 && app.pkgList[0] != null && app.pkgList[0] != "") {
                            top = app.pkgList[0];
                            return top;
                        }
                    }

                } else {

                    try {
                        top = getRecentForegroundApp(context);
                    } catch (Exception e) {
                        return null;
                    }


                }

            }
        } catch (Exception e) {

        }

        return top;
    }

    /**
     * Tries Display.getSize through reflection, falling back to the older getHeight if that fails.
     * From API 17 the value is replaced by getRealMetrics, which gives the full physical height
     * including system bars.
     */
    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int screenHeight = 0;
        int currentapiVersion = Build.VERSION.SDK_INT;
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        screenLayout &= Configuration.SCREENLAYOUT_SIZE_MASK;

        try {
            Point realSize = new Point();
            Display.class.getMethod("getSize", Point.class).invoke(display,
                    realSize);
            screenHeight = realSize.y;
        } catch (Exception ignored) {
            screenHeight = display.getHeight();
        }

        if (currentapiVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
            screenHeight = metrics.heightPixels;
        }
        return screenHeight;
    }

    /**
     * Returns false when the check throws an Exception instead of returning a result.
     */
    public static boolean hasPermission(Context ctx, String permission) {
        boolean r = false;
        try {
            r = ctx.checkSelfPermission(permission) == android.content.pm.PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }

    /**
     * This and the next three helpers return "" when the files dir path is empty, so callers can
     * test for that before creating the directory. Otherwise they return the files dir path plus a
     * fixed sub-folder name.
     */
    public static String getSelfieDir(Context context) {

        String path = getFilesDirPath(context);

        if (path == null || "".equals(path)) {
            return "";
        }


        return getFilesDirPath(context) + "/selfie";
    }

    public static String getLocalBgDir(Context context) {

        String path = getFilesDirPath(context);

        if (path == null || "".equals(path)) {
            return "";
        }

        return getFilesDirPath(context) + "/localbg";
    }

    public static String getOnlineBgTempDir(Context context) {

        String path = getFilesDirPath(context);

        if (path == null || "".equals(path)) {
            return "";
        }

        return getFilesDirPath(context) + "/onlinebgtemp";
    }

    public static String getAllStylesDir(Context context) {

        String path = getFilesDirPath(context);

        if (path == null || "".equals(path)) {
            return "";
        }

        return getFilesDirPath(context) + "/allstyles";
    }

    /**
     * Unlike the four helpers above, this one and the three below do not check for an empty path:
     * a null context yields "/currbg".
     */
    public static String getCurrBgDir(Context context) {
        return getFilesDirPath(context) + "/currbg";
    }

    public static String getOnlineThumbsDir(Context context) {
        return getFilesDirPath(context) + "/onlineThumbs";
    }

    public static String getOnlineImagesDir(Context context) {
        return getFilesDirPath(context) + "/onlineImages";
    }

    public static String getEmailTempDir(Context context) {
        return getFilesDirPath(context) + "/emailtemp";
    }

    public static Bitmap copyBitmap(Bitmap bitmap) {
        // Returns a mutable copy in the same pixel config, so the original can be kept while the
        // copy is drawn on.
        return bitmap.copy(bitmap.getConfig(), true);

    }


    // 2010 is TYPE_SYSTEM_ERROR, 2005 is TYPE_TOAST
    public static int getWindowType(final Context ctx) {
        int windowType = 0;
        // On the DeviceUtils.isMiui() path, TYPE_TOAST is used unless the app-op check passes.
        // Every other device gets TYPE_APPLICATION_OVERLAY from API 26, the only overlay type
        // apps may add there, and TYPE_SYSTEM_ERROR before.
        if (DeviceUtils.isMiui()) {
            if (DeviceUtils.isMiuiAppOpAllowed(ctx)) {
                windowType = 2010;
            } else {
                windowType = 2005;
            }
        } else {
            if (Build.VERSION.SDK_INT >= 26) {
                windowType = 2038;
            } else {
                windowType = 2010;
            }
        }
        return windowType;

    }

    /**
     * Changes the locale in the context's Resources configuration in place and applies it.
     * Resources looked up afterwards use the new locale; views already on screen keep their text
     * until they are rebuilt.
     */
    public static void setLocale(Context context, Locale locale) {

        Configuration config = context.getResources().getConfiguration();
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        config.locale = locale;
        res.updateConfiguration(config, dm);
    }


    /**
     * HH is the hour of the day, as the photo names give it (CameraBase); the AM/PM marker after it
     * is read in the default locale. Text that does not match returns null.
     */
    public static Date parseDate(String sdate) {

        ParsePosition pos = new ParsePosition(0);
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // threads. Parsing starts at index 0 of the text.
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss a");
        return simpledateformat.parse(sdate, pos);
    }


    /**
     * The first optional argument, when present, replaces the default path; any further ones are
     * ignored. The file is opened without append, so it holds only the latest entry, written as
     * the current date, " --- " and the message with no line break.
     */
    public static void writeLog(String log, String... path) {
        String logPath = "/sdcard/LLLog.txt";

        if (path != null && path.length > 0) {
            logPath = path[0];
        }
        File f = new File(logPath);
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(f);

            fout.write((new Date().toString() + " --- " + log).getBytes());
            fout.flush();
            fout.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Crops to the ratio aspectWidth:aspectHeight. A source that is too tall keeps its bottom
     * part: 1000x3000 at 9:16 keeps a height of (int)(1000 / 9 × 16) = 1777, starting at y = 1223.
     * A source that is too wide keeps a centred strip: 2000x1000 at 9:16 keeps a width of 562,
     * starting at x = (int)(1437.5) / 2 = 718.
     */
    public static Bitmap cropToAspect(Bitmap originBitmap, float aspectWidth,
                                      float aspectHeight) {
        Bitmap croppedBitmap;

        float originAspect = (float) originBitmap.getHeight() / (float) originBitmap.getWidth();
        float expectedAspect = aspectHeight / aspectWidth;
        if (originAspect > expectedAspect) {
            float expectedHeight = (float) originBitmap.getWidth() / aspectWidth * aspectHeight;
            croppedBitmap = Bitmap.createBitmap(originBitmap, 0, originBitmap.getHeight()
                    - (int) expectedHeight, originBitmap.getWidth(), (int) expectedHeight);
        } else {
            float expectedWidth = (float) originBitmap.getHeight() / aspectHeight * aspectWidth;
            int margin = (int) (originBitmap.getWidth() - expectedWidth) / 2;
            croppedBitmap = Bitmap.createBitmap(originBitmap, margin, 0,
                    (int) expectedWidth, originBitmap.getHeight());
        }
        return croppedBitmap;
    }

    /**
     * A null or empty path is ignored. mkdir creates only the last path element, so the parent
     * must already exist; a failed mkdir is not reported.
     */
    public static void ensureDirectory(String path) {
        if (path != null && !"".equals(path)) {
            File dir = new File(path);
            if (!dir.exists() || !dir.isDirectory()) {
                dir.mkdir();
            }
        }

    }

}
