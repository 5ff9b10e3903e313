package com.fentedex.ezlocker.base.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens GuideActivity for manual setup. This screen stays on the back stack underneath.
 */
class FeaturePromotionActivity$3
  implements View.OnClickListener
{
  final FeaturePromotionActivity activity;

  FeaturePromotionActivity$3(FeaturePromotionActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View view)
  {
    Intent intent = new Intent(this.activity, GuideActivity.class);
    this.activity.startActivity(intent);
  }
}
