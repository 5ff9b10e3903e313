/*
 * Renders notification rows for the lock screen from a list of NotificationInfo. An item with
 * ongoing set gets a row that opens the notification listener settings; every other item gets a
 * full row with icon, app name, post time, title and text. Tapping a full row sends its content
 * intent, or launches the app, and closes the lock window through the callback. Delete and clear
 * broadcast a NotificationBean built from the StatusBarNotification, so the cancel happens in
 * whichever component receives that action. Opens and deletes are also reported to the analytics
 * Tracker kept by the ScreenLockService context.
 */
package com.fentedex.ezlocker.base.model.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.service.notification.StatusBarNotification;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.model.bean.NotificationBean;
import com.fentedex.ezlocker.base.model.bean.NotificationInfo;
import com.fentedex.ezlocker.base.service.ScreenLockService;
import com.fentedex.ezlocker.base.util.AppImageUtils;
import com.fentedex.ezlocker.base.view.ScreenLockWindowView.ScreenLockWindowViewCallback;
import com.fentedex.ezlocker.devicecompat.CommonUtils;
import com.fentedex.ezlocker.devicecompat.DeviceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("NewApi")
public class NotificationAdapter extends BaseAdapter {
	/**
	 * Raw list of NotificationInfo; null is allowed and makes getCount return 0.
	 */
	private List notifications;

	ScreenLockWindowViewCallback callback;
	/**
	 * When false, every full row shows a generic string instead of the notification's text.
	 */
	private boolean showContent;
	/**
	 * 24-hour hours and minutes, e.g. a post time of 2:05 PM shows "14:05".
	 */
	private SimpleDateFormat timeFormat;

	public NotificationAdapter(Context context, List notifications, ScreenLockWindowViewCallback callback,
			boolean showContent) {
		super();
		this.context = context;
		this.notifications = notifications;
		this.callback=callback;
		this.timeFormat = new SimpleDateFormat("HH:mm");
		this.showContent = showContent;
	}

	/**
	 * Used to inflate rows, read resources and send broadcasts, and cast to ScreenLockService in
	 * the click handlers, so it has to be that service when a row is clicked.
	 */
	Context context;

	public int getCount() {
		return notifications == null ? 0 : notifications.size();
	}

