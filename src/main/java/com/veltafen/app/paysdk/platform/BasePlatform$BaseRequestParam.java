package com.veltafen.app.paysdk.platform;

import com.veltafen.app.paysdk.domain.OrderInfo;

/**
 * 交易传输的数据基类
 */
public final class BasePlatform$BaseRequestParam {
	/**
	 * 商品名称
	 */
	private String goodsName;
	/**
	 * 充值金额
	 */
	private double money;
	/**
	 * 额外的支付附加消息
	 */
	private String extInfo;
	/**
	 * 充值卡类型
	 */
	private int cardType;
	/**
	 * 充值卡卡号
	 */
	private String cardNum;
	/**
	 * 充值卡密码
	 */
	private String cardPwd;
	/**
	 * 订单信息
	 */
	private OrderInfo orderInfo;
	/**
	 * Getter and Setter
	 */
	public final String getCardNum() {
		return cardNum;
	}

	public final String getCardPwd() {
		return cardPwd;
	}

	public final int getCardType() {
		return cardType;
	}

	public final String getExtInfo() {
		return extInfo;
	}

	public final String getGoodsName() {
		return goodsName;
	}

	public final double getMoney() {
		return money;
	}

	public final OrderInfo getOrderInfo() {
		return orderInfo;
	}

	public final void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	public final void setCardPwd(String cardPwd) {
		this.cardPwd = cardPwd;
	}

	public final void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public final void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}

	public final void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public final void setMoney(double money) {
		this.money = money;
	}

	public final void setOrderInfo(OrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}
}
