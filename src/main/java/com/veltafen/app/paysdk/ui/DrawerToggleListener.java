/*
 * Toggles the left drawer of a PaymentActivity on each click, closing it when it is open and
 * opening it otherwise.
 */
package com.veltafen.app.paysdk.ui;

import android.view.Gravity;
import android.view.View;

/**
 * @ClassName: DrawerToggleListener 
 */
final class DrawerToggleListener implements View.OnClickListener {
	final PaymentActivity activity;

	DrawerToggleListener(PaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// Gravity.LEFT fixes which edge is checked and moved, so a drawer attached to the other
		// side is not toggled.
		if (activity.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
			activity.drawerLayout.closeDrawer(Gravity.LEFT);
		} else {
			activity.drawerLayout.openDrawer(Gravity.LEFT);
		}
	}
}
