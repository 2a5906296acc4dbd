/*
 * Swaps the payment fragment shown in a PaymentActivity when a drawer menu row is tapped. The row
 * position picks the payment type, and the order's quota flag picks between the quota variant and
 * the plain variant of that fragment. The new fragment replaces whatever sits in the frame
 * container, and then the drawer closes. The listener reads the activity's menu list, order info
 * and drawer layout on every tap, so these must be set up before any row can be tapped.
 */
package com.veltafen.app.paysdk.ui;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.veltafen.app.paysdk.frag.BasePayFrag;
import com.veltafen.app.paysdk.frag.JCardFrag;
import com.veltafen.app.paysdk.frag.RechargeCardFrag;
import com.veltafen.app.paysdk.frag.TaobaoFrag;
import com.veltafen.app.paysdk.frag.UnionpayFrag;
import com.veltafen.app.paysdk.frag.quota.JCardQuotaFrag;
import com.veltafen.app.paysdk.frag.quota.RechargeCardQuotaFrag;
import com.veltafen.app.paysdk.frag.quota.TaobaoQuotaFrag;
import com.veltafen.app.paysdk.frag.quota.UnionpayQuotaFrag;
import com.veltafen.app.paysdk.util.ResKit;

/**
 * @ClassName: DrawerItemClickListener 
 */
final class DrawerItemClickListener implements AdapterView.OnItemClickListener {
	final PaymentActivity activity;

	DrawerItemClickListener(PaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView parent, final View view,
			final int position, final long id) {
		// Checking the row first keeps the list highlight in step with the fragment chosen below.
		activity.menuList.setItemChecked(position, true);

		final FragmentManager fragManager = activity.getSupportFragmentManager();
		final FragmentTransaction fTran = fragManager.beginTransaction();

		BasePayFrag frag = null;
		switch (position) {
		case 0:
			if (activity.orderInfo.isQuota()) {
				frag = new TaobaoQuotaFrag();
			} else {
				frag = new TaobaoFrag();
			}
			break;
		case 1:
			if (activity.orderInfo.isQuota()) {
				// Positions 1 and 2 build the same fragment types. The static title is reset
				// before construction because every instance of the class shares it.
				UnionpayQuotaFrag.title = "";
				frag = new UnionpayQuotaFrag();
			} else {
				UnionpayFrag.title = "";
				frag = new UnionpayFrag();
			}
			break;
		case 2:
			if (activity.orderInfo.isQuota()) {
				UnionpayQuotaFrag.title = "";
				frag = new UnionpayQuotaFrag();
			} else {
				UnionpayFrag.title = "";
				frag = new UnionpayFrag();
			}
			break;
		case 3:
			if (activity.orderInfo.isQuota()) {
				frag = new JCardQuotaFrag();
			} else {
				frag = new JCardFrag();
			}
			break;
		case 4:
			if (activity.orderInfo.isQuota()) {
				frag = new RechargeCardQuotaFrag();
			} else {
				frag = new RechargeCardFrag();
			}
			break;
		default:
			break;
		}
		// The container id is resolved by resource name through ResKit, and the transaction is
		// committed at once.
		fTran.replace(ResKit.getId(activity, "ysy_frame_content"), frag);
		fTran.commit();

		// Closing the drawer that holds the menu list uncovers the fragment that was just chosen.
		activity.drawerLayout.closeDrawer(activity.menuList);
	}
}
