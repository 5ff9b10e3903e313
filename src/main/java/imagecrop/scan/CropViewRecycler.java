package imagecrop.scan;

import imagecrop.widget.crop.CropImageView;

public class CropViewRecycler {
	/**
	 * Empties a crop view that is going away: its crop areas are dropped and its bitmap handed to
	 * the view's recycler. A null view (a crop screen that left before binding) is skipped.
	 */
	public static void recycle(CropImageView view) {
		if (view == null) {
			return;
		}
		view.clearCropAreas();
		view.setImageBitmapResetBase(null, true);
	}
}
