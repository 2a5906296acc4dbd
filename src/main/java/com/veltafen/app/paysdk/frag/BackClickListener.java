/*
 * Handles a back click by stepping the fragment's WebView one page back, and does nothing when it
 * has no earlier page.
 */
package com.veltafen.app.paysdk.frag;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
  final FloatedFrag frag;

  BackClickListener(FloatedFrag frag) {
    this.frag = frag;
  }

  @Override
  public final void onClick(View v) {
    if (frag.webView.canGoBack()) {
      frag.webView.goBack();
    }
  }
}
