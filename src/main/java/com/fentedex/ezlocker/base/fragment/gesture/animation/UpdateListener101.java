package com.fentedex.ezlocker.base.fragment.gesture.animation;

import android.animation.ValueAnimator;

class UpdateListener101 implements ValueAnimator.AnimatorUpdateListener {
    final UnderSlidePage slidePage;

    UpdateListener101(UnderSlidePage slidingPage) {
      this.slidePage = slidingPage;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
      // The (Float) cast needs a float-valued animator. The same value is both the reported offsetY
      // and the view's pixel Y.
      float value = (Float) animation.getAnimatedValue();
      slidePage.onStateUpdate(101, value);
      slidePage.targetView.setY(value);
    }
}
