/*
 * Click listener that calls the fragment callback's openTodayFrg on any click, without looking at
 * the clicked view.
 */
package com.fentedex.ezlocker.base.fragment;

import android.view.View;

class MainLockerFragment$3 implements View.OnClickListener {
    final MainLockerFragment fragment;

    MainLockerFragment$3(MainLockerFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.callback.openTodayFrg();
    }
}
