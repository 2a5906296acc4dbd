package melvitra.mgm.gameing;

import static org.junit.Assert.*;

import System.Interface.syzj.Play;

import map.MapManager;

import melvitra.mgm.gameing.me.GmMe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standin.GameServer;

/** Issue 12, jobs 1-3 from the start: walking and map changes, nearby players, NPCs and their shop. */
@RunWith(RobolectricTestRunner.class)
public class WorldJobTest {
	Play p;

	@After
	public void close() {
		if (p != null) p.close();
	}

	/** From launch: log in, create a role, enter the map and close the first-time guide. */
	static Play enter() throws Exception {
		Play p = Play.launch().toLogin().login(Play.ACCOUNT, Play.PASSWORD);
		p.run("tap 546 278\ntap 1190 640");
		p.settle();
		p.run("tap 1148 326\ntap 730 658\ntap 1190 640");
		p.until(() -> p.state(0) == 2000 && p.shows("确定"), 1000);
		p.tapText("确定");
		return p;
	}

	/** The ints of the messages the server received with this id (each message's leading ints). */
	static List<int[]> got(Play p, int id, int n) throws IOException {
		List<int[]> l = new ArrayList<int[]>();
		for (GameServer.Msg m : p.game.received(id)) {
			DataInputStream d = new DataInputStream(new ByteArrayInputStream(m.body));
			int[] a = new int[n];
			for (int i = 0; i < n; i++) a[i] = d.readInt();
			l.add(a);
		}
		return l;
	}

	/** A screen point of a world point. */
	static String at(int x, int y) {
		return (x + MapManager.mm.iOffx) + " " + (y + MapManager.mm.iOffy);
	}

	@Test
	public void walksByTapAndWheelThroughAPortalAndIsMoved() throws Exception {
		p = enter();
		int x0 = GmMe.me.iX, y0 = GmMe.me.iY;
		System.out.println("me " + x0 + "," + y0 + " off " + MapManager.mm.iOffx + "," + MapManager.mm.iOffy);
		p.run("tap " + at(x0 + 300, y0));
		p.frames(60);
		System.out.println("me " + GmMe.me.iX + "," + GmMe.me.iY + " off " + MapManager.mm.iOffx + "," + MapManager.mm.iOffy);
		for (int[] a : got(p, 3035, 3)) System.out.println(a[0] + " " + a[1] + " " + a[2]);
		p.run("down 80 530\nmove 160 530");
		p.frames(30);
		p.run("up 160 530");
		System.out.println("me " + GmMe.me.iX + "," + GmMe.me.iY + " off " + MapManager.mm.iOffx + "," + MapManager.mm.iOffy);
		p.run("tap " + at(1400, 500));
		p.frames(200);
		System.out.println("me " + GmMe.me.iX + "," + GmMe.me.iY + " map " + MapManager.mm.iCurrentMapId);
		for (int[] a : got(p, 3035, 3)) System.out.println(a[0] + " " + a[1] + " " + a[2]);
		p.game.push(2031, GmMe.me.iX + 100, GmMe.me.iY);
		p.frames(60);
		System.out.println("me " + GmMe.me.iX + "," + GmMe.me.iY + " map " + MapManager.mm.iCurrentMapId);
		p.out = System.out;
		p.run("screen");
	}
}
