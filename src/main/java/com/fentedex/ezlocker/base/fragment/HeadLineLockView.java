/*
 * Builds the lock screen's main page: a clock, date, battery meter and weather summary above a
 * stack of reminder cards (setup guide, two security cards, weather, calendar, phone, message,
 * grouped notifications and a native ad). The constructor reads settings and daily counters from
 * the remote service, inflates the layout, wires every card and registers a broadcast receiver.
 * After that, updateBattery, updateWeather, addNotification and removeNotification feed data in.
 * Each show method fills its card only while the preview container is GONE, and each change to
 * card visibility ends in refreshRemindState, which keeps the delete-all button and the list-count
 * listener in step with hasRemindShown. Counters and dates are stored through the remote service;
 * apart from weatherLastDate, the copies read in the constructor are not updated later.
 */
package com.fentedex.ezlocker.base.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.os.Build;
import android.os.Handler;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.MediaView;
import com.fentedex.ezlocker.DataRemoteService;
import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.activity.FeaturePromotionActivity;
import com.fentedex.ezlocker.base.activity.MainActivity;
import com.fentedex.ezlocker.base.manager.SwipeTouchListener;
import com.fentedex.ezlocker.base.model.bean.CurrentObservation;
import com.fentedex.ezlocker.base.model.bean.HeadLineBean;
import com.fentedex.ezlocker.base.model.bean.RecordInfo;
import com.fentedex.ezlocker.base.model.bean.StatInfo;
import com.fentedex.ezlocker.base.service.ScreenLockService;
import com.fentedex.ezlocker.base.util.AppImageUtils;
import com.fentedex.ezlocker.base.util.CalendarUtil;
import com.fentedex.ezlocker.base.util.SettingsPrefs;
import com.fentedex.ezlocker.base.util.WeatherIconMap;
import com.fentedex.ezlocker.base.view.BatteryChargeProgressBar;
import com.fentedex.ezlocker.base.view.ScreenLockWindowView.ScreenLockWindowViewCallback;
import com.fentedex.ezlocker.base.view.ShimmerFrameLayout;
import com.fentedex.ezlocker.base.view.ShimmerFrameLayout.ShimmerCallBack;
import com.fentedex.ezlocker.devicecompat.CommonUtils;
import com.fentedex.ezlocker.devicecompat.DeviceUtils;
import com.fentedex.ezlocker.devicecompat.ScreenTimeoutHelper;
import com.fentedex.ezlocker.fontutil.FontIconDrawable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One onClick below serves every card and preview item registered with this; the swipe listener's
 * second gesture code also routes into it.
 */
public class HeadLineLockView extends RelativeLayout implements View.OnClickListener{
	/**
	 * Holds the constructing context cast to ScreenLockService, so this view can only be built
	 * from that service; it supplies resources, the handler, the tracker and the ad refresh flag.
	 */
	ScreenLockService lockService; 
	/**
	 * Source of every stored setting and daily counter; its calls sit in try blocks, so a failure
	 * leaves the field defaults (false, 0 or null) in place.
	 */
	DataRemoteService remoteService;
	ScreenLockWindowViewCallback lockWindowCallback;
	private Handler handler;
	/**
	 * Set once every setup check in checkAndDisableHeadLine passes; while it is false,
	 * refreshHeadLines may show the guide card instead of the security cards.
	 */
	private boolean headLineDisabled;
	private boolean weatherRemindEnabled;
	/**
	 * Show count for the security card as read at construction; markSecurityShown stores this
	 * value plus one, so repeated marks within one view store the same number.
	 */
	private int securityShownCount;
	/**
	 * Compared by equals with CommonUtils.getTodayDate(), so these must hold that same string
	 * form.
	 */
	private String securityLastDate,calendarLastDate,weatherLastDate;
	/**
	 * Semicolon-joined calendar record paths already dismissed; see shouldShowCalendarRemind and
	 * markCalendarShown.
	 */
	private String shownCalendarIds;
	private String safeEmailAddress;
	private String safeEmailLastDate;
	private int safeEmailShownCount;
	boolean autoLightEnabled;
	private boolean previewEnabled;
	
	/**
	 * Grouped notifications in arrival order, unique by package and id; the card title counts all
	 * of them, but only the first five get icons.
	 */
	public List notifications ;

	/**
	 * Registered on the lock service in initViews for time ticks, new-calendar and battery
	 * broadcasts, and, above JELLY_BEAN_MR2, the notification post and delete actions.
	 */
	private NotificationReceiver timeBatteryReceiver=new NotificationReceiver(this);
	private ListItemCountListener listItemCountListener;
	private TextView weatherIconText;
	private TextView tempText;
	TextView dateText;
	TextView timeText;
	private TextView batteryLevelText = null;
	private BatteryChargeProgressBar batteryProgressBar = null;
	public com.google.android.gms.analytics.Tracker tracker = null;
	/**
	 * Time stamp on cards; in 12-hour mode it adds an AM/PM marker in the US locale, which
	 * clockFormat leaves out.
	 */
	private SimpleDateFormat headLineTimeFormat;

	SimpleDateFormat dateFormat;
	SimpleDateFormat clockFormat;
	
	LinearLayout headLineAdLayout;
	private View guideRemindView,securityRemindView, securityIconBgView, weatherRemindView,weatherRemindIconBgView, calendarRemindView, calendarIconBgView;
	private View phoneRemindView, phoneIconBgView, msgRemindView,msgIconBgView, notificationIconBgView, mainWeatherView;
	private View deleteAllButton;
	private View securityRemind2View,security2IconBgView;
	private TextView phoneIconText, msgIconText, notificationIconText;
	private TextView weatherRemindIconText, calendarIconText, calendarTitleText, weatherRemindTitleText;
	private TextView phoneTitleText, msgTitleText, notificationTitleText, securityIconText,security2IconText;
	private TextView weatherRemindContentText, calendarContentText,phoneContentText, msgContentText, notificationContentText,securityTitleText,security2TitleText;
	private TextView weatherRemindTimeText, calendarTimeText, phoneTimeText, msgTimeText, notificationTimeText,securityContentText,security2ContentText;
	private GradientDrawable securityIconBgDrawable,security2IconBgDrawable, phoneIconBgDrawable, msgIconBgDrawable, notificationIconBgDrawable;
	private View appIconsLayout;
	private ImageView appIcon1, appIcon2, appIcon3, appIcon4, appIcon5, clearImageView;
	/**
	 * Built from the comma-separated city setting as locality, admin area and country code; stays
	 * null when that setting is empty.
	 */
	private Address address;
		
