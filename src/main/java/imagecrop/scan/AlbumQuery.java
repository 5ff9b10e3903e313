/*
 * Reads the external images from the media store, newest first, and groups them into albums by
 * bucket id, with an all-photos album at index 0. Blacklisted paths, missing files and empty files
 * are skipped. Paths the repository reports as selected are put into the caller's map, and the
 * repository's selected list is then cleared, so a selection is handed over once per query.
 */
package imagecrop.scan;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;

import com.fentedex.ezlocker.R;

import imagecrop.ImageRepository;
import imagecrop.model.Album;
import imagecrop.model.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumQuery {
	/**
	 * Returns the all-photos album first, then one album per bucket in the order each bucket's
	 * newest photo was met; selectedPhotos is filled as a side effect.
	 */
	public static List queryAlbums(Context context, Map selectedPhotos) {
		List list = new ArrayList();
		String PHOTO_PROJECTION[] = {
			Media._ID, // 0
			Media.BUCKET_ID, // 1
			Media.BUCKET_DISPLAY_NAME, // 2
			Media.DATA, // 3
			Media.DATE_TAKEN, // 4
			Media.ORIENTATION, // 5
			Media.DATA // 6
		};
		List albums = new ArrayList();
		HashMap albumMap = new HashMap();
		Album all = new Album();

		all.setAlbumId(0);
		all.setAlbumName(context.getResources()
				.getString(R.string.all_photo));
		all.setPhotos(new ArrayList());
		albums.add(0, all);
		
		List set = ImageRepository.getInstance().getSelectedPaths();
		List black = ImageRepository.getInstance().getBlacklist();
		Cursor cursor = null;

		try {
			// Sorting on datetaken descending makes the first photo kept for each album its
			// newest, and that photo becomes the cover.
			cursor = MediaStore.Images.Media.query(
					context.getContentResolver(), Media.EXTERNAL_CONTENT_URI,
					PHOTO_PROJECTION, "", null, "datetaken DESC");
			if (cursor != null) {
				int bidColumn = cursor.getColumnIndex("bucket_display_name");
				int idColumn = cursor.getColumnIndex("bucket_id");
				File f = null;
				do {
					// A false moveToNext ends the loop, so an empty cursor yields only the empty
					// all-photos album.
					if (!cursor.moveToNext())
						break;
					int albumId = cursor.getInt(idColumn);
					String albumName = cursor.getString(bidColumn);
					int pathColumn = cursor.getColumnIndex("_data");
					int photoId = cursor.getInt(cursor.getColumnIndex("_id"));
					String path = cursor.getString(pathColumn);
					f = new File(path);
					// Such a file is left out of every album, including all-photos.
					if ((black != null && black.contains(path)) || !f.exists() || f.length() <= 0) {
						continue;
					} else {
						Photo photo = new Photo();
						photo.setPhotoId(photoId);
						photo.setPath(path);
						
						// for all album ..
						if (all.getCover() == null)
							all.setCover(photo);
						all.getPhotos().add(photo);
						
						// The first photo of a new bucket creates its album, becomes its cover,
						// and appends the album after the buckets already seen.
						Album album = (Album) albumMap.get(albumId);
						if (album == null) {
							album = new Album();
							album.setPhotos(new ArrayList());
							album.setAlbumId(albumId);
							album.setAlbumName(albumName);
							album.setCover(photo);
							albumMap.put(albumId, album);
							albums.add(album);
						}
						album.getPhotos().add(photo);
						
						if (set != null && set.size() > 0
								&& set.contains(path)) {
							selectedPhotos.put(path, photo);
						}
					}
				} while (  true );
			}

		} catch (Exception exception) {
			// a failed query leaves the albums collected so far
		} finally {
			if (cursor != null)
				cursor.close();
		}
		list.addAll(albums);
		// Clearing the selected list here means a second query finds no selection to restore.
		if (set != null)
			set.clear();
		return list;
	}
}
