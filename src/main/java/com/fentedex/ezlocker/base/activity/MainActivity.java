/*
 * Runs the app's main settings screen, a four-page ViewPager with a tab bar, backed by a bound
 * remote locker service. onCreate sets the layout, starts a background service, binds
 * EZRemoteService, launches an update check on a worker thread and registers a promotion broadcast
 * receiver. Only once the service connects does the activity fix the lock background path, show
 * the preview dialog, push the saved language and build the pager, so fragment fields stay null
 * until then. Tab clicks and page swipes share currentPage, and the Handler carries update and
 * picked-photo results back to the main thread.
 */
package com.fentedex.ezlocker.base.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.fentedex.update.checker.UpdateChecker;
import com.fentedex.ezlocker.DataRemoteService;
import com.fentedex.ezlocker.LockerRemoteServiceStub;
import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.fragment.MoreFragment;
import com.fentedex.ezlocker.base.fragment.NotificationSettingsFragment;
import com.fentedex.ezlocker.base.fragment.SecurityFragment;
import com.fentedex.ezlocker.base.fragment.WallPaperFragment;
import com.fentedex.ezlocker.base.fragment.WallpaperThemeFragment;
import com.fentedex.ezlocker.base.model.adapter.FragmentListPagerAdapter;
import com.fentedex.ezlocker.base.model.bean.BgImageElement;
import com.fentedex.ezlocker.base.service.EZRemoteService;
import com.fentedex.ezlocker.base.service.LocalService;
import com.fentedex.ezlocker.base.util.AppImageUtils;
import com.fentedex.ezlocker.base.util.SettingsPrefs;
import com.fentedex.ezlocker.base.util.activity.ActivityRegistry;
import com.fentedex.ezlocker.base.view.dialog.PromotionPreViewDialog;
import com.fentedex.ezlocker.base.view.dialog.ScreenLockPreViewDialog;
import com.fentedex.ezlocker.base.view.dialog.UpdateDialog;
import com.fentedex.ezlocker.devicecompat.DeviceUtils;
import com.fentedex.ezlocker.fontutil.FontIconDrawable;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MainActivity extends LocaleActivity implements Handler.Callback, View.OnClickListener, Serializable {

	/**
	 * Null until onServiceConnected assigns it; reset to null on disconnect and in onDestroy.
	 */
	public DataRemoteService remoteService;
	/**
	 * Handler message code for a picked photo path; kept apart from code 0, which signals an
	 * available update.
	 */
	private final int photoMessageCode = 16;
	private ViewPager viewPager = null;
	private FragmentListPagerAdapter pagerAdapter = null;

	/**
	 * Mirrors the pager index, set in onPageSelected; onClick reads it to skip selecting the page
	 * already shown.
	 */
	int currentPage = 0;

	/**
	 * Time in epoch milliseconds of the last back press that showed the exit hint; starts at 0, so
	 * the first press always falls outside the interval.
	 */
	private long lastBackPressTime = 0;
	private final long backPressInterval = 2000;

	public String backgroundPath;

	boolean serviceBound;

	WallpaperThemeFragment themeFragment;
	private SecurityFragment securityFragment;
    /**
     * Created during field initialisation on the main thread, so messages sent from the update
     * thread are handled on the main looper through handleMessage.
     */
    Handler handler = new Handler(this);
    UpdateChecker updateChecker;
    /**
     * Only overwritten in onServiceConnected, which runs after onCreate has already called
     * startBackgroundService.
     */
    boolean useLocalService = true;

    /**
     * Extra "from" of the launching intent; may be null, which the constant-first equals in
     * setupViewPager tolerates.
     */
    private String fromSource = "";


    /**
     * Per-instance guard so onResume and the promotion receiver show the promotion dialog at most
     * once between them.
     */
    boolean promotionShown = false;

	private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
		public void onServiceConnected(ComponentName arg0, IBinder arg1) {
			remoteService = LockerRemoteServiceStub.asInterface(arg1);
			serviceBound = true;
            try {
                // The background directory must exist before its default file path is handed to
                // the service.
                AppImageUtils.ensureDirectory(AppImageUtils.getLocalBgDir(MainActivity.this));
                backgroundPath = remoteService.getBackgroundPath(AppImageUtils.getLocalBgDir(MainActivity.this)
                        + "/sys_bg.jpg");

                // If the service reports a file that no longer exists, fall back to <bg
                // dir>/sys_bg.jpg and tell the service to use that path.
                if (!new File(backgroundPath).exists()) {

                    backgroundPath = AppImageUtils.getLocalBgDir(MainActivity.this) + "/sys_bg.jpg";
                    remoteService.setLockWallpaper(backgroundPath);
                }
                useLocalService = remoteService.isLocalServiceEnabled();

                // Needs remoteService already assigned, since the dialog it may show is given the
                // service.
                initLocale();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                // restore language

                SharedPreferences settings = SettingsPrefs.getLocalSettings(MainActivity.this);
                // Only a saved language is pushed: a value containing "zh", such as "zh_TW", sends
                // "zh"; anything else, such as "fr", sends "en".
                if (settings.contains("language")) {
                    if (settings.getString("language", "DEFAULT").contains("zh")) {
                        remoteService.setLanguage("zh");
                    } else {
                        remoteService.setLanguage("en");
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

			// The pager and its fragments are built only here, which is why themeFragment and
			// securityFragment are null-checked elsewhere.
			setupViewPager();

		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			remoteService = null;
			serviceBound = false;
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbind only if bound; unbinding a connection that was never bound throws.
		if (serviceBound) {
			unbindService(serviceConnection);
			if (remoteService != null) {
				remoteService = null;
			}
			serviceBound = false;
		}
        // unregisterReceiver throws when the receiver is not registered; any exception here is
        // ignored.
        try{
            unregisterReceiver(promotionReceiver);
        } catch(Exception e){

        }

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

        Log.d("feature_promotion", "onCreate");

        promotionShown = false;

        // May be null when the intent has no "from" extra.
        fromSource = getIntent().getStringExtra("from");

		setContentView(R.layout.activity_main);

		// Shared registry entry for this activity.
		ActivityRegistry.getInstance().register(this);

		// Runs before the pager exists; it also styles tab 0 as selected through
		// updateTabsForPage(0).
		initIcons();

		AppImageUtils.initImageLoader(this);

        startBackgroundService();

		// BIND_AUTO_CREATE creates the service if it is not running; the result arrives later in
		// serviceConnection.
		if (!serviceBound) {
			Intent intent = new Intent(this, EZRemoteService.class);
			bindService(intent, serviceConnection, BIND_AUTO_CREATE);
		}

        checkForUpdate();

        IntentFilter filter = new IntentFilter();
        filter.addAction("action_promotion");
        // Paired with the unregisterReceiver call in onDestroy.
        registerReceiver(promotionReceiver, filter);

	}

    private void startBackgroundService() {
        if (useLocalService) {
            startService(new Intent(this, LocalService.class));
        } else {
            DeviceUtils.wakeAndDismissKeyguard(this);
        }
    }

	private void initIcons() {
		FontIconDrawable drawable = null;
		ImageView imageView = null;
		imageView = (ImageView) findViewById(R.id.more_icon);
		drawable = FontIconDrawable.inflate(this, R.xml.more_icon);

		imageView.setImageDrawable(drawable);
		imageView = (ImageView) findViewById(R.id.theme_icon);
		drawable = FontIconDrawable.inflate(this, R.xml.theme_icon);
		imageView.setImageDrawable(drawable);
		imageView = (ImageView) findViewById(R.id.security_icon);
		drawable = FontIconDrawable.inflate(this, R.xml.security_icon);
		imageView.setImageDrawable(drawable);
		imageView = (ImageView) findViewById(R.id.notification_icon);
		drawable = FontIconDrawable.inflate(this, R.xml.notifications_icon);
		imageView.setImageDrawable(drawable);

		imageView = (ImageView) findViewById(R.id.title_image);
		drawable = FontIconDrawable.inflate(this, R.xml.app_logo_icon);
		// The title logo is drawn at 32, unlike the tab icons, which keep their inflated size.
		drawable.setIconSize(32f);
		imageView.setImageDrawable(drawable);

		updateTabsForPage(0);
	}

	final void setupViewPager() {
		viewPager = (ViewPager) findViewById(R.id.main_view_pager);

		// A limit of 4 is at least pages minus one, so all four fragments stay alive while
		// swiping.
		viewPager.setOffscreenPageLimit(4);

		pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager());

		List<Fragment> fragments = new ArrayList<Fragment>();

		// Fragment order 0 to 3 must match the tab indices used by onClick, currentPage and
		// styleTab.
		fragments.add(themeFragment = WallpaperThemeFragment.newInstance(0));

		fragments.add(securityFragment = SecurityFragment.newInstance(1));

		fragments.add(NotificationSettingsFragment.newInstance(2));

		fragments.add(MoreFragment.newInstance(3));

		pagerAdapter.setFragments(fragments);

		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);

		currentPage = 0;

		findViewById(R.id.theme_tag).setOnClickListener(this);
		findViewById(R.id.security_tag).setOnClickListener(this);
		findViewById(R.id.notification_tag).setOnClickListener(this);
		findViewById(R.id.more_tag).setOnClickListener(this);

		// Launched from the locker with "main_locker_fragment" opens the security page, index 1.
		if ("main_locker_fragment".equals(fromSource)) {
			viewPager.setCurrentItem(1);
		} else if (getIntent().hasExtra("language") && getIntent().getBooleanExtra("language", false)) {
			// Index 4 is past the last page; ViewPager clamps it to 3, the More page.
			viewPager.setCurrentItem(4);
		}

	}



	@Override
	public void onClick(View v) {
		// Tab listeners are only attached in setupViewPager, so viewPager is non-null whenever
		// this runs.
		switch (v.getId()) {
		case R.id.theme_tag:

			if (currentPage != 0) {

				viewPager.setCurrentItem(0);
			}

			break;

		case R.id.security_tag:

			if (currentPage != 1) {

				viewPager.setCurrentItem(1);
			}

			break;
		case R.id.notification_tag:

			if (currentPage != 2) {

				viewPager.setCurrentItem(2);
			}

			break;
		case R.id.more_tag:

			if (currentPage != 3) {

				viewPager.setCurrentItem(3);
			}

			break;
		default:
			break;
		}
	}

	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

			// editMode is a static flag; any scroll, even a partial one, leaves the online
			// wallpaper list's delete mode.
			WallPaperFragment onlineFragment = themeFragment.getOnlineFragment();
			if (WallPaperFragment.editMode == 1) {
				onlineFragment = (WallPaperFragment) themeFragment.getOnlineFragment();
				onlineFragment.exitDeleteMode();
			}
		}

		@Override
		public void onPageSelected(int index) {
			currentPage = index;
			updateTabsForPage(index);
		}

	};

	/**
	 * Restyles all four tabs on every call, so styleTab logs four Flurry events per page change,
	 * one for each tab.
	 */
	private void updateTabsForPage(int page) {
		for (int i = 0; i < 4; i++) {
			if (i == page) {
				styleTab(i, true);
			} else {
				styleTab(i, false);
			}
		}
	}

	/**
	 * Inflates a fresh drawable each time, so an unselected tab gets the dimmed colour while a
	 * selected tab keeps the drawable's own colour with whitesmoke text; an index outside 0 to 3
	 * does nothing.
	 */
	private void styleTab(int index, boolean highlight) {

		switch (index) {
		case 0:
			FlurryAgent.logEvent("Theme_Page");
			ImageView imageView = (ImageView) findViewById(R.id.theme_icon);
			FontIconDrawable drawable = FontIconDrawable.inflate(this, R.xml.theme_icon);
			TextView textView = (TextView) findViewById(R.id.theme_title);
			if (!highlight) {
				int colorID = getResources().getColor(R.color.whitesmoke_unselected);
				drawable.setIconColor(colorID);
				textView.setTextColor(colorID);
			} else {
				textView.setTextColor(getResources().getColor(R.color.whitesmoke));
			}
			imageView.setImageDrawable(drawable);
			break;
		case 1:
			FlurryAgent.logEvent("Security_Page");
			imageView = (ImageView) findViewById(R.id.security_icon);
			drawable = FontIconDrawable.inflate(this, R.xml.security_icon);
			textView = (TextView) findViewById(R.id.security_title);
			if (!highlight) {
				int colorID = getResources().getColor(R.color.whitesmoke_unselected);
				drawable.setIconColor(colorID);
				textView.setTextColor(colorID);
			} else {
				textView.setTextColor(getResources().getColor(R.color.whitesmoke));
			}
			imageView.setImageDrawable(drawable);
			break;
		case 2:
			FlurryAgent.logEvent("Message_Page");
			imageView = (ImageView) findViewById(R.id.notification_icon);
			drawable = FontIconDrawable.inflate(this, R.xml.notifications_icon);
			textView = (TextView) findViewById(R.id.notification_title);
			if (!highlight) {
				int colorID = getResources().getColor(R.color.whitesmoke_unselected);
				drawable.setIconColor(colorID);
				textView.setTextColor(colorID);
			} else {
				textView.setTextColor(getResources().getColor(R.color.whitesmoke));
			}
			imageView.setImageDrawable(drawable);
			break;
		case 3:
			FlurryAgent.logEvent("More_Page");
			imageView = (ImageView) findViewById(R.id.more_icon);
			drawable = FontIconDrawable.inflate(this, R.xml.more_icon);
			textView = (TextView) findViewById(R.id.more_title);
			if (!highlight) {
				int colorID = getResources().getColor(R.color.whitesmoke_unselected);
				drawable.setIconColor(colorID);
				textView.setTextColor(colorID);
			} else {
				textView.setTextColor(getResources().getColor(R.color.whitesmoke));
			}
			imageView.setImageDrawable(drawable);
			break;
		}

	}



	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Translucent status and navigation flags need API 19 or later.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}

		// Null until the service has connected and the pager has been built; otherwise the selfie
		// thumbnails refresh on every resume.
		if(securityFragment!=null) {
			showTheLatestSelfie(securityFragment.getRootView());
		}

		// Same three-part test as promotionReceiver: promotion not yet previewed, guide finished
		// and no promotion shown by this instance.
		if (!SettingsPrefs.getLocalSettings(MainActivity.this).getBoolean("promotion_preview", false) &&
				SettingsPrefs.getLocalSettings(MainActivity.this).getBoolean("guide_finish", false) && !promotionShown) {
			promotionShown = true;
			new PromotionPreViewDialog(this).show();
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Leaving the screen also leaves delete mode, using the same static editMode check as
		// onPageScrolled.
		if (themeFragment != null) {
			WallPaperFragment onlineFragment = themeFragment.getOnlineFragment();
			if (WallPaperFragment.editMode == 1) {
				onlineFragment = (WallPaperFragment) themeFragment.getOnlineFragment();
				onlineFragment.exitDeleteMode();
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
        // Code 0 comes from the update thread once it finds an update; photoMessageCode comes from
        // onActivityResult with the image path in obj.
        switch(msg.what){
            case 0:
                // Avoids showing a dialog on a finishing or destroyed window; isDestroyed needs
                // API 17 or later.
                if (!isFinishing() && !isDestroyed())
                    showUpdateDialog();
                break;
		case photoMessageCode:
            // The image file is decoded on the main thread before the theme fragment applies it.
            final BgImageElement bgInfo = new BgImageElement(0,(String)msg.obj,
                    BitmapFactory.decodeFile((String)msg.obj),true);
            if (themeFragment != null)
                themeFragment.applyChange(false, bgInfo);

			break;
		default:
			break;
		}

		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request 32 forwards the result data, possibly null, to the theme fragment.
		case 32:
				if (themeFragment != null)
					themeFragment.handleWallpaperResult(data);
			break;
   case 1002:
       // Request 1002 acts only when the result reports "updatelist"; the path travels through
       // handler and is applied on a later main-loop pass.
       if(data!=null&&data.getBooleanExtra("updatelist",false)){
           Message msg=new Message();
           msg.what=photoMessageCode;
           msg.obj=data.getStringExtra("imagepath");
           handler.sendMessage(msg);
       }
       break;
		}

	}

    /**
     * Shows up to three selfies in reverse File order, which is reverse pathname order; with two
     * files photo_1 and photo_2 are filled and photo_3 is cleared.
     */
    public void showTheLatestSelfie(View v){
        if(v==null){
            return;
        }
        File dir=new File(AppImageUtils.getSelfieDir(this));
        if(dir.exists()&&dir.isDirectory()){
            File[] files=dir.listFiles();
            Arrays.sort(files,Collections.<File>reverseOrder());
            for(int i=0;i<3;i++){
                if(i<files.length){
                    findPhotoView(v, i).setImageDrawable(new BitmapDrawable(BitmapFactory.decodeFile(files[i].getAbsolutePath())));
                }else{
                    findPhotoView(v,i).setImageDrawable(null);
                }
            }
        }else{
            // A missing directory is created and the thumbnails are left untouched.
            dir.mkdir();
        }
    }

    /**
     * Maps slot 0 to 2 onto photo_1 to photo_3; any other order returns null.
     */
    public ImageView findPhotoView(View v,int order){
        ImageView iv=null;
        switch (order) {
            case 0:
                iv=(ImageView)v.findViewById(R.id.photo_1);
                break;
            case 1:
                iv=(ImageView)v.findViewById(R.id.photo_2);
                break;
            case 2:
                iv=(ImageView)v.findViewById(R.id.photo_3);
                break;
        }
        return iv;
    }

    public void initLocale() {
        SharedPreferences shareSettings = SettingsPrefs.getLocalSettings(MainActivity.this);
        // Shows the lock screen preview dialog until the "screen_lock_preview" flag is set.
        if (!shareSettings.getBoolean("screen_lock_preview", false)) {
            ScreenLockPreViewDialog customDialog = new ScreenLockPreViewDialog(MainActivity.this, remoteService);
            customDialog.show();
        }
    }

	@Override
	public void onBackPressed() {
		try {
			// On the theme page with its inner pager on item 1, a back press first leaves delete
			// mode and goes no further.
			if (viewPager.getCurrentItem() == 0 && themeFragment.getPager().getCurrentItem() == 1) {
				WallPaperFragment onlineFragment = themeFragment.getOnlineFragment();
				if (WallPaperFragment.editMode == 1) {
					onlineFragment = (WallPaperFragment) themeFragment.getOnlineFragment();
					onlineFragment.exitDeleteMode();
					return;
				}
			}

			// Double-press exit: a press at t shows the hint, a second before t+2000 exits, and
			// one at t+2500 shows the hint again and restarts the window.
			long currentBackTime = new Date().getTime();
			if (currentBackTime - lastBackPressTime < backPressInterval) {
				finish();
				// finish closes the activity, then the whole process exits 200 ms later.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						System.exit(0);
					}
				}, 200);
			} else {
				lastBackPressTime = currentBackTime;
                if (!isFinishing())
				    Toast.makeText(MainActivity.this, getResources().getString(R.string.quithint), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
		}
		return;

	}

    public void checkForUpdate(){

        // The checker is built and queried off the main thread; message 0 is sent only after
        // updateChecker is assigned, so showUpdateDialog sees it set.
        Thread thread = new Thread(new Runnable(){

            @Override
            public void run() {
                SharedPreferences settings = SettingsPrefs.getLocalSettings(MainActivity.this);
                updateChecker = new UpdateChecker(MainActivity.this, settings, handler, null, getResources()
                            .getConfiguration().locale);
                if (updateChecker.hasUpdate()) {
                    handler.sendEmptyMessage(0);
                }

            }

        });
        thread.start();

    }

    public void showUpdateDialog(){
        final UpdateDialog dialog = new UpdateDialog(this, updateChecker);
        dialog.show();
    }

    /**
     * Lets a broadcast raise the promotion dialog while this activity is alive, under the same
     * conditions and guard as onResume.
     */
    private BroadcastReceiver promotionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_promotion".equals(intent.getAction())){
                if (!SettingsPrefs.getLocalSettings(MainActivity.this).getBoolean(
                        "promotion_preview", false) && SettingsPrefs.getLocalSettings(MainActivity.this).getBoolean("guide_finish", false) && !promotionShown) {
                    promotionShown = true;
                    new PromotionPreViewDialog(MainActivity.this).show();
                }
            }
        }
    };
}
