/*
 * Closes the first-use help overlay once its slide-out animation ends: it marks first use as done
 * in SharedPrefsMgr, hides the help layout and opens the drawer.
 */
package com.veltafen.app.paysdk.ui;

import android.view.View;
import android.view.animation.Animation;

import com.veltafen.app.paysdk.service.SharedPrefsMgr;

final class DrawerSlideAnimationListener implements Animation.AnimationListener {
	final DrawerSlideTouchListener touchListener;

	DrawerSlideAnimationListener(
			DrawerSlideTouchListener drawerslidetouchlistener) {
		super();
		this.touchListener = drawerslidetouchlistener;
	}

	public final void onAnimationEnd(Animation animation) {
		SharedPrefsMgr.getInst(touchListener.activity).setFirstUse(false);
		touchListener.activity.helpLayout.setVisibility(View.GONE);
		// The check keeps an already open drawer from being opened again. Both calls use the same
		// gravity value, 3.
		if (!touchListener.activity.drawerLayout.isDrawerOpen(3)) {
			touchListener.activity.drawerLayout.openDrawer(3);
		}
	}

	public final void onAnimationRepeat(Animation animation) {

	}

	public final void onAnimationStart(Animation animation) {

	}
}
