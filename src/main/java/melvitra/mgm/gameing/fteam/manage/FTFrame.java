/*
 * Shows a team's management panel: Open fills the fields from a server packet, Draw paints the
 * stats and buttons each frame, and ProcTouch routes touches to the buttons. The fund, no-war and
 * reputation controls appear only while MyFT.mft.iFTJob is 0, the value FTMiJing treats as leader.
 * Actions needing consent start a Confirm1 dialog in ProcTouch. Draw later checks that dialog's id
 * and, when bConfirm is set, sends the matching s_FTOperate request.
 */
package melvitra.mgm.gameing.fteam.manage;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.PackageTools;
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

public class FTFrame extends BaseClass{
	String sName;
	int iRank;
	int iMoney;
	int iWin,iLost,iGiveup;
	int iSw,iSwAdd,iRy,iNoWar;
	String sLeader;
	int iRid;
		
	XAnima anim;
	M3DFast m3dFast;
	
	int iW,iH,iX,iY;
	
	XButtonEx1 btn_putin;
	XButtonEx1 btn_getout;
	XButtonEx1 btn_nowar;
	XButtonEx1 btn_sw;
	XButtonEx1 btn_secret;
	XButtonEx1 btn_dismiss;
	XButtonEx1 btn_close;
	
	/**
	 * Reuses the panel when GS_FTFRAME is already the current state and pushes a new one
	 * otherwise. It then reads the fields in a fixed order: name, rank, money, win, lost, give-up,
	 * iSw, iSwAdd, iRy, iNoWar, leader, iRid. That order must match the packet, or every later
	 * field is misread.
	 */
	public static void Open(PackageTools pls){
		FTFrame ftf;
		if(XStat.x_stat.iXStat == XStat.GS_FTFRAME){
			ftf = (FTFrame)XStat.x_stat.oCurrentView;
		}else{
			ftf = (FTFrame)XStat.x_stat.PushStat(XStat.GS_FTFRAME);
		}		
		ftf.sName = pls.GetNextString();
		ftf.iRank = pls.GetNextInt();
		ftf.iMoney = pls.GetNextInt();
		ftf.iWin = pls.GetNextInt();
		ftf.iLost = pls.GetNextInt();
		ftf.iGiveup = pls.GetNextInt();
		ftf.iSw = pls.GetNextInt();
		ftf.iSwAdd = pls.GetNextInt();
		ftf.iRy = pls.GetNextInt();	
		ftf.iNoWar = pls.GetNextInt();	
		ftf.sLeader = pls.GetNextString();
		ftf.iRid = pls.GetNextInt();
	}
	
	/**
	 * Centres a 400x440 panel and places six 140x40 buttons in three rows at iY+285, iY+335 and
	 * iY+385 (iH-155, -105, -55). The left column is at iX+20 and the right at iX+240 (iX+iW-160).
	 */
	public FTFrame(XAnima ani){
		this.anim = ani;
		this.m3dFast = ani.pm3f;
		this.iW = 400;
		this.iH = 440;
		this.iX = (GmConfig.SCRW - this.iW)/2;
		this.iY = (GmConfig.SCRH - this.iH)/2;
		
		this.btn_putin = new XButtonEx1(GmPlay.xani_ui3);
		this.btn_putin.Move(this.iX+20, this.iY+this.iH-55-50-50, 140, 40);
		this.btn_putin.InitButton("统一按钮4");
		this.btn_putin.sName = "存入资金";
		
		this.btn_getout = new XButtonEx1(GmPlay.xani_ui3);
		this.btn_getout.Move(this.iX+this.iW-140-20, this.iY+this.iH-55-50-50, 140, 40);
		this.btn_getout.InitButton("统一按钮4");
		this.btn_getout.sName = "提取资金";
		
		this.btn_nowar = new XButtonEx1(GmPlay.xani_ui3);
		this.btn_nowar.Move(this.iX+20, this.iY+this.iH-55-50, 140, 40);
		this.btn_nowar.InitButton("统一按钮4");
		this.btn_nowar.sName = "免战";
		
		this.btn_sw = new XButtonEx1(GmPlay.xani_ui3);
		this.btn_sw.Move(this.iX+this.iW-140-20, this.iY+this.iH-55-50, 140, 40);
		this.btn_sw.InitButton("统一按钮4");
		this.btn_sw.sName = "领取声望";
		
		this.btn_secret = new XButtonEx1(GmPlay.xani_ui3);
		this.btn_secret.Move(this.iX+20, this.iY+this.iH-55, 140, 40);
		this.btn_secret.InitButton("统一按钮4");
		this.btn_secret.sName = "战队秘境";
		
		this.btn_dismiss = new XButtonEx1(GmPlay.xani_ui3);
		this.btn_dismiss.Move(this.iX+this.iW-140-20, this.iY+this.iH-55, 140, 40);
		this.btn_dismiss.InitButton("统一按钮4");
		// The label is chosen once, here: job 0 gets the dismiss-team text and any other job the
		// leave-team text.
		if(MyFT.mft.iFTJob == 0)		
			this.btn_dismiss.sName = "解散战队";
		else
			this.btn_dismiss.sName = "退出战队";
		
		btn_close = new XButtonEx1(GmPlay.xani_ui3);
		// The 60x60 close button straddles the panel's top-right corner, spanning iY-20 to iY+40.
		btn_close.Move(iX+iW-30, iY-20, 60, 60);
		btn_close.InitButton("统一关闭按钮");	
	}
	
