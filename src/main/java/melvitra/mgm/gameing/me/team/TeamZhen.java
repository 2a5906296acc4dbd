/*
 * Shows the team formation panel: six formation buttons, a grid of floor tiles laid out on a
 * diagonal, the team members standing on their slots with per-slot bonus labels, and an optional
 * table of formation percentages. Open pushes the panel state, or reuses it if it is already
 * current. Draw takes the layout for GmMe.iTeamZhen from _ZHENSTAND, records each slot's screen
 * point in poslist and queues the role sprites into DrawBuffer. ProcTouch hit-tests against
 * poslist, so it works on the positions from the last drawn frame, and it sends formation changes
 * and slot swaps through GmProtocol. Role animations are cached per slot until CleanAnima clears
 * them.
 */
package melvitra.mgm.gameing.me.team;

import config.GmConfig;
import config.SortAnima;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButtonEx2;
import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;
import engine.TouchManager;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.gameing.Gameing;
import melvitra.mgm.gameing.NearRole;
import melvitra.mgm.gameing.me.GmMe;

import map.DrawBuffer;

import mgm.newmainmenu.StarEffect;

public class TeamZhen extends BaseClass{


	/**
	 * Cross table of formations: row 0 and column 0 hold the six names, and cell [r][c] is a
	 * percentage string; the overlay in Draw shows it as-is and highlights row GmMe.iTeamZhen+1.
	 */
	public static String[][] _ZHEN = {
		{"          ","普通阵","天罡阵","八卦阵","疾风阵","飞龙阵","聚星阵"},
		{"普通阵",  "0%","-5%","-5%","-5%","-5%","-5%"},
		{"天罡阵",  "5%","0%","-5%","5%","10%","-10%"},
		{"八卦阵",  "5%","5%","0%","10%","-10%","-5%"},
		{"疾风阵",  "5%","-5%","-10%","0%","5%","10%"},
		{"飞龙阵",  "5%","-10%","10%","-5%","0%","5%"},
		{"聚星阵",  "5%","10%","5%","-10%","-5%","0%"},
	};
	
	/**
	 * Bonus labels indexed [formation][team slot 0..4]; formation 0 has none, so Draw_role draws
	 * no labels for it.
	 */
	public static String[][][] _ZHENADD = {
		{{},{},{},{},{}},
		{{"+5%物攻","+5%法攻"},{"+5%物攻","+5%法攻"},
		 {"+5%物攻","+5%法攻"},{"+5%物攻","+5%法攻"},
		 {"+5%物攻","+5%法攻"}},
		{{"+3%物防","+3%法防"},{"+5%法防"},
		 {"+5%法防"},{"+5%物防"},
		 {"+5%物防"}},
		{{"+5%速度"},{"+5%速度"},
		 {"+5%速度"},{"+5%速度"},
		 {"+5%速度"}},
		{{"+8%物暴"},{"+5%法攻"},
		 {"+5%法攻"},{"+5%速度"},
		 {"+5%速度"}},
		{{"+8%法攻"},{"+5%封中"},
		 {"+5%法防"},{"+5%物防"},
		 {"+5%物防"}},
	};
	
	public static void Open(){
		TeamZhen to;
		if(XStat.x_stat.iXStat==XStat.GS_TEAMZHEN){
			to = (TeamZhen)XStat.x_stat.LastStat(0);
		}else{
			to = (TeamZhen)XStat.x_stat.PushStat(XStat.GS_TEAMZHEN);
		}
	}
	
	/**
	 * Layouts indexed [formation][row j 0..2][column i 0..4]; 0 is an empty tile, and a value v
	 * marks team slot v-1, so 1 is the leader's tile.
	 */
	public static int[][][] _ZHENSTAND = {
		{
			{0,0,0,0,0},
			{4,2,1,3,5},
			{0,0,0,0,0},
		},{
			{0,0,0,0,0},
			{4,2,0,3,5},
			{0,0,1,0,0},
		},{
			{0,0,0,0,0},
			{4,0,0,0,5},
			{0,2,1,3,0},
		},{
			{0,0,0,0,0},
			{4,0,1,0,5},
			{0,2,0,3,0},
		},{
			{0,0,0,0,0},
			{0,2,0,3,0},
			{4,0,1,0,5},
		},{
			{0,0,0,0,0},
			{0,2,0,3,0},
			{0,4,1,5,0},
		},
	};
	
	StarEffect se;
	AnimaAction[] aa_body;
	AnimaAction[] aa_weapon;
	AnimaAction aa_add;
	
