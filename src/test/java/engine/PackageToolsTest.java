/*
 * Checks PackageTools from both sides. One instance writes a short id, a byte, ints, strings, raw
 * data and the compressed int form into its buffer; the bytes written are copied out and a second
 * instance reads them back in the same order. A second test saves a buffer to the SD folder and to
 * the private file area, then loads both files back along with an asset. DataFast is built first
 * over the shared buffer, and the file calls run after it.
 */
package engine;

import static org.junit.Assert.*;

import config.GameData;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageToolsTest {

	/** A packet as GmPlay reads a message: short id, then every field type, read back in order. */
	@Test public void packetRoundTrip() {
		PackageTools w=new PackageTools(4);
		// The message id 2105 goes in as two bytes, high then low, and the reader takes both back
		// as one short through GetNextShort.
		w.InsertByte(2105>>8);
		w.InsertByte(2105);
		w.InsertByte(-3);
		w.InsertInt(-123456789);
		w.InsertString("角色Ab");
		w.InsertString("");
		// Raw data is an int length followed by the bytes; it is read back with GetNextData, and
		// DataToString is expected to decode it as this GBK text.
		byte[] text="长文本".getBytes(java.nio.charset.Charset.forName("GBK"));
		w.InsertInt(text.length);
		for(byte b:text)w.InsertByte(b);
		// Compression is a mode on the instance, so the reader must switch it on for exactly these
		// two fields, or every later read shifts.
		w.bCompress=true;
		w.InsertInt(-1);
		w.InsertInt(300000);
		w.bCompress=false;
		w.InsertInt(0x7fffffff);

		// iOffset is the write position, so it equals the count of bytes written; the buffer
		// itself may be larger.
		byte[] msg=new byte[w.iOffset];
		System.arraycopy(w.databuf,0,msg,0,msg.length);
		PackageTools r=new PackageTools(0);
		r.SetDataAndOffset(msg,0,msg.length);
		assertEquals(2105,r.GetNextShort());
		assertEquals(-3,r.GetNextByte());
		assertEquals(-123456789,r.GetNextInt());
		assertEquals("角色Ab",r.GetNextString());
		assertEquals("",r.GetNextString());
		r.GetNextData();
		assertEquals("长文本",r.DataToString());
		r.bCompress=true;
		assertEquals(-1,r.GetNextInt());
		assertEquals(300000,r.GetNextInt());
		r.bCompress=false;
		assertEquals(0x7fffffff,r.GetNextInt());
		// The read position ends exactly at the message's end, so each read consumed just what its
		// matching insert wrote.
		assertEquals(msg.length,r.iOffset);
		// past the end: defaults, no exception (a short record file must still load)
		assertEquals(0,r.GetNextInt());
		assertEquals(0,r.GetNextByte());
		assertEquals("",r.GetNextString());
	}

	/** Assets, the SD folder and the app-private record file; loads keep the buffer's capacity. */
	@Test public void filesFromAssetsSdAndPrivate() {
		PackageTools pls=new PackageTools(0);
		new DataFast(RuntimeEnvironment.getApplication(),pls);
		GameData.sSDTo=RuntimeEnvironment.getApplication().getExternalFilesDir(null).getPath()+"/sd/";
		new File(GameData.sSDTo).mkdirs();

		pls.iOffset=0;
		pls.InsertInt(53);
		pls.InsertString("ok");
		pls.SaveDataToSD(GameData.sSDTo+"currentversion.dat");
		pls.SaveDataToFile("rec.dat");

		PackageTools big=new PackageTools(0x40000);
		assertTrue(big.InitDataFromSD(GameData.sSDTo+"currentversion.dat"));
		// The int takes 4 of the 8 bytes, so the two-letter string takes the other 4.
		assertEquals(8,big.iLength);
		assertEquals(53,big.GetNextInt());
		assertEquals("ok",big.GetNextString());
		// Loading a small file keeps the buffer's 0x40000-byte capacity instead of shrinking it.
		assertTrue(big.databuf.length>=0x40000);
		assertFalse(big.InitDataFromSD(GameData.sSDTo+"none.dat"));

		PackageTools rec=new PackageTools(0);
		assertTrue(rec.InitDataFromFile("rec.dat"));
		assertEquals(53,rec.GetNextInt());
		assertFalse(rec.InitDataFromFile("none.dat"));

		// An asset is read whole: iLength equals the size of the file on disk.
		assertTrue(big.InitDataFromResFile("veltafen_cp_config.xml"));
		assertEquals(new File("src/main/assets/veltafen_cp_config.xml").length(),big.iLength);
		assertFalse(big.InitDataFromResFile("none/xa.ax"));
	}
}
