package imagecrop.loader;

import android.app.Activity;
import android.widget.ImageView;

import com.a.a.b.f_2;

import imagecrop.ImageDisplay;

public class PhotoImageLoader implements ImageDisplay {
	@Override
	public void displayImage(Activity activity, String url, ImageView imageView,
			int width, int height) {
		com.a.a.b.a.f size = new com.a.a.b.a.f(width, height);
		f_2.a().a("file://"+url, imageView , size);
	}
}
