/*
 * Wraps a Runnable so that it runs at most once, and lets other threads block in await on this
 * object's monitor until runOnce has run it and called notifyAll.
 */
package com.fentedex.ezlocker.devicecompat;

final class BlockingTask {

	private boolean done;
	private Runnable runnable;

	BlockingTask(Runnable runnable) {
		done = false;
		this.runnable = runnable;
	}

	/**
	 * Runs the task if it's not been run before, otherwise no-op.
	 */
	public void runOnce() {
		if (!done) {
			synchronized (this) {
				if (!done) {
					runnable.run();
					done = true;
					try {
						notifyAll();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	/**
	 * 阻塞至run()被执行完毕
	 */
	public void await() {
		if (!done) {
			synchronized (this) {
				if (!done) {
					try {
						// An interrupt prints the stack trace and returns at once, even though the
						// task may not have run yet.
						wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
