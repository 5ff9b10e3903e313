package imagecrop;

import android.app.Activity;

import java.io.File;

/**
 * Builds the CropSession that AppImageUtils hands to the picker. The camera, edit, force-crop,
 * rotate and preview switches change nothing: the picker always offers the camera and has no edit,
 * preview or rotate screens of its own.
 */
public class CropSessionBuilder {

	final Activity activity;
	final File outputDir;
	ImageDisplay imageLoader;
	boolean crop;
	int cropWidth;
	int cropHeight;
	boolean cropSquare;

	public CropSessionBuilder(Activity activity) {
		this.activity = activity;
		// In the app's own cache, where the camera's photos stay out of the gallery.
		this.outputDir = new File(activity.getCacheDir(), "imagecrop");
	}

	public CropSessionBuilder setImageLoader(ImageDisplay imageLoader) {
		this.imageLoader = imageLoader;
		return this;
	}

	public CropSessionBuilder enableCamera() {
		return this;
	}

	public CropSessionBuilder enableEdit() {
		return this;
	}

	public CropSessionBuilder enableCrop() {
		crop = true;
		return this;
	}

	public CropSessionBuilder setCropWidth(int width) {
		cropWidth = width;
		return this;
	}

	public CropSessionBuilder setCropHeight(int height) {
		cropHeight = height;
		return this;
	}

	public CropSessionBuilder setCropSquare(boolean square) {
		cropSquare = square;
		return this;
	}

	public CropSessionBuilder setForceCrop(boolean force) {
		return this;
	}

	public CropSessionBuilder setRotateEnabled(boolean enabled) {
		return this;
	}

	public CropSessionBuilder enablePreview() {
		return this;
	}

	public CropSession build() {
		return new CropSession(this);
	}
}
