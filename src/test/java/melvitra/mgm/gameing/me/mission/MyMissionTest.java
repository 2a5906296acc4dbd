/*
 * Checks how MyMission's index, detail and remove handlers keep the arrays iMid and sDetail and
 * the count iMissionCount in step. setUp writes a mission table for ids 7 to 9 under a fresh SD
 * folder in the app cache and loads it into de_mission, so GetName can look names up. Index lists
 * end at -1.
 */
package melvitra.mgm.gameing.me.mission;

import static org.junit.Assert.*;

import config.GameData;

import engine.PackageTools;
import engine.data.DataEngine;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The mission list as the mission packets leave it: 2070 lists, 2071 details, 2072 removes; the
 * names come from de_mission.
 */
@RunWith(RobolectricTestRunner.class)
public class MyMissionTest {
	MyMission m;

	@Before
	public void setUp() {
		// Points GameData.sSDTo at a folder inside the app cache; the table is saved there and the
		// DataEngine below reads it back by a relative path.
		File dir=new File(RuntimeEnvironment.getApplication().getCacheDir(),"sd");
		new File(dir,"data").mkdirs();
		GameData.sSDTo=dir.getPath()+"/";
		// data/mission.dat: rows {did, one line {id, name}}
		PackageTools t=new PackageTools(256);
		// Row count, 3; each row then gives its id, two short values and two strings, one of them
		// the name "任务"+id.
		t.InsertInt(3);
		for (int mid=7;mid<=9;mid++) {
			t.InsertInt(mid);
			Short(t,1);
			Short(t,2);
			t.InsertString(""+mid);
			t.InsertString("任务"+mid);
		}
		t.SaveDataToSD(GameData.sSDTo+"data/mission.dat");
		MyMission.de_mission=new DataEngine(new PackageTools(0),"data/mission.dat",true);
		m=new MyMission();
	}

	/**
	 * Writes the low 16 bits high byte first; for 301 that gives the bytes 1 and 45.
	 */
	static void Short(PackageTools p,int v) {
		p.InsertByte(v>>8);
		p.InsertByte(v);
	}

	/**
	 * Writes the ints and rewinds, so the handler reads from the first value.
	 */
	static PackageTools Ints(int... v) {
		PackageTools p=new PackageTools(64);
		for (int i:v) p.InsertInt(i);
		p.iOffset=0;
		return p;
	}

	static PackageTools Detail(int mid,String s) {
		PackageTools p=new PackageTools(64);
		p.InsertInt(mid);
		p.InsertString(s);
		p.iOffset=0;
		return p;
	}

	@Test
	public void detailFillsOrAppendsAndIndexKeepsIt() {
		m.getmissionindex(Ints(7,8,-1));
		m.getmissiondetail(Detail(8,"找到#c00ff00老人"));
		// Mission 9 is not in the index, so its detail adds a third entry instead of filling an
		// existing one.
		m.getmissiondetail(Detail(9,"打败强盗"));
		assertEquals(3,m.iMissionCount);
		assertEquals("找到#c00ff00老人",m.sDetail[1]);
		assertEquals("任务9",m.GetName(2));
		// a new index keeps what continues, in its own order, and drops the rest
		m.getmissionindex(Ints(9,8,-1));
		assertEquals(2,m.iMissionCount);
		assertEquals("打败强盗",m.sDetail[0]);
		assertEquals("找到#c00ff00老人",m.sDetail[1]);
	}

	@Test
	public void cleanRemovesAndClosesTheGap() {
		m.getmissionindex(Ints(7,8,9,-1));
		m.getmissiondetail(Detail(9,"打败强盗"));
		// Removing 8 shifts 9, together with its detail, down into slot 1.
		m.cleanclientmission(Ints(8));
		assertEquals(2,m.iMissionCount);
		assertEquals(9,m.iMid[1]);
		assertEquals("打败强盗",m.sDetail[1]);
		// Id 5 is not in the list, so the count stays at 2.
		m.cleanclientmission(Ints(5));
		assertEquals(2,m.iMissionCount);
	}
}
