package melvitra.mgm.gameing;

import static org.junit.Assert.*;

import System.Interface.syzj.Play;

import map.MapManager;

import melvitra.mgm.gameing.fast.SteeringWheel;
import melvitra.mgm.gameing.fast.SystemOperate;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.goods.MyGoods;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

import standin.GameServer;

/** From the start: walking and map changes, nearby players, NPCs and their shop. */
@RunWith(RobolectricTestRunner.class)
public class WorldJobTest {
	Play p;

	@After
	public void close() {
		if (p != null) p.close();
	}

	/** The first n ints of the last message the server received with this id. */
	public static int[] last(Play p, int id, int n) throws IOException {
		List<GameServer.Msg> l = p.game.received(id);
		assertFalse("nothing received with id " + id, l.isEmpty());
		DataInputStream d = new DataInputStream(new ByteArrayInputStream(l.get(l.size() - 1).body));
		int[] a = new int[n];
		for (int i = 0; i < n; i++) a[i] = d.readInt();
		return a;
	}

	/** The screen point of a world point, as a script's X Y. */
	public static String at(int x, int y) {
		return (x + MapManager.mm.iOffx) + " " + (y + MapManager.mm.iOffy);
	}

	public static Byte b(int v) { return (byte) v; }
	public static Short s(int v) { return (short) v; }

	/** Whether the player stands at (x,y), to the 16 px cell. */
	public static boolean near(int x, int y) {
		return Math.abs(GmMe.me.iX - x) < 16 && Math.abs(GmMe.me.iY - y) < 16;
	}

	/** Back to the map from the screens a step opened. */
	public static void home(Play p) {
		for (int i = 0; i < 3 && p.state(0) != 2000; i++) p.run("back");
		assertEquals(2000, p.state(0));
	}

	/** Walks to the NPC standing at world point (x,y) and picks an answer of its dialog once it takes taps. */
	public static void talk(Play p, int x, int y, String answer) {
		p.run("tap " + at(x, y - 30));
		p.until(() -> p.shows(answer), 200);
		p.frames(40);	// the dialog takes taps once read
		tapLeft(p, answer);
	}

	/** Taps a little inside a text drawn from its left end (a row of a list). */
	public static void tapLeft(Play p, String text) {
		int[] w = p.where(text);
		assertNotNull("no text " + text, w);
		p.step("tap " + (w[0] + 20) + " " + w[1]);
	}

	@Test
	public void walksByTapAndWheelThroughAPortalAndIsMoved() throws Exception {
		p = Play.enter();
		int x0 = GmMe.me.iX, y0 = GmMe.me.iY;
		assertTrue(p.shows("新手村"));	// the map's name, top left
		// a tap on the ground walks there, and the server is told where to
		p.run("tap " + at(x0 + 300, y0));
		p.until(() -> near(x0 + 300, y0), 200);
		assertArrayEquals(new int[] {1, x0 + 300, y0}, last(p, 3035, 3));
		// the steering wheel, once the settings turn it on
		p.run("tap 1155 680");
		p.tapText("方向盘");
		p.run("back");
		assertEquals(0, SystemOperate.iWheel);
		int wx = SteeringWheel.sw.iX, wy = SteeringWheel.sw.iY, x1 = GmMe.me.iX;
		p.run("down " + wx + " " + wy + "\nmove " + (wx + 70) + " " + wy + "\nframes 20\nup " + (wx + 70) + " " + wy);
		assertTrue(GmMe.me.iX > x1 + 40);
		// the portal at (1400,500) leads to map 2, where the other player is not
		int other = other(p).iRid;
		p.run("tap " + at(1250, 500));
		p.until(() -> near(1250, 500), 200);
		p.run("tap " + at(1400, 500));
		p.until(() -> MapManager.mm.iCurrentMapId == 2, 300);
		assertArrayEquals(new int[] {2, 1}, last(p, 3035, 2));
		assertEquals(200, GmMe.me.iX);
		assertTrue(p.shows("守卫"));
		assertNull(Gameing.gameing.findnrs(other));
		assertTrue(p.shows("城外"));
		// the first visit brings a prompt: to the guard, who sends the player back (2030)
		p.until(() -> p.shows("去找守卫"), 100);
		p.tapText("去找守卫");
		p.until(() -> p.shows("送我回村"), 300);
		p.frames(40);
		tapLeft(p, "送我回村");
		p.until(() -> MapManager.mm.iCurrentMapId == 1 && near(400, 300), 200);
		assertTrue(p.shows("新手村"));
		assertNotNull(Gameing.gameing.findnrs(other));
		// the server moves the player; a move to where he stands is no walk
		int n = p.game.received(3035).size();
		p.game.push(2031, 400, 300);
		p.frames(5);
		assertEquals(n, p.game.received(3035).size());
		p.game.push(2031, 500, 300);
		p.until(() -> GmMe.me.iX == 500 && GmMe.me.iY == 300, 100);
	}

	/** The other player the server plays (路人甲), once the client has him near. */
	public static NearRole other(Play p) {
		p.until(() -> p.shows("路人甲"), 100);
		for (NearRole nr : Gameing.gameing.nrs) {
			if (nr.bUseing && "路人甲".equals(nr.sName)) return nr;
		}
		throw new AssertionError("no other player");
	}

