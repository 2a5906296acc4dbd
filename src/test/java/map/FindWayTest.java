package map;

import static org.junit.Assert.*;

import config.GameData;

import engine.PackageTools;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The walk grid of a map file and the path search on it.
 */
@RunWith(RobolectricTestRunner.class)
public class FindWayTest {
	FindWay fw;

	/**
	 * Writes map 1 (20x12 cells): a wall down column 10 from row 0 to 9, and a walled box (cells 14..18
	 * x 2..6) with nothing open inside it. Loads it, the player at (40,40).
	 */
	public static void Load() {
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sd/maps");
		dir.mkdirs();
		GameData.sSDTo = dir.getParent() + "/";
		PackageTools p = new PackageTools(1024);
		p.InsertInt(20);
		p.InsertInt(12);
		for (int y = 0; y < 12; y++) {
			for (int x = 0; x < 20; x++) {
				boolean box = x >= 14 && x <= 18 && y >= 2 && y <= 6 && (x == 14 || x == 18 || y == 2 || y == 6);
				p.InsertByte(x == 10 && y < 10 || box ? 1 : 0);
			}
		}
		p.InsertInt(0);
		p.SaveDataToSD(dir.getPath() + "/1.map");
		MapManager.mm.OpenProject("maps", new PackageTools(1024));
		MapManager.mm.iMapChangeing = 0;
		MapManager.mm.LoadMap(1, 0, 40, 40);
	}

	@Before
	public void setUp() {
		Load();
		fw = MapManager.mm.mfy;
	}

	@Test
	public void pathGoesRoundTheWall() {
		assertTrue(MapManager.mm.bMapLoaded);
		assertTrue(fw.findway(40, 40, 13 * 16 + 8, 40));
		assertTrue(fw.checkagain());
		assertEquals(40, fw.iPath[0][0]);
		assertEquals(13 * 16 + 8, fw.iPath[fw.iPathDeep - 1][0]);
		// the way round passes below the wall's end (row 10 and lower)
		boolean below = false;
		for (int i = 0; i < fw.iPathDeep; i++) below |= fw.iPath[i][1] >= 10 * 16;
		assertTrue(below);
		// a straight line is one leg
		assertTrue(fw.findway(40, 40, 40, 150));
		assertEquals(2, fw.iPathDeep);
	}

	@Test
	public void noPathIntoAClosedAreaOrAWall() {
		assertFalse(fw.findway(40, 40, 16 * 16 + 8, 4 * 16 + 8));
		assertFalse(fw.findway(40, 40, 10 * 16 + 8, 40));
		assertFalse(fw.findway(40, 40, 400, 400));
	}

	@Test
	public void wheelStopsAtTheWall() {
		assertTrue(fw.findway1(140, 40, 190, 40));
		assertTrue(FindWay.bAutoBoom);
		assertTrue(fw.iPath[1][0] < 160 && fw.iPath[1][0] >= 150);
		assertTrue(fw.checkagain());
		assertTrue(fw.findway1(40, 40, 90, 40));
		assertFalse(FindWay.bAutoBoom);
		assertEquals(90, fw.iPath[1][0]);
		assertFalse(fw.findway1(159, 40, 170, 40));
	}
}
