package imagecrop;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the current crop request and theme for the picker and the crop screen, which read them
 * when they start, and the path lists that AlbumQuery consults.
 */
public class ImageRepository {

	private static CropSession cropSession;
	private static ImageSession imageSession;
	private static ImageRepository instance;

	private final List<String> selectedPaths = new ArrayList<String>();
	private final List<String> blacklist = new ArrayList<String>();

	public static synchronized ImageRepository getInstance() {
		if (instance == null) {
			instance = new ImageRepository();
		}
		return instance;
	}

	public static CropSession getCropSession() {
		return cropSession;
	}

	public static void setCropSession(CropSession session) {
		cropSession = session;
	}

	public static ImageSession getImageSession() {
		return imageSession;
	}

	public static void setTheme(ImageSession session) {
		imageSession = session;
	}

	/** Paths to show as already chosen; AlbumQuery empties it after one pass. */
	public List<String> getSelectedPaths() {
		return selectedPaths;
	}

	/** Paths that no album lists. */
	public List<String> getBlacklist() {
		return blacklist;
	}
}
