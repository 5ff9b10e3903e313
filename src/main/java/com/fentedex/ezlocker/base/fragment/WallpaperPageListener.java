/*
 * Listens for page changes on WallpaperThemeFragment's pager. It slides the indicator under the
 * selected tab, leaves delete mode on the WallPaperFragment while scrolling, and logs an analytics
 * event for each selection. It reads pageWidth from the fragment and updates indicatorX and the
 * static selectedPage.
 */
package com.fentedex.ezlocker.base.fragment;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.flurry.android.FlurryAgent;

class WallpaperPageListener implements ViewPager.OnPageChangeListener {

    final WallpaperThemeFragment fragment;

    WallpaperPageListener(WallpaperThemeFragment themeFragment) {
        fragment = themeFragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Any scroll movement while editMode is 1 calls exitDeleteMode.
        if (WallPaperFragment.editMode == 1) {
            fragment.onlineFragment.exitDeleteMode();
        }
    }

    @Override
    public void onPageSelected(int index) {
        // Slides from the old page's offset to the new one: with pageWidth 540, going from page 1
        // to 0 animates x from 540 to 0 over 300 ms, and fill-after keeps it there.
        int from = fragment.selectedPage * fragment.pageWidth;
        fragment.indicatorX = index * fragment.pageWidth;
        Animation animation = new TranslateAnimation(from, fragment.indicatorX, 0, 0);
        animation.setFillAfter(true);
        animation.setDuration(300);
        fragment.indicator.startAnimation(animation);
        fragment.selectedPage = index;
        // Page 0 holds the OnlineBgFragment instance in the pager's list and page 1 holds the
        // WallPaperFragment.
        if (index == 0) {
            FlurryAgent.logEvent("Wallpaper_online_page");
        } else {
            FlurryAgent.logEvent("Wallpaper_local_page");
        }

    }
}
