/*
 * Timer task that sends one heartbeat through the given pay service each time the timer runs it.
 */
package com.veltafen.app.paysdk.service;

import java.util.TimerTask;

final class HeartBeatTask extends TimerTask {
	
	final PayService service;

	HeartBeatTask(PayService service) {
		super();
		this.service = service;
	}

	@Override
	public final void run() {
		PayService.sendHeartBeat(service);
	}
}
