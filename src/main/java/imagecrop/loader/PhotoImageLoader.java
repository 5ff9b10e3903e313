/*
 * Implements ImageDisplay by handing a local file path to Universal Image Loader's shared
 * instance, which loads it into the ImageView at the requested target size.
 */
package imagecrop.loader;

import android.app.Activity;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import imagecrop.ImageDisplay;

public class PhotoImageLoader implements ImageDisplay {
	@Override
	public void displayImage(Activity activity, String url, ImageView imageView,
			int width, int height) {
		com.nostra13.universalimageloader.core.assist.ImageSize size = new com.nostra13.universalimageloader.core.assist.ImageSize(width, height);
		ImageLoader.getInstance().displayImage("file://"+url, imageView , size);
	}
}
