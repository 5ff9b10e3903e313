/*
 * Click listener that forwards any click to the fragment's callback openTodayFrg, ignoring the
 * clicked view.
 */
package com.fentedex.ezlocker.base.fragment;

import android.view.View;

class MainLockerFragment$2 implements View.OnClickListener {
    final MainLockerFragment fragment;

    MainLockerFragment$2(MainLockerFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.callback.openTodayFrg();
    }
}
