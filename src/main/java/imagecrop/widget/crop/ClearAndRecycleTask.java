/*
 * Runnable that empties the activity's crop view of crop areas, which also redraws it, then
 * recycles the given bitmap.
 */
package imagecrop.widget.crop;

import android.graphics.Bitmap;

class ClearAndRecycleTask implements Runnable {
    final BaseCropActivity activity;
    final Bitmap bitmap;

    ClearAndRecycleTask(BaseCropActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        activity.cropView.clearCropAreas();
        bitmap.recycle();
    }
}
