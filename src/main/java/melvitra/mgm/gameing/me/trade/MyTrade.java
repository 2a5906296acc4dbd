/*
 * Holds one trade's state in the single shared instance mt, filled from server packets. tradestart
 * stores the partner id and name, resets both sides' slots and money, and opens the trade frame;
 * tradeready then parses the partner's offered goods, pets and money from a tagged byte stream.
 * The partner slots dgs/dps keep their objects and are overwritten in place, while mgs/mps are set
 * to null on each start.
 */
package melvitra.mgm.gameing.me.trade;

import engine.PackageTools;

import melvitra.mgm.GmPlay;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.me.goods.Goods;
import melvitra.mgm.gameing.me.pet.Pets;

public class MyTrade
{
	/**
	 * Set true by tradestart once the trade frame is opened.
	 */
	public static boolean bCheckTradeing = false;
	public static MyTrade mt = new MyTrade();
	//trade state
	public int mmoney;
	public int mproc;
	public int dmoney;
	public int dproc;
	public int iDRid;
	public String sDName;
	public Goods[] dgs;
	public int[] dgcount;
	public Pets[] dps;
	public Goods[] mgs;
	public int[] mgcount;
	public Pets[] mps;
	MyTrade()
	{
		bCheckTradeing = false;
		// Partner slot objects are created once here and reused; mgs and mps are only allocated as
		// arrays.
		this.dgs = new Goods[3];
		this.dgcount = new int[3];
		this.dps  = new Pets[3];
		for(int i = 0;i < 3;i++)
		{
			this.dgs[i] = new Goods();
			this.dps[i] = new Pets();
		}
		this.mgs = new Goods[3];
		this.mgcount = new int[3];
		this.mps  = new Pets[3];
	}
	public void tradestart(PackageTools pls)
	{
		iDRid = pls.GetNextInt();
		sDName = pls.GetNextString();
		for(int i = 0;i < 3;i++)
		{
			// An id of -1 marks an empty slot; counts default to 1.
			dgs[i].iGid = -1;
			dgcount[i] = 1;
			dps[i].iPid = -1;
			mgs[i] = null;
			mgcount[i] = 1;
			mps[i] = null;
		}
		dproc = 0;
		dmoney = 0;
		mproc = 0;
		XStat.x_stat.PushStat(XStat.GS_MYTRADEFRAME);
		bCheckTradeing = true;
	}
	public void tradeready(PackageTools pls)
	{
		int gi = 0;
		int pi = 0;
		// Reads tagged records until tag 0, which also marks the partner as ready (dproc = 1).
		while(true)
		{
			int t = pls.GetNextByte();
			switch(t)
			{
			case 0:
				dproc = 1;
				return;
			case 1:
			{
				// A fourth or later record is still read, into a throwaway object, so the stream
				// stays aligned.
				Goods g = gi < dgs.length ? dgs[gi] : new Goods();
				g.iGid = pls.GetNextInt();
				g.iTid = pls.GetNextShort();
				g.iCount = pls.GetNextByte();
				for(int i = 0;i < 8;i++)
				{
					g.iAtts[i] = pls.GetNextInt();
				}
				if(gi < dgs.length)
				{
					// Only kept goods get their icon animation, loaded by the name from the goods
					// table.
					GmPlay.xani_ngoods.InitAnimaWithName(GmPlay.de_goods.strValue(g.iTid,-1,10),g.aa);
					gi++;
				}
			}
				break;
			case 2:
			{
				Pets p = pi < dps.length ? dps[pi] : new Pets();
				p.iPid = pls.GetNextInt();
				p.iTid = pls.GetNextShort();
				p.sName = pls.GetNextString();
				p.iLev = pls.GetNextShort();
				p.iExp = pls.GetNextInt();
				p.iHp = pls.GetNextShort();
				p.iMp = pls.GetNextShort();
				p.iLife = pls.GetNextShort();
				for(int i = 0;i < 5;i++)
					p.iBaseAtt[i] = pls.GetNextShort();
				for(int i = 0;i < 5;i++)
					p.zz[i] = pls.GetNextShort();
				p.cz = pls.GetNextShort();
				for(int i = 0;i < 8;i++)
					p.jn[i] = pls.GetNextShort();
				p.iAddAtt = pls.GetNextByte();
				p.iBaobao = pls.GetNextByte();
				p.iFlag = pls.GetNextShort();
				if(pi < dps.length)
				{
					// The sent name is replaced by the table name; bit 1 of iBaobao appends 宝宝 and
					// bit 2 prefixes 变异, e.g. iBaobao 3 gives 变异 + name + 宝宝.
					p.sName = GmPlay.de_pet.strValue(p.iTid,0,1);
					if((p.iBaobao&1) != 0)
						p.sName += "宝宝";
					if((p.iBaobao&2) != 0)
						p.sName = "变异"+p.sName;
					pi++;
				}
			}
				break;
			case 3:
				// Tag 3 sets the partner's offered money.
				dmoney = pls.GetNextInt();
				break;
			}
		}
	}
}
