/*
 * Draws the shortcut buttons in the screen's bottom-right corner and turns touches on them into
 * game screens or server requests. One shared instance, fb, is built once. Draw runs each frame
 * and moves iModifyX while bOpening or bCloseing is set. It then lays out a row (btn_list1, chosen
 * by player level) and a column (btn_list2), both measured from the corner. ProcTouch checks the
 * buttons in a fixed order and returns at the first that claims the touch; its toggle button only
 * sets the flags that Draw then animates.
 */
package melvitra.mgm.gameing.fast;

import config.GmConfig;

import engine.control.XButtonEx2;
import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.History.XRecordFast;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.frame.FrameMessage;
import melvitra.mgm.gameing.fuben.MyFuBen;
import melvitra.mgm.gameing.gov.MyGov;
import melvitra.mgm.gameing.help.ExtHelp.ExtHelp;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.goods.MyGoods;
import melvitra.mgm.gameing.me.mission.MissionFrame;
import melvitra.mgm.gameing.me.mounts.MyMounts;
import melvitra.mgm.gameing.me.team.TeamCreate;

import mgm.newmainmenu.StarEffect;

public class FastButton {
	/**
	 * Pixel gap between neighbouring buttons when fully open; iModifyX slides between 0 and this
	 * value.
	 */
	static int MODIFYW=85;
	public static FastButton fb=new FastButton();
	
	int iBtnCount1;
	public boolean bRequestFlash=false;
	/**
	 * Frames during which the team button ignores touches; set to 30 after TeamCreate opens,
	 * counted down by Draw only while bShow is true.
	 */
	public int iTeamButtonDelay=0;
	public boolean bShow=false;
	
	XButtonEx2 btn_oc;
	public boolean bOpening;
	boolean bCloseing;
	
	int iModifyX;

	public XButtonEx2[] btn_list1;
	public XButtonEx2[] btn_list2;
	public XButtonEx2 btn_team;
	XButtonEx2 btn_fast;
	public XButtonEx2 btn_bag;
	public XButtonEx2 btn_mission;
	XButtonEx2 btn_gov;
	XButtonEx2 btn_mounts;
	XButtonEx2 btn_fuben;
	XButtonEx2 btn_system;

	XButtonEx2 btn_mall;
	XButtonEx2 btn_act;
	XButtonEx2 btn_help;
	public XButtonEx2 btn_qq;

	AnimaAction aa_effect;
	
	int iBtnCount2;

	StarEffect se;
	
	FastButton()
	{
		btn_oc=new XButtonEx2(GmPlay.xani_nui3);
		btn_oc.InitButton("开关底");
		
		bOpening=false;
		bCloseing=false;
		iModifyX=0;
		
		// Eight slots, but Draw fills at most six: system, fuben, mounts, gov, mission, bag.
		btn_list1=new XButtonEx2[8];
		btn_list2=new XButtonEx2[3];
		
		btn_team=new XButtonEx2(GmPlay.xani_nui3);
		btn_team.InitButton("队伍");
		btn_fast=new XButtonEx2(GmPlay.xani_nui3);
		btn_fast.InitButton("快捷");
		btn_bag=new XButtonEx2(GmPlay.xani_nui3);
		btn_bag.InitButton("背包");
		btn_mission=new XButtonEx2(GmPlay.xani_nui3);
		btn_mission.InitButton("任务");
		btn_gov=new XButtonEx2(GmPlay.xani_nui3);
		btn_gov.InitButton("帮派");
		btn_mounts=new XButtonEx2(GmPlay.xani_nui3);
		btn_mounts.InitButton("坐骑");
		btn_fuben=new XButtonEx2(GmPlay.xani_nui3);
		btn_fuben.InitButton("副本");
		btn_system=new XButtonEx2(GmPlay.xani_nui3);
		btn_system.InitButton("系统");
		
		btn_mall=new XButtonEx2(GmPlay.xani_nui3);
		btn_mall.InitButton("商城");
		btn_act=new XButtonEx2(GmPlay.xani_nui3);
		btn_act.Move(5, 90, 79, 79);
		btn_act.InitButton("活动");
		btn_help=new XButtonEx2(GmPlay.xani_nui3);
		btn_help.Move(5, 179, 79, 79);
		btn_help.InitButton("帮助");
		btn_qq=new XButtonEx2(GmPlay.xani_nui3);
		btn_qq.Move(5, 179, 79, 79);
		btn_qq.InitButton("引导");

		// Starts in the opening state, so the bar slides out over the first frames.
		bCloseing=false;
		bOpening=true;
		bShow=true;
		iModifyX=0;

		aa_effect=GmPlay.xani_skill.InitAnimaWithName("起死回生_右",null);
		
		// Only two of the three slots are filled; iBtnCount2 keeps the loops off the null third
		// slot.
		btn_list2[0]=btn_fast;
		btn_list2[1]=btn_team;
		iBtnCount2=2;
		se=new StarEffect();
		se.Init3(0, 0, 37, 50);
	}
	
