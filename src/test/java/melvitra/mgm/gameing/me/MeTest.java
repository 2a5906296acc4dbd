package melvitra.mgm.gameing.me;

import config.GameData;

import engine.BaseClass;
import engine.PackageTools;
import engine.data.DataEngine;
import engine.graphics.M3DFast;

import melvitra.mgm.GameRig;
import melvitra.mgm.GmPlay;
import melvitra.mgm.XStat;

import java.io.File;

import org.junit.After;
import org.junit.Before;

/**
 * What the player screens' tests share: GameRig's animations and server (Sent reads the client's
 * messages), the tables are tiny files, the player is new and the state stack holds only a base.
 */
public abstract class MeTest extends GameRig {
	@Before
	public void meSetUp() throws Exception {
		Ui("mx");
		new File(GameData.sSDTo,"data").mkdirs();
		GmPlay.de_goods=GmPlay.de_pet=GmPlay.de_grow=Table("t.dat");
		GmMe.me=new GmMe();
		XStat.x_stat.ResetStat();
		XStat.x_stat.PushStat(0);
		Open(false);
	}

	@After
	public void meTearDown() throws Exception {
		close();
	}

	/** A table file data/NAME whose rows are {did, one line of the given columns}: each row
	 * argument is "did,col0,col1,...". */
	protected DataEngine Table(String name,String... rows) {
		PackageTools t=new PackageTools(256);
		t.InsertInt(rows.length);
		for (String r:rows) {
			String[] c=r.split(",");
			t.InsertInt(Integer.parseInt(c[0]));
			Short(t,1);
			Short(t,c.length-1);
			for (int i=1;i<c.length;i++) t.InsertString(c[i]);
		}
		t.SaveDataToSD(GameData.sSDTo+"data/"+name);
		return new DataEngine(new PackageTools(0),"data/"+name,true);
	}

	protected static void Short(PackageTools p,int v) {
		p.InsertByte(v>>8);
		p.InsertByte(v);
	}

	/** The texts and shapes the state stack draws in one frame, one a line. */
	protected static String Frame() {
		M3DFast.xm3f.jniResetBuffer();
		XStat.x_stat.Draw();
		M3DFast.xm3f._jniRenderBuffer();
		return String.join("\n",M3DFast.xm3f.sLastFrame);
	}

	protected static void Tap(BaseClass b,int x,int y) {
		b.ProcTouch(1,x,y);
		b.ProcTouch(3,x,y);
	}
}
