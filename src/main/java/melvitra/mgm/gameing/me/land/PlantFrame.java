package melvitra.mgm.gameing.me.land;

import engine.PackageTools;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;

/**
 * 3350: what can be planted in a block of the farm (2152), each crop shown by its de_grow name
 * and level. Picking one sends s_LandOperate(2, block, growId, 0).
 */
public class PlantFrame extends LandList {
	int iBlock;
	int[] iGrow = new int[10];
	/**
	 * 2152 可种植物列表: byte block, then {short growId (-1 ends)}*, at most 10.
	 */
	public static void Open(PackageTools pls){
		if (XStat.x_stat.LastStatType(0) != XStat.GS_PLANTFRAME)
			XStat.x_stat.PushStat(XStat.GS_PLANTFRAME);
		PlantFrame pf = (PlantFrame)XStat.x_stat.LastStat(0);
		pf.iBlock = pls.GetNextByte();
		int i;
		for (i = 0;i < 10;i++){
			int gid = pls.GetNextShort();
			if (gid == -1)break;
			pf.iGrow[i] = gid;
			pf.sRows[i] = GmPlay.de_grow.strValue(gid, 0, 1)+" "+GmPlay.de_grow.strValue(gid, 0, 2);
		}
		pf.iCount = i;
		pf.iPoint = -1;
	}
	public PlantFrame(XAnima ani){
		super(ani, "选择作物", "种植");
	}
	@Override
	void Pick(int i){
		GmProtocol.pt.s_LandOperate(2, iBlock, iGrow[i], 0);
	}
}
