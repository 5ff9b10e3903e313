/*
 * Animator listener for UnderSlidePage. When the animation ends it tells shrink_view it is no
 * longer opened and clears the page's animating flag. Start, repeat and cancel do nothing.
 */
package com.fentedex.ezlocker.base.fragment.gesture.animation;

import android.animation.Animator;

import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.view.UnderExtendTouchView;

class CloseEndListener implements Animator.AnimatorListener {
    final UnderSlidePage slidePage;

    CloseEndListener(UnderSlidePage slidingPage) {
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
      ((UnderExtendTouchView)slidePage.targetView.findViewById(R.id.shrink_view)).opened(false);
      slidePage.animating = false;
    }

    /**
     * Nothing is needed on cancel, because Animator calls onAnimationEnd after onAnimationCancel.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
    }
}
