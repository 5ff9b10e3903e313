/*
 * Builds and runs a full-screen lock overlay for the owning service. It adds an inflated layout
 * straight to the WindowManager, parks the upper and lower slide-out panels off screen, and 800 ms
 * later builds a three-page pager. The pages are the password layout or a placeholder, the main
 * page and the weather page. Child views report through one callback object, which forwards
 * unlocks to the service and posts panel and page changes to a Handler. Reflection over the
 * platform window manager lets it set immersive flags on every decor view. doCallBack fills the
 * address, unit and notification settings that later weather fetches and panel setup read.
 */
package com.fentedex.ezlocker.base.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.CalendarContract;
import android.service.notification.StatusBarNotification;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fentedex.ezlocker.DataRemoteService;
import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.fragment.HeadLineLockView;
import com.fentedex.ezlocker.base.fragment.ListItemCountListener;
import com.fentedex.ezlocker.base.fragment.LockScreenLayout;
import com.fentedex.ezlocker.base.fragment.PlaceholderView;
import com.fentedex.ezlocker.base.fragment.WeatherLayout;
import com.fentedex.ezlocker.base.fragment.gesture.UnderExtendGestureListener;
import com.fentedex.ezlocker.base.fragment.gesture.UnderExtendScrollGestureListener;
import com.fentedex.ezlocker.base.fragment.gesture.UnderFlingGestureListener;
import com.fentedex.ezlocker.base.fragment.gesture.UpperPanelGestureListener;
import com.fentedex.ezlocker.base.fragment.gesture.UpperScrollGestureListener;
import com.fentedex.ezlocker.base.fragment.gesture.animation.UnderSlidePage;
import com.fentedex.ezlocker.base.fragment.gesture.animation.UpperSlidePage;
import com.fentedex.ezlocker.base.manager.ResultCallback;
import com.fentedex.ezlocker.base.manager.WeatherManager;
import com.fentedex.ezlocker.base.model.adapter.MusicPlayerAdapter;
import com.fentedex.ezlocker.base.model.adapter.ViewPagerAdapter;
import com.fentedex.ezlocker.base.service.ScreenLockService;
import com.fentedex.ezlocker.base.util.AppImageUtils;
import com.fentedex.ezlocker.base.fragment.UnderExtendFragment;
import com.fentedex.ezlocker.base.fragment.UpperExtendFragment;
import com.fentedex.ezlocker.devicecompat.CommonUtils;
import com.fentedex.ezlocker.devicecompat.ThreadHelper;
import com.fentedex.ezlocker.fontutil.FontIconDrawable;
import com.fentedex.solibs.blur.StackBlur;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Handler.Callback lets this object receive the messages posted to mHandler; they arrive in
 * handleMessage on the looper of the thread that ran the constructor.
 */
public class ScreenLockWindowView implements Handler.Callback{
	/**
	 * The owning service, used both as the Android Context and for unlock, refresh and password
	 * calls.
	 */
	ScreenLockService mContext = null;
	WindowManager mWindowManager = null;
	public View lock_main = null;
	public RelativeLayout mRootBg;
	public Bitmap mBgImage,mBlurBgImage,mSmallBgImage;
	public static String bgImagePath;

	DataRemoteService mDataRemoteService;

	ScreenLockWindowView.OnUnlockListener mUnlockListener = null;
	private LockScreenLayout mPwdFragment;
	WeatherLayout weatherFragment = null;
	HeadLineLockView mainLockFragment = null;
	
	private PhoneInfoView phoneInfoView = null;
	private ListItemCountListener onListItemCountChangedListen = null;
	boolean checkListNotiBean=false;
	private final int ONPAGESCOOLING_AREA = 80;
	/**
	 * Stays null until initView runs about 800 ms after displayView, so anything reaching the
	 * pager earlier must check it as closeLockWindow does.
	 */
	BounceBackViewPager  bounceViewPage = null;
	
	public static interface OnUnlockListener {
		public void onUnlock();
		public void show();
	}

	/**
	 * remoteServiceReady fires at the end of doCallBack; the same object is passed to the service
	 * with every unlock request.
	 */
	public static interface RemoteCallback {
		public void remoteServiceReady();
	}

	public static int resourceID;
	public static boolean isResource = true;

	/**
	 * Read by initView to choose the first page, so it has to be set before the delayed initView
	 * runs; the page listener and closeLockWindow also read it later.
	 */
	public boolean isSecureKey=false;

	private List mlist;
	private MusicPlayerAdapter musicPlayerAdapter;
	private GridView music_gridview;
	private LinearLayout music_info_dialog;