	public void Draw()
	{

		if(bOpening)
		{
			// Opening steps 0,15,...,75,90, which clamps to 85, so it completes in six frames.
			iModifyX+=15;
			if(iModifyX>=MODIFYW)
			{
				 iModifyX=MODIFYW;
				 bOpening=false;
			}
		}
		if(bCloseing)
		{
			iModifyX-=15;
			// Closing from 85 steps 70,55,40,25,10,-5, which clamps to 0. bShow turns false only
			// here, so the buttons stay drawn while they slide back.
			if(iModifyX<0)
			{
				iModifyX=0;
				bCloseing=false;
				bShow=false;
			}
		}

		int wsize=26;
		
		btn_mall.Move(GmConfig.SCRW-80, 90, 80, 80);
		btn_mall.Draw();
		M3DFast.xm3f.DrawText_2(btn_mall.iX+40, btn_mall.iY+80, btn_mall.sAnimaName, -1,wsize,101, 1, 1, 0, 0xfffffffe, 0xfffffffd, 3, 0xff000000);
		
		if(bShow){
			if(iTeamButtonDelay>0)
				iTeamButtonDelay--;
			
			int ib=0;
			btn_list1[ib++]=btn_system;
			if(GmMe.me.rbs.iLev>=40)
				btn_list1[ib++]=btn_fuben;
			if(GmMe.me.rbs.iLev>=30)
				btn_list1[ib++]=btn_mounts;
			if(GmMe.me.rbs.iLev>=20)
				btn_list1[ib++]=btn_gov;
			btn_list1[ib++]=btn_mission;
			btn_list1[ib++]=btn_bag;
			
			iBtnCount1=ib;
			
			for(int n=0;n<iBtnCount1;n++)
			{
				// Index 0 sits nearest the toggle. When fully open, n=2 lands at SCRW-80-255. At
				// iModifyX 0 every button stacks under the toggle at SCRW-80.
				btn_list1[n].Move(GmConfig.SCRW-80-iModifyX*(n+1), GmConfig.SCRH-80, 80, 80);
			}
			
			for(int n=0;n<iBtnCount1;n++)
			{
				btn_list1[n].Draw();
				M3DFast.xm3f.DrawText_2(btn_list1[n].iX+40, btn_list1[n].iY+80, btn_list1[n].sAnimaName, -1,wsize,101, 1, 1, 0, 0xfffffffe, 0xfffffffd, 3, 0xff000000);
			}
		
			for(int n=0;n<iBtnCount2;n++)
				btn_list2[n].Move(GmConfig.SCRW-80, GmConfig.SCRH-80-iModifyX*(n+1), 80, 80);

			if(bRequestFlash)
			{

				// Alternates every two ticks of GmPlay.iDelay. The Move above resets the team
				// button each frame, so this 2-pixel nudge never accumulates.
				if(GmPlay.iDelay/2%2==0)
					btn_team.Move(btn_team.iX+2, btn_team.iY+2, 80, 80);
			}
			
			for(int n=0;n<iBtnCount2;n++)
			{
				btn_list2[n].Draw();
				
				M3DFast.xm3f.DrawText_2(btn_list2[n].iX+40, btn_list2[n].iY+80, btn_list2[n].sAnimaName, -1,wsize,101, 1, 1, 0, 0xfffffffe, 0xfffffffd, 3, 0xff000000);
				
			}

		}

		//开关按钮
		btn_oc.Move(GmConfig.SCRW-80, GmConfig.SCRH-80, 80, 80);
		btn_oc.Draw();

		
		// The arrow rotates about the toggle's centre by 180-iModifyX*180/MODIFYW: 180 when
		// closed, 0 when open, and at 45 it is 180-95=85 with integer division.
		GmPlay.xani_nui3.DrawAnimaEx(GmConfig.SCRW-80, GmConfig.SCRH-80, "开关箭头", 0, 101, 1, 1, 180-iModifyX*180/MODIFYW, GmConfig.SCRW-40, GmConfig.SCRH-40);
		GmPlay.xani_nui3.DrawAnimaEx(GmConfig.SCRW-80, GmConfig.SCRH-80, "开关高光", 0, 101, 1, 1, 0, 0, 0);

		btn_act.Draw();
		M3DFast.xm3f.DrawText_2(btn_act.iX+40, btn_act.iY+80, btn_act.sAnimaName, -1,wsize,101, 1, 1, 0, 0xfffffffe, 0xfffffffd, 3, 0xff000000);
		// Uses the same condition as ProcTouch, so the guide button can be touched only while it
		// is drawn.
		if(ExtHelp.iHead>0 && XRecordFast.iExtHelp!=3){
			btn_qq.Draw();
			M3DFast.xm3f.DrawText_2(btn_qq.iX+40, btn_qq.iY+80, btn_qq.sAnimaName, -1,wsize,101, 1, 1, 0, 0xfffffffe, 0xfffffffd, 3, 0xff000000);
		}
	}


