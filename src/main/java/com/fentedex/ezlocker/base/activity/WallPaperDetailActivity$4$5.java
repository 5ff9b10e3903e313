package com.fentedex.ezlocker.base.activity;

import android.graphics.drawable.BitmapDrawable;

class WallPaperDetailActivity$4$5 implements Runnable {
	final WallPaperDetailActivity$4 task;

	WallPaperDetailActivity$4$5(WallPaperDetailActivity$4 owner) {
		task = owner;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void run() {
		task.activity.rootLayout.setBackground(new BitmapDrawable(task.activity.bitmap));
		task.activity.imageReady = true;
	}
}
