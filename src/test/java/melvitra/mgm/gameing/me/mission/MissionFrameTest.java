/*
 * Fills MyMission from an index packet and a detail packet, opens the mission frame, and checks
 * that names show at once while a mission's detail shows only after its row is tapped.
 */
package melvitra.mgm.gameing.me.mission;

import static org.junit.Assert.*;

import engine.PackageTools;

import melvitra.mgm.XStat;
import melvitra.mgm.gameing.me.MeTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MissionFrameTest extends MeTest {
	@Test
	public void listShowsNamesAndPickedDetail() {
		MyMission.de_mission=Table("mission.dat","7,0,任务七","8,0,任务八");
		MyMission.m=new MyMission();
		PackageTools p=Msg(7,8,-1);
		MyMission.m.getmissionindex(p);
		MyMission.m.getmissiondetail(Msg(8,"去长安"));
		MissionFrame.Open();
		MissionFrame mf=(MissionFrame)XStat.x_stat.LastStat(0);
		String f=Frame();
		assertTrue(f,f.contains("|任务七") && f.contains("|任务八"));
		// Before any tap, the detail of mission 8 must not be drawn.
		assertFalse(f,f.contains("去长安"));
		// Second row: the list starts 45 px down, rows are 48 px tall, plus 10 px into the row.
		Tap(mf,mf.iX+100,mf.iY+45+48+10);
		f=Frame();
		assertTrue(f,f.contains("去长安"));
	}
}
