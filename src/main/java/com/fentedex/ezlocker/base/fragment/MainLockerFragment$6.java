/*
 * Shimmer callback that sets the fragment's shimmer layout to GONE once the shimmer reports it has
 * stopped, so the layout no longer takes up space.
 */
package com.fentedex.ezlocker.base.fragment;

import android.view.View;

import com.fentedex.ezlocker.base.view.ShimmerFrameLayout.ShimmerCallBack;

class MainLockerFragment$6 implements ShimmerCallBack {
    final MainLockerFragment fragment;

    MainLockerFragment$6(MainLockerFragment fragment) {
        this.fragment = fragment;
    }

    public void stopped() {
        this.fragment.shimmerLayout.setVisibility(View.GONE);
    }
}
