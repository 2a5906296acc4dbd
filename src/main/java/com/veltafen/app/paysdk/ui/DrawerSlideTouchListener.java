/*
 * Any touch on the help overlay starts a 700 ms slide-out-right animation on it.
 * DrawerSlideAnimationListener then hides the overlay and opens the drawer.
 */
package com.veltafen.app.paysdk.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * DrawerLayout侧滑动画
 * 
 */
final class DrawerSlideTouchListener implements View.OnTouchListener {

	DrawerSlideTouchListener(PaymentActivity paymentactivity) {
		super();
		this.activity = paymentactivity;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		Animation anim = AnimationUtils.loadAnimation(activity,
				android.R.anim.slide_out_right);
		anim.setDuration(700L);
		anim.setAnimationListener(new DrawerSlideAnimationListener(this));
		activity.helpLayout.startAnimation(anim);
		// Returning false leaves the event unconsumed, so a new animation starts on each touch
		// event.
		return false;
	}

	final PaymentActivity activity;
}
