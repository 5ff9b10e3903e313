package com.fentedex.ezlocker.base.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.fentedex.ezlocker.LockerRemoteServiceStub;

/**
 * Only stores the interface. Disconnection leaves remoteService as it was.
 */
class GesturePasswordActivity$1
  implements ServiceConnection
{
  final GesturePasswordActivity activity;

  GesturePasswordActivity$1(GesturePasswordActivity activity)
  {
    this.activity = activity;
  }
  
  public void onServiceConnected(ComponentName name, IBinder binder)
  {
    this.activity.remoteService = LockerRemoteServiceStub.asInterface(binder);
  }
  
  public void onServiceDisconnected(ComponentName name) {}
}