	int viewPagerScrollType = 0;
	int viewPagerScrollingItem = 0;

	UnderExtendFragment underExtendView;
	UpperExtendFragment upperExtendView;
	UnderShadowView underShadowView;
	UnderTouchView underTouchView;
	UpperTouchView upperTouchView;
	private UpperExtendTouchView upperExtendTouchView;
	private UnderExtendTouchView underExtendTouchView;
	/**
	 * Cleared by doCallBack when the remote setting named "ablum" equals 1, and read only once in
	 * initUpperExtendView, so it only takes effect if doCallBack runs before displayView.
	 */
	private boolean isShowNotificationContent = true;

	public boolean nobakcground = false;
	/**
	 * Remembers whether the last scroll callback saw position 2 or 3; when that changes,
	 * onPageScrolled returns early for that frame.
	 */
	boolean BgStartblur_OnPageChangeing = false;

	/**
	 * Only registers the system-dialog receiver and creates the handler bound to the current
	 * thread's looper; nothing is shown until displayView.
	 */
	public ScreenLockWindowView(ScreenLockService context, OnUnlockListener onUnlockListener) {
		mContext = context;
		mUnlockListener = onUnlockListener;

		IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		mContext.registerReceiver(receiver, filter);
		mHandler = new Handler(this);
	}
	
	private static Class LionwindowManager;