	/**
	 * Screen point of each team slot, rewritten on every Draw and used by ProcTouch for hit tests.
	 */
	int[][] poslist = new int[5][2];

	/**
	 * Team slot picked as the first half of a swap, or -1; slot 0 (leader) is never picked because
	 * touch checks start at 1.
	 */
	int iLockPos;
	
	public TeamZhen(XAnima ani){
		// Java runs field initializers before this body, so iX, iY, iW and btn_close declared
		// below are already set here.
		btn_close.InitButton("关闭按钮");
		btn_close.Move(iX+iW-35, iY-25, 60, 60);
		btn_zhen = new XButtonEx2[8];
		for(int i=0;i<6;i++){
			btn_zhen[i] = new XButtonEx2(GmPlay.xani_nui2);
			btn_zhen[i].InitButton("按钮2_121");
			// Button i takes its label from row i+1 of _ZHEN, so button indexes match formation
			// indexes 0..5.
			btn_zhen[i].sName = _ZHEN[i+1][0];
		}
		se = new StarEffect();
		se.Init1(0, 0, 120, 48, 50);
		
		aa_body  = new AnimaAction[5];
		aa_weapon= new AnimaAction[5];
		for(int i=0;i<5;i++){
			aa_body[i] = null;
			aa_weapon[i] = null;
		}

		aa_add = GmPlay.xani_nui2.InitAnimaWithName("增减提示", null);
		
		iLockPos = -1;
		
		btn_ts = new XButtonEx2(GmPlay.xani_nui2);
		btn_ts.InitButton("感叹提示");
		btn_ts.Move(iX+iW-120, iY+iH-120, 65, 65);
		bShowKe = false;
	}

	int iW = 900;
	int iH = 600;
	/**
	 * Centres the panel; with a screen width of 1280, iX = (1280-900)/2 = 190.
	 */
	int iX = (GmConfig.SCRW-iW)/2;
	int iY = (GmConfig.SCRH-iH)/2;
	XButtonEx2 btn_close = new XButtonEx2(GmPlay.xani_nui2);
	XButtonEx2[] btn_zhen;
	XButtonEx2 btn_ts;
	boolean bShowKe;
	