	/** Taps the other player and an entry of his pick list. */
	public static void pick(Play p, NearRole nr, String op) {
		p.run("tap " + at(nr.iX, nr.iY - 40));
		p.tapText(op);
		p.frames(10);
	}

	@Test
	public void theOtherPlayerIsPickedAndTakesAnApplicationToHisTeam() throws Exception {
		p = Play.enter();
		NearRole nr = other(p);
		int rid = nr.iRid;
		assertEquals(GmMe.me.iX + 200, nr.iX);
		// a tap on him gives his menu at once (he is alone there); its entries lead on
		for (String op : new String[] {"查看", "交易", "给予", "私聊", "申请入队"}) {
			pick(p, nr, op);
			if (op.equals("查看")) {
				assertEquals(3070, p.state(0));
				assertTrue(p.shows("路人甲"));
				assertTrue(p.where("20") != null && p.shows("逍遥帮"));	// his level and guild, as the server keeps them
			} else if (op.equals("交易")) {
				assertArrayEquals(new int[] {0, rid}, last(p, 3040, 2));
			} else if (op.equals("给予")) {
				assertEquals(2500, p.state(0));
			} else if (op.equals("私聊")) {
				assertEquals(2400, p.state(0));
			} else {	// he leads a team, and takes the player into it
				p.until(() -> GmMe.me.iTeamRid[0] == rid && GmMe.me.iTeamRid[1] == GmMe.me.iRid, 100);
			}
			home(p);
		}
		// a tap beside the menu only closes it
		p.run("tap " + at(nr.iX, nr.iY - 40));
		int n = p.game.received(3035).size();
		p.run("tap 300 600");
		assertFalse(p.shows("私聊"));
		assertEquals(n, p.game.received(3035).size());
	}

	/** The merchant's shop closes with its close button (its lower half lies on the window). */
	@Test
	public void closesTheShopWithItsButton() throws Exception {
		p = Play.enter();
		talk(p, 800, 550, "购买");
		p.until(() -> p.state(0) == 2900, 50);
		p.run("tap 990 170");
		assertEquals(2000, p.state(0));
	}

	@Test
	public void talksPicksAnAnswerBuysAndSellsBack() throws Exception {
		p = Play.enter();
		// the village head asks a question; 告辞 declines
		p.run("tap " + at(480, 370));
		p.until(() -> p.shows("告辞"), 200);
		assertArrayEquals(new int[] {3, 1001}, last(p, 3035, 2));
		int n = p.game.received(3035).size();
		tapLeft(p, "告辞");
		p.until(() -> p.game.received(3035).size() > n, 50);
		assertArrayEquals(new int[] {20, 1, 1}, last(p, 3035, 3));
		assertFalse(p.shows("告辞"));
		// and his own words close with a tap, once read
		p.frames(30);
		p.tapText("欢迎来到新手村");
		assertFalse(p.shows("欢迎来到新手村"));
		// a long talk: seventeen lines in a row stay in one box, the newest shown
		for (int i = 1; i <= 17; i++) {
			p.game.push(2062, 1001, "第" + i + "句", b(0));
			p.frames(2);
		}
		p.until(() -> p.shows("第17句"), 100);
		p.frames(30);
		p.tapText("第17句");
		assertFalse(p.shows("第17句"));
		// the merchant: 购买 opens his shop
		talk(p, 800, 550, "购买");
		p.until(() -> p.state(0) == 2900, 50);
		// the cloth (third) costs more than the player has: refused before asking
		p.run("tap 530 232\ntap 910 506");
		assertTrue(p.shows("现金不足"));
		assertTrue(p.game.received(3030).isEmpty());
		// a wooden sword (second): the bag and the money change
		p.run("tap 445 232\ntap 910 506");
		p.until(() -> GmMe.me.rbs.iMoney == 900, 50);
		assertEquals(9, MyGoods.mg.goods[2][2].iTid);
		assertEquals(1, MyGoods.mg.goods[2][2].iCount);
		assertEquals(100 * 100000 + 100 * 20, MyGoods.mg.goods[2][2].iAtts[5]);	// durability 100/100, as the shop showed
		home(p);
		// 出售 opens the recover window; the goods sold goes and pays
		talk(p, 800, 550, "出售");
		p.until(() -> p.state(0) == 3120, 50);
		// the shop takes no medicine (first in the bag); the sword (third) it takes
		p.run("tap 360 232");
		assertTrue(p.shows("本店不收此物品"));
		p.run("tap 910 506");
		assertTrue(p.game.received(3034).isEmpty());
		assertEquals(5, MyGoods.mg.goods[2][0].iCount);
		assertEquals(900, GmMe.me.rbs.iMoney);
		p.run("tap 530 232");
		assertTrue(p.shows("回收价格 50"));
		p.run("tap 910 506");
		p.until(() -> GmMe.me.rbs.iMoney == 950, 50);
		assertEquals(-1, MyGoods.mg.goods[2][2].iGid);
	}
}
