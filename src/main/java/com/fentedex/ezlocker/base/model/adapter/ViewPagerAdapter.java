/*
 * Pages through a list of prebuilt views; each page's view also serves as its key, added to and
 * removed from the container by position.
 */
package com.fentedex.ezlocker.base.model.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	List views = null;

	public ViewPagerAdapter(List views) {
		super();
		this.views = views;
	}

	@Override
	public int getCount() {
		// A null list counts as no pages.
		return views == null ? 0 : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) views.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView((View) views.get(position));
		return views.get(position);
	}

	public View getView(int position) {
		// Returns null for a position past the end instead of throwing; a negative position still
		// throws.
		if (views.size() > position) {
			return (View) views.get(position);
		} else {
			return null;
		}
	}
}
