package com.fentedex.ezlocker.base.service;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.devicecompat.DeviceUtils;
import com.fentedex.ezlocker.base.util.SettingsPrefs;
import com.fentedex.ezlocker.base.view.CustomDisableToast;
import com.fentedex.ezlocker.base.view.CustomToast;

import java.util.List;

/**
 * Accessibility service that works through a settings screen one step at a time. All run state is
 * held in static fields, so callers can start a run with setGuideMode or startGuideMode before any
 * event arrives. Mode 1 posts to accessHandler, mode 2 posts to guideHandler, and mode 0 handles
 * the first run after the service connects.
 */
public class GuideService extends AccessibilityService {
	public static final int GUIDE_MODE_LISTEN = 0; // guideStatus: notification listener
	public static final int GUIDE_MODE_AUTOSTART = 3; // guideStatus: auto start
	public static int guideMode = 0;
	public static int guideStatus = -1;
	public static int guideStep = -1;

	public static int guideResult = -1; // -1:unknow,0:failed,1:success

	static int attemptCount = 0;

	static int waitCount = 0;

	private static int runningStatus = 0;

	AccessibilityNodeInfo targetNode = null;

	AccessibilityNodeInfo listNode = null;
	private AccessibilityNodeInfo secondListNode = null;
	AccessibilityNodeInfo switchNode = null;
	private GuideMessageHandler accessHandler = null;
	private GuideStepHandler guideHandler = null;
	private boolean onAutoSettingPage = false;

