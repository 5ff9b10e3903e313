package com.fentedex.ezlocker.base.activity;

import android.view.View;

class WallPaperDetailActivity$4$4 implements Runnable {
	final WallPaperDetailActivity$4 task;

	WallPaperDetailActivity$4$4(WallPaperDetailActivity$4 owner) {
		task = owner;
	}

	@Override
	public void run() {
		// Replaces the default layout with the error notice. Tapping the notice reloads the image.
		task.activity.defaultLayout.setVisibility(View.GONE);
		task.activity.errorLayout.setVisibility(View.VISIBLE);
	}
}
