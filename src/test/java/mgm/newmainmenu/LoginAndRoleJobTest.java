package mgm.newmainmenu;

import static org.junit.Assert.*;

import engine.PackageTools;

import System.Interface.syzj.Play;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GameServer;

/** SDK login and the server list; creating a role and entering the game. */
@RunWith(RobolectricTestRunner.class)
public class LoginAndRoleJobTest {
	Play p;

	@After
	public void close() {
		if (p != null) p.close();
	}

	/**
	 * Takes the newest message with this id and reads its body from offset 0; an id never received
	 * would make get fail at index -1.
	 */
	static PackageTools last(GameServer g, int id) {
		GameServer.Msg m = g.received(id).get(g.received(id).size() - 1);
		PackageTools t = new PackageTools(0);
		t.SetDataAndOffset(m.body, 0, m.body.length);
		return t;
	}

	@Test
	public void logsInAndPicksSectorAndServer() throws Exception {
		p = Play.launch().toLogin().login(Play.ACCOUNT, Play.PASSWORD);
		assertEquals(800, p.state(0));
		// The first string of 1105 ends in "_" plus the account name.
		assertTrue(last(p.game, 1105).GetNextString().endsWith("_" + Play.ACCOUNT));
		assertNotNull(p.where("一服"));
		// a server under maintenance can't be entered
		p.run("tap 986 278\ntap 1190 640");
		assertTrue(p.shows("服务器维护中，不能进入"));
		assertEquals(800, p.state(0));
		// the other sector, its server, then its role list
		p.run("tap 291 370");
		assertEquals(800, p.settle());
		// The sector request carries sector 2.
		assertEquals(2, last(p.game, 1104).GetNextInt());
		assertTrue(p.shows("546,278 新服"));
		p.run("tap 546 278\ntap 1190 640");
		assertEquals(600, p.settle());
		PackageTools r = last(p.game, 1106);
		assertEquals(2, r.GetNextInt());
		// The role list request gives 2 and then 201.
		assertEquals(201, r.GetNextInt());
		assertTrue(p.shows("新服"));
	}

	@Test
	public void createsRoleAndEntersTheMap() throws Exception {
		p = Play.servers();
		// An existing role on another account takes the name 老玩家, so creating with that name must
		// be refused.
		p.game.addRole("other", 1, 101, "老玩家", 0, 0);
		p.start();
		p.toLogin().login(Play.ACCOUNT, Play.PASSWORD);
		p.run("tap 546 278\ntap 1190 640");
		assertEquals(600, p.settle());
		p.run("tap 1148 326");
		assertEquals(700, p.state(0));
		// the name rules: too short; then a name the server refuses
		p.run("tap 530 657\ntype ab\ntap 1190 640");
		assertTrue(p.shows("请填写正确的昵称"));
		assertEquals(0, p.game.received(1108).size());
		p.run("tap 530 657\ntype 老玩家\ntap 1190 640");
		assertEquals(700, p.settle());
		assertTrue(p.shows("该名字已被使用"));
		// a random name from the server, created and entered at once
		p.run("tap 730 658");
		// Waits until the refused name is no longer drawn, which happens once the random name
		// arrives.
		p.until(() -> p.where("老玩家") == null, 100);
		String name = null;
		for (String t : p.texts()) {
			// The name field is drawn at 536,657; the 8 characters of that prefix are cut off to
			// leave the name.
			if (t.startsWith("536,657 ")) name = t.substring(8);
		}
		assertEquals(0, last(p.game, 1107).GetNextInt());
		p.run("tap 1190 640");
		// Waits past the loading and create screens (10, 11, 700) until the bag button shows.
		p.until(() -> p.state(0) != 10 && p.state(0) != 700 && p.state(0) != 11 && p.shows("背包"), 500);
		// The in-game screen 2000 may be on top or one level below it.
		assertEquals(2000, p.state(p.state(0) == 2000 ? 0 : 1));
		assertTrue(p.shows(name));
		PackageTools c = last(p.game, 1108);
		// The create message carries 1, 101 and the random name shown in the field.
		assertEquals(1, c.GetNextInt());
		assertEquals(101, c.GetNextInt());
		assertEquals(name, c.GetNextString());
	}
}
