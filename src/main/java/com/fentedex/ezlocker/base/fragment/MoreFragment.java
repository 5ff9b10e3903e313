/*
 * Builds the settings screen: after inflating, it wires one block of setting rows (language,
 * location, share, update check, disable) to click handling, and five tool rows (stock, weather,
 * rate, feedback, promotion) to a touch path whose press animations launch each row's action when
 * the release animation ends. onStart uses device permission checks to decide whether a promotion
 * panel is visible, and records guide completion in local preferences and in the remote settings
 * service. Lock-related actions go through the remote service taken from the host activity. An
 * update check runs on a worker thread and reports back through a handler, and a location provider
 * fills the city line when an address arrives.
 */
package com.fentedex.ezlocker.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.flurry.android.FlurryAgent;
import com.fentedex.update.checker.UpdateChecker;
import com.fentedex.ezlocker.DataRemoteService;
import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.activity.FeaturePromotionActivity;
import com.fentedex.ezlocker.base.activity.GesturePasswordActivity;
import com.fentedex.ezlocker.base.activity.LanguageSettingActivity;
import com.fentedex.ezlocker.base.activity.LaunchEnableActivity;
import com.fentedex.ezlocker.base.activity.LockPasswordActivity;
import com.fentedex.ezlocker.base.activity.MainActivity;
import com.fentedex.ezlocker.base.activity.StockSettingActivity;
import com.fentedex.ezlocker.base.activity.WeatherSettingActivity;
import com.fentedex.ezlocker.base.manager.LocationProvider;
import com.fentedex.ezlocker.base.manager.ResultCallback;
import com.fentedex.ezlocker.base.service.LocalService;
import com.fentedex.ezlocker.base.util.AppImageUtils;
import com.fentedex.ezlocker.base.util.SettingsPrefs;
import com.fentedex.ezlocker.base.view.dialog.DisableDialog;
import com.fentedex.ezlocker.base.view.dialog.RateUsDialog;
import com.fentedex.ezlocker.base.view.dialog.UpdateDialog;
import com.fentedex.ezlocker.devicecompat.DeviceUtils;
import com.fentedex.ezlocker.fontutil.FontIconDrawable;

/**
 * The host must be MainActivity, because onCreateView casts the host to read its remote service;
 * the lock-related handlers then call that service inside try blocks and print any failure.
 */
public class MoreFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {
	/**
	 * newInstance writes the position under this key and onAttach reads it back.
	 */
	private static final String EXTRA_POSITION = "index";

	/**
	 * Stays -1 when the fragment has no arguments or the key is missing.
	 */
	private int index = -1;

	private View rootView;

	private View generalSection;
	private TextView generalSectionTitle;

	private View languageSetting;
	private ImageView languageIcon;
	private TextView languageTitle;

	private View toolbarSetting;
	private ToggleButton toolbarToggle;

	private View boostChargingSetting;
	private ImageView boostChargingIcon;
	private ToggleButton boostChargingToggle;
	private TextView boostChargingTitle;

	private View screenOffCleanSetting;
	private TextView screenOffCleanTitle;
	private ImageView screenOffCleanIcon;
	private ToggleButton screenOffCleanToggle;

	private View phoneInfoSetting;
	private TextView phoneInfoTitle;
	private ImageView phoneInfoIcon;
	private ToggleButton phoneInfoToggle;

	private View locationSetting;
	private ImageView locationIcon;
	private TextView locationTitle;
	TextView locationDesc;
	private ToggleButton locationToggle;

	private View recommendToFriend;
	private ImageView recommendIcon;
	private TextView recommendTitle;

	private View likeOnFb;
	private ImageView likeOnFbIcon;
	private TextView likeOnFbTitle;

	private View checkUpdate;
	private ImageView checkUpdateIcon;
	private TextView checkUpdateTitle;

	private View specialSetting;
	private Button disableLockerButton;

	/**
	 * pressDown sets this and pressUp clears it; playEnlargeUp checks it so the release animation
	 * waits until the finger is lifted.
	 */
	private boolean pressed = false;
	/**
	 * Time of the last ACTION_DOWN on a tool row, which pressUp compares against a 160 ms
	 * threshold.
	 */
	private long pressTime;
	/**
	 * Set on any ACTION_MOVE and cleared only after a release animation ends, so all five tool
	 * rows share it within a gesture.
	 */
	boolean touchMoved = false;
	/**
	 * Last move position, compared by isClick with touchDownX/Y.
	 */
	float touchX, touchY;
	private View aboutSection;
	private TextView aboutSectionTitle;

