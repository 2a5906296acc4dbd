/*
 * Keeps the free amount field and the preset radio groups of UnionpayFrag exclusive of each other.
 * As soon as the field holds any text, both groups lose their selection, so PayClickListener reads
 * the typed amount instead.
 */
package com.veltafen.app.paysdk.frag;

import android.text.Editable;
import android.text.TextWatcher;

final class OtherMoneyWatcher implements TextWatcher {
  final UnionpayFrag frag;

  OtherMoneyWatcher(UnionpayFrag unionpayFrag) {
    frag = unionpayFrag;
  }

  @Override
  public final void afterTextChanged(Editable s) {
    if (s.length() > 0) {
      frag.firstGroup.clearCheck();
      frag.secondGroup.clearCheck();
    }
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
