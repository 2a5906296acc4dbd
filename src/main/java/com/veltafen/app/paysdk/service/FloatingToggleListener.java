/*
 * Shows or hides the floating ball's side menu on click, picking the menu by the edge the ball is
 * snapped to. At x 0 it toggles the right menu, and at x equal to the screen width it toggles the
 * left menu; in between it does nothing. The ball icon's checked state follows the menu.
 */
package com.veltafen.app.paysdk.service;

import android.view.View;

import com.veltafen.app.paysdk.domain.AppInfo;

final class FloatingToggleListener implements View.OnClickListener {
	
	final FloatingService service;

	FloatingToggleListener(FloatingService service) {
		super();
		this.service = service;
	}

	@Override
	public final void onClick(View v) {
		if (service.layoutParams.x == 0) {
			if (service.rightMenu.isShown()) {
				service.rightMenu.setVisibility(View.GONE);
				service.floatIcon.setChecked(false);
			} else {
				service.rightMenu.setVisibility(View.VISIBLE);
				service.floatIcon.setChecked(true);
			}
		} else {
			if (service.layoutParams.x == AppInfo.getInst(service).getScreenWidth()) {
				if (service.leftMenu.isShown()) {
					// The left menu is hidden with INVISIBLE rather than GONE, so it keeps its
					// layout space.
					service.leftMenu.setVisibility(View.INVISIBLE);
					service.floatIcon.setChecked(false);
				} else {
					service.leftMenu.setVisibility(View.VISIBLE);
					service.floatIcon.setChecked(true);
				}
			}
		}

	}

}
