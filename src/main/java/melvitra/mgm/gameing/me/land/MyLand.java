package melvitra.mgm.gameing.me.land;

import config.GmConfig;
import config.XDefine;

import engine.PackageTools;
import engine.graphics.M3DFast;
import engine.TouchManager;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.frame.DrawMode;

/**
 * The farm the player is in (2150), shown over the map (Gameing) until he leaves it: its land, its
 * blocks and what grows on each (de_grow). Tapping a block asks the server about it with
 * s_LandOperate(3, block, 0, 0): an empty one answers the crops to plant there (2152, PlantFrame), a
 * planted one 查看农田详情 (2151), which shows that block's detail. sLandName holds the land styles'
 * names, which the land list (2153, LandFrame) brings; a deed's style indexes it.
 */
public class MyLand {
	public static MyLand ml;
	public static boolean bShowBlock;	//2151 查看农田详情
	public static String[] sLandName = {"","","","","","","","","",""};
	public static int MAXBLOCK = 12;

	public int iRid;	//农场主, 0 when not in a farm
	public int iStyle;	//风格
	public int iFengShui;	//风水
	public int[] iLingQi = new int[5];	//金木水火土灵气
	public int iBlockCount;
	public int[] iGrow = new int[MAXBLOCK];	//各块农田种的作物(de_grow),0为空
	public int iBlock = -1;	//the block tapped, whose detail 2151 shows
	public int iX, iY, iW = 600, iH;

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
	/** Blocks four a row, each 130x80 at x+30+140*col, y+110+90*row. */
	int blockX(int i){ return iX+30+140*(i%4); }
	int blockY(int i){ return iY+110+90*(i/4); }
	public void Draw(){
		if (iRid == 0)return;
		iX = (GmConfig.SCRW-iW)/2;
		iY = 60;
		iH = 170+90*((iBlockCount+3)/4);
		M3DFast m = M3DFast.xm3f;
		DrawMode.new_bigframe(iX, iY, iW, iH);
		m.DrawTextEx(iX+30, iY+30, sLandName[iStyle]+"农场  风水"+iFengShui, 0xff003e57, 28, 101, 1, 1, 0, 0, 0);
		m.DrawTextEx(iX+30, iY+70, "金"+iLingQi[0]+" 木"+iLingQi[1]+" 水"+iLingQi[2]+" 火"+iLingQi[3]+" 土"+iLingQi[4], 0xff003e57, 24, 101, 1, 1, 0, 0, 0);
		m.FillRect_2D(iX+iW-130, iY+25, iX+iW-30, iY+70, 0xff2a5d8c);
		m.DrawTextEx(iX+iW-80, iY+47, "离开", 0xffffffff, 26, 101, 1, 1, 0, -2, -2);
		for (int i = 0;i < iBlockCount;i++){
			int x = blockX(i), y = blockY(i);
			m.FillRect_2D(x, y, x+130, y+80, iGrow[i] == 0 ? 0xff7a5230 : 0xff3d8b37);
			if (i == iBlock)m.DrawRect_2D(x, y, x+130, y+80, 0xffffe000);
			m.DrawTextEx(x+65, y+40, iGrow[i] == 0 ? "空地" : GmPlay.de_grow.strValue(iGrow[i], 0, 1), 0xffffffff, 24, 101, 1, 1, 0, -2, -2);
		}
		if (bShowBlock && iBlock >= 0 && iGrow[iBlock] != 0)
			m.DrawTextEx(iX+30, iY+iH-50, "第"+(iBlock+1)+"块  "+GmPlay.de_grow.strValue(iGrow[iBlock], 0, 1)+"  "+GmPlay.de_grow.strValue(iGrow[iBlock], 0, 2), 0xff003e57, 26, 101, 1, 1, 0, 0, 0);
	}
	/** Takes every touch on the farm; a tap leaves it or picks a block. */
	public boolean ProcTouch(int msg, int x, int y){
		if (iRid == 0 || !XDefine.bInRect(x, y, iX, iY, iW, iH))return false;
		if (msg != TouchManager.TOUCH_UP)return true;
		if (XDefine.bInRect(x, y, iX+iW-130, iY+25, 100, 45))iRid = 0;
		for (int i = 0;i < iBlockCount;i++){
			if (XDefine.bInRect(x, y, blockX(i), blockY(i), 130, 80)){
				iBlock = i;
				bShowBlock = false;
				GmProtocol.pt.s_LandOperate(3, i, 0, 0);
			}
		}
		return true;
	}
}