	@Override
	public void Draw(){
		//画基本框
		DrawMode.new_baseframe2(iX,iY,iW,iH,"阵","法");
		btn_close.Draw();
		
		DrawMode.new_framein(iX+25,iY+25,6*25,iH-50);
		{
			for(int i=0;i<6;i++){
				// Formation i needs bit i of iFlag[14], e.g. formation 2 needs bit value 4.
				if((GmMe.me.iFlag[14]&(1<<i))==0 ||
				    GmMe.me.iTeamRid[0]!=GmMe.me.iRid){
					//未学或不是队长
					btn_zhen[i].bDisable = true;
				}else{
					btn_zhen[i].bDisable = false;
				}
				if(GmMe.iTeamZhen==i){
					btn_zhen[i].bMouseDown = true;
					btn_zhen[i].bMouseIn = true;
				}
				btn_zhen[i].Move(iX+25+15,iY+25+15+i*63,121,48);
				btn_zhen[i].Draw();
				if(GmMe.iTeamZhen==i){
					se.Logic();
					se.Draw(iX+25+15,iY+25+15+i*63);
				}
			}
			
			//15个阵型格子
			int basex = iX+300;
			int basey = iY+360;
			DrawMode.new_framein(iX+25+6*25+25,iY+25,iW-6*25-3*25,iH-50);
			for(int j=0;j<3;j++){
				for(int i=0;i<5;i++){
					// Moving along i goes right and up and moving along j goes right and down,
					// e.g. j=1, i=2 gives (iX+240+240, iY+360-120+60) = (iX+480, iY+300).
					int offx = (iX+300+i*80)+(j*80);
					int offy = (iY+360-i*60)+(j*60);
					if(_ZHENSTAND[GmMe.iTeamZhen][j][i]>0){
						if(_ZHENSTAND[GmMe.iTeamZhen][j][i]==1)
							GmPlay.xani_nui2.DrawAnima(offx, offy, "地上格子", 1);
						else if(_ZHENSTAND[GmMe.iTeamZhen][j][i]>1)
							GmPlay.xani_nui2.DrawAnima(offx, offy, "地上格子", 2);
						// The slot's screen point is stored here, so poslist only holds valid
						// points for slots the current layout places.
						poslist[_ZHENSTAND[GmMe.iTeamZhen][j][i]-1][0] = offx;
						poslist[_ZHENSTAND[GmMe.iTeamZhen][j][i]-1][1] = offy; 
					}else{
						GmPlay.xani_nui2.DrawAnima(offx, offy, "地上格子", 0);
					}
				}
			}
			// Test is > 0 because slot 0 is never locked and -1 means no lock.
			if(iLockPos>0){
				GmPlay.xani_nui2.DrawAnima(poslist[iLockPos][0], poslist[iLockPos][1], "地上格子", 3);
			}
			// Roles go in a second pass so that every tile is drawn before any sprite; they are
			// queued with the tile's y as the sort key and drawn in a single batch by SortAndDraw.
			DrawBuffer.dbf.ClearBuffer();
			for(int j=0;j<3;j++){
				for(int i=0;i<5;i++){
					int offx = (iX+300+i*80)+(j*80);
					int offy = (iY+360-i*60)+(j*60);
					if(_ZHENSTAND[GmMe.iTeamZhen][j][i]>0){
						Draw_role(offx, offy, _ZHENSTAND[GmMe.iTeamZhen][j][i]-1);
					}
				}
			}
			DrawBuffer.dbf.SortAndDraw();
		}
		
		// Slot 4 empty means fewer than five members.
		if(GmMe.me.iTeamRid[4]<=0){
			M3DFast.xm3f.DrawTextEx(iX+25+6*25+25+25, iY+iH-60, "提示：组满5人阵型才会生效",
					0xffff0000, 20, 
					101,
					1.0f, 1.0f, 0, 0, 0);
		}else{
			M3DFast.xm3f.DrawTextEx(iX+25+6*25+25+25, iY+iH-60, "提示：队长点击格子可交换队员位置",
					0xffff0000, 20, 
					101,
					1.0f, 1.0f, 0, 0, 0);
		}
		btn_ts.Draw();
		
		if(bShowKe){
			// The 560x210 table (7 columns of 80, 7 rows of 30) is placed so that it ends near the
			// help button.
			int bx = iX+iW-120-7*80+30;
			int by = iY+iH-120-7*30+30;
			M3DFast.xm3f.FillRect_2D(bx, by, bx+7*80, by+7*30, 0xa0000000);
			// Row iTeamZhen+1 is the current formation, since row 0 is the header.
			M3DFast.xm3f.FillRect_2D(bx, by+GmMe.iTeamZhen*30+30, bx+7*80,
					 by+GmMe.iTeamZhen*30+60, 0xa0ff0000);
			
			for(int i=0;i<7;i++)
				for(int j=0;j<7;j++){
					M3DFast.xm3f.DrawTextEx(bx+i*80+40, by+j*30+15, _ZHEN[j][i],
							0xffffffff, 20, 
							101,
							1.0f, 1.0f, 0, -2, -2);
				}
		}
	}
	
	public static void CleanAnima(){
		// Clearing the caches makes the next Draw rebuild the sprites from the current member
		// data.
		if(XStat.x_stat.CheckStat(XStat.GS_TEAMZHEN)){
			TeamZhen to = (TeamZhen)XStat.x_stat.LastStat(0);
			for(int i=0;i<5;i++){
				to.aa_body[i] = null;
				to.aa_weapon[i] = null;
			}
			to.iLockPos = -1;
		}
	}
	
