/*
 * Formats a card number while it is typed by adding a space after each group of four characters.
 * When a deletion leaves the text at a group boundary, it also removes the character before that
 * boundary. All work happens inside onTextChanged, which replaces the whole text and moves the
 * cursor to the end.
 */
package com.veltafen.app.paysdk.frag;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.veltafen.app.paysdk.util.MeUtils;

/**
 * 银行卡填写监测
 */
final class CardNumberWatcher implements TextWatcher {
  final BasePayFrag frag;
  private final EditText input;

  CardNumberWatcher(BasePayFrag basePayFrag, EditText et) {
    frag = basePayFrag;
    this.input = et;
  }

  @Override
  public final void afterTextChanged(Editable s) {}

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
    MeUtils.debug("count: %s", count);
    // 字数自动增加
    if (count == 1) {
      MeUtils.debug("向后................");
      if (s.length() == 4) {
        // setText runs this watcher again with count equal to the whole new length (five or more),
        // so neither branch matches on that pass.
        input.setText(s + " ");
        input.setSelection(5);
      } else if (s.length() == 9) {
        input.setText(s + " ");
        input.setSelection(10);
      } else if (s.length() == 14) {
        input.setText(s + " ");
        input.setSelection(15);
      } else if (s.length() == 19) {
        input.setText(s + " ");
        input.setSelection(20);
      } else if (s.length() == 24) {
        input.setText(s + " ");
        input.setSelection(25);
      } else if (s.length() == 29) {
        input.setText(s + " ");
        input.setSelection(30);
      }
    } else if (count == 0) {// 字数自动减少
      MeUtils.debug("向前................");
      if (s.length() == 4) {
        input.setText(s.subSequence(0, s.length() - 1));
        input.setSelection(3);
      } else if (s.length() == 9) {
        input.setText(s.subSequence(0, s.length() - 1));
        input.setSelection(8);
      } else if (s.length() == 14) {
        input.setText(s.subSequence(0, s.length() - 1));
        input.setSelection(13);
      } else if (s.length() == 19) {
        input.setText(s.subSequence(0, s.length() - 1));
        input.setSelection(18);
      } else if (s.length() == 24) {
        input.setText(s.subSequence(0, s.length() - 1));
        input.setSelection(23);
      } else if (s.length() == 29) {
        input.setText(s.subSequence(0, s.length() - 1));
        input.setSelection(28);
      }
    }
  }
}
