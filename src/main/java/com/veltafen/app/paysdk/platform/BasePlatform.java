/*
 * Abstract base for the payment channels. It keeps the activity and handler given at construction
 * and declares pay, which each channel implements. It also defines the three-way ActionListener,
 * the BaseRequestParam carrier, and the shared bundle key names and amount bounds. The pay methods
 * shown take their listener as an argument and start their own thread, so callbacks arrive off the
 * caller's thread.
 */
package com.veltafen.app.paysdk.platform;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.veltafen.app.paysdk.domain.OrderInfo;
import com.veltafen.app.paysdk.ui.PaymentActivity;

/**
 * 充值平台基类
 */
public abstract class BasePlatform {
	/**
	 * 最少金额
	 */
	public static final double MIN_MONEY = 1d;

	/**
	 * 最大金额
	 */
	public static final double MAX_MONEY = 500000d;

	/**
	 * “充值”类型
	 */
	public static final String VAL_TOPUP = "充值";

	/**
	 * 支付结果键值对相关
	 */
	public static final String KEY_CODE = "code";
	/**
	 * KEY_CODE and KEY_MSG accompany onFail in AliPayTask. HeePayTask sets KEY_CODE on success as
	 * well.
	 */
	public static final String KEY_MSG = "msg";
	/**
	 * Carries the exception message that AliPayTask passes to onError.
	 */
	public static final String KEY_ERROR = "error";

	/**
	 * protected
	 */
	protected final PaymentActivity baseActivity;
	/**
	 * Passed into the Alipay SDK by AliPlatform together with baseActivity.
	 */
	protected final Handler baseHandler;

	/**
	 * Set only by setCallbackListener. The pay methods shown use the listener given to them as an
	 * argument instead.
	 */
	protected BasePlatform.ActionListener actionListener;

	/**
	 * Constructors
	 * 
	 * @param baseActivity
	 *            充值Activity
	 * @param baseHandler
	 *            与Activity交互的句柄
	 */
	public BasePlatform(PaymentActivity baseActivity, Handler baseHandler) {
		this.baseActivity = baseActivity;
		// Both references are final and fixed for the platform's lifetime. They are shared by
		// every pay call made on this instance.
		this.baseHandler = baseHandler;
	}

	/**
	 * 设置回调结构
	 * 
	 * @see BasePlatform.ActionListener
	 * @param actionListener
	 *            回调接口
	 */
	public void setCallbackListener(
			BasePlatform.ActionListener actionListener) {
		this.actionListener = actionListener;
	}

	/**
	 * 由实现类实现支付
	 * 
	 * @param context
	 *            Activity或者上下文
	 * @param baseRequestParam
	 *            交易基类信息参数
	 * @param actionListener
	 *            操作结果回调
	 */
	public abstract void pay(Context context,
			BasePlatform.BaseRequestParam baseRequestParam,
			BasePlatform.ActionListener actionListener);

	/**
	 * 支付结果的异步回调
	 */
	public interface ActionListener {
		/**
		 * 交易成功支付回调
		 * 
		 * @param bundle
		 *            数据包数据
		 */
		void onSucc(Bundle bundle);

		/**
		 * 交易支付失败回调
		 * 
		 * @param bundle
		 *            数据包数据
		 */
		void onFail(Bundle bundle);

		/**
		 * 交易支付错误回调
		 * 
		 * @param bundle
		 *            数据包数据
		 */
		void onError(Bundle bundle);
	}

	/**
	 * 交易传输的数据基类
	 */
	public static final class BaseRequestParam {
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
			// The card number, card password and card type are copied into
			// HeePlatform.RequestParam by HeePlatform.pay.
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

		/**
		 * Becomes Alipay's total_fee and the "money" that AliPayTask reports on success. For cards
		 * it becomes pay_amt.
		 */
		public final double getMoney() {
			return money;
		}

		public final OrderInfo getOrderInfo() {
			// Handed through to the card request unchanged.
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
}
