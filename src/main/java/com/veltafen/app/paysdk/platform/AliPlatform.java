/*
 * Alipay channel of the payment layer. pay copies the goods name and amount into a RequestParam,
 * then starts an AliPayTask and returns at once. The listener is later called from that task's
 * thread. RequestParam holds the order fields and the parameter key names. ResultParam turns the
 * raw text returned by AliPay.pay into status, memo and result, picks a message for the status,
 * and verifies the result's RSA signature with the public key given in checkSign.
 */
package com.veltafen.app.paysdk.platform;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.alipay.android.app.sdk.AliPay;
import com.veltafen.app.paysdk.ui.PaymentActivity;
import com.veltafen.app.paysdk.util.MeUtils;
import com.veltafen.app.paysdk.util.Rsa;
import com.dalvivia.libcore.util.StrKit;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;

public final class AliPlatform extends BasePlatform {
	public AliPlatform(PaymentActivity baseActivity, Handler baseHandler) {
		super(baseActivity, baseHandler);
	}

	@Override
	public final void pay(Context context, BasePlatform.BaseRequestParam baseRequestParam,
			BasePlatform.ActionListener actionListener) {
		// The request, bundle and AliPay objects are new for each call, so two payments running at
		// once share none of them.
		AliPlatform.RequestParam requestParam = new AliPlatform.RequestParam();
		Bundle bundle = new Bundle();
		// AliPay is bound to the activity and handler that BasePlatform kept from construction.
		AliPay aliPay = new AliPay(baseActivity, baseHandler);

		requestParam.subject = baseRequestParam.getGoodsName();
		// Subject and body both take the goods name.
		requestParam.body = baseRequestParam.getGoodsName();
		// The amount is copied as given; no range check happens here.
		requestParam.total_fee = baseRequestParam.getMoney();
		// start() runs the network and SDK work off the calling thread. pay returns before any
		// result exists.
		new AliPayTask(this, requestParam, context, baseRequestParam, aliPay,
				actionListener, bundle).start();
	}

	/**
	 * 支付宝
	 */
	public static final class RequestParam {
		/**
		 * 订单名称
		 */
		public String subject;

		/**
		 * 订单描述
		 */
		public String body;

		/**
		 * 交易货币数量
		 */
		public double total_fee;

		/**
		 * 支付类型 (固定值)
		 */
		public final String payment_type = "1";

		/**
		 * 支付订单号
		 */
		public String out_trade_no;

		/**
		 * 交易超时时间
		 */
		public String it_b_pay = "5m";

		/**
		 * 令牌
		 */
		public String extern_token;

		public String show_url;

		/**
		 * Parameter names. checkSign matches reply keys against KEY_SIGN and KEY_SIGN_TYPE,
		 * ignoring case.
		 */
		public static final String KEY_OUT_TRADE_NO = "out_trade_no";
		public static final String KEY_SUBJECT = "subject";
		public static final String KEY_PAYMENT_TYPE = "payment_type";
		public static final String KEY_SELLER_ID = "seller_id";
		public static final String KEY_TOTAL_FEE = "total_fee";
		public static final String KEY_BODY = "body";
		public static final String KEY_IT_B_PAY = "it_b_pay";
		public static final String KEY_SHOW_URL = "show_url";
		public static final String KEY_EXTERN_TOKEN = "EXTERN_TOKEN";
		public static final String KEY_PARTNER = "partner";
		public static final String KEY_NOTIFY_URL = "notify_url";
		public static final String KEY_INPUT_CHARSET = "_input_charset";
		public static final String KEY_SIGN = "sign";
		public static final String KEY_SIGN_TYPE = "sign_type";
		public static final String KEY_SERVICE = "service";
		public static final String KEY_APP_ID = "app_id";
		public static final String KEY_APPENV = "appenv";
	}

	/**
	 * 支付宝支付返回参数
	 */
	public static final class ResultParam {
		/**
		 * 返回信息
		 */
		private String memo;

