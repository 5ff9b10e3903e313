/*
 * Walks the user through granting the device settings the locker depends on: it asks DeviceUtils
 * which settings are still missing and builds two arrays with the same indexing, itemTypes and
 * itemCompleted. It shows one row per missing setting, then either runs a guided overlay when
 * accessibility is on or opens one settings screen per row click. The state field records what was
 * last started (1 for the overlay, 2 for a single settings screen, 3 for all done, 0 otherwise),
 * and onResume branches on it when the user comes back. Binding the remote service triggers
 * initLanguage, which draws the rows and title. Once repairStage becomes 1, the flicker stops and
 * back or the repair button save guide_finish and open MainActivity.
 */
package com.fentedex.ezlocker.base.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.fentedex.ezlocker.DataRemoteService;
import com.fentedex.ezlocker.LockerRemoteServiceStub;
import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.manager.GuideOverlay;
import com.fentedex.ezlocker.base.service.EZRemoteService;
import com.fentedex.ezlocker.base.service.GuideService;
import com.fentedex.ezlocker.base.util.SettingsPrefs;
import com.fentedex.ezlocker.base.view.PopUpOperateHelp;
import com.fentedex.ezlocker.base.view.dialog.AutoSettingDialog;
import com.fentedex.ezlocker.base.view.dialog.IsOutSettingDialog;
import com.fentedex.ezlocker.base.view.dialog.IsOutSettingDialog.OnOutSettingListener;
import com.fentedex.ezlocker.devicecompat.DeviceUtils;
import com.fentedex.ezlocker.fontutil.FontIconDrawable;

import java.util.ArrayList;
import java.util.List;

