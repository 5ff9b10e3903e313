package com.fentedex.ezlocker.base.activity;

import android.graphics.BitmapFactory;

import com.fentedex.ezlocker.base.util.ApiClient;
import com.fentedex.ezlocker.base.util.AppImageUtils;

import java.io.File;
import java.io.IOException;

class WallPaperDetailActivity$4 implements Runnable {
	final WallPaperDetailActivity activity;
	final String path;

	WallPaperDetailActivity$4(WallPaperDetailActivity owner, String s) {
		activity = owner;
		path = s;
	}

	@Override
	public void run() {
		// The cache key is the last path segment; with no "/", the whole path is used.
		String s = path.substring(path.lastIndexOf("/") + 1, path.length());
		try {
			// The local cache is tried first, and decodeFile gives null when the file is missing.
			activity.bitmap = BitmapFactory.decodeFile((new StringBuilder()).append(
					AppImageUtils.getOnlineImagesDir(activity)).append(File.separator).append(s).toString());
			if (activity.bitmap != null) {
				activity.handler.post(new WallPaperDetailActivity$4$1(this));
			} else {
				// The image is fetched only on a cache miss. A null result leaves imageReady
				// false, so the progress holds at 99.
				activity.bitmap = ApiClient.fetchBitmap(path, null);
				if (activity.bitmap != null) {
					activity.handler.post(new WallPaperDetailActivity$4$2(this));
					(new Thread(new WallPaperDetailActivity$4$3(this, s))).start();
				}
			}
		} catch (IOException e) {
			// On a network error the error notice is shown, then the cache is tried again in case
			// the file exists.
			activity.handler.post(new WallPaperDetailActivity$4$4(this));
			e.printStackTrace();
			activity.bitmap = BitmapFactory.decodeFile((new StringBuilder()).append(
					AppImageUtils.getOnlineImagesDir(activity)).append(File.separator).append(s).toString());
			if (activity.bitmap != null)
				activity.handler.post(new WallPaperDetailActivity$4$5(this));
		}
	}
}