	/**
	 * Draws the member in team slot idx: own data comes from GmMe.me, others are looked up by rid
	 * among nearby roles. If that lookup fails no sprite is drawn, but the bonus labels still are.
	 */
	public void Draw_role(int offx,int offy,int idx){
		if(GmMe.me.iTeamRid[idx]==Gameing.gameing.me.iRid){
			DrawBuffer.dbf.BeginGroup();
			DrawBuffer.dbf.DrawAnima(offy,null,offx,offy,GmPlay.aa_shadow);
			if(aa_body[idx]==null)
				aa_body[idx] = GmPlay.xani_newrole[GmMe.me.iRace*2+GmMe.me.iSex].InitAnimaWithName("战斗站立_左上", null);
			if(aa_weapon[idx]==null&&GmMe.me.iWeapTid>=0){
				aa_weapon[idx] = GmPlay.xani_weap[GmMe.me.iRace*2+GmMe.me.iSex][SortAnima.WeapFlag(GmMe.me.iWeapTid)].InitAnimaWithName("战斗站立_左上", null);
			}
			DrawBuffer.dbf.DrawAnima(offy,null,offx,offy,aa_body[idx]);
			if(aa_weapon[idx]!=null&&GmMe.me.iWeapTid>=0){
				DrawBuffer.dbf.DrawAnima(offy,null,offx,offy,aa_weapon[idx]);
				aa_weapon[idx].NextFrame();
			}
			aa_body[idx].NextFrame();
			DrawBuffer.dbf.DrawText_2(offy,1,offx, offy+20, GmMe.me.sName, 0xff80ff80, 20,
					1, 0xff000000);
			DrawBuffer.dbf.EndGroup();
		}else{
			NearRole nr = Gameing.gameing.findnrs(Gameing.gameing.me.iTeamRid[idx]);
			if(nr!=null){
				DrawBuffer.dbf.BeginGroup();
				GmPlay.aa_shadow.Draw(offx, offy);
				if(aa_body[idx]==null)
					aa_body[idx] = GmPlay.xani_newrole[nr.iRace*2+nr.iSex].InitAnimaWithName("战斗站立_左上", null);
				if(aa_weapon[idx]==null&&nr.iWeapTid>=0){
					aa_weapon[idx] = GmPlay.xani_weap[nr.iRace*2+nr.iSex][SortAnima.WeapFlag(nr.iWeapTid)].InitAnimaWithName("战斗站立_左上", null);
				}
				DrawBuffer.dbf.DrawAnima(offy,null,offx,offy,aa_body[idx]);
				if(aa_weapon[idx]!=null&&nr.iWeapTid>=0){
					DrawBuffer.dbf.DrawAnima(offy,null,offx,offy,aa_weapon[idx]);
					aa_weapon[idx].NextFrame();
				}
				aa_body[idx].NextFrame();
				DrawBuffer.dbf.DrawText_2(offy,1,offx, offy+20, nr.sName, 0xff80ff80, 20,
						1, 0xff000000);
				DrawBuffer.dbf.EndGroup();
			}
		}
		int k=0;
		// Lifts the label stack by the number of lines; with 2 labels, k=35, so icons sit at
		// offy-35 and offy-15 and text at offy-25 and offy-5.
		switch(_ZHENADD[GmMe.iTeamZhen][idx].length){
		case 0:
			break;
		case 1:
			k=25;break;
		case 2:
			k=35;break;
		case 3:
			k=45;break;
		default:
			break;
		}
		for(int j=0;j<_ZHENADD[GmMe.iTeamZhen][idx].length;j++){
			// Keys offy+1 and offy+2 make the labels sort after the sprite on the same tile.
			DrawBuffer.dbf.DrawAnima(offy+1,null,offx, j*20+offy-k, aa_add);
			DrawBuffer.dbf.DrawText(offy+2,1,offx+29, offy+10+j*20-k, _ZHENADD[GmMe.iTeamZhen][idx][j],
					0xffffffff,16);
		}
	}
	
	@Override
	public boolean ProcTouch(int msg, int x, int y){
		// While the table overlay is up it takes every touch, and a release closes it.
		if(bShowKe){
			if(msg==TouchManager.TOUCH_UP)
				bShowKe = false;
			return true;    	
		}
		if(!btn_ts.ProcTouch(msg, x, y)){
			for(int i=0;i<6;i++){
				if(btn_zhen[i].ProcTouch(msg, x, y)){
					if(btn_zhen[i].bCheck()){
						// The local formation is set at once, without waiting for a reply to the
						// request sent next.
						GmMe.iTeamZhen = i;
						GmProtocol.pt.s_ChangeZhen(i);
					}
				}	
			}
			
			for(int i=1;i<5;i++){
				if(XDefine.bInLX(x, y, poslist[i][0], poslist[i][1], 148, 112)){
					// Only a press on a second tile while one is locked sends the swap request
					// (operation 8, from slot, to slot); any other event on a tile locks that
					// tile.
					if(msg==TouchManager.TOUCH_DOWN && iLockPos>0 && iLockPos!=i){
						GmProtocol.pt.s_TeamOperate(8, iLockPos, i);
						iLockPos = -1;
					}else{
						iLockPos = i;
					}
					return true;
				}
			}
			
			{
				// A touch that lands on no tile drops the lock, even when it then hits the close
				// button.
				iLockPos = -1;
			}
			
			if(btn_close.ProcTouch(msg, x, y)){
				if(btn_close.bCheck()){
					XStat.x_stat.PopStat(1);
				}
				return true;
			}
			if(msg==TouchManager.TOUCH_UP){
				// Releasing outside the panel closes it the same way the close button does.
				if(!XDefine.bInRect(x, y, iX, iY, iW, iH)){
					XStat.x_stat.PopStat(1);
					return true;
				}
			}
			return false;
		}else{
			if(btn_ts.bCheck())
				bShowKe = true;
		}
		return true;
	}
	
}
