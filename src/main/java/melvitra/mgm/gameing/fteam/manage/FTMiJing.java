/*
 * Lists three secret-realm entries, each with an open button, and lets a member with iFTJob 0
 * start one after confirming. ProcTouch starts a Confirm1 dialog whose id is CONFIRM_FTMJ1 plus
 * the button index; for any other job it shows a message instead. Draw checks each of the three
 * ids and, on bConfirm, sends s_FTOperate(7, realm, 0) with realm 1 to 3. Button positions are set
 * only in Draw, so the touch areas follow the last drawn frame.
 */
package melvitra.mgm.gameing.fteam.manage;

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
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.fteam.MyFT;

public class FTMiJing extends BaseClass{
	XAnima anim;
	M3DFast m3dFast;
	
	int iW,iH,iX,iY;
	
	XButtonEx1[] btn_open;
	XButtonEx1 btn_close;
	
	/**
	 * Makes GS_FTMIJING the current state, pushing it only when it is not already current. No data
	 * is loaded.
	 */
	public static void Open(){
		if(XStat.x_stat.iXStat == XStat.GS_FTMIJING){
			FTMiJing ft = (FTMiJing)XStat.x_stat.oCurrentView;
		}else{
			FTMiJing ft = (FTMiJing)XStat.x_stat.PushStat(XStat.GS_FTMIJING);
		}		
	}
	
	/**
	 * Centres a 500x415 panel. The open buttons get only their look and label here; their
	 * positions are set in Draw.
	 */
	public FTMiJing(XAnima ani){
		this.anim = ani;
		this.m3dFast = ani.pm3f;
		this.iW = 500;
		this.iH = 415;
		this.iX = (GmConfig.SCRW-this.iW) / 2;
		this.iY = (GmConfig.SCRH-this.iH) / 2;
		
		this.btn_open = new XButtonEx1[5];
		for(int i=0;i<3;i++){
			this.btn_open[i] = new XButtonEx1(GmPlay.xani_ui3);
			this.btn_open[i].InitButton("统一按钮3");
			this.btn_open[i].sName = "开启";
		}
		
		btn_close = new XButtonEx1(GmPlay.xani_ui3);
		btn_close.Move(iX+iW-30, iY-20, 60, 60);
		btn_close.InitButton("统一关闭按钮");
	}
	
