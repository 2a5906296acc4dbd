/*
 * Backs a ViewPager with the activity's fixed pageViews array. Each page object is the view
 * itself: it is added to the container when instantiated and removed when destroyed, and the page
 * count is the array length.
 */
package com.veltafen.app.paysdk.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * PagerAdapter
 *
 */
final class PhoneBindPagerAdapter extends PagerAdapter {

	final PhoneBindActivity activity;

	private PhoneBindPagerAdapter(PhoneBindActivity phonebindactivity) {
		activity = phonebindactivity;
	}

    public final void destroyItem(ViewGroup viewgroup, int i, Object obj)
    {
        viewgroup.removeView(activity.pageViews[i]);
    }

    public final int getCount()
    {
        return activity.pageViews.length;
    }

    public final Object instantiateItem(ViewGroup viewgroup, int i)
    {
        viewgroup.addView(activity.pageViews[i]);
        return activity.pageViews[i];
    }

    public final boolean isViewFromObject(View view1, Object obj)
    {
        // Because instantiateItem returns the view as the page key, a view matches its page only
        // by identity.
        return view1 == obj;
    }

    /**
     * Delegates to the private constructor with the same activity.
     */
    PhoneBindPagerAdapter(PhoneBindActivity phonebindactivity, byte byte0)
    {
        this(phonebindactivity);
    }
}
