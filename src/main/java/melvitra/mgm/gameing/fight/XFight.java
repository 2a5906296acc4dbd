/*
 * Runs the client side of a turn-based battle. It loads combatants from a start packet into a 4 by
 * MAXTEAMOLE grid, draws them with the command UI, turns touches into role and pet commands sent
 * through GmProtocol, and replays a received, timestamped action script. A position is coded as
 * row*10+column: rows 0–1 are the local side and rows 2–3 the opponents. SwapPos and the row swap
 * in InitPos shift incoming positions by 20, so the player's team always shows in rows 0–1.
 * Control flows through iFightStat: command states below 100, 100 for waiting, 200 while
 * ProcFightData steps through entries loaded by getfightdata, and 300 while the view wipes out. A
 * round-end entry returns the state to 0.
 */
package melvitra.mgm.gameing.fight;

import config.GameData;
import config.GmConfig;
import config.XDefine;

import engine.PackageTools;
import engine.TouchManager;
import engine.control.XButton;
import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.frame.Confirm1;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.Gameing;
import melvitra.mgm.gameing.chat.privatechat.FriendList;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.goods.Goods;
import melvitra.mgm.gameing.me.pet.MyPets;
import melvitra.mgm.gameing.me.pet.Pets;

import java.lang.reflect.Array;

import map.DrawBuffer;

public class XFight {
	/**
	 * Values of iFightType, read from the start packet. FIGHTWITH_DARK enables the catch button
	 * and delays auto-fight in the first round.
	 */
	public static int FIGHTWITH_DARK = 1;
	public static int FIGHTWITH_USER = 2;
	public static int FIGHTWITH_NPC = 3;
	public static int FIGHTWITH_SPECIAL = 4;
	
	/**
	 * Other values: 10 pet command menu, 11 pet skill, 12 pet goods, 14 pet enemy target, 15 pet
	 * ally target, 100 waiting for the round, 200 replaying fight data, 300 leaving the fight.
	 * Every state above 100 marks all units as acted in Draw.
	 */
	public int iFightStat;	// 0:正常状态(请选择操作指令) 1:选择主动技能 2：选择道具
					// 3：选择召返宠物 4：选择攻击对象 5：选择保护对像 6:选择特技
	
	int FIGHTACTION_NORMAL=0;
	/**
	 * Action codes placed in iCmd[0] before a command is sent.
	 */
	int FIGHTACTION_DEFENCE=1;
	int FIGHTACTION_ESCAPE=2;
	int FIGHTACTION_CATCH=3;
	int FIGHTACTION_CALLBB=4;
	int FIGHTACTION_CALLBACKBB=5;
	int FIGHTACTION_MAGIC=6;
	int FIGHTACTION_USEGOODS=7;
	int FIGHTACTION_PROTECT=8;
	int FIGHTACTION_SPECIAL=9;
	
	/**
	 * Only slots 0–2 are used here: action code, skill, goods or pet id, and target position.
	 */
	int[] iCmd=new int[10];
	/**
	 * Holds the last role command before SwapPos is applied, so an auto-fight replay through
	 * FinishRoleOperate swaps its target exactly once.
	 */
	int[] iLastRoleCmd=new int[10];
	int[] iLastPetCmd=new int[10];
		
	/**
	 * Once set, the round-end entry switches to state 300 instead of returning to command input.
	 */
	public boolean bFightFinished;
	/**
	 * Counts Draw_UI2 frames spent in a command state. At 600 the client stops waiting for input,
	 * and the countdown shows 30 - iWaited/20.
	 */
	int iWaited;
	
	/**
	 * Upper bound on entries getfightdata stores from one packet; further entries are not read.
	 */
	int MAXFIGHTDATA=1024;
	
	/**
	 * After SwapShiQi, index 0 is the local team and index 1 the opposing team.
	 */
	int[] iShiQi=new int[2];	// 每方士气
	/**
	 * Formation id per team (local first after SwapZhen). It picks a pair of zhenpos rows in
	 * InitPos.
	 */
	int[] iZhen=new int[2];
	
	/**
	 * Width in pixels of the battle view revealed so far. Draw_UI2 grows it by SCRW/8 per frame
	 * until it reaches SCRW, and state 300 shrinks it.
	 */
	public int iAlphaEffect;
	
	/**
	 * Goods chosen for the role (1) and for the pet (2). Finish*Operate checks their iGid to fall
	 * back to a plain attack.
	 */
	Goods lastusegoods1,lastusegoods2;
	
	/**
	 * True only for a ProcTouch call where a finger is down or moving over the head area; every
	 * call resets it first.
	 */
	boolean bShowHpDetail=false;
	
	/**
	 * Cycles 0..59 once per Draw_UI2 call.
	 */
	int animFrame=0;
	
	M3DFast renderer=M3DFast.xm3f;

	/**
	 * One of the FIGHTWITH_* values.
	 */
	public int iFightType;
	
	/**
	 * The unit whose iPos equals iMyPos after InitPos, or null if there is none.
	 */
	public FightMember myfat;

	/**
	 * After InitFight, iMyPos is local: 20 is subtracted for team 1. A value of 100 or more means
	 * the player is only watching.
	 */
	int iMyPos,iMyTeam;			// 战斗我的站位,队伍
	/**
	 * True when the player is on team 1 or watches from that side. Every position read from
	 * packets then gets shifted by SwapPos.
	 */
	boolean bSwap;
	/**
	 * Static flag; it is cleared when the exit wipe or the player's escape completes.
	 */
	public static boolean bFighting;

	/**
	 * Pet ids already brought into this fight. The summon list marks them and will not let them be
	 * chosen again; zero or less is a free slot.
	 */
	int[] iUsedPetsId=new int[8];
	
	/**
	 * Indexed [pos/10][pos%10]. Rows 0 and 1 are the local side, and row r+1 holds the pet of the
	 * role in row r (see bHavePet). Rows 2 and 3 are the opponents.
	 */
	public FightMember[][] fat;

	AnimaAction aa_select;	// 选择目标动画
	
	public XButton[] btn_operate;
	XButton[] btn_petoperate;
	
	XButton btn_cancel;
	/**
	 * Preallocated entries reused by each getfightdata call. iFDPoint is the next entry to trigger
	 * and iFDCount is how many are loaded.
	 */
	FightData[] fightData;
	int iFDPoint,iFDCount;
	
	XButton[] btn_selectpet;
	XButton btn_back;
	
	/**
	 * Last position hit by SelectOur / SelectEnemy, or -1.
	 */
	int iOurPoint,iEnemyPoint;

	/**
	 * Six formations of two rows each (role row, pet row), five columns of {x,y} grid steps. The
	 * constructor scales x by 80 and y by 25 in place.
	 */
	public static int[][][] zhenpos={
		{{0,0},{0,0},{0,0},{0,0},{0,0}},
		{{0,0},{0,0},{0,0},{0,0},{0,0}},
		{{0,-1},{0,1},{0,1},{0,1},{0,1}},
		{{0,0},{0,0},{0,0},{0,0},{0,0}},
		{{0,-1},{0,-1},{0,-1},{0,1},{0,1}},
		{{0,0},{0,0},{0,0},{0,0},{0,0}},
		{{0,1},{0,-1},{0,-1},{0,1},{0,1}},
		{{0,0},{0,0},{0,0},{0,0},{0,0}},
		{{0,-1},{0,1},{0,1},{0,-1},{0,-1}},
		{{0,0},{0,0},{0,0},{0,0},{0,0}},
		{{0,-2},{0,1},{0,1},{-1,-2},{1,-2}},
		{{0,0},{0,0},{0,0},{0,0},{0,0}},};
	
	/**
	 * Grid steps for the role row (0) and the pet row (1) before any formation offset. The
	 * constructor scales them by 80 in place.
	 */
	public static int[][][] basepos={
		{{0,0},{1,0},{-1,0},{2,0},{-2,0}},
		{{0,1},{1,1},{-1,1},{2,1},{-2,1}},};
	
	// 必须在zhenpos和basepos之后创建，构造函数会用到它们
	public static XFight ft=new XFight();
	
	/**
	 * Virtual team anchor points returned by getfm for any position whose column is 5: index 0 for
	 * positions below 20, index 1 otherwise.
	 */
	FightMember[] fat_base;
	
	XButton btn_leavewatch;
	
	/**
	 * Frames spent in state 300. The wipe starts shrinking after 15 and the fight ends after 23.
	 */
	int iTimeOut;
	
	/**
	 * Round counter shown at the top. The round-end entry increments it.
	 */
	int iRound;
	/**
	 * iTimeStamp is the script clock advanced once per ProcFightData call. iDelay counts frames
	 * inside a delay entry.
	 */
	int iTimeStamp,iDelay;
	
	/**
	 * Ten slots of queued unit updates. Each waits until a type-22 script entry for its position
	 * replays it.
	 */
	_UPDATEBUFFER[] updateBuffers;
	
