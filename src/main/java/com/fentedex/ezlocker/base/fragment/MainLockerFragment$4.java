/*
 * Click listener that makes the fragment hide all of its headlines, whatever view was clicked.
 */
package com.fentedex.ezlocker.base.fragment;

import android.view.View;

class MainLockerFragment$4 implements View.OnClickListener {
    final MainLockerFragment fragment;

    MainLockerFragment$4(MainLockerFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.hideAllHeadLines();
    }
}
