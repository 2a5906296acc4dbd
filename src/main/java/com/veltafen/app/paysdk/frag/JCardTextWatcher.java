/*
 * Text watcher for JCardFrag's custom amount field; after every edit it passes the Editable to
 * JCardFrag.onOtherMoneyChanged.
 */
package com.veltafen.app.paysdk.frag;

import android.text.Editable;
import android.text.TextWatcher;

final class JCardTextWatcher implements TextWatcher {
	final JCardFrag fragment;

	JCardTextWatcher(JCardFrag fragment) {
		this.fragment = fragment;
	}


	@Override
	public final void afterTextChanged(Editable editable) {
		JCardFrag.onOtherMoneyChanged(this.fragment, editable);
	}

	/**
	 * The before and during hooks are empty, so only the settled text is acted on.
	 */
	@Override
	public final void beforeTextChanged(CharSequence charSequence, int start, int before, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence charSequence, int start, int before, int after) {

	}
}
