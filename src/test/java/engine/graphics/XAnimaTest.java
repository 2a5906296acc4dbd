/*
 * Writes a small xa.ax under sd/ui in the order XAnima reads it, loads it, and checks lookup by
 * name and by define. It also checks a frame's bounding box, frame timing, and the results for an
 * unknown name and a missing set.
 */
package engine.graphics;

import static org.junit.Assert.*;

import config.GameData;

import engine.DataFast;
import engine.PackageTools;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XAnimaTest {
	PackageTools p=new PackageTools(0);

	/**
	 * Each value goes in as a big-endian short, high byte then low.
	 */
	void s(int... v) {
		for(int x:v){p.InsertByte(x>>8);p.InsertByte(x);}
	}

	/** name, define, then frames of {delay, blocks of {cut, mx, my}} at 100% scale. */
	void anima(int id,String name,String def,int[][][] frames) {
		s(id);p.InsertString(name);p.InsertString(def);s(0,0,1280,720,frames.length);
		for(int f=0;f<frames.length;f++) {
			s(f,frames[f][0][0],frames[f].length-1);
			for(int b=1;b<frames[f].length;b++)s(frames[f][b][0],frames[f][b][1],frames[f][b][2],100,100,0,100);
		}
	}

	@Test public void loadAndFind() {
		new DataFast(RuntimeEnvironment.getApplication(),p);
		GameData.sSDTo=RuntimeEnvironment.getApplication().getExternalFilesDir(null).getPath()+"/sd/";
		new File(GameData.sSDTo+"ui").mkdirs();
		// Leading bytes 1 and 0, then the shorts 1 and 0 with the image name 0.png, then the
		// animation count 2.
		p.InsertByte(1);p.InsertByte(0);
		s(1,0);p.InsertString("0.png");
		s(2);
		anima(7,"按钮","BTN",new int[][][]{{{0},{0,-10,-5}},{{1},{1,0,0}}});
		anima(8,"背景","BACK",new int[][][]{{{2},{0,0,0},{0,50,20}}});
		// Two cuts ending in their sizes, 40x30 and 20x20. 背景 places cut 0 at 0,0 and at 50,20, so
		// its box reaches 50+40=90 across and 20+30=50 down.
		s(2, 0,0,0,40,30, 0,40,0,20,20);
		p.SaveDataToSD(GameData.sSDTo+"ui/xa.ax");

		XAnima xa=new XAnima(M3DFast.xm3f);
		assertTrue(xa.LoadAnima("ui",new PackageTools(0),true));
		AnimaAction aa=xa.InitAnimaWithName("背景",null);
		// 背景 is the second animation written, so its point is 1.
		assertEquals(1,aa.iAnimaPoint);
		assertEquals(0,aa.iDelay);
		assertSame(xa,aa.xani);
		// bounding box of both blocks: 0..90 x 0..50
		assertEquals(90,xa.iAnimaW(aa));
		assertEquals(50,xa.iAnimaH(aa));
		xa.InitAnimaWithDefine("BTN",aa);
		assertEquals(0,aa.iAnimaPoint);
		// BTN's first frame has one block, at -10,-5, so its x is -10.
		assertEquals(-10,xa.iAnimaX(aa));
		// frame 0 lasts delay+1 = 1 tick, frame 1 lasts 2; wrapping reports the end
		assertFalse(aa.NextFrame());
		assertEquals(1,aa.iFrame);
		assertFalse(aa.NextFrame());
		assertTrue(aa.NextFrame());
		assertEquals(0,aa.iFrame);

		AnimaAction none=xa.InitAnimaWithName("没有",null);
		assertEquals(-1,none.iDelay);
		assertEquals(0,none.iAnimaPoint);
		assertFalse(new XAnima(M3DFast.xm3f).LoadAnima("missing",p,true));
	}
}
