package imagecrop.widget.crop;

import android.graphics.Bitmap;

/**
 * The bitmap being cropped, with its size; 0 x 0 while there is none.
 */
public class CropBitmapHolder {
    private Bitmap bitmap;

    public CropBitmapHolder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }
}
