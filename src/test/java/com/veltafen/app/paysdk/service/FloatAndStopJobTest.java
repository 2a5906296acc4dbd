package com.veltafen.app.paysdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;

import com.veltafen.app.paysdk.PaySdkTestBase;
import com.veltafen.app.paysdk.util.PaySdk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.HashMap;
import java.util.Map;

/** Job 7: after login the float assistant shows and opens its web tabs, the heartbeat runs, destroy() logs out. */
public class FloatAndStopJobTest extends PaySdkTestBase {

	/** The services the SDK asked Android to start, by class name (last intent each). */
	private Map<String, Intent> startedServices() {
		Map<String, Intent> m = new HashMap<String, Intent>();
		for (Intent i; (i = shadowOf(host.getApplication()).getNextStartedService()) != null;) {
			m.put(i.getComponent().getClassName(), i);
		}
		return m;
	}

	@Test
	public void floatAssistantHeartbeatAndDestroy() {
		server.addAccount("player05", "secret5", null);
		PaySdk.getInstance(host).login(listener);
		Activity login = next(host);
		type(view(login, "ysy_et_uid"), "player05");
		type(view(login, "ysy_et_pwd"), "secret5");
		click(view(login, "ysy_btn_login"), () -> lastCall("succ") != null);
		long mid = lastCall("succ").getLong("mid");
		Map<String, Intent> started = startedServices();

		Intent show = new Intent(host, FloatingService.class).putExtra(FloatingService.INTENT_KEY_ACTION, FloatingService.ACTION_SHOW);
		FloatingService floating = Robolectric.buildService(FloatingService.class, show).create().startCommand(0, 1).get();
		assertTrue("a show before init is ignored", floating.floatIcon == null);
		floating.onStartCommand(started.get(FloatingService.class.getName()), 0, 2);
		ShadowWindowManagerImpl wm = Shadow.extract(floating.windowManager);
		assertTrue(wm.getViews().contains(floating.floatView));
		floating.floatIcon.performClick();
		assertEquals(View.VISIBLE, floating.rightMenu.getVisibility());
		floating.rightMenuItems[0].performClick();
		Activity assistant = next(host);
		WebView web = (WebView) view(assistant, "veltafen_web_content");
		assertEquals(server.baseUrl() + "/user?mid=" + mid + "&authtoken=" + ConstantsPrv.cachedString,
				shadowOf(web).getLastLoadedUrl());
		((RadioButton) view(assistant, "veltafen_gifts")).setChecked(true);
		assertEquals(server.baseUrl() + "/page/2", shadowOf(web).getLastLoadedUrl());

		PayService pay = Robolectric.buildService(PayService.class, started.get(PayService.class.getName()))
				.create().startCommand(0, 1).get();
		int beats = server.count("/heartbeat");
		new HeartBeatTask(pay).run();
		until(() -> server.count("/heartbeat") > beats);

		int logouts = server.count("/logout.json");
		PaySdk.getInstance(host).destroy();
		started = startedServices();
		pay.onStartCommand(started.get(PayService.class.getName()), 0, 2);
		until(() -> server.count("/logout.json") > logouts);
		assertTrue(shadowOf(pay).isStoppedBySelf());
		floating.onStartCommand(startedServices().get(FloatingService.class.getName()), 0, 3);
		assertTrue(shadowOf(floating).isStoppedBySelf());
	}
}
