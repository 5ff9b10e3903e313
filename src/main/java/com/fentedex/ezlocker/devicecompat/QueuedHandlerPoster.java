package com.fentedex.ezlocker.devicecompat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Queue;

/**
 * Runs queued Runnables and BlockingTasks on its Looper in time-boxed batches. Enqueuing works
 * from any thread. Each draining flag is set under its queue's lock, so at most one drain message
 * per queue is pending.
 */
final class QueuedHandlerPoster extends Handler {

	private final Queue runnables;

	private final Queue tasks;

	// Whether we're currently looping over either runnables or tasks
	private boolean draining;
	private boolean drainingTasks;

	// Time budget of one drain pass, in milliseconds
	private final int budgetMillis;
	private String tag = "UiKitHandlerPoster";

	QueuedHandlerPoster(Looper looper, int budgetMillis) {
		super(looper);
		this.budgetMillis = budgetMillis;
		runnables = new LinkedList();
		tasks = new LinkedList();
	}

	void enqueueRunnable(Runnable runnable) {
		synchronized (runnables) {
			runnables.offer(runnable);
			if (!draining) {
				draining = true;
				if (!sendMessage(obtainMessage(1))) {
					Log.e(tag, "Could not send handler message");
				}
			}
		}
	}

	void enqueueTask(BlockingTask task) {
		synchronized (tasks) {
			tasks.offer(task);
			if (!drainingTasks) {
				drainingTasks = true;
				if (!sendMessage(obtainMessage(2))) {
					Log.e(tag, "Could not send handler message");
				}
			}
		}
	}

	/**
	 * Message.what == 1 drains the queued runnables, Message.what == 2 drains
	 * the queued {@link BlockingTask BlockingTasks}. A pass stops when its queue
	 * is empty or the budget is used up; in the latter case another message is
	 * sent to continue.
	 */
	@Override
	public void handleMessage(Message message) {
		if (message.what == 1) {
			try {
				long startedAt = SystemClock.uptimeMillis();
				do {
					Runnable grabbedRunnable = pollRunnable();
					if (grabbedRunnable == null) {
						// The locked re-poll closes a race. An item offered after the unlocked
						// poll saw the queue empty would be stranded, because its enqueuer saw
						// draining true and posted nothing.
						synchronized (runnables) {
							// Check again, it could be currently empty.
							grabbedRunnable = pollRunnable();
							if (grabbedRunnable == null) {
								draining = false;
								return;
							}
						}
					}
					// The budget is checked after running, so each pass runs at least one item.
					// With a 16 ms budget and 10 ms items, two run per pass.
					grabbedRunnable.run();
				} while (SystemClock.uptimeMillis() - startedAt < budgetMillis);

				// Budget spent with items possibly left: repost so other messages on the Looper
				// get a turn.
				if (!sendMessage(obtainMessage(1))) {
					Log.e(tag, "Could not send handler message");
				}
				draining = true;
			} catch (Throwable e) {
				// A throwing item clears the flag; the remaining items wait until the next enqueue
				// posts again.
				draining = false;
				throw e;
			}

		} else if (message.what == 2) {
			try {
				long startedAtTasks = SystemClock.uptimeMillis();
				do {
					BlockingTask grabbedTask = pollTask();
					if (grabbedTask == null) {
						synchronized (tasks) {
							// Check again, it could be currently empty.
							grabbedTask = pollTask();
							if (grabbedTask == null) {
								drainingTasks = false;
								return;
							}
						}
					}

					// runOnce wakes threads blocked in await() on this task.
					grabbedTask.runOnce();
				} while (SystemClock.uptimeMillis() - startedAtTasks < budgetMillis);

				if (!sendMessage(obtainMessage(2))) {
					Log.e(tag, "Could not send handler message");
				}
				drainingTasks = true;
			} catch (Throwable e) {
				drainingTasks = false;
				throw e;
			}
		} else {
			super.handleMessage(message);
		}
	}

	private Runnable pollRunnable() {
		synchronized (runnables) {
			Runnable runnable;
			try {
				runnable = (Runnable) runnables.poll();
			} catch (NoSuchElementException e) {
				e.printStackTrace();
				runnable = null;
			}
			return runnable;
		}
	}

	private BlockingTask pollTask() {
		synchronized (tasks) {
			BlockingTask task;
			try {
				task = (BlockingTask) tasks.poll();
			} catch (NoSuchElementException e) {
				e.printStackTrace();
				task = null;
			}
			return task;
		}
	}
}