	/**
	 * Builds every unit, button and data entry once. Because the layout tables are scaled in place
	 * here, the code relies on the single instance ft.
	 */
	XFight(){
	    // Creates a 4 by MAXTEAMOLE array of FightMember; every cell is filled below.
	    int[] dims = {4,GmMe.MAXTEAMOLE};
        fat = (FightMember[][])Array.newInstance(FightMember.class, dims);

        for (int i=0;i<4;i++) {
        	for (int j=0;j<GmMe.MAXTEAMOLE;j++) {
        		fat[i][j]=new FightMember();
        	}
		}
        // Target marker drawn over selectable units in states 4/14 and 5/15.
        aa_select=GmPlay.xani_ui.InitAnimaWithName("选择目标", null);
        
        fat_base=new FightMember[2];
        fat_base[0]=new FightMember();
        fat_base[1]=new FightMember();
        // Column 5 of row 0 and of row 2, matching the getfm rule that routes pos%10==5 to these
        // anchors.
        fat_base[0].iPos=5;
        fat_base[0].sFaceTo="_左";
        fat_base[1].iPos=25;
        fat_base[1].sFaceTo="_右";
        
		btn_operate=new XButton[10];
		// Creates buttons 0–8 in a two-column grid. btnmov overwrites these positions right away
		// and again every frame.
		for (int i=0;i<9;i++) {
			btn_operate[i]=new XButton(GmPlay.xani_ui);
			btn_operate[i].Move(GmConfig.SCRW-170-40+(i%2)*85, GmConfig.SCRH/3+(i/2)*50, 80, 50);
		}
		
		btn_operate[0].InitButton("战斗_法术");
		btn_operate[1].InitButton("战斗_道具");
		btn_operate[2].InitButton("战斗_保护");
		btn_operate[3].InitButton("战斗_防御");
		btn_operate[7].InitButton("战斗_逃跑");
		btn_operate[4].InitButton("战斗_召唤");
		btn_operate[8].InitButton("战斗_捕捉");
		btn_operate[5].InitButton("战斗_召还");
		btn_operate[6].InitButton("自动按钮");
		// The special-skill button uses a different animation set, so it is created outside the
		// loop.
		btn_operate[9]=new XButton(GmPlay.xani_ui4);
		btn_operate[9].InitButton("战斗_特技");
		
		btn_petoperate=new XButton[7];
		for (int i=0;i<7;i++) {
			btn_petoperate[i]=new XButton(GmPlay.xani_ui);
			btn_petoperate[i].Move(GmConfig.SCRW/2+(i%2)*85, GmConfig.SCRH/3+(i/2)*50, 80, 50);
		}
		
		btn_petoperate[0].InitButton("战斗_法术");
		btn_petoperate[1].InitButton("战斗_道具");
		btn_petoperate[2].InitButton("战斗_保护");
		btn_petoperate[3].InitButton("战斗_防御");
		btn_petoperate[4].InitButton("战斗_逃跑");
		btn_petoperate[5].InitButton("自动按钮");
		
		btn_cancel=new XButton(GmPlay.xani_ui);
		btn_cancel.InitButton("自动倒计时");
		btn_cancel.sName="取消";
		
		// Applies the real layout for both button bars and the cancel button.
		btnmov();
		
		fightData=new FightData[MAXFIGHTDATA];
		for (int i=0;i<MAXFIGHTDATA;i++) {
			fightData[i]=new FightData();
		}
		
		btn_selectpet=new XButton[8];
		for (int i=0;i<8;i++) {
			btn_selectpet[i]=new XButton(GmPlay.xani_ui);
			btn_selectpet[i].InitButton("大按钮4");
		}
		
		btn_back=new XButton(GmPlay.xani_ui);
		btn_back.InitButton("大按钮2");
		btn_back.sName="返回";
		// Turns grid steps into design pixels, e.g. basepos {2,1} becomes {160,80}.
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 5; j++) {
				basepos[i][j][0]*=80;
				basepos[i][j][1]*=80;
			}
		}
		// Formation offsets use 80 pixels per x step and 25 per y step, so {-1,-2} becomes
		// {-80,-50}.
		for (int i = 0; i < 12; i++) {
			for (int j = 0; j < 5; j++) {
				zhenpos[i][j][0]*=80;
				zhenpos[i][j][1]*=25;
			}
		}
		
		// Before any command has been given, auto-fight replays a plain attack with target -1.
		iLastRoleCmd[0]=FIGHTACTION_NORMAL;
		iLastRoleCmd[1]=0;
		iLastRoleCmd[2]=-1;
		iLastPetCmd[0]=FIGHTACTION_NORMAL;
		iLastPetCmd[1]=0;
		iLastPetCmd[2]=-1;
		
		btn_leavewatch=new XButton(GmPlay.xani_ui);
		btn_leavewatch.InitButton("自动倒计时");
		btn_leavewatch.sName="离开";
		
		updateBuffers=new _UPDATEBUFFER[10];
		for (int i = 0; i < 10; i++) {
			updateBuffers[i]=new _UPDATEBUFFER();
		}
	}
	
	/**
	 * Lays out the role bar along the bottom edge 65 px apart, with the auto button in the corner
	 * and summon, recall and catch stacked above it. The pet bar reuses the same bottom slots, and
	 * cancel sits on the auto button.
	 */
	void btnmov() {
		btn_operate[0].Move(GmConfig.SCRW-83-325, GmConfig.SCRH-70, 60, 60);
		btn_operate[1].Move(GmConfig.SCRW-83-260, GmConfig.SCRH-70, 60, 60);
		btn_operate[2].Move(GmConfig.SCRW-83-195, GmConfig.SCRH-70, 60, 60);
		btn_operate[3].Move(GmConfig.SCRW-83-130, GmConfig.SCRH-70, 60, 60);
		btn_operate[7].Move(GmConfig.SCRW-83-65, GmConfig.SCRH-70, 60, 60);
		
		btn_operate[6].Move(GmConfig.SCRW-83, GmConfig.SCRH-83, 83, 83);
		btn_operate[5].Move(GmConfig.SCRW-70, GmConfig.SCRH-83-65, 60, 60);
		btn_operate[4].Move(GmConfig.SCRW-70, GmConfig.SCRH-83-130, 60, 60);
		btn_operate[8].Move(GmConfig.SCRW-70, GmConfig.SCRH-83-195, 60, 60);
		btn_operate[9].Move(GmConfig.SCRW-80-60, GmConfig.SCRH-80-60, 60, 60);
		
		btn_petoperate[0].Move(GmConfig.SCRW-83-325, GmConfig.SCRH-70, 60, 60);
		btn_petoperate[1].Move(GmConfig.SCRW-83-260, GmConfig.SCRH-70, 60, 60);
		btn_petoperate[2].Move(GmConfig.SCRW-83-195, GmConfig.SCRH-70, 60, 60);
		btn_petoperate[3].Move(GmConfig.SCRW-83-130, GmConfig.SCRH-70, 60, 60);
		btn_petoperate[4].Move(GmConfig.SCRW-83-65, GmConfig.SCRH-70, 60, 60);
		
		btn_petoperate[5].Move(GmConfig.SCRW-83, GmConfig.SCRH-83, 83, 83);
		
		btn_cancel.Move(GmConfig.SCRW-83, GmConfig.SCRH-83, 83, 83);
	}
	
	/**
	 * Places every unit on screen. It must run after the grid is filled and bSwap and iZhen are
	 * set, because it swaps rows and marks the player's unit.
	 */
	void InitPos() {
		myfat=null;
		
		// 交换站位
		if (bSwap) {
			// Unit records were stored at their raw positions. Swapping rows 0–1 with 2–3 here
			// matches the 20-shift SwapPos applies to later packets.
			for (int i = 0; i < 2; i++) {
				for (int j = 0; j < GmMe.MAXTEAMOLE; j++) {
					FightMember tmp=fat[i][j];
					fat[i][j]=fat[i+2][j];
					fat[i+2][j]=tmp;
				}
			}
		}
		
		// Team centres in an 800x480 design space; e.g. with SCRW 1280 the local anchor lands at x
		// = 1280*630/800 = 1008.
		int offx1=630,offy1=360;
		int offx2=170,offy2=200;
		fat_base[0].iX=GmConfig.SCRW*offx1/800;
		fat_base[0].iY=GmConfig.SCRH*offy1/480;
		fat_base[1].iX=GmConfig.SCRW*offx2/800;
		fat_base[1].iY=GmConfig.SCRH*offy2/480;
		fat_base[0].FaceTo(true);
		fat_base[1].FaceTo(true);
		
		int offx,offy;
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < GmMe.MAXTEAMOLE; j++) {
				// Column j's base step plus the formation offset for this team; i%2 picks role or
				// pet row and iZhen picks the formation pair.
				int tx=basepos[i%2][j][0]+zhenpos[i%2+iZhen[i/2]*2][j][0];
				int ty=basepos[i%2][j][1]+zhenpos[i%2+iZhen[i/2]*2][j][1];
				// Converts the grid offset to an angle and length so it can be rotated as a whole.
				float f=XDefine.GetAngleXY_ext(tx, ty, 0, 0);
				float l=XDefine.llength(tx, ty, 0, 0);
				
				// Rotates each side's layout by a different angle so the two teams face each other
				// across the screen.
				if (i<2) {
					f+=XDefine.PI*125/180;
					offx=offx1;
					offy=offy1;
				} else {
					f-=XDefine.PI*55/180;
					offx=offx2;
					offy=offy2;
				}
				
				// Stretches x by 1.2 and squashes y by 0.7 around the team centre, still in design
				// coordinates.
				fat[i][j].iOx=(int) (offx+Math.cos(f)*l*1.2f);
				fat[i][j].iOy=(int) (offy+Math.sin(f)*l*0.7f);
				
				// Scales the design position to the real screen size.
				fat[i][j].iOx=fat[i][j].iOx*GmConfig.SCRW/800;
				fat[i][j].iOy=fat[i][j].iOy*GmConfig.SCRH/480;
				
				fat[i][j].iX=fat[i][j].iOx;
				fat[i][j].iY=fat[i][j].iOy;
				// Records the local position code, so an element at fat[3][2] gets iPos 32.
				fat[i][j].iPos=i*10+j;
				
				if (i<2) {
					fat[i][j].FaceTo(true);
					// Approach offset of about 86 px right and 50 px down for the local side,
					// mirrored for opponents. Run, escape and intercept entries use it to place
					// units near a target.
					fat[i][j].iMoveOffX=(int) (Math.cos(XDefine.PI*30/180)*100);
					fat[i][j].iMoveOffY=(int) (Math.sin(XDefine.PI*30/180)*100);
				} else {
					fat[i][j].FaceTo(true);
					fat[i][j].iMoveOffX=-(int) (Math.cos(XDefine.PI*30/180)*100);
					fat[i][j].iMoveOffY=-(int) (Math.sin(XDefine.PI*30/180)*100);
				}
				
				// Only occupied slots get animations; a unit loaded with zero HP starts in the
				// dead pose.
				if (fat[i][j].bUseing) {
					FightMember pf=fat[i][j];
					fat[i][j].SetBaseAnima("战斗站立");
					if (fat[i][j].iHp<=0) {
						fat[i][j].SetBaseAnima("死亡");
					}
					
					pf.NextAnima();
					// Compares against the already-localised iMyPos, so it has to run after
					// InitFight adjusts it.
					if (pf.iPos==iMyPos) {
						pf.bMe=true;
						myfat=pf;
					}
				}
			}
		}
	}
	
	/**
	 * Maps between packet and local positions when bSwap is set, e.g. 23 becomes 3 and 11 becomes
	 * 31; without bSwap it returns pos unchanged.
	 */
	int SwapPos(int pos) {
		if (bSwap) {
			if (pos<20) {
				pos+=20;
			} else {
				pos-=20;
			}
		}
		return pos;
	}
	
	/**
	 * Exchanges the two formation ids so index 0 stays the local team, matching the row swap.
	 */
	void SwapZhen() {
		if (bSwap) {
			int i=iZhen[0];
			iZhen[0]=iZhen[1];
			iZhen[1]=i;
		}
	}
	
	/**
	 * Exchanges the two morale values for the same reason; it runs on each morale update as well
	 * as at start.
	 */
	void SwapShiQi() {
		if (bSwap) {
			int i=iShiQi[0];
			iShiQi[0]=iShiQi[1];
			iShiQi[1]=i;
		}
	}

	/**
	 * Reads the pet id now fighting for the player and adds it to the first free slot of
	 * iUsedPetsId. When all eight slots are taken it is not recorded.
	 */
	public void setpetused(PackageTools pls) {
		int pid=pls.GetNextInt();
		GmMe.me.iFightPid=pid;
		for (int j = 0; j < 8; j++) {
			if (iUsedPetsId[j]<=0) {
				iUsedPetsId[j]=pid;
				break;
			}
		}
	}
	
	/**
	 * Queues a unit update to be applied later by DoUpdate: the packet body after its 3 header
	 * bytes is copied into the first free slot. If no slot is free, or the length is out of range,
	 * nothing is stored.
	 */
	public void updatefat(PackageTools pls) {
		for (int i = 0; i < 10; i++) {
			if (updateBuffers[i].bUseing) {
				continue;
			}
			
			// Payload length without the 3-byte header; it must fit both the slot buffer and the
			// source buffer.
			int len=pls.iLength-3;
			if (len<0 || len>updateBuffers[i].sBuffer.length || len>pls.databuf.length-3) {
				break;
			}
			System.arraycopy(pls.databuf, 3, updateBuffers[i].sBuffer, 0, pls.iLength-3);
			updateBuffers[i].iLen=pls.iLength-3;
			// The slot key is the unit position, converted to a local position so it matches the
			// iAPos of type-22 entries.
			updateBuffers[i].iPos=pls.GetNextByte();
			updateBuffers[i].iPos=SwapPos(updateBuffers[i].iPos);
			updateBuffers[i].bUseing=true;

			break;
		}

		GmPlay.sop1("len="+pls.iLength+",,offset="+pls.iOffset);
	}
	
	/**
	 * Applies the first queued update for this local position and frees its slot; with none queued
	 * it does nothing.
	 */
	public void DoUpdate(int pos) {
		for (int i = 0; i < 10; i++) {
			if (!updateBuffers[i].bUseing ||
					updateBuffers[i].iPos!=pos) {
				continue;
			}
			
			// Wraps the stored bytes in a fresh reader so _updatefat parses them from offset 0.
			PackageTools pls=new PackageTools(256);
			pls.SetDataAndOffset(updateBuffers[i].sBuffer, 0, updateBuffers[i].iLen);
			_updatefat(pls);
			updateBuffers[i].bUseing=false;
			
			break;
		}
	}
	
	/**
	 * Rebuilds one unit from an update record. The record starts with its position byte, followed
	 * by the same fields InitFight reads.
	 */
	public void _updatefat(PackageTools pls) {
		int pos=pls.GetNextByte();

		pos=SwapPos(pos);
		if (!bValidPos(pos)) {
			return;
		}
		FightMember pf=fat[pos/10][pos%10];
		pf.Clear();
		MyPets.mp.CalcAll();
		// When the slot is the player's pet row, a locally dead pet is restored to full HP and MP.
		if (pos==iMyPos+10) {
			Pets ppet=MyPets.mp.GetUseingPet();
			if (ppet.iHp<=0) {
				ppet.iHp=ppet.iMaxHp;
				ppet.iMp=ppet.iMaxMp;
			}
		}

		pf.bUseing=true;
		pf.sName=pls.GetNextString();
		pf.iMaxHp=pls.GetNextInt();
		pf.iHp=pls.GetNextInt();
		pf.iMaxMp=pls.GetNextInt();
		pf.iMp=pls.GetNextInt();
		pf.iType=pls.GetNextByte();
		// i and j are type-dependent: race-sex and weapon for a role, template id for a pet, and
		// for a special unit i selects the role-like or pet-like form.
		int i=pls.GetNextByte();
		int j=pls.GetNextInt();
		if (pf.iType==0) {
			pf.iRace_Sex=i;
			pf.iWeapTid=j;
			pf.nr=Gameing.gameing.findnrsbyname(pf.sName);
			pf.xani=GmPlay.xani_newrole[pf.iRace_Sex];
			pf.iSex=pf.iRace_Sex%2;
		} else if (pf.iType==1) {
			pf.iTid=j;
			pf.xani=GmPlay.xani_pets[pf.iTid%10000];
		} else if (pf.iType==2) {	// 特技怪
			pf.iSpecialType=i;
			if (i==1) {
				// j packs race-sex and weapon, e.g. 30125 gives weapon 125, race-sex 3 and sex 1.
				pf.iWeapTid=j%10000;
				pf.iRace_Sex=j/10000;
				pf.xani=GmPlay.xani_newrole[pf.iRace_Sex];
				pf.iSex=pf.iRace_Sex%2;
			} else {
				pf.iTid=j;
				pf.xani=GmPlay.xani_pets[pf.iTid%10000];
			}
		}
		// Snaps the unit back to its home position, since the update may arrive mid-animation.
		pf.iX=pf.iOx;
		pf.iY=pf.iOy;
		pf.FaceTo(true);
		pf.SetBaseAnima("战斗站立");
		pf.NextAnima();
	}
	
	/**
	 * Loads a new fight from the start packet. It reads the fight type, unit records, the player
	 * position and pets, morale, round and formations, then lays everything out.
	 */
	public void InitFight(PackageTools pls) {
		// The reader's compression flag is on only while this packet is parsed and is turned off
		// at the end.
		pls.bCompress=true;
		
		int i,j;
		for (i = 0; i < 4; i++) {
			for (j = 0; j < GmMe.MAXTEAMOLE; j++) {
				fat[i][j].Clear();
			}
		}
		
		for (i = 0; i < 10; i++) {
			updateBuffers[i].bUseing=false;
		}
		
		fat_base[0].Clear();
		fat_base[1].Clear();

		iFightType=pls.GetNextByte();
		
		// Unit records run until the terminator 100 or any position outside the grid, and are
		// stored at raw positions that InitPos later swaps.
		while(true) {
			int pos=pls.GetNextByte();
			if (pos==100 || !bValidPos(pos))
				break;
			
			FightMember pf=fat[pos/10][pos%10];
			pf.bUseing=true;
			pf.sName=pls.GetNextString();
			pf.iMaxHp=pls.GetNextInt();
			pf.iHp=pls.GetNextInt();
			pf.iMaxMp=pls.GetNextInt();
			pf.iMp=pls.GetNextInt();
			pf.iType=pls.GetNextByte();
			
			i=pls.GetNextByte();
			j=pls.GetNextInt();
			
			if (pf.iType==0) {
				pf.iRace_Sex=i;
				pf.iWeapTid=j;
				pf.nr=Gameing.gameing.findnrsbyname(pf.sName);
				pf.xani=GmPlay.xani_newrole[pf.iRace_Sex];
				pf.iSex=pf.iRace_Sex%2;
			} else if (pf.iType==1) {
				pf.iTid=j;
				pf.xani=GmPlay.xani_pets[j%10000];
			} else if (pf.iType==2) {	// 特技怪
				pf.iSpecialType=i;
				if (i==1) {
					pf.iWeapTid=j%10000;
					pf.iRace_Sex=j/10000;
					pf.xani=GmPlay.xani_newrole[pf.iRace_Sex];
					pf.iSex=pf.iRace_Sex%2;
				} else {
					pf.iTid=j;
					pf.xani=GmPlay.xani_pets[j%10000];
				}
			}
		}
	
		// Below 100 the player fights, with 20 and above meaning team 1. Exactly 100 means
		// watching from team 0's side, and above 100 watching from team 1's side.
		iMyPos=pls.GetNextByte();
		
		bSwap=false;
		// Team 1 players get bSwap and a position reduced by 20, e.g. 21 becomes 1, which is row 0
		// after the row swap.
		if (iMyPos<100) {
			if (iMyPos<20) {
				iMyTeam=0;
			} else {
				iMyTeam=1;
				bSwap=true;
				iMyPos-=20;
			}
			// Only fighting players receive the eight used-pet ids and have their skill lists
			// initialised.
			for (j = 0; j < 8; j++) {
				iUsedPetsId[j]=pls.GetNextInt();
			}

			XFightRoleSkill.xfs.InitFightSkill();
			XFightSpecialSkill.xss.InitSpecialSkill();
		} else if (iMyPos==100) {
			iMyTeam=0;
		} else {	// 观战
			iMyTeam=1;
			
			bSwap=true;
		}
		
		// Morale, round and formations arrive in packet order and are swapped to local order right
		// after.
		iShiQi[0]=pls.GetNextShort();
		iShiQi[1]=pls.GetNextShort();
		
		iRound=pls.GetNextShort();
		
		iZhen[0]=pls.GetNextByte();
		iZhen[1]=pls.GetNextByte();
		
		SwapShiQi();
		SwapZhen();
		
		bFighting=true;
		iAlphaEffect=0;

		iFightStat=0;
		// Runs last, because it needs bSwap, iZhen and iMyPos already set.
		InitPos();
		bFightFinished=false;
		
		iWaited=0;
		
		pls.bCompress=false;
	}
	
	/**
	 * Accepts codes whose row is 0–3 and column is below MAXTEAMOLE, e.g. 34 is accepted while 40
	 * and -1 are rejected.
	 */
	private boolean bValidPos(int pos) {
		return pos>=0 && pos/10<4 && pos%10<GmMe.MAXTEAMOLE;
	}
	
	/**
	 * Shows HP, MP and anger as text next to the head frame. Watchers get the player's own detail
	 * view instead.
	 */
	public void DrawHpDetail() {
		if (iMyPos>=100) {
			GmMe.me.DrawHpDetail();
			
			return;
		}
		
		// getfm resolves the code through the same rule as every script entry.
		FightMember pfm=getfm(iMyPos);
		int x=GmConfig.SCRW-88-60-150;
		M3DFast.xm3f.FillRect_2D(x, 0, x+150, 60, 0x80000000);
		M3DFast.xm3f.DrawTextEx(x, 0, "HP:"+pfm.iHp+"/"+pfm.iMaxHp, 0xffffffff, 
				20, 101, 1.0f, 1.0f, 0, 0, 0);
		M3DFast.xm3f.DrawTextEx(x, 20, "MP:"+pfm.iMp+"/"+pfm.iMaxMp, 0xffffffff, 
				20, 101, 1.0f, 1.0f, 0, 0, 0);
		M3DFast.xm3f.DrawTextEx(x, 40, "SP:"+GmMe.me.rbs.iAnger+"/150", 0xffffffff, 
				20, 101, 1.0f, 1.0f, 0, 0, 0);
	}
	
	/**
	 * Draws the pet and role head frames with sliding bars. Each bar is shifted right by 104 px
	 * times the missing fraction.
	 */
	public void DrawHead() {
		if (iMyPos>=100) {
			GmMe.me.DrawHead();
			
			if (bShowHpDetail) {
	    		DrawHpDetail();
	    	}
			return;
		}
		
		// 宠物
		GmPlay.xani_nui3.DrawAnima(GmConfig.SCRW, 0, "头像框", 0);
		
		FightMember pfm=getfm(iMyPos+10);
		Pets ppet=MyPets.mp.GetUseingPet();
		if (pfm!=null&&ppet!=null) {
			// With 50 of 100 HP the bar moves 104 - 52 = 52 px right; full HP leaves it at its
			// base x.
			GmPlay.xani_nui3.DrawAnima(GmConfig.SCRW-268+104-pfm.iHp*104/ppet.iMaxHp, 3, "血蓝条", 0);
			GmPlay.xani_nui3.DrawAnima(GmConfig.SCRW-268+104-pfm.iMp*104/ppet.iMaxMp, 23, "血蓝条", 1);

			int i;
			// The pet exp bar is full at a third of the level's upgrade exp and is capped there.
			if (ppet.iExp>(GameData.iUpgradeExp[ppet.iLev]/3)) {
				i=(GameData.iUpgradeExp[ppet.iLev]/3);
			} else {
				i=ppet.iExp;
			}
			GmPlay.xani_nui3.DrawAnima(GmConfig.SCRW-268+104-i*104/(GameData.iUpgradeExp[ppet.iLev]/3), 43, "血蓝条", 2);
		}

		// 主角
		GmPlay.xani_nui3.DrawAnima(GmConfig.SCRW, 0, "头像框", 2);
		
		pfm=getfm(iMyPos);
		
		GmPlay.xani_nui3.DrawAnima(GmConfig.SCRW-80+104-pfm.iHp*104/GmMe.me.rbs.iMaxHp, 3, "血蓝条", 0);
		GmPlay.xani_nui3.DrawAnima(GmConfig.SCRW-80+104-pfm.iMp*104/GmMe.me.rbs.iMaxMp, 23, "血蓝条", 1);
	
		int i;
		long j;
		// Role exp is capped at the level's upgrade exp before scaling.
		if (GmMe.me.rbs.iExp>GameData.iUpgradeExp[GmMe.me.rbs.iLev]) {
			i=GameData.iUpgradeExp[GmMe.me.rbs.iLev];
		} else {
			i=GmMe.me.rbs.iExp;
		}
		// Multiplies in long so 104 times a large exp value does not overflow int.
		j=i;
		j=104*j/GameData.iUpgradeExp[GmMe.me.rbs.iLev];
		GmPlay.xani_nui3.DrawAnima(GmConfig.SCRW-80+104-(int)j, 43, "血蓝条", 2);
		// Anger fills the bar at 150, e.g. 75 shifts it 52 px.
		GmPlay.xani_nui3.DrawAnima(GmConfig.SCRW-80+104-GmMe.me.rbs.iAnger*104/150, 63, "血蓝条", 3);
		
		GmPlay.xani_head.DrawAnima(GmConfig.SCRW-80, 0, "新头像"+(GmMe.me.iRace*2+GmMe.me.iSex), 0);
		
		GmPlay.xani_head.DrawAnima(GmConfig.SCRW-268, 0, "默认宠物", 0);
		if (ppet!=null) {
			GmPlay.xani_head.DrawAnima(GmConfig.SCRW-268+3, 3,
				GmPlay.de_pet.strValue(ppet.iTid, 0, 1), 0);
		} else {
			GmPlay.xani_head.DrawAnima(GmConfig.SCRW-268+3, 3,
					"默认宠物头像", 0);
		}
		
		if (bShowHpDetail) {
    		DrawHpDetail();
    	}
	}
	
	/**
	 * Darkens a strip as wide as the current wipe, then draws the heads.
	 */
	public void Draw_UI1() {
		renderer.FillRect_2D(0, 0, iAlphaEffect, GmConfig.SCRH, 0xA0000618);
		
		DrawHead();
	}

	/**
	 * Draws units, target markers, anchors, ground effects and damage numbers, clipped to the
	 * revealed width while the wipe runs.
	 */
	public void Draw() {
		int i,j;
		
		// The clip width is iAlphaEffect*SCRW/1280; the 1-pixel minimum avoids a zero-width clip.
		i=iAlphaEffect*GmConfig.SCRW/1280;
		if (iAlphaEffect<GmConfig.SCRW) {
			renderer.SetViewClip(0, 0, i<=0?1:i, GmConfig.SCRH);
		}
		
		DrawBuffer.dbf.ClearBuffer();
		
		for (i=0;i<4;i++) {
			for (j=0;j<GmMe.MAXTEAMOLE;j++) {
				if (fat[i][j].bUseing) {
					// Outside command states every unit is drawn as acted; getfightflag clears the
					// flags for the next input phase.
					if (iFightStat>100) {
						fat[i][j].bActed=true;
					}
					fat[i][j].Draw();
					
					// Enemy-target states mark rows 2–3, and protect states mark rows 0–1.
					if ((iFightStat==4 || iFightStat==14) && i>=2) {
						DrawBuffer.dbf.DrawAnima(fat[i][j].iY+1, null, 
								fat[i][j].iX, fat[i][j].iY-40, aa_select);
					}

					if ((iFightStat==5 || iFightStat==15) && i<2) {	// 保护
						DrawBuffer.dbf.DrawAnima(fat[i][j].iY+1, null, 
								fat[i][j].iX, fat[i][j].iY-40, aa_select);
					}
				}
			}
		}
		
		aa_select.NextFrame();
		
		fat_base[0].Draw();
		fat_base[1].Draw();

		// Units and markers go into DrawBuffer above and are drawn only here, after all of them
		// have been queued.
		DrawBuffer.dbf.SortAndDraw();
				
		XFightEffect.fe.DrawGround();
		
		NumberEffect.ne.Draw();
	
		if (iAlphaEffect<GmConfig.SCRW) {
			renderer.NoClip();
		}
	}

	/**
	 * Per-frame UI and state driver. It draws the controls for the current iFightStat, runs
	 * auto-fight, replay and exit, advances the countdown, and grows the wipe.
	 */
	public void Draw_UI2() {
		if (iAlphaEffect<GmConfig.SCRW) {
			renderer.SetViewClip(0, 0, iAlphaEffect<=0?1:iAlphaEffect, GmConfig.SCRH);
		}
		
		// Repositions the buttons every frame, so layout follows the current screen size.
		btnmov();
		
		FriendList.flist.Draw();
		
		// Watchers never enter command states; anything below 100 is forced to waiting.
		if (iMyPos>=100) {
			if (iFightStat<100) {
				iFightStat=100;
			}
			btn_leavewatch.Move(GmConfig.SCRW-83, GmConfig.SCRH-83, 83, 83);
			btn_leavewatch.Draw();
		}
		
		switch(iFightStat) {
		case 0:
			// 处理自动战斗
			if (AutoFightFrame.aff.iAutoFightLast>0) {
				// In a FIGHTWITH_DARK fight's first round, auto waits until iWaited reaches 60.
				if ((iWaited/20)<3 && iRound<=1 &&
						iFightType==FIGHTWITH_DARK) {
					break;
				}
				
				// FinishRoleOperate may move to state 10, but FinishPetOperate runs right after,
				// so the state ends at 100 and one turn is used.
				iCmd[0]=iLastRoleCmd[0];
				iCmd[1]=iLastRoleCmd[1];
				iCmd[2]=iLastRoleCmd[2];
				FinishRoleOperate();
				
				// 自动也发给宠物行动
				iCmd[0]=iLastPetCmd[0];
				iCmd[1]=iLastPetCmd[1];
				iCmd[2]=iLastPetCmd[2];
				FinishPetOperate();
				AutoFightFrame.aff.iAutoFightLast--;
				break;
			}
			
			// Buttons 0–7 always show; catch (8) and special (9) depend on conditions.
			for (int i = 0; i < 8; i++) {
				btn_operate[i].Draw();
			}
			
			// 特殊:野猪
			if (iFightType==FIGHTWITH_DARK ||
					(iFightType==FIGHTWITH_NPC && fat[2][0].bUseing &&
					 fat[2][0].sName.compareTo("野猪")==0)) {
				btn_operate[8].Draw();
			}
			
			// 特殊：无特技不显示这个按钮
			if (XFightSpecialSkill.xss.iSkillCount>0) {
				btn_operate[9].Draw();
			}
			
			// The escape confirm dialog started by button 7 is polled here, and a confirmed escape
			// is sent as a role command.
			if (Confirm1.end(Confirm1.CONFIRM_ESCAPE)&&Confirm1.bConfirm) {
				iCmd[0]=FIGHTACTION_ESCAPE;
				iCmd[1]=0;
				iCmd[2]=0;
				FinishRoleOperate();
			}
			break;
		case 1:
			XFightRoleSkill.xfs.DrawFightSkill();
			break;
		case 2:
		case 12:
			XFightGoods.xfg.DrawFightGoods();
			break;
		case 3:
			// 切换主角召还宠物
			int w=140;
			int h=MyPets.mp.iPetCount*50;
			int x=(GmConfig.SCRW-w)/2;
			int y=(GmConfig.SCRH-h)/2;

			btn_back.Move(x+w+5, y, 80, 50);
			btn_back.Draw();
			
			for(int i=0;i<MyPets.mp.iPetCount;i++) {
				btn_selectpet[i].iNameColor=0xff00ff00;
				// 标识已经携带了或将要携带的宠物
				for (int j = 0; j < 8; j++) {
					if (MyPets.mp.pets[i].iPid==iUsedPetsId[j]) {
						btn_selectpet[i].iNameColor=0xffff0000;
						break;
					}
				}
				
				btn_selectpet[i].Move(x, y+i*50, w, 50);
				btn_selectpet[i].sName=MyPets.mp.pets[i].sName;	
				btn_selectpet[i].Draw();
			}
			break;
		case 4:
		case 14:
		case 5:
		case 15:
			btn_cancel.Draw();
			break;
		case 6:	// 特技
			XFightSpecialSkill.xss.DrawSpecialSkill();
			break;
			
		// 宠物操作
		case 10:
			// Pet bar; button 6 exists in the array but is never created or drawn.
			for (int i = 0; i < 6; i++) {
				btn_petoperate[i].Draw();
			}
			
			// 宠物的
			if (AutoFightFrame.aff.iAutoFightLast>0) {
				iCmd[0]=iLastPetCmd[0];
				iCmd[1]=iLastPetCmd[1];
				iCmd[2]=iLastPetCmd[2];
				FinishPetOperate();
				AutoFightFrame.aff.iAutoFightLast--;
			}
			
			if (Confirm1.end(Confirm1.CONFIRM_ESCAPE)&&Confirm1.bConfirm) {
				iCmd[0]=FIGHTACTION_ESCAPE;
				iCmd[1]=0;
				iCmd[2]=0;
				FinishPetOperate();
			}
			break;
			
		case 11:
			XFightPetSkill.xfps.Draw();
			break;

		case 200:	// 处理战斗数据
			ProcFightData();
			break;
		// Exit: the wipe shrinks by SCRW/4 per frame after 15 frames, and the fight ends after 23.
		case 300:
			iTimeOut++;
			if (iTimeOut>15) {
				iAlphaEffect-=GmConfig.SCRW/4;
			}
			
			if (iTimeOut>23) {
				bFighting=false;
				ClearPopo();
			}
			break;
		}
		//draw wait number
		if (bFighting) {
			// The timer runs only while bFighting and in a command state. At 600 frames it gives
			// up and shows the waiting animation.
			if (iFightStat<100) {
				int turnTime=20;
				
				if (iWaited<600) {
					iWaited++;
				} else {
					iFightStat=100;
				}
				
				// Counts down in steps of 20 frames, e.g. iWaited 130 shows 24.
				NumberEffect.ne.Draw_TimeNumber(GmConfig.SCRW/2,150,30-iWaited/turnTime);
			} else
				if (iFightStat==100) {
					GmPlay.xani_ui.DrawAnima(GmConfig.SCRW/2, 150, "战斗_等待", 0);
				}
		}
		
		GmPlay.xani_ui.DrawAnima(GmConfig.SCRW/2, 0, "士气UI", 0);
		
		// The dial value is (120 - morale)/2, so morale 120 gives 0 and 40 gives 40; the local
		// dial uses 360 minus that value.
		GmPlay.xani_ui.DrawAnimaEx(GmConfig.SCRW/2, 0, "士气UI", 2, 
				 0x65,
				1.0f, 1.0f, (120-iShiQi[1])/2, GmConfig.SCRW/2, -4);
		GmPlay.xani_ui.DrawAnimaEx(GmConfig.SCRW/2, 0, "士气UI", 3, 
				0x65,
				1.0f, 1.0f, 360-(120-iShiQi[0])/2, GmConfig.SCRW/2, -4);
		
		GmPlay.xani_ui.DrawAnima(GmConfig.SCRW/2, 0, "士气UI", 1);
		animFrame++;
		if (animFrame>=60) {
			animFrame=0;
		}
		
		renderer.DrawTextEx(GmConfig.SCRW/2+68, 13, 
				""+iShiQi[0], 0xffffff00, 
				25, 101, 1.0f, 1.0f, 0, -2, -2);
		renderer.DrawTextEx(GmConfig.SCRW/2-68, 13, 
				""+iShiQi[1], 0xffff00ff, 
				25, 101, 1.0f, 1.0f, 0, -2, -2);
		NumberEffect.ne.Draw_RoundNumber(GmConfig.SCRW/2, 30, iRound);
		
		// The wipe widens by an eighth of the screen per frame, so it is fully open after about 8
		// frames.
		if (iAlphaEffect<GmConfig.SCRW) {
			renderer.NoClip();
			iAlphaEffect+=GmConfig.SCRW/8;
		}
	}

	public void ClearPopo() {
		// 清除所有气泡
		Gameing.gameing.ClearPopo();
	}
	/**
	 * Checks the slot one row below the role, e.g. role at 2 checks fat[1][2].
	 */
	public boolean bHavePet(int pos) {
		GmPlay.sop("pos="+pos);
		return fat[pos/10+1][pos%10].bUseing;
	}
	
	// 先按头像区域判断，再按身体动画判断
	public int SelectOur(int x,int y) {
		// Maps raw touch coordinates into the drawing space used for unit positions.
		x=TouchManager._swapx(x);
		y=TouchManager._swapy(y);
		
        for (int i=0;i<2; i++) {
        	for (int j=0;j<GmMe.MAXTEAMOLE; j++) {
        		if (fat[i][j].bUseing) {
        			// A 60x60 head box centred 40 px above the unit is checked first for every
        			// unit, so it wins over any overlapping body.
        			if (XDefine.bInRect(x, y, 
        			fat[i][j].iX-30, fat[i][j].iY-40-30, 60, 60)) {	// 头像区域
        				return i*10+j;
        			}
        		}
			}
		}
        for (int i=0;i<2; i++) {
        	for (int j=0;j<GmMe.MAXTEAMOLE; j++) {
        		if (fat[i][j].bUseing) {
        			// Body test uses the unit's home position, not its current one.
        			if (fat[i][j].xani.bInAnima(fat[i][j].aa_body, 
        					fat[i][j].iOx,fat[i][j].iOy, x, y)) {
        				return i*10+j;
        			}
        		}
			}
		}
        
        return -1;
	}
	
	// 先按头像区域判断，再按身体动画判断
	public int SelectEnemy(int x,int y) {
		x=TouchManager._swapx(x);
		y=TouchManager._swapy(y);
		
		for (int i=2;i<4; i++) {	// for on enemy
        	for (int j=0;j<GmMe.MAXTEAMOLE; j++) {
        		if (fat[i][j].bUseing) {
        			if (XDefine.bInRect(x, y, 
        			fat[i][j].iX-30, fat[i][j].iY-40-30, 60, 60)) {	// 头像区域
        				return i*10+j;
        			}
        		}
			}
		}
        for (int i=2;i<4; i++) {	// for on enemy
        	for (int j=0;j<GmMe.MAXTEAMOLE; j++) {
        		if (fat[i][j].bUseing) {
        			if (fat[i][j].xani.bInAnima(fat[i][j].aa_body, 
        					fat[i][j].iOx,fat[i][j].iOy, x, y)) {
        				return i*10+j;
        			}
        		}
			}
		}
		
		return -1;
	}
	
	/**
	 * Routes a touch to the current command state. It returns true when the touch is consumed:
	 * during the wipe, for watchers, and over the head area.
	 */
	public boolean ProcTouch(int msg,int x,int y) {
		boolean r;
		
		r=false;
		// Cleared on every touch, so the detail panel hides as soon as a touch stops touching the
		// head area.
		bShowHpDetail=false;
		
		// Touches during the opening wipe are dropped and the touch queue is cleared.
		if (iAlphaEffect<GmConfig.SCRW) {
			TouchManager.tm.clear();
			
			r=true;
			
		} else if (iMyPos>=100) {	// 观战
			// Leaving a watched fight tells the peer and plays the exit sequence.
			if (btn_leavewatch.ProcTouch(msg, x, y) &&
	    			btn_leavewatch.bCheck()) {
				GmProtocol.pt.s_WatchFight(1,0);
				iFightStat=300;
				iTimeOut=0;
			}
			
			r=true;
		} else {
		switch(iFightStat) {
		case 0:
			// 是自动的就不处理了
			if (AutoFightFrame.aff.iAutoFightLast<=0) {
				for (int i = 0; i < 10; i++) {
					// Hidden buttons must not respond: special only when skills exist, catch only
					// under the same condition Draw_UI2 uses to show it.
					if (i==9 && XFightSpecialSkill.xss.iSkillCount<=0) {
						continue;
					}
					if (i==8 && iFightType!=FIGHTWITH_DARK &&
							(iFightType!=FIGHTWITH_NPC || fat[2][0].sName.compareTo("野猪")!=0)) {
						continue;
					}

					if (btn_operate[i].ProcTouch(msg, x, y) &&
							btn_operate[i].bCheck()) {
						switch (i) {
						case 0:
							iCmd[0]=FIGHTACTION_MAGIC;
							iFightStat=1;
							XFightRoleSkill.xfs.iShowPoint=-1;
							break;
						case 1:
							iCmd[0]=FIGHTACTION_USEGOODS;
							iFightStat=2;
							XFightGoods.xfg.InitFightGoods();
							break;
						case 2:
							iCmd[0]=FIGHTACTION_PROTECT;
							iFightStat=5;
							break;
						case 3:
							iCmd[0]=FIGHTACTION_DEFENCE;
							iCmd[1]=0;
							iCmd[2]=0;
							FinishRoleOperate();
							break;
						case 4:
							iCmd[0]=FIGHTACTION_CALLBB;
							iCmd[1]=0;
							iFightStat=3;
							break;
						case 5:
							iCmd[0]=FIGHTACTION_CALLBACKBB;
							FinishRoleOperate();
							break;
						case 6:
							// Starting auto also takes 60 frames off the countdown.
							iWaited+=60;
							AutoFightFrame.aff.iAutoFightLast=AutoFightFrame.AUTOLAST;
							break;
						case 7:
							Confirm1.start(Confirm1.CONFIRM_ESCAPE, "是否确定逃跑？");
							break;
						case 8:
							iCmd[0]=FIGHTACTION_CATCH;
							iCmd[1]=0;
							iFightStat=4;
							break;
						case 9:
							iCmd[0]=FIGHTACTION_SPECIAL;
							iFightStat=6;
							XFightSpecialSkill.xss.iShowPoint=-1;
							break;
						}
					}
				}
				
				// 选择攻击对象
				iEnemyPoint=SelectEnemy(x, y);
				if (msg==TouchManager.TOUCH_UP && iEnemyPoint!=-1) {	// up finish op
					iCmd[0]=FIGHTACTION_NORMAL;
					iCmd[1]=0;
					iCmd[2]=iEnemyPoint;
					FinishRoleOperate();
				}
			}

			break;
			
		case 1:
			if (XFightRoleSkill.xfs.ProcTouch(msg, x, y)) {
				// A skill id of -1 means back; otherwise the skill's target kind picks no target,
				// the ally picker (5) or the enemy picker (4).
				if (XFightRoleSkill.xfs.iUseSkillId==-1) {	// 返回指令选择
					iFightStat=0;
				} else {
					iCmd[1]=XFightRoleSkill.xfs.iUseSkillId;
					
					if (XFightRoleSkill.xfs.iSelectTarget<=0) {
						iCmd[2]=0;
						FinishRoleOperate();
					} else if (XFightRoleSkill.xfs.iSelectTarget==1) {	// our
						iFightStat=5;
					} else {	// enemy
						iFightStat=4;
					}
				}
			}
			break;
			
		case 2:
			XFightGoods.xfg.ProcTouch(msg, x, y);
			// Return takes precedence over a finished selection. Food needs no target; other goods
			// go to the ally picker.
			if (XFightGoods.xfg.bReturn) {
				iFightStat=0;
			} else if (XFightGoods.xfg.bSelectFinished) {
				// 选择道具使用指令
				lastusegoods1=XFightGoods.xfg.lockgoods;
				iCmd[1]=XFightGoods.xfg.lockgoods.iGid;
				if (XFightGoods.xfg.bFood) {
					iCmd[2]=0;
					FinishRoleOperate();
				} else {
					iFightStat=5;
				}
			}
			break;
		case 3:
			if (btn_back.ProcTouch(msg, x, y) &&
					btn_back.bCheck()) {
				iFightStat=0;
				return true;
			}
			
			// Pets already brought in cannot be picked. The chosen id goes in both iCmd[1] and
			// iCmd[2].
			for (int i = 0; i < MyPets.mp.iPetCount; i++) {
				// 已携带的就不处理了
				int j;
				for (j = 0; j < 8; j++) {
					if (MyPets.mp.pets[i].iPid==iUsedPetsId[j]) {
						break;
					}
				}
				if (j<8) {	// 已携带过的就不处理了
					continue;
				}
				
				if (btn_selectpet[i].ProcTouch(msg, x, y) &&
						btn_selectpet[i].bCheck()) {
					iCmd[1]=MyPets.mp.pets[i].iPid;
					iCmd[2]=MyPets.mp.pets[i].iPid;
					FinishRoleOperate();
					
					break;
				}
			}
			
			
			break;
		case 4:
			// Cancel returns to the role menu; touches that hit cancel are not also treated as
			// target picks.
			if (btn_cancel.ProcTouch(msg, x, y)) {
				if (btn_cancel.bCheck()) {
					iFightStat=0;
				}
				
				break;
			}
			
			// 选择攻击对象
			iEnemyPoint=SelectEnemy(x, y);
			if (msg==TouchManager.TOUCH_UP && iEnemyPoint!=-1) {	// up finish op
				iCmd[2]=iEnemyPoint;
				FinishRoleOperate();
			}
			break;
			
		case 5:	// 保护
			if (btn_cancel.ProcTouch(msg, x, y)) {
				if (btn_cancel.bCheck()) {
					iFightStat=0;
				}
				
				break;
			}
			
			// Protect and ally-target skills or goods finish on release over a unit in rows 0–1.
			iOurPoint=SelectOur(x, y);
			if (msg==TouchManager.TOUCH_UP && iOurPoint!=-1) {	// up finish op
				iCmd[2]=iOurPoint;
				FinishRoleOperate();
			}
			break;
			
		case 6:
			if (XFightSpecialSkill.xss.ProcTouch(msg, x, y)) {
				if (XFightSpecialSkill.xss.iUseSkillId==-1) {	// 返回指令选择
					iFightStat=0;
				} else {
					iCmd[1]=XFightSpecialSkill.xss.iUseSkillId;
					
					if (XFightSpecialSkill.xss.iSelectTarget<=0) {
						iCmd[2]=0;
						FinishRoleOperate();
					} else if (XFightSpecialSkill.xss.iSelectTarget==1) {	// our
						iFightStat=5;
					} else {	// enemy
						iFightStat=4;
					}
				}
			}
			break;
		
			// 宠物操作
		case 10:
			for (int i = 0; i < 6; i++) {
				if (btn_petoperate[i].ProcTouch(msg, x, y) &&
						btn_petoperate[i].bCheck()) {
					switch (i) {
					case 0:
						// The pet skill menu opens only if the pet has active skills; otherwise a
						// message is shown.
						if (XFightPetSkill.xfps.InitPetSkill(MyPets.mp.GetUseingPet())<=0) {
							EasyMessage.easymsg.AddMessage("当前宠物没有主动技能");
						} else {
							iCmd[0]=FIGHTACTION_MAGIC;
							iFightStat=11;
						}
						break;
					case 1:
						iCmd[0]=FIGHTACTION_USEGOODS;
						iFightStat=12;
						XFightGoods.xfg.InitFightGoods();
						break;
					case 2:
						iCmd[0]=FIGHTACTION_PROTECT;
						iFightStat=15;
						break;
					case 3:
						iCmd[0]=FIGHTACTION_DEFENCE;
						iCmd[1]=0;
						iCmd[2]=0;
						FinishPetOperate();
						break;
					case 4:
						Confirm1.start(Confirm1.CONFIRM_ESCAPE, "宠物是否确定逃跑？");
						break;
					case 5:
						AutoFightFrame.aff.iAutoFightLast=AutoFightFrame.AUTOLAST;
						break;
					}
				}
			}
			
			iEnemyPoint=SelectEnemy(x, y);
			if (msg==TouchManager.TOUCH_UP && iEnemyPoint!=-1) {	// up finish op
				iCmd[0]=FIGHTACTION_NORMAL;
				iCmd[1]=0;
				iCmd[2]=iEnemyPoint;
				FinishPetOperate();
			}
			
			break;
		case 11:
			// Every chosen pet skill goes to enemy target selection (state 14).
			if (XFightPetSkill.xfps.ProcTouch(msg, x, y)) {
				if (XFightPetSkill.xfps.bReturn) {	// 返回指令选择
					iFightStat=10;
				}
				if (XFightPetSkill.xfps.bUsed) {
					iCmd[1]=XFightPetSkill.xfps.iUseSkillId;
					iFightStat=14;
				}
			}
			break;
			
		case 14:
			if (btn_cancel.ProcTouch(msg, x, y)) {
				if (btn_cancel.bCheck()) {
					iFightStat=10;
				}
				
				break;
			}
			
			// 选择攻击对象
			iEnemyPoint=SelectEnemy(x, y);
			if (msg==TouchManager.TOUCH_UP && iEnemyPoint!=-1) {	// up finish op
				iCmd[2]=iEnemyPoint;
				FinishPetOperate();
			}
			break;
		case 15:	// 保护
			if (btn_cancel.ProcTouch(msg, x, y)) {
				if (btn_cancel.bCheck()) {
					iFightStat=10;
				}
				
				break;
			}
			
			iOurPoint=SelectOur(x, y);
			if (msg==TouchManager.TOUCH_UP && iOurPoint!=-1) {	// up finish op
				iCmd[2]=iOurPoint;
				FinishPetOperate();
			}
			break;
		case 12:
			// Pet goods always go to ally selection, with no food shortcut.
			XFightGoods.xfg.ProcTouch(msg, x, y);
			if (XFightGoods.xfg.bReturn) {
				iFightStat=10;
			} else if (XFightGoods.xfg.bSelectFinished) {
				// 选择道具使用指令
				lastusegoods2=XFightGoods.xfg.lockgoods;
				iCmd[1]=XFightGoods.xfg.lockgoods.iGid;
				iFightStat=15;
			}
			break;
		}

		// Down or move over the top-right head area shows the HP detail panel.
		if ((msg==TouchManager.TOUCH_MOVE || msg==TouchManager.TOUCH_DOWN) &&
				XDefine.bInRect(x, y, GmConfig.SCRW-88-103, 0, 103+5, 80)) {
			bShowHpDetail=true;
			
			r=true;
		}
		}
		
		return r;
	}
		
	/**
	 * Sends the pet command and enters waiting. It replaces a goods command whose goods has iGid
	 * -1 with a plain attack on target -1.
	 */
	void FinishPetOperate() {
		if (iCmd[0]==FIGHTACTION_USEGOODS &&
				lastusegoods2.iGid==-1) {
			iCmd[0]=FIGHTACTION_NORMAL;
			iCmd[1]=0;
			iCmd[2]=-1;
		}
		
		// Saved before the swap so the replayed auto command is in local coordinates.
		iLastPetCmd[0]=iCmd[0];
		iLastPetCmd[1]=iCmd[1];
		iLastPetCmd[2]=iCmd[2];
		iCmd[2]=SwapPos(iCmd[2]);
		GmProtocol.pt.s_FightOperate(1,iCmd);
		iFightStat=100;
	}
	
	/**
	 * Sends the role command. It applies the same goods fallback, then moves to the pet menu if
	 * the player has a pet in play, otherwise to waiting.
	 */
	void FinishRoleOperate() {
		if (iCmd[0]==FIGHTACTION_USEGOODS &&
				lastusegoods1.iGid==-1) {
			iCmd[0]=FIGHTACTION_NORMAL;
			iCmd[1]=0;
			iCmd[2]=-1;
		}
		
		iLastRoleCmd[0]=iCmd[0];
		iLastRoleCmd[1]=iCmd[1];
		iLastRoleCmd[2]=iCmd[2];
		
		iCmd[2]=SwapPos(iCmd[2]);
		GmProtocol.pt.s_FightOperate(0,iCmd);

		// The pet is checked on the row below iMyPos, e.g. position 3 checks 13.
		if (bHavePet(iMyPos)) {
			iFightStat=10;
		} else {
			iFightStat=100;	// waiting
		}
	}
	
	/**
	 * Column 5 maps to an anchor, e.g. 15 gives fat_base[0] and 25 gives fat_base[1]; any other
	 * code indexes the grid.
	 */
	public FightMember getfm(int pos) {
		return pos%10==5?(pos/10<2?fat_base[0]:fat_base[1])
		:fat[pos/10][pos%10];
	}

	/**
	 * Plays one frame of the action script. It triggers every due entry in order, then advances
	 * all entries still animating.
	 */
	public void ProcFightData() {
		FightMember pfm;
		
		// Trigger Data
		boolean bBreak=false;
		// Entries trigger while their timestamp is not after the clock. A break leaves iFDPoint on
		// the blocking entry so it is retried next frame.
		for(;iFDPoint<iFDCount && fightData[iFDPoint].iTimeStamp<=iTimeStamp;) {
			FightData pfd=fightData[iFDPoint];
			
			switch(pfd.iActType) {
			// Shows the change as a number before storing, e.g. 500 to 380 shows -120; negative
			// results are then clamped to 0.
			case 12: // HP,MP
				NumberEffect.ne.AddEffect(getfm(pfd.iAPos).iX, getfm(pfd.iAPos).iY-80, 
						pfd.iValues[0]-getfm(pfd.iAPos).iHp	);
				getfm(pfd.iAPos).iHp=pfd.iValues[0];
				getfm(pfd.iAPos).iMp=pfd.iValues[1];

				if (getfm(pfd.iAPos).iHp<0) {
					getfm(pfd.iAPos).iHp=0;
				}
				if (getfm(pfd.iAPos).iMp<0) {
					getfm(pfd.iAPos).iMp=0;
				}
				
				break;
				
			case 1: // 普攻
				// Role-like units (type 0, or special form 1) use sex-specific sounds; pets and
				// other special units use their template's sound.
				pfm=getfm(pfd.iAPos);
				pfm.AddAnima("普通攻击");
				if (pfm.iType==0 ||
						(pfm.iType==2&&pfm.iSpecialType==1)) {
					if (pfm.iSex==0) {
						GmPlay.x_wav.StartWav("role0_attack", false);
					} else {
						GmPlay.x_wav.StartWav("role1_attack", false);
					}
				}
				else if (pfm.iType==1 ||
						(pfm.iType==2&&pfm.iSpecialType!=1)) {
					GmPlay.x_wav.StartWav_Pet(pfm.iTid%10000,0);
				}
				break;
				
			case 2: // hit
				pfm=getfm(pfd.iAPos);
				pfm.AddAnima("被攻击");
				if (pfm.iType==0 ||
						(pfm.iType==2&&pfm.iSpecialType==1)) {
					if (pfm.iSex==0) {
						GmPlay.x_wav.StartWav("role0_hurt", false);
					} else {
						GmPlay.x_wav.StartWav("role1_hurt", false);
					}
				} 
				else
					if (pfm.iType==1 ||
							(pfm.iType==2&&pfm.iSpecialType!=1)) {
						GmPlay.x_wav.StartWav_Pet(pfm.iTid%10000,2);
					}
				break;
			case 3: // 防御: POSID
				pfm=getfm(pfd.iAPos);
				pfm.AddAnima("防御");
				// add effect
				GmPlay.x_wav.StartWav("defence", false);
				
				// Effects are mirrored when the acting unit is on the opponents' half.
				XFightEffect.fe.AddEffect2(pfm.iX, pfm.iY, 10, "防御", pfd.iAPos/10>=2);
				
				break;
			// Starts the animated return to the home position.
			case 4: // 返回原位
				pfd.bActing=true;
				pfd.iValues[1]=0;
				
				break;
			// A flag of 0 plays the death animation and leaves the unit lying; any other value
			// restores the standing pose.
			case 7: // 死亡过程:0死亡,否则恢复站立
				pfm=getfm(pfd.iAPos);
				if (pfd.iValues[0]==0) {
					pfm.AddAnima("死亡过程");
					pfm.SetBaseAnima("死亡");
					
					if (pfm.iType==0 ||
							(pfm.iType==2&&pfm.iSpecialType==1)) {
						if (pfm.iSex==0) {
							GmPlay.x_wav.StartWav("role0_die", false);
						} else {
							GmPlay.x_wav.StartWav("role1_die", false);
						}
					} 
					else
						if (pfm.iType==1 ||
								(pfm.iType==2&&pfm.iSpecialType!=1)) {
							GmPlay.x_wav.StartWav_Pet(pfm.iTid%10000,3);
						}
				} else {
					pfm.SetBaseAnima("战斗站立");
				}
				
				break;
			case 8: // 逃跑
			case 25:// 捕捉
				// Escape and catch aim six approach offsets away from home; only escape actually
				// moves there.
				getfm(pfd.iAPos).iDx=getfm(pfd.iAPos).iOx+getfm(pfd.iAPos).iMoveOffX*6;
				getfm(pfd.iAPos).iDy=getfm(pfd.iAPos).iOy+getfm(pfd.iAPos).iMoveOffY*6;
				getfm(pfd.iAPos).SetBaseAnima("逃跑");
				pfd.iValues[1]=0;
				pfd.bActing=true;
							
				GmPlay.x_wav.StartWav("escape", false);
				break;
			case 9: // 状态变化 Buf,lv
				// Buff id and level as read by getfightdata.
				getfm(pfd.iAPos).ChangeStatus(pfd.iValues[0],pfd.iValues[1]);
				break;
			case 13: // 删除单位: sPos
				getfm(pfd.iAPos).bUseing=false;
				break;
			case 19:// 飞！
       			pfd.iValues[1]=0;
    			pfd.bActing=true;
    			getfm(pfd.iAPos).iFlying=1;
				break;
				
			// Waits for any started fly-off to finish, then opens the next command phase or the
			// exit sequence.
			case 100: // 回合结束,解除bActed
				for(int i=0;i<iFDPoint;i++) {	// wait fly
					pfd=fightData[i];
					if (pfd.bActing &&
							pfd.iActType==19) {
						bBreak=true;
						break;
					}
				}
				if (bBreak) {
					break;
				}
				
				iFightStat=0;
				iRound++;
				
				// enable act
				for (int i = 0; i < 4; i++) {
					for (int j = 0; j < GmMe.MAXTEAMOLE; j++) {
						fat[i][j].ActionStatus();
					}
				}
				fat_base[0].ActionStatus();
				fat_base[1].ActionStatus();
				
				if (bFightFinished) {
					iFightStat=300;	// flying out
					iTimeOut=0;
				}
				break;
			// iAPos holds a raw frame count here, e.g. 4 blocks for three frames and passes on the
			// fourth.
			case 5: // 什么都不干:延时
                iDelay++;
                if (iDelay<pfd.iAPos)  
                {
                   bBreak=true;
                   break;
                }
                iDelay=0;
				break;
			// Resets the clock so later entries' timestamps count from this point.
			case 6: // 清理时间戳
				iTimeStamp=0;
				break;
			case 14: // 施法
				pfm=getfm(pfd.iAPos);
				pfm.AddAnima("施法");
				if (pfm.iType==0 ||
						(pfm.iType==2&&pfm.iSpecialType==1)) {
					if (pfm.iSex==0) {
						GmPlay.x_wav.StartWav("role0_magic", false);
					} else {
						GmPlay.x_wav.StartWav("role1_magic", false);
					}
				} 
				else
					if (pfm.iType==1 ||
							(pfm.iType==2&&pfm.iSpecialType!=1)) {
						GmPlay.x_wav.StartWav_Pet(pfm.iTid%10000,1);
					}

				break;
			// The effect plays at the target in iValues[0], mirrored by the actor's side.
			case 15: // fight effect: pos,iAniId
				pfm=getfm(pfd.iValues[0]);
				XFightEffect.fe.AddEffect(pfm.iX, pfm.iY, pfd.iValues[1], pfd.iAPos/10>=2);
				break;
			// Morale arrives in packet order and is swapped to local order.
			case 16: // 定义士气:0 本组 1 客组
				iShiQi[0]=pfd.iValues[0];
				iShiQi[1]=pfd.iValues[1];
				SwapShiQi();
				break;
			// Starts a short forward-and-back nudge with no other effect.
			case 17: // 什么都不干
				pfd.iValues[1]=0;
				pfd.bActing=true;
				break;
			// Moves to half an approach offset short of the target, on the near side.
			case 18: // 拦截一半
				getfm(pfd.iAPos).iDx=getfm(pfd.iValues[0]).iOx-getfm(pfd.iAPos).iMoveOffX/2;
				getfm(pfd.iAPos).iDy=getfm(pfd.iValues[0]).iOy-getfm(pfd.iAPos).iMoveOffY/2;
				pfd.iValues[1]=0;
				pfd.bActing=true;
				break;
			case 23: // effect: atTarPos, iEffectID
				pfm=getfm(pfd.iValues[0]);
				XFightEffect.fe.AddEffect2(pfm.iX, pfm.iY, pfd.iValues[1], pfd.sValue, pfd.iAPos/10>=2);
				break;
			case 24: // anger:val
				// Anger is kept only for the player's own unit.
				if (getfm(pfd.iAPos).bMe) {
					GmMe.me.rbs.iAnger=pfd.iValues[0];
				}
				break;
			// Runs to one approach offset beside the target in 3 frames.
			case 0: // run to: sDPos
				pfd.bActing=true;
				pfd.iValues[1]=0;
				
				getfm(pfd.iAPos).iDx=getfm(pfd.iValues[0]).iOx+getfm(pfd.iAPos).iMoveOffX;
				getfm(pfd.iAPos).iDy=getfm(pfd.iValues[0]).iOy+getfm(pfd.iAPos).iMoveOffY;
				break;
			// Run with its own timing: iValues[1] is the divisor, iValues[2] the step at which it
			// stops, and iValues[3] the step counter.
			case 21:
                pfd.iValues[3]=0;
    			getfm(pfd.iAPos).iDx=getfm(pfd.iValues[0]).iOx+getfm(pfd.iAPos).iMoveOffX;
    			getfm(pfd.iAPos).iDy=getfm(pfd.iValues[0]).iOy+getfm(pfd.iAPos).iMoveOffY;
    			
    			// Targeting itself sends the unit back to its home spot.
    			if (pfd.iAPos==pfd.iValues[0]) {
    				getfm(pfd.iAPos).iDx=getfm(pfd.iValues[0]).iOx;
    				getfm(pfd.iAPos).iDy=getfm(pfd.iValues[0]).iOy;
    			}
    			// Turns the unit around when the run goes away from the opponents: rightward for
    			// the local side, leftward for the other.
    			if (getfm(pfd.iAPos).iPos<20 && getfm(pfd.iAPos).iDx>getfm(pfd.iAPos).iX) {
    				getfm(pfd.iAPos).FaceTo(false);
    			}
    			if (getfm(pfd.iAPos).iPos>=20 && getfm(pfd.iAPos).iDx<getfm(pfd.iAPos).iX) {
    				getfm(pfd.iAPos).FaceTo(false);
    			}
    			
    			getfm(pfd.iAPos).iTx=getfm(pfd.iAPos).iX;
    			getfm(pfd.iAPos).iTy=getfm(pfd.iAPos).iY;
    			getfm(pfd.iAPos).SetBaseAnima("跑步");
				pfd.bActing=true;
				break;
			// Applies the queued update for this position, if any.
			case 22:	// 更新单位数据
				DoUpdate(pfd.iAPos);
				break;
			// Shows a speech bubble for 200 frames of iPopoDelay.
			case 20:
				this.getfm(pfd.iAPos).iPopoDelay=200;
				this.getfm(pfd.iAPos).sPopoString=pfd.sValue;
				break;
			}
			
			// Stops triggering without advancing, so a pending delay or fly-off keeps blocking
			// later entries.
			if (bBreak) {
				break;
			}
			
			iFDPoint++;
		}
		
		// The clock advances once per call, including frames blocked by a delay.
		iTimeStamp++;
		
		// Only triggered entries (index below iFDPoint) can still be acting.
		for(int i=0;i<iFDPoint;i++) {
			FightData pfd=fightData[i];
			if (pfd.bActing) {
				switch (pfd.iActType) {
				case 0:
					pfd.iValues[1]++;
					pfm=getfm(pfd.iAPos);
					// Linear move over 3 frames, e.g. from 500 toward 200 gives 400, 300, 200.
					pfm.iX=pfm.iOx+(pfm.iDx-pfm.iOx)*pfd.iValues[1]/3;
					pfm.iY=pfm.iOy+(pfm.iDy-pfm.iOy)*pfd.iValues[1]/3;

					if (pfd.iValues[1]>=3) {
						pfd.bActing=false;
					}
					break;
				case 4:
					// Divides the remaining offset by 3, then 2, then 1, then snaps home; an
					// offset of 300 becomes 100, then 50, then 0.
					int j=3-pfd.iValues[1];
					pfm=getfm(pfd.iAPos);
					pfm.iX=pfm.iOx+(pfm.iX-pfm.iOx)/j;
					pfm.iY=pfm.iOy+(pfm.iY-pfm.iOy)/j;
					
					pfd.iValues[1]++;
					if (pfd.iValues[1]>=3) {
						pfm.iX=pfm.iOx;
						pfm.iY=pfm.iOy;
						pfd.bActing=false;
					}
					break;
					
				case 19:
					pfm=getfm(pfd.iAPos);
					// The fly-off ends early if iFlying was reset to 0.
					if (pfm.iFlying==0) {
						pfd.bActing=false;
						break;
					}
    				if (pfm.iFlying>=10) {
    					if (pfm.iFlying==10) {
    						getfm(pfd.iAPos).ianPoint=0;
    						getfm(pfd.iAPos).NextAnima();
    						getfm(pfd.iAPos).SetBaseAnima("被攻击");
    					} else {
	    					// Frames 1–9 only wait. After the hit pose at 10, the unit moves 30 px
	    					// sideways and 15 px up per frame, reversing sideways after 8 frames.
	    					int jj=pfm.iFlying-10;
	    					
	    					if (pfd.iAPos<20) {	// self
	                			if (jj<8) {
	                				pfm.iX+=30;
	                				pfm.iY-=15;
	                			} else {
	                				pfm.iX-=30;
	                				pfm.iY-=15;
	                			}
	    					} else {
	                			if (jj<8) {
	                				pfm.iX-=30;
	                				pfm.iY-=15;
	                			} else {
	                				pfm.iX+=30;
	                				pfm.iY-=15;
	                			}
	    					}
    					}
    				}
    				// Once the unit leaves the top of the screen it is removed and stops blocking
    				// round end.
    				if (pfm.iY<=0) {
    					pfd.bActing=false;
    					pfm.bUseing=false;
    				}
    				
    				pfm.iFlying++;
					break;
					
				case 8: // 逃跑
				case 25:// 捕捉
					// Both wait 10 frames first. Escape then moves home to target over 40 frames,
					// and catch wiggles.
					pfd.iValues[1]++;
					if (pfd.iValues[1]>=10) {
						j=pfd.iValues[1]-10;
						pfm=getfm(pfd.iAPos);
						if (pfd.iActType==8) {
							pfm.iX=pfm.iOx+(pfm.iDx-pfm.iOx)*j/40;
							pfm.iY=pfm.iOy+(pfm.iDy-pfm.iOy)*j/40;
						}
						if (pfd.iActType==25) {	// 捕捉
							if (j==0) {
								pfm.FaceTo(true);
								pfm.SetBaseAnima("战斗站立");
							}
							// The unit flips facing every frame for j 1 to 10, then faces forward
							// and stops at j 11.
							if (j>0) {
								if (j%2==0) {
									pfm.FaceTo(true);
								} else {
									pfm.FaceTo(false);
								}
								if (j>10) {
									pfm.FaceTo(true);
									
									pfd.bActing=false;
								}
								pfm.SetBaseAnima("战斗站立");
							}
						} else {
							// A finished escape removes the unit. If it was the player, input
							// reopens, or the fight ends when already finished.
							if (j>=40) {
								pfd.bActing=false;
								pfm.bUseing=false;
								if (pfm.iPos==iMyPos) {
									iFightStat=0;
									if (bFightFinished) {
										bFighting=false;
										ClearPopo();
									}
								}
							}
						}
					}
					break;
				case 17:
					pfm=getfm(pfd.iAPos);
					// With an offset of 86, the unit moves 10 px per step for steps 0–3, back for
					// 4–7, then snaps home after step 8.
					if (pfd.iValues[1] >= 0 && pfd.iValues[1] <= 3)
						pfm.iX += pfm.iMoveOffX/8;

					if (pfd.iValues[1] >= 4 && pfd.iValues[1] <= 7)
						pfm.iX -= pfm.iMoveOffX/8;
					pfd.iValues[1]++;
					
					if (pfd.iValues[1]>8) {
						pfm.iX=pfm.iOx;
						pfd.bActing=false;
					}
							
					break;
					
				// Same 3-frame move as a run, toward the point set at trigger time.
				case 18:
					pfd.iValues[1]++;
					pfm=getfm(pfd.iAPos);
					pfm.iX=pfm.iOx+(pfm.iDx-pfm.iOx)*pfd.iValues[1]/3;
					pfm.iY=pfm.iOy+(pfm.iDy-pfm.iOy)*pfd.iValues[1]/3;

					if (pfd.iValues[1]>=3) {
						pfd.bActing=false;
					}
					break;
				case 21:
					pfd.iValues[3]++;
					pfm=getfm(pfd.iAPos);
					// Moves from the start point by iValues[3]/iValues[1] of the way, stopping at
					// step iValues[2]; stopping early leaves the unit partway.
					pfm.iX=pfm.iTx+(pfm.iDx-pfm.iTx)*pfd.iValues[3]/pfd.iValues[1];
					pfm.iY=pfm.iTy+(pfm.iDy-pfm.iTy)*pfd.iValues[3]/pfd.iValues[1];
					
					if (pfd.iValues[3]>=pfd.iValues[2]) {
						pfm.FaceTo(true);
						pfm.SetBaseAnima("战斗站立");
						pfd.bActing=false;
					}
					break;
				}
			}
		}
	}

	/**
	 * Loads one round's action script, turning positions into local codes, then starts replay by
	 * moving to state 200 with clocks reset.
	 */
	public void getfightdata(PackageTools pls) {
		pls.bCompress=true;

		int i=0;
		int apos=pls.GetNextByte();
		GmPlay.sop("Fight Data Length : "+pls.iLength);
		
		// Each entry is actor position, timestamp and type, then type-specific fields. Position
		// 101 ends the list, as does reaching MAXFIGHTDATA.
		while (apos!=101 && i<MAXFIGHTDATA) {
			int spos=SwapPos(apos);
			fightData[i].bActing=false;
			fightData[i].iAPos=spos;
			fightData[i].iTimeStamp=pls.GetNextByte();
			fightData[i].iActType=pls.GetNextByte();

			switch (fightData[i].iActType) {
			case 12: // HP,MP:HP,MP
				fightData[i].iValues[0]=pls.GetNextShort();
				fightData[i].iValues[1]=pls.GetNextShort();
				break;
			case 0: // run to: sDPos(TarPos)
			case 18:
				fightData[i].iValues[0]=pls.GetNextByte();
				fightData[i].iValues[0]=SwapPos(fightData[i].iValues[0]);
				break;
			case 1: // 普攻
				break;
			case 2: // hit
				break;
			case 3: // 防御: POSID
				break;
			case 4: // 返回原位
				break;
			case 7: // 死亡标志
				fightData[i].iValues[0]=pls.GetNextByte();
				break;
			case 8: // 逃跑
			case 25:// 捕捉
				break;
			case 9: // 状态变化 Buf,lv
				fightData[i].iValues[0]=pls.GetNextByte();
				fightData[i].iValues[1]=pls.GetNextByte();
				break;
			case 13: // Our del: pos 
				break;
				
			case 100: // 回合结束,解除bActed
				break;
			case 5: // delay
				// For a delay the position byte is a frame count, so the unswapped value is kept.
				fightData[i].iAPos=apos;
				break;
			case 6: // 清理时间戳
				break;
			case 14: // 施法
				break;
			case 15: // our effect: pos,iAniId
				fightData[i].iValues[0]=pls.GetNextByte();
				fightData[i].iValues[0]=SwapPos(fightData[i].iValues[0]);
				fightData[i].iValues[1]=pls.GetNextShort();
				break;
			case 23: // effect: atTarPos, iEffectID
				fightData[i].iValues[0]=pls.GetNextByte();
				fightData[i].iValues[0]=SwapPos(fightData[i].iValues[0]);
				fightData[i].iValues[1]=pls.GetNextShort();
				fightData[i].sValue=pls.GetNextString();
				break;
			case 16: // 定义士气:0 本组 1 客组
				fightData[i].iValues[0]=pls.GetNextShort();
				fightData[i].iValues[1]=pls.GetNextShort();
				break;
				
			case 17: // 什么都不干
				break;
				
			case 19:// 飞！
				break;
			case 20:
				fightData[i].sValue=pls.GetNextString();
				break;
			case 21: // 跑动
				fightData[i].iValues[0]=pls.GetNextByte();
				fightData[i].iValues[0]=SwapPos(fightData[i].iValues[0]);
				fightData[i].iValues[1]=pls.GetNextByte();
				fightData[i].iValues[2]=pls.GetNextByte();
				break;
			case 22:
				break;
			case 24: // anger:val
				fightData[i].iValues[0]=pls.GetNextShort();
				break;
			}
					
			i++;
			apos=pls.GetNextByte();
		}
		
		// Replay starts from the first entry with a zero clock, and the command timer restarts.
		iFDPoint=0;
		iFDCount=i;
		iFightStat=200;	// 开始处理数据
		iTimeStamp=0;
		iDelay=0;
		iWaited=0;
		
		pls.bCompress=false;

	}
	
	/**
	 * Reads which units have already acted this round. Updates arriving during replay or exit are
	 * ignored.
	 */
	public void getfightflag(PackageTools pls) {
		if (iFightStat>100) {
			return;
		}
		int i,j,k,m;
		
		for(i=0;i<4;i++) {
			for(j=0;j<5;j++) {
				fat[i][j].bActed=false;
			}
		}
		
		// Packet rows are remapped by two when bSwap is set, so row 0 data goes to local row 2.
		for(i=0;i<4;i++) {
			m=i;
			if (bSwap) {
				if (m<2) {
					m=i+2;
				} else {
					m=i-2;
				}
			}
			
			j=pls.GetNextByte();
			for(k=0;k<5;k++) {
				// Bit k marks column k, e.g. mask 5 flags columns 0 and 2.
				if ((1<<k & j)!=0) {
					fat[m][k].bActed=true;
				}
			}
		}
	}
}
