/*
 * Feeds the payment-mode menu from PaymentActivity's static TITLES and drawableIds arrays, one row
 * per title, with the position used as the item id. Rows reuse recycled views through the
 * view-holder tag pattern.
 */
package com.veltafen.app.paysdk.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltafen.app.paysdk.util.ResKit;

/**
 * 充值模式适配器
 * 
 */
final class PaymentMenuAdapter extends BaseAdapter {
	final PaymentActivity activity;

	PaymentMenuAdapter(PaymentActivity paymentactivity) {
		super();
		this.activity = paymentactivity;
	}

	public final int getCount() {
		return PaymentActivity.TITLES.length;
	}

	public final Object getItem(int position) {
		return PaymentActivity.TITLES[position];
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View view, ViewGroup parent) {
		TextView textView = null;
		// A new row is inflated only when no recycled view is given. Its TextView is stored as the
		// tag, so recycled rows skip findViewById.
		if (view == null) {
			view = View.inflate(activity,
					ResKit.getLayoutId(activity, "veltafen_item_menu"), null);
			textView = (TextView) view.findViewById(ResKit.getId(activity,
					"ysy_tv_pay"));
			view.setTag(textView);

		} else {
			textView = (TextView) view.getTag();
		}
		// drawableIds must be at least as long as TITLES, because getCount counts TITLES only.
		Drawable icon = activity.getResources().getDrawable(
				PaymentActivity.drawableIds[position]);
		textView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
		textView.setText(PaymentActivity.TITLES[position]);
		return view;
	}
}
