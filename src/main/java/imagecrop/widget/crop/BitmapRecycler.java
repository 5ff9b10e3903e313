/*
 * Consumer that frees a bitmap's pixel memory by recycling it, then requests garbage collection;
 * the bitmap must not be drawn afterward.
 */
package imagecrop.widget.crop;

import android.graphics.Bitmap;

class BitmapRecycler implements BitmapConsumer{
    final BaseCropActivity activity;

    BitmapRecycler(BaseCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Bitmap bitmap){
        bitmap.recycle();
        System.gc();
    }
}
