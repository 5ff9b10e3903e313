package com.fentedex.ezlocker.base.model.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.aa;
import android.support.v4.app.v;

import java.util.List;

/**
 * setFragments must be called before a count or page is read, or the null list throws.
 */
public class FragmentListPagerAdapter extends aa {
	List fragments = null;

	public FragmentListPagerAdapter(v manager) {
		super(manager);
	}

	public void setFragments(List fragments) {
		this.fragments = fragments;
	}

	@Override
	public Fragment a(int pos) {
		return (Fragment) fragments.get(pos);
	}

	@Override
	public int b() {
		return fragments.size();
	}

}
