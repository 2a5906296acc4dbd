/*
 * Switches the floating assistant's tab when the checked id changes: the matching button is marked
 * selected, its label becomes the title, and the web view loads the URL at the same index.
 */
package com.veltafen.app.paysdk.ui;

import android.widget.RadioGroup;

/**
 * 悬浮助手，页签切换事件
 * 
 */
final class FloatAssistantCheckedListener implements RadioGroup.OnCheckedChangeListener {

	final FloatAssistantActivity activity;

	FloatAssistantCheckedListener(FloatAssistantActivity assistantactivity) {
		activity = assistantactivity;
	}

	public final void onCheckedChanged(RadioGroup radiogroup, int i) {
		// tabButtons and urls are parallel arrays, so index j pairs a button with its URL; if no
		// button has the id, every button is deselected and nothing loads.
		for (int j = 0; j < activity.tabButtons.length; j++)
			if (i == activity.tabButtons[j].getId()) {
				activity.tabButtons[j].setSelected(true);
				activity.titleView.setText(activity.tabButtons[j].getText()
						.toString());
				activity.webView.loadUrl(activity.urls[j]);
			} else {
				activity.tabButtons[j].setSelected(false);
			}
	}
}
