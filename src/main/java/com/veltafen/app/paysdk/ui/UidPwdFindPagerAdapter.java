/*
 * Serves the recovery screen's prebuilt pages array to a ViewPager. Each page view is added to the
 * container when it is instantiated and removed when it is destroyed, and the view itself serves
 * as the page key.
 */
package com.veltafen.app.paysdk.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

final class UidPwdFindPagerAdapter extends PagerAdapter {
	final UidPwdFindActivity activity;

	private UidPwdFindPagerAdapter(UidPwdFindActivity uidpwdfindactivity) {
		super();
		this.activity = uidpwdfindactivity;
	}

	UidPwdFindPagerAdapter(UidPwdFindActivity uidpwdfindactivity, byte byte0) {
		this(uidpwdfindactivity);
	}

	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(activity.pages[position]);
	}

	public final int getCount() {
		return activity.pages.length;
	}

	public final Object instantiateItem(ViewGroup container, int position) {
		View view = activity.pages[position];
		container.addView(view, 0);
		return view;
	}

	/**
	 * Identity comparison works because instantiateItem returns the page view itself as its key.
	 */
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
