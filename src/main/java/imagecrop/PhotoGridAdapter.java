package imagecrop;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fentedex.ezlocker.R;

import imagecrop.model.Photo;

import java.util.List;
import java.util.Map;

/**
 * The picker's photo grid: square thumbnails, three to a row of the given width.
 */
public class PhotoGridAdapter extends BaseAdapter {

	private static final int COLUMNS = 3;

	private final Activity activity;
	private final List<Photo> photos;
	private final CropSession cropSession;
	private final int cellSize;

	/**
	 * selectedPhotos (path to Photo) is not read: one tap opens the crop screen, so nothing is
	 * marked as chosen.
	 */
	public PhotoGridAdapter(Activity activity, List<Photo> photos, Map selectedPhotos,
			int rowWidth, CropSession cropSession) {
		this.activity = activity;
		this.photos = photos;
		this.cropSession = cropSession;
		this.cellSize = rowWidth / COLUMNS;
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = (ImageView) convertView;
		if (view == null) {
			view = (ImageView) activity.getLayoutInflater().inflate(R.layout.imagecrop_item_photo,
					parent, false);
			view.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
		}
		view.setImageDrawable(null);
		cropSession.getImageLoader().displayImage(activity, photos.get(position).getPath(),
				view, cellSize, cellSize);
		return view;
	}
}
