/*
 * Opens the assistant screen with the clicked floating menu slot's index as the "page" extra. Each
 * instance serves one slot, matching by view id against that slot in both of the service's left
 * and right item arrays.
 */
package com.veltafen.app.paysdk.service;

import android.content.Intent;
import android.view.View;

import com.veltafen.app.paysdk.ui.FloatAssistantActivity;

final class FloatingItemClickListener implements View.OnClickListener {

	private int position;
	final FloatingService service;

	public FloatingItemClickListener(FloatingService service, int position) {
		super();
		this.service = service;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(service.getApplicationContext(),FloatAssistantActivity.class);
		if (v.getId() == service.leftMenuItems[this.position].getId()
				|| v.getId() == service.rightMenuItems[this.position].getId()) {
			// The application context is not an activity, so NEW_TASK is needed to start an
			// activity from it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("page", this.position);
			service.getApplicationContext().startActivity(intent);
		}
	}

}
