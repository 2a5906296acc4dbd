package melvitra.mgm.gameing.system;

import static org.junit.Assert.*;

import static melvitra.mgm.gameing.fuben.FuBenJobTest.enter;
import static melvitra.mgm.gameing.fuben.FuBenJobTest.hud;

import System.Interface.syzj.Play;

import melvitra.mgm.XStat;
import melvitra.mgm.gameing.fast.SystemOperate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings kept in the record after a restart; the gift code, and Tetris from its screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {
	Play p;

	@After
	public void close() {
		if (p != null) p.close();
	}

	/** The first two ints of the last message with this id the server received. */
	int[] last(int id) {
		byte[] b = p.game.received(id).get(p.game.received(id).size() - 1).body;
		java.nio.ByteBuffer w = java.nio.ByteBuffer.wrap(b);
		return new int[] {w.getInt(), w.getInt()};
	}

	/** The gift code screen, from the settings. */
	void codeScreen() {
		hud(p, "系统");
		p.run("tap 950 490");
		assertEquals(3093, p.state(0));
	}

	@Test
	public void settingsSurviveARestartGiftCodeAndTetris() throws Exception {
		p = enter(10);
		// music and sound on, low quality, more roles nearby; kept when the frame closes
		hud(p, "系统");
		p.run("tap 385 186\ntap 535 186\ntap 779 340\ntap 900 435");
		assertTrue(p.shows("调整画面质量需重启游戏后才生效"));
		int near = SystemOperate.iNearRoleCount;
		assertTrue(near > 25);
		p.run("tap 1018 150");
		assertEquals(2000, p.state(0));
		p.until(() -> p.game.received(3044).size() > 1, 100);
		assertArrayEquals(new int[] {100, near}, last(3044));
		// the gift code: not empty; a good code once
		codeScreen();
		p.tapText("发送");
		assertTrue(p.shows("请先输入内容"));
		assertEquals(3093, p.state(0));
		p.run("tap 570 50\ntype XINSHOU2026");
		p.tapText("发送");
		p.until(() -> p.shows("兑换成功，获得新手礼包"), 100);
		codeScreen();
		p.run("type XINSHOU2026");
		p.tapText("发送");
		p.until(() -> p.shows("该兑换码已使用"), 100);
		// Tetris: the block falls by itself and lands
		codeScreen();
		p.run("type teris");
		p.tapText("发送");
		assertEquals(10000, p.state(0));
		Tetris t = (Tetris) XStat.x_stat.LastStat(0);
		p.frames(25);
		assertTrue(t.iX + t.iY > 2);
		p.until(() -> java.util.Arrays.deepToString(t.matrix).contains("4"), 600);
		assertEquals(2, p.game.received(3021).size());	// "teris" asks the server nothing
		// a restart (a new process) reads them back from the record
		p.close();
		p.game = standin.GameServer.start(0);
		System.setProperty("syzj.game.port", "" + p.game.port());
		p.start();
		p.until(() -> p.state(0) == 300, 1500);
		assertEquals(1, SystemOperate.iMusic);
		assertEquals(1, SystemOperate.iSound);
		assertEquals(2, SystemOperate.iPictureQuality);
		assertEquals(near, SystemOperate.iNearRoleCount);
	}
}
