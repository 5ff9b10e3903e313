package com.fentedex.ezlocker.base.activity;

import android.graphics.drawable.BitmapDrawable;

class WallPaperDetailActivity$4$1 implements Runnable {
	final WallPaperDetailActivity$4 task;

	WallPaperDetailActivity$4$1(WallPaperDetailActivity$4 owner) {
		task = owner;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void run() {
		// Runs on the handler's thread and shows the bitmap decoded from the cache. imageReady
		// lets the progress reach 100.
		task.activity.rootLayout.setBackground(new BitmapDrawable(task.activity.bitmap));
		task.activity.imageReady = true;
	}
}
