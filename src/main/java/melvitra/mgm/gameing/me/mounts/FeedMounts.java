/*
 * A centred panel lists the goods in MyGoods.mg.goods[2] under a heading and lets the player lock
 * one item by touch. The feed button then sends that item's id and template id together with the
 * mount given to Open. Open pushes GS_FEEDMOUNTS and stores the mount in a static field that
 * ProcTouch reads, so Open must run before a feed can be sent.
 */
package melvitra.mgm.gameing.me.mounts;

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

public class FeedMounts extends BaseClass
{
	public static Mounts pms;
	public static void Open(Mounts p){
		XStat.x_stat.PushStat(XStat.GS_FEEDMOUNTS);
		pms = p;
	}
	
	XAnima pani;
	M3DFast renderer;
	int iW;
	int iH;
	int iX;
	int iY;
	XButtonEx2 btn_feed;
	Goods lockgoods;
	
	public FeedMounts(XAnima ani){
		pani = ani;
		renderer = ani.pm3f;
		iW = 490;
		iH = 512;
		iX = (GmConfig.SCRW - iW)/2;
		iY = (GmConfig.SCRH - iH)/2;

		btn_feed = new XButtonEx2(GmPlay.xani_nui2);
		btn_feed.InitButton("按钮1_110");
		btn_feed.sName ="喂食";
		btn_feed.Move(iX+iW-30-110, iY+iH-30-52, 110, 52);
		
		lockgoods = null;
	}
	
	@Override
	public void Draw(){
		DrawMode.new_bigframe(iX, iY, iW, iH);
		M3DFast.xm3f.DrawTextEx(iX+30, iY+30, "选择丹药或烹饪", 0xff003e57, 30,101,1.0f,1.0f,0,0,0);
		// The grid starts 45 pixels below the heading: 30 for its height plus 15 of spacing.
		// new_LockGoods and new_DrawRect use the same origin, so touches line up with the drawn
		// cells.
		GoodsDraw.new_DrawGoods(iX+30, iY+30+30+15, MyGoods.mg.goods[2],null,null);
		if(lockgoods != null){
			GoodsDraw.new_DrawRect(iX+30, iY+30+30+15, MyGoods.mg.goods[2],lockgoods,0);
			btn_feed.Draw();
		}
		if(GoodsDraw.bShowDetail()){
			GoodsDraw.new_DrawDetail(null, -1, -1, 0);
		}
	}
	
	@Override
	public boolean ProcTouch(int msg, int x, int y)
	{
		boolean bProc;
		
		if(lockgoods != null && btn_feed.ProcTouch(msg, x, y)){
			if(btn_feed.bCheck()){
				// The panel is popped straight after the request is issued.
				GmProtocol.pt.s_FeedMounts(pms.iMid,lockgoods.iGid,lockgoods.iTid);
				//本界面关闭
				XStat.x_stat.PopStat(1);
			}
			bProc = true;
		} else{
			lockgoods = GoodsDraw.new_LockGoods(x, y, iX+30, iY+30+30+15, MyGoods.mg.goods[2], msg);
			GoodsDraw.NoMove();
			// A release outside the 490 by 512 panel closes it, after lockgoods has already been
			// updated above.
			if(msg == TouchManager.TOUCH_UP && !XDefine.bInRect(x, y, iX, iY, iW, iH)){
				XStat.x_stat.PopStat(1);//正常返回!
			}
			bProc = false;
		}
		return bProc;
	}
}
