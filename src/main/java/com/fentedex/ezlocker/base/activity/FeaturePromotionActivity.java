/*
 * Shows a checklist of device settings the locker still needs, and marks the setup guide finished
 * once none remain. onCreate hides every checklist row and binds to EZRemoteService. The
 * connection callback either skips ahead to LaunchEnableActivity when the local "guide_finish"
 * flag is already set, or calls initLanguage. initLanguage re-shows one row per missing permission
 * and wires the manual and automatic setup buttons. It then shows either the list or a promotion
 * text. The back handler returns to MainActivity when the screen was opened with
 * from="screenlock", and onDestroy releases the binding.
 */
package com.fentedex.ezlocker.base.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.ezlocker.DataRemoteService;
import com.fentedex.ezlocker.LockerRemoteServiceStub;
import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.service.EZRemoteService;
import com.fentedex.ezlocker.base.util.SettingsPrefs;
import com.fentedex.ezlocker.devicecompat.DeviceUtils;
import com.fentedex.ezlocker.fontutil.FontIconDrawable;

public class FeaturePromotionActivity extends BaseActivity {

	DataRemoteService remoteService;
	boolean serviceBound = false;
	private String fromSource = "";

	private boolean hasPendingItems = false;

	private ServiceConnection serviceConnection = new ServiceConnection() {
		final FeaturePromotionActivity activity = FeaturePromotionActivity.this;

		public void onServiceConnected(ComponentName name, IBinder binder)
		{
			// Turns the raw binder into the remote interface; every later remoteService call
			// depends on this assignment.
			this.activity.remoteService = LockerRemoteServiceStub.asInterface(binder);
			try
			{
				this.activity.serviceBound = true;
				// The local flag is checked before any row is built. When it is already set, the
				// service is told again and initLanguage is not called, so the checklist is never
				// filled in.
				if (SettingsPrefs.getLocalSettings(this.activity).getBoolean("guide_finish", false))
				{
					this.activity.remoteService.setGuideFinished(true);
					Intent intent = new Intent(this.activity, LaunchEnableActivity.class);
					// The same flag the back handler sets.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					this.activity.startActivity(intent);
					return;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				this.activity.initLanguage();
				return;
			}
			this.activity.initLanguage();
		}

		public void onServiceDisconnected(ComponentName name)
		{
			// After this, remoteService is null until a new connection arrives.
			this.activity.remoteService = null;
			this.activity.serviceBound = false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hasPendingItems = false;
		// Null when the extra is absent; onBackPressed compares with "screenlock".equals(...),
		// which tolerates null.
		fromSource = getIntent().getStringExtra("from");
		setContentView(R.layout.activity_feature_promotion);

		ImageView mat_title_back_img = (ImageView) findViewById(R.id.feature_back_img);
		mat_title_back_img.setImageDrawable(FontIconDrawable.inflate(this, R.xml.back_icon));
		findViewById(R.id.activity_action_title).setOnClickListener(new View.OnClickListener() {
			final FeaturePromotionActivity activity = FeaturePromotionActivity.this;

			public void onClick(View view)
			{
				this.activity.finish();
			}
		});

		// Every row starts hidden, so only the rows initLanguage turns visible are shown.
		findViewById(R.id.notification_item).setVisibility(View.GONE);
		findViewById(R.id.app_usage_item).setVisibility(View.GONE);
		findViewById(R.id.protected_apps_item).setVisibility(View.GONE);
		findViewById(R.id.autostart_item).setVisibility(View.GONE);
		findViewById(R.id.popup_window_item).setVisibility(View.GONE);
		findViewById(R.id.app_usage_item).setVisibility(View.GONE);
		findViewById(R.id.protected_apps_item).setVisibility(View.GONE);
		findViewById(R.id.autostart_item).setVisibility(View.GONE);
		findViewById(R.id.popup_window_item).setVisibility(View.GONE);

		// serviceBound is set only by the connection callback, which cannot have run yet in a
		// fresh instance, so the bind is requested on each creation.
		if (!serviceBound) {
			Intent serviceIntent = new Intent(FeaturePromotionActivity.this, EZRemoteService.class);
			bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		}

	}

	// Shows the settings items that still need the user's action; when none are left the guide is marked finished.
	final void initLanguage() {


		// The notification-listener row is considered only on KitKat and later, and appears only
		// while the listener is not enabled.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (!DeviceUtils.isNotificationListenerEnabled(this)) {
				View content = findViewById(R.id.notification_item);
				content.setVisibility(View.VISIBLE);

				TextView itemTitle = (TextView) content.findViewById(R.id.item_title);
				TextView itemContent = (TextView) content.findViewById(R.id.item_content);

				itemTitle.setText(R.string.notification_desc_title);
				itemContent.setText(R.string.notification_desc);

				hasPendingItems = true;
			}
		}

		// The usage-access row needs both a device that offers that settings screen and missing
		// access.
		if (DeviceUtils.hasUsageAccessSettings(this)) {
			if (!DeviceUtils.hasUsageStatsAccess(this)) {
				findViewById(R.id.app_usage_item).setVisibility(View.VISIBLE);

				View content = findViewById(R.id.app_usage_item);
				content.setVisibility(View.VISIBLE);

				TextView itemTitle = (TextView) content.findViewById(R.id.item_title);
				TextView itemContent = (TextView) content.findViewById(R.id.item_content);

				itemTitle.setText(R.string.app_usage_desc_title);
				itemContent.setText(R.string.app_usage_desc);

				hasPendingItems = true;
			}
		}

		// Both rows in this branch appear whenever their settings screen can be opened, without
		// checking whether the user already allowed it, so on such devices hasPendingItems stays
		// true.
		if (DeviceUtils.isHuaweiEmui()) {
			if (DeviceUtils.canOpenHuaweiProtectSettings(this)) {

				findViewById(R.id.protected_apps_item).setVisibility(View.VISIBLE);

				View content = findViewById(R.id.protected_apps_item);
				content.setVisibility(View.VISIBLE);

				TextView itemTitle = (TextView) content.findViewById(R.id.item_title);
				TextView itemContent = (TextView) content.findViewById(R.id.item_content);

				itemTitle.setText(R.string.protect_background_desc_title);
				itemContent.setText(R.string.protect_background_desc);

				hasPendingItems = true;
			}

			if (DeviceUtils.canOpenHuaweiBootStart(this)) {

				findViewById(R.id.autostart_item).setVisibility(View.VISIBLE);

				View content = findViewById(R.id.autostart_item);
				content.setVisibility(View.VISIBLE);

				TextView itemTitle = (TextView) content.findViewById(R.id.item_title);
				TextView itemContent = (TextView) content.findViewById(R.id.item_content);

				itemTitle.setText(R.string.autostart_desc_title);
				itemContent.setText(R.string.autostart_desc);

				hasPendingItems = true;
			}
		}

		// autostart_item may also have been filled by the branch above; it is the same row with
		// the same text, so showing it twice has no extra effect.
		if (DeviceUtils.isMiui()) {

			if (DeviceUtils.canOpenMiuiAutoStart(this)) {
				findViewById(R.id.autostart_item).setVisibility(View.VISIBLE);

				View content = findViewById(R.id.autostart_item);
				content.setVisibility(View.VISIBLE);

				TextView itemTitle = (TextView) content.findViewById(R.id.item_title);
				TextView itemContent = (TextView) content.findViewById(R.id.item_content);

				itemTitle.setText(R.string.autostart_desc_title);
				itemContent.setText(R.string.autostart_desc);

				hasPendingItems = true;
			}

			// The popup row appears only while the app op reported by isMiuiAppOpAllowed is
			// denied.
			if (!DeviceUtils.isMiuiAppOpAllowed(this)) {
				findViewById(R.id.popup_window_item).setVisibility(View.VISIBLE);

				View content = findViewById(R.id.popup_window_item);
				content.setVisibility(View.VISIBLE);

				TextView itemTitle = (TextView) content.findViewById(R.id.item_title);
				TextView itemContent = (TextView) content.findViewById(R.id.item_content);

				itemTitle.setText(R.string.popup_window_desc_title);
				itemContent.setText(R.string.popup_window_desc);

				hasPendingItems = true;
			}
		}

		// The listeners are attached on each initLanguage call, replacing any earlier ones.
		findViewById(R.id.manual_setting_layout).setOnClickListener(new View.OnClickListener() {
			final FeaturePromotionActivity activity = FeaturePromotionActivity.this;

			public void onClick(View view)
			{
				Intent intent = new Intent(this.activity, GuideActivity.class);
				this.activity.startActivity(intent);
			}
		});

		findViewById(R.id.auto_setting_layout).setOnClickListener(new View.OnClickListener() {
			final FeaturePromotionActivity activity = FeaturePromotionActivity.this;

			public void onClick(View view)
			{
				Intent intent = new Intent(this.activity, AutoSettingActivity.class);
				this.activity.startActivity(intent);
			}
		});

		// Any shown row keeps the list visible. With zero rows, the guide is recorded as finished
		// and the promotion text replaces the list.
		if (hasPendingItems) {
			findViewById(R.id.promotion_text).setVisibility(View.GONE);
			findViewById(R.id.scroll_view).setVisibility(View.VISIBLE);
		} else {
			// commit() writes synchronously, so the flag is stored before the service is told. On
			// the next bind, onServiceConnected takes its early exit.
			SettingsPrefs.getLocalSettings(this).edit().putBoolean("guide_finish", true).commit();
			// A failing remote call is ignored; the local flag stays set either way.
			try {
				remoteService.setGuideFinished(true);
			} catch (Exception e) {

			}
			findViewById(R.id.promotion_text).setVisibility(View.VISIBLE);
			findViewById(R.id.scroll_view).setVisibility(View.GONE);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Matches the bind made unconditionally in onCreate.
		unbindService(serviceConnection);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// When opened from the lock screen, back brings MainActivity to the front, clearing
		// activities above it, and closes this screen instead of returning to the previous one.
		if ("screenlock".equals(fromSource)) {
			Intent intent = new Intent(FeaturePromotionActivity.this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			super.onBackPressed();
		}
	}

}
