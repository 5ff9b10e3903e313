package com.fentedex.ezlocker.base.view;

/**
 * Told by BounceBackViewPager which page it is about to scroll to.
 */
public interface BeforeScrolltoCurrentItemListener {
    void OnBeforeScrolltoCurrentItem(int item);
}
