package com.veltafen.app.paysdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import System.Interface.syzj.Play;

import android.webkit.WebView;

import com.veltafen.app.paysdk.PaySdkTestBase;

import melvitra.mgm.gameing.me.GmMe;

import org.junit.Test;

/**
 * After login the float assistant shows over the game and opens its web tabs, the heartbeat runs, closing the game logs
 * out; started again, the game has its record (the last server) and the role made before.
 */
public class FloatAndStopJobTest extends PaySdkTestBase {

	@Test
	public void floatAssistantHeartbeatAndStop() throws Exception {
		p = Play.enter();
		String role = GmMe.me.sName;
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
		p.toLogin().login(Play.ACCOUNT, Play.PASSWORD);
		assertEquals(600, p.state(0));
		assertTrue(p.shows(role));
	}
}
