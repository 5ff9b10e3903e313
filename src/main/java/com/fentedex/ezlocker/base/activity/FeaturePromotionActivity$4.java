package com.fentedex.ezlocker.base.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens AutoSettingActivity. This screen stays underneath, so returning lands here again.
 */
class FeaturePromotionActivity$4
  implements View.OnClickListener
{
  final FeaturePromotionActivity activity;

  FeaturePromotionActivity$4(FeaturePromotionActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View view)
  {
    Intent intent = new Intent(this.activity, AutoSettingActivity.class);
    this.activity.startActivity(intent);
  }
}
