package com.fentedex.ezlocker.base.fragment.gesture.animation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.service.ScreenLockService;
import com.fentedex.ezlocker.base.util.AppImageUtils;
import com.fentedex.ezlocker.base.util.PageViewLogger;
import com.fentedex.ezlocker.devicecompat.CommonUtils;
import com.fentedex.ezlocker.devicecompat.ThreadHelper;
import com.fentedex.ezlocker.fontutil.FontIconDrawable;

/**
 * Moves the under page by animating its Y. The animating flag lets only one animator run at a
 * time, and each end listener clears it. Requests made during an animation are only recorded in
 * pendingOpen or pendingClose; the end of the press animation (EndListener202) replays them.
 */
public class UnderSlidePage extends BaseUnderAnimator {
	public View arrowView = null;

	public UnderSlidePage(View target, Context context, View arrowView) {
		super(target, context);
		this.arrowView = arrowView;
	}

	@Override
	public void settle() {
		// Ignored while another animation runs; it is not queued.
		if (!animating) {
			animating = true;
			float sy = targetView.getY();
			// Goes up 40 dp and back over 300 ms, so the page ends where it began. If 40 dp is 120
			// px, a start Y of 1000 runs 1000 → 880 → 1000.
			ValueAnimator mAnimate = ValueAnimator
					.ofFloat(
							sy,
							sy
									- CommonUtils.dpToPx(context,
											40), sy);
			mAnimate.addUpdateListener(new UpdateListener101(this));
			mAnimate.addListener(new ResetEndListener(this));
			mAnimate.setDuration(300);
			mAnimate.start();
		}
	}

	@Override
	public void onPressStart() {
		if (!animating) {
			animating = true;
			float sy = targetView.getY();
			// Lifts the page 40 dp and leaves it there; openPanel moves it back down by the same
			// 40 dp.
			ValueAnimator mAnimate = ValueAnimator.ofFloat(
					sy,
					sy
							- CommonUtils.dpToPx(context,
									40));
			mAnimate.addUpdateListener(new UpdateListener102(this));
			mAnimate.addListener(new EndListener202(this));
			mAnimate.setDuration(100);
			mAnimate.start();
		}

	}

	@Override
	public void openPanel() {
		// A call during an animation only sets pendingOpen and starts no second animator.
		if (animating) {
			pendingOpen = true;
		} else {
			animating = true;
			pendingOpen = false;
			float sy = targetView.getY();
			ValueAnimator mAnimate = ValueAnimator
					.ofFloat(
							sy,
							sy
									+ CommonUtils.dpToPx(context,
											40));
			mAnimate.addUpdateListener(new UpdateListener103(this));
			mAnimate.addListener(new CloseEndListener(this));
			mAnimate.setDuration(100);
			mAnimate.start();
		}
	}

	@Override
	public void expandPanel() {
		if (animating) {
			pendingClose = true;
		} else {
			animating = true;
			pendingClose = false;
			float sy = targetView.getY();
			// The end Y leaves 442 dp of the page above the view height. With a height of 1920 px
			// and 442 dp = 1326 px, ey is 594.
			float ey = CommonUtils.getViewHeight(context, targetView)
					- CommonUtils.dpToPx(context,
							442);
			ValueAnimator mAnimate = null;
			if (sy < ey) {
				mAnimate = ValueAnimator.ofFloat(sy, ey);
			} else {
				mAnimate = ValueAnimator.ofFloat(sy, ey);
			}
			mAnimate.addUpdateListener(new UpdateListener104(this));
			mAnimate.addListener(new EndListener204(this));
			mAnimate.setDuration(150);
			mAnimate.start();
		}
	}

	@Override
	public void collapsePanel() {
		if (!animating) {
			animating = true;
			// Slides the page until its Y equals the view height.
			ValueAnimator mAnimate = ValueAnimator.ofFloat(targetView.getY(),
					CommonUtils.getViewHeight(context, targetView));
			mAnimate.addUpdateListener(new UpdateListener105(this));
			mAnimate.addListener(new EndListener205(this));
			mAnimate.setDuration(150);
			mAnimate.start();
		}
	}

	/**
	 * The callers move the page themselves; this lays the blurred wallpaper behind the page at Y
	 * progress, in a posted Runnable.
	 */
	@Override
	public void dragTo(final float progress) {
		if (targetView != null) {
			ThreadHelper.post(new ExtendBackgroundRunnable(this, progress));
		}
	}

	@Override
	public void resetPanel() {
		if (targetView != null) {
			ThreadHelper.post(new ShrinkBackgroundRunnable(this));
		}
	}

	@Override
	protected void onStateReached(int state) {
		// The arrow must exist in targetView's hierarchy and be an ImageView, or the cast throws.
		ImageView arrow = (ImageView) targetView
				.findViewById(R.id.UnderTouchArrow);
		switch (state) {
		case 202:
			if (arrow.getVisibility() != View.VISIBLE) {
				arrow.setVisibility(View.VISIBLE);
			}
			break;
		case 204:
			FontIconDrawable fontIconDrawable = FontIconDrawable.inflate(
					this.context, R.xml.tag_down_icon);
			fontIconDrawable
					.setIconColor(context.getResources().getColor(
							R.color.under_img_background));
			arrow.setImageDrawable(fontIconDrawable);
			// context must be a ScreenLockService or the cast throws. Exceptions inside the try
			// are swallowed, so the page-view log below always runs.
			if (context != null) {
				Tracker mTracker = ((ScreenLockService) context).tracker;
				if (mTracker != null) {
					try {

						mTracker.setScreenName("ScreenLock-UnderPage");
						mTracker.send(new HitBuilders.ScreenViewBuilder().build());

					} catch (Exception e) {
					}
				}
			}
			PageViewLogger.getInstance().logPageView("ScreenLock-UnderPage");
			break;
		case 205:
			// arrowView is shown again only if it was GONE; INVISIBLE is left as is.
			if (View.GONE == arrowView.getVisibility()) {
				arrowView.setVisibility(View.VISIBLE);
			}
			arrow.setImageDrawable(FontIconDrawable.inflate(context,
					R.xml.tag_icon));
			break;
		}
	}

	@Override
	protected void onStateUpdate(int state, float offsetY) {
		// offsetY is the page's Y in pixels. The checks below compare it with screen heights
		// in pixels.
		dragTo(offsetY);
		switch (state) {
		case 101:
		case 102:
		case 103:
			View arrow = targetView.findViewById(R.id.UnderTouchArrow);
			if (arrow.getVisibility() == View.VISIBLE) {
				arrow.setVisibility(View.INVISIBLE);
			}
			break;
		case 104:
		case 105:
			// With a 1920 px screen and 40 dp = 120 px, the arrow hides once offsetY passes
			// 1800.
			arrow = targetView.findViewById(R.id.UnderTouchArrow);
			// hide the arrow once the page is dragged into the bottom touch area
			if ((offsetY > AppImageUtils.getScreenHeight(context)
					- CommonUtils.dpToPx(context,
							40))) {
				if (arrow.getVisibility() == View.VISIBLE) {
					arrow.setVisibility(View.INVISIBLE);
				}
			} else {
				if (arrow.getVisibility() != View.VISIBLE) {
					arrow.setVisibility(View.VISIBLE);
				}
			}
			break;
		}

	}
}
