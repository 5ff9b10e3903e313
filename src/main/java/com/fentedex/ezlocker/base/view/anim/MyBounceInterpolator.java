/*
 * A bounce-style interpolator built from four 8x² parabola arcs, logging each input value it
 * receives.
 */
package com.fentedex.ezlocker.base.view.anim;

import android.util.Log;
import android.view.animation.BounceInterpolator;

public class MyBounceInterpolator extends BounceInterpolator {

	private static float bounce(float t) {
		return t * t * 8.0f;
	}

	@Override
	public float getInterpolation(float t) {
		
		Log.d("onPageScrolled", "t value:" + t);
		
		// The scale makes the end of the range land on the last arc's rest point: t=1 gives
		// 1.1226, and 8*(1.1226-1.0435)² + 0.95 ≈ 1.0.
		t *= 1.1226f;

		// Four 8x² arcs; the last three have their lowest points at 0.7, 0.9 and 0.95.
		if (t < 0.3535f)
			return bounce(t);
		else if (t < 0.7408f)
			return bounce(t - 0.54719f) + 0.7f;
		else if (t < 0.9644f)
			return bounce(t - 0.8526f) + 0.9f;
		else
			return bounce(t - 1.0435f) + 0.95f;
	}
}
