/*
 * Feeds down, move and up touches on a 1920x1080 surface, with both offsets zero, into a
 * TouchManager and pops them out again. It checks their order, their state and their scaling to
 * the 1280x720 base size. restore puts the real size back because the GmConfig fields are static
 * and shared with other tests.
 */
package engine;

import static org.junit.Assert.*;

import config.GmConfig;

import melvitra.mgm.gameing.fast.SystemOperate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TouchManagerTest {
	@After public void restore() {
		GmConfig.REALW=1280;GmConfig.REALH=720;
	}

	/** Device touches on a 1920x1080 surface come out of the queue in order, in 1280x720 coordinates. */
	@Test public void touchThroughQueue() {
		GmConfig.OFFX=0;GmConfig.OFFY=0;
		GmConfig.REALW=1920;GmConfig.REALH=1080;
		SystemOperate.BASEW=1280;SystemOperate.BASEH=720;
		TouchManager tm=new TouchManager();
		tm.touch_down(0,960,540);
		tm.touch_move(990,570);
		tm.touch_up(0,990,570);
		// The count is expected to be 0 while three events wait, because they only come out
		// through poptouch.
		assertEquals(0,tm.touch_count());

		assertTrue(tm.poptouch());
		assertEquals(TouchManager.TOUCH_DOWN,tm.procing.iTouchStat);
		// 960 scaled by 1280/1920 gives 640, and 540 scaled by 720/1080 gives 360.
		assertEquals(640,tm.procing.iX);
		assertEquals(360,tm.procing.iY);
		assertEquals(960,tm.procing.iSourceX);
		assertTrue(tm.poptouch());
		assertEquals(TouchManager.TOUCH_MOVE,tm.procing.iTouchStat);
		assertEquals(660,tm.procing.iX);
		// iPX keeps the previous event's x, 640 from the down.
		assertEquals(640,tm.procing.iPX);
		assertTrue(tm.poptouch());
		assertEquals(TouchManager.TOUCH_UP,tm.procing.iTouchStat);
		assertEquals(380,tm.procing.iY);
		assertFalse(tm.poptouch());

		// a full ring drops further events until clear()
		for(int i=0;i<64;i++){tm.touch_down(1,10,10);tm.touch_up(1,10,10);}
		// 64 down/up pairs fill the ring, so pushtouch reports false.
		assertFalse(tm.pushtouch(1));
		tm.clear();
		assertFalse(tm.poptouch());
	}
}
