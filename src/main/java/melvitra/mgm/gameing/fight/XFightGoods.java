package melvitra.mgm.gameing.fight;

import config.GmConfig;

import engine.control.XButtonEx2;

import melvitra.mgm.GmPlay;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.me.goods.Goods;
import melvitra.mgm.gameing.me.goods.GoodsDraw;
import melvitra.mgm.gameing.me.goods.MyGoods;

/**
 * Picks an item of the bag (goods[2]) to use in a fight: herbs (goods column 27), pills (33) or
 * food (34). Food acts on the user (bFood: no target); the others on one of our side. bReturn is
 * set by the back button, bSelectFinished once lockgoods is chosen.
 */
public class XFightGoods {
	public static XFightGoods xfg=new XFightGoods();

	public boolean bReturn,bSelectFinished,bFood;
	public Goods lockgoods;

	XButtonEx2 btn_use,btn_return;
	int iX,iY,iW,iH;

	XFightGoods() {
		iW=490;
		iH=472;
		iX=(GmConfig.SCRW-iW)/2;
		iY=(GmConfig.SCRH-iH)/2;
		btn_use=new XButtonEx2(GmPlay.xani_nui2);
		btn_use.InitButton("按钮1_110");
		btn_use.sName="使用";
		btn_use.Move(iX+iW-110-30, iY+iH-52-30, 110, 52);
		btn_return=new XButtonEx2(GmPlay.xani_nui2);
		btn_return.InitButton("按钮1_110");
		btn_return.sName="返回";
		btn_return.Move(iX+iW-220-40, iY+iH-52-30, 110, 52);
	}

	public void InitFightGoods() {
		bReturn=false;
		bSelectFinished=false;
		bFood=false;
		lockgoods=null;
		GoodsDraw.Reset();
	}

	public void DrawFightGoods() {
		DrawMode.new_bigframe(iX, iY, iW, iH);
		GoodsDraw.new_DrawGoods(iX+30, iY+30, MyGoods.mg.goods[2], null, null);
		if (lockgoods!=null) {
			GoodsDraw.new_DrawRect(iX+30, iY+30, MyGoods.mg.goods[2], lockgoods, 0);
			btn_use.Draw();
		}
		btn_return.Draw();
		if (GoodsDraw.bShowDetail()) {
			GoodsDraw.new_DrawDetail(null, -1, -1, 0);
		}
	}

	public void ProcTouch(int msg,int x,int y) {
		if (btn_return.ProcTouch(msg, x, y)) {
			if (btn_return.bCheck()) {
				bReturn=true;
			}
			return;
		}
		if (lockgoods!=null && btn_use.ProcTouch(msg, x, y)) {
			if (btn_use.bCheck()) {
				int tid=lockgoods.iTid;
				bFood=GmPlay.de_goods.intValue(tid, -1, 34)!=-1;
				if (bFood || GmPlay.de_goods.intValue(tid, -1, 27)!=-1 ||
						GmPlay.de_goods.intValue(tid, -1, 33)!=-1) {
					bSelectFinished=true;
				} else {
					EasyMessage.easymsg.AddMessage("该物品不能在战斗中使用");
				}
			}
			return;
		}
		lockgoods=GoodsDraw.new_LockGoods(x, y, iX+30, iY+30, MyGoods.mg.goods[2], msg);
		GoodsDraw.NoMove();
	}
}
