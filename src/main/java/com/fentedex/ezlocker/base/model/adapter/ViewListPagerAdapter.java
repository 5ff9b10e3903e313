/*
 * Pages through a fixed list of prebuilt views. Instantiating a page adds the view at that
 * position to the container and returns that view as the page key, which isViewFromObject matches
 * by identity; destroying a page removes the view. A null list gives zero pages.
 */
package com.fentedex.ezlocker.base.model.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter
{

    private List views;

    public ViewListPagerAdapter(List views)
    {
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View)views.get(position));
    }

    @Override
    public int getCount()
    {
        return views != null ? views.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        container.addView((View)views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1)
    {
        return arg0 == arg1;
    }
}
