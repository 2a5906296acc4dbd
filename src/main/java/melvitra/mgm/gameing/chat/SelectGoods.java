/*
 * Shows a centred panel listing the inventory group at MyGoods.mg.goods[2], so the player can pick
 * one item to attach to a chat message. Once an item is locked, touches go to the confirm button
 * first. Otherwise each touch relocks an item, and a release outside the panel pops the state
 * without adding anything.
 */
package melvitra.mgm.gameing.chat;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButtonEx2;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;
import engine.TouchManager;

import melvitra.mgm.GmPlay;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.gameing.me.goods.Goods;
import melvitra.mgm.gameing.me.goods.GoodsDraw;
import melvitra.mgm.gameing.me.goods.MyGoods;

public class SelectGoods extends BaseClass{
	public static void Open(){
		XStat.x_stat.PushStat(XStat.GS_SELECTGOODS);
	}
	
	XAnima		anima;
	M3DFast		m3dFast;
	int iW;
	int iH;
	int iX;
	int iY;
	XButtonEx2	btn_sel;
	/**
	 * The item picked by the last touch on the grid, or null; the confirm button is drawn and
	 * tested only while it is set.
	 */
	Goods lockgoods;
	
	public SelectGoods(XAnima ani){
		anima = ani;
		m3dFast = ani.pm3f;
		
		iW = 490;
		iH = 472;
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;
		
		btn_sel = new XButtonEx2(GmPlay.xani_nui2);
		btn_sel.InitButton("按钮1_110");
		btn_sel.sName = "选择";
		// The button sits 30 px in from the panel's bottom-right corner: its left edge is
		// iX+490-110-30 = iX+350 and its top is iY+472-52-30 = iY+390.
		btn_sel.Move(iX+iW-110-30, iY+iH-52-30, 110, 52);
		
		lockgoods = null;
	}

	@Override
	public void Draw() {
		DrawMode.new_bigframe(iX, iY, iW, iH);
		GoodsDraw.new_DrawGoods(iX+30, iY+30, 
				MyGoods.mg.goods[2], null, null);
		M3DFast.xm3f.DrawTextEx(iX+30, iY+iH-30-26, "选择物品添加到聊天", 
				0xff003e57, 30, 101, 1.0f, 1.0f, 0, 0, -2);
		if(lockgoods != null){
			GoodsDraw.new_DrawRect(iX+30, iY+30, 
					MyGoods.mg.goods[2], lockgoods, 0);
			btn_sel.Draw();
		}
		if(GoodsDraw.bShowDetail())
			GoodsDraw.new_DrawDetail(null, -1, -1, 0);
	}

	@Override
	public boolean ProcTouch(int msg, int x, int y) {
		if(lockgoods != null){
			if(btn_sel.ProcTouch(msg, x, y)){
				if(btn_sel.bCheck()){
					PublicChat.AddGoods(lockgoods);
					XStat.x_stat.PopStat(1);
				}
				return true;
			}
		}
		// Every touch the button does not consume replaces lockgoods with whatever new_LockGoods
		// returns for this point.
		lockgoods = GoodsDraw.new_LockGoods(x, y, iX+30, iY+30, 
				MyGoods.mg.goods[2], msg);
		GoodsDraw.NoMove();
		if(msg == TouchManager.TOUCH_UP){
			if(XDefine.bInRect(x, y, iX, iY, iW, iH) == false){
				XStat.x_stat.PopStat(1);
			}
		}
		return false;
	}
}
