/*
 * End listener for UnderSlidePage. It reports state 202, marks shrink_view not opened and clears
 * animating. It then replays any queued request: pendingOpen calls openPanel and pendingClose
 * calls expandPanel.
 */
package com.fentedex.ezlocker.base.fragment.gesture.animation;

import android.animation.Animator;

import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.view.UnderExtendTouchView;

class EndListener202 implements Animator.AnimatorListener {
    final UnderSlidePage slidePage;

    EndListener202(UnderSlidePage slidingPage) {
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
      slidePage.onStateReached(202);

      ((UnderExtendTouchView)slidePage.targetView.findViewById(R.id.shrink_view)).opened(false);

      // Cleared before the queued calls, so they start with animating false. If both flags are
      // set, openPanel runs before expandPanel.
      slidePage.animating = false;

      if (slidePage.pendingOpen) {
        slidePage.openPanel();
      }

      if (slidePage.pendingClose) {
        slidePage.expandPanel();
      }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }
}
