/*
 * Keeps the tab radio buttons in step with the pager. Selecting page 0 checks the password tab and
 * page 1 checks the account tab; any other index changes nothing, and the scroll callbacks do
 * nothing.
 */
package com.veltafen.app.paysdk.ui;

import android.support.v4.view.ViewPager;

final class UidPwdFindPageChangeListener implements ViewPager.OnPageChangeListener {

	final UidPwdFindActivity activity;

	UidPwdFindPageChangeListener(UidPwdFindActivity uidpwdfindactivity) {
		activity = uidpwdfindactivity;
	}

	public final void onPageScrollStateChanged(int i) {
	}

	public final void onPageScrolled(int i, float f, int j) {
	}

	public final void onPageSelected(int i) {
		if (i == 0) {
			activity.pwdTab.setChecked(true);
			activity.uidTab.setChecked(false);
		} else if (i == 1) {
			activity.pwdTab.setChecked(false);
			activity.uidTab.setChecked(true);
		}
	}
}
