/*
 * Serves pager pages from a list of Fragment objects through FragmentPagerAdapter, as
 * FragmentListPagerAdapter does. setFragments must be called first, since getCount and getItem
 * read the list, which starts null.
 */
package com.fentedex.ezlocker.base.model.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class FragmentListStatePagerAdapter extends FragmentPagerAdapter {
	List fragments = null;

	public FragmentListStatePagerAdapter(FragmentManager manager) {
		super(manager);
	}

	public void setFragments(List fragments) {
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int pos) {
		return (Fragment) fragments.get(pos);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

}
