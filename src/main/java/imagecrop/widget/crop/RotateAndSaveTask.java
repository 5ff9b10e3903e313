/*
 * Runnable that saves the bitmap to the file through the activity, first rotating it when the
 * activity's rotation is nonzero.
 */
package imagecrop.widget.crop;

import android.graphics.Bitmap;

import imagecrop.scan.BitmapRotator;

import java.io.File;

class RotateAndSaveTask implements Runnable {
    final BaseCropActivity activity;

    final Bitmap bitmap;
    final File file;
    final boolean overwrite;
    
    RotateAndSaveTask(BaseCropActivity activity, Bitmap bitmap, File file, boolean overwrite) {
        this.activity = activity;

        this.bitmap = bitmap;
        this.file = file;
        this.overwrite = overwrite;
    }

    @Override
    public void run() {
        if (activity.rotation != 0) {
            // The activity's rotation is passed doubled; the overwrite flag goes through
            // unchanged.
            activity.saveBitmap(BitmapRotator.rotate(bitmap, activity.rotation * 2), file, overwrite);
        } else
            activity.saveBitmap(bitmap, file, overwrite);
    }
}
