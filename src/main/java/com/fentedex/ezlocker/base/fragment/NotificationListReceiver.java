/*
 * Rebuilds the notification list shown by a NotificationListView whenever a broadcast arrives. It
 * fetches the current notifications from the view's remote source and compares them with what the
 * view last displayed. It reads and writes the view's package-visible fields directly
 * (notifications, notificationItems, changed, adapter) and builds each entry through the view's
 * createItem.
 */
package com.fentedex.ezlocker.base.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import com.fentedex.ezlocker.base.model.bean.NotificationInfo;

import java.util.ArrayList;
import java.util.List;

class NotificationListReceiver extends BroadcastReceiver {

    final NotificationListView view;

    NotificationListReceiver(NotificationListView listView) {
        super();
        view = listView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The intent's contents are ignored; the list is fetched fresh from the source on each
            // broadcast.
            List sbns = view.notificationSource.getNotificationList();
            if (view.notificationItems != null) {
                if (view.notifications != null && view.notifications.size() > 0) {
                    // Equal sizes alone don't prove equality: each old entry's
                    // StatusBarNotification must also be contained in the new list, so a
                    // reordering leaves the list alone but swapping one notification does not.
                    if (view.notifications.size() == sbns.size()) {
                        for (int i = 0; i < view.notifications.size(); i++) {
                            if (!sbns.contains(((NotificationInfo) view.notifications.get(i)).statusBarNotification)) {
                                view.changed = true;
                                break;
                            }
                        }
                    } else {
                        view.changed = true;
                    }
                } else {
                    if (sbns.size() > 0) {
                        view.changed = true;
                    }
                }
                if (view.changed) {
                    // Rebuilding clears notificationItems, which also drops the placeholder item
                    // NotificationListView adds while notification access is off.
                    view.notifications = new ArrayList();
                    view.notificationItems.clear();
                    for (int j = 0; j < sbns.size(); j++) {
                        NotificationInfo item = view.createItem((StatusBarNotification) sbns.get(j));
                        view.notifications.add(item);
                        view.notificationItems.add(item);
                    }
                    view.adapter.notifyDataSetChanged();
                    view.changed = false;
                }
            }

        } catch (Exception ex) {
            // Failures are only logged; one that happens partway through a rebuild can leave the
            // lists partly filled and changed still true, so the next broadcast rebuilds again.
            ex.printStackTrace();
        }
    }
}
