package com.fentedex.ezlocker.base.activity;

import android.view.View;

/**
 * The title click closes the screen directly, bypassing the screenlock redirect in onBackPressed.
 */
class FeaturePromotionActivity$2
  implements View.OnClickListener
{
  final FeaturePromotionActivity activity;

  FeaturePromotionActivity$2(FeaturePromotionActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View view)
  {
    this.activity.finish();
  }
}
