/*
 * Shows a full-screen, non-focusable overlay window that lists setting steps and walks through
 * them one at a time. Each step row starts with a spinner that later turns into a success mark or
 * a prompt. show inflates the layout, reveals one row per entry in stepTypes and starts two
 * spinning wheels. launchCurrentStep tells GuideService which step is active and opens the
 * matching system settings screen. checkStepResult reads GuideService.guideResult into
 * stepResults, updates the row and moves stepIndex on. Once stepIndex passes the last step,
 * launchCurrentStep or finishGuide removes the window after 1.5 seconds.
 */
package com.fentedex.ezlocker.base.manager;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.activity.AutoSettingActivity;
import com.fentedex.ezlocker.base.service.GuideService;
import com.fentedex.ezlocker.devicecompat.DeviceUtils;
import com.fentedex.ezlocker.fontutil.FontIconDrawable;

public class GuideOverlay {
	// overlay that walks the user through the requested setting steps
	private WindowManager windowManager = null;
	private View rootView = null;
	/**
	 * Type of the step last launched; it stays -1 until launchCurrentStep opens a step.
	 */
	private int currentType = -1;
	/**
	 * stepTypes and stepResults are both indexed by stepIndex, so they must have the same length;
	 * entries of stepTypes are codes 0 to 4, and any other value is ignored everywhere.
	 */
	private int[] stepTypes = null;
	private boolean[] stepResults = null;
	/**
	 * Index of the step to launch next; checkStepResult increments it and finishGuide jumps it to
	 * the end.
	 */
	private int stepIndex = 0;

	private RelativeLayout bigWheel;
	private LinearLayout settingLayout;

	private LinearLayout goLayout;
	private TextView repairTitle;
	private ImageView completeAngle;
	private TextView repairStatusText;
	private TextView repairText;
	private TextView autoStartTitle;
	private View autoStartItem;
	private ImageView appImage;
	ImageView smallWheel;

	private AutoSettingActivity activity = null;

	/**
	 * Both arrays are kept by reference, so results written by checkStepResult are visible in the
	 * caller's array.
	 */
	public GuideOverlay(AutoSettingActivity context, int[] stepTypes, boolean[] stepResults) {
		this.activity = context;
		this.stepTypes = stepTypes;
		this.stepResults = stepResults;
		this.stepIndex = 0;
	}

	public void show() {
		// isShowing and dismiss treat a non-null windowManager as meaning the view is attached; it
		// is set here just before addView and cleared by dismiss after removal.
		windowManager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		rootView = activity.getLayoutInflater().inflate(R.layout.auto_setting_main, null);
		initViews();
		setupViews();
		LayoutParams p = null;
		// FLAG_TRANSLUCENT_STATUS exists only from KitKat, so older releases get the same flags
		// without it. FLAG_NOT_FOCUSABLE lets key input reach the window beneath, and
		// FLAG_KEEP_SCREEN_ON holds the screen on while the overlay is attached.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, LayoutParams.TYPE_TOAST,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
							| WindowManager.LayoutParams.FLAG_FULLSCREEN
							| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
							| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		else
			p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, LayoutParams.TYPE_TOAST,
					LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | LayoutParams.FLAG_FULLSCREEN | LayoutParams.FLAG_KEEP_SCREEN_ON
							| LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		windowManager.addView(rootView, p);

	}

	private void initViews() {
	}

