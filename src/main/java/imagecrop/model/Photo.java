/*
 * Serializable record pairing an image's media store id with its file path; only the path can be
 * read back.
 */
package imagecrop.model;

import java.io.Serializable;

/**
 * Photo contains photoid and a path
 */
public class Photo implements Serializable {

	private int photoId;

	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setPhotoId(int photoId) {
		this.photoId = photoId;
	}
}
