/*
 * Fills the login form from the account picked in a dialog list: the clicked position indexes the
 * UserInfo list, and that entry's account and password are copied into the two fields before the
 * dialog closes.
 */
package com.veltafen.app.paysdk.ui;

import android.content.DialogInterface;

import com.veltafen.app.paysdk.domain.UserInfo;

import java.util.List;

/**
 * 账号选择的监听
 * 
 */
final class AccountPickListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;
	private final List accounts;

	AccountPickListener(LoginActivity loginactivity, List list) {
		super();
		this.activity = loginactivity;
		this.accounts = list;
	}

	public final void onClick(DialogInterface dialog, int position) {
		// The position must be within the list given to the constructor, so the dialog must show
		// the same list in the same order.
		UserInfo user = (UserInfo) accounts.get(position);
		activity.accountEdit.setText(user.getAccount());
		activity.passwordEdit.setText(user.getPassword());
		dialog.dismiss();
		int len = activity.accountEdit.getText().toString().trim().length();
		if (len > 0)
			activity.accountEdit.setSelection(len);
	}
}
