package imagecrop;

/**
 * The picker's theme, made by ThemeBuilder. The picker opens only while one is set in
 * ImageRepository; its bars and icons come from its layouts, so only the checked colour is read.
 */
public class ImageSession {

	private final int checkedColor;

	ImageSession(ThemeBuilder builder) {
		checkedColor = builder.checkedColor;
	}

	/** Marks the album that is shown. */
	public int getCheckedColor() {
		return checkedColor;
	}
}
