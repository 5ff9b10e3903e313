package imagecrop.scan;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapRotator {
	/**
	 * Returns the bitmap turned clockwise by the degrees. A turn of a whole number of rounds
	 * returns the same bitmap; otherwise the input is recycled and a new one returned.
	 */
	public static Bitmap rotate(Bitmap bitmap, int degrees) {
		if (degrees % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.setRotate(degrees);
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		if (rotated != bitmap) {
			bitmap.recycle();
		}
		return rotated;
	}
}
