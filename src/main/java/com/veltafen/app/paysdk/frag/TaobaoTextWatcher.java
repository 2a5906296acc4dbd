/*
 * Text watcher for TaobaoFrag's custom amount field; after each edit it passes the Editable to
 * TaobaoFrag.onOtherMoneyChanged.
 */
package com.veltafen.app.paysdk.frag;

import android.text.Editable;
import android.text.TextWatcher;

final class TaobaoTextWatcher implements TextWatcher {
	final TaobaoFrag fragment;

	TaobaoTextWatcher(TaobaoFrag taobaofrag) {
		this.fragment = taobaofrag;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		TaobaoFrag.onOtherMoneyChanged(this.fragment, editable);
	}

	/**
	 * The before and during hooks are empty, so only the final text is handled.
	 */
	@Override
	public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

	}

	@Override
	public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {

	}
}