	@Override
	public void Draw(){
		DrawMode.ui3_DefineFrame(this.iX, this.iY, this.iW, this.iH);
		m3dFast.DrawText_2(this.iX+this.iW/2, this.iY+15, "战队秘境", 0xffffc800, 40, 101, 1.0f, 1.0f, 0, -2 ,0,2, 0xff000000);
		
		// Each panel is 100 high and steps 105 down from iY+60, so the panels start at iY+60,
		// iY+165 and iY+270. Each open button sits at iX+360 (offx+offw-120), 30 below the top of
		// its panel.
		int offx = this.iX + 20;
		int offy = this.iY + 60;
		int offw = this.iW - 40;
		int offh = 100;
		DrawMode.Frame1_BR(offx, offy, this.iW-40, offh);
		m3dFast.DrawTextEx(offx+5, offy+5, "封印之地1", 0xffffff00, 30, 101, 1.0f, 1.0f, 0,0,0);
		m3dFast.DrawTextEx(offx+5, offy+5+30, "进入条件：本战队成员且等级>=40", 0xffffffff, 20, 101, 1.0f, 1.0f, 0,0,0);
		m3dFast.DrawTextEx(offx+5, offy+5+50, "消耗：100声望", 0xffffffff, 20, 101, 1.0f, 1.0f, 0,0,0);
		m3dFast.DrawTextEx(offx+5, offy+5+70, "BOSS掉落：一级封印兽魂", 0xffffffff, 20, 101, 1.0f, 1.0f, 0,0,0);
		this.btn_open[0].Move(offx + offw-120, offy+50-20, 110, 40);
		this.btn_open[0].Draw();
		
		offy += 105;
		DrawMode.Frame1_BR(offx, offy, this.iW-40, offh);
		m3dFast.DrawTextEx(offx+5, offy+5, "封印之地2", 0xffffff00, 30, 101, 1.0f, 1.0f, 0,0,0);
		m3dFast.DrawTextEx(offx+5, offy+5+30, "进入条件：本战队成员且等级>=40", 0xffffffff, 20, 101, 1.0f, 1.0f, 0,0,0);
		m3dFast.DrawTextEx(offx+5, offy+5+50, "消耗：200声望", 0xffffffff, 20, 101, 1.0f, 1.0f, 0,0,0);
		m3dFast.DrawTextEx(offx+5, offy+5+70, "BOSS掉落：二级封印兽魂", 0xffffffff, 20, 101, 1.0f, 1.0f, 0,0,0);
		this.btn_open[1].Move(offx + offw-120, offy+50-20, 110, 40);
		this.btn_open[1].Draw();
		
		offy += 105;
		DrawMode.Frame1_BR(offx, offy, this.iW-40, offh);
		m3dFast.DrawTextEx(offx+5, offy+5, "封印之地3", 0xffffff00, 30, 101, 1.0f, 1.0f, 0,0,0);
		m3dFast.DrawTextEx(offx+5, offy+5+30, "进入条件：本战队成员且等级>=60", 0xffffffff, 20, 101, 1.0f, 1.0f, 0,0,0);
		m3dFast.DrawTextEx(offx+5, offy+5+50, "消耗：400声望", 0xffffffff, 20, 101, 1.0f, 1.0f, 0,0,0);
		m3dFast.DrawTextEx(offx+5, offy+5+70, "BOSS掉落：三级封印兽魂", 0xffffffff, 20, 101, 1.0f, 1.0f, 0,0,0);
		this.btn_open[2].Move(offx + offw-120, offy+50-20, 110, 40);
		this.btn_open[2].Draw();
		
		// The footnote sits at iY+375, just below the third panel, which ends at iY+370.
		m3dFast.DrawTextEx(offx, this.iY+this.iH-40, "注：加入战队七天以上才能参与秘境", 0xffffff00, 20, 101, 1.0f, 1.0f, 0,0,0);
		
		this.btn_close.Draw();
		
		if(Confirm1.end(Confirm1.CONFIRM_FTMJ1)){
			if(Confirm1.bConfirm){
				GmProtocol.pt.s_FTOperate(7, 1, 0);
				// Passes 2 where the close button passes 1 to PopStat, once the realm request has
				// been sent.
				XStat.x_stat.PopStat(2);
			}
		}
		if(Confirm1.end(Confirm1.CONFIRM_FTMJ2)){
			if(Confirm1.bConfirm){
				GmProtocol.pt.s_FTOperate(7, 2, 0);
				XStat.x_stat.PopStat(2);
			}
		}
		if(Confirm1.end(Confirm1.CONFIRM_FTMJ3)){
			if(Confirm1.bConfirm){
				GmProtocol.pt.s_FTOperate(7, 3, 0);
				XStat.x_stat.PopStat(2);
			}
		}
	}
	
	@Override
	public boolean ProcTouch(int msg, int x, int y){
		for(int i=0;i<3;i++){
			if(this.btn_open[i].ProcTouch(msg, x, y)){
				if(this.btn_open[i].bCheck()){
					// Index 0 to 2 gives ids CONFIRM_FTMJ1+0 to +2, while Draw tests
					// CONFIRM_FTMJ1, FTMJ2 and FTMJ3. Those constants need consecutive values for
					// each button to reach its own realm.
					if(MyFT.mft.iFTJob == 0)
						Confirm1.start(Confirm1.CONFIRM_FTMJ1+i, "战队秘境开启后只能持续一小时，未完成计算为失败，是否确定开启？");
					else
						EasyMessage.easymsg.AddMessage("队长才能开启秘境");
				}
			}
		}
			
		if(this.btn_close.ProcTouch(msg, x, y)){
			if(this.btn_close.bCheck()){
				XStat.x_stat.PopStat(1);
			}
			return true;
		}
		// As in FTFrame, a touch inside the panel that hits no button still returns true.
		return XDefine.bInRect(x, y, this.iX, this.iY, this.iW, this.iH);
	}
}