	@Override
	public void Draw(){
		DrawMode.ui3_DefineFrame(this.iX, this.iY, this.iW, this.iH);
		
		m3dFast.DrawText_2(this.iX+this.iW/2, this.iY+15, this.sName, 0xffffc800, 40, 101, 1.0f, 1.0f, 0, -2 ,0,2, 0xff000000);
		
		DrawMode.Frame1_BR(this.iX+20, this.iY+60, this.iW-40, this.iH-230);
		
		DrawMode.Data1_BR(this.iX+40, this.iY+80, "队长", this.sLeader, 40, 110);
		DrawMode.Data1_BR(this.iX+40+180, this.iY+80, "ID", ""+this.iRid, 40, 110);
		
		DrawMode.Data1_BR(this.iX+40, this.iY+80+30, "荣誉", ""+this.iRy, 40, 110);
		DrawMode.Data1_BR(this.iX+40+180, this.iY+80+30, "声望", ""+this.iSw, 40, 110);
		
		// A rank of 100000 or more is shown as no ranking instead of a number.
		if(this.iRank >= 100000)
			DrawMode.Data1_BR(this.iX+40, this.iY+80+60, "战队排名", "暂无", 80, 70);
		else
			DrawMode.Data1_BR(this.iX+40, this.iY+80+60, "战队排名", ""+this.iRank, 80, 70);
		DrawMode.Data1_BR(this.iX+40+180, this.iY+80+60, "胜利场次", ""+this.iWin, 80, 70);
		
		DrawMode.Data1_BR(this.iX+40, this.iY+80+90, "失败场次", ""+this.iLost, 80, 70);
		DrawMode.Data1_BR(this.iX+40+180, this.iY+80+90, "放弃场次", ""+this.iGiveup, 80, 70);
				
		DrawMode.Data1_BR(this.iX+40, this.iY+80+150, "战队资金", ""+this.iMoney, 80, 200);
		
		if(MyFT.mft.iFTJob == 0){
			this.btn_putin.Draw();
			this.btn_getout.Draw();
			// The label is rebuilt every frame from iNoWar, so it follows the local toggle below:
			// 0 reads as off and any other value as on.
			if(this.iNoWar == 0)
				this.btn_nowar.sName = "免战：关";
			else
				this.btn_nowar.sName = "免战：开";
			this.btn_nowar.Draw();
			
			// Setting iSwAdd to 0 after sending hides this button and also skips its branch in
			// ProcTouch.
			if(this.iSwAdd > 0){
				this.btn_sw.Draw();
				
				if(Confirm1.end(Confirm1.CONFIRM_SWADD)){
					if(Confirm1.bConfirm){
						GmProtocol.pt.s_FTOperate(4, iSwAdd, 0);
						iSwAdd = 0;
					}		
				}
			}
			// iNoWar is flipped before the request, and the flipped value is what is sent: a
			// current 0 sends 1.
			if(Confirm1.end(Confirm1.CONFIRM_NOWAR)){
				if(Confirm1.bConfirm){
					if(iNoWar == 0) iNoWar = 1;
					else iNoWar = 0;
					GmProtocol.pt.s_FTOperate(3, iNoWar, 0);
				}
			}
		}
		
		this.btn_secret.Draw();
		this.btn_dismiss.Draw();
		
		// This runs for every job, and the job value goes with operation 5. The panel pops at
		// once, without waiting for a reply.
		if(Confirm1.end(Confirm1.CONFIRM_FTDISMISS)){
			if(Confirm1.bConfirm){
				GmProtocol.pt.s_FTOperate(5, MyFT.mft.iFTJob, 0);
				XStat.x_stat.PopStat(1);
			}
		}
		
		this.btn_close.Draw();	
	}
	
