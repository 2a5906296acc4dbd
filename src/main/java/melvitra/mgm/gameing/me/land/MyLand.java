package melvitra.mgm.gameing.me.land;

import engine.PackageTools;

/**
 * The farm the player is in (2150). sLandName holds the land styles' names, which the land list
 * (2153, LandFrame) brings; a deed's style indexes it.
 */
public class MyLand {
	public static MyLand ml;
	public static boolean bShowBlock;	//2151 查看农田详情
	public static String[] sLandName = {"","","","","","","","","",""};
	public static int MAXBLOCK = 12;

	public int iRid;	//农场主
	public int iStyle;	//风格
	public int iFengShui;	//风水
	public int[] iLingQi = new int[5];	//金木水火土灵气
	public int iBlockCount;
	public int[] iGrow = new int[MAXBLOCK];	//各块农田种的作物(de_grow),0为空

	public MyLand(){}
	/**
	 * 2150 进入个人农场: int ownerRid; byte style; short fengshui; 5 short lingqi; byte blockCount
	 * (at most MAXBLOCK); blockCount short growId. Entering hides the block detail.
	 */
	public void Init(PackageTools pls){
		iRid = pls.GetNextInt();
		iStyle = pls.GetNextByte();
		iFengShui = pls.GetNextShort();
		for (int i = 0;i < 5;i++)iLingQi[i] = pls.GetNextShort();
		iBlockCount = pls.GetNextByte();
		for (int i = 0;i < iBlockCount;i++)iGrow[i] = pls.GetNextShort();
		bShowBlock = false;
	}
}
