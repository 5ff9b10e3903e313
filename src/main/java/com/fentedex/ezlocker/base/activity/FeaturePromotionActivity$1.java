package com.fentedex.ezlocker.base.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.fentedex.ezlocker.LockerRemoteServiceStub;
import com.fentedex.ezlocker.base.util.SettingsPrefs;

/**
 * Stores the service interface on connect. If the guide is already finished it opens
 * LaunchEnableActivity; otherwise it builds the item list.
 */
class FeaturePromotionActivity$1
  implements ServiceConnection
{
  final FeaturePromotionActivity activity;

  FeaturePromotionActivity$1(FeaturePromotionActivity activity)
  {
    this.activity = activity;
  }
  
  public void onServiceConnected(ComponentName name, IBinder binder)
  {
    this.activity.remoteService = LockerRemoteServiceStub.asInterface(binder);
    try
    {
      this.activity.serviceBound = true;
      if (SettingsPrefs.getLocalSettings(this.activity).getBoolean("guide_finish", false))
      {
        this.activity.remoteService.setGuideFinished(true);
        Intent intent = new Intent(this.activity, LaunchEnableActivity.class);
        // 67108864 is FLAG_ACTIVITY_CLEAR_TOP, the same flag the back handler sets by name.
        intent.addFlags(67108864);
        this.activity.startActivity(intent);
        return;
      }
    }
    catch (Exception e)
    {
      // Any service error still falls through to initLanguage, so the screen gets its items.
      e.printStackTrace();
      this.activity.initLanguage();
      return;
    }
    this.activity.initLanguage();
  }
  
  public void onServiceDisconnected(ComponentName name)
  {
    this.activity.remoteService = null;
    this.activity.serviceBound = false;
  }
}
