/*
 * Crops one image, either chosen by path or taken with the camera, and saves the result as a
 * background picture. onCreate reads the crop and image sessions from ImageRepository and closes
 * the screen when either is missing. It then prepares the output folder and the crop view, and
 * starts the camera or a crop of the path passed in the intent. The crop callbacks post messages
 * to a handler, which on success sets result code 1002 with the saved path and finishes. The crop
 * button saves the cropped image into the local background folder.
 */
package imagecrop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.finalteam.toolsfinal.io.FileUtils;

import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.util.AppImageUtils;
import com.fentedex.ezlocker.fontutil.FontIconDrawable;

import imagecrop.model.Photo;
import imagecrop.scan.CropViewRecycler;
import imagecrop.widget.crop.BaseCropActivity;
import imagecrop.widget.crop.CropImageView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class PhotoCropActivity extends BaseCropActivity implements
		View.OnClickListener {

	private CropImageView cropImageView;
	private RelativeLayout backHolder;
	private ImageView cropButton;
	private CropSession cropSession;
	private ImageSession imageSession;
	private HashMap selectMap;
	private File cacheDir;
	private ImageView backButton;
	private String actionName = "";
	/**
	 * onImageChosen acts only while this is 0, so every choice after the first is ignored.
	 */
	private int clickCount = 0;
	String imagePath;
	boolean cropped;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_photo_crop);

		backButton = (ImageView) findViewById(R.id.photo_crop_back);
		FontIconDrawable drawable = FontIconDrawable.inflate(
				PhotoCropActivity.this, R.xml.back_icon);
		backButton.setImageDrawable(drawable);

		imageSession = ImageRepository.getImageSession();
		cropSession = ImageRepository.getCropSession();

		// Both sessions are needed later for the crop size and output folder, so the screen closes
		// when either is missing.
		if (cropSession == null || imageSession == null) {
			onBackPressed();
			return;
		}

		selectMap = (HashMap) getIntent().getSerializableExtra("select_map");

		// An empty map replaces a missing extra, so onImageChosen can always clear and fill it.
		if (selectMap == null) {
			selectMap = new HashMap();
		}
		cacheDir = ImageRepository.getCropSession().getOutputDir();

		bindViews();
		bindListeners();

		// no media
		try {
			// A .nomedia file tells Android's media scanner to skip this folder, so cached crops
			// stay out of galleries.
			File noMedia = new File(cacheDir, ".nomedia");
			if (!noMedia.exists()) {
				FileUtils.forceMkdirParent(noMedia);
				noMedia.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		setCropSize(cropSession.getCropWidth(), cropSession.getCropHeight());
		setupCropView(cropImageView, cropSession.getCropOptions(),
				cropSession.getCropWidth(), cropSession.getCropHeight());

		Intent intent = getIntent();
		if (intent != null) {
			actionName = intent.getStringExtra("action");

			// "take_pic" opens the camera and "crop_pic" crops the file named in the path extra.
			// An empty or missing path, or any other action, starts nothing here.
			if ("take_pic".equals(actionName)) {
				takePicture();
			} else if ("crop_pic".equals(actionName)) {
				String path = intent.getStringExtra("path");
				if (path != null && !"".equals(path)) {
					File file = new File(path);
					Uri imageUri = Uri.fromFile(file);
					startCrop(imageUri);
				}
			}

		}

	}

	private void bindViews() {
		cropImageView = (CropImageView) findViewById(R.id.iv_crop_photo);
		backHolder = (RelativeLayout) findViewById(R.id.iv_back_holder);
		cropButton = (ImageView) findViewById(R.id.fab_crop);

		FontIconDrawable camera = FontIconDrawable.inflate(
				PhotoCropActivity.this, R.xml.camera_icon);
		camera.setIconColor(getResources().getColor(android.R.color.white));
	}

	private void bindListeners() {
		backHolder.setOnClickListener(this);
		cropButton.setOnClickListener(this);

		findViewById(R.id.detail_ly).setOnClickListener(this);
	}

	/**
	 * crop image
	 */
	private void cropImage(Photo photo) {
		String path = "";
		if (photo != null) {
			path = photo.getPath();
		}
		// Nothing is cropped when the session has cropping disabled; a null photo leaves the path
		// empty.
		if (cropSession.isCropEnabled()) {
			File file = new File(path);
			Uri imageUri = Uri.fromFile(file);
			startCrop(imageUri);
		}
	}

	@Override
	protected void onImageChosen(Photo photo) {
		// only the first chosen image is handled
		if (clickCount <= 0) {
			clickCount++;
			selectMap.clear();
			selectMap.put(photo.getPath(), photo);
			cropImage(photo);
			imagePath = photo.getPath();
		}
	}

	private final int msgCropDone = 1;
	private final int msgCropFail = 2;
	private final int msgFinish = 3;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A finished crop is passed on as a second message, so finishing happens on a later
			// pass through the handler's queue.
			if (msg.what == msgCropDone) {
				String path = (String) msg.obj;
				Message message = handler.obtainMessage();
				message.what = msgFinish;
				message.obj = path;
				handler.sendMessage(message);
			} else if (msg.what == msgCropFail) {
				showToast(getString(R.string.crop_fail));
			} else if (msg.what == msgFinish) {
				Photo photo = new Photo();
				imagePath = (String) msg.obj;
				photo.setPath(imagePath);
				cropped = true;

				// Both extras are always present: an empty path and false by default, replaced
				// with the saved path and true when the path is non-empty. PhotoPickUpActivity
				// forwards code 1002 to its own caller.
				Intent intent = new Intent();
				intent.putExtra("imagepath", "");
				intent.putExtra("updatelist", false);
				if (cropped && imagePath != null
						&& !"".equals(imagePath)) {
					intent.putExtra("imagepath", imagePath);
					intent.putExtra("updatelist", true);
				}
				setResult(1002, intent);
				finish();
			}
		}
	};

	@Override
	public void onCropFinished(File cachedFile) {
		// Posting through the handler runs the result handling on the thread the handler was
		// created on, the activity's main thread.
		Message msg = handler.obtainMessage();
		msg.what = msgCropDone;
		msg.obj = cachedFile.getAbsolutePath();
		handler.sendMessage(msg);
	}

	@Override
	public void onCropFailed(Throwable e) {
		handler.sendEmptyMessage(msgCropFail);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fab_crop:
			System.gc();
			try {
				int fileCount = new File(AppImageUtils.getLocalBgDir(this))
						.listFiles().length;
				// Naming the file "pick-" plus the current time in milliseconds gives each save a
				// new file in the background folder.
				File appLockerBackgroundFile = new File(
						AppImageUtils.getLocalBgDir(this), "/" + "pick-"
								+ System.currentTimeMillis() + ".jpg");
				saveCroppedImage(appLockerBackgroundFile, false);

				// The holder is hidden only after saveCroppedImage returns; if saving throws, this
				// line is skipped and the button stays visible.
				findViewById(R.id.fab_crop_ly).setVisibility(View.GONE);

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.iv_back_holder:
			this.onBackPressed();
			break;
		}
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// The crop view is recycled only after the base class has handled onDestroy.
		CropViewRecycler.recycle(cropImageView);
	}

	@Override
	protected void onResume() {

		super.onResume();
	}
}
