/*
 * Panel for merging a stack of an item held in the first slot of goods row 2 into the next tier.
 * Open shows it only when that slot holds type 285 to 288, and binds gp to that slot; otherwise it
 * shows a message. ProcTouch opens a Confirm1 dialog describing one merge or all possible merges.
 * Draw polls that dialog each frame, and once it is confirmed sends s_FTOperate with mode 1 (one)
 * or 2 (all) and the slot's gid, then pops the view.
 */
package melvitra.mgm.gameing.me.pet.jj;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButtonEx1;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.Confirm1;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.FrameMessage;
import melvitra.mgm.gameing.me.goods.Goods;
import melvitra.mgm.gameing.me.goods.MyGoods;

public class MergeZR  extends BaseClass{
	/**
	 * Slot bound by Open; Draw and ProcTouch read it directly, so it must be set through Open
	 * before the first frame.
	 */
	Goods gp;
	
	XAnima pani;
	M3DFast m3dFast;
	
	int iW,iH;
	int iX,iY;
	XButtonEx1 btn_one,btn_all,btn_close;
	
	public static void Open(){
		if(MyGoods.mg.goods[2][0].iGid > 0 
				&& ( MyGoods.mg.goods[2][0].iTid == 285
				|| MyGoods.mg.goods[2][0].iTid == 286
				|| MyGoods.mg.goods[2][0].iTid == 287
				|| MyGoods.mg.goods[2][0].iTid == 288)){
			MergeZR mzr;
			// If the panel is already the current state it is reused and only gp is rebound.
			if( XStat.x_stat.iXStat == XStat.GS_MERGEZR ){
				mzr = (MergeZR)XStat.x_stat.oCurrentView;
			}else{
				mzr = (MergeZR)XStat.x_stat.PushStat(XStat.GS_MERGEZR);
			}
			mzr.gp = MyGoods.mg.goods[2][0];
		}else{
			FrameMessage.fm.Open("请先将待融合的自然之力放到物品栏第一格");
		}
	}
	
	
	public MergeZR(XAnima ani){
		pani = ani;
		m3dFast = ani.pm3f;
		
		iW = 500;
		iH = 380;
		iX = (GmConfig.SCRW - iW)/2;
		iY = (GmConfig.SCRH - iH)/2;
		btn_one = new XButtonEx1(GmPlay.xani_ui3);
		btn_one.Move(iX + 30, iY + iH - 70,140,40);
		btn_one.InitButton("统一按钮4");
		btn_one.sName = "融合一次";
		btn_all = new XButtonEx1(GmPlay.xani_ui3);
		btn_all.Move(iX+iW-140-30, iY + iH - 70,140,40);
		btn_all.InitButton("统一按钮4");
		btn_all.sName = "融合全部";
		btn_close = new XButtonEx1(GmPlay.xani_ui3);
		btn_close.Move(iX+iW - 30, iY - 20, 60,60);
		btn_close.InitButton("统一关闭按钮");
	}

	@Override
	public void Draw() {
		int offx,offy;
		int offy1;
		
		DrawMode.ui3_DefineFrame(iX, iY, iW, iH);
		
		m3dFast.DrawText_2(iX+iW/2, iY + 15, "融合自然之力",0xffffc800,40,
				101, 1f, 1f, 0,-2,0, 2, 0xff000000);
		
		offx = iX + 20;
		offy = iY + 70;

		//物品格子和物品基本资料
		GmPlay.xani_nui3.DrawAnima(offx, offy, "物品格子", 0);
		GmPlay.xani_ngoods.DrawAnima(offx, offy, 
				GmPlay.de_goods.strValue(gp.iTid,0,10), 0);
		// Red when fewer than three are held, which is not enough for a single merge; green
		// otherwise.
		if(gp.iCount <= 2){
			m3dFast.DrawTextEx(offx+85, offy+25, 
					GmPlay.de_goods.strValue(gp.iTid,0,4) + " x " 
					+ gp.iCount, 0XffFF0000, 30, 
					101, 1f, 1f, 0, 0, 0);
		}else{
			m3dFast.DrawTextEx(offx+85, offy+25, 
					GmPlay.de_goods.strValue(gp.iTid,0,4) + " x " 
					+ gp.iCount, 0XFF00FF00, 30, 
					101, 1f, 1f, 0, 0, 0);
		}
		
		//显示融合规则
		offy1 = offy + 100;
		m3dFast.DrawTextEx(offx, offy1, 
				"融合规则：", 0xff000000, 20, 
				101, 1f, 1f, 0,0,0);
		m3dFast.DrawTextEx(offx, offy1 + 25, 
				"3个一级自然之力+3万现金=1个二级自然之力", 0xff000000, 20, 
				101, 1f, 1f, 0,0,0);
		m3dFast.DrawTextEx(offx, offy1 + 50, 
				"3个二级自然之力+3万现金+10元宝=1个三级自然之力", 0xff000000, 20, 
				101, 1f, 1f, 0,0,0);
		m3dFast.DrawTextEx(offx, offy1 + 75, 
				"3个三级自然之力+3万现金+20元宝=1个四级自然之力", 0xff000000, 20, 
				101, 1f, 1f, 0,0,0);
		m3dFast.DrawTextEx(offx, offy1 + 100, 
				"3个四级自然之力+3万现金+30元宝=1个五级自然之力", 0xff000000, 20, 
				101, 1f, 1f, 0,0,0);
		
		btn_one.Draw();
		btn_all.Draw();
		btn_close.Draw();
		
		// The dialog result is handled here in Draw rather than in ProcTouch; mode 1 requests one
		// merge of the bound slot's gid.
		if( Confirm1.end(Confirm1.CONFIRM_MERGEONE) && Confirm1.bConfirm ){
			GmProtocol.pt.s_FTOperate(8, 1, gp.iGid);
			XStat.x_stat.PopStat(1);
		}
		
		// Mode 2 requests as many merges as the stack allows.
		if( Confirm1.end(Confirm1.CONFIRM_MERGEALL) && Confirm1.bConfirm ){
			GmProtocol.pt.s_FTOperate(8, 2, gp.iGid);
			XStat.x_stat.PopStat(1);
		}
	}
	
