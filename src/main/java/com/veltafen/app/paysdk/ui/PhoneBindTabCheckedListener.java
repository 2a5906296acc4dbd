/*
 * Does the reverse of the pager listener: when a tab radio button is checked, the activity's pager
 * moves to the matching page.
 */
package com.veltafen.app.paysdk.ui;

import android.widget.RadioGroup;

import com.veltafen.app.paysdk.util.ResKit;

final class PhoneBindTabCheckedListener
	implements RadioGroup.OnCheckedChangeListener
{
	final PhoneBindActivity activity;

	PhoneBindTabCheckedListener(PhoneBindActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// The ids are looked up by name on every change. ysy_rb_pwd selects page 0, ysy_rb_uid
		// selects page 1, and any other checked id does nothing.
		if (checkedId == ResKit.getId(this.activity, "ysy_rb_pwd")) {
			this.activity.viewPager.setCurrentItem(0);
		} else if (checkedId == ResKit.getId(this.activity, "ysy_rb_uid")) {
			this.activity.viewPager.setCurrentItem(1);
		}
	}
}
