package com.fentedex.ezlocker.base.activity;

import android.view.View;
import android.widget.TextView;

import com.fentedex.ezlocker.R;

class WallPaperDetailActivity$3$1 implements Runnable {
	final WallPaperDetailActivity$3 task;

	WallPaperDetailActivity$3$1(WallPaperDetailActivity$3 owner) {
		task = owner;
	}

	@Override
	public void run() {
		TextView text = (TextView) task.activity.loadingView.findViewById(R.id.loading_progress_num);
		// Text that is not a number throws NumberFormatException.
		int i = Integer.valueOf(text.getText().toString()).intValue();
		if (i < 99 || !task.activity.imageReady) {
			// advances slowly near the end until the image is ready, never past 99
			StringBuilder builder = (new StringBuilder()).append("");
			int j;
			int k;
			// The count steps by 3 below 90 or once the image is ready, and by 1 otherwise, capped
			// at 99. For example, 96 not ready becomes 97, and 98 ready becomes 99.
			if (task.activity.imageReady || i < 90)
				j = i + 3;
			else
				j = i + 1;
			if (j >= 100)
				k = 99;
			else
				k = j;
			text.setText(builder.append(k).toString());
		} else {
			((TextView) task.activity.loadingView.findViewById(R.id.loading_progress_num)).setText("100");
			task.activity.loadingView.setVisibility(View.GONE);
			task.activity.setWallpaperButton.setEnabled(true);
		}
	}
}
