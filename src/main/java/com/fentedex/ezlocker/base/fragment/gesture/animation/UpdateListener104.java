package com.fentedex.ezlocker.base.fragment.gesture.animation;

import android.animation.ValueAnimator;

class UpdateListener104 implements ValueAnimator.AnimatorUpdateListener {
    final UnderSlidePage slidePage;

    UpdateListener104(UnderSlidePage slidingPage) {
      this.slidePage = slidingPage;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
      // The cast needs a float animator. The value is both the reported offsetY and the view's Y in
      // pixels.
      float value = (Float) animation.getAnimatedValue();
      slidePage.onStateUpdate(104, value);
      slidePage.targetView.setY(value);
    }
}