	static {
		try {
			LionwindowManager = Class.forName(Build.VERSION.SDK_INT >= 17 ? "android.view.WindowManagerGlobal" : "android.view.WindowManagerImpl");
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The order matters: the view is added first, then the panels are found and parked off screen,
	 * and the pager and its pages are built only in the deferred initView.
	 */
	public void displayView() {
		mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

		// Inflated without a parent, so its window size and flags come only from
		// create_LayoutParams.
		lock_main = LayoutInflater.from(mContext).inflate(R.layout.locker_layout, null);
		lock_main.setFocusable(true);
		mRootBg = (RelativeLayout)lock_main.findViewById(R.id.lock_root_bg);
		mWindowManager.addView(lock_main, create_LayoutParams(AppImageUtils.getWindowType(mContext)));
		setOnSystemUiVisibilityChangeListener(lock_main);

		initUpperExtendView();
		initUnderExtendView();
		initPhoneInfoView();
	
			// After 800 ms, initView is hopped onto the UI thread, and only then is the pager
			// flagged as fully initialised.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					ThreadHelper.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							initView();
							bounceViewPage.IsFinshedInitView = true;
						}
					});

				}
			}, 800);

		// Runs right after the window is added, so the new overlay's decor view is among those
		// that get immersive flags.
		hideSystemUiBar();
	}

	/**
	 * Both displayView and the system UI visibility listener use this, so a re-added window gets
	 * the same full-screen, show-when-locked, portrait, opaque settings.
	 */
	private WindowManager.LayoutParams create_LayoutParams(int type) {
		WindowManager.LayoutParams mWmParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, type,
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, PixelFormat.OPAQUE);

		mWmParams.gravity = Gravity.TOP;
		mWmParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		return mWmParams;
	}

	/**
	 * When reflection fails, getWindowDecorViews returns null and no flags are changed.
	 */
	private void hideSystemUiBar() {
		View[] views = getWindowDecorViews();
		if (views != null) {
			for (View v : views) {
				hideSystemUiBarFromView(v);
			}
		}
	}

	/**
	 * The view is only hidden here. The service stops 500 ms later through a fresh Handler on the
	 * calling thread's looper, and any exception is printed.
	 */
	public void dismiss() {
		try {
			lock_main.setVisibility(View.GONE);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					mContext.stopSelf();
				}
			}, 500);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Page order is index 0 for the password layout or placeholder, 1 for main and 2 for weather.
	 * Starting on item 1 leaves the user one swipe away from page 0, which is the unlock page
	 * without a password.
	 */
	final void initView() {
		
		bounceViewPage = (BounceBackViewPager) lock_main.findViewById(R.id.viewpager);
		surfaceView = (SurfaceView)lock_main.findViewById(R.id.surface_camera);
		mlist = new ArrayList<View>();
		// If the password layout throws while being built, nothing is added for index 0, so main
		// becomes index 0 and weather index 1.
		try {
			if (isSecureKey) {
				mPwdFragment = new LockScreenLayout(mContext, mContext.getPasswordInfo());
				mPwdFragment.setUnlockListener(screenLockWindowViewCallbackImpl);
				mPwdFragment.setmSurfaceView(surfaceView);
				mlist.add(mPwdFragment);
				// The password layout and the lower panel get the same camera surface view.
				if (underExtendView != null) {
					underExtendView.setmSurfaceView(surfaceView);
				}
			} else {
				mlist.add(new PlaceholderView(mContext));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		weatherFragment = new WeatherLayout(mContext, screenLockWindowViewCallbackImpl);

		{

			mainLockFragment = new HeadLineLockView(mContext, screenLockWindowViewCallbackImpl);
			mlist.add(mainLockFragment);
			mlist.add(weatherFragment);
		}

		ViewPagerAdapter mAdapter = new ViewPagerAdapter(mlist);
		bounceViewPage.setAdapter(mAdapter);
		bounceViewPage.setCurrentItem(1);
		bounceViewPage.setOnPageChangeListener(pageChangeListener);
		ListenPageViewB4OnScrollToItem(bounceViewPage);

		mlist = new ArrayList<View>();

		// Weather views are set up and the first fetch made 500 ms after the pager exists, not
		// inside this method.
		mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {

						initWeatherFragmentAfter();
					}
				}, 500);
		// Only the bright transition acts. Once the service has its notification list and the main
		// page has no notifications, message 99 refreshes the lock state and views.
		onListItemCountChangedListen = new ListItemCountListener() {

					@Override
					public void ListItemCountChangeToDark() {
					}

					@Override
					public void ListItemCountChangeToBright() {

						{
							if (ScreenLockService.isNotiListInitialized && mainLockFragment.notifications.size() == 0) {
								mHandler.sendEmptyMessage(99);
							}

						}

					}
				};
		mainLockFragment.setOnListItemCountChangedListen(onListItemCountChangedListen);
		mainLockFragment.refreshRemindState();
		// Both panel setups need the touch strips found in displayView, and resetSwipeViews needs
		// the pager, so these calls must stay after the adapter is set.
		initUpperExtendViewAfter();
		initUnderExtendViewAfter();
		resetSwipeViews();
	}

	/**
	 * Passing false lets WeatherManager answer from its cache; refreshWeatherData passes true to
	 * bypass it.
	 */
	final void initWeatherFragmentAfter() {

		weatherFragment.initViews();
		getWeatherData(false);

	}

	private void initUpperExtendView() {
		upperExtendView = (UpperExtendFragment) lock_main.findViewById(R.id.upper_extend_layout);
		upperExtendView.setIsShowNotificationContent(isShowNotificationContent);
		upperTouchView = (UpperTouchView) lock_main.findViewById(R.id.upper_touch_layout);
		upperTouchView.setVisibility(View.GONE);
		upperExtendTouchView = (UpperExtendTouchView) upperExtendView.findViewById(R.id.shrink_view);
		ImageView upperTouchArrow = (ImageView) upperTouchView.findViewById(R.id.UpperTouchArrow);
		upperTouchArrow.setImageDrawable(FontIconDrawable.inflate(mContext, R.xml.tag_icon));
		upperTouchArrow = (ImageView) upperExtendView.findViewById(R.id.UpperTouchArrow);
		upperTouchArrow.setImageDrawable(FontIconDrawable.inflate(mContext, R.xml.tag_icon));
		ViewPropertyAnimator viewPropertyAnimator = upperExtendView.animate();
		// With a duration of 0, the panel is parked one screen height above the top before the
		// first frame. The touch strip stays GONE until initView collapses the panels.
		viewPropertyAnimator.translationYBy(-AppImageUtils.getScreenHeight(mContext));
		viewPropertyAnimator.setDuration(0);
		viewPropertyAnimator.start();

	}



	/**
	 * Each gesture listener gets the panel plus both touch strips. underTouchView must already be
	 * found, which displayView guarantees by calling initUnderExtendView before the deferred
	 * initView.
	 */
	final void initUpperExtendViewAfter() {
		
		upperExtendView.setCallback(screenLockWindowViewCallbackImpl);
		upperTouchView.setGestureListener(new UpperPanelGestureListener(mContext, upperExtendView, underTouchView, upperTouchView));
		upperExtendTouchView.setGestureListener(new UpperScrollGestureListener(mContext, upperExtendView, underTouchView, upperTouchView));

		// This 0 to 1 animator does no per-frame work and serves only as a timer: 100 ms after
		// start it scrolls the panel grid back to its first item.
		ValueAnimator openPanelAnimator = ValueAnimator.ofFloat(0f, 1f);
		openPanelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
			}
		});

		openPanelAnimator.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationStart(Animator animation) {
				upperExtendView.getGridView().setSelection(0);
				upperExtendView.getGridView().smoothScrollToPosition(0);
			}
		});
		openPanelAnimator.setDuration(1200);
		openPanelAnimator.setStartDelay(100);
		openPanelAnimator.start();
	}

	private void initUnderExtendView() {
		
		underExtendView = (UnderExtendFragment) lock_main.findViewById(R.id.under_extend_layout);
		underExtendView.setmCloseLockWindowManager(screenLockWindowViewCallbackImpl);
		underShadowView = (UnderShadowView) lock_main.findViewById(R.id.under_extend_shadow);
		underTouchView = (UnderTouchView) lock_main.findViewById(R.id.under_touch_layout);
		underTouchView.setVisibility(View.GONE);
		ImageView underTouchArrow = (ImageView) underTouchView.findViewById(R.id.UnderTouchArrow);
		underTouchArrow.setImageDrawable(FontIconDrawable.inflate(mContext, R.xml.tag_icon));
		underTouchArrow = (ImageView) underExtendView.findViewById(R.id.UnderTouchArrow);
		underTouchArrow.setImageDrawable(FontIconDrawable.inflate(mContext, R.xml.tag_icon));
		
		
		ViewConfiguration config = ViewConfiguration.get(mContext);
		config.getScaledOverscrollDistance();
		underExtendTouchView = (UnderExtendTouchView) underExtendView.findViewById(R.id.shrink_view);

		ViewPropertyAnimator viewPropertyAnimator = underExtendView.animate();
		// A zero-duration animation moves the lower panel 488 dp below its layout position, so it
		// starts hidden below the visible area.
		viewPropertyAnimator.translationYBy(CommonUtils.dpToPx(mContext, 488));
		viewPropertyAnimator.setDuration(0);
		viewPropertyAnimator.start();
	}

	/**
	 * Like the upper panel, this wires three gesture listeners, then uses a delayed empty
	 * animator, here 200 ms, to sort the panel's app list by name when it starts.
	 */
	final void initUnderExtendViewAfter() {
		underExtendView.initView();
		underShadowView.setGestureListener(new UnderFlingGestureListener(mContext, underExtendView, underShadowView, underTouchView, upperTouchView));
		underTouchView.setGestureListener(new UnderExtendScrollGestureListener(mContext, underExtendView, underShadowView, upperTouchView, underTouchView));
		underExtendTouchView.setGestureListener(new UnderExtendGestureListener(mContext, underExtendView, underShadowView, underTouchView, upperTouchView));
		ValueAnimator openPanelAnimator = ValueAnimator.ofFloat(0f, 1f);
		openPanelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
			}
		});

		openPanelAnimator.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationStart(Animator animation) {

				underExtendView.sortAppListByName();
			}

		});
		openPanelAnimator.setDuration(1200);
		openPanelAnimator.setStartDelay(200);
		openPanelAnimator.start();
	}

	private void initPhoneInfoView() {
		phoneInfoView = (PhoneInfoView) lock_main.findViewById(R.id.phone_info_view);
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// Without a password page 0 is the placeholder, so reaching it is the swipe unlock.
			if (position == 0 && !isSecureKey) {
				screenLockWindowViewCallbackImpl.unlock(true);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (position != 0) {
				weatherFragment.initViews();
			}
			boolean IsChanged = false;
			if (BgStartblur_OnPageChangeing != (position == 2)) {
				BgStartblur_OnPageChangeing = (position == 2);
				IsChanged = true;
			}
			if (position == 2) {
				weatherFragment.BlurDrawable(positionOffset - 1);
			}
			if (position == 3 ) {
				if (!BgStartblur_OnPageChangeing) {
					BgStartblur_OnPageChangeing = true;
				}
				weatherFragment.BlurDrawable(positionOffset - 1);
			}
			else {
				if (BgStartblur_OnPageChangeing) {
					BgStartblur_OnPageChangeing = false;
					IsChanged = true;
				}
			}
			if (IsChanged)
				return;
			if (positionOffset > 0 ) {
				if (weatherFragment != null) {
					weatherFragment.BlurDrawable(positionOffset - 1);
				}
			}
			else if (position==1){
				weatherFragment.BlurDrawable(1 - positionOffset);
			}
			// Reports the left-hand page of the current scroll to the pager.
			bounceViewPage.setPageScrollState(position);

		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state != 0)
				return;
			if (bounceViewPage.getBounceType() == true) {
				// 35 moves to the last page, 36 to the first one
				if (bounceViewPage.getCurrentItem() == 0)
					screenLockWindowViewCallbackImpl.executeGuideAnim(35);
				else
					screenLockWindowViewCallbackImpl.executeGuideAnim(36);
				return;

			}

		}

	};

	/**
	 * Before the pager scrolls to an item, it records 36 when the tracked item is the pager's last
	 * child index and 35 for any other non-zero item. Zero leaves the type unchanged.
	 */
	private void ListenPageViewB4OnScrollToItem(BounceBackViewPager bvp) {
		bvp.setOnBeforeScrolltoItem(new BeforeScrolltoCurrentItemListener() {

			@Override
			public void OnBeforeScrolltoCurrentItem(int item) {
				if (viewPagerScrollingItem == 0)
					return;
				if (viewPagerScrollingItem == getBounceViewPage().getChildCount() - 1) {
					viewPagerScrollType = 36;
				} else {
					viewPagerScrollType = 35;

				}
			}
		});
	}

	/**
	 * This one object is handed to the password layout, pages and panels, so every unlock,
	 * navigation and panel request from them passes through here.
	 */
	private ScreenLockWindowViewCallback screenLockWindowViewCallbackImpl = new ScreenLockWindowViewCallback() {
		@Override
		public void unlock(boolean bySwipe) {
			unlockWithoutClearMemoryAndDismiss(bySwipe);
		}
		
		@Override
		public void unlockWithoutClearMemoryAndDismiss(boolean bySwipe) {
			// The service does the unlock and gets the remote callback, which stays null until
			// setRemoteCallback is called.
			mContext.UnlockWithoutClearMemoryAndDismiss(bySwipe,remoteCallback);
		}
		
		@Override
		public void unlockWithoutDismiss(boolean bySwipe) {
			mContext.UnlockWithoutDismiss(bySwipe,remoteCallback);
		}

		@Override
		public void unlockSimple() {
			// With no listener registered, unlockSimple does nothing.
			if (mUnlockListener == null)
				return;
			mUnlockListener.onUnlock();
		}

		// hands the guide animation to the handler, see handleMessage
		@Override
		public void executeGuideAnim(int pageDir) {
			// Posting runs the panel or page change later on the handler's looper, not inside the
			// caller's touch or animation callback.
			mHandler.sendEmptyMessage(pageDir);
		}

		@Override
		public void hideHeadAndIcon() {
		}

		@Override
		public void showHeadAndIcon() {
		}


		@Override
		public void jumpToCalendarEvent(View v, String location, long startMillis, long endMillis, long id) {
			Uri uri = Uri.parse("content://com.android.calendar/events");
			Intent inte = new Intent(Intent.ACTION_VIEW, Uri.withAppendedPath(uri, String.valueOf(id)));
			if (location == null) {
				Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
				ContentUris.appendId(builder, startMillis);
				inte = new Intent(Intent.ACTION_VIEW, builder.build());
			} else {
				inte.setData(Uri.parse("geo:0,0?q=".concat(location)));
			}
			mContext.destroyNow(true);
			inte.addCategory(Intent.CATEGORY_LAUNCHER);
			inte.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			ComponentName comp = new ComponentName("com.google.android.calendar", "com.android.calendar.EdenMainActivity");
			inte.setComponent(comp);
			mContext.startActivity(inte);

		}

		// With a password set, the password page comes first; the window goes once it is entered.
		@Override
		public void closeLockWindow() {
			// Before initView has built the pager, this falls back to a direct unlock even when a
			// password is set.
			if (isSecureKey && bounceViewPage != null) {
				bounceViewPage.setCurrentItem(0, true);
			} else {
				unlock(false);
			}
		}

		@Override
		public void closeUpperExtend() {
			// A new slide helper is created for every collapse; nothing about panel state is kept
			// here.
			new UpperSlidePage(upperExtendView, mContext, upperTouchView).collapsePanel();
		}

		@Override
		public void closeUnderExtend() {
			new UnderSlidePage(underExtendView, mContext, underTouchView).collapsePanel();
		}

		// 0 password or placeholder, 1 main, 2 weather
		@Override
		public void gotoTargetFragment(int page) {
			bounceViewPage.setCurrentItem(page, true);
		}

		@Override
		public void openUpperExtend() {
			// Message 33 collapses both panels first, then expands the upper one.
			executeGuideAnim(33);
		}

		@Override
		public void openUnderExtend() {
			executeGuideAnim(34);
		}

		@Override
		public void openNotificationFrg() {
			executeGuideAnim(33);
			// The page switch happens at once, while the expand from message 33 runs later through
			// the handler.
			upperExtendView.setCurrentItem(1);
		}

		@Override
		public void refreshWeatherData() {
			getWeatherData(true);
		}

		@Override
		public void weatherGoback() {
			bounceViewPage.setCurrentItem(1, true);
		}

		@Override
		public void clearMainLockerNotifications() {
			mainLockFragment.clearNotificationReminds();
		}

	};

	public interface ScreenLockWindowViewCallback {
		void unlock(boolean bySwipe);

		void unlockWithoutClearMemoryAndDismiss(boolean bySwipe);

		void unlockWithoutDismiss(boolean bySwipe);

		void unlockSimple();

		void executeGuideAnim(int pageDir);

		void hideHeadAndIcon();

		void showHeadAndIcon();

		void jumpToCalendarEvent(View v, String location, long startMillis, long endMillis, long id);

		void closeLockWindow();

		void closeUpperExtend();

		void closeUnderExtend();

		void gotoTargetFragment(int page);

		void openUpperExtend();

		void openUnderExtend();

		void openNotificationFrg();

		void refreshWeatherData();

		void weatherGoback();

		void clearMainLockerNotifications();
	}

	/**
	 * Must be called before doCallBack, which calls remoteServiceReady on this field without
	 * checking for null.
	 */
	public void setRemoteCallback(RemoteCallback remoteCallback) {
		this.remoteCallback = remoteCallback;
	}

	private RemoteCallback remoteCallback;
	
	private Address address;
	
	/**
	 * 得到桌面下的东西，这个页面要显示的一些数据
	 */
	public void doCallBack(){
		// All remote reads share one try block, so the first failure, such as a null language,
		// skips every read after it.
		mDataRemoteService = mContext.getRemoteService();
		try {
			String language = mDataRemoteService.getLanguage();
			// These are substring checks: any language string containing "en" selects English, one
			// containing "zh" selects the Taiwan locale, and any other leaves the locale
			// unchanged.
			if(language.contains("en")) {
				AppImageUtils.setLocale(mContext, Locale.ENGLISH);
			} else if(language.contains("zh")) {
				AppImageUtils.setLocale(mContext, Locale.TAIWAN);
			}
			String addressString = mDataRemoteService.getCity();
			if(!TextUtils.isEmpty(addressString)) {
				// The city string is split into locality, admin area and country code, so
				// "Taipei,Taipei City,TW" fills all three. Fewer than three parts throws an index
				// exception, which is caught, and the unit and notification settings are then not
				// read.
				String[] strArr = addressString.split(",");
				address = new Address(mContext.getResources().getConfiguration().locale);
				address.setLocality(strArr[0]);
				address.setAdminArea(strArr[1]);
				address.setCountryCode(strArr[2]);
			}
			// Stored for the weather callbacks, which pass it to every view showing temperatures.
			isCelsius = mDataRemoteService.isCelsius();
			if(mDataRemoteService.getIntSetting("ablum") == 1) {
				isShowNotificationContent = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The notification refresh is a blocking remote call, so it runs on its own thread, and
		// remoteServiceReady fires without waiting for it.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					mDataRemoteService.refreshNotifications();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}).start();
		remoteCallback.remoteServiceReady();
		
	}

	/**
	 * Reads the window manager's static instance and its mViews field by reflection. From API 19
	 * that field is an ArrayList and before that a View array; any reflection failure returns
	 * null.
	 */
	public View[] getWindowDecorViews() {
		View[] viewArray = null;
		
		try {
			Field viewsField;
			Field instanceField;

				viewsField = LionwindowManager.getDeclaredField("mViews");
				instanceField = LionwindowManager.getDeclaredField(getWindowManagerString());

			viewsField.setAccessible(true);
			instanceField.setAccessible(true);

			// The instance field is static, so get(null) reads it without an object.
			Object instance = instanceField.get(null);

			if (Build.VERSION.SDK_INT >= 19) {
				ArrayList<View> windowDecorViews = (ArrayList<View>) viewsField.get(instance);
				viewArray = windowDecorViews.toArray(new View[] {});
			} else {
				viewArray = (View[]) viewsField.get(instance);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return viewArray;
	}

	/**
	 * The static instance field has a different name at each SDK range, split at API 17 and API
	 * 13.
	 */
	private String getWindowManagerString() {
		String name;
		if (Build.VERSION.SDK_INT >= 17) {
			name = "sDefaultWindowManager";
		} else if (Build.VERSION.SDK_INT >= 13) {
			name = "sWindowManager";
		} else {
			name = "mWindowManager";
		}
		return name;
	}


	@SuppressLint("NewApi")
	public void hideSystemUiBarFromView(View v) {
		int uiOptions = v.getWindowVisibility();
		if (((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != uiOptions)) {
			uiOptions |= (View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
			if (Build.VERSION.SDK_INT >= 14)
				uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			if (Build.VERSION.SDK_INT >= 16)
				uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
			if (Build.VERSION.SDK_INT >= 18)
				uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			v.setSystemUiVisibility(uiOptions);
		}
	}

	public void showSystemUiNavBar() {
		View[] views = getWindowDecorViews();
		if (views != null) {
			for (View v : views) {
				showSystemUiBarFromView(v);
			}
		}
	}

	@SuppressLint("NewApi")
	public void showSystemUiBarFromView(View v) {
		int uiOptions = v.getSystemUiVisibility();
		if (((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions)) {
			if (Build.VERSION.SDK_INT >= 14)
				uiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			if (Build.VERSION.SDK_INT >= 16)
				uiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
			if (Build.VERSION.SDK_INT >= 18)
				uiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			v.setSystemUiVisibility(uiOptions);
		}
	}

	public void hideLockView() {
		if (lock_main != null && lock_main.getVisibility() == View.VISIBLE) {
			lock_main.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Each time the overlay goes from GONE to visible, the immersive flags are set again on every
	 * decor view.
	 */
	public void showLockView() {
		if (lock_main != null && lock_main.getVisibility() == View.GONE) {
			lock_main.setVisibility(View.VISIBLE);
			hideSystemUiBar();
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		};
	};

	/**
	 * A null bitmap does nothing. Otherwise a new thread stores the bitmap in mBgImage as it is.
	 */
	protected void blur(final Bitmap bmp) {
		if (bmp != null) {
			Thread bluThread = new Thread() {
				public void run() {

					Bitmap blurBitmap = bmp;
					mBgImage = blurBitmap;
				}
			};
			bluThread.start();
		}
	}

	/**
	 * On a worker thread: with no stored background, the bitmap is blurred at BlurRadius and
	 * stored; otherwise it is stored as is. Radius 0 and radius 40 then both display a radius-40
	 * blur; other radii display the stored bitmap. For example, radius 0 with nothing stored
	 * stores Nblur(bmp, 0) and shows Nblur(bmp, 40).
	 */
	protected void UpdateBg_OnPageChangeing(final Bitmap bmp, final int BlurRadius) {
		if (bmp != null) {
			Thread bluThread = new Thread() {
				public void run() {
					Bitmap blurBitmap;
					if (mBgImage != null) {
						blurBitmap = bmp;
					} else
						blurBitmap = Nblur(bmp, BlurRadius);
					mBgImage = blurBitmap;
					if (BlurRadius == 0)
						blurBitmap = Nblur(bmp, 40);
					else if (BlurRadius == 40)
						blurBitmap = Nblur(bmp, BlurRadius);
					show(ScreenLockWindowView.this.mRootBg, blurBitmap);
				}
			};
			bluThread.start();
		}
	}

	protected Bitmap Nblur(Bitmap bmp, int Radius) {
		return StackBlur.blurNativelyPixels(bmp, Radius, true);
	}

	/**
	 * Returns null instead of throwing when the copy fails, so callers must check the result.
	 */
	protected Bitmap getNewBitmap(Bitmap previousBitmap) {

		try {
			// mutable copy of the old bitmap with the same config
			Bitmap newBitmap = previousBitmap.copy(previousBitmap.getConfig(), true);

			return newBitmap;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void show(final View container, final Bitmap bitmap) {
		if (container != null) {
			ThreadHelper.runOnUiThread(new Runnable() {

				@SuppressLint("NewApi")
				@Override
				public void run() {
					if (Build.VERSION.SDK_INT >= 16) {
						container.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
					} else {
						container.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
					}
				}
			});

		}
	}

	public UnderExtendFragment getUnderExtendView() {
		return underExtendView;
	}

	public UpperExtendFragment getUpperExtendView() {
		return upperExtendView;
	}

	public BounceBackViewPager getBounceViewPage() {
		return bounceViewPage;
	}

	/**
	 * Collapses both panels through fresh slide helpers. If the pager is on the main page, it
	 * selects that page again with a smooth scroll.
	 */
	private void resetSwipeViews() {
		new UnderSlidePage(underExtendView, mContext, underTouchView).collapsePanel();
		new UpperSlidePage(upperExtendView, mContext, upperTouchView).collapsePanel();
		if (getBounceViewPage().getCurrentItem() == 1)
			getBounceViewPage().setCurrentItem(1, true);
	}

	/**
	 * Every case resets both panels first. Case 34 expands the lower panel, 33 the upper one, 35
	 * scrolls to the pager's last child index (2 with three pages attached) and 36 scrolls to page
	 * 0.
	 */
	public void executeGuideAnim(int type) {
		switch (type) {
		case 34:
			resetSwipeViews();
			new UnderSlidePage(underExtendView, mContext, underTouchView).expandPanel();
			break;
		case 33:
			resetSwipeViews();
			new UpperSlidePage(upperExtendView, mContext, upperTouchView).expandPanel();
			break;
		case 35:
			resetSwipeViews();
			getBounceViewPage().setCurrentItem(getBounceViewPage().getChildCount() - 1, true);
			break;
		case 36:
			resetSwipeViews();
			getBounceViewPage().setCurrentItem(0, true);
			break;
		}

	}

	Handler mHandler;

	/**
	 * Code 98 also reloads the calendar page in the upper panel; code 99 comes from the
	 * notification-count listener. Every message, known or not, is reported as handled.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 98:
			mContext.refreshLockState();
			mContext.refreshLockViews();
			initCalendar();
			break;
		case 99:

			mContext.refreshLockState();
			mContext.refreshLockViews();
			break;
		case 34:
		case 33:
		case 35:
		case 36:
			executeGuideAnim(msg.what);
			break;
		}
		return true;
	}

	public Handler getmHandler() {
		return mHandler;
	}

	/**
	 * The status updates check phoneInfoView because the service may report battery, wifi or
	 * signal before displayView has found that view.
	 */
	public void updateBatteryStatus(int level, boolean isCharging) {
		if (phoneInfoView != null)
			phoneInfoView.updateBattery(level, isCharging);
	}

	boolean isCelsius;
	/**
	 * The address stays null when doCallBack did not parse a city. A successful fetch goes to the
	 * weather page, the main page and the upper panel, which all must exist by then; a failure
	 * shows its error code on the weather page only.
	 */
	public void getWeatherData(boolean isBypassCache) {
		WeatherManager.getInstance(mContext).fetchWeather(address, isBypassCache, new ResultCallback() {

			@Override
			public void onSuccess(Object weather) {
				weatherFragment.setWeatherData(isCelsius, (Map) weather);
				mainLockFragment.updateWeather(isCelsius, (Map) weather);
				upperExtendView.updateLockContent(isCelsius, (Map) weather);
			}

			@Override
			public void onFailure(int errorCode, String message) {
				weatherFragment.showError(errorCode);
			}
		});
	}

	public void updateWifiStatus(int level) {
		if (phoneInfoView != null)
			phoneInfoView.updateWifi(level);
	}

	public void updateSignalStatus(int level) {
		if (phoneInfoView != null)
			phoneInfoView.updateSignal(level);
	}

	private SurfaceView surfaceView;

	public void mainLockerAddNotification(StatusBarNotification sbn) {
		if (mainLockFragment != null)
			mainLockFragment.addNotification(sbn);
	}

	public void mainLockerDeleteNotification(StatusBarNotification sbn) {
		if (mainLockFragment != null)
			mainLockFragment.removeNotification(sbn);
	}

	/**
	 * Unlike the other forwarding methods this has no null check, so displayView must have run
	 * first.
	 */
	public void listNotifications(List<StatusBarNotification> list) {
		upperExtendView.updateNotifications(list);
	}

	public void initUnlockView() {

		if (mainLockFragment != null)
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
				}
			}, 2000);
	}

	/**
	 * The window is removed and re-added with fresh layout params only when the reported
	 * visibility equals the fullscreen flag exactly; any other combination of bits is ignored.
	 */
	private void setOnSystemUiVisibilityChangeListener(View mRootView) {
		mRootView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

			@Override
			public void onSystemUiVisibilityChange(int visibility) {
				if (visibility == View.SYSTEM_UI_FLAG_FULLSCREEN) {
					mWindowManager.removeView(lock_main);
					mWindowManager.addView(lock_main, create_LayoutParams(AppImageUtils.getWindowType(mContext)));
				}
			}
		});
	}

	/**
	 * Also reached through message 98, which first refreshes the lock state and views.
	 */
	public void initCalendar() {
		upperExtendView.reloadFirstPage();
	}

}
