package com.fentedex.ezlocker.base.activity;

import com.fentedex.ezlocker.base.util.AppImageUtils;

import java.io.File;

class WallPaperDetailActivity$4$3 implements Runnable {
	final WallPaperDetailActivity$4 task;
	final String fileName;

	WallPaperDetailActivity$4$3(WallPaperDetailActivity$4 owner, String s) {
		task = owner;
		fileName = s;
	}

	@Override
	public void run() {
		// Writes the downloaded bitmap into the online images directory under the same file name,
		// so the next load decodes it from the cache instead of fetching it.
		AppImageUtils.saveBitmapPng(task.activity.bitmap, (new StringBuilder()).append(
				AppImageUtils.getOnlineImagesDir(task.activity)).append(File.separator).append(fileName).toString());
	}
}
