package com.fentedex.ezlocker.base.activity;

import android.view.View;

import com.fentedex.ezlocker.R;

class WallPaperDetailActivity$2 implements Runnable {
	final WallPaperDetailActivity activity;

	WallPaperDetailActivity$2(WallPaperDetailActivity owner) {
		activity = owner;
	}

	@Override
	public void run() {
		// Hides the inner progress layout but keeps the outer overlay visible while the wallpaper
		// is applied.
		activity.loadingView.findViewById(R.id.loading_layout).setVisibility(View.GONE);
		activity.loadingView.setVisibility(View.VISIBLE);
	}
}
