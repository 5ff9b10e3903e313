/*
 * Handles messages for LaunchEnableActivity. Message 1 checks whether the service is enabled, and
 * once it is enabled and the activity is ready, opens MainActivity and finishes. Message 2
 * refreshes the activity's state. Messages are dropped once the weakly held activity has been
 * collected.
 */
package com.fentedex.ezlocker.base.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import java.lang.ref.WeakReference;

 public class LaunchHandler extends Handler {
final LaunchEnableActivity activity;
 
	
	WeakReference activityRef = null;
	
	public LaunchHandler(LaunchEnableActivity activitya,LaunchEnableActivity activity){
		this.activity = activitya;
		activityRef = new WeakReference(activity);
	}

		@Override
		public void handleMessage(Message msg) {
			
			if( activityRef.get() == null)
				return;
			
			switch (msg.what) {
			case 1:
				try {
					// The check is a remote call, so on a RemoteException serviceEnabled keeps its
					// previous value.
					activity.serviceEnabled = activity.service.isLocalServiceEnabled();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				if (activity.serviceEnabled && activity.ready) {
					// The "language" extra is passed on to MainActivity, defaulting to false.
					Intent intent = new Intent(((LaunchEnableActivity)activityRef.get() ), MainActivity.class);
					// Set after a language change, so MainActivity opens on the More page.
					intent.putExtra("language", activity.getIntent().getBooleanExtra("language", false));
					((LaunchEnableActivity)activityRef.get()).startActivity(intent);
					activity.finish();
				}
				break;
			case 2:
				((LaunchEnableActivity)activityRef.get()).refreshState();
				break;
			default:
				break;
			}
		}
	};
