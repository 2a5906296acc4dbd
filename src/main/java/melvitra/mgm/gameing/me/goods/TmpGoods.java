package melvitra.mgm.gameing.me.goods;

import config.GmConfig;
import config.XDefine;

import engine.PackageTools;
import engine.control.XButtonEx2;
import engine.TouchManager;

import melvitra.mgm.GmPlay;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;

/**
 * The temporary goods box: goods the server holds for the player outside the bag (2046). While it
 * has any, a button shows over the map and the bag; it opens the box, where a goods is taken into
 * the first free bag slot with MyGoods.MoveGoods (oid TMPOID to oid 2), by the button or a second
 * tap, as the storage does.
 */
public class TmpGoods {
	public static int TMPOID = 4;
	static Goods[] goods;
	static boolean bShow;
	static Goods lockgoods;
	static XButtonEx2 btn_open,btn_get;
	static int iW = 490,iH = 480;
	static int iX,iY;

	static Goods[] Box(){
		if (goods == null){
			goods = new Goods[20];
			for (int i = 0;i < 20;i++){
				goods[i] = new Goods();
				goods[i].iOid = TMPOID;
				goods[i].iPos = i;
			}
		}
		return goods;
	}
	static boolean bEmpty(){
		for (Goods g : Box())if (g.iGid > 0)return false;
		return true;
	}
	/**
	 * 2046 交易物品同步, the whole box: {int gid (-1 ends); short tid; byte pos; byte count;
	 * 8 int atts}*, as MyGoods.GetGoods reads one row.
	 */
	public static void getgoods(PackageTools pls){
		Goods[] gs = Box();
		for (Goods g : gs)g.iGid = -1;
		while (true){
			int gid = pls.GetNextInt();
			if (gid == -1)break;
			int tid = pls.GetNextShort();
			Goods pg = gs[pls.GetNextByte()];
			pg.iGid = gid;
			pg.iTid = tid;
			pg.iCount = pls.GetNextByte();
			for (int i = 0;i < 8;i++)pg.iAtts[i] = pls.GetNextInt();
			GmPlay.xani_ngoods.InitAnimaWithName(GmPlay.de_goods.strValue(tid, -1, 10), pg.aa);
		}
		lockgoods = null;
	}
	static void TakeOut(Goods g){
		for (int i = 0;i < 20;i++){
			if (MyGoods.mg.goods[2][i].iGid == -1){
				MyGoods.mg.MoveGoods(g, MyGoods.mg.goods[2][i]);
				lockgoods = null;
				return;
			}
		}
		EasyMessage.easymsg.AddMessage("背包已满");
	}
	public static void Draw(){
		if (bEmpty()){
			bShow = false;
			return;
		}
		if (btn_open == null){
			btn_open = new XButtonEx2(GmPlay.xani_nui2);
			btn_open.InitButton("按钮1_110");
			btn_open.sName = "临时";
			btn_get = new XButtonEx2(GmPlay.xani_nui2);
			btn_get.InitButton("按钮1_110");
			btn_get.sName = "取出";
		}
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;
		btn_open.Move(GmConfig.SCRW-130, 160, 110, 52);
		btn_open.Draw();
		if (!bShow)return;
		DrawMode.new_bigframe(iX, iY, iW, iH);
		GoodsDraw.new_DrawGoods(iX+30, iY+30, goods, null, null);
		if (lockgoods != null){
			GoodsDraw.new_DrawRect(iX+30, iY+30, goods, lockgoods, 0);
			btn_get.Move(iX+iW-30-110, iY+iH-30-52, 110, 52);
			btn_get.Draw();
		}
		if (GoodsDraw.bShowDetail())GoodsDraw.new_DrawDetail(null, -1, -1, 0);
	}
	public static boolean ProcTouch(int msg, int x, int y){
		if (btn_open == null || bEmpty())return false;
		if (!bShow){
			if (btn_open.ProcTouch(msg, x, y)){
				if (btn_open.bCheck()){
					bShow = true;
					lockgoods = null;
					GoodsDraw.Reset();
				}
				return true;
			}
			return false;
		}
		if (lockgoods != null && btn_get.ProcTouch(msg, x, y)){
			if (btn_get.bCheck())TakeOut(lockgoods);
			return true;
		}
		lockgoods = GoodsDraw.new_LockGoods(x, y, iX+30, iY+30, goods, msg);
		GoodsDraw.NoMove();
		if (GoodsDraw.bCanProc() && lockgoods != null)TakeOut(lockgoods);
		if (msg == TouchManager.TOUCH_UP && !XDefine.bInRect(x, y, iX, iY, iW, iH))bShow = false;
		return true;
	}
}