	@Override
	public boolean ProcTouch(int msg, int x, int y){
		int i;
		String sTmp;
		if(btn_one.ProcTouch(msg, x, y)){
			if(btn_one.bCheck()){
				// Only the four accepted types open a dialog; any other type leaves the tap
				// without effect, though it is still consumed.
				if( gp.iTid == 285){
					sTmp = "3个一级自然之力+3万现金=1个二级自然之力#e是否确定融合？";
					Confirm1.start( Confirm1.CONFIRM_MERGEONE, sTmp );
				}else if( gp.iTid == 286){
					sTmp = "3个二级自然之力+3万现金+10元宝=1个三级自然之力#e是否确定融合？";
					Confirm1.start( Confirm1.CONFIRM_MERGEONE, sTmp );
				}else if( gp.iTid == 287){
					sTmp = "3个三级自然之力+3万现金+20元宝=1个四级自然之力#e是否确定融合？";
					Confirm1.start( Confirm1.CONFIRM_MERGEONE, sTmp );
				}else if( gp.iTid == 288){
					sTmp = "3个四级自然之力+3万现金+30元宝=1个五级自然之力#e是否确定融合？";
					Confirm1.start( Confirm1.CONFIRM_MERGEONE, sTmp );
				}
			}
			return true;
		}
		if(btn_all.ProcTouch(msg, x, y)){
			if(btn_all.bCheck()){
				// Number of merges the stack supports, rounded down; for example 10 items of type
				// 286 give i = 3, quoting 9 items, 9万 cash and 30 yuanbao for 3 items of the next
				// tier. Under 3 items i is 0, and the quote shows zeros.
				i = gp.iCount/3;
				if( gp.iTid == 285){
					sTmp = (i*3) + "个一级自然之力+" + (i*3) + "万现金=" 
					+ i + "个二级自然之力#e是否确定融合？";
					Confirm1.start( Confirm1.CONFIRM_MERGEALL , sTmp );
				}else if( gp.iTid == 286){
					sTmp = (i*3) + "个二级自然之力+" + (i*3) 
					+ "万现金+" + (i*10) + "元宝=" 
					+ i + "个三级自然之力#e是否确定融合？";
					Confirm1.start( Confirm1.CONFIRM_MERGEALL , sTmp );
				}else if( gp.iTid == 287){
					sTmp = (i*3) + "个三级自然之力+" + (i*3)
					+ "万现金+" + (i*20) + "元宝=" 
					+ i + "个四级自然之力#e是否确定融合？";
					Confirm1.start( Confirm1.CONFIRM_MERGEALL , sTmp );
				}else if( gp.iTid == 288){
					sTmp = (i*3) + "个四级自然之力+" + (i*3)
					+ "万现金+" + (i*30) + "元宝=" 
					+ i + "个五级自然之力#e是否确定融合？";
					Confirm1.start( Confirm1.CONFIRM_MERGEALL , sTmp );
				}
			}
			return true;
		}
		
		if(btn_close.ProcTouch(msg, x, y)){
			if(btn_close.bCheck()){
				XStat.x_stat.PopStat(1);
			}
			return true;
		}
		// Touches inside the panel are consumed even when they miss every button.
		if(XDefine.bInRect(x, y, iX, iY, iW, iH)){
			return true;
		}
		
		return false;
	}
}
