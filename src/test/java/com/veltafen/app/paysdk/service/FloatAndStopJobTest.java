package com.veltafen.app.paysdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import System.Interface.syzj.Play;

import android.webkit.WebView;

import com.veltafen.app.paysdk.PaySdkTestBase;

import org.junit.Test;

/** After login the float assistant shows and opens its web tabs, the heartbeat runs, closing the game logs out. */
public class FloatAndStopJobTest extends PaySdkTestBase {

	@Test
	public void floatAssistantHeartbeatAndStop() throws Exception {
		login().login(Play.ACCOUNT, Play.PASSWORD);
		assertTrue(p.windows().contains(((FloatingService) p.services.get(FloatingService.class.getName())).floatView));
		p.run("click veltafen_float_ico\nclick veltafen_rightmenu_url1");
		WebView web = (WebView) p.view("veltafen_web_content");
		assertEquals(server().baseUrl() + "/user?mid=" + ConstantsPrv.mid + "&authtoken=" + ConstantsPrv.cachedString,
				shadowOf(web).getLastLoadedUrl());
		p.run("click veltafen_gifts");
		assertEquals(server().baseUrl() + "/page/2", shadowOf(web).getLastLoadedUrl());

		int beats = server().count("/heartbeat");
		p.run("wait 1100");
		assertEquals(beats, server().count("/heartbeat"));
		run("wait 100", () -> server().count("/heartbeat") > beats);

		int logouts = server().count("/logout.json");
		run("restart", () -> server().count("/logout.json") > logouts);
		p.toLogin();
	}
}
