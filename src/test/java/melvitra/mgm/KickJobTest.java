package melvitra.mgm;

import static org.junit.Assert.*;

import engine.PackageTools;

import System.Interface.syzj.Play;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GameServer;

/** Version refused, kicked, the two checks answered right and wrong, the redirect. */
@RunWith(RobolectricTestRunner.class)
public class KickJobTest {
	Play p;

	@After
	public void close() {
		if (p != null) p.close();
	}

	static int lastInt(GameServer g, int id) {
		GameServer.Msg m = g.received(id).get(g.received(id).size() - 1);
		PackageTools t = new PackageTools(0);
		t.SetDataAndOffset(m.body, 0, m.body.length);
		return t.GetNextInt();
	}

	/** Check 1 opens with the right figure at index right; after the wait the figure at pick is tapped. */
	void check1(int right, int pick) {
		p.game.push(512, (byte) right);
		p.until(() -> GmPlay.gp.bCheck, 100);
		p.frames(85);
		p.step("tap " + (415 + pick * 150) + " 360");
	}

	/**
	 * Check 2 with the words of idiom, tapped in the order of picks, each where no other word lies.
	 * Every pick moves the words, so a tap may pick another one: then the player resets and starts over.
	 */
	void check2(String idiom, String picks) {
		p.game.check2(idiom);
		p.until(() -> GmPlay.gp.bCheck2 && p.where(idiom.substring(0, 1)) != null, 100);
		while (true) {
			for (int n = 0; n < 4 && picked().equals(picks.substring(0, n)); n++) tapWord(picks.charAt(n), idiom);
			if (picked().equals(picks)) break;
			p.step("tap 1000 225");
		}
		p.step("tap 1000 495");
	}

	static String picked() {
		String s = "";
		for (int i = 0; i < GmPlay.gp.iCRP; i++) s += GmPlay.gp.sCheckWord[GmPlay.gp.iCheckResult[i]];
		return s;
	}

	/**
	 * Taps the word where no other word is near and left of the buttons (确定 and 重置 take a tap first); while
	 * none is free, waits for the words to drift.
	 */
	void tapWord(char c, String idiom) {
		while (true) {
			int[] w = p.where("" + c);
			for (int d = 0; d < 64; d++) {
				int x = w[0] + 12 + d % 8 * 8, y = w[1] + 12 + d / 8 * 8;
				boolean free = x < GmPlay.gp.C2X + GmPlay.gp.C2W;
				for (char o : idiom.toCharArray()) {
					int[] v = p.where("" + o);
					if (o != c && x > v[0] - 10 && x < v[0] + 90 && y > v[1] - 10 && y < v[1] + 90) free = false;
				}
				if (free) {
					p.step("tap " + x + " " + y);
					return;
				}
			}
			p.frames(5);
		}
	}

	@Test
	public void versionRefusedEndsTheGame() throws Exception {
		System.setProperty("syzj.standin.minversion", "54");	// the game server's setting
		try {
			p = Play.servers();
		} finally {
			System.clearProperty("syzj.standin.minversion");
		}
		p.start();
		p.until(() -> p.state(0) == 2, 1500);
		assertTrue(p.shows("当前游戏版本号过低"));
		assertFalse(GmPlay.xntf.bAllow);
		// the refusal came while loading: the loading screen, done, leaves it on top
		p.frames(60);
		assertEquals("0 101(LeadPage) 2(KickOut)", p.stack());
		p.run("back");
		assertEquals(2, p.state(0));
		p.tapText("确  定");
		assertTrue(p.bExited);
	}

	@Test
	public void checksAnsweredRightThenRedirectAndKick() throws Exception {
		p = Play.launch().toLogin();
		check1(2, 2);
		p.until(() -> p.game.received(1112).size() == 1, 100);
		assertEquals(2, lastInt(p.game, 1112));
		assertFalse(GmPlay.gp.bCheck);
		check2("四面八方", "四面八方");
		p.until(() -> p.game.received(1113).size() == 1, 100);
		assertEquals(3012, lastInt(p.game, 1113));
		p.frames(20);
		assertEquals(300, p.state(0));
		// a busy server (新服) hands the client to another address (513) with its login; the role list comes on
		p.login(Play.ACCOUNT, Play.PASSWORD);
		p.tapText("新服");
		p.run("tap 1190 640");
		assertEquals(600, p.settle());
		p.run("tap 1148 326\ntap 730 658\nframes 20\ntap 1190 640");
		p.until(() -> p.game.received(1110).size() == 1 && p.state(0) >= 2000, 500);
		// the same account logs in on another device: the older link, in the game, is put out (511)
		byte[] b = p.game.received(1105).get(0).body;
		try (java.net.Socket other = new java.net.Socket("127.0.0.1", p.game.port())) {
			java.io.DataOutputStream o = new java.io.DataOutputStream(other.getOutputStream());
			int n = 2 + (((b[0] & 0xff) << 8) | (b[1] & 0xff));
			o.writeInt(2 + n + 3);	// 1105: the account as the client sent it, a token
			o.writeShort(1105);
			o.write(b, 0, n);
			o.write(new byte[] {0, 1, 't'});
			p.until(() -> p.state(0) == 2, 200);
		}
		assertTrue(p.shows("帐号在别处登录"));
		assertFalse(GmPlay.xntf.bAllow);
	}

	@Test
	public void botCheckComesAfterEightFightsWon() throws Exception {
		p = Play.enter();
		for (int i = 0; i < 8; i++) melvitra.mgm.gameing.fuben.FuBenJobTest.win(p);
		p.until(() -> p.game.received(1112).size() == 1, 100);
		assertFalse(GmPlay.gp.bCheck);
		assertTrue(GmPlay.xntf.bAllow);
		assertEquals(2000, p.state(0));
	}

	@Test
	public void wrongAnswersKick() throws Exception {
		p = Play.launch().toLogin();
		check1(1, 0);
		assertEquals(2, p.state(0));
		assertTrue(p.shows("验证错误，强制退出游戏"));
		assertEquals(0, p.game.received(1112).size());
		p.close();
		p = Play.launch().toLogin();
		check2("四面八方", "面八方四");
		p.until(() -> p.state(0) == 2, 200);
		assertTrue(p.shows("验证错误，强制退出游戏"));
	}
}
