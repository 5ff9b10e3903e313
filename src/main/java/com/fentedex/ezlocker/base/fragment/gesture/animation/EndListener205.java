/*
 * End listener for UnderSlidePage. When the animation ends it reports state 205, marks shrink_view
 * not opened and clears animating.
 */
package com.fentedex.ezlocker.base.fragment.gesture.animation;

import android.animation.Animator;

import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.view.UnderExtendTouchView;

class EndListener205 implements Animator.AnimatorListener {

    final UnderSlidePage slidePage;

    EndListener205(UnderSlidePage slidingPage) {
      this.slidePage = slidingPage;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
      // Runs before shrink_view and animating change, so the callback sees the page still
      // animating.
      slidePage.onStateReached(205);

      ((UnderExtendTouchView)slidePage.targetView.findViewById(R.id.shrink_view)).opened(false);

      slidePage.animating = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }
}
