package com.veltafen.app.paysdk.platform;

import android.os.Bundle;

/**
 * 支付结果的异步回调
 */
public interface BasePlatform$ActionListener {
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