		/**
		 * 结果状态码
		 */
		private String resultStatus;

		/**
		 * 校验信息
		 */
		private String result;

		/** 提示信息 */
		private String msg;

		public static final String KEY_MEMO = "memo";
		public static final String KEY_RESULT_STATUS = "resultStatus";
		public static final String KEY_RESULT = "result";

		/**
		 * Status codes that build maps to messages. AliPayTask treats only 9000 as paid.
		 */
		public static final String VAL_9000 = "9000";
		public static final String VAL_8000 = "8000";
		public static final String VAL_4000 = "4000";
		public static final String VAL_4001 = "4001";
		public static final String VAL_4003 = "4003";
		public static final String VAL_4004 = "4004";
		public static final String VAL_4005 = "4005";
		public static final String VAL_4006 = "4006";
		public static final String VAL_4010 = "4010";
		public static final String VAL_6001 = "6001";
		public static final String VAL_6002 = "6002";
		public static final String VAL_7001 = "7001";

		/**
		 * Cuts the reply into three brace-delimited parts: status, memo and result. For input
		 * resultStatus={9000};memo={};result={a="1"&sign_type="RSA"&sign="x"} it gives status
		 * 9000, an empty memo, and the text between the third "{" and the last "}". Each step
		 * needs the previous part, so a missing part leaves the later fields and msg null. A null
		 * argument throws NullPointerException at length().
		 */
		public static AliPlatform.ResultParam build(String result) {
			AliPlatform.ResultParam resultParam = new AliPlatform.ResultParam();
			int resultStart = 0, resultEnd = 0, temp = result.length();
			String tempR;

			resultStart = result.indexOf("{");
			resultEnd = result.indexOf("}");
			if (resultStart != -1 && resultEnd != -1 && resultStart <= resultEnd) {
				// ++resultStart skips the opening brace. ++resultEnd then moves past the closing
				// brace, so the next search starts after this part.
				resultParam.resultStatus = result.substring(++resultStart, resultEnd);
				tempR = result.substring(++resultEnd, temp);
				resultStart = tempR.indexOf("{");
				resultEnd = tempR.indexOf("}");
				if (resultStart != -1 && resultEnd != -1 && resultStart <= resultEnd) {
					resultParam.memo = tempR.substring(++resultStart, resultEnd);
					tempR = tempR.substring(++resultEnd, tempR.length());
					resultStart = tempR.indexOf("{");
					// lastIndexOf keeps any braces nested inside the result part, while the first
					// two parts end at their first "}".
					resultEnd = tempR.lastIndexOf("}");
					if (resultStart != -1 && resultEnd != -1 && resultStart <= resultEnd) {
						resultParam.result = tempR.substring(resultStart + 1, resultEnd);
						// msg is set only when all three parts were found. 4000 and 4006 share a
						// text, as do 4003 to 4005. Any other status, 4010 included, gets the
						// unknown-error text.
						if (VAL_9000.equals(resultParam.getResultStatus()))
							resultParam.msg = "订单支付成功";
						else if (VAL_8000.equals(resultParam.getResultStatus()))
							resultParam.msg = "正在处理中";
						else if (VAL_7001.equals(resultParam.getResultStatus()))
							resultParam.msg = "支付宝网页支付失败";
						else if (VAL_6002.equals(resultParam.getResultStatus()))
							resultParam.msg = "支付宝网络连接出错";
						else if (VAL_6001.equals(resultParam.getResultStatus()))
							resultParam.msg = "用户中途取消";
						else if (VAL_4006.equals(resultParam.getResultStatus()))
							resultParam.msg = "订单支付失败";
						else if (VAL_4005.equals(resultParam.getResultStatus())
								|| VAL_4004.equals(resultParam.getResultStatus())
								|| VAL_4003.equals(resultParam.getResultStatus()))
							resultParam.msg = "支付宝账户绑定错误";
						else if (VAL_4001.equals(resultParam.getResultStatus()))
							resultParam.msg = "支付宝支付参数有误";
						else if (VAL_4000.equals(resultParam.getResultStatus()))
							resultParam.msg = "订单支付失败";
						else
							resultParam.msg = "未知的支付宝错误";
					}
				}
			}
			return resultParam;
		}

