package imagecrop;

/**
 * Collects the picker's colours and icons; build() gives the ImageSession that
 * ImageRepository.setTheme stores.
 */
public class ThemeBuilder {

	int titleBarColor;
	int titleTextColor;
	int iconColor;
	int checkedColor;
	int pressedColor;
	int backgroundColor;
	int textColor;
	int backIcon;
	int repeatIcon;
	int cropIcon;
	int cameraIcon;

	public ThemeBuilder setTitleBarColor(int color) {
		titleBarColor = color;
		return this;
	}

	public ThemeBuilder setTitleTextColor(int color) {
		titleTextColor = color;
		return this;
	}

	public ThemeBuilder setIconColor(int color) {
		iconColor = color;
		return this;
	}

	public ThemeBuilder setCheckedColor(int color) {
		checkedColor = color;
		return this;
	}

	public ThemeBuilder setPressedColor(int color) {
		pressedColor = color;
		return this;
	}

	public ThemeBuilder setBackgroundColor(int color) {
		backgroundColor = color;
		return this;
	}

	public ThemeBuilder setTextColor(int color) {
		textColor = color;
		return this;
	}

	public ThemeBuilder setBackIcon(int resId) {
		backIcon = resId;
		return this;
	}

	public ThemeBuilder setRepeatIcon(int resId) {
		repeatIcon = resId;
		return this;
	}

	public ThemeBuilder setCropIcon(int resId) {
		cropIcon = resId;
		return this;
	}

	public ThemeBuilder setCameraIcon(int resId) {
		cameraIcon = resId;
		return this;
	}

	public ImageSession build() {
		return new ImageSession(this);
	}
}
