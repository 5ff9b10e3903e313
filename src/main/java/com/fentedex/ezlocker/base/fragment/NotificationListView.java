/*
 * Lock-screen view that lists current status-bar notifications in a ListView through a
 * NotificationAdapter, or a single placeholder entry while notification-listener access is
 * disabled. The constructor inflates the layout, hands notificationItems to the adapter and
 * registers a NotificationListReceiver. That receiver and updateNotifications apply the same diff
 * against the notifications field and, on any difference, rebuild both lists through createItem.
 * The lists and the changed flag are shared with the receiver, so both paths reset changed after a
 * rebuild.
 */
package com.fentedex.ezlocker.base.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentedex.ezlocker.DataRemoteService;
import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.model.adapter.NotificationAdapter;
import com.fentedex.ezlocker.base.model.bean.NotificationInfo;
import com.fentedex.ezlocker.base.service.ScreenLockService;
import com.fentedex.ezlocker.base.view.ScreenLockWindowView.ScreenLockWindowViewCallback;
import com.fentedex.ezlocker.devicecompat.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class NotificationListView extends RelativeLayout {

    private View notificationView;

    ListView listView;
    private View emptyView;
    NotificationAdapter adapter;
    private TextView noNotifyText;
    /**
     * Created in the field initializer so it exists before initViews registers it.
     */
    private NotificationListReceiver receiver = new NotificationListReceiver(this);
    private Context context;
    private ScreenLockWindowViewCallback callback;
    private boolean lockMode;
    /**
     * The list handed to the adapter; its entries, placeholder included, are what the ListView
     * shows.
     */
    List notificationItems;
    /**
     * Items from the last rebuild, kept for change detection; null until the first non-empty
     * update.
     */
    List notifications;
    DataRemoteService notificationSource;
    /**
     * Set during a diff and cleared after the rebuild; written by both this class and
     * NotificationListReceiver.
     */
    boolean changed;

    public NotificationListView(Context context, ScreenLockWindowViewCallback windowCallback, boolean mode) {
        super(context);
        // The context must be a ScreenLockService. Its remote service is what
        // NotificationListReceiver later queries.
        notificationSource = ((ScreenLockService) context).getRemoteService();
        callback = windowCallback;
        this.context = context;
        lockMode = mode;
        notificationItems = new ArrayList();
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_notification, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        initViews(view);

        addView(view, params);
    }

    private void initViews(View view) {
        notificationView = view.findViewById(R.id.notification_view);
        emptyView = view.findViewById(R.id.empty_notification);
        adapter = new NotificationAdapter(context, notificationItems, callback, lockMode);
        listView = (ListView) view.findViewById(R.id.notifiaction_list);
        listView.setAdapter(adapter);

        IntentFilter filter = new IntentFilter();
        // The completion action is only added above SDK 18; on older versions the receiver is
        // registered with no action in its filter.
        if (Build.VERSION.SDK_INT > 18) {
            filter.addAction("com.fentedex.ezlocker.ACTION_GET_NOTIFICATION_COMPLETE");
        }
        context.registerReceiver(receiver, filter);

        if (DeviceUtils.isNotificationListenerEnabled(context) == false) {

            // Placeholder item shown while notification access is disabled
            NotificationInfo setting = new NotificationInfo();
            // The placeholder is an otherwise empty NotificationInfo with ongoing set, inserted
            // only when the list is empty so setup never adds a second one.
            setting.ongoing = true;
            if (notificationItems.size() == 0) {
                notificationItems.add(0, setting);
                adapter.notifyDataSetChanged();
            }
        }

        noNotifyText = (TextView) view.findViewById(R.id.no_notify_msg);
    }

    NotificationInfo createItem(StatusBarNotification sbn) {
        NotificationInfo item = new NotificationInfo();
        // title takes the title extra, text takes the text extra, and packageName takes the
        // package name.
        item.title = sbn.getNotification().extras.getString("android.title");
        item.text = String.valueOf(sbn.getNotification().extras.getCharSequence("android.text"));

        // The large icon is copied only when present, so a notification without one leaves icon at
        // its default.
        if ((Bitmap) sbn.getNotification().extras.getParcelable("android.largeIcon") != null) {
            item.icon = (Bitmap) sbn.getNotification().extras.getParcelable("android.largeIcon");
        }
        item.packageName = sbn.getPackageName();
        item.clearable = sbn.isClearable();
        item.contentIntent = sbn.getNotification().contentIntent;
        // Keeping the original StatusBarNotification lets later diffs match items with contains().
        item.statusBarNotification = sbn;
        return item;
    }

    public void refresh() {
        if (adapter != null) {
            // The settings icon is rotated only while notification access is still off; any
            // exception from the adapter is ignored.
            if (DeviceUtils.isNotificationListenerEnabled(context) != true) {
                try {
                    adapter.rotateSettingIcon();
                } catch (Exception ex) {
                }
            }
        }
    }

    public void showUnsupported() {
        // Hides the list and shows the empty view with the not-supported message instead.
        notificationView.setVisibility(GONE);
        noNotifyText.setText(R.string.not_support_notify);
        emptyView.setVisibility(VISIBLE);
    }

    /**
     * Same diff as NotificationListReceiver.onReceive, but on a list the caller passes in; sbns
     * must be non-null and hold StatusBarNotification objects.
     */
    public void updateNotifications(List sbns) {
        if (notificationItems != null) {
            if (notifications != null && notifications.size() > 0) {
                // Example: with [A, B] shown, a new [B, A] keeps the list, while [A, C] or [A]
                // triggers a rebuild; matching relies on StatusBarNotification equality through
                // contains().
                if (notifications.size() == sbns.size()) {
                    for (int i = 0; i < notifications.size(); i++) {
                        if (!sbns.contains(((NotificationInfo) notifications.get(i)).statusBarNotification)) {
                            changed = true;
                            break;
                        }
                    }
                } else {
                    changed = true;
                }
            } else {
                // With nothing shown before, only a non-empty new list counts as a change, so an
                // empty update keeps the placeholder.
                if (sbns.size() > 0) {
                    changed = true;
                }
            }
            if (changed) {
                notifications = new ArrayList();
                // Clearing notificationItems in place, rather than replacing it, keeps the same
                // list object that was handed to the adapter.
                notificationItems.clear();
                for (int i = 0; i < sbns.size(); i++) {
                    NotificationInfo item = createItem((StatusBarNotification) sbns.get(i));
                    notifications.add(item);
                    notificationItems.add(item);
                }
                adapter.notifyDataSetChanged();
                // Reset so the next diff starts from a clean flag.
                changed = false;
            }
        }

    }

}
