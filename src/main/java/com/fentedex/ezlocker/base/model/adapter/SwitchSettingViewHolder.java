/*
 * Holds the views of one switch-setting row; they are found once when the row is inflated and kept
 * in the row's tag, so recycled rows skip the lookups.
 */
package com.fentedex.ezlocker.base.model.adapter;

import android.view.View;
import android.widget.ImageView;

class SwitchSettingViewHolder
{

    SwitchSettingViewHolder(SwitchSettingAdapter switchsettingadapter)
    {
        adapter = switchsettingadapter;
    }

     final SwitchSettingAdapter adapter;
     ImageView itemOne;
     ImageView itemTwo;
     ImageView itemThree;
     ImageView itemFour;
     ImageView itemFive;
     View itemLayout;
     View selectedLayout;
     View deleteButton;
     ImageView selectedCircle;
}