	public Object getItem(int position) {
		// getView reads the list directly, so the item lookup and id are not used for binding.
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Holds the icon of the settings row bound most recently; rotateSettingIcon animates only that
	 * view.
	 */
	ImageView settingIcon;

	public View getView(final int position, View convertView, ViewGroup parent) {
		final NotificationInfo item = (NotificationInfo) notifications.get(position);
		View view = null;
		if (item.ongoing) {
			// Row that asks the user to grant notification access
			view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.adapter_notification_settings_item, null);
			settingIcon = (ImageView) view.findViewById(R.id.setting_icon);
			// The lock window is closed after starting the settings screen, and the toast is shown
			// last.
			view.findViewById(R.id.layout_notification_settings).setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					DeviceUtils.openNotificationListenerSettings(context);
					callback.closeUpperExtend();
					callback.closeLockWindow();
					if(context != null)
						DeviceUtils.createCustomToast(context).show();
				}
			});
			TextView text = (TextView) view.findViewById(R.id.notification_text);
			// fromHtml lets the string resource carry markup.
			text.setText(Html.fromHtml(context.getString(R.string.get_notification_access_desc)));
		} else {
			view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.adapter_notification_item, null);
			ImageView icon = (ImageView) view.findViewById(R.id.notification_icon);
			TextView title = (TextView) view.findViewById(R.id.notification_title);
			TextView text = (TextView) view.findViewById(R.id.notification_text);
			TextView appName = (TextView) view.findViewById(R.id.app_name);
			TextView time = (TextView) view.findViewById(R.id.notification_time);
			View mainView = view.findViewById(R.id.notification_item);
			View deleteView = view.findViewById(R.id.delete_btn);
			// Set visible here, then overridden by item.clearable below; not_show and clear stay
			// hidden on this path.
			deleteView.setVisibility(View.VISIBLE);
			View not_show = view.findViewById(R.id.not_show);
			not_show.setVisibility(View.GONE);
			View clear = view.findViewById(R.id.clear);
			clear.setVisibility(View.GONE);
			
			// Uses the bitmap carried by the notification when present. Otherwise the app icon is
			// looked up from packageName.
			if (item.icon != null)
				icon.setImageBitmap(item.icon);
			else
			icon.setImageDrawable(CommonUtils.getAppIcon(context,item.packageName));
			appName.setText(CommonUtils.getAppLabel(context,item.packageName));
			// getPostTime is milliseconds since the epoch, formatted in the default time zone.
			time.setText(timeFormat.format(new Date (item.statusBarNotification.getPostTime())));
			title.setText(item.title);
			if (showContent) {
				// A text that reads "null" in any letter case is skipped, leaving the layout's
				// text. When showContent is off, a generic string replaces the content.
				if (item.text != null && !"null".equals(item.text.toLowerCase())) {
					text.setText(item.text);
				}
			} else {
				text.setText(R.string.current_notification);
			}

			// The handler reads the item back from the view's tag.
			mainView.setTag(item);

			mainView.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					Object tag = v.getTag();
					// The lock window closes only when the tag holds a NotificationInfo; the
					// analytics event is sent either way, and tracker errors are ignored.
					if (tag instanceof NotificationInfo) {
						openNotification((NotificationInfo) tag);

						callback.closeUpperExtend();
						callback.closeLockWindow();
					}
					if(context != null)
					{
						Tracker  tracker = ((ScreenLockService)context).tracker;
						if(tracker != null)
						{
						   try{		   
							   tracker.send(
									new HitBuilders.EventBuilder()
						                    .setCategory("NotifcationFragment")
						                    .setAction("Open-Notification")
						                    .build());	
			    		   }
						   catch(Exception e)
						   { 
			 		       }			   
						}
					}
				}
			});

			// Items whose clearable is false get no delete button.
			if (item.clearable)
				deleteView.setVisibility(View.VISIBLE);
			else
				deleteView.setVisibility(View.GONE);

			// The tag carries the StatusBarNotification that identifies what to cancel.
			deleteView.setTag(item.statusBarNotification);

			deleteView.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					Object tag = v.getTag();
					if (tag instanceof StatusBarNotification) {
						try {
							Intent intent = new Intent("com.fentedex.ezlocker.ACTION_DELETE_NOTIFICATION");
							StatusBarNotification sbn = (StatusBarNotification) tag;
							NotificationBean notificationItem = new NotificationBean(sbn.getPackageName(), sbn.getTag(), sbn.getId());
							// getKey exists from API 21; on older builds the bean carries only
							// package, tag and id.
							if (Build.VERSION.SDK_INT >= 21) {
								notificationItem.key = sbn.getKey();
							}
							intent.putExtra("delete_notification", notificationItem);
							// The adapter does not drop the row; it stays until the list is
							// changed and the adapter refreshed.
							context.sendBroadcast(intent);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if(context != null)
					{
						Tracker  tracker = ((ScreenLockService)context).tracker;
						if(tracker != null)
						{
						   try{		   
							   tracker.send(
									new HitBuilders.EventBuilder()
						                    .setCategory("NotificationFragment")
						                    .setAction("Delete-Nofication")
						                    .build());	
			    		    }
						    catch(Exception e)
						    {}
						}
					}
				}
			});
			
			clear.setTag(item.statusBarNotification);
			// Sends the same delete broadcast as the delete button, without the analytics event.
			clear.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					Object tag = v.getTag();
					if (tag instanceof StatusBarNotification) {
						try {
							Intent intent = new Intent("com.fentedex.ezlocker.ACTION_DELETE_NOTIFICATION");
							StatusBarNotification sbn = (StatusBarNotification) tag;
							NotificationBean notificationItem = new NotificationBean(sbn.getPackageName(), sbn.getTag(), sbn.getId());
							if (Build.VERSION.SDK_INT >= 21) {
								notificationItem.key = sbn.getKey();
							}
							intent.putExtra("delete_notification", notificationItem);
							context.sendBroadcast(intent);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
				}
			});
			
			not_show.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
				}
			});

		}

		return view;
	}

	/**
	 * Sends the notification's PendingIntent. If that throws, including when contentIntent is
	 * null, it launches the app named by packageName instead.
	 */
	public void openNotification(NotificationInfo notificationInfo) {
		try {
			notificationInfo.contentIntent.send();
		} catch (Exception ex) {
			AppImageUtils.launchApp(context, notificationInfo.packageName);
		}
	}

	/**
	 * After 2000 ms, spins settingIcon around its Y axis to 360 degrees over 1700 ms; with no
	 * settings row bound yet it does nothing. rotationY targets an absolute angle, so a second
	 * call on an icon already at 360 shows no movement.
	 */
	public void rotateSettingIcon() {
		if (settingIcon != null) {
			// new Handler() binds to the calling thread's Looper, so this must run on a thread
			// that has one, such as the main thread.
			new Handler().postDelayed(new Runnable() {

				public void run() {
					settingIcon.animate().rotationY(360f).setDuration(1700).start();
				}
			}, 2000);
		}
	}

}
