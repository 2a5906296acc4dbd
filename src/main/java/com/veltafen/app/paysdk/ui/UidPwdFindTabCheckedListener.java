/*
 * Moves the pager to page 0 when the ysy_rb_pwd id is checked and to page 1 for ysy_rb_uid, the
 * reverse of UidPwdFindPageChangeListener. The ids are looked up by resource name on each change,
 * and other ids are ignored.
 */
package com.veltafen.app.paysdk.ui;

import android.widget.RadioGroup;

import com.veltafen.app.paysdk.util.ResKit;

//用户名/密码切换层
final class UidPwdFindTabCheckedListener implements RadioGroup.OnCheckedChangeListener {

	final UidPwdFindActivity activity;

	UidPwdFindTabCheckedListener(UidPwdFindActivity uidpwdfindactivity) {
		activity = uidpwdfindactivity;
	}

	public final void onCheckedChanged(RadioGroup radiogroup, int i) {
		if (i == ResKit.getId(activity, "ysy_rb_pwd")) {//密码找回
			activity.pager.setCurrentItem(0);
		} else if (i == ResKit.getId(activity, "ysy_rb_uid")) {//账号找回
			activity.pager.setCurrentItem(1);
		}
	}
}
