/*
 * Draws the bag grid from MyGoods.mg.goods[2] and lets a touch lock one item. Draw looks up a
 * value for the locked item and shows a recovery price when the value is between 0 and 40. It also
 * sets bCanRecover, which ProcTouch requires before the sell button responds. Selling sends
 * s_RecoverGoods and clears the selection. The close button, or releasing a touch outside the
 * frame, pops the state.
 */
package melvitra.mgm.gameing.me.shop;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButtonEx2;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;
import engine.TouchManager;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.gameing.me.goods.Goods;
import melvitra.mgm.gameing.me.goods.GoodsDraw;
import melvitra.mgm.gameing.me.goods.MyGoods;

/**
 * Window that sells items from MyGoods.mg.goods[2] back to the shop for a fixed price.
 * The server opens it (2068, frame 10: VisualBlock.npcframe) when the player chooses to sell to an NPC.
 */
public class MyRecover extends BaseClass{
	XAnima pani;
	M3DFast pm3f;
	int iW,iH,iX,iY;
	Goods lockgoods;
	
	XButtonEx2 btn_close;
	XButtonEx2 btn_recover;
	
	public MyRecover(XAnima ani){
		pani = ani;
		pm3f = pani.pm3f;
		
		iW = 710;
		iH = 405;
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;
		
		lockgoods = null;
		
		//管理按钮
		btn_close = new XButtonEx2(GmPlay.xani_nui2);
		btn_close.InitButton("关闭按钮");
		btn_close.Move(iX+iW-35,iY-25,60,60);
		
		btn_recover = new XButtonEx2(GmPlay.xani_nui2);
		btn_recover.InitButton("按钮1_110");
		btn_recover.sName = "出售";
		btn_recover.Move(iX+iW-110-30,iY+iH-52-30,110,52);
		
		bCanRecover = false;
	}
	
	/**
	 * Set by Draw on each frame from the locked item and cleared by every ProcTouch re-lock, so
	 * the sell button only works after a Draw has approved the current item.
	 */
	boolean bCanRecover;
	@Override
	public void Draw(){
		//大框--------------------------------------------
		DrawMode.new_bigframe(iX, iY, iW, iH);
		btn_close.Draw();
		GoodsDraw.new_DrawGoods(iX + 30,iY + 30, MyGoods.mg.goods[2],null,null);
		
		//当锁定物品后------------------------------------
		if (lockgoods != null && lockgoods.iGid > 0){
			GoodsDraw.new_DrawRect((iX + 30),(iY + 30), MyGoods.mg.goods[2],lockgoods, 0);
			//处理回收价格
			int i = GmPlay.de_goods.intValue(lockgoods.iTid,0,9);
			bCanRecover = false;
			if (i < 0 || i > 40){
				pm3f.DrawTextEx(iX + 430 + 30 + 20,iY+35, "本店不收此物品", 0xff003e57, 30,101,1,1,0,0,0);
			}else{
				bCanRecover = true;
				int j = 0;
				if (i == 0){
					j = 50;
				}else if (i == 10){
					j = 500;
				}else if (i == 20){
					j = 2000;
				}else if (i == 30){
					j = 4500;
				}else if (i == 40){
					j = 7000;
				}
				pm3f.DrawTextEx(iX + 430 + 30 + 20,iY+35, "回收价格 "+j, 0xff003e57, 30,101,1,1,0,0,0);
			}
			if (bCanRecover){
				btn_recover.Draw();
			}
		}
		
		//画上详细--------------------------------
		if (GoodsDraw.bShowDetail()){
			GoodsDraw.new_DrawDetail(null,-1,-1, 0);
		}
	}
	
	@Override
	public boolean ProcTouch(int msg, int x, int y) {
		if (btn_close.ProcTouch(msg, x, y)){
			if (btn_close.bCheck()){
				XStat.x_stat.PopStat(1);
			}
			return true;
		}
		
		if (lockgoods != null && bCanRecover){
			if (btn_recover.ProcTouch(msg, x, y)){
				if (btn_recover.bCheck()){
					GmProtocol.pt.s_RecoverGoods(lockgoods.iGid);
					lockgoods = null;
					bCanRecover = false;
					GoodsDraw.new_LockGoods(x, y, iX + 30, iY + 30, MyGoods.mg.goods[2], msg);
				}
				return true;
			}
		}
		
		// Touches not taken by a button re-lock from the touch point and reset the sell flag until
		// the next Draw.
		lockgoods = GoodsDraw.new_LockGoods(x, y, iX + 30, iY + 30, MyGoods.mg.goods[2], msg);
		bCanRecover = false;
		GoodsDraw.NoMove();
		
		if (msg == TouchManager.TOUCH_UP){
			if (!XDefine.bInRect(x, y, iX, iY, iW, iH)){
				XStat.x_stat.PopStat(1);
			}
		}
		// Ordinary grid touches return false, while button touches return true.
		return false;
	}
}
