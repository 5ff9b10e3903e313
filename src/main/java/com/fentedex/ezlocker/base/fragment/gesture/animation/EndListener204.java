/*
 * End listener for UnderSlidePage. It reports state 204 through onStateReached and clears
 * animating. Unlike the other end listeners, it leaves shrink_view's opened state unchanged.
 */
package com.fentedex.ezlocker.base.fragment.gesture.animation;

import android.animation.Animator;

import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.view.UnderExtendTouchView;

class EndListener204 implements Animator.AnimatorListener {
    final UnderSlidePage slidePage;

    EndListener204(UnderSlidePage slidingPage) {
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
      slidePage.onStateReached(204);

      UnderExtendTouchView shrinkView = (UnderExtendTouchView)slidePage.targetView.findViewById(R.id.shrink_view);

      // Cleared after onStateReached, so that callback still sees animating true.
      slidePage.animating = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }
}
