/*
 * A centred panel that shows the goods in MyGoods.mg.goods[2] with two lines of caller-supplied
 * text, and lets the player pick one item to send to the server as a land operation. Open pushes
 * GS_SELECTLS and stores the texts and destination in static fields, which the panel instance
 * reads on every Draw and ProcTouch.
 */
package melvitra.mgm.gameing.me.land;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButton;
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

public class SelectLS extends BaseClass
{
	/**
	 * These are static so Open can set them before the panel draws. iDest is passed as the second
	 * argument of s_LandOperate.
	 */
	static int iDest;
	static String topText;
	static String bottomText;
	
	public static void Open(String sa, String sb , int d){
		XStat.x_stat.PushStat(XStat.GS_SELECTLS);
		topText = sa;
		bottomText = sb;
		iDest = d;
	}
	
	XAnima pani;
	M3DFast renderer;
	int iW;
	int iH;
	int iX;
	int iY;
	XButton btn_sel;
	Goods lockgoods;
	
	public SelectLS(XAnima ani){
		pani = ani;
		renderer = ani.pm3f;
		iW = 490;
		iH = 472;
		// Centres the 490 by 472 panel. The select button sits 30 pixels inside its bottom-right
		// corner.
		iX = (GmConfig.SCRW - iW)/2;
		iY = (GmConfig.SCRH - iH)/2;

		btn_sel = new XButton(GmPlay.xani_nui2);
		btn_sel.InitButton("按钮1_110");
		btn_sel.sName ="选择";
		btn_sel.Move(iX+iW-30-110, iY+iH-30-55, 110, 52);
		
		lockgoods = null;
	}
	
	@Override
	public void Draw(){
		DrawMode.new_bigframe(iX, iY, iW, iH);
		GoodsDraw.new_DrawGoods(iX+30, iY+30, MyGoods.mg.goods[2],null,null);
		M3DFast.xm3f.DrawTextEx(iX+30, iY+iH-52-30, topText, 0xff000000, 24,101,1.0f,1.0f,0,0,0);
		M3DFast.xm3f.DrawTextEx(iX+30, iY+iH-26-30, bottomText, 0xff000000, 24,101,1.0f,1.0f,0,0,0);
		if(lockgoods != null){
			GoodsDraw.new_DrawRect(iX+30, iY+30, MyGoods.mg.goods[2],lockgoods,0);
			btn_sel.Draw();
		}
		if(GoodsDraw.bShowDetail()){
			GoodsDraw.new_DrawDetail(null, -1, -1, 0);
		}
	}
	
	@Override
	public boolean ProcTouch(int msg, int x, int y)
	{
		boolean bProc;
		
		if(lockgoods != null && btn_sel.ProcTouch(msg, x, y)){
			if(btn_sel.bCheck()){
				GmProtocol.pt.s_LandOperate(0,iDest,lockgoods.iGid,0);
				//本界面关闭
				XStat.x_stat.PopStat(1);
			}
			bProc = true;
		} else{
			// Any touch the button does not take picks again the item under the finger, so
			// lockgoods can become null, which hides the button again.
			lockgoods = GoodsDraw.new_LockGoods(x, y, iX+30, iY+30, MyGoods.mg.goods[2], msg);
			GoodsDraw.NoMove();
			if(msg == TouchManager.TOUCH_UP && !XDefine.bInRect(x, y, iX, iY, iW, iH)){
				XStat.x_stat.PopStat(1);//正常返回!
			}
			bProc = false;
		}
		return bProc;
	}
}
