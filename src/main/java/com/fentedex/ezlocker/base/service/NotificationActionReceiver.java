/*
 * Receives broadcasts for NotificationMonitorService and maps three action strings onto it: cancel
 * one notification, re-broadcast the active list, or cancel all. After a cancel, the service
 * broadcasts the current notifications again. Then, for any intent received, it asks the connected
 * remote service to refresh, or requests binding when no connection exists.
 */
package com.fentedex.ezlocker.base.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentedex.ezlocker.base.model.bean.NotificationBean;

class NotificationActionReceiver extends BroadcastReceiver {

    final NotificationMonitorService service;

    NotificationActionReceiver(NotificationMonitorService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if ("com.fentedex.ezlocker.ACTION_DELETE_NOTIFICATION".equals(intent.getAction())) {
            // The parcelable extra supplies package name, tag, id and key, all passed to
            // cancelNotificationCompat; the updated list is broadcast right after.
            NotificationBean toDelete = intent.getParcelableExtra("delete_notification");
            service.cancelNotificationCompat(toDelete.packageName, toDelete.tag, toDelete.id, toDelete.key);
            service.broadcastActiveNotifications();
        } else if ("com.fentedex.ezlocker.ACTION_LIST_NOTIFICATION".equals(intent.getAction())) {
            service.broadcastActiveNotifications();
        } else if ("com.fentedex.ezlocker.ACTION_DELETE_ALL_NOTIFICATION".equals(intent.getAction())) {
                service.cancelAll();
                service.broadcastActiveNotifications();
        }

        // Runs whatever the action was, even one matching none of the branches. Any exception from
        // the remote call is ignored; with no connection yet, binding is requested and no refresh
        // happens on this pass.
        if(service.remoteService!=null){
            try {
                service.remoteService.refreshNotifications();
            }catch (Exception ignored){}
        }else{
            service.bindRemoteService();
        }


    }

}
