package melvitra.mgm.gameing.help;

import static org.junit.Assert.*;

import static melvitra.mgm.gameing.fuben.FuBenJobTest.enter;
import static melvitra.mgm.gameing.fuben.FuBenJobTest.hud;

import System.Interface.syzj.Play;

import melvitra.mgm.gameing.me.GmMe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 9 of the game: guide prompts and the beginner's guide, the activity panel and sign-in, novice questions, login gift, the post. */
@RunWith(RobolectricTestRunner.class)
public class HelpJobTest {
	Play p;

	@After
	public void close() {
		if (p != null) p.close();
	}

	@Test
	public void explore() throws Exception {
		p = enter(40);
		p.out = System.out;
		p.game.push(2306, "想知道每天做什么吗？", (byte) 5, 5, "带我去看", (byte) 2, 0, "不用了", (byte) 0, 0, "");
		p.until(() -> p.shows("带我去看"), 200);
		p.run("screen");
		p.tapText("带我去看");
		p.frames(20);
		p.run("screen\ntap 600 400\nscreen\ntap 45 130\nframes 10\nscreen\ntap 600 400\nscreen");
	}
}
