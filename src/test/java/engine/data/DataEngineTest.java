/*
 * Writes a table file in DataEngine's layout to the SD folder and checks lookups by row id, line
 * and column. Out-of-range lines or columns, non-numeric values and absent rows are expected to
 * give -1 or the empty string, and an absent file gives an empty table.
 */
package engine.data;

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
public class DataEngineTest {

	/**
	 * One row is its id, a byte 0, the count of lines, then each line as a byte 0, its count of
	 * strings and the strings. The test treats the first line as the row itself and the later
	 * lines as sub-rows.
	 */
	static void row(PackageTools p,int did,String[]... lines) {
		p.InsertInt(did);
		p.InsertByte(0);
		p.InsertByte(lines.length);
		for(String[] l:lines) {
			p.InsertByte(0);
			p.InsertByte(l.length);
			for(String s:l)p.InsertString(s);
		}
	}

	@Test public void lookups() {
		PackageTools pls=new PackageTools(0);
		new DataFast(RuntimeEnvironment.getApplication(),pls);
		GameData.sSDTo=RuntimeEnvironment.getApplication().getExternalFilesDir(null).getPath()+"/sd/";
		new File(GameData.sSDTo+"data").mkdirs();
		// The row count, 2, comes before the rows.
		pls.InsertInt(2);
		row(pls,101,new String[]{"0","5","12","-7","木剑"},new String[]{"3","0","0","0","8"});
		row(pls,202,new String[]{"1","x"});
		pls.SaveDataToSD(GameData.sSDTo+"data/goods.dat");

		// The table is read from under GameData.sSDTo, where it was just saved.
		DataEngine de=new DataEngine(pls,"data/goods.dat",true);
		assertEquals(2,de.iDataCount);
		assertEquals(202,de.datas[1].iDid);
		// present row: line -1 and line 0 are the row itself
		assertEquals("木剑",de.strValue(101,-1,4));
		assertEquals(-7,de.intValue(101,0,3));
		assertEquals(12,de.fdata(101).intValue(2));
		// sub-row, and past the last sub-row / column
		assertEquals(8,de.intValue(101,1,4));
		assertEquals(-1,de.intValue(101,2,4));
		assertEquals(-1,de.intValue(202,0,5));
		assertEquals("",de.strValue(202,0,5));
		// a value that is not a number
		assertEquals(-1,de.intValue(202,0,1));
		// absent row
		assertNull(de.fdata(303));
		assertEquals(-1,de.intValue(303,-1,0));
		assertEquals("",de.strValue(303,0,1));
		// absent file: empty table
		assertEquals(0,new DataEngine(pls,"data/none.dat",true).iDataCount);
	}
}
