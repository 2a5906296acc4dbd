/*
 * Drags the floating ball with the finger and, on release, snaps it to the left edge (x 0) or
 * right edge (x screen width), whichever half it lies in; for example, with a width of 1080, x 600
 * snaps to 1080, while x 540, exactly half, stays put. Positions are written into the service's
 * shared layout params and pushed to the window manager.
 */
package com.veltafen.app.paysdk.service;

import android.view.MotionEvent;
import android.view.View;

import com.veltafen.app.paysdk.domain.AppInfo;

final class FloatingTouchListener implements View.OnTouchListener {

	int startX;
	int startY;
	int downRawX;
	int downRawY;
	final FloatingService service;

	FloatingTouchListener(FloatingService service) {
		super();
		this.service = service;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downRawX = (int) event.getRawX();
			downRawY = (int) event.getRawY();
			startX = service.layoutParams.x;
			startY = service.layoutParams.y;
			break;
		case MotionEvent.ACTION_MOVE:
			int curX = (int) event.getRawX();
			int curY = (int) event.getRawY();
			int offsetX = curX - downRawX;
			int offsetY = curY - downRawY;
			service.layoutParams.x = startX + offsetX;
			service.layoutParams.y = startY + offsetY;
			// A move of more than 5 px on either axis closes both menus; e.g. from x 100, a 30 px
			// drag right gives x 130.
			if (Math.abs(offsetX) > 5 || Math.abs(offsetY) > 5) {
				service.rightMenu.setVisibility(View.GONE);
				service.leftMenu.setVisibility(View.GONE);
				service.floatIcon.setChecked(false);
			}
			// 更新悬浮球控件位置
			service.windowManager.updateViewLayout(service.floatView, service.layoutParams);
			break;
		case MotionEvent.ACTION_UP:
			if (service.layoutParams.x > (AppInfo.getInst(service).getScreenWidth() / 2)) {
				service.layoutParams.x = AppInfo.getInst(service).getScreenWidth();
				service.rightMenu.setVisibility(View.GONE);
				service.floatIcon.setChecked(false);
			} else if (service.layoutParams.x < (AppInfo.getInst(service).getScreenWidth() / 2)) {
				service.layoutParams.x = 0;
				service.leftMenu.setVisibility(View.GONE);
				service.floatIcon.setChecked(false);
			}
			service.windowManager.updateViewLayout(service.floatView, service.layoutParams);
			break;
		}
		// Returning false leaves the event unconsumed, so the view's click listener can still
		// fire.
		return false;
	}

}
