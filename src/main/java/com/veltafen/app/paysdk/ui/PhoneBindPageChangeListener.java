/*
 * Keeps the two tab radio buttons in step with the activity's pager. Only page selection is
 * handled, and the two scroll callbacks are left empty.
 */
package com.veltafen.app.paysdk.ui;

import android.support.v4.view.ViewPager;

final class PhoneBindPageChangeListener
	implements ViewPager.OnPageChangeListener
{
	final PhoneBindActivity activity;

	PhoneBindPageChangeListener(PhoneBindActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public final void onPageSelected(int position)
	{
		// Page 0 checks the password tab and page 1 checks the uid tab, unchecking the other; any
		// other index leaves both buttons as they are.
		if (position == 0) {
			this.activity.passwordRadio.setChecked(true);
			this.activity.uidRadio.setChecked(false);
		}
		else if (position == 1) {
			this.activity.passwordRadio.setChecked(false);
			this.activity.uidRadio.setChecked(true);
		}
	}
}