	/**
	 * Returns true whenever a button claims the touch, even when bCheck is false, so a press or
	 * drag on a button is also consumed.
	 */
	public boolean ProcTouch(int iType,int iX,int iY)
	{
		boolean bret=false;
		if(ExtHelp.iHead>0 && XRecordFast.iExtHelp!=3){
			if(btn_qq.ProcTouch(iType, iX, iY)){
				if(btn_qq.bCheck()){
					// iTall is copied into iPrev before the help state is pushed and PreviousHelp
					// runs.
					ExtHelp.iPrev=ExtHelp.iTall;
					ExtHelp.eh=(ExtHelp) XStat.x_stat.PushStat(XStat.GS_EXTHELP);
					ExtHelp.PreviousHelp();
				}
				bret=true;
				return bret;
			}
		}
		
		if(btn_act.ProcTouch(iType, iX, iY)){
			if(btn_act.bCheck()){
GmProtocol.pt.s_PromptActivity(0, 0);
XStat.x_stat.PushStat(XStat.GS_LOADING1);
			}
			bret=true;
			return bret;
		}
		if(btn_mall.ProcTouch(iType, iX, iY)){
			if(btn_mall.bCheck()){
GmProtocol.pt.s_IngotMall(0, 0);
			}
			bret=true;
			return bret;
		}
		// Guide, activity, mall and this toggle are checked regardless of bShow; the rest only
		// while the bar is shown.
		if(btn_oc.ProcTouch(iType, iX, iY))
		{
			if(btn_oc.bCheck()){
				if(bShow){
					bCloseing=true;
					bOpening=false;
					// Restarts the close from fully open, even if an opening slide was only partly
					// done; opening likewise restarts from 0.
					iModifyX=MODIFYW;
				}else{
					bCloseing=false;
					bOpening=true;
					bShow=true;
					iModifyX=0;
				}
			}
			bret=true;
			return bret;
		}
		if(bShow){
			if(btn_bag.ProcTouch(iType, iX, iY)){
				if(btn_bag.bCheck()){
					MyGoods.mg.Open();
				}
				bret=true;
				return bret;
			}
			if(btn_mission.ProcTouch(iType, iX, iY)){
				if(btn_mission.bCheck()){
					MissionFrame.Open();
				}
				bret=true;
				return bret;
			}
			// These level checks match the ones in Draw, so a button not laid out this frame
			// cannot take touches at a position left over from earlier frames.
			if(GmMe.me.rbs.iLev>=20 && btn_gov.ProcTouch(iType, iX, iY)){
				if(btn_gov.bCheck()){
					if(MyGov.mg.iRealGid==-1){
						EasyMessage.easymsg.AddMessage("你还未加入帮派");
					}else{
						XStat.x_stat.PushStat(XStat.GS_GOVFRAME);
					}
				}
				bret=true;
				return bret;
			}
			if(GmMe.me.rbs.iLev>=30 && btn_mounts.ProcTouch(iType, iX, iY)){
				if(btn_mounts.bCheck()){
					if(MyMounts.mm.iMountsCount>0){
						XStat.x_stat.PushStat(XStat.GS_MOUNTSFRAME);
					}else{
						EasyMessage.easymsg.AddMessage("你还没有坐骑");
					}
				}
				bret=true;
				return bret;
			}
			if(GmMe.me.rbs.iLev>=40 && btn_fuben.ProcTouch(iType, iX, iY)){
				if(btn_fuben.bCheck()){
					
					// iStat 0 sends s_FuBen(2,0), 1 sends s_FuBen(1,0), and 2 shows sDetail and
					// sTarget in a message frame. Any other value does nothing, but the touch is
					// still consumed.
					if(MyFuBen.iStat==0){
						GmProtocol.pt.s_FuBen(2, 0);
					}else if(MyFuBen.iStat==1){
						GmProtocol.pt.s_FuBen(1, 0);
					}else if(MyFuBen.iStat==2){
						FrameMessage.fm.Open("#cffffff"+MyFuBen.sDetail+"#e#c00ff00"+MyFuBen.sTarget);
					}
				}
				bret=true;
				return bret;
			}
			
			if(btn_system.ProcTouch(iType, iX, iY)){
				if(btn_system.bCheck()){
					XStat.x_stat.PushStat(XStat.GS_SYSTEMOPERATE);
				}
				bret=true;
				return bret;
			}
			if(iTeamButtonDelay==0 && btn_team.ProcTouch(iType, iX, iY)){
				if(btn_team.bCheck()){
					// A zero first team slot leads to TeamCreate; otherwise the team screen opens,
					// the team request is sent and any pending flash is cleared.
					if(GmMe.me.iTeamRid[0]==0){
						TeamCreate.Open();
iTeamButtonDelay=30;
					}else{
						XStat.x_stat.PushStat(XStat.GS_TEAMOPERATE);
						GmProtocol.pt.s_TeamOperate(10, 0, 0);
						if(bRequestFlash){
							bRequestFlash=false;
						}
					}
				}
				bret=true;
				return bret;
			}
			if(btn_fast.ProcTouch(iType, iX, iY)){
				if(btn_fast.bCheck()){
					XStat.x_stat.PushStat(XStat.GS_FASTOPERATE);
				}
				bret=true;
				return bret;
			}
			
		}
		return bret;
	}

}
