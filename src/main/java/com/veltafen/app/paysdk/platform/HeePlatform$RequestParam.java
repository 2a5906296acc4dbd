package com.veltafen.app.paysdk.platform;

import com.veltafen.app.paysdk.domain.OrderInfo;

/**
 * 充值卡支付专用传递参数
 */
public final class HeePlatform$RequestParam {
	/**
	 * 充值卡类型
	 */
	private int cardType;
	/**
	 * 充值卡号
	 */
	private String cardNum;
	/**
	 * 充值卡密
	 */
	private String cardPwd;
	/**
	 * 充值金额
	 */
	private double payAmt;
	/**
	 * 订单信息
	 */
	private OrderInfo orderInfo;

	/**
	 * Getter and Setter
	 */
	public final String getCard_num() {
		return cardNum;
	}

	public final String getCard_pwd() {
		return cardPwd;
	}

	public final int getCard_type() {
		return cardType;
	}

	public final OrderInfo getOrderInfo() {
		return orderInfo;
	}

	public final double getPay_amt() {
		return payAmt;
	}

	public final void setCard_num(String cardNum) {
		this.cardNum = cardNum;
	}

	public final void setCard_pwd(String cardPwd) {
		this.cardPwd = cardPwd;
	}

	public final void setCard_type(int cardType) {
		this.cardType = cardType;
	}

	public final void setOrderInfo(OrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}

	public final void setPay_amt(double payAmt) {
		this.payAmt = payAmt;
	}

	@Override
	public final String toString() {
		return "支付卡信息: [card_type=" + cardType + ", card_num=" + cardNum
				+ ", card_pwd=" + cardPwd + ", pay_amt=" + payAmt + "]";
	}
}
