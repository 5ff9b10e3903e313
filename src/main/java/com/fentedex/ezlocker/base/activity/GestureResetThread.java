/*
 * After a pattern mismatch, this thread pauses, then on the UI thread restores the input prompt,
 * clears the gesture grid and empties firstPattern so entry starts over.
 */
package com.fentedex.ezlocker.base.activity;

import com.fentedex.ezlocker.R;

class GestureResetThread extends Thread {
final GesturePasswordActivity activity;

long lastTime = System.currentTimeMillis();

GestureResetThread(GesturePasswordActivity activitya){
	this.activity = activitya;
}

	public void run() {
		// lastTime is taken at construction, so a mismatch within 2000 ms of the previous one
		// skips the 1500 ms pause.
		if (lastTime - activity.lastMismatchTime > 2000) {
			try {
				Thread.sleep(1500L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		activity.lastMismatchTime = lastTime;
		activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.tipsText.setText(activity.getResources().getString(R.string.prompt_input_password_name));
                activity.gestureLockGroup.reset();
                activity.firstPattern = "";
            }
        });
	}
}