	/**
	 * The settings block must run before initViews, whose closing refreshHeadLines uses
	 * headLineDisabled, the counters and the dates. An exception there skips the remaining reads,
	 * so the later fields keep their defaults.
	 */
	public HeadLineLockView(Context context,ScreenLockWindowViewCallback callback) {
		super(context);
		lockService = (ScreenLockService) context; 
		lockWindowCallback=callback;
		remoteService=lockService.getRemoteService();
		try{
		previewEnabled= remoteService.isShowPreviewEnabled();
		autoLightEnabled = remoteService.getIntSetting("autolight")==1;
		securityShownCount= remoteService.getSecurityShownCount();
		securityLastDate=remoteService.getSecurityLastDate();
		calendarLastDate=remoteService.getCalendarLastDate();
		shownCalendarIds=remoteService.getShownCalendarIds();
		weatherLastDate=remoteService.getWeatherLastDate();
		safeEmailAddress=remoteService.getEmail();
		safeEmailShownCount=remoteService.getSafeEmailShownCount();
		safeEmailLastDate=remoteService.getSafeEmailLastDate();
		headLineDisabled=remoteService.isHeadLineDisabled();
		weatherRemindEnabled=remoteService.isWeatherRemindEnabled();
		}catch(Exception e){
			e.printStackTrace();
		}
		notifications= new ArrayList();
		// The layout is added to this view before initViews, which matters because initAdLayout
		// looks up the ad layout with this view's own findViewById.
		View mainView = LayoutInflater.from(context).inflate(R.layout.fragment_main_lock,null);
		addView(mainView, new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		initViews(mainView);
		startUnlockShimmer(mainView);
	}
	
	public void setOnListItemCountChangedListen(ListItemCountListener listener){
		listItemCountListener=listener;
	}
	
	/**
	 * Looks up each card's parts, registers the receiver, attaches click and swipe handlers, sets
	 * up the one-time preview guide if enabled, and finally decides which headline cards to show.
	 * The cards share one sub-layout, so their parts are found by the same ids inside each card
	 * view.
	 */
	private void initViews(View container) {
		batteryLevelText = (TextView) container.findViewById(R.id.battery_level);
		batteryProgressBar = (BatteryChargeProgressBar) container.findViewById(R.id.battery_progress);
		
		mainWeatherView=container.findViewById(R.id.main_weather);
		// Tapping the weather area, the date or the time closes the lock window and hides the
		// delete-all button.
		mainWeatherView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				lockWindowCallback.closeLockWindow();
				deleteAllButton.setVisibility(View.GONE);
			}
		});
		weatherIconText=(TextView) container.findViewById(R.id.weather_icon);
		tempText=(TextView) container.findViewById(R.id.temp_text);
		// The date follows the device locale; the clock format follows the system 24-hour setting.
		dateFormat = new SimpleDateFormat("MM/dd EEEE", lockService.getResources().getConfiguration().locale);
        if(DateFormat.is24HourFormat(lockService)){
        	clockFormat = new SimpleDateFormat("HH:mm");
        	headLineTimeFormat = new SimpleDateFormat("HH:mm");
        }else {
        	// hh gives 01-12, so 14:05 reads 02:05 on the clock and 02:05 PM on the cards.
        	clockFormat = new SimpleDateFormat("hh:mm",Locale.US);
        	headLineTimeFormat = new SimpleDateFormat("hh:mm a",Locale.US);
        }

		dateText = (TextView) container.findViewById(R.id.date_text);
		dateText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				lockWindowCallback.closeLockWindow();
				deleteAllButton.setVisibility(View.GONE);
			}
		});
		timeText = (TextView) container.findViewById(R.id.time_text);
		timeText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				lockWindowCallback.closeLockWindow();
				deleteAllButton.setVisibility(View.GONE);
			}
		});
		timeText.setText(clockFormat.format(new Date()));
		dateText.setText(dateFormat.format(new Date()));
		
		deleteAllButton=container.findViewById(R.id.delete_all_btn);
		// Hides every card here first, then broadcasts the delete-all action.
		deleteAllButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideAllReminds();
				lockService.sendBroadcast(new Intent("com.fentedex.ezlocker.ACTION_DELETE_ALL_NOTIFICATION"));
			}
		});
		
		clearImageView=(ImageView) container.findViewById(R.id.clear_img);
		clearImageView.setImageDrawable(FontIconDrawable.inflate(lockService, R.xml.clearall_icon));
		try {
			// Example: "Springfield,IL,US" gives locality Springfield, admin area IL and country
			// code US. A value with fewer than three comma parts throws inside this try, leaving
			// the address partly filled.
			String address_str = remoteService.getCity();
			if(!TextUtils.isEmpty(address_str)){
				String[] addr = address_str.split(",");
				address = new Address(lockService.getResources().getConfiguration().locale);
				address.setLocality(addr[0]);
				address.setAdminArea(addr[1]);
				address.setCountryCode(addr[2]);
			}

		}catch(Exception e){
			e.printStackTrace();
		}

		guideRemindView = container.findViewById(R.id.head_line_guide_remind);
		
		securityRemindView = container.findViewById(R.id.head_line_security_remind);
		securityIconBgView = securityRemindView.findViewById(R.id.head_line_icon_bg);
		// The background is cast to GradientDrawable so its fill colour can be set; the layout
		// must give the icon background that drawable type or the cast throws.
		securityIconBgDrawable = (GradientDrawable)securityIconBgView.getBackground();
		securityIconBgDrawable.setColor(getResources().getColor(R.color.head_line_security_bg));
		securityIconText = (TextView)securityRemindView.findViewById(R.id.head_line_icon);
		securityIconText.setBackgroundResource(R.drawable.head_line_security);
		securityTitleText = (TextView)securityRemindView.findViewById(R.id.headline_title);
		securityContentText = (TextView)securityRemindView.findViewById(R.id.headling_content);
		
		securityRemind2View = container.findViewById(R.id.head_line_security_remind2);
		security2IconBgView = securityRemind2View.findViewById(R.id.head_line_icon_bg);
		security2IconBgDrawable = (GradientDrawable)security2IconBgView.getBackground();
		security2IconBgDrawable.setColor(getResources().getColor(R.color.head_line_security_bg));
		security2IconText = (TextView)securityRemind2View.findViewById(R.id.head_line_icon);
		security2IconText.setBackgroundResource(R.drawable.head_line_security);
		security2TitleText = (TextView)securityRemind2View.findViewById(R.id.headline_title);
		security2ContentText = (TextView)securityRemind2View.findViewById(R.id.headling_content);
		
		weatherRemindView = container.findViewById(R.id.head_line_weather_remind);
		weatherRemindIconBgView = weatherRemindView.findViewById(R.id.head_line_icon_bg);
		weatherRemindIconBgView.setBackgroundResource(R.drawable.today_weather);
		weatherRemindIconText = (TextView)weatherRemindView.findViewById(R.id.head_line_icon);
		weatherRemindTitleText = (TextView)weatherRemindView.findViewById(R.id.headline_title);
		weatherRemindContentText = (TextView)weatherRemindView.findViewById(R.id.headling_content);
		weatherRemindTimeText = (TextView)weatherRemindView.findViewById(R.id.time);
		weatherRemindTimeText.setVisibility(View.VISIBLE);

		calendarRemindView = container.findViewById(R.id.head_line_calendar_remind);
		calendarIconBgView = calendarRemindView.findViewById(R.id.head_line_icon_bg);
		calendarIconBgView.setBackgroundResource(R.drawable.head_line_calendar);
		calendarIconText = (TextView)calendarRemindView.findViewById(R.id.head_line_icon);
		// The calendar icon shows today's day of the month as text over its background.
		calendarIconText.setText(CommonUtils.getDayOfMonth());
		calendarTitleText = (TextView)calendarRemindView.findViewById(R.id.headline_title);
		calendarContentText = (TextView)calendarRemindView.findViewById(R.id.headling_content);
		calendarTimeText = (TextView)calendarRemindView.findViewById(R.id.time);
		calendarTimeText.setVisibility(View.VISIBLE);

		phoneRemindView = container.findViewById(R.id.head_line_phone_remind);
		phoneIconBgView = phoneRemindView.findViewById(R.id.head_line_icon_bg);
		phoneIconBgDrawable = (GradientDrawable)phoneIconBgView.getBackground();
		phoneIconBgDrawable.setColor(getResources().getColor(R.color.head_line_phone_bg));
		phoneIconText = (TextView)phoneRemindView.findViewById(R.id.head_line_icon);
		phoneIconText.setBackgroundResource(R.drawable.head_line_phone);
		phoneTitleText = (TextView)phoneRemindView.findViewById(R.id.headline_title);
		phoneContentText = (TextView)phoneRemindView.findViewById(R.id.headling_content);
		phoneTimeText = (TextView)phoneRemindView.findViewById(R.id.time);
		phoneTimeText.setVisibility(View.VISIBLE);

		msgRemindView = container.findViewById(R.id.head_line_msg_remind);
		msgIconBgView = msgRemindView.findViewById(R.id.head_line_icon_bg);
		msgIconBgDrawable = (GradientDrawable)msgIconBgView.getBackground();
		msgIconBgDrawable.setColor(getResources().getColor(R.color.head_line_msg_bg));
		msgIconText = (TextView)msgRemindView.findViewById(R.id.head_line_icon);
		msgIconText.setBackgroundResource(R.drawable.head_line_sms);
		msgTitleText = (TextView)msgRemindView.findViewById(R.id.headline_title);
		msgContentText = (TextView)msgRemindView.findViewById(R.id.headling_content);
		msgTimeText = (TextView)msgRemindView.findViewById(R.id.time);
		msgTimeText.setVisibility(View.VISIBLE);
		
		notificationRemindView = container.findViewById(R.id.head_line_notification_remind);
		notificationIconBgView = notificationRemindView.findViewById(R.id.head_line_icon_bg);
		notificationIconBgDrawable = (GradientDrawable)notificationIconBgView.getBackground();
		notificationIconBgDrawable.setColor(getResources().getColor(R.color.head_line_notifications_bg));
		notificationIconText = (TextView)notificationRemindView.findViewById(R.id.head_line_icon);
		notificationIconText.setBackgroundResource(R.drawable.head_line_notifications);
		notificationTitleText = (TextView)notificationRemindView.findViewById(R.id.headline_title);
		notificationContentText = (TextView)notificationRemindView.findViewById(R.id.headling_content);
		// The notification card swaps its content text for the row of app icons.
		notificationContentText.setVisibility(View.GONE);
		appIconsLayout = notificationRemindView.findViewById(R.id.apps_icon_layout);
		appIconsLayout.setVisibility(View.VISIBLE);
		appIcon1 = (ImageView)notificationRemindView.findViewById(R.id.app_icon_1);
		appIcon2 = (ImageView)notificationRemindView.findViewById(R.id.app_icon_2);
		appIcon3 = (ImageView)notificationRemindView.findViewById(R.id.app_icon_3);
		appIcon4 = (ImageView)notificationRemindView.findViewById(R.id.app_icon_4);
		appIcon5 = (ImageView)notificationRemindView.findViewById(R.id.app_icon_5);
		notificationTimeText = (TextView)notificationRemindView.findViewById(R.id.time);
		notificationTimeText.setVisibility(View.VISIBLE);

		previewScrollContainer=(LinearLayout) container.findViewById(R.id.preview_scroll_container);
		initAdLayout();
		IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction("action_new_calendar");
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        if (Build.VERSION.SDK_INT >Build.VERSION_CODES.JELLY_BEAN_MR2) {
        	filter.addAction("com.fentedex.ezlocker.ACTION_NEWPOST_NOTIFICATION");
        	filter.addAction("com.fentedex.ezlocker.ACTION_LASTDELETE_NOTIFICATION");
        }        
		lockService.registerReceiver(timeBatteryReceiver, filter);

		guideRemindView.setOnClickListener(this);
		securityRemindView.setOnClickListener(this);
		securityRemind2View.setOnClickListener(this);
		weatherRemindView.setOnClickListener(this);
		calendarRemindView.setOnClickListener(this);
		phoneRemindView.setOnClickListener(this);
		msgRemindView.setOnClickListener(this);
		notificationRemindView.setOnClickListener(this);

		// The guide card and the second security card get no swipe handler. The ad layout gets a
		// swipe handler but no click listener, so it reaches onClick only through the swipe's
		// click code.
		setSwipeDismissTouchListener(headLineAdLayout);
		setSwipeDismissTouchListener(securityRemindView);
		setSwipeDismissTouchListener(weatherRemindView);
		setSwipeDismissTouchListener(calendarRemindView);
		setSwipeDismissTouchListener(phoneRemindView);
		setSwipeDismissTouchListener(msgRemindView);
		setSwipeDismissTouchListener(notificationRemindView);

		try{
		handler = lockService.getHandler();
		// The preview guide shows once: when enabled, the container is made visible and the flag
		// is cleared on the remote service at the end of this block. While the container is
		// visible, every show method skips its card.
		if(remoteService!=null&& previewEnabled &&handler!=null){
			previewScrollContainer.setVisibility(View.VISIBLE);
			// The visible preview container counts as a shown remind, so this call brings up the
			// delete-all button.
			refreshRemindState();
			// please set up headLine Preview Guide
			
			View headLine_pull_up = container.findViewById(R.id.preview_headline_pull_up);
			View headLine_pull_down = container.findViewById(R.id.preview_headline_pull_down);
			View headLine_swipe_to_left = container.findViewById(R.id.preview_headline_swipe_to_left);
			View headLine_swipe_to_right = container.findViewById(R.id.preview_headline_swipe_to_right);

			View pullUpIconBgView = headLine_pull_up.findViewById(R.id.head_line_icon_bg);
			pullUpIconBgView.setBackgroundResource(R.drawable.app_logo);
			View pullDownIconBgView = headLine_pull_down.findViewById(R.id.head_line_icon_bg);
			pullDownIconBgView.setBackgroundResource(R.drawable.app_logo);
			View swipeToLeftIconBgView = headLine_swipe_to_left.findViewById(R.id.head_line_icon_bg);
			swipeToLeftIconBgView.setBackgroundResource(R.drawable.app_logo);
			View swipeToRightIconBgView = headLine_swipe_to_right.findViewById(R.id.head_line_icon_bg);
			swipeToRightIconBgView.setBackgroundResource(R.drawable.app_logo);

			TextView pullUpTitleView = (TextView)headLine_pull_up.findViewById(R.id.headline_title);
			TextView pullDownTitleView = (TextView)headLine_pull_down.findViewById(R.id.headline_title);
			TextView swipeToLeftTitleView = (TextView)headLine_swipe_to_left.findViewById(R.id.headline_title);
			TextView swipeToRightTitleView = (TextView)headLine_swipe_to_right.findViewById(R.id.headline_title);
			pullUpTitleView.setText(R.string.headLine_slide_top);
			pullDownTitleView.setText(R.string.headLine_slide_bottom);
			swipeToLeftTitleView.setText(R.string.headLine_slide_left);
			swipeToRightTitleView.setText(R.string.headLine_slide_right);
			
			TextView pullUpContentView = (TextView)headLine_pull_up.findViewById(R.id.headling_content);
			TextView pullDownContentView = (TextView)headLine_pull_down.findViewById(R.id.headling_content);
			TextView swipeToLeftContentView = (TextView)headLine_swipe_to_left.findViewById(R.id.headling_content);
			TextView swipeToRightContentView = (TextView)headLine_swipe_to_right.findViewById(R.id.headling_content);
			pullUpContentView.setText(R.string.headLine_open_shortcut);
			pullDownContentView.setText(R.string.headLine_open_notification);
			swipeToLeftContentView.setText(R.string.headLine_open_general);
			swipeToRightContentView.setText(R.string.headLine_open_lock);

			headLine_pull_up.setOnClickListener(this);
			headLine_pull_down.setOnClickListener(this);
			headLine_swipe_to_left.setOnClickListener(this);
			headLine_swipe_to_right.setOnClickListener(this);
			
			setSwipeDismissTouchListener(headLine_pull_up);
			setSwipeDismissTouchListener(headLine_pull_down);
			setSwipeDismissTouchListener(headLine_swipe_to_left);
			setSwipeDismissTouchListener(headLine_swipe_to_right);
			// Cleared last, so an exception in the setup above leaves the preview enabled for the
			// next view.
			remoteService.setShowPreview(false);
		}
		}catch(Exception e){
			e.printStackTrace();
		}
		// Runs after the preview setup; with the preview visible, the show calls inside do
		// nothing, though the security and safe-email counters may still be marked.
		refreshHeadLines();
	}
	ShimmerFrameLayout unlockShimmerView;
	/**
	 * Handed to the shimmer layout in startUnlockShimmer; it hides or shows that same layout.
	 */
	public ShimmerCallBack shimmerCallback= new ShimmerCallBack(){

		@Override
		public void stopShimmering() {
			unlockShimmerView.setVisibility(View.GONE);
		}

		@Override
		public void startShimmering() {
			unlockShimmerView.setVisibility(View.VISIBLE);
		}};
	/**
	 * Must run after the layout is inflated, because shimmerCallback acts on the unlockShimmerView
	 * found here.
	 */
	public void startUnlockShimmer(View main_locker_fragment) {
		unlockShimmerView = (ShimmerFrameLayout) main_locker_fragment.findViewById(R.id.unlock_view);
		unlockShimmerView.setShimmerCallBack(shimmerCallback);
		unlockShimmerView.useDefaults();
		unlockShimmerView.setRepeatCount(2);
		unlockShimmerView.setRepeatMode(-1);
		unlockShimmerView.setDuration(3500);
		unlockShimmerView.setBaseAlpha(0.1f);
		unlockShimmerView.setDropoff(0);
		unlockShimmerView.setIntensity((float) 0.2);
		unlockShimmerView.setTilt(0);
		unlockShimmerView.startShimmerAnimation();
		unlockShimmerView.setVisibility(View.VISIBLE);
	}

	/**
	 * Picks between the setup guide and the security cards, then always considers the calendar
	 * card. The guide wins only when the headline isn't disabled, some setup check still fails and
	 * the preview is hidden. When every check passes, checkAndDisableHeadLine disables the guide
	 * for good and the security branch runs.
	 */
	private void refreshHeadLines() {
		if (!headLineDisabled && checkAndDisableHeadLine()
				&& previewScrollContainer.getVisibility() == View.GONE) {
			guideRemindView.setVisibility(View.VISIBLE);
			refreshRemindState();
		}else
		{

			String today = CommonUtils.getTodayDate();
			
			// Where the device has a usage-access settings screen but access is not granted, a
			// type-2 warning replaces the security headline; it is neither counted nor dated.
			if (DeviceUtils.hasUsageAccessSettings(lockService) && !DeviceUtils.hasUsageStatsAccess(lockService)) {
				securityHeadLine = new HeadLineBean();
				securityHeadLine.title=lockService.getString(R.string.headline_security_title_warning); 
				securityHeadLine.content = lockService.getString(R.string.headline_security_content_warning);
				securityHeadLine.type=2;
				showSecurityRemind();
			}else{
				securityHeadLine = CalendarUtil.getSecurityHeadLine(lockService);
				// Shown when the stored date differs from today, or on the same day while fewer
				// than three shows are counted. The count is never reset: across views built on
				// the first day, counts 0, 1 and 2 allow three shows. From then on the count is 3
				// or more, so only the different-date branch passes, once per day.
				if(securityHeadLine!=null && ((securityShownCount<3 && today.equals(securityLastDate)) || !today.equals(securityLastDate))){
					showSecurityRemind();
					markSecurityShown();
				}
			}
			// A headline from CalendarUtil wins. Otherwise, when no safe email address is stored,
			// a type-3 prompt is built under the same three-then-daily rule as the security card.
			safeEmailHeadLine = CalendarUtil.getSafeEmailHeadLine(lockService);
			if(safeEmailHeadLine!=null){
				showSecurityRemind2();
			}else{
				if(TextUtils.isEmpty(safeEmailAddress) && ((safeEmailShownCount<3 && today.equals(safeEmailLastDate)) || !today.equals(safeEmailLastDate))){
					safeEmailHeadLine = new HeadLineBean();
					safeEmailHeadLine.type = 3;
					safeEmailHeadLine.title = lockService.getString(R.string.headline_security_title_safe_email);
					safeEmailHeadLine.content = lockService.getString(R.string.headline_security_content_safe_email);
					showSecurityRemind2();
					markSafeEmailShown();
				}
			}
			
		}
		calendarHeadLine = CalendarUtil.getCalendarHeadLine(lockService);
		 // The calendar card is considered even when the guide card is shown.
		 showCalendarRemind();
	}
	/**
	 * updates the list listener and the delete button from the remind visibility
	 */
	public void refreshRemindState() {
		boolean hasRemindViewShow = hasRemindShown();
			
		// The listener hears dark while any card or the preview is visible and bright otherwise;
		// without a listener only the button changes.
		if (listItemCountListener != null) {
			if (hasRemindViewShow) {
				listItemCountListener.ListItemCountChangeToDark();
			} else {
				listItemCountListener.ListItemCountChangeToBright();
			}
		}
		if(hasRemindViewShow){
			deleteAllButton.setVisibility(View.VISIBLE);
		}else{
			deleteAllButton.setVisibility(View.GONE);
		}
	}

	/**
	 * battery level in percent, from the battery broadcast
	 */
	void updateBattery(int level) {
		batteryLevelText.setText(level + "%");
		batteryProgressBar.setProgress(level);
	}
	private HeadLineBean securityHeadLine;
	private HeadLineBean weatherHeadLine;	
	HeadLineBean calendarHeadLine;
	HeadLineBean phoneHeadLine;
	HeadLineBean msgHeadLine;
	StatusBarNotification phoneNotification;
	StatusBarNotification msgNotification;
	private HeadLineBean safeEmailHeadLine;
	
	private long lastAdShownTime = 0;
	private long lastAdRequestTime = 0;
	/**
	 * update weather headline
	 */
	public void updateWeather(boolean useCelsius, Map params) {
		// Expects today's observation under "today_whether" and a forecast list under
		// "10day_whether" whose first entry is taken as today; an empty list throws.
		CurrentObservation today = (CurrentObservation)params.get("today_whether");
		List<StatInfo> fxDailys = (List)params.get("10day_whether");
		StatInfo todayFx = fxDailys.get(0);
		if (useCelsius) {
			tempText.setText(String.valueOf(today.tempCelsius) + "°");
		}else {
			tempText.setText(String.valueOf(today.tempFahrenheit) + "°");
		}
		
		if (!TextUtils.isEmpty(today.conditions)) {
        	// Conditions are comma-separated entries of colon-separated fields, and the third
        	// field is the key: for "a:b:k1,a:b:k2" the key is k1. Within the observation's valid
        	// period the period icons are tried first, then the default icons; if neither has the
        	// key, the icon stays as it was.
        	String mConditions = today.conditions.split(",")[0];
            String[] mconditions_array = mConditions.split(":");
            if(CommonUtils.isWithinValidPeriod(today) && WeatherIconMap.periodIcons.containsKey(mconditions_array[2])) {
            	weatherIconText.setBackgroundResource(WeatherIconMap.periodIcons.get(mconditions_array[2]));
            }else if (WeatherIconMap.defaultIcons.containsKey(mconditions_array[2])) {
            	weatherIconText.setBackgroundResource(WeatherIconMap.defaultIcons.get(mconditions_array[2]));
			}
		}		
		
	    SimpleDateFormat df = new SimpleDateFormat("HH");
	    String hour = df.format(System.currentTimeMillis());
	    // HH gives 00-23, so the weather remind appears only while the reminder is on, from 07:00
	    // on, and at most once a day because markWeatherShown updates weatherLastDate.
	    if (weatherRemindEnabled && Integer.valueOf(hour) >= 7 && !weatherLastDate.equals(CommonUtils.getTodayDate())) {
		    // Card text is the main condition's text (falling back to the general table), plus the
		    // "with" string and the second entry's text only when there are exactly two entries.
		    // "a:b:k1,a:b:k2" reads text(k1) with text(k2); with three entries nothing is
		    // appended.
		    StringBuffer sb = new StringBuffer("");
            String[] mconditions = today.conditions.split(",");
            String[] mconditions_array = mconditions[0].split(":");
            if (!TextUtils.isEmpty(mconditions_array[2])) {
            	if (WeatherIconMap.mainConditionTexts.get(mconditions_array[2]) != null) {
                	sb.append(lockService.getString(WeatherIconMap.mainConditionTexts.get(mconditions_array[2])));
				}else {
                	sb.append(lockService.getString(WeatherIconMap.conditionTexts.get(mconditions_array[2])));
				}
			}
            if (mconditions.length == 2) {
            	String[] mconditions1_array = mconditions[1].split(":");
                sb.append(lockService.getString(R.string.weather_with))
                .append(lockService.getString(WeatherIconMap.conditionTexts.get(mconditions1_array[2])));
			}
			weatherHeadLine = new HeadLineBean();
			weatherHeadLine.title = lockService.getString(R.string.today_weather);
			// Format arguments, in order: condition text, current temperature, today's maximum and
			// today's minimum, all in the unit chosen by useCelsius.
			weatherHeadLine.content = getResources().getString(R.string.title_weather,
					sb.toString(), 
					useCelsius?today.tempCelsius:today.tempFahrenheit, 
					useCelsius?todayFx.maxCelsius:todayFx.maxFahrenheit, 
					useCelsius?todayFx.minCelsius:todayFx.minFahrenheit);
			showWeatherRemind();
			// Marking runs even when showWeatherRemind skipped the card because the preview is
			// visible, so the card does not come back that day.
			markWeatherShown();
	    }
	}

	/**
	 * when a Facebook or Instagram app is installed, loads a native ad once an hour
	 * has passed since the first check, or every ten minutes while the ad is shown
	 */
	public void checkShowAd(){
    
		if (CommonUtils.isPackageInstalled(getContext(), "com.facebook.katana") || 
	        		CommonUtils.isPackageInstalled(getContext(), "com.facebook.lite") ||
	                   CommonUtils.isPackageInstalled(getContext(), "com.instagram.android")) {
			// The first call only stores the time and returns, so no ad is requested then.
			// Example: first call at T; a call at T+30 min with no ad shown does nothing, and one
			// at T+61 min with a card visible loads an ad.
			long mainADShowTime = SettingsPrefs.getLockSettings(lockService).getLong("main_ad_display_time", 0);
			if(mainADShowTime == 0){
				SettingsPrefs.getLockSettings(lockService).edit().putLong("main_ad_display_time", System.currentTimeMillis()).commit();
				return;
			}
			// Ads are requested only while some card or the preview is already visible.
			if (headLineAdLayout == null || !hasRemindShown())
				return;
			
			if (isAdShown()) {
				if (lockService.adRefreshEnabled) {
					long currentTime = System.currentTimeMillis();
					// While an ad is shown, a reload needs the service's adRefreshEnabled flag and
					// ten minutes (600000 ms) since the last request; lastAdShownTime marks the
					// request, not the ad's arrival.
					if(currentTime-lastAdShownTime>10*60*1000){
						loadNativeAd();
						lastAdShownTime = System.currentTimeMillis();
					}
				}
			} else {
				if(System.currentTimeMillis()-mainADShowTime>1*60*60*1000){
					loadNativeAd();
					lastAdShownTime = System.currentTimeMillis();
				}
			}
		}
	}

	com.facebook.ads.NativeAd nativeAdLoader;
	View adCoverView;
	/**
	 * LayoutInflater.inflate with a root attaches the cover layout and returns that root, so
	 * adCoverView is headLineAdLayout itself, which bindNativeAd then searches.
	 */
	private void initAdLayout() {
		headLineAdLayout = (LinearLayout) findViewById(R.id.head_line_ad_layout);
		adCoverView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.facebook_headline_cover_native_ads, headLineAdLayout);
	}
	/**
	 * Each call replaces nativeAdLoader; the listener's show() binds whatever the field holds at
	 * that moment, which is the latest request.
	 */
	private void loadNativeAd(){
		nativeAdLoader = new com.facebook.ads.NativeAd(this.getContext(),"YOUR_PLACEMENT_ID");
		nativeAdLoader.setAdListener(new AdLoadListener(this));
		nativeAdLoader.loadAd(com.facebook.ads.NativeAd.MediaCacheFlag.ALL);
	}

	/**
	 * The headline ad: bound into the cover layout, the ad layout shown and the reminds refreshed.
	 */
	static class AdLoadListener extends PageAdListener {

		final HeadLineLockView owner;

		public AdLoadListener(HeadLineLockView owner) {
			super("headline");
			this.owner = owner;
		}

		@Override
		com.facebook.ads.NativeAd newest() {
			return owner.nativeAdLoader;
		}

		@Override
		void show() {
			owner.bindNativeAd(owner.nativeAdLoader, owner.adCoverView);
			owner.headLineAdLayout.setVisibility(View.VISIBLE);
			owner.refreshRemindState();
		}
	}


	/**
	 * Fills the title, body, icon and call-to-action from the ad, sizes the media view, and
	 * registers the whole ad view for the ad's click handling.
	 */
	public void bindNativeAd(com.facebook.ads.NativeAd nativeAd, View adView){
		ImageView ad_icon=(ImageView) adView.findViewById(R.id.nativeAdIcon);
		TextView ad_title=(TextView) adView.findViewById(R.id.nativeAdTitle);
		TextView ad_body=(TextView) adView.findViewById(R.id.nativeAdBody);
		MediaView ad_media = (MediaView)adView.findViewById(R.id.nativeAdMedia);
		Button ad_callToAction=(Button) adView.findViewById(R.id.nativeAdCallToAction);
		ad_callToAction.setText(nativeAd.getAdCallToAction());
		ad_callToAction.setVisibility(View.VISIBLE);
		ad_title.setText(nativeAd.getAdTitle());
		ad_body.setText(nativeAd.getAdBody());
		com.facebook.ads.NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), ad_icon);

		com.facebook.ads.NativeAd.Image adSize = nativeAd.getAdCoverImage();
		int adWidth = adSize.getWidth();
		int adHeight= adSize.getHeight();
		Display display = ((WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		int screenWidth = displayMetrics.widthPixels;
		screenWidth -= CommonUtils.dpToPx(getContext(), 48);
		int screenHeight = displayMetrics.heightPixels;
		// Media width is the screen width minus 48dp; the height keeps the cover image's aspect
		// ratio, capped at a third of the screen height. Example: a 1080px width less 144px gives
		// 936px, and a 1200x628 cover gives 936/1200*628 ≈ 489px, below the 640px cap of a 1920px
		// screen.
		ad_media.setLayoutParams(new LayoutParams(screenWidth,
				Math.min((int) (((double) screenWidth) / adWidth * adHeight),
						screenHeight / 3)));
		ad_media.setNativeAd(nativeAd);
		nativeAd.registerViewForInteraction(adView);
	}

	/**
	 * Also hides the preview container, which lets every show method work again.
	 */
	public void hideAllReminds(){
		notifications.clear();
		hideAppIcons();
		guideRemindView.setVisibility(View.GONE);
		previewScrollContainer.setVisibility(View.GONE);
		headLineAdLayout.setVisibility(View.GONE);
		securityRemindView.setVisibility(View.GONE);
		securityRemind2View.setVisibility(View.GONE);
		weatherRemindView.setVisibility(View.GONE);
		calendarRemindView.setVisibility(View.GONE);
		phoneRemindView.setVisibility(View.GONE);
		msgRemindView.setVisibility(View.GONE);
		notificationRemindView.setVisibility(View.GONE);
		refreshRemindState();
	}
	
	/**
	 * sends the notification's content intent, or launches its app, then closes the lock window
	 * @param sbn   the notification
	 */
	
	@SuppressLint("NewApi")
	public void openNotification(StatusBarNotification sbn) {
		try {
			// A missing or cancelled content intent throws here and falls back to launching the
			// posting app; either way the lock window closes afterwards.
			sbn.getNotification().contentIntent.send();
		} catch (Exception e) {
			AppImageUtils.launchApp(lockService, sbn.getPackageName());
		}
		
		lockWindowCallback.closeLockWindow();

	}
	
	/**
	 * opens the notification fragment and hides the phone, sms and notifications reminds
	 */
	public void openNotificationFragment() {
		// Clears the grouped list so the notification card starts empty when the next notification
		// arrives.
		notifications.clear();
		hideAppIcons();
		phoneRemindView.setVisibility(View.GONE);
		msgRemindView.setVisibility(View.GONE);
		notificationRemindView.setVisibility(View.GONE);
		lockWindowCallback.openNotificationFrg();
		refreshRemindState();
	}
	/**
	 * hides the notification app icons
	 */
	public void hideAppIcons(){
		appIcon1.setVisibility(View.GONE);
		appIcon2.setVisibility(View.GONE);
		appIcon3.setVisibility(View.GONE);
		appIcon4.setVisibility(View.GONE);
		appIcon5.setVisibility(View.GONE);
		
	}
	
	/**
	 * if main locker hidden, security remind shown
	 */
	public void showSecurityRemind() {
		// checkShowAd runs after the card is made visible because it requests ads only while
		// hasRemindShown is true.
		if(previewScrollContainer.getVisibility() == View.GONE) {
			securityTitleText.setText(securityHeadLine.title);
			securityContentText.setText(securityHeadLine.content);
			securityRemindView.setVisibility(View.VISIBLE);
			refreshRemindState();
			checkShowAd();
		}
	}

	/**
	 * if main locker hidden, second security remind shown
	 */
	public void showSecurityRemind2() {
		if(previewScrollContainer.getVisibility() == View.GONE) {
			security2TitleText.setText(safeEmailHeadLine.title);
			security2ContentText.setText(safeEmailHeadLine.content);
			securityRemind2View.setVisibility(View.VISIBLE);
			refreshRemindState();
			checkShowAd();
		}
	}
	
	/**
	 * if main locker hidden, calendar remind shown
	 */
	public void showCalendarRemind() {
		// Needs a calendar headline whose record path has not been dismissed yet.
		if(previewScrollContainer.getVisibility() == View.GONE && calendarHeadLine!=null
				&& shouldShowCalendarRemind()) {
			calendarTitleText.setText(calendarHeadLine.title);
			calendarContentText.setText(calendarHeadLine.content);
			// The stamp is the time the card was shown, not the event's time.
			calendarTimeText.setText(headLineTimeFormat.format(System.currentTimeMillis()));
			calendarRemindView.setVisibility(View.VISIBLE);
			refreshRemindState();
			checkShowAd();
		}
	}
	
	/**
	 * if main locker hidden, weather remind shown
	 */
	public void showWeatherRemind() {
		if(previewScrollContainer.getVisibility() == View.GONE) {
			weatherRemindTitleText.setText(weatherHeadLine.title);
			weatherRemindContentText.setText(weatherHeadLine.content);
			weatherRemindTimeText.setText(headLineTimeFormat.format(System.currentTimeMillis()));
			weatherRemindView.setVisibility(View.VISIBLE);
			refreshRemindState();
			checkShowAd();
		}
	}
	
	/**
	 * if main locker hidden, phone remind shown
	 */
	public void showPhoneRemind() {
		if(previewScrollContainer.getVisibility() == View.GONE) {
			phoneTitleText.setText(phoneHeadLine.title);
			phoneContentText.setText(phoneHeadLine.content);
			phoneTimeText.setText(headLineTimeFormat.format(System.currentTimeMillis()));
			phoneRemindView.setVisibility(View.VISIBLE);
			refreshRemindState();
			checkShowAd();
		}
	}
	
	/**
	 * if main locker hidden, msg remind shown
	 */
	public void showMsgRemind() {
		if(previewScrollContainer.getVisibility() == View.GONE) {
			msgTitleText.setText(msgHeadLine.title);
			msgContentText.setText(msgHeadLine.content);
			msgTimeText.setText(headLineTimeFormat.format(System.currentTimeMillis()));
			msgRemindView.setVisibility(View.VISIBLE);
			refreshRemindState();
			checkShowAd();
		}
	}
	
	/**
	 * if main locker hidden, new notifications remind shown
	 */
	public void showNotificationRemind() {
		if(previewScrollContainer.getVisibility() == View.GONE) {

			// The title counts every notification; with seven, it says 7 while five icons show.
			notificationTitleText.setText(lockService.getString(R.string.have_new_notifications,notifications.size()));
			
			// This loop only turns icons on; callers that shrink the list, such as
			// removeNotification, hide all icons first so no stale icon stays past the new count.
			for (int i=0;i<notifications.size();i++) {
				if (i==0) {
					appIcon1.setImageBitmap(CommonUtils.getNotificationIcon(lockService,(StatusBarNotification) notifications.get(i)));
					appIcon1.setVisibility(View.VISIBLE);
				}else if(i==1) {
					appIcon2.setImageBitmap(CommonUtils.getNotificationIcon(lockService,(StatusBarNotification) notifications.get(i)));
					appIcon2.setVisibility(View.VISIBLE);
				}else if(i==2) {
					appIcon3.setImageBitmap(CommonUtils.getNotificationIcon(lockService,(StatusBarNotification) notifications.get(i)));
					appIcon3.setVisibility(View.VISIBLE);
				}else if(i==3) {
					appIcon4.setImageBitmap(CommonUtils.getNotificationIcon(lockService,(StatusBarNotification) notifications.get(i)));
					appIcon4.setVisibility(View.VISIBLE);
				}else if(i==4) {
					appIcon5.setImageBitmap(CommonUtils.getNotificationIcon(lockService,(StatusBarNotification) notifications.get(i)));
					appIcon5.setVisibility(View.VISIBLE);
				}
			}
			appIconsLayout.setVisibility(View.VISIBLE);
			notificationTimeText.setText(headLineTimeFormat.format(System.currentTimeMillis()));
			notificationRemindView.setVisibility(View.VISIBLE);
			refreshRemindState();
			checkShowAd();
		}
	}
	
	@Override
	public void onClick(View v) {
		// Cases are chosen by view id, so the swipe path, which passes the card view itself,
		// reaches the same handling as a tap.
		switch (v.getId()) {
		case R.id.head_line_guide_remind:
			Intent intent = new Intent(lockService,FeaturePromotionActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("from", "screenlock");
			lockService.startActivity(intent);
			lockWindowCallback.closeLockWindow();
			break;
		case R.id.head_line_weather_remind:
			lockWindowCallback.gotoTargetFragment(2);
			weatherRemindView.setVisibility(View.GONE);
			refreshRemindState();
			if (lockService != null && lockService.tracker != null) {
				try {
					lockService.tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory(
							"HeadLineEvent").setAction(
							"weather_remind").build());

				} catch (Exception e) {
				}
			}
			break;
		case R.id.head_line_security_remind:
			// Type 2 (the usage-access warning built in refreshHeadLines) opens usage-access
			// settings and type 0 opens security settings; any other type only hides the card and
			// closes the window.
			if (securityHeadLine.type == 2) {
				DeviceUtils.openUsageAccessSettings(lockService);
			} else if (securityHeadLine.type == 0) {
				DeviceUtils.openSecuritySettings(lockService);
			}
			securityRemindView.setVisibility(View.GONE);
			refreshRemindState();
			lockWindowCallback.closeLockWindow();
			if (lockService != null) {
				DeviceUtils.createCustomToast(lockService).show();
			}
			if (lockService != null && lockService.tracker != null) {
				try {
					lockService.tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory(
							"HeadLineEvent").setAction(
							"security_remind").build());

				} catch (Exception e) {
				}
			}
			break;
		case R.id.head_line_security_remind2:
			// Type 1 opens the safe-email screen; type 3 (the prompt built in refreshHeadLines)
			// opens MainActivity as a new task, since it starts from a service.
			if (safeEmailHeadLine.type == 1) {
				DeviceUtils.openSafeEmail(lockService);
			}else if (safeEmailHeadLine.type == 3) {
				Intent intent1 = new Intent(lockService,MainActivity.class);
				intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent1.putExtra("from", "main_locker_fragment");
				lockService.startActivity(intent1);
			}
			securityRemind2View.setVisibility(View.GONE);
			refreshRemindState();
			lockWindowCallback.closeLockWindow();
			if (lockService != null) {
				DeviceUtils.createCustomToast(lockService).show();
			}
			if (lockService != null && lockService.tracker != null) {
				try {
					lockService.tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory(
							"HeadLineEvent").setAction(
							"security_remind").build());

				} catch (Exception e) {
				}
			}
			break;
		// Reached only through the swipe listener's click code, since the ad layout gets no click
		// listener.
		case R.id.head_line_ad_layout:
			refreshRemindState();
			lockWindowCallback.closeLockWindow();
			break;
		// Preview items open their panel or page and hide themselves; the swipe-to-right item has
		// no case, so a tap on it falls to default and does nothing.
		case R.id.preview_headline_pull_down:
			lockWindowCallback.openUpperExtend();
			v.setVisibility(View.GONE);
			refreshRemindState();
			if (lockService != null && lockService.tracker != null) {
				try {
					lockService.tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory(
							"HeadLineEvent").setAction(
							"pull_down").build());

				} catch (Exception e) {
				}
			}
			break;
		case R.id.preview_headline_pull_up:
			lockWindowCallback.openUnderExtend();
			v.setVisibility(View.GONE);
			refreshRemindState();
			if (lockService != null && lockService.tracker != null) {
				try {
					lockService.tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory(
							"HeadLineEvent").setAction(
							"pull_up").build());

				} catch (Exception e) {
				}
			}
			break;
		case R.id.preview_headline_swipe_to_left:
			lockWindowCallback.gotoTargetFragment(2);
			v.setVisibility(View.GONE);
			refreshRemindState();
			if (lockService != null && lockService.tracker != null) {
				try {
					lockService.tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory(
							"HeadLineEvent").setAction(
							"swipe_to_left").build());

				} catch (Exception e) {
				}
			}
			break;
		case R.id.head_line_calendar_remind:
			// Tapping the calendar card opens nothing: it hides the card and records its path so
			// it stays hidden.
			calendarRemindView.setVisibility(View.GONE);
			refreshRemindState();
			markCalendarShown();
			if (lockService != null && lockService.tracker != null) {
				try {
					lockService.tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory(
							"HeadLineEvent").setAction(
							"calendar_remind").build());

				} catch (Exception e) {
				}
			}
			break;
		case R.id.head_line_phone_remind:
			phoneRemindView.setVisibility(View.GONE);
			refreshRemindState();
			// openNotification also closes the lock window.
			openNotification(phoneNotification);
			if (lockService != null && lockService.tracker != null) {
				try {
					lockService.tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory(
							"HeadLineEvent").setAction(
							"phone_remind").build());

				} catch (Exception e) {
				}
			}
			break;
		case R.id.head_line_msg_remind:
			msgRemindView.setVisibility(View.GONE);
			refreshRemindState();
			openNotification(msgNotification);
			if (lockService != null && lockService.tracker != null) {
				try {
					lockService.tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory(
							"HeadLineEvent").setAction(
							"msg_remind").build());
				} catch (Exception e) {
				}
			}
			break;
		case R.id.head_line_notification_remind:
			openNotificationFragment();
			if (lockService != null && lockService.tracker != null) {
				try {
					lockService.tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory(
							"HeadLineEvent").setAction(
							"notification_remind").build());
				} catch (Exception e) {
				}
			}
			break;

		default:
			break;
		}
	}
	
	private void setSwipeDismissTouchListener(View remindView) {
		if (remindView != null) {
			// canSwipe returns true for every card, so any card with this listener can be swiped.
			remindView.setOnTouchListener(new SwipeTouchListener(remindView, null, new com.fentedex.ezlocker.base.manager.SwipeCallback() {
				final View swipedView = remindView;

				public boolean canSwipe(Object obj) {
					return true;
				}

				public void onSwipe(View view, Object obj, int i) {
					switch (i) {
						case 16:
							// Dismissing the notification remind also empties the notification
							// list and hides its icons.
							if (notificationRemindView.getId() == this.swipedView.getId()) {
								notifications.clear();
								hideAppIcons();
							}
							// Without a visible preview container the view is hidden and
							// its translation and alpha are reset, so it reappears in place when shown again.
							// With one, the view is removed from the container instead.
							if (previewScrollContainer == null || previewScrollContainer.getVisibility() != View.VISIBLE) {
								this.swipedView.setVisibility(View.GONE);
								this.swipedView.findViewById(R.id.swipe_body).animate().translationX(0.0f).alpha(1.0f).setDuration(100).setListener(null);
								this.swipedView.animate().translationX(0.0f).alpha(1.0f).setDuration(100).setListener(null);
							} else {
								previewScrollContainer.removeView(this.swipedView);
							}
							// Runs after either branch, so the delete-all button and listener
							// reflect the remaining cards.
							refreshRemindState();
							break;
						// Code 17 runs the card's click action, then slides the card back or
						// removes it from the preview container; the card's own click case decides
						// whether it stays visible.
						case 17:
							onClick(this.swipedView);
							if (previewScrollContainer == null || previewScrollContainer.getVisibility() != View.VISIBLE) {
								this.swipedView.findViewById(R.id.swipe_body).animate().translationX(0.0f).alpha(1.0f).setDuration(100).setListener(null);
								this.swipedView.animate().translationX(0.0f).alpha(1.0f).setDuration(100).setListener(null);
							} else {
								previewScrollContainer.removeView(this.swipedView);
							}
							break;
						default:
					}
				}
			}));
		}
	}
	
	/**
	 * hides only the phone, msg and notification reminds
	 */
	public void clearNotificationReminds(){
		// Unlike openNotificationFragment, it opens no fragment.
		notifications.clear();
		hideAppIcons();
		phoneRemindView.setVisibility(View.GONE);
		msgRemindView.setVisibility(View.GONE);
		notificationRemindView.setVisibility(View.GONE);
		refreshRemindState();
	}
	
	public void markSecurityShown(){
		try {
			// Stores the constructor-time count plus one and today's date; refreshHeadLines reads
			// both back in the next view.
			remoteService.setSecurityShownCount(securityShownCount+1);
			remoteService.setSecurityLastDate(CommonUtils.getTodayDate());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void markSafeEmailShown(){
		try {
			remoteService.setSafeEmailShownCount(safeEmailShownCount+1);
			remoteService.setSafeEmailLastDate(CommonUtils.getTodayDate());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * calendar headline should not shown more than one time a day for a same calendar
	 */
	public boolean shouldShowCalendarRemind() {
		// Matches the record's path against the stored list without looking at calendarLastDate;
		// markCalendarShown resets the list on the first dismissal of a new day. Example: a stored
		// "p1;p2" hides p2 and allows p3. calendarHeadLine.data must be a RecordInfo.
		RecordInfo info = (RecordInfo) calendarHeadLine.data;
		if (!TextUtils.isEmpty(shownCalendarIds)) {
			String[] shownIds = shownCalendarIds.split(";");
			for (int i = 0; i < shownIds.length; i++) {
				if (shownIds[i].equals(info.path)) {
					return false;
				}
			}
		}
		return true;
	}
	public void markCalendarShown() {
		try {
			StringBuffer calendarIds = new StringBuffer(shownCalendarIds);
			String today = CommonUtils.getTodayDate();
			RecordInfo info = (RecordInfo) calendarHeadLine.data;
			// On the same day the path is appended with a semicolon ("p1" plus p2 gives "p1;p2");
			// on a different day the list restarts with just this path.
			if (today.equals(calendarLastDate)) {
				if (!TextUtils.isEmpty(shownCalendarIds)) {
					calendarIds.append(";").append(info.path);
				}else {
					calendarIds.append(info.path);
				}
			}else {
				calendarIds = new StringBuffer(info.path);
			}
			remoteService.setShownCalendarIds(calendarIds.toString());
			remoteService.setCalendarLastDate(today);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@SuppressLint("NewApi")
	public void addNotification(StatusBarNotification sbn) {
		// Routed by posting package: the telecom package fills the phone card, and contacts or mms
		// fills the message card, each keeping only the latest notification. All others join the
		// grouped list.
		if (sbn.getPackageName().equalsIgnoreCase("com.android.server.telecom")) {
			// for phone remind
			phoneNotification = sbn;
			phoneHeadLine = new HeadLineBean();
			// Title and text come from the notification extras under the platform's
			// "android.title" and "android.text" keys.
			phoneHeadLine.title = sbn.getNotification().extras.getString("android.title") ;
			phoneHeadLine.content = sbn.getNotification().extras.getString("android.text");
			showPhoneRemind();
		}else if (sbn.getPackageName().equalsIgnoreCase("com.android.contacts") || 
				sbn.getPackageName().equalsIgnoreCase("com.android.mms")) {
			// for msg remind
			msgNotification = sbn;
			msgHeadLine = new HeadLineBean();
			msgHeadLine.title = sbn.getNotification().extras.getString("android.title");
			msgHeadLine.content = sbn.getNotification().extras.getString("android.text");
			showMsgRemind();
		}else {
			// for notifications remind
			for (int i=0;i<notifications.size();i++) {
				StatusBarNotification ntf = (StatusBarNotification) notifications.get(i);
				// Matching uses the package and notification id. A new one with an existing pair
				// replaces the old entry and moves to the end, so the newest is last.
				if (ntf.getId() == sbn.getId() && ntf.getPackageName().equals(sbn.getPackageName())) {
					notifications.remove(i);
					break;
				}
			}
			notifications.add(sbn);

			showNotificationRemind();
		}
		// With auto light on, each incoming notification calls keepScreenOn with 5000 as its
		// duration argument.
		if(autoLightEnabled){
			ScreenTimeoutHelper.keepScreenOn(lockService, 5000);
		}
	}
	@SuppressLint("NewApi")
	public void removeNotification(StatusBarNotification sbn) {
		// Only the first entry with a matching package and id is removed. The remind is then redrawn
		// from what is left (the removal broadcast may have taken the entry out already), and goes
		// once nothing is left.
		for (int i=0;i<notifications.size();i++) {
			StatusBarNotification sbn_ = (StatusBarNotification) notifications.get(i);
			if (sbn_.getId() == sbn.getId() && sbn_.getPackageName().equals(sbn.getPackageName())) {
				notifications.remove(i);
				break;
			}
		}
		if (notificationRemindView.getVisibility() == View.VISIBLE) {
			// All icons are hidden first, because showNotificationRemind's loop only turns icons
			// on.
			hideAppIcons();
			if (notifications.isEmpty()) {
				notificationRemindView.setVisibility(View.GONE);
				refreshRemindState();
			} else {
				showNotificationRemind();
			}
		}
	}
	/**
	 * True when any of the ten card views, the ad layout, the preview container or the guide is
	 * visible; this one test drives refreshRemindState and checkShowAd.
	 */
	public boolean hasRemindShown(){
		boolean is_visible = false;
		if (weatherRemindView.getVisibility() == View.VISIBLE || 
				calendarRemindView.getVisibility() == View.VISIBLE ||
				phoneRemindView.getVisibility() == View.VISIBLE ||
				msgRemindView.getVisibility()==View.VISIBLE || 
				notificationRemindView.getVisibility() == View.VISIBLE ||
				headLineAdLayout.getVisibility() == View.VISIBLE || 
				securityRemindView.getVisibility() == View.VISIBLE ||
				securityRemind2View.getVisibility() == View.VISIBLE || 
				previewScrollContainer.getVisibility() == View.VISIBLE ||
				guideRemindView.getVisibility() == View.VISIBLE
				) {
			is_visible = true;
		}
		return is_visible;
	}
	
	/**
	 * Used by checkShowAd to choose between the ten-minute refresh and the one-hour first load.
	 */
	public boolean isAdShown(){
		return headLineAdLayout.getVisibility() == View.VISIBLE;
	}
	
	public void markWeatherShown() {
		try {
			// Updates the field as well as the stored date, so later updateWeather calls on this
			// view stop at the date check.
			weatherLastDate = CommonUtils.getTodayDate();
			remoteService.setWeatherLastDate(CommonUtils.getTodayDate());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Made visible only for the preview guide; the show methods proceed only when it is GONE.
	 */
	LinearLayout previewScrollContainer;
	View notificationRemindView;
	/**
	 * returns true while the headline guide is still needed; once every setup check
	 * passes, the guide is marked as done and false is returned
	 */
	private boolean checkAndDisableHeadLine() {
        // All four must hold: notification listener enabled (or a release below KitKat); usage
        // access granted where that screen exists; where isMiui() is true, the app op allowed and
        // no autostart screen to open; where isHuaweiEmui() is true, neither the protect nor the
        // boot-start screen openable. Once they hold, the disabled flag is set and stored, so
        // later views skip these checks through the short-circuit in refreshHeadLines.
        if ((Build.VERSION.SDK_INT <Build.VERSION_CODES.KITKAT ||
        		DeviceUtils.isNotificationListenerEnabled(lockService))
        		&& (!DeviceUtils.hasUsageAccessSettings(lockService) || DeviceUtils.hasUsageStatsAccess(lockService))
        		&& (!DeviceUtils.isMiui() || DeviceUtils.isMiuiAppOpAllowed(lockService)
        				&& !DeviceUtils.canOpenMiuiAutoStart(lockService))
        		&& (!DeviceUtils.isHuaweiEmui() || !DeviceUtils.canOpenHuaweiProtectSettings(lockService)
        				&& !DeviceUtils.canOpenHuaweiBootStart(lockService))) {
	        try {
	        	headLineDisabled=true;
	        	remoteService.setHeadLineDisabled(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
	        return false;
        }
        return true;
    }

}