	@Override
	public boolean ProcTouch(int msg, int x, int y){
		// Buttons are tested in order, and the first one hit returns true. The leader-only buttons
		// are tested only when iFTJob is 0, which matches Draw.
		if(MyFT.mft.iFTJob == 0){		
			if(this.btn_putin.ProcTouch(msg, x, y)){
				if(this.btn_putin.bCheck()){
					// A balance of 20,000,000 or more refuses deposits; below that, FTPutIn opens
					// with the current balance.
					if(this.iMoney >= 20000000){
						EasyMessage.easymsg.AddMessage("战队资金已达2000万");
						return true;
					}else
						FTPutIn.Open(this.iMoney);
				}
				return true;	
			}
			if(this.btn_getout.ProcTouch(msg, x, y)){
				if(this.btn_getout.bCheck()){
					// A withdrawal needs more than 1,000,000: a balance of exactly 1,000,000 shows
					// the message, while 1,000,001 opens FTGetOut.
					if(this.iMoney <= 1000000){
						EasyMessage.easymsg.AddMessage("战队资金不能低于100万");
					}else
						FTGetOut.Open(this.iMoney);
				}
				return true;
			}
			if(this.btn_nowar.ProcTouch(msg, x, y)){
				if(this.btn_nowar.bCheck()){
					Confirm1.start(Confirm1.CONFIRM_NOWAR, "每天20:00:00~24:00:00之间可切换免战状态#e免战开启后，可免受其他战队的挑战(每天0点将扣除10万战队资金)#e是否确定切换免战状态？");
				}
				return true;
			}
			if(this.iSwAdd > 0){
				if(this.btn_sw.ProcTouch(msg, x, y)){
					if(this.btn_sw.bCheck()){
						Confirm1.start(Confirm1.CONFIRM_SWADD, "每天18:00:00之前可领取当日战队声望奖励#e当前可领"+this.iSwAdd+"点战队声望，战队排名越靠前，每日可领取声望越多#e是否确定领取？");
					}
					return true;
				}
			}
		}
		if(this.btn_secret.ProcTouch(msg, x, y)){
			if(this.btn_secret.bCheck()){				
				XStat.x_stat.PushStat(XStat.GS_FTMIJING);		
			}
			return true;
		}
		if(this.btn_dismiss.ProcTouch(msg, x, y)){
			if(this.btn_dismiss.bCheck()){
				if(MyFT.mft.iFTJob == 0)
					Confirm1.start(Confirm1.CONFIRM_FTDISMISS, "战队解散后，战队资金将消失#e是否确定解散战队？");
				else
					Confirm1.start(Confirm1.CONFIRM_FTDISMISS, "是否确定离开战队？");
			}
			return true;
		}
		
		if(this.btn_close.ProcTouch(msg, x, y)){
			if(this.btn_close.bCheck()){
				XStat.x_stat.PopStat(1);
			}
			return true;
		}
		
		// A touch inside the panel that hits no button still returns true.
		return XDefine.bInRect(x, y, this.iX, this.iY, this.iW, this.iH);
	}
}
