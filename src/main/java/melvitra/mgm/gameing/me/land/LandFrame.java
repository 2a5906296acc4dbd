package melvitra.mgm.gameing.me.land;

import engine.PackageTools;
import engine.graphics.XAnima;

import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;

/**
 * 3360: the land list (2153), the styles of land, which also name the deeds' styles
 * (MyLand.sLandName). Picking one sends s_LandOperate(1, style, 0, 0).
 */
public class LandFrame extends LandList {
	/**
	 * 2153 土地列表: byte count (at most 10), then count strings, style 0 first.
	 */
	public static void Open(PackageTools pls){
		if (XStat.x_stat.LastStatType(0) != XStat.GS_LANDFRAME)
			XStat.x_stat.PushStat(XStat.GS_LANDFRAME);
		LandFrame lf = (LandFrame)XStat.x_stat.LastStat(0);
		lf.iCount = pls.GetNextByte();
		for (int i = 0;i < lf.iCount;i++){
			lf.sRows[i] = pls.GetNextString();
			MyLand.sLandName[i] = lf.sRows[i];
		}
		lf.iPoint = -1;
	}
	public LandFrame(XAnima ani){
		super(ani, "选择土地", "选择");
	}
	@Override
	void Pick(int i){
		GmProtocol.pt.s_LandOperate(1, i, 0, 0);
	}
}
