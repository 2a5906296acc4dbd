package com.veltafen.app.paysdk.event;

import android.os.Bundle;

/**
 * 接口回调
 */
public interface CallbackListener {
	/**
	 * 失败
	 * @param callbackInfo   传回的信息
	 */
	public void onFail(Bundle callbackInfo);
	/**
	 * 成功
	 * @param callbackInfo   传回的信息
	 */
	public void onSucc(Bundle callbackInfo);
	/**
	 * 错误
	 * @param callbackInfo   传回的信息
	 */
	public void onError(Bundle callbackInfo);
}
