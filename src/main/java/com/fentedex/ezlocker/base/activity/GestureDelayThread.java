package com.fentedex.ezlocker.base.activity;

 class GestureDelayThread extends Thread {
final GesturePasswordActivity activity;

 
 long lastTime = System.currentTimeMillis();
	
 GestureDelayThread(GesturePasswordActivity activitya){
	 this.activity = activitya;
 }

	public void run() {
		// Uses lastShortPatternTime to skip the 1500 ms pause for rapid repeats. resetPattern runs on the UI
		// thread.
		if (lastTime - activity.lastShortPatternTime > 2000) {
			try {
				Thread.sleep(1500L);
			} catch (InterruptedException localInterruptedException) {
				localInterruptedException.printStackTrace();
			}
		}
		activity.lastShortPatternTime = lastTime;
		activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.resetPattern();
            }
        });
	}
}
