package imagecrop;

import android.content.Context;

import java.io.File;

/**
 * One pick-and-crop request, made by CropSessionBuilder and kept in ImageRepository while the
 * picker and the crop screen run.
 */
public class CropSession {

	private final Context context;
	private final ImageDisplay imageLoader;
	private final File outputDir;
	private final boolean crop;
	private final int cropWidth;
	private final int cropHeight;
	private final boolean cropSquare;

	CropSession(CropSessionBuilder builder) {
		context = builder.activity;
		imageLoader = builder.imageLoader;
		outputDir = builder.outputDir;
		crop = builder.crop;
		cropWidth = builder.cropWidth;
		cropHeight = builder.cropHeight;
		cropSquare = builder.cropSquare;
	}

	/** The activity that asked for the crop. */
	public Context getContext() {
		return context;
	}

	public ImageDisplay getImageLoader() {
		return imageLoader;
	}

	/** The crop screen's own folder; the camera writes its photos there. */
	public File getOutputDir() {
		return outputDir;
	}

	public boolean isCropEnabled() {
		return crop;
	}

	/** With getCropHeight, the aspect ratio of the crop area. */
	public int getCropWidth() {
		return cropWidth;
	}

	public int getCropHeight() {
		return cropHeight;
	}

	/** The options the crop view takes: true when the crop area is square. */
	public boolean getCropOptions() {
		return cropSquare;
	}
}
