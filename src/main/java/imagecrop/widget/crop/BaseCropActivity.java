package imagecrop.widget.crop;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.Toast;

import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.util.AppImageUtils;

import imagecrop.CameraFileProvider;
import imagecrop.ImageRepository;
import imagecrop.model.Photo;
import imagecrop.scan.BitmapRotator;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * The crop screen's engine. It loads a photo into the crop view with a default crop area, takes a
 * photo with the camera app, and saves the chosen area as a JPEG off the main thread. Subclasses
 * bind the views and handle the chosen photo and the results.
 */
public abstract class BaseCropActivity extends Activity {
    /** Larger photos are loaded at a power-of-two fraction of their size. */
    private static final int MAX_SIDE = 2048;
    private static final int REQUEST_TAKE_PHOTO = 1001;

    CropImageView cropView;
    CropBitmapHolder bitmapHolder;
    final Handler handler = new Handler();
    /** With imageHeight, the aspect ratio of the default crop area; 0 leaves it free. */
    int imageWidth;
    int imageHeight;
    /** Photos are turned upright when they are loaded, so the saved crop needs no turn. */
    int rotation;
    CropArea singleArea;
    private volatile boolean saving;
    private File photoFile;

    /** A photo came from the camera. */
    protected abstract void onImageChosen(Photo photo);

    /** The crop was written to the file. Called off the main thread. */
    public abstract void onCropFinished(File file);

    /** The photo could not be loaded, or the crop not written. May be called off the main thread. */
    public abstract void onCropFailed(Throwable e);

    /** True while the crop is being saved; the crop view ignores touches then. */
    public boolean isLocked() {
        return saving;
    }

    protected void setCropSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
    }

    /** Binds the crop view; a square crop area keeps a 1:1 ratio instead of width:height. */
    protected void setupCropView(CropImageView view, boolean square, int width, int height) {
        cropView = view;
        view.hostContext = this;
        view.setRecycler(new BitmapRecycler(this));
        if (square) {
            int side = Math.min(width, height);
            setCropSize(side, side);
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks the camera app for a photo, written to a new file in the session's output folder. The
     * camera permission is asked first where it is granted at run time.
     */
    protected void takePicture() {
        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[] {Manifest.permission.CAMERA}, REQUEST_TAKE_PHOTO);
            return;
        }
        File dir = ImageRepository.getCropSession().getOutputDir();
        dir.mkdirs();
        photoFile = new File(dir, "IMG" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, CameraFileProvider.getUri(this, photoFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            showToast(getString(R.string.take_photo_fail));
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        if (requestCode == REQUEST_TAKE_PHOTO) {
            if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
                takePicture();
            } else {
                finish();
            }
        }
    }

    /** A taken photo goes to onImageChosen; without one there is nothing to crop. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_TAKE_PHOTO) {
            return;
        }
        if (resultCode == RESULT_OK && photoFile != null && photoFile.length() > 0) {
            Photo photo = new Photo();
            photo.setPath(photoFile.getAbsolutePath());
            onImageChosen(photo);
        } else {
            finish();
        }
    }

    /** Shows the photo, upright, in the crop view and then puts the default crop area on it. */
    protected void startCrop(Uri uri) {
        Bitmap bitmap;
        try {
            bitmap = loadBitmap(uri);
        } catch (IOException e) {
            onCropFailed(e);
            return;
        }
        if (bitmap == null) {
            onCropFailed(new IOException("Cannot decode " + uri));
            return;
        }
        bitmapHolder = new CropBitmapHolder(bitmap);
        cropView.setImageBitmapResetBase(bitmap, true);
        // It waits for the main thread to centre the image, so it runs on its own thread.
        new Thread(new DefaultAreaScheduler(this)).start();
    }

    private Bitmap loadBitmap(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(uri, options);
        options.inSampleSize = 1;
        while (options.outWidth / options.inSampleSize > MAX_SIDE
                || options.outHeight / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decode(uri, options);
        return bitmap == null ? null : BitmapRotator.rotate(bitmap, exifDegrees(uri));
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /** The clockwise turn that makes a camera photo upright, from its EXIF orientation. */
    private static int exifDegrees(Uri uri) {
        try {
            switch (new ExifInterface(uri.getPath()).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Saves the crop area, at the loaded photo's resolution, as a JPEG in the file. Without an
     * area, or while a save runs, it does nothing. An existing file is replaced only with
     * overwrite.
     */
    protected void saveCroppedImage(File file, boolean overwrite) {
        if (singleArea == null || bitmapHolder == null || saving) {
            return;
        }
        saving = true;
        Bitmap source = bitmapHolder.getBitmap();
        Rect area = new Rect(Math.round(singleArea.rect.left), Math.round(singleArea.rect.top),
                Math.round(singleArea.rect.right), Math.round(singleArea.rect.bottom));
        area.intersect(0, 0, source.getWidth(), source.getHeight());
        Bitmap cropped = Bitmap.createBitmap(source, area.left, area.top, area.width(), area.height());
        if (cropped == source) {
            // The whole photo: a copy, so recycling the saved bitmap leaves the shown one.
            cropped = source.copy(source.getConfig(), false);
        }
        new Thread(new RotateAndSaveTask(this, cropped, file, overwrite)).start();
    }

    /** Writes the bitmap and reports the result; the bitmap is recycled on the main thread. */
    void saveBitmap(Bitmap bitmap, File file, boolean overwrite) {
        try {
            if (file.exists() && !overwrite) {
                throw new IOException(file + " exists");
            }
            if (!AppImageUtils.saveBitmapAsJpeg(bitmap, file.getAbsolutePath())) {
                throw new IOException("Cannot write " + file);
            }
            onCropFinished(file);
        } catch (IOException e) {
            saving = false;
            onCropFailed(e);
        } finally {
            handler.post(new ClearAndRecycleTask(this, bitmap));
        }
    }
}
