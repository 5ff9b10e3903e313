/*
 * Swipe callback for one view of the fragment; canSwipe accepts everything and onSwipe acts only
 * on codes 16 and 17. Code 16 empties the fragment's notifications when the view shares the remind
 * view's id, dismisses the view and updates the delete-all control; code 17 hands the view to the
 * fragment's onClick and keeps it shown.
 */
package com.fentedex.ezlocker.base.fragment;

import android.view.View;

import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.manager.SwipeCallback;

class MainLockerFragment$5 implements SwipeCallback {
    final MainLockerFragment fragment;
    final View swipedView;

    MainLockerFragment$5(MainLockerFragment fragment, View view) {
        this.fragment = fragment;
        this.swipedView = view;
    }

    public boolean canSwipe(Object obj) {
        return true;
    }

    public void onSwipe(View view, Object obj, int i) {
        switch (i) {
            case 16:
                if (this.fragment.notificationRemindView.getId() == this.swipedView.getId()) {
                    this.fragment.notifications.clear();
                }
                // 0 is View.VISIBLE. Without a visible preview container the view stays attached,
                // and it and its swipe body slide back to zero offset and full alpha, so it is
                // unshifted when shown again; otherwise it is removed.
                if (this.fragment.previewScrollContainer == null || this.fragment.previewScrollContainer.getVisibility() != 0) {
                    this.swipedView.setVisibility(View.GONE);
                    this.swipedView.findViewById(R.id.swipe_body).animate().translationX(0.0f).alpha(1.0f).setDuration(100).setListener(null);
                    this.swipedView.animate().translationX(0.0f).alpha(1.0f).setDuration(100).setListener(null);
                } else {
                    this.fragment.previewScrollContainer.removeView(this.swipedView);
                }
                this.fragment.updateDeleteAllVisibility();
                break;
            case 17:
                this.fragment.onClick(this.swipedView);
                if (this.fragment.previewScrollContainer == null || this.fragment.previewScrollContainer.getVisibility() != 0) {
                    this.swipedView.findViewById(R.id.swipe_body).animate().translationX(0.0f).alpha(1.0f).setDuration(100).setListener(null);
                    this.swipedView.animate().translationX(0.0f).alpha(1.0f).setDuration(100).setListener(null);
                } else {
                    this.fragment.previewScrollContainer.removeView(this.swipedView);
                }
                break;
            default:
        }
    }
}
