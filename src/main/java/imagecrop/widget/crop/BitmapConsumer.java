package imagecrop.widget.crop;

import android.graphics.Bitmap;

/**
 * Takes a bitmap that its owner no longer shows.
 */
public interface BitmapConsumer {
    void accept(Bitmap bitmap);
}
