package imagecrop;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.ezlocker.R;

import imagecrop.model.Album;

import java.util.List;

/**
 * The album list of the picker's folder panel: each album's cover, name and photo count, with a
 * mark on the album that is shown (the first one until another is chosen).
 */
public class FolderListAdapter extends BaseAdapter {

	private final Activity activity;
	private final List<Album> albums;
	private final CropSession cropSession;
	private final int coverSize;
	private Album selectedAlbum;

	public FolderListAdapter(Activity activity, List<Album> albums, CropSession cropSession) {
		this.activity = activity;
		this.albums = albums;
		this.cropSession = cropSession;
		this.coverSize = activity.getResources().getDimensionPixelSize(R.dimen.imagecrop_cover_size);
	}

	public Album getSelectedAlbum() {
		return selectedAlbum;
	}

	public void setSelectedAlbum(Album album) {
		selectedAlbum = album;
	}

	@Override
	public int getCount() {
		return albums.size();
	}

	@Override
	public Object getItem(int position) {
		return albums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.imagecrop_item_folder, parent, false);
		}
		Album album = albums.get(position);
		ImageView cover = (ImageView) view.findViewById(R.id.iv_cover);
		cover.setImageDrawable(null);
		if (album.getCover() != null) {
			cropSession.getImageLoader().displayImage(activity, album.getCover().getPath(),
					cover, coverSize, coverSize);
		}
		((TextView) view.findViewById(R.id.tv_folder_name)).setText(album.getAlbumName());
		int count = album.getPhotos() == null ? 0 : album.getPhotos().size();
		((TextView) view.findViewById(R.id.tv_photo_count)).setText(String.valueOf(count));

		View check = view.findViewById(R.id.iv_folder_check);
		check.setBackgroundColor(ImageRepository.getImageSession().getCheckedColor());
		boolean shown = selectedAlbum == album || (selectedAlbum == null && position == 0);
		check.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
		return view;
	}
}
