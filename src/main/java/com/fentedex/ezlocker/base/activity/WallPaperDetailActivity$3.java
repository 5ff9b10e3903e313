package com.fentedex.ezlocker.base.activity;

import android.widget.TextView;

import com.fentedex.ezlocker.R;

class WallPaperDetailActivity$3 implements Runnable {
	final WallPaperDetailActivity activity;

	WallPaperDetailActivity$3(WallPaperDetailActivity owner) {
		activity = owner;
	}

	@Override
	public void run() {
		// This is the back-off delay past 90 while the image is not ready: 310 ms, then 370, 430
		// and so on.
		int i = 250;
		// keeps updating the progress number while the loading view is visible
		do {
			// 0 is View.VISIBLE, so the loop ends once the loading view is hidden or gone.
			if (activity.loadingView.getVisibility() != 0)
				break;
			try {
				int j = Integer.valueOf(((TextView) activity.loadingView.findViewById(R.id.loading_progress_num))
						.getText().toString()).intValue();
				activity.handler.post(new WallPaperDetailActivity$3$1(this));
				// Below 90, or once the image is ready, the count ticks every 80 ms.
				if (j < 90 || activity.imageReady) {
					Thread.sleep(80L);
					continue;
				}
				i += 60;
				Thread.sleep(i);
			} catch (Exception e) {
				e.printStackTrace();
				continue;
			}
		} while (true);
	}
}
