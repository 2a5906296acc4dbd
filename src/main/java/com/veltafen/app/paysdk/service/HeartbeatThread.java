/*
 * Runs one heartbeat request for a PayService on its own thread, so the network call stays off the
 * caller's thread, and logs when the server reports success.
 */
package com.veltafen.app.paysdk.service;

import com.veltafen.app.paysdk.util.MeUtils;

import java.io.IOException;

import org.apache.http.ParseException;

final class HeartbeatThread extends Thread {
    final PayService service;

    HeartbeatThread(PayService svc) {
        this.service = svc;
    }

    @Override
    public final void run() {
        try {
            if (CommonHelper.heartbeat(this.service).isRespStatus())
                MeUtils.debug("heartbeat ok");
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
