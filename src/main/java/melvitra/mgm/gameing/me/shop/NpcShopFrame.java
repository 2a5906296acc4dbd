/*
 * Shows the NPC shop stock from NpcShop.ns in a frame and lets the player pick one item, set a
 * quantity and buy it. The frame position is computed once in the constructor from the screen
 * size. Touches go first to the close button, then, while an item is selected, to the quantity
 * input and buy button, and last to the goods grid, which changes the selection and the quantity
 * limits.
 */
package melvitra.mgm.gameing.me.shop;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButtonEx2;
import engine.control.XInputNumber;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;
import engine.TouchManager;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.goods.Goods;
import melvitra.mgm.gameing.me.goods.GoodsDraw;

public class NpcShopFrame extends BaseClass{
	
	
	XAnima anima;
	M3DFast m3dFast;
	int iW,iH;
	int iX,iY;
	Goods lockgoods;
	
	XButtonEx2 btn_close;
	XButtonEx2 btn_buy;
	
	XInputNumber in_count;
	
	public NpcShopFrame(XAnima anima){
		this.anima = anima;
		this.m3dFast = anima.pm3f;
		
		iW = 430 + 250 + 30;
		iH = 405;
		iX = (GmConfig.SCRW - iW) / 2;
		iY = (GmConfig.SCRH - iH) / 2;
		
		lockgoods = null;
		
		btn_close = new XButtonEx2(GmPlay.xani_nui2);
		btn_close.InitButton("关闭按钮");
		btn_close.Move(iX + iW - 35, iY - 25, 60, 60);
		
		btn_buy = new XButtonEx2(GmPlay.xani_nui2);
		btn_buy.InitButton("按钮1_110");
		btn_buy.sName = "购买";
		btn_buy.Move(iX + iW - 110 - 30, iY + iH - 52 - 30, 110, 52);
		
		in_count = new XInputNumber(GmPlay.xani_nui3);
		in_count.iNumber = 1;
	}
	
	@Override
	public void Draw(){
		DrawMode.new_bigframe(iX, iY, iW, iH);
		btn_close.Draw();
		
		m3dFast.DrawTextEx(iX + 430 + 30 + 15, iY + 35, NpcShop.ns.sShopName, 0xff003e57, 30, 101, 1, 1, 0, 0, 0);
		GoodsDraw.new_DrawGoods(iX + 30, iY + 30, NpcShop.ns.goods, null, null);
		
		if(lockgoods != null){
			GoodsDraw.new_DrawRect(iX + 30, iY + 30, NpcShop.ns.goods, lockgoods, 0);
			
			m3dFast.DrawTextEx(iX + 430 + 30 + 15, iY + 90 + 0,      "名称 "+ GmPlay.de_goods.strValue(lockgoods.iTid, 0, 4), 0xff003e57, 25, 101, 1, 1, 0, 0, 0);
			m3dFast.DrawTextEx(iX + 430 + 30 + 15, iY + 90 + 30,     "单价 "+ NpcShop.ns.price[lockgoods.iPos], 0xff003e57, 25, 101, 1, 1, 0, 0, 0);
			m3dFast.DrawTextEx(iX + 430 + 30 + 15, iY + 90 + 90 ,     "数量 ", 0xff003e57, 25, 101, 1, 1, 0, 0, 0);
			in_count.Move(iX + 430 + 30 + 15 + 60, iY + 90 + 90 + 12 - 26, 100);
			in_count.Draw();
			// The total is the unit price, looked up through the slot index iPos, times the
			// current quantity.
			m3dFast.DrawTextEx(iX + 430 + 30 + 15, iY + 90 + 150,      "总价 "+ NpcShop.ns.price[lockgoods.iPos] * in_count.iNumber, 0xff003e57, 25, 101, 1, 1, 0, 0, 0);
			m3dFast.DrawTextEx(iX + 430 + 30 + 15, iY + 90 + 180,      "现金 "+ GmMe.me.rbs.iMoney, 0xff003e57, 25, 101, 1, 1, 0, 0, 0);
			
		}
		
		btn_buy.Draw();
		
		if(GoodsDraw.bShowDetail()){
			GoodsDraw.new_DrawDetail(null, -1, -1, 0);
		}
	}
	
	@Override
	public boolean ProcTouch(int msg,int x,int y){
		if(btn_close.ProcTouch(msg, x, y)){
			if(btn_close.bCheck()){
				XStat.x_stat.PopStat(1);
			}
			return true;
		}
		if(this.lockgoods != null){
			
			// The quantity input takes the touch before the buy button and the grid, so editing it
			// never changes the selection.
			if(in_count.ProcTouch(msg, x, y)){
				return true;
			}
			
			if(btn_buy.ProcTouch(msg, x, y)){
				if(btn_buy.bCheck()){
					// Checks run in order: a positive quantity, no more than the stock iCount, and
					// enough money for price times quantity. Only then is the purchase sent with
					// the shop id, tid and quantity.
					if(in_count.iNumber <= 0){
						EasyMessage.easymsg.AddMessage("购买数量不能为0");
					}else if(in_count.iNumber > lockgoods.iCount){
						EasyMessage.easymsg.AddMessage("购买数量超过上限");
					}else if(GmMe.me.rbs.iMoney < NpcShop.ns.price[lockgoods.iPos] * in_count.iNumber){
						EasyMessage.easymsg.AddMessage("现金不足");
					}else{
						GmProtocol.pt.s_NpcShopBuy(NpcShop.ns.iShopId, lockgoods.iTid, in_count.iNumber);
					}
				}
				return true;
			}
		}
		
		//点击物品
		Goods g = GoodsDraw.new_LockGoods(x, y, iX + 30, iY + 30, NpcShop.ns.goods, msg);
		GoodsDraw.NoMove();
		if(msg == TouchManager.TOUCH_UP && g != null){
			
			//换了物品,数量重置
			if(g != lockgoods){
				in_count.iNumber = 1;
			}
			
			lockgoods = g;
			// The upper quantity limit is what the money can pay for, clamped to at least 1 and at
			// most the stock. For example, 250 money at price 60 gives 4, cut to 3 if only 3 are
			// in stock.
			int buy = GmMe.me.rbs.iMoney / NpcShop.ns.price[lockgoods.iPos];
			if(buy < 1) buy = 1;
			if(buy > lockgoods.iCount) buy = lockgoods.iCount;
			
			in_count.MinMax(1, buy);
		}else if(g == null){
			lockgoods = null;
		}
		
		// Releasing outside the frame closes it, the same as the close button.
		if(msg == TouchManager.TOUCH_UP)
			if(!XDefine.bInRect(x, y, iX, iY, iW, iH)){
				XStat.x_stat.PopStat(1);
			}
		
		return false;
	}
}
