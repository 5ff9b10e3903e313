/*
 * Slides a page that hangs above the screen by animating its Y: 0 shows it fully, minus its height
 * hides it above the top, and settle, onPressStart and openPanel nudge it by 40 dp. Every animator
 * writes the animated value to the view's Y on each frame and clears the inherited animating flag
 * when it ends; none of them reads that flag before starting. The ends of expand and collapse call
 * onStateReached with 204 or 205 to swap the arrow icon, toggle arrowView and log the page view.
 * onStateUpdate turns a Y into a fraction of screen height for dragTo, which sets the matching Y.
 */
package com.fentedex.ezlocker.base.fragment.gesture.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.fragment.UpperExtendFragment;
import com.fentedex.ezlocker.base.service.ScreenLockService;
import com.fentedex.ezlocker.base.util.AppImageUtils;
import com.fentedex.ezlocker.base.util.PageViewLogger;
import com.fentedex.ezlocker.devicecompat.CommonUtils;
import com.fentedex.ezlocker.devicecompat.ThreadHelper;
import com.fentedex.ezlocker.fontutil.FontIconDrawable;

public class UpperSlidePage extends BaseUnderAnimator {
	/**
	 * Passed in by the caller rather than found inside targetView; expanding (204) sets it GONE
	 * and collapsing (205) shows it again.
	 */
	private View arrowView = null;

	public UpperSlidePage(View target, Context context, View arrowView) {
		super(target, context);
		this.arrowView = arrowView;
	}

	@Override
	public void settle() {
		// Runs sy, sy + 40 dp, sy over 300 ms, so the page dips down and returns to where it
		// started.
		float sy = targetView.getY();
		ValueAnimator mAnimate = ValueAnimator
				.ofFloat(
						sy,
						sy
								+ CommonUtils.dpToPx(context,
										40), sy);
		mAnimate.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				targetView.setY((Float) animation.getAnimatedValue());
			}
		});
		mAnimate.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				animating = false;
			}
		});
		mAnimate.setDuration(300);
		mAnimate.start();
	}

	@Override
	public void onPressStart() {
		// Moves the page down 40 dp in 100 ms and leaves it there; this method does not bring it
		// back.
		float sy = targetView.getY();
		ValueAnimator mAnimate = ValueAnimator.ofFloat(sy, sy
				+ CommonUtils.dpToPx(context, 40));
		mAnimate.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				targetView.setY((Float) animation.getAnimatedValue());
			}
		});
		mAnimate.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				animating = false;
			}
		});
		mAnimate.setDuration(100);
		mAnimate.start();

	}

	@Override
	public void openPanel() {
		// Moves the page 40 dp up from its current Y, the opposite way to onPressStart.
		float sy = targetView.getY();
		ValueAnimator mAnimate = ValueAnimator.ofFloat(
				sy,
				sy
						- CommonUtils.dpToPx(context,
								40));
		mAnimate.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				targetView.setY((Float) animation.getAnimatedValue());
			}
		});
		mAnimate.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				animating = false;
			}
		});
		mAnimate.setDuration(100);
		mAnimate.start();
	}

	@Override
	public void expandPanel() {
		ValueAnimator mAnimate = ValueAnimator.ofFloat(targetView.getY(), 0);
		mAnimate.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				targetView.setY((Float) animation.getAnimatedValue());
			}
		});
		mAnimate.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				onStateReached(204);
				animating = false;
			}
		});
		mAnimate.setDuration(150);
		mAnimate.start();
	}

	@Override
	public void collapsePanel() {
		// Ends at minus the view height, which puts the page's bottom edge at the screen top so
		// none of it shows.
		ValueAnimator mAnimate = ValueAnimator
				.ofFloat(
						targetView.getY(),
						0
								- CommonUtils.getViewHeight(context,
										targetView));
		mAnimate.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				targetView.setY((Float) animation.getAnimatedValue());
			}
		});
		mAnimate.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				onStateReached(205);
				animating = false;
			}
		});
		mAnimate.setDuration(150);
		mAnimate.start();

	}

	@Override
	public void dragTo(final float progress) {
		if (targetView != null) {
			// The Y is set inside a Runnable handed to ThreadHelper.post, not directly. The
			// formula puts the bottom edge at progress times screen height: with a 1920 px screen
			// and a 1920 px page, progress 0.25 gives Y 480 - 1920 = -1440.
			ThreadHelper.post(new Runnable() {
				@Override
				public void run() {
					// progress is the bottom edge's place as a fraction of screen height.
					targetView.setY(progress * AppImageUtils.getScreenHeight(context) - targetView.getHeight());
				}
			});
		}
	}

	@Override
	public void resetPanel() {
	}

	@Override
	protected void onStateReached(int state) {
		// The arrow is looked up inside the page on each call; a layout without UpperTouchArrow
		// gives null and the calls below throw.
		ImageView arrow = (ImageView) targetView
				.findViewById(R.id.UpperTouchArrow);
		switch (state) {
		case 202:
			if (arrow.getVisibility() != View.VISIBLE) {
				arrow.setVisibility(View.VISIBLE);
			}

			break;
		case 204:
			arrow.setImageDrawable(FontIconDrawable.inflate(context,
					R.xml.tag_up_icon));
			// The next line casts targetView to UpperExtendFragment, so reaching 204 needs the
			// page view to be that type or the cast throws.
			arrowView.setVisibility(View.GONE);
			((UpperExtendFragment) targetView).refreshCurrentPage();
			if (context != null) {
				// The context is cast to ScreenLockService to reach its tracker, so this page must
				// be built with that service as its context; any exception while sending the
				// screen view is swallowed, and PageViewLogger still logs afterwards.
				Tracker mTracker = ((ScreenLockService) context).tracker;
				if (mTracker != null) {
					try {
						mTracker.setScreenName("ScreenLock-UpperPage");
						mTracker.send(new HitBuilders.ScreenViewBuilder().build());
					} catch (Exception e) {
					}
				}
			}
			PageViewLogger.getInstance().logPageView("ScreenLock-UpperPage");
			break;
		case 205:
			arrow.setImageDrawable(FontIconDrawable.inflate(context,
					R.xml.tag_icon));
			arrowView.setVisibility(View.VISIBLE);
			break;
		}

	}

	@Override
	protected void onStateUpdate(int state, float offsetY) {
		View arrow = targetView.findViewById(R.id.UpperTouchArrow);
		// Inverse of dragTo's formula: with offsetY -1440, a 1920 px page and a 1920 px screen,
		// progress is (-1440 + 1920) / 1920 = 0.25, and dragTo turns that back into Y -1440.
		float progress = (offsetY + targetView.getHeight())
				/ AppImageUtils.getScreenHeight(context);
		dragTo(progress);
		switch (state) {
		case 101:
		case 102:
		case 103:
			// Press, settle and open states keep the arrow hidden while the page moves.
			if (arrow.getVisibility() == View.VISIBLE) {
				arrow.setVisibility(View.INVISIBLE);
			}
			break;
		// If 40 dp is 120 px, the arrow shows once offsetY plus the view height exceeds 120.
		case 104:
		case 105:
			// show the arrow once the visible part is taller than the top touch area
			if ((offsetY + targetView.getHeight()) > CommonUtils.dpToPx(
					context, 40)) {
				if (arrow.getVisibility() != View.VISIBLE) {
					arrow.setVisibility(View.VISIBLE);
				}
			} else {
				if (arrow.getVisibility() == View.VISIBLE) {
					arrow.setVisibility(View.INVISIBLE);
				}
			}
			break;
		}
	}
}
