/*
 * Prepaid-card channel. It defines the card type codes with their display names and amount limits,
 * and a static validateCard that checks card number and password lengths. pay copies the
 * BaseRequestParam fields into a RequestParam and starts a HeePayTask, returning at once. pay does
 * not call validateCard itself.
 */
package com.veltafen.app.paysdk.platform;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;

import com.veltafen.app.paysdk.domain.OrderInfo;
import com.veltafen.app.paysdk.domain.SimpleMessage;
import com.veltafen.app.paysdk.ui.PaymentActivity;

/** 充值卡支付 */
public class HeePlatform extends BasePlatform {
	/**
	 * 充值卡类型
	 */
	public static final int CARD_TYPE_JCARD = 10;
	/**
	 * The same codes are the keys of CARD_TYPES and the switch cases in validateCard. Type 10 is
	 * also the one HeePayTask treats as returning an amount.
	 */
	public static final int CARD_TYPE_YIDONG = 13;
	public static final int CARD_TYPE_LIANTONG = 14;
	public static final int CARD_TYPE_DIANXIN = 15;

	/**
	 * 各卡类型的金额限制
	 */
	public static final double JCARD_MAX = 1000d;
	/**
	 * Per-type maximum amounts and a phone-card minimum, in the same units as BaseRequestParam
	 * money.
	 */
	public static final double YIDONG_MAX = 500d;
	public static final double LIANTONG_MAX = 500d;
	public static final double DIANXIN_MAX = 300d;
	public static final double PHONE_MIN = 10d;

	/**
	 * 充值卡类型名称
	 */
	public static final SparseArray CARD_TYPES = new SparseArray();

	static {
		// Display names are filled once in this static block and keyed by type code, for example
		// 14 maps to 联通卡.
		CARD_TYPES.put(CARD_TYPE_JCARD, "骏网一卡通支付");
		CARD_TYPES.put(CARD_TYPE_YIDONG, "神州行");
		CARD_TYPES.put(CARD_TYPE_LIANTONG, "联通卡");
		CARD_TYPES.put(CARD_TYPE_DIANXIN, "电信卡");
	}

	public HeePlatform(PaymentActivity baseActivity, Handler baseHandler) {
		super(baseActivity, baseHandler);
	}

	/**
	 * The respStatus of the result becomes true only when both lengths match the type's rule.
	 * Otherwise respMsg names the first failed rule, checking the number before the password.
	 * Required lengths of number and password: 10 is 16 and 16, 13 is 17 and 18, 14 is 15 and 19,
	 * 15 is 19 and 18. For example, type 14 with a 15-character number and an 18-character
	 * password yields 联通卡密为19位. Only character counts are checked, not digits.
	 */
	public static SimpleMessage validateCard(int cardType, String cardNum,
			String cardPwd) {
		SimpleMessage m = new SimpleMessage();
		switch (cardType) {
		case CARD_TYPE_JCARD:
			if (cardNum == null || cardNum.length() != 16) {
				m.setRespMsg("骏卡卡号为16位");
			} else if (cardPwd == null || cardPwd.length() != 16) {
				m.setRespMsg("骏卡卡密为16位");
			} else {
				m.setRespStatus(true);
			}
			break;
		case CARD_TYPE_YIDONG:
			if (cardNum == null || cardNum.length() != 17) {
				m.setRespMsg("移动卡号为17位");
			} else if (cardPwd == null || cardPwd.length() != 18) {
				m.setRespMsg("移动卡密为18位");
			} else {
				m.setRespStatus(true);
			}
			break;
		case CARD_TYPE_LIANTONG:
			if (cardNum == null || cardNum.length() != 15) {
				m.setRespMsg("联通卡号为15位");
			} else if (cardPwd == null || cardPwd.length() != 19) {
				m.setRespMsg("联通卡密为19位");
			} else {
				m.setRespStatus(true);
			}
			break;
		case CARD_TYPE_DIANXIN:
			if (cardNum == null || cardNum.length() != 19) {
				m.setRespMsg("电信卡号为19位");
			} else if (cardPwd == null || cardPwd.length() != 18) {
				m.setRespMsg("电信卡密为18位");
			} else {
				m.setRespStatus(true);
			}
			break;
		default:
			// Any other code, e.g. 12, yields the unsupported-type message without looking at the
			// card.
			m.setRespMsg("不支持的充值卡类型");
			break;
		}
		return m;
	}

	@Override
	public void pay(Context context,
			BasePlatform.BaseRequestParam requestParam,
			BasePlatform.ActionListener actionListener) {
		// Each call builds a fresh RequestParam, so concurrent top-ups do not share card data.
		HeePlatform.RequestParam heeRequestParam = new HeePlatform.RequestParam();
		heeRequestParam.setCard_num(requestParam.getCardNum());
		heeRequestParam.setCard_pwd(requestParam.getCardPwd());
		heeRequestParam.setPay_amt(requestParam.getMoney());
		heeRequestParam.setCard_type(requestParam.getCardType());
		heeRequestParam.setOrderInfo(requestParam.getOrderInfo());
		new HeePayTask(this, context, heeRequestParam, requestParam,
				actionListener).start();
	}

	/**
	 * 充值卡支付专用传递参数
	 */
	public static final class RequestParam {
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
}