	private boolean dialogPending = false;
	/**
	 * prepareAnimations rebuilds both on every touch event, so their listeners refer to the row
	 * being touched.
	 */
	private Animation enlargeUpAnimation, enlargeDownAnimation;

	/**
	 * onStart sets the visibility of this panel; the row inside it carries the touch listener.
	 */
	private View featurePromotionLayout;
	private RelativeLayout featurePromotionRow = null;
	private ImageView featurePromotionIcon = null;
	/**
	 * Returns a new instance of this fragment for the given index.
	 */
	public static MoreFragment newInstance(int index) {
		MoreFragment fragment = new MoreFragment();
		Bundle args = new Bundle();
		// onAttach reads this back; a fragment created without it keeps index -1.
		args.putInt(EXTRA_POSITION, index);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Arguments are null when the fragment was constructed directly rather than through
		// newInstance.
		Bundle args = getArguments();
		if (args != null) {
			index = args.getInt(EXTRA_POSITION, -1);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Skips the panel logic when there is no host or no view yet; the language summary below
		// still runs.
		if (getActivity() != null && getView() != null) {
			// The flag stays false until a start finds no permission missing; after that, later
			// starts only recompute the panel's visibility.
			boolean guideFinish = SettingsPrefs.getLocalSettings(getActivity()).getBoolean(
					"guide_finish", false);
			boolean needPermission = needsPermission();
			// In both branches the panel is visible exactly when a permission is missing; the
			// branches differ only in whether the guide flag gets written.
			if (guideFinish) {
				if (!needPermission) {
					if (featurePromotionLayout != null) {
						featurePromotionLayout.setVisibility(View.INVISIBLE);
					}
				} else {
					if (featurePromotionLayout != null) {
						featurePromotionLayout.setVisibility(View.VISIBLE);
					}
				}
			} else {
				if (!needPermission) {
					if (featurePromotionLayout != null) {
						featurePromotionLayout.setVisibility(View.INVISIBLE);
					}

					// First start with nothing missing: the completion flag is persisted locally
					// with commit, which writes synchronously, and the remote service is told; any
					// exception from the service is ignored, so the local flag stays written.
					if(getActivity()!=null){
						SettingsPrefs
								.getLocalSettings(getActivity()).edit()
								.putBoolean("guide_finish", true)
								.commit();
						try {
							lockerSettings.setGuideFinished(true);
						} catch (Exception e) {
						}
					}
				} else {
					if (featurePromotionLayout != null) {
						featurePromotionLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		}

		// Runs again on each start so the summary follows the current configuration locale.
		updateLanguageSummary();
	}

	/**
	 * Checks run in order and stop at the first that applies: notification listener access on API
	 * 19+, then usage access where the device offers that settings screen, and the vendor checks
	 * only when both are granted. Returns false without an activity. Example: on API 21 with
	 * listener access off, it returns true before usage access is looked at.
	 */
	private boolean needsPermission() {
		boolean needPermission = false;
		if(getActivity()==null){
			return needPermission;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& !DeviceUtils.isNotificationListenerEnabled(getActivity())) {
			needPermission = true;
		} else if (DeviceUtils.hasUsageAccessSettings(getActivity())
				&& !DeviceUtils.hasUsageStatsAccess(getActivity())) {
			needPermission = true;
		} else {
			// The first vendor branch returns true as soon as either of its two settings screens
			// can be opened.
			if (DeviceUtils.isHuaweiEmui()) {
				if (DeviceUtils.canOpenHuaweiProtectSettings(getActivity())) {
					return true;
				}
				if (DeviceUtils.canOpenHuaweiBootStart(getActivity())) {
					return true;
				}
			}

			// The second vendor branch needs permission if its auto-start screen can be opened,
			// and otherwise if its app-op is not allowed.
			if (DeviceUtils.isMiui()) {
				if (DeviceUtils.canOpenMiuiAutoStart(getActivity())) {
					needPermission = true;
				} else if (!DeviceUtils.isMiuiAppOpAllowed(getActivity())) {
					needPermission = true;
				}
			}
		}

		return needPermission;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// SDK initialization comes before the callback manager is created and before onClick
		// builds a ShareDialog.
		FacebookSdk.sdkInitialize(getActivity());
		callbackManager = CallbackManager.Factory.create();
		rootView = inflater.inflate(R.layout.fragment_main_more, container,
				false);
		// The cast requires MainActivity as host; the service reference is read once here and used
		// by every lock-related action.
		lockerSettings = ((MainActivity) getActivity()).remoteService;
		stockIcon = (ImageView) rootView.findViewById(R.id.stock_enter);
		weatherIcon = (ImageView) rootView.findViewById(R.id.weather_enter);
		rateUsIcon = (ImageView) rootView.findViewById(R.id.rate_us_enter);
		feedbackIcon = (ImageView) rootView.findViewById(R.id.feedback_enter);
		stockLayout = (RelativeLayout) rootView.findViewById(R.id.relat_stock);
		weatherLayout = (RelativeLayout) rootView
				.findViewById(R.id.relat_weather);
		rateUsLayout = (RelativeLayout) rootView
				.findViewById(R.id.relat_rate_us);
		feedbackLayout = (RelativeLayout) rootView
				.findViewById(R.id.relat_feedback);

		featurePromotionLayout = rootView
				.findViewById(R.id.feature_promotion_layout);

		featurePromotionRow = (RelativeLayout) rootView
				.findViewById(R.id.relat_feature_promotion);
		featurePromotionIcon = (ImageView) rootView
				.findViewById(R.id.img_feature_promotion_enter);

		// These five rows use onTouch rather than click listeners; their actions fire from the end
		// of the release animation.
		stockLayout.setOnTouchListener(this);
		weatherLayout.setOnTouchListener(this);
		rateUsLayout.setOnTouchListener(this);
		feedbackLayout.setOnTouchListener(this);
		featurePromotionRow.setOnTouchListener(this);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The toolbox header is a nested layout, so its title is looked up inside it.
		TextView title = (TextView) rootView.findViewById(R.id.more_title_setting).findViewById(
				R.id.section_title);
		title.setText(R.string.activity_setting_section_toolbox);
		// Rows are built first, and the location request comes after, because its callback writes
		// into locationDesc, which initSettingRows sets up.
		initSettingRows();
		registerLocationCallback();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to the share callback manager; nothing else here handles the
		// results of the password screens started with request code 1.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Each row reuses one item layout that has a one-line and a two-line variant; a row hides the
	 * variant it does not use and, for action rows, the toggle. Rows hidden with GONE keep their
	 * click listener, and onClick still has cases for them.
	 */
	private void initSettingRows() {
		generalSection = rootView.findViewById(R.id.general_section);
		generalSectionTitle = (TextView) generalSection
				.findViewById(R.id.section_title);
		generalSectionTitle
				.setText(getString(R.string.activity_setting_section_general));

		languageSetting = rootView.findViewById(R.id.language_setting);
		languageIcon = (ImageView) languageSetting
				.findViewById(R.id.setting_icon);
		languageIcon.setImageDrawable(FontIconDrawable.inflate(getActivity(),
				R.xml.language_icon));
		// The language row uses the two-line variant: a title plus the summary filled by
		// updateLanguageSummary.
		languageSetting.findViewById(R.id.check_button).setVisibility(View.GONE);
		languageSetting.findViewById(R.id.one_line_layout).setVisibility(View.GONE);
		languageTitle = (TextView) languageSetting
				.findViewById(R.id.setting_title);
		languageTitle.setText(getString(R.string.activity_setting_language));
		languageSetting.setOnClickListener(this);
		updateLanguageSummary();

		toolbarSetting = rootView.findViewById(R.id.toolbar_setting);
			// The toolbar, boost charging, screen-off clean, phone info and special rows are all
			// hidden in this method.
			toolbarSetting.setVisibility(View.GONE);
		toolbarSetting.setOnClickListener(this);

		boostChargingSetting = rootView.findViewById(R.id.boost_charging_setting);
			boostChargingSetting.setVisibility(View.GONE);
		boostChargingIcon = (ImageView) boostChargingSetting
				.findViewById(R.id.setting_icon);
		boostChargingSetting.findViewById(R.id.two_line_layout).setVisibility(View.GONE);
		
		boostChargingToggle = (ToggleButton) boostChargingSetting
				.findViewById(R.id.check_button);
		boostChargingTitle = (TextView) boostChargingSetting
				.findViewById(R.id.title);
		boostChargingTitle.setText(getString(R.string.setting_boost_charging_title));
		boostChargingSetting.setOnClickListener(this);

		screenOffCleanSetting = rootView
				.findViewById(R.id.screenoff_clean_setting);
			screenOffCleanSetting.setVisibility(View.GONE);
		screenOffCleanSetting.findViewById(R.id.two_line_layout).setVisibility(View.GONE);
		screenOffCleanTitle = (TextView) screenOffCleanSetting
				.findViewById(R.id.title);
		screenOffCleanTitle.setText(getString(R.string.setting_screenoff_clean_title));
		screenOffCleanToggle = (ToggleButton) screenOffCleanSetting
				.findViewById(R.id.check_button);
		screenOffCleanIcon = (ImageView) screenOffCleanSetting
				.findViewById(R.id.setting_icon);
		screenOffCleanIcon.setImageDrawable(screenOffDrawable);
		screenOffCleanSetting.setOnClickListener(this);

		phoneInfoSetting = rootView.findViewById(R.id.phone_info_setting);
			phoneInfoSetting.setVisibility(View.GONE);
		phoneInfoSetting.findViewById(R.id.two_line_layout).setVisibility(View.GONE);
		phoneInfoTitle = (TextView) phoneInfoSetting.findViewById(R.id.title);
		phoneInfoTitle.setText(getString(R.string.setting_hiding_state_title));
		phoneInfoIcon = (ImageView) phoneInfoSetting
				.findViewById(R.id.setting_icon);
		phoneInfoToggle = (ToggleButton) phoneInfoSetting
				.findViewById(R.id.check_button);
		phoneInfoSetting.setOnClickListener(this);

		// The location row keeps its placeholder text until locationCallback replaces it with a
		// locality.
		locationSetting = rootView.findViewById(R.id.location_setting);
		
		locationIcon = (ImageView) locationSetting
				.findViewById(R.id.setting_icon);
		locationIcon.setImageDrawable(FontIconDrawable.inflate(getActivity(),
				R.xml.location_icon));
		locationTitle = (TextView) locationSetting
				.findViewById(R.id.setting_title);
		locationTitle.setText(getString(R.string.current_city));
		locationDesc = (TextView) locationSetting
				.findViewById(R.id.setting_desc);
		locationDesc.setText(getString(R.string.get_location));
		locationToggle = (ToggleButton) locationSetting.findViewById(R.id.check_button);
		locationToggle.setVisibility(View.GONE);
		locationSetting.findViewById(R.id.one_line_layout).setVisibility(View.GONE);
		locationSetting.setOnClickListener(this);

		aboutSection = rootView.findViewById(R.id.about_section);
		aboutSectionTitle = (TextView) aboutSection
				.findViewById(R.id.section_title);
		aboutSectionTitle.setText(getString(R.string.setting_about_section));

		recommendToFriend = rootView.findViewById(R.id.recommend_to_friend);
		recommendIcon = (ImageView) recommendToFriend
				.findViewById(R.id.setting_icon);
		recommendIcon.setImageDrawable(FontIconDrawable.inflate(getActivity(),
				R.xml.recommend_icon));
		recommendToFriend.findViewById(R.id.check_button).setVisibility(View.GONE);
		recommendToFriend.findViewById(R.id.two_line_layout).setVisibility(View.GONE);
		recommendTitle = (TextView) recommendToFriend.findViewById(R.id.title);
		recommendTitle.setText(getString(R.string.setting_recommend_to_friend_title));

		likeOnFb = rootView.findViewById(R.id.like_on_fb);
		likeOnFbIcon = (ImageView) likeOnFb.findViewById(R.id.setting_icon);
		likeOnFbIcon.setImageDrawable(FontIconDrawable.inflate(getActivity(),
				R.xml.facebook_icon));
		likeOnFb.findViewById(R.id.check_button).setVisibility(View.GONE);
		likeOnFb.findViewById(R.id.two_line_layout).setVisibility(View.GONE);
		likeOnFbTitle = (TextView) likeOnFb.findViewById(R.id.title);
		likeOnFbTitle.setText(getString(R.string.setting_like_on_fb_title));

		checkUpdate = rootView.findViewById(R.id.check_update);
		checkUpdateIcon = (ImageView) checkUpdate.findViewById(R.id.setting_icon);
		checkUpdateIcon.setImageDrawable(FontIconDrawable.inflate(getActivity(),
				R.xml.update_icon));
		checkUpdate.findViewById(R.id.check_button).setVisibility(View.GONE);
		checkUpdate.findViewById(R.id.one_line_layout).setVisibility(View.GONE);
		checkUpdateTitle = (TextView) checkUpdate.findViewById(R.id.setting_title);
		checkUpdateTitle.setText(getString(R.string.setting_check_update_title));
		TextView checkUpdateSummary = (TextView) checkUpdate.findViewById(R.id.setting_desc);
		// The summary is the "current" label string followed directly by the version string
		// resource.
		checkUpdateSummary.setText(getString(R.string.setting_check_update_current) + getString(R.string.version_number));
		specialSetting = rootView.findViewById(R.id.special_setting);
			specialSetting.setVisibility(View.GONE);

		// The about section header also gets the click listener, but onClick has no case for its
		// id, so taps on it do nothing.
		aboutSection.setOnClickListener(this);
		recommendToFriend.setOnClickListener(this);
		likeOnFb.setOnClickListener(this);

		checkUpdate.setOnClickListener(this);
		disableLockerButton = (Button) rootView
				.findViewById(R.id.disable_locker);
		disableLockerButton.setOnClickListener(this);
	}

	/**
	 * Picks index 1 of the summaries array when the locale's language code contains "zh" and index
	 * 0 otherwise; for example "zh" gives 1 and "en" gives 0. An exception, such as a missing view
	 * or a too-short array, is printed and leaves the text unchanged.
	 */
	private void updateLanguageSummary() {
		try {
			TextView languageSummary = (TextView) rootView.findViewById(
					R.id.language_setting).findViewById(R.id.setting_desc);
			if (getResources().getConfiguration().locale.getLanguage()
					.contains("zh")) {
				languageSummary.setText(getResources()
						.getStringArray(R.array.language_style_summaries)[1]);
			} else {
				languageSummary.setText(getResources()
						.getStringArray(R.array.language_style_summaries)[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View view) {
		// Dispatches by row id; the tool rows are absent because their actions run from the
		// animation path.
		switch (view.getId()) {
		case R.id.language_setting:
			Intent i = new Intent(getActivity(),
					LanguageSettingActivity.class);
			startActivity(i);

			FlurryAgent.logEvent("Language_setting");
			break;
		case R.id.toolbar_setting:
			if (toolbarToggle.isChecked()) {
				toolbarToggle.setChecked(false);
			} else {
				toolbarToggle.setChecked(true);
			}
			break;
		case R.id.boost_charging_setting:
			// Flips only the on-screen toggle; nothing is stored.
			if (boostChargingToggle.isChecked()) {
				boostChargingToggle.setChecked(false);
			} else {
				boostChargingToggle.setChecked(true);
			}
			break;
		case R.id.screenoff_clean_setting:
			if (screenOffCleanToggle.isChecked()) {
				screenOffCleanToggle.setChecked(false);
			} else {
				screenOffCleanToggle.setChecked(true);
			}
			break;
		case R.id.phone_info_setting:
			// The remote call comes before the toggle changes, so if it throws, the toggle keeps
			// its old state.
			try {
				if (phoneInfoToggle.isChecked()) {
					lockerSettings.setHidingState(false);
					phoneInfoToggle.setChecked(false);
				} else {
					lockerSettings.setHidingState(true);
					phoneInfoToggle.setChecked(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.recommend_to_friend:
			AppImageUtils.shareBackupApk((Context) getActivity());
			FlurryAgent.logEvent("Recommend_to_friend");
			break;
		case R.id.like_on_fb:
			// The share content is rebuilt on each tap; the dialog is shown only if canShow
			// accepts the content, while the analytics event is logged either way.
			ShareLinkContent content = new ShareLinkContent.Builder()
					.setContentDescription(getString(R.string.enable_desc))
					.setContentTitle("Screen Guard")
					.setContentUrl(Uri
							.parse("https://play.google.com/store/apps/details?id=YOUR_APP_PACKAGE"))
					.build();
			// The dialog is built on this fragment, so its result returns through onActivityResult
			// to callbackManager.
			shareDialog = new ShareDialog(this);

			if (shareDialog.canShow(content)) {
				shareDialog.show(content);
			}
			FlurryAgent.logEvent("Share_to_fb");
			break;
		case R.id.check_update:
			checkForUpdate();
			break;
		case R.id.disable_locker:
			// The dialog receives the remote service and calls back into disableListener.
			DisableDialog disableDialog = new DisableDialog(getActivity(),
					lockerSettings);
			disableDialog
					.setListener(disableListener);
			disableDialog
					.show();
			FlurryAgent.logEvent("Disable_locker");
		}
	}

	private FontIconDrawable screenOffDrawable;
	/**
	 * DisableDialog calls this back. It reads the current password type: types 1 and 2 open the
	 * matching verification screen, with close set and the stored style values, under request code
	 * 1; any other type turns the lock off at once. Remote errors are printed, and nothing further
	 * happens.
	 */
	private DisableDialog.OnDisableDialogListener disableListener = new DisableDialog.OnDisableDialogListener() {

		@Override
		public void getdiaable() {
		try {
			lockType = lockerSettings
					.getPasswordType();
			// Fills graphName, graphColor and btnType, which both password intents pass on as
			// extras.
			loadLockSettings();
			Intent i;
			switch (lockType) {
			case 1: // Password
				i = new Intent(getActivity(),
						LockPasswordActivity.class);
				// styleType is fixed per screen before the extras are written, so the field holds
				// the value of the last screen opened.
				styleType = 1;
				i.putExtra("pwd_type", 0);
				i.putExtra("close", true);
				i.putExtra("graph_name", graphName);
				i.putExtra("style_type", styleType);
				i.putExtra("graph_color", graphColor);
				i.putExtra("btn_type", btnType);
				startActivityForResult(i, 1);
				break;
			case 2:
				styleType = 17;
				i = new Intent(getActivity(),
						GesturePasswordActivity.class);
				i.putExtra("pwd_type", 0);
				i.putExtra("close", true);
				i.putExtra("graph_name", graphName);
				i.putExtra("style_type", styleType);
				i.putExtra("graph_color", graphColor);
				i.putExtra("btn_type", btnType);
				startActivityForResult(i, 1);
				break;
			default:
			// none
			lockerSettings.setLockEnabled(false);
			getActivity().stopService(
					new Intent(getActivity(), LocalService.class));
			i = new Intent(getActivity(), LaunchEnableActivity.class);
			startActivity(i);
			DeviceUtils.wakeAndDismissKeyguard(getActivity());

			getActivity().finish();
			break;
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
	};
	private ShareDialog shareDialog;
	private CallbackManager callbackManager;
	/**
	 * The style values that loadLockSettings copies from the remote service and the disable
	 * listener forwards as extras.
	 */
	String btnType;
	int styleType;
	int lockType;
	String graphName;
	int graphColor;
	private RelativeLayout stockLayout;
	private RelativeLayout rateUsLayout;
	private RelativeLayout weatherLayout;
	private RelativeLayout feedbackLayout;
	private ImageView stockIcon;
	private ImageView weatherIcon;
	private ImageView rateUsIcon;
	private ImageView feedbackIcon;
	/**
	 * Position of the last ACTION_DOWN on any tool row; isClick measures the distance moved from
	 * here.
	 */
	float touchDownX;
	float touchDownY;
	DataRemoteService lockerSettings;
	/**
	 * checkForUpdate sets this on the worker thread before a message is sent, and showUpdateDialog
	 * then reads it.
	 */
	UpdateChecker updateChecker;

	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * creates the fragment, and messages from the update worker are handled there. What 0 means an
	 * update was found and 1 means none; other values are ignored.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The check can end after the fragment has left its activity.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 0:
				showUpdateDialog();
				break;
			case 1:
				Toast toast = Toast.makeText(getActivity(), R.string.no_update,
						Toast.LENGTH_LONG);
				// A long toast shown in the centre of the screen.
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		// Every tool row follows the same steps: rebuild the animations for that row, then on DOWN
		// record the position and start the press animation, on MOVE record the latest position,
		// and on UP start or defer the release. It always returns true, so the row consumes the
		// whole gesture and gets no click events.
		switch (v.getId()) {
		case R.id.relat_stock: {
			prepareAnimations(stockLayout);
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchDownX = ev.getX();
				touchDownY = ev.getY();
				pressDown(stockLayout);
				break;

			case MotionEvent.ACTION_UP:
				pressUp(stockLayout);
				break;
			case MotionEvent.ACTION_MOVE:
				touchMoved = true;
				touchX = ev.getX();
				touchY = ev.getY();
				break;
			}
			break;
		}
		case R.id.relat_weather: {
			prepareAnimations(weatherLayout);
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchDownX = ev.getX();
				touchDownY = ev.getY();
				pressDown(weatherLayout);
				break;

			case MotionEvent.ACTION_UP:
				pressUp(weatherLayout);
				break;
			case MotionEvent.ACTION_MOVE:
				touchMoved = true;
				touchX = ev.getX();
				touchY = ev.getY();
				break;
			}
			break;
		}
		case R.id.relat_rate_us: {
			prepareAnimations(rateUsLayout);
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchDownX = ev.getX();
				touchDownY = ev.getY();
				pressDown(rateUsLayout);
				break;

			case MotionEvent.ACTION_UP:
				pressUp(rateUsLayout);
				break;
			case MotionEvent.ACTION_MOVE:
				touchMoved = true;
				touchX = ev.getX();
				touchY = ev.getY();
				break;
			}
			break;
		}
		case R.id.relat_feedback: {
			prepareAnimations(feedbackLayout);
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchDownX = ev.getX();
				touchDownY = ev.getY();
				pressDown(feedbackLayout);
				break;

			case MotionEvent.ACTION_UP:
				pressUp(feedbackLayout);
				break;
			case MotionEvent.ACTION_MOVE:
				touchMoved = true;
				touchX = ev.getX();
				touchY = ev.getY();
				break;
			}
			break;
		}
		case R.id.relat_feature_promotion: {
			prepareAnimations(featurePromotionRow);

			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchDownX = ev.getX();
				touchDownY = ev.getY();

				pressDown(featurePromotionRow);
				break;

			case MotionEvent.ACTION_UP:
				pressUp(featurePromotionRow);
				break;
			case MotionEvent.ACTION_MOVE:
				touchMoved = true;
				touchX = ev.getX();
				touchY = ev.getY();
				break;
			}
			break;
		}
		}
		return true;
	}

	// The row action runs when the release (enlarge up) animation ends.
	private void prepareAnimations(final RelativeLayout layoutWidget) {
		enlargeUpAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.enlarge_up);
		// setFillAfter keeps the row at the animation's final transform after it ends.
		enlargeUpAnimation.setFillAfter(true);
		enlargeUpAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// At the end of the release, isClick uses the positions captured in onTouch to
				// tell a tap from a drag; touchMoved is then cleared for the next gesture.
				switch (layoutWidget.getId()) {
				case R.id.relat_stock: {
					if (isClick(touchDownX, touchDownY, touchX, touchY)) {
						Intent it = new Intent(getActivity(),
								StockSettingActivity.class);
						startActivity(it);
						FlurryAgent.logEvent("Stock_Setting");
					}

					break;
				}
				case R.id.relat_weather: {
					if (isClick(touchDownX, touchDownY, touchX, touchY)) {
						Intent it = new Intent(getActivity(),
								WeatherSettingActivity.class);
						startActivity(it);
						FlurryAgent.logEvent("Weather_Setting");
					}

					break;
				}
				case R.id.relat_rate_us: {
					if (isClick(touchDownX, touchDownY, touchX, touchY)) {
						RateUsDialog rateUsDialog = new RateUsDialog(getActivity());
						rateUsDialog.show();
						FlurryAgent.logEvent("Rate_us");
					}

					break;
				}
				case R.id.relat_feedback: {
					if (isClick(touchDownX, touchDownY, touchX, touchY)) {
						// Builds a send intent with the app name as subject and an empty body;
						// EXTRA_EMAIL is written twice, and the later String[] value replaces the
						// earlier String.
						Intent data = new Intent(Intent.ACTION_SEND);
						data.putExtra(Intent.EXTRA_EMAIL,
								"feedback@app.example");
						data.putExtra(Intent.EXTRA_SUBJECT,
								getString(R.string.app_name));
						data.putExtra(android.content.Intent.EXTRA_CC,
								"feedback@app.example");
						data.putExtra(android.content.Intent.EXTRA_EMAIL,
								new String[] { "feedback@app.example" });
						data.putExtra(android.content.Intent.EXTRA_TEXT, "");

						// The mail MIME type limits the chooser to apps that handle that type.
						data.setType("message/rfc822");
						startActivity(Intent
								.createChooser(
										data,
										getString(R.string.chose_the_software_to_send_email)));
						FlurryAgent.logEvent("Feedback");

					}

					break;
				}
				case R.id.relat_feature_promotion:
					if (isClick(touchDownX, touchDownY, touchX, touchY)) {
						Intent i = new Intent(getActivity(),
								FeaturePromotionActivity.class);
						startActivity(i);
						FlurryAgent.logEvent("feature_promotion_Setting");
					}
					break;
				}
				touchMoved = false;
			}

		});

		enlargeDownAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.enlarge_down);
		enlargeDownAnimation.setFillAfter(true);
		enlargeDownAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// Starts the release only if the finger is already up; otherwise pressUp starts
				// it.
				playEnlargeUp(layoutWidget);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

	}

	private void playEnlargeUp(RelativeLayout layoutWidget) {

		if (!pressed) {
			layoutWidget.startAnimation(enlargeUpAnimation);
		}

	}

	private void pressDown(RelativeLayout layoutWidget) {
		// Stops the parent from intercepting the rest of the gesture, then stamps the time and
		// starts the press animation.
		layoutWidget.getParent().requestDisallowInterceptTouchEvent(true);
		pressTime = System.currentTimeMillis();
		layoutWidget.startAnimation(enlargeDownAnimation);
		pressed = true;
	}

	/**
	 * Released at least 160 ms after DOWN, the release animation starts now; released sooner, this
	 * only clears pressed, and the press animation's end starts the release. Example: DOWN at
	 * t=1000 and UP at t=1100 gives 100 < 160, so the release waits; UP at t=1300 starts it at
	 * once.
	 */
	private void pressUp(RelativeLayout layoutWidget) {
		long now = System.currentTimeMillis();
		if (now - pressTime >= 160) {
			layoutWidget.startAnimation(enlargeUpAnimation);
		}
		pressed = false;
	}

	// A touch counts as a click if it never moved or moved less than 20px on both axes.
	private boolean isClick(float touchDownX, float touchDownY, float touchX,
			float touchY) {
		float distanceX = Math.abs(touchDownX - touchX);
		float distanceY = Math.abs(touchDownY - touchY);
		// Example: down at (100,100) and last move at (115,130) give dx 15 and dy 30, so this is
		// not a click; when touchMoved is false, the stale touchX/Y values are ignored.
		if ((distanceX < 20 && distanceY < 20) || touchMoved == false) {
			return true;
		}
		return false;
	}

	/**
	 * Reads the three style values from the remote service; if it throws, the fields keep what
	 * they held before, which is null or 0 if never set.
	 */
	final void loadLockSettings() {
		try {
			graphName = lockerSettings.getGraphName();

			graphColor = lockerSettings.getGraphColor();
			btnType = lockerSettings.getUnlockBtnType();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void checkForUpdate() {
		// Runs the check on a new thread and reports through handler: 0 when an update is found, 1
		// otherwise. updateChecker is stored before the message goes out, so showUpdateDialog sees
		// the checker that found the update. Each tap starts another thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				SharedPreferences prefs = SettingsPrefs
						.getLocalSettings(getActivity());
				updateChecker = new UpdateChecker(getActivity(), prefs,
						handler, null, getResources().getConfiguration().locale);
				if (updateChecker.checkUpdate().hasUpdate()) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}

			}
		}).start();
	}

	/**
	 * The handler calls this for what 0; it reuses the checker left by the last check.
	 */
	public void showUpdateDialog() {
		UpdateDialog dialog = new UpdateDialog(getActivity(), updateChecker);
		dialog.show();
	}
	
	public void registerLocationCallback() {
		// Passes the application context rather than the activity; the callback writes into
		// locationDesc, so this must run after initSettingRows.
		LocationProvider.getInstance(getActivity().getApplicationContext()).requestAddress(locationCallback);
	}
	
	/**
	 * onFailure leaves the placeholder text; onSuccess casts the result to Address, so the
	 * provider must deliver an Address.
	 */
	private ResultCallback locationCallback = new ResultCallback() {
		
		@Override
		public void onSuccess(Object result) {
			showLocality((Address)result);
		}
		
		@Override
		public void onFailure(int code, String msg) {
			
		}
		
		public void showLocality(Address mAddress) {
			// An empty or null locality keeps the current text.
			if (!TextUtils.isEmpty(mAddress.getLocality())) {
				locationDesc.setText(mAddress.getLocality());
			}
		}
		
	}; 
	
}
