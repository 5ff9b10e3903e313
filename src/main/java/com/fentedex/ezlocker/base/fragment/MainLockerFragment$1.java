/*
 * Click listener that asks the fragment's callback to go to target fragment 2, whichever view was
 * clicked.
 */
package com.fentedex.ezlocker.base.fragment;

import android.view.View;

class MainLockerFragment$1 implements View.OnClickListener {
    final MainLockerFragment fragment;

    MainLockerFragment$1(MainLockerFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.callback.gotoTargetFragment(2);
    }
}
