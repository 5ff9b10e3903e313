/*
 * After a wrong pattern, this thread pauses, then on the UI thread restores the input prompt and
 * clears the gesture grid, keeping firstPattern.
 */
package com.fentedex.ezlocker.base.activity;

import com.fentedex.ezlocker.R;

class GestureWrongThread extends Thread {
final GesturePasswordActivity activity;

long lastTime = System.currentTimeMillis();

GestureWrongThread(GesturePasswordActivity activitya){
	this.activity = activitya;
}

	public void run() {
		// The 1500 ms sleep happens only when the previous wrong entry was more than 2000 ms
		// before this thread was created.
		if (lastTime - activity.lastWrongTime > 2000) {
			try {
				Thread.sleep(1500L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		activity.lastWrongTime = lastTime;
		activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.tipsText.setText(activity.getResources().getString(R.string.prompt_input_password_name));
                // firstPattern is left as it is here.
                activity.gestureLockGroup.reset();
            }
        });
	}
}
