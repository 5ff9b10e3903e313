package com.fentedex.ezlocker.base.activity;

 class GestureDelayThread extends Thread {
final GesturePasswordActivity activity;

 
 long lastTime = System.currentTimeMillis();
	
 GestureDelayThread(GesturePasswordActivity activitya){
	 this.activity = activitya;
 }

	public void run() {
		// Uses firstTime to skip the 1500 ms pause for rapid repeats. resetPattern runs on the UI
		// thread.
		if (lastTime - activity.firstTime > 2000) {
			try {
				Thread.sleep(1500L);
			} catch (InterruptedException localInterruptedException) {
				localInterruptedException.printStackTrace();
			}
		}
		activity.firstTime = lastTime;
		activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.resetPattern();
            }
        });
	}
}
