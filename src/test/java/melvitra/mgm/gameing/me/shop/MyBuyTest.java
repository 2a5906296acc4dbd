package melvitra.mgm.gameing.me.shop;

import static org.junit.Assert.*;

import engine.PackageTools;

import melvitra.mgm.GmPlay;
import melvitra.mgm.gameing.me.MeTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What a stall's listing (2045) puts into BuyGoods and BuyPets.
 */
@RunWith(RobolectricTestRunner.class)
public class MyBuyTest extends MeTest {
	@Test
	public void listingFillsGoodsAndPets() {
		GmPlay.de_pet=Table("pet.dat","5,0,狐狸");
		MyBuy mb=MyBuy.mb;
		mb.InitBuy(900,"小摊","卖家");
		// t 0: {flag, gid, price, short tid, short count, 8 atts}, flag 0 ends
		PackageTools p=new PackageTools(128);
		p.InsertByte(0);
		p.InsertByte(1);
		p.InsertInt(31); p.InsertInt(500); Short(p,122); Short(p,3);
		for (int i=0;i<8;i++) p.InsertInt(i+1);
		p.InsertByte(1);
		p.InsertInt(32); p.InsertInt(0); Short(p,119); Short(p,1);
		for (int i=0;i<8;i++) p.InsertInt(0);
		p.InsertByte(0);
		p.iOffset=0;
		mb.IndexBuy(p);
		assertEquals(31,mb.bg[0].iGid);
		assertEquals(500,mb.bg[0].iPrice);
		assertEquals(122,mb.bg[0].iTid);
		assertEquals(3,mb.bg[0].iCount);
		assertEquals(3,mb.goods[0].iCount);
		assertEquals(8,mb.goods[0].iAtts[7]);
		assertEquals(0,mb.bg[1].iPrice);	// shown only
		assertEquals(-1,mb.bg[2].iGid);
		assertEquals(-1,mb.goods[2].iGid);
		// t 1: {flag, pid, price, int tid, short flags (1 baby, 2 mutated)}
		p=new PackageTools(64);
		p.InsertByte(1);
		p.InsertByte(1);
		p.InsertInt(41); p.InsertInt(800); p.InsertInt(5); Short(p,3);
		p.InsertByte(0);
		p.iOffset=0;
		mb.IndexBuy(p);
		assertEquals(41,mb.bp[0].iPid);
		assertEquals(800,mb.bp[0].iPrice);
		assertEquals(5,mb.bp[0].iTid);
		assertEquals("变异狐狸宝宝",mb.bp[0].sName);
		assertEquals(0,mb.bp[1].iPid);
	}
}