public class AutoSettingActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Request code used when accessibility settings are opened from onBackPressed;
	 * onActivityResult matches only this code and ignores the result code.
	 */
	static final int ACCESSIBILTY_CODE = 8289;
	GuideOverlay guideOverlay = null;
	/**
	 * Set to 1 when the guide overlay starts, 2 when a row opens a settings screen, 3 when every
	 * item is complete, 0 otherwise; onResume, the rotation listeners and repairReceiver all read
	 * it.
	 */
	int state = 0;
	/**
	 * Type code per row: the same index in itemCompleted holds whether that row is done. Both
	 * arrays are replaced together in initItemTypes.
	 */
	private int itemTypes[] = null;
	private boolean itemCompleted[] = null;
	/**
	 * Index into itemCompleted of the row whose settings screen was opened, or -1 when none;
	 * updateItemAfterReturn consumes and clears it.
	 */
	int pendingIndex = -1;
	 /**
	  * Number of incomplete items, recomputed on each onResume and shown by the skip dialog; it is
	  * zeroed when the repair button is clicked.
	  */
	 public int repairCount = 0;

	boolean accessibilityPending = false;

	/**
	 * Read by the flicker runnable so it stops reposting itself once onDestroy has run.
	 */
	private boolean destroyed = false;

	boolean serviceBound = false;
	DataRemoteService remoteService;
	/**
	 * On connect, stores the proxy and calls initLanguage, so the rows get their done or pending
	 * look only after the service binds.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder service) {
			remoteService = LockerRemoteServiceStub.asInterface(service);
			try {
				serviceBound = true;
				initLanguage();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		public void onServiceDisconnected(ComponentName name) {
			remoteService = null;
			serviceBound = false;
		}
	};

	
	private LinearLayout goLayout;
	RelativeLayout bigWheel;
	ImageView smallWheel;
	TextView isRepairText;
	private TextView repairedText;
	private TextView repairTitle;
	private TextView repairText;
	private RelativeLayout repairColorLayout;
	private LinearLayout  repairButtonItem;
	private ImageView completeAngle;

	private AutoSettingDialog skipDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Translucent status bar is requested only on API 19 and above.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.auto_setting_main);
		
		// Registered before binding and unregistered in onDestroy; it carries the
		// accessibility-ready action and the system-dialog close used to detect the home key.
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("action_init_accessilibity");
		iFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		this.registerReceiver(repairReceiver, iFilter);
		// The flag is cleared just before the check, so the bind call always runs from onCreate.
		serviceBound = false;
		
		if (!serviceBound) {
			bindService(new Intent(this,EZRemoteService.class), serviceConnection,
					Context.BIND_AUTO_CREATE);
		}
		// Must run before initViews, because showItemLayouts iterates itemTypes and would fail on
		// the still-null array.
		initItemTypes();
		initViews();
	}
	
	/**
	 * Builds the list of settings that still need the user, one per type code, by querying the
	 * device's current state. Calling it again drops items that have since been granted, resets
	 * every completion flag to false, and replaces the guide overlay.
	 */
	private void initItemTypes() {

		// Codes follow showItemLayouts: 0 notification listener, 1 popup window, 2 usage access, 3
		// auto start, 4 background protection. Insertion order becomes the row index.
		List<Integer> iTemTypelist = new ArrayList<Integer>(); 
		List<Boolean> iTemCompleteList = new ArrayList<Boolean>();
		// The notification listener check is made only on API 19 and above.
		if (Build.VERSION.SDK_INT >= 19) {
			if(!DeviceUtils.isNotificationListenerEnabled(this)) {
				iTemTypelist.add(0);
				iTemCompleteList.add(false);
			} 
		}
		if(DeviceUtils.hasUsageAccessSettings(this)) {
			if(!DeviceUtils.hasUsageStatsAccess(this)) {
				iTemTypelist.add(2);
				iTemCompleteList.add(false);
			} 
		}

		// Vendor items come last. For example, on a MIUI device with usage access ungranted, the
		// op not allowed and auto start openable, the list is [2, 1, 3], with 0 placed first if
		// the listener is also off.
		if(DeviceUtils.isHuaweiEmui()) {
			if(DeviceUtils.canOpenHuaweiProtectSettings(this)) {
				iTemTypelist.add(4);
				iTemCompleteList.add(false);
			} 
			
			if(DeviceUtils.canOpenHuaweiBootStart(this)) {
				iTemTypelist.add(3);
				iTemCompleteList.add(false);

			} 
		} 
		
		if(DeviceUtils.isMiui()) {
			if(!DeviceUtils.isMiuiAppOpAllowed(this)) {
				iTemTypelist.add(1);
				iTemCompleteList.add(false);
			} 
			
			if(DeviceUtils.canOpenMiuiAutoStart(this)) {
				iTemTypelist.add(3);
				iTemCompleteList.add(false);
			} 
		}
		
		// With nothing left to fix, it opens MainActivity, saves guide_finish and finishes. The
		// method still goes on, so the arrays end up empty and an overlay is still built.
		if(iTemTypelist.size() == 0) {
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			SettingsPrefs.getLocalSettings(AutoSettingActivity.this).edit()
			.putBoolean("guide_finish", true).commit();
			AutoSettingActivity.this.finish();
		
		}
		 // The lists are copied into primitive arrays of equal length, so any index into itemTypes
		 // is also valid in itemCompleted.
		 this.itemTypes = new int[iTemTypelist.size()];
		 for(int i = 0;i<iTemTypelist.size();i++){
			 	itemTypes[i] = iTemTypelist.get(i);
		 }
		 this. itemCompleted = new boolean[iTemCompleteList.size()];
		 for(int i = 0;i<iTemCompleteList.size();i++){
			 itemCompleted[i] = iTemCompleteList.get(i);
		 }
	     // A new overlay is built on every call, so the home-key rebuild in repairReceiver hands
	     // the overlay the reduced item set.
	     guideOverlay = new GuideOverlay(this, itemTypes, itemCompleted);
	}
	
	/**
	 * Container of the item rows; it is hidden while the guide runs and shown again from onResume
	 * if items remain.
	 */
	View transItem;
	private void initViews() {

		showItemLayouts();
		transItem = findViewById(R.id.lin_trans_item);
		bigWheel = (RelativeLayout) findViewById(R.id.auto_big_wheel);
		smallWheel = (ImageView) findViewById(R.id.auto_small_wheel);
		isRepairText = (TextView) findViewById(R.id.auto_is_repair_tv);
		repairTitle = (TextView) findViewById(R.id.auto_repair_title);
		repairTitle.setVisibility(View.INVISIBLE);
		repairText = (TextView) findViewById(R.id.auto_repair_text);
		repairText.setOnClickListener(this);
		repairButtonItem = (LinearLayout) findViewById(R.id.auto_repair_button_item);
		repairColorLayout = (RelativeLayout) findViewById(R.id.auto_repair_color_change);
		repairedText = (TextView) findViewById(R.id.auto_repaired_text);
		repairedText.setOnClickListener(this);
		completeAngle = (ImageView) findViewById(R.id.auto_complete_angle);
		goLayout = (LinearLayout) findViewById(R.id.auto_go);
		findViewById(R.id.auto_repair_text).setOnClickListener(this);
		// The go layout slides from 220 px down to its resting place over 1000 ms;
		// translateListener then fades in the buttons.
		startTranslateAnimation(goLayout, translateListener, 0, 220, 0, 0);
		// The big wheel turns 180 degrees over 2000 ms; when it ends, rotateListener chooses the
		// completed or incomplete screen.
		startRotateAnimation(bigWheel, rotateListener, 180);
		
		// Flicks the repair button background until the repair is complete
		new Handler().postDelayed(new Runnable() {
			// Flipped on every run, so the background alternates between the two drawables:
			// blue-radius on odd runs, white-radius on even runs.
			private boolean booleanFlick;

			@Override
			public void run() {
				try {
					booleanFlick = !booleanFlick;
					if (booleanFlick) {
						repairText.setBackgroundResource(R.drawable.auto_setting_bg_white_radius_blue);
					} else {
						repairText.setBackgroundResource(R.drawable.auto_setting_bg_blue_radius_white);
					}
				} catch (Exception e) {
				}
				// The flicker runs every 500 ms, first after 50 ms, until showCompletedState sets
				// repairStage to 1 or the activity is destroyed.
				if (repairStage != 1 && !destroyed) {
					new Handler().postDelayed(this, 500);
				}
			}
		}, 50);

		appImage = (ImageView) findViewById(R.id.auto_app_img);
		appImage.setImageDrawable(FontIconDrawable.inflate(this, R.xml.app_logo_icon));
	}
	
	private void showItemLayouts() {
		// Only rows whose type is listed are made visible and given their title and description;
		// other rows keep the visibility set in the layout.
		for (int type : itemTypes) {
			switch (type) {
			case 0: // notification listener
				findViewById(R.id.notification_layout).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.notification_item).findViewById(R.id.auto_setting_title)).setText(R.string.notification_desc_title);;
				((TextView)findViewById(R.id.notification_item).findViewById(R.id.auto_setting_desc1)).setText(R.string.notification_desc);
				break;
			case 1: // popup window
				findViewById(R.id.popup_window_layout).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.popup_window_item).findViewById(R.id.auto_setting_title)).setText(R.string.popup_window_desc_title);
				((TextView)findViewById(R.id.popup_window_item).findViewById(R.id.auto_setting_desc1)).setText(R.string.popup_window_desc);
				break;
			case 2: // app usage access
				findViewById(R.id.app_usage_layout).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.app_usage_item).findViewById(R.id.auto_setting_title)).setText(R.string.app_usage_desc_title);
				((TextView)findViewById(R.id.app_usage_item).findViewById(R.id.auto_setting_desc1)).setText(R.string.app_usage_desc);
				break;
			case 3: // auto start
				findViewById(R.id.auto_start_layout).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.auto_start_item).findViewById(R.id.auto_setting_title)).setText(R.string.autostart_desc_title);
				((TextView)findViewById(R.id.auto_start_item).findViewById(R.id.auto_setting_desc1)).setText(R.string.autostart_desc);
				break;
			case 4: // background protection
				findViewById(R.id.protect_background_layout).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.protect_background_item).findViewById(R.id.auto_setting_title)).setText(R.string.protect_background_desc_title);
				((TextView)findViewById(R.id.protect_background_item).findViewById(R.id.auto_setting_desc1)).setText(R.string.protect_background_desc);
				break;
			}
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Returning while the guide ran: let the overlay check its step and launch the next one. After
		// 500 ms, bring the item list back if the overlay has closed and items remain.
		if(state == 1) {
			guideOverlay.checkStepResult();
			guideOverlay.proceed();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if(!guideOverlay.isShowing() && !allItemsCompleted()) {
						transItem.setVisibility(View.VISIBLE);
					}
				}
			}, 500);
		} else if (state == 2) {
			updateItemAfterReturn();
		} else if (state == 3) {
			bigWheel.setVisibility(View.GONE);
			completeAngle.setVisibility(View.VISIBLE);
		}
	
		
		// Counted on every resume, whatever the state. For example, itemCompleted {true, false,
		// false} gives 2 and the incomplete prompt with 2; 0 turns the title green.
		repairCount  = countIncompleteItems(itemCompleted);
		if (repairCount == 0) {
			repairTitle.setText(R.string.auto_repair_complete_prompt);
			repairTitle.setTextColor(getResources().getColor(R.color.progress_green));
		} else {
			repairTitle.setText(getString(R.string.auto_repair_uncomplete_prompt, repairCount));
		}
		
		
	}

	
	@Override
	protected void onStop() {
		super.onStop();
	
	}
	
	
	
	/**
	 * Calls the superclass back handling directly, skipping this class's override, so confirming
	 * the dialog closes the activity instead of reopening the dialog.
	 */
	private OnOutSettingListener outSettingListener = new OnOutSettingListener() {
		
		@Override
		public void finish() {
			AutoSettingActivity.super.onBackPressed();
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == ACCESSIBILTY_CODE) {
			goToMainWithPromotion();
		}
	}
	
	

	/**
	 * Runs the teardown on every destroy: the flag first, so a queued flicker run stops reposting.
	 */
	@Override
	protected void onDestroy() {
		destroyed = true;
		try {
			unregisterReceiver(repairReceiver);
		} catch (Exception e) {
		}
		// Broadcasts the stop counterpart of the init action that repairReceiver listens for.
		sendBroadcast(new Intent(
				"action_stop_accessilibity"));
		// Wrapped in try because unbindService throws if the connection is not bound.
		try {
			unbindService(serviceConnection);
		} catch (Exception e) {

		}
		super.onDestroy();

	}
	

    /**
     * Called from onResume when state is 2. The pending row becomes complete only if
     * GuideService.guideResult is 1, and any other value marks it incomplete. pendingIndex is
     * cleared so a later resume does not apply the result again. With no pending index, state
     * stays 2.
     */
    private void updateItemAfterReturn() {
    	if (pendingIndex != -1 && pendingIndex < itemCompleted.length) {
			itemCompleted[pendingIndex] = (GuideService.guideResult == 1 ? true : false);
			pendingIndex = -1;
			state = 0;
			refreshItemStates();
			if (this.allItemsCompleted()) {
				state = 3;
				showCompletedState();
			} else {
				state = 0;
			}
		}
    }
    
    /**
     * Gives each row a done look (success view shown, click removed) or a pending look with a
     * click listener. The listener reads the row's array index back from the view tag, sets state
     * to 2 so onResume checks the result, and opens the matching settings screen.
     */
    private void refreshItemStates() {
		for (int i = 0, count = itemTypes.length; i < count; i++) {
			switch (itemTypes[i]) {
			case 0: // notification listener
				View viewNotification = findViewById(R.id.notification_item);
				// The notification row also looks done when the listener is already enabled, even
				// though itemCompleted[i] stays false, so allItemsCompleted can still return
				// false.
				if (itemCompleted[i] || DeviceUtils.isNotificationListenerEnabled(this)) {
					viewNotification.findViewById(R.id.auto_setting_desc).setVisibility(View.GONE);
					viewNotification.findViewById(R.id.auto_setting_propmt_tv).setVisibility(View.INVISIBLE);
					viewNotification.findViewById(R.id.laoding_progress).setVisibility(View.INVISIBLE);
					viewNotification.findViewById(R.id.success_view).setVisibility(View.VISIBLE);
					viewNotification.findViewById(R.id.linear_auto_repair).setOnClickListener(null);
				} else {
					viewNotification.findViewById(R.id.auto_setting_desc).setVisibility(View.VISIBLE);
					viewNotification.findViewById(R.id.auto_setting_propmt_tv).setVisibility(View.VISIBLE);
					viewNotification.findViewById(R.id.laoding_progress).setVisibility(View.INVISIBLE);
					viewNotification.findViewById(R.id.success_view).setVisibility(View.INVISIBLE);
					viewNotification.findViewById(R.id.auto_setting_desc).setTag(i);
					// The index i is stored as a boxed Integer and cast back in onClick to become
					// pendingIndex.
					viewNotification.findViewById(R.id.linear_auto_repair).setTag(i);
					viewNotification.findViewById(R.id.linear_auto_repair).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							pendingIndex =  (Integer)v.getTag();
							state = 2;
							GuideService.startGuideMode(GuideService.GUIDE_MODE_LISTEN);
							Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
							if (Build.VERSION.SDK_INT >= 18) {
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							}
							startActivity(intent);
							PopUpOperateHelp.makeView(AutoSettingActivity.this
									, getLayoutInflater().inflate(R.layout.popup_click_remind, null), 5000).show();
						}
					});
				}
				break;

			case 1: // popup window
				View viewPopup = findViewById(R.id.popup_window_item);
				if (itemCompleted[i]) {
					viewPopup.findViewById(R.id.auto_setting_desc).setVisibility(View.GONE);
					viewPopup.findViewById(R.id.auto_setting_propmt_tv).setVisibility(View.INVISIBLE);
					viewPopup.findViewById(R.id.laoding_progress).setVisibility(View.INVISIBLE);
					viewPopup.findViewById(R.id.success_view).setVisibility(View.VISIBLE);
					viewPopup.findViewById(R.id.linear_auto_repair).setOnClickListener(null);
				} else {
					viewPopup.findViewById(R.id.auto_setting_desc).setVisibility(View.VISIBLE);
					viewPopup.findViewById(R.id.auto_setting_propmt_tv).setVisibility(View.VISIBLE);
					viewPopup.findViewById(R.id.laoding_progress).setVisibility(View.INVISIBLE);
					viewPopup.findViewById(R.id.success_view).setVisibility(View.INVISIBLE);
					viewPopup.findViewById(R.id.auto_setting_desc).setTag(i);
					viewPopup.findViewById(R.id.linear_auto_repair).setTag(i);
					viewPopup.findViewById(R.id.linear_auto_repair).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The popup row acts only on MIUI with accessibility enabled and the
							// op still disallowed; in any other case the click does nothing and
							// state is unchanged.
							if (DeviceUtils.isMiui() && GuideService.isAccessibilityEnabled(AutoSettingActivity.this)
									&& !DeviceUtils.isMiuiAppOpAllowed(AutoSettingActivity.this)) {
								pendingIndex =  (Integer)v.getTag();
								state = 2;
								GuideService.startGuideMode(1);
								DeviceUtils.openAppPermissionSettings(AutoSettingActivity.this);
								PopUpOperateHelp.makeView(AutoSettingActivity.this
										, getLayoutInflater().inflate(R.layout.popup_remind, null), 5000).show();
							}
						}
					});
				}
				break;
			case 2: // app usage access
				View viewUsage = findViewById(R.id.app_usage_item);
				if (itemCompleted[i]) {
					viewUsage.findViewById(R.id.auto_setting_desc).setVisibility(View.GONE);
					viewUsage.findViewById(R.id.auto_setting_propmt_tv).setVisibility(View.INVISIBLE);
					viewUsage.findViewById(R.id.laoding_progress).setVisibility(View.INVISIBLE);
					viewUsage.findViewById(R.id.success_view).setVisibility(View.VISIBLE);
					viewUsage.findViewById(R.id.linear_auto_repair).setOnClickListener(null);
				} else {
					viewUsage.findViewById(R.id.auto_setting_desc).setVisibility(View.VISIBLE);
					viewUsage.findViewById(R.id.auto_setting_propmt_tv).setVisibility(View.VISIBLE);
					viewUsage.findViewById(R.id.laoding_progress).setVisibility(View.INVISIBLE);
					viewUsage.findViewById(R.id.success_view).setVisibility(View.INVISIBLE);
					viewUsage.findViewById(R.id.auto_setting_desc).setTag(i);
					viewUsage.findViewById(R.id.linear_auto_repair).setTag(i);
					viewUsage.findViewById(R.id.linear_auto_repair).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							pendingIndex =  (Integer)v.getTag();
							state = 2;
							GuideService.startGuideMode(2);
							DeviceUtils.openUsageAccessSettings(AutoSettingActivity.this);
							PopUpOperateHelp.makeView(AutoSettingActivity.this
									, getLayoutInflater().inflate(R.layout.popup_click_remind, null), 5000).show();
						}
					});
				}
				break;
			case 3: // auto start
				View viewAutoStart = findViewById(R.id.auto_start_item);
				if (itemCompleted[i]) {
					viewAutoStart.findViewById(R.id.auto_setting_desc).setVisibility(View.GONE);
					viewAutoStart.findViewById(R.id.auto_setting_propmt_tv).setVisibility(View.INVISIBLE);
					viewAutoStart.findViewById(R.id.laoding_progress).setVisibility(View.INVISIBLE);
					viewAutoStart.findViewById(R.id.success_view).setVisibility(View.VISIBLE);
					viewAutoStart.findViewById(R.id.linear_auto_repair).setOnClickListener(null);
				} else {
					viewAutoStart.findViewById(R.id.auto_setting_desc).setVisibility(View.VISIBLE);
					viewAutoStart.findViewById(R.id.auto_setting_propmt_tv).setVisibility(View.VISIBLE);
					viewAutoStart.findViewById(R.id.laoding_progress).setVisibility(View.INVISIBLE);
					viewAutoStart.findViewById(R.id.success_view).setVisibility(View.INVISIBLE);
					viewAutoStart.findViewById(R.id.auto_setting_desc).setTag(i);
					viewAutoStart.findViewById(R.id.linear_auto_repair).setTag(i);
					viewAutoStart.findViewById(R.id.linear_auto_repair).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// On a device that is neither MIUI nor EMUI, no settings screen opens,
							// but state is still 2 and the help popup is still shown.
							pendingIndex =  (Integer)v.getTag();
							state = 2;
							GuideService.startGuideMode(GuideService.GUIDE_MODE_AUTOSTART);
							if (DeviceUtils.isMiui()) {
								DeviceUtils.openMiuiAutoStart(AutoSettingActivity.this);
							} else if (DeviceUtils.isHuaweiEmui()) {
								DeviceUtils.openHuaweiBootStart(AutoSettingActivity.this);
							}
							PopUpOperateHelp.makeView(AutoSettingActivity.this
									, getLayoutInflater().inflate(R.layout.popup_click_remind, null), 5000).show();
						}
					});
				}
				break;
			case 4: // background protection
				View viewProtect = findViewById(R.id.protect_background_item);
				if (itemCompleted[i]) {
					viewProtect.findViewById(R.id.auto_setting_desc).setVisibility(View.GONE);
					viewProtect.findViewById(R.id.auto_setting_propmt_tv).setVisibility(View.INVISIBLE);
					viewProtect.findViewById(R.id.laoding_progress).setVisibility(View.INVISIBLE);
					viewProtect.findViewById(R.id.success_view).setVisibility(View.VISIBLE);
					viewProtect.findViewById(R.id.linear_auto_repair).setOnClickListener(null);
				} else {
					viewProtect.findViewById(R.id.auto_setting_desc).setVisibility(View.VISIBLE);
					viewProtect.findViewById(R.id.auto_setting_propmt_tv).setVisibility(View.VISIBLE);
					viewProtect.findViewById(R.id.laoding_progress).setVisibility(View.INVISIBLE);
					viewProtect.findViewById(R.id.success_view).setVisibility(View.INVISIBLE);
					viewProtect.findViewById(R.id.auto_setting_desc).setTag(i);
					viewProtect.findViewById(R.id.linear_auto_repair).setTag(i);
					viewProtect.findViewById(R.id.linear_auto_repair).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							state = 2;
							pendingIndex =  (Integer)v.getTag();
							GuideService.setGuideMode(4);
							DeviceUtils.openHuaweiProtectSettings(AutoSettingActivity.this);
							PopUpOperateHelp.makeView(AutoSettingActivity.this
									, getLayoutInflater().inflate(R.layout.popup_click_remind, null), 5000).show();
						}
					});
				}
				break;
			}
		}
	}
	
	
	/**
	 * Handles the accessibility init broadcast and the home key.
	 */
	BroadcastReceiver repairReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			// Init action: with accessibility enabled, starts the overlay guide on the UI thread
			// unless the activity is finishing, setting state 1 and hiding the item list; with it
			// disabled, the activity finishes.
			if(intent.getAction().equals(
					"action_init_accessilibity")){	// Do Accessilibity Function
				if(GuideService.isAccessibilityEnabled((Context) AutoSettingActivity.this)) {
				AutoSettingActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run(){
						if (!AutoSettingActivity.this.isFinishing()) {
							accessibilityPending = true;
							guideOverlay.show();
							state = 1;
							guideOverlay.proceed();							
                         	transItem.setVisibility(View.GONE);
								
						}
					}							
				});
				}else {
				  finish();
				}
			} 
			if(intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				// Only the "homekey" reason is handled here; other system-dialog closes are
				// ignored.
				String reason = intent.getStringExtra("reason");
				if(reason != null && reason.equals("homekey")) {
					state = 0;
					// The check uses the current flags, before any rebuild: with all done it
					// leaves for the main screen.
					if (countIncompleteItems(itemCompleted) == 0) {
						goToMainWithPromotion();
					} else {
						state = 0;
						// Re-queries the device, so settings granted meanwhile drop out and the
						// rest restart as incomplete; rows and title are then redrawn.
						initItemTypes();
						refreshItemStates();
						initLanguage();
					}
					FlurryAgent.logEvent("HomeKey_Click");
				}
			}
		}
	};
	
	private ImageView appImage;

	/**
	 * Rotates about the view's centre for 2000 ms. setAnimation only schedules it, so it plays
	 * when the view next draws.
	 */
	final void startRotateAnimation(View view,AnimationListener listener, float degrees){
		RotateAnimation am = new RotateAnimation(0, degrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,0.5f); 
		am.setDuration(2000);
		am.setAnimationListener(listener);
		view.setAnimation(am);
	}
	
	/**
	 * Arguments are start point (x1, y1) then end point (x2, y2), reordered for
	 * TranslateAnimation. The call (0, 220, 0, 0) moves from y 220 to 0, and fillAfter keeps the
	 * end position.
	 */
	final void startTranslateAnimation(View view, AnimationListener listener,float x1, float y1, float x2, float y2){
		TranslateAnimation am = new TranslateAnimation(x1, x2, y1, y2);
		AccelerateInterpolator interpolator = new AccelerateInterpolator();
		am.setDuration(1000);
		am.setFillAfter(true);
		am.setInterpolator(interpolator);
		view.setAnimation(am);
		am.setAnimationListener(listener);
	}
	
	/**
	 * Translate Animation Listener 1
	 */
	private AnimationListener translateListener = new AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
			// The repair text stays hidden while the layout slides in.
			repairText.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Fade in the button row, then show the repair text
			AlphaAnimation alphAni = new AlphaAnimation(0, 1);
			alphAni.setDuration(1000);
			repairButtonItem.setAnimation(alphAni);
			alphAni.setAnimationListener(new AnimationListener() {
				public void onAnimationStart(Animation alphaAnimation) { }
				public void onAnimationRepeat(Animation alphaAnimation) { }
				public void onAnimationEnd(Animation alphaAnimation) {
					repairButtonItem.setVisibility(View.VISIBLE);
				}
			});
			// After the slide the text shows the prompt on white; the flicker runnable keeps
			// replacing this background until repairStage is 1.
			repairText.setText(R.string.auto_repair_prompt);
			repairText.setVisibility(View.VISIBLE);
			repairText.setBackgroundColor(getResources().getColor(
					R.color.white));
		}
	};

	/**
	 * Rotate Animation Listener
	 */
	 AnimationListener animationListener = new AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			if (state == 1) {
				animation.cancel();
			}
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			if (state == 1) {
				return;
			}
			startRotateAnimation(bigWheel, rotateListener, -180);
		}
	};

	/**
	 * Show rotate wheel only one times;Hide text animation
	 */
	private AnimationListener rotateListener = new AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// If a settings screen was opened before the wheel stopped (state 2), the end of the
			// rotation changes nothing.
			if (state == 2) {
				return;
			}
			// For example, three items with one done gives 2, so state is 0, the wheels stop and
			// the title shows 2.
			int count = countIncompleteItems(itemCompleted);
			if (count == 0) {
				state = 3;
				showCompletedState();
			} else {
				state = 0;
				postBaseData();
				repairTitle.setText(getString(R.string.auto_repair_uncomplete_prompt, count));
				repairTitle.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Called from the service connection and from the home-key path. The incomplete title uses
	 * repairCount as last set by onResume or zeroed by a repair click, not a fresh count.
	 */
	public void initLanguage() {
		refreshItemStates();
		if(allItemsCompleted()) {
			state = 3;
			showCompletedState();
		} else {
			state = 0;
			postBaseData();
			repairTitle.setText(getString(R.string.auto_repair_uncomplete_prompt, repairCount));
			repairTitle.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns true for zero items, which leads to the completed screen.
	 */
	private boolean allItemsCompleted() {
		for (int i = 0, count = itemTypes.length; i < count; i++) {
			if( !itemCompleted[i]) {
				return false;
			} 
		}
		return true;
	}

	/**
	 * Setting repairStage to 1 ends the flicker and switches back press and the repair button to
	 * the save-and-leave path.
	 */
	private void showCompletedState() {
		bigWheel.setVisibility(View.GONE);
		isRepairText.setVisibility(View.GONE);
		completeAngle.setVisibility(View.VISIBLE);
		repairButtonItem.setVisibility(View.VISIBLE);
		repairText.setVisibility(View.VISIBLE);
		repairedText.setVisibility(View.INVISIBLE);
		repairText.setText(R.string.auto_repair_comlpete_text);
		repairTitle.setText(R.string.auto_repair_complete_prompt);
		repairTitle.setVisibility(View.VISIBLE);
		repairColorLayout.setBackgroundResource(R.drawable.auto_setting_bg_white_radius_blue);
		repairStage = 1;
		
	}
	
	private void clearViewAnimation(View view) {
		view.clearAnimation();
	}

	/**
	 * Stops both wheel animations and swaps the repair button for the skip text.
	 */
	public void postBaseData() {
		clearViewAnimation(bigWheel);
		clearViewAnimation(smallWheel);
		repairText.setVisibility(View.INVISIBLE);
		repairedText.setVisibility(View.VISIBLE);
	}

	
	/**
	 * The parameter shadows the field; it returns the number of false entries, and 0 for an empty
	 * array.
	 */
	private int countIncompleteItems(boolean[] itemCompleted) {
		int i = 0;
		int uncompleteCount = 0;
		for (i = 0; i < itemCompleted.length; i++) {
			if (!itemCompleted[i]) {
				uncompleteCount++;
			}
		}
		return uncompleteCount;
	}
	@Override
	public void onBackPressed() {
		// Back is ignored while the guide overlay is on screen.
		if(guideOverlay.isShowing()){
			return;
		}
		// Once complete, saves guide_finish and tells the remote service. If the service is not
		// bound, the null dereference is caught and only its stack trace is printed.
		if(repairStage == 1) {
			SettingsPrefs.getLocalSettings(AutoSettingActivity.this).edit()
			.putBoolean("guide_finish", true).commit();
			try {
				remoteService.setGuideFinished(true);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// With accessibility enabled, the accessibility settings open for a result and
			// onActivityResult then goes to the main screen; otherwise it goes there at once.
			if (GuideService.isAccessibilityEnabled(this)) {
				GuideService.openAccessibilitySettingsForResult(this, ACCESSIBILTY_CODE);
			} else {
				goToMainWithPromotion();
			}
			FlurryAgent.logEvent("Auto_repaired_success");
		} else {
			// Before completion, a confirm dialog is shown; its listener closes through the
			// superclass back handling.
			outSettingDialog = new IsOutSettingDialog(AutoSettingActivity.this);
			outSettingDialog.setListener(outSettingListener);
			outSettingDialog.show();
		}
		
	}

	/**
	 * Sends the promotion broadcast, opens MainActivity with clear-top and a "from" extra, then
	 * finishes this activity.
	 */
	private void goToMainWithPromotion() {
		sendBroadcast(new Intent("action_promotion"));
		Intent intent2 = new Intent(AutoSettingActivity.this ,MainActivity.class);
		intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent2.putExtra("from", "feature_promotion");
		startActivity(intent2);
		AutoSettingActivity.this.finish();
	}

	/**
	 * -1 until showCompletedState sets it to 1; the shown code assigns no other value.
	 */
	private int repairStage = -1;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Repair button: once complete, it saves guide_finish and leaves. Otherwise it starts the
		// overlay guide when accessibility is on, or opens accessibility settings; either way the
		// item list is hidden.
		case R.id.auto_repair_text:
			repairCount = 0;
			if(repairStage == 1) {
				SettingsPrefs.getLocalSettings(AutoSettingActivity.this).edit()
				.putBoolean("guide_finish", true).commit();
				try {
					remoteService.setGuideFinished(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				goToMainWithPromotion();
				FlurryAgent.logEvent("Auto_repaired_success");
			} else {
				if (GuideService.isAccessibilityEnabled(this)) {
					accessibilityPending = true;
					guideOverlay.show();
					state = 1;
					guideOverlay.proceed();
					
					findViewById(R.id.lin_trans_item).setVisibility(View.GONE);
				} else {
					GuideService.openAccessibilitySettings(this);
					findViewById(R.id.lin_trans_item).setVisibility(View.GONE);
					FlurryAgent.logEvent("Go_open_accessibitly");
				}
			}
		break;
			
		// The skip dialog is given the incomplete count from the last onResume, or 0 if the repair
		// button was clicked since.
		case R.id.auto_repaired_text:
			skipDialog = new AutoSettingDialog(this,repairCount);
			skipDialog.setCallBack(dialogCallBack);
			skipDialog.show();
			FlurryAgent.logEvent("Auto_repair_skip");
			break;
		default:
			break;
		}
	}
	
	/**
	 * The dialog callback reports no click, and on finish waits 300 ms before going to the main
	 * screen.
	 */
	AutoSettingDialog.CallBack  dialogCallBack = new AutoSettingDialog.CallBack() {
		
		@Override
		public boolean getIsClick() {
			return false;
		}

		@Override
		public void finsh() {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					goToMainWithPromotion();
				}
			}, 300);
		}
	
	};
	
	private IsOutSettingDialog outSettingDialog;

}
