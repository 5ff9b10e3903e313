package com.fentedex.ezlocker.base.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.fentedex.ezlocker.LockerRemoteServiceStub;

class WallPaperDetailActivity$1 implements ServiceConnection {
	final WallPaperDetailActivity activity;

	WallPaperDetailActivity$1(WallPaperDetailActivity owner) {
		activity = owner;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		// serviceBound, set here, decides whether onDestroy unbinds.
		activity.service = LockerRemoteServiceStub.asInterface(binder);
		activity.serviceBound = true;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// After a disconnect, onDestroy no longer calls unbindService.
		activity.service = null;
		activity.serviceBound = false;
	}
}
