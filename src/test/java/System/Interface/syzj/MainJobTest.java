package System.Interface.syzj;

import static org.junit.Assert.*;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Change server from the role list, the soft keyboard, back key and exit confirm. */
@RunWith(RobolectricTestRunner.class)
public class MainJobTest {
	Play p;

	@After
	public void close() {
		if (p != null) p.close();
	}

	@Test
	public void changesServerTypesBacksOutAndConfirmsExit() throws Exception {
		p = Play.launch().toLogin().login(Play.ACCOUNT, Play.PASSWORD);
		byte[] b = p.game.received(1105).get(0).body;
		String account = new String(b, 2, ((b[0] & 0xff) << 8) | (b[1] & 0xff), "GBK");
		p.game.addRole(account, 1, 101, "旧角色", 1, 0);
		p.run("tap 546 278\ntap 1190 640");
		assertEquals(600, p.settle());
		assertTrue(p.shows("旧角色"));
		// change server, and back to the role list
		p.run("tap 1010 77");
		assertEquals(800, p.settle());
		assertEquals("0 300(StartGame) 600(SelectRole) 800(SelectSever)", p.stack());
		p.run("back");
		assertEquals(600, p.state(0));
		// the soft keyboard edits the nickname field of the create screen
		p.run("tap 1148 326\ntap 530 657");
		assertTrue(p.m.bEditing);
		assertEquals(View.VISIBLE, p.m.inputEditText.getVisibility());
		p.run("type 小明");
		assertTrue(p.shows("536,657 小明"));
		assertEquals(View.INVISIBLE, p.m.inputEditText.getVisibility());
		p.run("back");
		assertEquals(600, p.state(0));
		// in the game the back key asks first; a second back while it asks does nothing
		p.run("tap 1148 418");
		p.until(() -> p.state(0) == 3340 || p.state(0) == 2000, 500);
		if (p.state(0) == 3340) p.tapText("确定");
		assertEquals(2000, p.state(0));
		p.run("back\nback");
		assertEquals(1, p.state(0));
		assertTrue(p.shows("是否确定退出游戏"));
		p.tapText("取消");
		assertEquals(2000, p.state(0));
		p.run("back");
		p.tapText("确定");
		assertTrue(p.bExited);
	}
}
