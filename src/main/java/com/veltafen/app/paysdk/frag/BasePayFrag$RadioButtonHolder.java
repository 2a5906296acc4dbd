package com.veltafen.app.paysdk.frag;

import android.widget.RadioButton;

/** 处理金额选择单选按钮 */
public final class BasePayFrag$RadioButtonHolder {

	public final RadioButton radioButton;

	public final int id, index, moeny;

	/**
	 * index is the holder's position in its array; RechargeCardFrag uses it to tell the two groups
	 * apart.
	 */
	public BasePayFrag$RadioButtonHolder(int id, int index, int moeny, RadioButton radioButton) {
		this.id = id;
		this.index = index;
		this.moeny = moeny;
		this.radioButton = radioButton;
	}

}
