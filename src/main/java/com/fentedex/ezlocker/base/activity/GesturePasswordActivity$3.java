package com.fentedex.ezlocker.base.activity;

import com.fentedex.ezlocker.base.view.LionImageView.LionLockViewGroup$RemoteActions;

/**
 * Lets the lock view read service settings. Each getter returns null or false when the service
 * call fails or the service has not connected yet.
 */
class GesturePasswordActivity$3
  implements LionLockViewGroup$RemoteActions
{
  final GesturePasswordActivity activity;

  GesturePasswordActivity$3(GesturePasswordActivity activity)
  {
    this.activity = activity;
  }
  
  public String getGesturePwd()
  {
    try
    {
      String str = this.activity.remoteService.getGesturePassword();
      return str;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }
  
  public boolean getVibrateStatu()
  {
    try
    {
      boolean bool = this.activity.remoteService.isVibrateEnabled();
      return bool;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return false;
  }
  
  public boolean isHideTrackPath()
  {
    try
    {
      boolean bool = this.activity.remoteService.isHideTrackPath();
      return bool;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return false;
  }
}
