/*
 * Lets the user pick a photo from the device's albums, or take a new one, and hands it to
 * PhotoCropActivity for cropping. onCreate binds views and listeners, then creates two lists that
 * it shares with the grid and folder adapters. These lists are only cleared and refilled, never
 * replaced, and each change is followed by notifyDataSetChanged. loadImages queries the albums on
 * a background thread and hands the result to the main-thread handler, which fills the lists and
 * re-enables the grid and camera button. A 1002 result from the crop screen is passed on to this
 * screen's caller, and this screen then closes.
 */
package imagecrop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.toolsfinal.StringUtils;
import cn.finalteam.toolsfinal.io.FilenameUtils;

import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.activity.BaseActivity;
import com.fentedex.ezlocker.base.util.AppImageUtils;
import com.fentedex.ezlocker.fontutil.FontIconDrawable;

import imagecrop.FolderListAdapter;
import imagecrop.PhotoGridAdapter;
import imagecrop.model.Album;
import imagecrop.model.Photo;
import imagecrop.scan.AlbumQuery;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoPickUpActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private RelativeLayout backHolder;
	ImageView takePhotoButton;
	private TextView titleView;
	private TextView emptyView;
	GridView photoGrid;
	private LinearLayout folderPanel;
	private ListView folderList;
	PhotoGridAdapter photoAdapter;
	FolderListAdapter folderAdapter;
	/**
	 * The photos shown in the grid; this same list object is given to the grid adapter.
	 */
	List currentImages;
	/**
	 * The albums from the last query; the first one is the default album that addImage always
	 * updates.
	 */
	List folders;

	private CropSession cropSession;
	private ImageSession imageSession;

	private final int msgAddImage = 1000;
	private final int msgRefresh = 1002;

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == msgAddImage) {
				Photo photo = (Photo) msg.obj;
				addImage(photo);
			} else if (msg.what == msgRefresh) {
				List albums = (List) msg.obj;
				folders.clear();
				folders.addAll(albums);
				currentImages.clear();
				// After a query the grid shows the first album; when no album comes back the grid
				// stays empty.
				if (albums.size() > 0) {
					Album album = (Album) albums.get(0);
					if (album.getPhotos() != null) {
						currentImages.addAll(album.getPhotos());
					}
				}
				photoAdapter.notifyDataSetChanged();
				folderAdapter.notifyDataSetChanged();
				// The no-photo text is set only when the first album has a list and that list is
				// empty.
				if (((Album) folders.get(0)).getPhotos() != null
						&& ((Album) folders.get(0)).getPhotos().size() == 0) {
					emptyView.setText(R.string.no_photo);
				}

				// Re-enables the controls that loadImages disabled while the query ran.
				photoGrid.setEnabled(true);
				takePhotoButton.setEnabled(true);
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_up);
		imageSession = ImageRepository.getImageSession();
		cropSession = ImageRepository.getCropSession();
		// initLanguage must run before postBaseData, which attaches listeners to the views that
		// initLanguage looks up.
		if (cropSession != null && imageSession != null) {
			initLanguage();

			postBaseData();
		} else {
			showToast(getString(R.string.please_reopen_gf));
			onBackPressed();
			return;
		}

		folders = new ArrayList();
		folderAdapter = new FolderListAdapter(this,
				folders,cropSession);
		folderList.setAdapter(folderAdapter);

		currentImages = new ArrayList();

		// The screen width in pixels is passed to the grid adapter.
		int imageSize = AppImageUtils
				.getDisplayMetrics(PhotoPickUpActivity.this).widthPixels;
		photoAdapter = new PhotoGridAdapter(this,
				currentImages, null, imageSize, cropSession);
		photoGrid.setAdapter(photoAdapter);
		loadImages();

	}

	private void initLanguage() {
		takePhotoButton = (ImageView) findViewById(R.id.iv_take_photo);
		backHolder = (RelativeLayout) findViewById(R.id.iv_back_holder);
		titleView = (TextView) findViewById(R.id.tv_title);
		photoGrid = (GridView) findViewById(R.id.gv_photo_list);
		folderPanel = (LinearLayout) findViewById(R.id.ll_folder_panel);
		folderList = (ListView) findViewById(R.id.lv_folder_list);
		emptyView = (TextView) findViewById(R.id.tv_empty_view);

		FontIconDrawable drawable = FontIconDrawable.inflate(
				PhotoPickUpActivity.this, R.xml.camera_icon);
		drawable.setIconColor(Color.parseColor("#ffffff"));
		takePhotoButton.setImageDrawable(drawable);

		FontIconDrawable backDrawable = FontIconDrawable.inflate(
				PhotoPickUpActivity.this, R.xml.back_icon);
		backDrawable.setIconColor(Color.parseColor("#ffffff"));
		((ImageView) (findViewById(R.id.iv_back)))
				.setImageDrawable(backDrawable);
	}

	private void postBaseData() {
		findViewById(R.id.iv_take_photo_ly).setOnClickListener(this);
		backHolder.setOnClickListener(this);
		titleView.setOnClickListener(this);

		folderList.setOnItemClickListener(this);
		photoGrid.setOnItemClickListener(this);
		// Shown while the grid is empty; it gets its text once no photo is found.
		photoGrid.setEmptyView(emptyView);

		folderPanel.setOnClickListener(this);
	}

	private void startCrop(Photo photo) {
		String path = "";
		if (photo != null) {
			path = photo.getPath();
		}
		// A tap does nothing when cropping is disabled. Request code 222 is used both here and for
		// the camera start.
		if (cropSession.isCropEnabled()) {
			Intent intent = new Intent(PhotoPickUpActivity.this,
					PhotoCropActivity.class);
			intent.putExtra("action", "crop_pic");
			intent.putExtra("path", path);
			startActivityForResult(intent, 222);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		// The folder list and the photo grid both report taps here and are told apart by view id.
		if (parent.getId() == R.id.lv_folder_list) {
			showFolder(position);
		} else if (parent.getId() == R.id.gv_photo_list) {
			selectPhoto(position);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_take_photo_ly:

			Intent intent = new Intent(PhotoPickUpActivity.this,
					PhotoCropActivity.class);
			intent.putExtra("action", "take_pic");
			startActivityForResult(intent, 222);

			break;
		case R.id.iv_back_holder:
			this.onBackPressed();
			break;

		case R.id.tv_title:
			// Tapping the title toggles the folder panel; tapping the panel itself closes it.
			if (folderPanel.getVisibility() != View.VISIBLE)
				setFolderPanelVisible(View.VISIBLE);
			else
				setFolderPanelVisible(View.GONE);
			break;

		case R.id.ll_folder_panel:
			setFolderPanelVisible(View.GONE);
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// finish is called even after super.onBackPressed.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void loadImages() {

		// Both controls stay disabled until the refresh message has been handled, so nothing can
		// be picked from a list that is still empty.
		photoGrid.setEnabled(false);
		takePhotoButton.setEnabled(false);

		// The album query runs off the main thread. The lists are filled from its result on the
		// main thread, together with the adapters' notification.
		new Thread() {
			public void run() {
				super.run();
				List albums = AlbumQuery.queryAlbums(
						PhotoPickUpActivity.this, null);
				scheduleRefresh(albums);
			}

		}.start();
	}

	final void scheduleRefresh(List albums) {
		// The album list travels as the message object and is applied 100 ms later on the
		// handler's thread.
		handler.sendMessageDelayed(handler.obtainMessage(msgRefresh, albums), 100);
	}

	private void showFolder(int position) {

		setFolderPanelVisible(View.GONE);
		currentImages.clear();

		// position is a row of the folder list, so it indexes folders, the list the folder adapter
		// was built on.
		Album album = (Album) folders.get(position);
		if (album.getPhotos() != null)
			currentImages.addAll(album.getPhotos());
		photoAdapter.notifyDataSetChanged();
		titleView.setText(album.getAlbumName());
		folderAdapter.setSelectedAlbum(album);
		folderAdapter.notifyDataSetChanged();
		// An empty album gets the no-photo text, which the grid's empty view then shows.
		if(currentImages.size()==0){
			emptyView.setText(R.string.no_photo);
		}
	}

	private void selectPhoto(int position) {

		// The crop screen is started first; the toast follows for any extension other than png,
		// jpg or jpeg, compared in any letter case.
		Photo photo = (Photo) currentImages.get(position);

		startCrop(photo);

		String fileType = FilenameUtils.getExtension(photo.getPath());
		if(!StringUtils.isEmpty(fileType)&&(fileType.equalsIgnoreCase("png")||fileType.equalsIgnoreCase("jpg")||fileType.equalsIgnoreCase("jpeg"))){
		}else{
			showToast(getString(R.string.edit_letoff_photo_format));
		}

	}

	private void addImage(Photo photo) {

		// A new photo goes to the front of every list it joins.
		currentImages.add(0, photo);
		photoAdapter.notifyDataSetChanged();

		// update default folder
		List photos = ((Album) folders.get(0)).getPhotos();
		// An album without a list gets a new one that holds just this photo.
		if (photos == null) {
			photos = new ArrayList();
		}
		photos.add(0, photo);
		((Album) folders.get(0)).setPhotos(photos);

		// update current folder
		if (folderAdapter.getSelectedAlbum() != null) {
			Album album = folderAdapter.getSelectedAlbum();
			photos = album.getPhotos();
			if (photos == null) {
				photos = new ArrayList();
			}
			photos.add(0, photo);
			// A size of 1 means the list was empty before this photo, so the photo becomes the
			// album's cover.
			if (photos.size() == 1) {
				album.setCover(photo);
			}
			folderAdapter.getSelectedAlbum().setPhotos(photos);
		} else {

			String folder = new File(photo.getPath()).getParent();
			for (int i = 1; i < folders.size(); i++) {
				Album album = (Album) folders.get(i);
				String path = null;
				if (!StringUtils.isEmpty(photo.getPath()))
					path = new File(photo.getPath()).getParent();
				if (TextUtils.equals(folder, path)) {
					photos = album.getPhotos();
					if (photos == null) {
						photos = new ArrayList();
					}
					photos.add(0, photo);
					album.setPhotos(photos);
					if (photos.size() == 1) {
						album.setCover(photo);
					}
				}
			}
		}

		folderAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	private void setFolderPanelVisible(int visibility) {
		// Any value other than View.GONE shows the panel. The title bar turns translucent black
		// while the panel is open and transparent when it closes.
		if (visibility == View.GONE) {
			folderPanel.setVisibility(View.GONE);
			findViewById(R.id.titlebar).setBackgroundColor(
					getResources().getColor(android.R.color.transparent));
		} else {
			folderPanel.setVisibility(View.VISIBLE);
			findViewById(R.id.titlebar).setBackgroundColor(
					Color.parseColor("#99000000"));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1002 is the code PhotoCropActivity sets after a successful crop. The data is forwarded
		// unchanged and this screen closes; any other result leaves it open.
		switch (resultCode) {
		case 1002:
			setResult(1002, data);
			finish();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
