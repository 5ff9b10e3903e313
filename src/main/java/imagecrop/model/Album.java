/*
 * Serializable holder for one gallery bucket: its id, display name, cover photo and photo list,
 * all filled through setters by AlbumQuery.
 */
package imagecrop.model;

import java.io.Serializable;
import java.util.List;

public class Album implements Serializable {

	private int albumId;

	private String albumName;

	private Photo cover;

	/**
	 * Raw list; AlbumQuery stores Photo objects here.
	 */
	private List photos;

	public void setAlbumId(int albumId) {
		this.albumId = albumId;
	}

	public String getAlbumName() {
		return albumName;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public Photo getCover() {
		return cover;
	}

	public void setCover(Photo cover) {
		this.cover = cover;
	}

	public List getPhotos() {
		return photos;
	}

	public void setPhotos(List photos) {
		this.photos = photos;
	}

}