		/**
		 * 根据验签规则判断是否验签成功
		 * 
		 * @return true、为验签名成功；false、为验签失败或不合法的结果
		 */
		public final boolean checkSign() throws UnsupportedEncodingException,
				InvalidKeyException, NoSuchAlgorithmException, SignatureException,
				InvalidKeySpecException {
			// 验签
			int endIndex = -1;
			boolean isSign = false, isSignType = false;
			String sign = "";
			String signContent = "";
			String[] keyValues = null;
			// A null or empty result, or a status other than 9000, returns false without throwing.
			if (!StrKit.isNullOrEmpty(this.result)) {
				if (VAL_9000.equals(this.resultStatus)) {
					// 签名数据为sign_type之前的部分
					endIndex = this.result.indexOf("&sign_type=");
					// The signed content is everything before "&sign_type=". That marker must be
					// present, because indexOf gives -1 and substring(0, -1) throws
					// StringIndexOutOfBoundsException.
					signContent = this.result.substring(0, endIndex);
					// Each "&" piece splits at its first "=" and loses its double quotes. So
					// sign_type="RSA" yields RSA, and sign="x" yields x.
					keyValues = this.result.split("&");
					for (String keyValue : keyValues) {
						endIndex = keyValue.indexOf("=");
						if (endIndex != -1) {
							if (AliPlatform.RequestParam.KEY_SIGN_TYPE.equalsIgnoreCase(keyValue.substring(0,
									endIndex))) {
								// 非RSA签名类型时停止解析
								if (!"RSA".equalsIgnoreCase(keyValue.substring(
										++endIndex, keyValue.length()).replace("\"", ""))) {
									// A sign type other than RSA ends the scan with isSignType
									// still false, so the method returns false whatever the sign
									// is.
									break;
								}
								isSignType = true;
							} else if (AliPlatform.RequestParam.KEY_SIGN.equalsIgnoreCase(keyValue.substring(
									0, endIndex))) {
								sign = keyValue.substring(++endIndex,
										keyValue.length()).replace("\"", "");
							}
						} /* end if */
					} /* end for each */
					MeUtils.debug("验证请求  生成的签名:" + signContent);
					MeUtils.debug("验证请求 淘宝的签名:" + sign);
					// Verification runs only after an RSA sign type was seen. It checks the
					// content before sign_type against the parsed sign using the embedded public
					// key string.
					if (isSignType)
						isSign = Rsa.doCheck(
								signContent,
								sign,"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnxj/9qwVfgoUh/y2W89L6BkRAFljhNhgPdyPuBV64bfQNN1PjbCzkIM6qRdKBoLPXmKKMiFYnkd6rAoprih3/PrQEB/VsW8OoM8fxn67UDYuyBTqA23MML9q1+ilIZwBC2AQ2UBVOrFXfFl75p6/B5KsiNG9zpgmLCUYuLkxpLQIDAQAB");
				}
			}
			return isSign;
		}

		/**
		 * Getter and Setter
		 */
		public final String getMemo() {
			return memo;
		}

		public final String getMsg() {
			return msg;
		}

		public final String getResult() {
			return result;
		}

		public final String getResultStatus() {
			return resultStatus;
		}

		public final void setMemo(String memo) {
			this.memo = memo;
		}

		public final void setMsg(String msg) {
			this.msg = msg;
		}

		public final void setResult(String result) {
			this.result = result;
		}

		public final void setResultStatus(String resultStatus) {
			this.resultStatus = resultStatus;
		}
	}
}
