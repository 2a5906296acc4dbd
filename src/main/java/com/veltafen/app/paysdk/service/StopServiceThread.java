/*
 * Logs the user out through UserService for the given PayService on its own thread. Success is
 * logged through MeUtils.debug, and an IOException is only printed.
 */
package com.veltafen.app.paysdk.service;

import com.veltafen.app.paysdk.util.MeUtils;

import java.io.IOException;

/**
 * 停止服务时通知服务器注销
 */
final class StopServiceThread extends Thread {
	final PayService service;

	StopServiceThread(PayService svc) {
		this.service = svc;
	}

	@Override
	public final void run() {
		try {
			UserService.logout(this.service);
			MeUtils.debug("logout ok");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
