/*
 * Runnable for a background thread: it posts a centering step to the activity's handler and waits
 * on a latch until that step has run, then schedules the default crop area, so the area is built
 * after the image is centered.
 */
package imagecrop.widget.crop;

import java.util.concurrent.CountDownLatch;

class DefaultAreaScheduler implements Runnable {
    final BaseCropActivity activity;

    DefaultAreaScheduler(BaseCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final CountDownLatch latch = new CountDownLatch(1);
        activity.handler.post(new Runnable() {
		@Override
		public void run() {
			if (((BaseCropActivity)activity).cropView.getScale() == 1.0f)
				((BaseCropActivity)activity).cropView.centerImage();
			latch.countDown();
		}
	});
        // An interrupted wait is rethrown as an unchecked exception.
        try { latch.await(); } catch(InterruptedException exception) { throw new RuntimeException(exception); }
        new CropAreaController(activity).scheduleDefaultArea();
    }
}