	private void setupViews() {
		appImage = (ImageView) rootView.findViewById(R.id.auto_app_img);
		appImage.setImageDrawable(FontIconDrawable.inflate(activity, R.xml.app_logo_icon));
		// prepareSteps looks rows up in rootView, so show must inflate the layout before
		// setupViews runs.
		prepareSteps();
		autoStartItem = rootView.findViewById(R.id.auto_start_item);
		repairText = (TextView) rootView.findViewById(R.id.auto_repair_text);
		repairText.setVisibility(View.INVISIBLE);
		autoStartTitle = (TextView) autoStartItem.findViewById(R.id.auto_setting_title);
		autoStartTitle.setText(R.string.auto_repair_open_boot);

		bigWheel = (RelativeLayout) rootView.findViewById(R.id.auto_big_wheel);
		smallWheel = (ImageView) rootView.findViewById(R.id.auto_small_wheel);

		settingLayout = (LinearLayout) rootView.findViewById(R.id.auto_setting_linearlayout);
		repairStatusText = (TextView) rootView.findViewById(R.id.auto_is_repair_tv);
		completeAngle = (ImageView) rootView.findViewById(R.id.auto_complete_angle);
		repairTitle = (TextView)rootView.findViewById(R.id.auto_repair_title);
		repairTitle.setVisibility(View.VISIBLE);
		repairTitle.setText(R.string.auto_repair_waring_alert);
		
		goLayout = (LinearLayout) rootView.findViewById(R.id.auto_go);
		settingLayout = (LinearLayout) rootView.findViewById(R.id.auto_setting_linearlayout);
		repairStatusText = (TextView) rootView.findViewById(R.id.auto_is_repair_tv);
		completeAngle = (ImageView) rootView.findViewById(R.id.auto_complete_angle);
		goLayout = (LinearLayout) rootView.findViewById(R.id.auto_go);
		// Both wheels spin without end once started. The small wheel starts 50 ms later, which at
		// 5000 ms per turn puts it 50/5000 × 360 = 3.6 degrees behind the big one. The Handler
		// binds to the calling thread's looper, so this must run on a thread that has one,
		// normally the UI thread.
		startRotation(bigWheel);

		Handler handler = new Handler();

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				startRotation(smallWheel);
			}
		}, 50);

	}

	private void prepareSteps() {
		// The container row is revealed only when there is at least one step; an empty array
		// leaves it as inflated and reveals no rows.
		if (stepTypes.length > 0) {
			rootView.findViewById(R.id.lin_trans_item).setVisibility(View.VISIBLE);
		}
		// Each known code reveals its own row, starts it in the waiting state (spinner visible,
		// success view and prompt invisible), and fills its title and first description line. A
		// repeated code just reveals the same row again.
		for (int type : stepTypes) {
			switch (Integer.valueOf(type)) {
			case 0: // notification access
				View itemLayout = rootView.findViewById(R.id.notification_layout);
				itemLayout.setVisibility(View.VISIBLE);

				itemLayout.findViewById(R.id.laoding_progress).setVisibility(View.VISIBLE);
				itemLayout.findViewById(R.id.success_view).setVisibility(View.INVISIBLE);
				itemLayout.findViewById(R.id.auto_setting_propmt_tv).setVisibility(View.INVISIBLE);

				TextView title = (TextView) itemLayout.findViewById(R.id.notification_item).findViewById(R.id.auto_setting_title);
				title.setText(R.string.notification_desc_title);
				TextView desc1 = (TextView) itemLayout.findViewById(R.id.notification_item).findViewById(R.id.auto_setting_desc1);
				desc1.setText(R.string.notification_desc);

				break;
			case 1: // popup window
				View itemLayout2 = rootView.findViewById(R.id.popup_window_layout);
				itemLayout2.setVisibility(View.VISIBLE);
				itemLayout2.findViewById(R.id.laoding_progress).setVisibility(View.VISIBLE);
				itemLayout2.findViewById(R.id.success_view).setVisibility(View.INVISIBLE);
				itemLayout2.findViewById(R.id.auto_setting_propmt_tv).setVisibility(View.INVISIBLE);

				TextView title2 = (TextView) itemLayout2.findViewById(R.id.popup_window_item).findViewById(R.id.auto_setting_title);
				title2.setText(R.string.popup_window_desc_title);
				TextView desc12 = (TextView) itemLayout2.findViewById(R.id.popup_window_item).findViewById(R.id.auto_setting_desc1);
				desc12.setText(R.string.popup_window_desc);
				break;
			case 2: // usage access
				View itemLayout3 = rootView.findViewById(R.id.app_usage_layout);
				itemLayout3.setVisibility(View.VISIBLE);
				itemLayout3.findViewById(R.id.laoding_progress).setVisibility(View.VISIBLE);
				itemLayout3.findViewById(R.id.success_view).setVisibility(View.INVISIBLE);
				itemLayout3.findViewById(R.id.auto_setting_propmt_tv).setVisibility(View.INVISIBLE);

				TextView title3 = (TextView) itemLayout3.findViewById(R.id.app_usage_item).findViewById(R.id.auto_setting_title);
				title3.setText(R.string.app_usage_desc_title);
				TextView desc13 = (TextView) itemLayout3.findViewById(R.id.app_usage_item).findViewById(R.id.auto_setting_desc1);
				desc13.setText(R.string.app_usage_desc);
				break;
			case 3: // auto start
				View itemLayout4 = rootView.findViewById(R.id.auto_start_layout);
				itemLayout4.setVisibility(View.VISIBLE);
				itemLayout4.findViewById(R.id.laoding_progress).setVisibility(View.VISIBLE);
				itemLayout4.findViewById(R.id.success_view).setVisibility(View.INVISIBLE);
				itemLayout4.findViewById(R.id.auto_setting_propmt_tv).setVisibility(View.INVISIBLE);

				TextView title4 = (TextView) itemLayout4.findViewById(R.id.auto_start_item).findViewById(R.id.auto_setting_title);
				title4.setText(R.string.autostart_desc_title);
				TextView desc14 = (TextView) itemLayout4.findViewById(R.id.auto_start_item).findViewById(R.id.auto_setting_desc1);
				desc14.setText(R.string.autostart_desc);
				break;
			case 4: // background protection
				View itemLayout5 = rootView.findViewById(R.id.protect_background_layout);
				itemLayout5.setVisibility(View.VISIBLE);
				itemLayout5.findViewById(R.id.laoding_progress).setVisibility(View.VISIBLE);
				itemLayout5.findViewById(R.id.success_view).setVisibility(View.INVISIBLE);
				itemLayout5.findViewById(R.id.auto_setting_propmt_tv).setVisibility(View.INVISIBLE);

				TextView title5 = (TextView) itemLayout5.findViewById(R.id.protect_background_item).findViewById(R.id.auto_setting_title);
				title5.setText(R.string.protect_background_desc_title);
				TextView desc15 = (TextView) itemLayout5.findViewById(R.id.protect_background_item).findViewById(R.id.auto_setting_desc1);
				desc15.setText(R.string.protect_background_desc);
				break;
			default:
				break;
			}
		}
	}

	public void updateStepStatus() {
		// Reads the result for the step at stepIndex, so it must run before stepIndex is
		// incremented. The spinner is removed with GONE and replaced by the success view when the
		// result is true, and by the prompt text otherwise.
		if (stepIndex < stepTypes.length) {
			switch (stepTypes[stepIndex]) {
			case 0:
				rootView.findViewById(R.id.notification_layout).findViewById(R.id.laoding_progress).setVisibility(View.GONE);
				if (stepResults[stepIndex] == true) {
					rootView.findViewById(R.id.notification_layout).findViewById(R.id.success_view).setVisibility(View.VISIBLE);
				} else {
					rootView.findViewById(R.id.notification_layout).findViewById(R.id.auto_setting_propmt_tv).setVisibility(View.VISIBLE);
				}
				break;
			case 1:
				rootView.findViewById(R.id.popup_window_layout).findViewById(R.id.laoding_progress).setVisibility(View.GONE);
				if (stepResults[stepIndex] == true) {
					rootView.findViewById(R.id.popup_window_layout).findViewById(R.id.success_view).setVisibility(View.VISIBLE);
				} else {
					rootView.findViewById(R.id.popup_window_layout).findViewById(R.id.auto_setting_propmt_tv).setVisibility(View.VISIBLE);
				}
				break;
			case 2:
				rootView.findViewById(R.id.app_usage_layout).findViewById(R.id.laoding_progress).setVisibility(View.GONE);
				if (stepResults[stepIndex] == true) {
					rootView.findViewById(R.id.app_usage_layout).findViewById(R.id.success_view).setVisibility(View.VISIBLE);
				} else {
					rootView.findViewById(R.id.app_usage_layout).findViewById(R.id.auto_setting_propmt_tv).setVisibility(View.VISIBLE);
				}
				break;
			case 3:
				rootView.findViewById(R.id.auto_start_layout).findViewById(R.id.laoding_progress).setVisibility(View.GONE);
				if (stepResults[stepIndex] == true) {
					rootView.findViewById(R.id.auto_start_layout).findViewById(R.id.success_view).setVisibility(View.VISIBLE);
				} else {
					rootView.findViewById(R.id.auto_start_layout).findViewById(R.id.auto_setting_propmt_tv).setVisibility(View.VISIBLE);
				}
				break;
			case 4:
				rootView.findViewById(R.id.protect_background_layout).findViewById(R.id.laoding_progress).setVisibility(View.GONE);
				if (stepResults[stepIndex] == true) {
					rootView.findViewById(R.id.protect_background_layout).findViewById(R.id.success_view).setVisibility(View.VISIBLE);
				} else {
					rootView.findViewById(R.id.protect_background_layout).findViewById(R.id.auto_setting_propmt_tv).setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Opens the step at stepIndex; once every step has been checked, it ends the guide instead.
	 */
	public void proceed() {
		launchCurrentStep();
	}

	public void finishGuide() {
		// Moving stepIndex to the end makes later checkStepResult calls skip their per-step work
		// and sends a later launchCurrentStep to its closing branch. GuideService is switched to
		// mode -1, and the window stays up 1.5 seconds before removal.
		stepIndex = stepResults.length;
		GuideService.startGuideMode(-1);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				dismiss();
			}
		}, 1500);
	}

	public void dismiss() {
		// The null check turns a second call into a no-op, for example when the delayed removals
		// from finishGuide and launchCurrentStep both fire.
		if (windowManager != null) {
			windowManager.removeViewImmediate(rootView);
			windowManager = null;
		}
	}

	public void checkStepResult() {
		// A guideResult equal to 1 counts as success, and any other value as failure. Past the
		// last step nothing is recorded and updateStepStatus does nothing, but stepIndex still
		// increments.
		if (stepIndex < stepResults.length) {
			if (GuideService.guideResult == 1) {
				stepResults[stepIndex] = true;
			} else {
				stepResults[stepIndex] = false;
			}
		}
		updateStepStatus();
		stepIndex++;
	}

	public void launchCurrentStep() {
		// Each case records currentType and passes it to GuideService before opening the settings
		// screen for that step. The step advances only when checkStepResult is called afterward,
		// so calling this twice reopens the same screen.
		if (stepIndex < stepResults.length) {
			switch (stepTypes[stepIndex]) {
			case 0:
				currentType = 0;
				GuideService.startGuideMode(currentType);
				DeviceUtils.openNotificationListenerSettings(activity);
				break;
			case 1:
				currentType = 1;
				GuideService.startGuideMode(currentType);
				DeviceUtils.openAppPermissionSettings(activity);
				break;
			case 2:
				currentType = 2;
				GuideService.startGuideMode(currentType);
				DeviceUtils.openUsageAccessSettings(activity);
				break;
			case 3:
				// Code 3 opens a screen only when one of the two DeviceUtils platform checks
				// matches. On other devices nothing opens, and currentType and the GuideService
				// mode keep their previous values.
				if (DeviceUtils.isHuaweiEmui()) {
					currentType = 3;
					GuideService.startGuideMode(currentType);
					DeviceUtils.openHuaweiBootStart(activity);
				} else if (DeviceUtils.isMiui()) {
					currentType = 3;
					GuideService.startGuideMode(currentType);
					DeviceUtils.openMiuiAutoStart(activity);
				}
				break;
			case 4:
				currentType = 4;
				GuideService.startGuideMode(currentType);
				DeviceUtils.openHuaweiProtectSettings((Context) activity);
				break;
			default:
				break;
			}
		} else {
			
			// With all steps done, initLanguage runs on the activity immediately and the overlay
			// is removed 1.5 seconds later.
			activity.initLanguage();
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					dismiss();
				}
			}, 1500);
		}

	}

	final void startRotation(View view) {
		// Rotates a full turn about the view's own centre (pivots at 0.5 of width and height)
		// every 5000 ms at constant speed, repeating without end.
		RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		LinearInterpolator lin = new LinearInterpolator();
		rotate.setInterpolator(lin);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setDuration(5000);
		view.startAnimation(rotate);
	}

	/**
	 * True from show until dismiss removes the view.
	 */
	public boolean isShowing() {
		return (windowManager != null);
	}
}