	/**
	 * Only the stop action calls stopSelf; any other action delivered here is ignored.
	 */
	BroadcastReceiver stopReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent serviceIntent) {
			String action = serviceIntent.getAction();
			if ("action_stop_accessilibity".equals(action)) {
				stopSelf();
			}
		}
	};

	@Override
	protected void onServiceConnected() {
		super.onServiceConnected();
		registerStopReceiver();
		// Each handler is created once and reused when the service reconnects.
		if (accessHandler == null) {
			accessHandler = new GuideMessageHandler(this);
		}
		if (guideHandler == null) {
			guideHandler = new GuideStepHandler(this);
		}
	}

	private void registerStopReceiver() {
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction("action_init_accessilibity");
			filter.addAction("action_stop_accessilibity");
			registerReceiver(stopReceiver, filter);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		try {
			unregisterReceiver(stopReceiver);
		} catch (Exception localException1) {
			localException1.printStackTrace();
		}

		super.onDestroy();
	}

	@Override
	public void onInterrupt() {

	}

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		// Only window-state changes move a run forward. A run in any mode except 0 is ignored
		// while guideStatus is -1. Mode 0 passes even with status -1.
		if ((event.getEventType() != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED)
				|| ((guideStatus == -1) && (guideMode != 0))) {
			return;
		}
		String packageStr = event.getPackageName().toString();
		String className = event.getClassName().toString();

		// Reaching a launcher or home screen cancels any run in progress. The match is a
		// case-insensitive substring check on the package or class name.
		if (packageStr.toLowerCase().contains("launcher") || packageStr.toLowerCase().contains("home")
				|| className.toLowerCase().contains("launcher") || className.toLowerCase().contains("home")) {
			guideStatus = -1;
			guideMode = -1;
			guideStep = -1;
			return;
		}
		// Once the stored guide_finish flag is true, no step runs.
		boolean isFinishGuide = SettingsPrefs.getLocalSettings(this).getBoolean("guide_finish", false);
		if (isFinishGuide) {
			return;
		}
		String pageName = "";
		try {
			pageName = event.getClassName().toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// remember whether the app's own AutoSettingActivity is in front
		if (pageName.endsWith("AutoSettingActivity")) {
			onAutoSettingPage = true;
		} else {
			onAutoSettingPage = false;
		}

		// Each new window clears the cached nodes, because they belong to the window that was just
		// left.
		if (guideMode == 2) {

			listNode = null;
			targetNode = null;
			secondListNode = null;

			switch (guideStep) {
			case 0:
				if (guideHandler == null) {
					guideHandler = new GuideStepHandler(this);
				}
				guideHandler.sendEmptyMessage(0);

				break;
			case 1:
				// In mode 2, status 1 moves straight to step 2 without posting; any other status
				// posts message 5 after 300 ms.
				if (guideStatus == 1) {
					guideStep = 2;
				} else {
					guideHandler.sendEmptyMessageDelayed(5, 300L);
				}
				break;
			case 2:
				if (guideStatus == 1) {
					// For status 1 the result comes from the MIUI app-op check, not from a click
					// result.
					if (DeviceUtils.isMiuiAppOpAllowed(this)) {
						guideResult = 1;
					} else {
						guideResult = 0;
					}
				}
				guideHandler.sendEmptyMessageDelayed(6, 300L);
				break;
			case 3:
				String pName = "";
				try {
					pName = event.getClassName().toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Step 3 ends only when AutoSettingActivity is in front again. Otherwise message 6
				// is posted again after 300 ms.
				if (pName.endsWith("AutoSettingActivity")) {
					guideStep = -1;
					guideMode = -1;
					guideStatus = -1;
				} else {
					guideHandler.sendEmptyMessageDelayed(6, 300L);
				}
				break;
			default:
				break;
			}

		} else if (guideMode == 1) {
			listNode = null;
			targetNode = null;
			secondListNode = null;

			switch (guideStep) {
			case 0:
				if (accessHandler == null) {
					accessHandler = new GuideMessageHandler(this);
				}
				accessHandler.sendEmptyMessage(0);
				break;
			case 1:
				accessHandler.sendEmptyMessageDelayed(5, 300L);
				break;
			case 2:
				accessHandler.sendEmptyMessageDelayed(6, 300L);
				break;
			case 3:
				String pName = "";
				try {
					pName = event.getClassName().toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (pName.endsWith("AutoSettingActivity")) {
					guideStep = -1;
					guideMode = -1;
					guideStatus = -1;
				} else {
					accessHandler.sendEmptyMessageDelayed(6, 300L);
				}
				break;
			default:
				break;
			}

		} else if (guideMode == 0) {

			// Mode 0 runs only while the stored running_status is 0. On the first
			// AutoSettingActivity window it stores 1 with commit(), so later connections skip this
			// branch. Any other window gets a Back press.
			runningStatus = SettingsPrefs.getLocalSettings(this).getInt("running_status", 0);
			if (runningStatus == 0) {
				String pName = "";
				try {
					pName = event.getClassName().toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (pName.endsWith("AutoSettingActivity")) {
					runningStatus = 1;
					SettingsPrefs.getLocalSettings(this).edit().putInt("running_status", 1).commit();
					guideMode = -1;
					Intent intent = new Intent();
					intent.setAction("action_init_accessilibity");
					sendBroadcast(intent);
				} else {
					performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
				}
			}
		}
	}

	/**
	 * True only when accessibility is on and the enabled-services string contains both this
	 * class's simple name and the package name. A missing setting returns false.
	 */
	public static boolean isAccessibilityEnabled(Context mContext) {
		try {
			int accessibilityEnabled = Settings.Secure.getInt(mContext.getContentResolver(),
					android.provider.Settings.Secure.ACCESSIBILITY_ENABLED);

			if (accessibilityEnabled == 1) {
				String services = Settings.Secure.getString(mContext.getContentResolver(),
						Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
				if (services != null) {
					if ((services.contains(GuideService.class.getSimpleName()))
							&& (services.contains(mContext.getPackageName()))) {
						return true;
					}
				}
			}
		} catch (Settings.SettingNotFoundException e) {

		}
		return false;
	}

	/**
	 * Returns false when no activity handles the intent; the toast is shown only after a
	 * successful launch.
	 */
	public static boolean openAccessibilitySettings(Activity activity) {
		Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
		try {
			activity.startActivity(intent);
			CustomToast.makeText(activity, "", CustomToast.LENGTH_LONG).show();

			return true;
		} catch (ActivityNotFoundException e) {
		}
		return false;
	}

	public static boolean openAccessibilitySettingsForResult(Activity activity, int resultcode) {
		Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
		try {
			activity.startActivityForResult(intent, resultcode);
			CustomDisableToast.makeText(activity, "", 3500).show();

			return true;
		} catch (ActivityNotFoundException e) {
		}
		return false;
	}

	/**
	 * Depth-first search that keeps the first node whose class name contains "ListView". Callers
	 * must clear listNode first, because a non-null value stops the loop.
	 */
	void findListView(AccessibilityNodeInfo root) {
		String className = root.getClassName().toString();
		if (className.contains("ListView")) {
			listNode = root;
		} else
			for (int i = 0; (i < root.getChildCount()) && (listNode == null); i++)
				if (root.getChild(i) != null) {
					findListView(root.getChild(i));
				}
	}

	private void findSecondListView(AccessibilityNodeInfo root) {
		String className = root.getClassName().toString();
		if (className.contains("ListView")) {
			secondListNode = root;
		} else
			for (int i = 0; (i < root.getChildCount()) && (secondListNode == null); i++)
				if (root.getChild(i) != null) {
					findSecondListView(root.getChild(i));
				}
	}

	/**
	 * Keeps the first node whose text is exactly the app's label, as the settings lists show it.
	 * Callers must clear targetNode first.
	 */
	public void findLionLockerNode(AccessibilityNodeInfo root) {
		if (root == null)
			return;

		if ((!TextUtils.isEmpty(root.getText())) && (root.getText().toString().equals(getString(R.string.app_name)))) {
			targetNode = root;
		} else
			for (int i = 0; (i < root.getChildCount()) && (targetNode == null); i++)
				if (root.getChild(i) != null)
					findLionLockerNode(root.getChild(i));
	}

	/**
	 * The target is the last child of the first list found. No window, or no list, ends the step
	 * with result 0.
	 */
	final void locateTargetNode() {
		AccessibilityNodeInfo root = getRootInActiveWindow();

		targetNode = null;
		listNode = null;
		if (root == null) {
			guideResult = 0;
			finishStep();
			return;
		}

		findListView(root);

		if (listNode == null) {
			guideResult = 0;
			finishStep();
			return;
		}

		int childCount = listNode.getChildCount();
		targetNode = listNode.getChild(childCount - 1);

		if (guideMode == 2)
			guideHandler.sendEmptyMessage(4);
		else
			accessHandler.sendEmptyMessage(4);
	}

	/**
	 * Status -1 clears the whole run. Any other status arms mode 2 at step 0 with result 0, so a
	 * run that never succeeds reports failure.
	 */
	public static void setGuideMode(int status) {
		guideStatus = status;
		attemptCount = 0;
		waitCount = 0;

		if (status == -1) {
			guideMode = -1;
			guideStep = -1;
			guideResult = -1;
		} else {
			guideMode = 2;
			guideStep = 0;
			guideResult = 0;

		}
	}

	/**
	 * Mode 1 starts with result -1 (unknown), unlike setGuideMode.
	 */
	public static void startGuideMode(int status) {
		guideStatus = status;
		attemptCount = 0;
		waitCount = 0;
		guideResult = -1;

		guideMode = 1;
		if (guideStatus == -1)
			guideStep = -1;
		else
			guideStep = 0;
	}

	/**
	 * If AutoSettingActivity is already in front, the run ends here. Otherwise Back is pressed and
	 * step 3 waits for that page.
	 */
	final void finishStep() {
		guideStep = 3;
		attemptCount = 0;
		waitCount = 0;

		listNode = null;
		targetNode = null;
		secondListNode = null;
		switchNode = null;

		if (!onAutoSettingPage) {
			performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
		} else {
			guideStep = -1;
			guideMode = -1;
			guideStatus = -1;
		}
	}

	/**
	 * Requires targetNode set by locateTargetNode. Statuses 0, 2, 3 and 4 click the target's
	 * parent, not the node itself.
	 */
	final void performStep() {
		switch (guideStatus) {
		case 0:
			AccessibilityNodeInfo parent = targetNode.getParent();
			guideStep = 1;
			parent.performAction(AccessibilityNodeInfo.ACTION_CLICK);
			break;
		case 1:
			guideStep = 1;
			targetNode.performAction(AccessibilityNodeInfo.ACTION_CLICK);
			break;
		case 2:
			parent = targetNode.getParent();
			// On Samsung with SDK 21 or 22, the switch is toggled in place and the run finishes.
			// Elsewhere the entry is opened and the run moves to step 1.
			if ((DeviceUtils.isSamsungDevice()) && ((DeviceUtils.readBuildSdkVersion() == 21)
					|| (DeviceUtils.readBuildSdkVersion() == 22))) {
				findSwitchNode(parent);

				if (switchNode == null) {
					guideResult = 0;
				} else {
					if (switchNode.isChecked()) {
						guideResult = 1;
					} else {
						boolean isSucceed = parent.performAction(AccessibilityNodeInfo.ACTION_CLICK);
						if (isSucceed)
							guideResult = 1;
						else
							guideResult = 0;
					}
				}
				finishStep();
			} else {
				guideStep = 1;
				parent.performAction(AccessibilityNodeInfo.ACTION_CLICK);
			}
			break;
		case 3:
			parent = targetNode.getParent();
			findSwitchNode(parent);

			guideStep = 2;

			// A successful click posts nothing, and the next window event continues from step 2.
			// Failures post message 6 after 100 ms.
			if (switchNode == null) {
				boolean isSucceed = parent.performAction(AccessibilityNodeInfo.ACTION_CLICK);
				if (isSucceed)
					guideResult = 1;
				else {
					guideResult = 0;
					if (guideMode == 2)
						guideHandler.sendEmptyMessageDelayed(6, 100L);
					else {
						accessHandler.sendEmptyMessageDelayed(6, 100L);
					}
				}

			} else if (!switchNode.isChecked()) {

				// On MIUI the switch itself is clicked rather than its parent.
				if (DeviceUtils.isMiui()) {
					boolean success = switchNode.performAction(AccessibilityNodeInfo.ACTION_CLICK);
					if (success)
						guideResult = 1;
					else
						guideResult = 0;
					if (guideMode == 2) {
						guideHandler.sendEmptyMessageDelayed(6, 100L);
					} else
						accessHandler.sendEmptyMessageDelayed(6, 100L);
				} else {
					boolean isSucceed = parent.performAction(AccessibilityNodeInfo.ACTION_CLICK);
					if (isSucceed)
						guideResult = 1;
					else {
						guideResult = 0;
						if (guideMode == 2) {
							guideHandler.sendEmptyMessageDelayed(6, 100L);
						} else
							accessHandler.sendEmptyMessageDelayed(6, 100L);
					}
				}

			} else {
				guideResult = 1;
				finishStep();
			}
			break;
		case 4:
			parent = targetNode.getParent();
			findSwitchNode(parent);

			// Status 4 makes one attempt and finishes whatever the outcome.
			if (switchNode == null) {
				boolean isSucceed = parent.performAction(AccessibilityNodeInfo.ACTION_CLICK);
				if (isSucceed)
					guideResult = 1;
				else
					guideResult = 0;
				finishStep();
			} else if (!switchNode.isChecked()) {
				boolean isSucceed = parent.performAction(AccessibilityNodeInfo.ACTION_CLICK);
				if (isSucceed)
					guideResult = 1;
				else
					guideResult = 0;
				finishStep();
			} else {
				guideResult = 1;
				finishStep();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Matches CheckBox-style classes as well as Switch. Callers must clear switchNode first,
	 * because a non-null value stops the search.
	 */
	final void findSwitchNode(AccessibilityNodeInfo root) {

		if ((root.getClassName().toString().contains("Switch"))
				|| (root.getClassName().toString().contains("Check"))) {
			switchNode = root;
		} else
			for (int i = 0; (i < root.getChildCount()) && (switchNode == null); i++)
				if (root.getChild(i) != null)
					findSwitchNode(root.getChild(i));
	}

	/**
	 * Handles the page opened by performStep, and every path sets step 2.
	 */
	final void handleStep() {
		AccessibilityNodeInfo root = getRootInActiveWindow();
		List<AccessibilityNodeInfo> elements;
		switch (guideStatus) {
		case 0:
			// findAccessibilityNodeInfosByViewId needs API 18, so older devices do nothing here.
			if (Build.VERSION.SDK_INT < 18) {
				return;
			}
			// Tries the platform's positive-button id first, then the HTC and Settings ids.
			elements = root.findAccessibilityNodeInfosByViewId("android:id/button1");
			if (elements.size() == 0)
				elements = root.findAccessibilityNodeInfosByViewId("com.htc:id/button1");
			if (elements.size() == 0)
				elements = root.findAccessibilityNodeInfosByViewId("com.android.settings:id/button1");
			if (elements.size() > 0) {
				guideStep = 2;
				boolean isSucceed = elements.get(0).performAction(AccessibilityNodeInfo.ACTION_CLICK);
				if (isSucceed)
					guideResult = 1;
				else
					guideResult = 0;
			} else {
				guideResult = 0;
				guideStep = 2;
				performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
				return;
			}
			break;
		case 1:

			findSecondListView(root);
			if (secondListNode == null) {
				guideResult = 0;
				guideStep = 2;
				performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
				return;
			}

			// Clicks the first row of the first list on the page.
			if (secondListNode.getChildCount() > 0) {
				guideStep = 2;
				boolean isSucceed = secondListNode.getChild(0)
						.performAction(AccessibilityNodeInfo.ACTION_CLICK);
				if (isSucceed)
					guideResult = 1;
				else {
					guideResult = 0;
					guideStep = 2;
					performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
				}
			} else {
				guideResult = 0;
				guideStep = 2;
				performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
				return;
			}
			break;
		case 2:
			if (Build.VERSION.SDK_INT < 18) {
				return;
			}
			// On API 23 and later, the first switch is toggled through its parent and Back is
			// pressed.
			if (Build.VERSION.SDK_INT >= 23) {

				switchNode = null;
				findSwitchNode(root);

				if (switchNode != null) {
					if (switchNode.isChecked()) {
						guideResult = 1;
					} else {
						boolean isSucceed = switchNode.getParent()
								.performAction(AccessibilityNodeInfo.ACTION_CLICK);

						if (isSucceed)
							guideResult = 1;
						else
							guideResult = 0;
					}
				} else {
					guideResult = 0;
				}
				guideStep = 2;
				performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
				return;
			} else {
				if (Build.VERSION.SDK_INT < 18) {
					return;
				}
				elements = root.findAccessibilityNodeInfosByViewId("android:id/button1");
				if (elements.size() == 0)
					elements = root.findAccessibilityNodeInfosByViewId("com.htc:id/button1");
				if (elements.size() == 0)
					elements = root.findAccessibilityNodeInfosByViewId("com.android.settings:id/button1");
				if (elements.size() > 0) {
					guideStep = 2;
					boolean isSucceed = elements.get(0).performAction(AccessibilityNodeInfo.ACTION_CLICK);
					if (isSucceed)
						guideResult = 1;
					else
						guideResult = 0;
				} else {
					guideResult = 0;
					guideStep = 2;
					performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
					return;
				}
			}
			break;

		default:
			break;
		}
	}
}
