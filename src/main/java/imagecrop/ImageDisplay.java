package imagecrop;

import android.app.Activity;
import android.widget.ImageView;

/**
 * Shows a local image file in an ImageView, decoded at about width x height pixels. The picker's
 * adapters draw every thumbnail through the session's ImageDisplay.
 */
public interface ImageDisplay {

	void displayImage(Activity activity, String path, ImageView imageView,
			int width, int height);
}
