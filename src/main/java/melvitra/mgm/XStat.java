/*
 * Keeps the game's screens as a fixed-size stack of views, each tagged with an integer state id
 * from the GS_ constants. PushStat records the id, saves the iPoint and iPage pair and asks
 * InitStat to build the matching BaseClass view; PopStat removes top levels and restores the saved
 * pair. Draw paints every level from bottom to top, while ProcTouch hands touches only to the top
 * view. Push and pop may first send a trade message when MyTrade.bCheckTradeing is set. The shared
 * instance x_stat starts with two state-0 levels holding no view, and PopStat never removes level
 * 1.
 */
package melvitra.mgm;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.TouchManager;

import melvitra.mgm.frame.Confirm1;
import melvitra.mgm.frame.ExitConfirm;
import melvitra.mgm.frame.InNumber;
import melvitra.mgm.frame.KickOut;
import melvitra.mgm.frame.Loading1;
import melvitra.mgm.frame.Loading2;
import melvitra.mgm.frame.Message1;
import melvitra.mgm.gameing.Gameing;
import melvitra.mgm.gameing.chat.FullChatFrame;
import melvitra.mgm.gameing.chat.PublicChat;
import melvitra.mgm.gameing.chat.SelectGoods;
import melvitra.mgm.gameing.chat.SelectPet;
import melvitra.mgm.gameing.chat.WatchSelect;
import melvitra.mgm.gameing.chat.privatechat.PrivateChat;
import melvitra.mgm.gameing.chat.privatechat.PrivateChatRecord;
import melvitra.mgm.gameing.equip.CameoOperate;
import melvitra.mgm.gameing.equip.ImproveEquip;
import melvitra.mgm.gameing.equip.MakeEquip;
import melvitra.mgm.gameing.fast.FastOperate;
import melvitra.mgm.gameing.fast.FindFriend;
import melvitra.mgm.gameing.fast.IngotMall;
import melvitra.mgm.gameing.fast.LianDanShu;
import melvitra.mgm.gameing.fast.SystemOperate;
import melvitra.mgm.gameing.fast.WatchOn;
import melvitra.mgm.gameing.fteam.CreateFT;
import melvitra.mgm.gameing.fteam.FTChallenge;
import melvitra.mgm.gameing.fteam.FTRank;
import melvitra.mgm.gameing.fteam.manage.FTFrame;
import melvitra.mgm.gameing.fteam.manage.FTGetOut;
import melvitra.mgm.gameing.fteam.manage.FTMiJing;
import melvitra.mgm.gameing.fteam.manage.FTPutIn;
import melvitra.mgm.gameing.fteam.member.FTAgree;
import melvitra.mgm.gameing.fteam.member.FTApply;
import melvitra.mgm.gameing.fteam.member.FTMember;
import melvitra.mgm.gameing.fuben.ApplyFuBen;
import melvitra.mgm.gameing.fuben.CreateFuBen;
import melvitra.mgm.gameing.fuben.FubenMall;
import melvitra.mgm.gameing.fuben.ManageFuBen;
import melvitra.mgm.gameing.gov.ApplyForGov;
import melvitra.mgm.gameing.gov.ApplyGovFight;
import melvitra.mgm.gameing.gov.CreateGov;
import melvitra.mgm.gameing.gov.ExtLearnSkill;
import melvitra.mgm.gameing.gov.GovFrame;
import melvitra.mgm.gameing.gov.GovXiu;
import melvitra.mgm.gameing.gov.LearnGovSkill;
import melvitra.mgm.gameing.gov.MemberDetail;
import melvitra.mgm.gameing.gov.PetXiu;
import melvitra.mgm.gameing.help.DayAttend;
import melvitra.mgm.gameing.help.ExtHelp.ExtHelp;
import melvitra.mgm.gameing.help.PromptActivity;
import melvitra.mgm.gameing.help.novice.NoviceCheckAnswer;
import melvitra.mgm.gameing.help.novice.NoviceHelp;
import melvitra.mgm.gameing.help.novice.NoviceQuestionList;
import melvitra.mgm.gameing.help.novice.Send_AceAnswer;
import melvitra.mgm.gameing.help.novice.Send_NoviceAsk;
import melvitra.mgm.gameing.me.AddPoint;
import melvitra.mgm.gameing.me.ChangeName;
import melvitra.mgm.gameing.me.LearnSkill;
import melvitra.mgm.gameing.me.MyAttFrame;
import melvitra.mgm.gameing.me.SetTitle;
import melvitra.mgm.gameing.me.goods.GiveGoods;
import melvitra.mgm.gameing.me.goods.GoodsDraw;
import melvitra.mgm.gameing.me.goods.LockFrame;
import melvitra.mgm.gameing.me.goods.LockOpen;
import melvitra.mgm.gameing.me.goods.LockSet;
import melvitra.mgm.gameing.me.goods.MyGoodsFrame;
import melvitra.mgm.gameing.me.goods.SmallSpeaker;
import melvitra.mgm.gameing.me.land.LandFrame;
import melvitra.mgm.gameing.me.land.PlantFrame;
import melvitra.mgm.gameing.me.land.SelectLS;
import melvitra.mgm.gameing.me.mission.MissionFrame;
import melvitra.mgm.gameing.me.mounts.FeedMounts;
import melvitra.mgm.gameing.me.mounts.MountsFrame;
import melvitra.mgm.gameing.me.pet.LearnPetSkill;
import melvitra.mgm.gameing.me.pet.PetEat;
import melvitra.mgm.gameing.me.pet.PetsFrame;
import melvitra.mgm.gameing.me.pet.WashPet;
import melvitra.mgm.gameing.me.pet.jj.JJPet;
import melvitra.mgm.gameing.me.pet.jj.MergeZR;
import melvitra.mgm.gameing.me.shop.MyRecover;
import melvitra.mgm.gameing.me.shop.NpcShopFrame;
import melvitra.mgm.gameing.me.shop.ShelvesFrame;
import melvitra.mgm.gameing.me.shop.business.CreateShop;
import melvitra.mgm.gameing.me.team.TeamCreate;
import melvitra.mgm.gameing.me.team.TeamOperate;
import melvitra.mgm.gameing.me.team.TeamZhen;
import melvitra.mgm.gameing.me.trade.GoodsStoreFrame;
import melvitra.mgm.gameing.me.trade.MyTrade;
import melvitra.mgm.gameing.me.trade.MyTradeFrame;
import melvitra.mgm.gameing.me.trade.PetStoreFrame;
import melvitra.mgm.gameing.system.GetCodeReward;
import melvitra.mgm.gameing.system.Tetris;

import map.SmallMap;
import map.WorldMap;

import mgm.mainmenu.Logo;
import mgm.mainmenu.MainMenu;
import mgm.newmainmenu.CreateRole;
import mgm.newmainmenu.LeadPage;
import mgm.newmainmenu.SelectRole;
import mgm.newmainmenu.SelectSever;
import mgm.newmainmenu.StartGame;
import mgm.newmainmenu.local.FastGetin_local;
import mgm.newmainmenu.local.Login_local;
import mgm.newmainmenu.local.Regist_local;

public class XStat {

	/**
	 * Ids below 100 name the shared frames (exit confirm, kick-out, loading, message, confirm,
	 * number input); InitStat builds KickOut with GmPlay.xani_back and the others here with
	 * GmPlay.xani_ui.
	 */
	public static final int		GS_EXITCONFIRM		=	1;
	public static final int		GS_KICKOUT			=	2;
	public static final int		GS_LOADING1			=	10;
	public static final int		GS_LOADING2			=	11;
	public static final int		GS_MESSAGE1			=	50;
	public static final int		GS_CONFIRM1			=	70;
	public static final int		GS_INNUMBER			=	80;
	
	/**
	 * Ids from 100 to 800 name the screens shown before entering the game; GS_FASTLOGIN and
	 * GS_STARTGAME both end up building a StartGame view.
	 */
	public static final int		GS_LOGO				=	100;
	public static final int		GS_LEADPAGE			=	101;
	public static final int		GS_STARTGAME		=	102;
	public static final int		GS_MAINMENU			=	200;
	public static final int		GS_FASTLOGIN		=	300;
	public static final int		GS_REGIST			=	400;
	public static final int		GS_LOGIN			=	500;
	public static final int		GS_SELECTROLE		=	600;
	public static final int		GS_CREATEROLE		=	700;
	public static final int		GS_SELECTSEVER		=	800;
	
	//gameing
	public static final int		GS_GAMEING			=	2000;
	/**
	 * In-game ids are listed out of numeric order; each must stay distinct, because InitStat uses
	 * them as switch case labels and a repeated value would not compile.
	 */
	public static final int		GS_TEAMOPERATE		=	2100;
	public static final int		GS_TEAMCREATE		=	2101;
	public static final int		GS_TEAMZHEN			=	2102;
	public static final int		GS_PUBLICCHAT		=	2200;
	public static final int		GS_ADDPOINT			=	2300;
	public static final int		GS_PRIVATECHAT		=	2400;
	public static final int		GS_GIVEGOODS		=	2500;
	public static final int		GS_LEARNSKILL		=	2600;
	public static final int		GS_MISSIONFRAME		=	2700;
	public static final int		GS_FULLCHATFRAME	=	2800;
	public static final int		GS_SHOPFRAME		=	2900;
	public static final int		GS_LOCKOPEN			=	3290;
	public static final int		GS_LOCKSET			=	3280;
	public static final int		GS_CHANGENAME		=	3270;
	public static final int		GS_DAYATTEND		=	3260;
	public static final int		GS_PROMPTACTIVITY	=	3250;
	public static final int		GS_NOVICEQUESTIONLIST=	3230;
	public static final int		GS_NOVICEHELP		=	3220;
	public static final int     GS_FEEDMOUNTS		=   3210;
	public static final int     GS_MOUNTSFRAME		=   3200;
	public static final int		GS_SETTITLE			=	3180;
	public static final int		GS_LIANDANSHU		=	3170;
	public static final int		GS_PRIVATECHATRECORD=	3160;
	public static final int		GS_PETSTOREFRAME	=	3151;
	public static final int		GS_GOODSSTOREFROME	=	3150;
	public static final int		GS_MYTRADEFRAME		=	3140;
	public static final int		GS_MYGOODSFRAME		=	3130;
	public static final int		GS_MYRECOVER		=	3120;
	public static final int		GS_WASHPET			=	3110;
	public static final int		GS_PETEAT			=	3101;
	public static final int		GS_LEARNPETSKILL	=	3100;
	public static final int    	GS_SMALLSPEAKER	    = 	3090;
	public static final int    	GS_SENDNOVICEASK	=	3091;
	public static final int    	GS_SENDACEANSWER	=	3092;
	public static final int    	GS_GETCODEREWARD	=	3093;
	public static final int		GS_FINDFRIEND		=	3080;
	public static final int		GS_WATCHON			=	3070;
	public static final int		GS_FUBENMALL		=	3061;
	public static final int		GS_INGOTMALL		=	3060;
	public static final int		GS_PETSFRAME		=	3050;
	public static final int		GS_FASTOPERATE		=	3040;
	public static final int		GS_MYATTFRAME		=	3030;
	public static final int		GS_SYSTEMOPERATE	=	3020;
	public static final int		GS_WORLDMAP			=	3011;
	public static final int		GS_SMALLMAP			=	3010;
	public static final int		GS_SHELVESFRAME		=	3000;
	public static final int		GS_FTAGREE			=	4104;
	public static final int		GS_FTMEMBER			=	4103;
	public static final int		GS_FTAPPLY			=	4102;
	public static final int		GS_FTFRAME			=	4101;
	public static final int		GS_CREATEFT			=	4100;
	public static final int		GS_CREATESHOP		=	4200;
	public static final int		GS_NOVICECHECKANSWER=	3240;
	public static final int		GS_EXTHELP			=	3340;
	public static final int		GS_GOVFRAME			=	4002;
	public static final int		GS_LEARNGOVSKILL	=	4003;
	public static final int		GS_APPLYFORGOV		=	4001;
	public static final int		GS_CREATEGOV		=	4000;
	public static final int		GS_MEMBERDETAIL		=	4005;
	public static final int		GS_GOVXIU			=	4004;
	public static final int		GS_EXTLEARNSKILL	=	4006;
	public static final int		GS_APPLYGOVFIGHT	=	4007;
	public static final int		GS_FTCHALLENGE		=	4106;
	public static final int		GS_PETXIU			=	3190;
	public static final int		GS_MAKEEQUIP		=	5000;
	public static final int		GS_CAMEOOPERATE		=	5010;
	public static final int		GS_IMPROVEEQUIP		=	5020;
	public static final int		GS_CREATEFUBEN		=	6000;
	public static final int		GS_APPLYFUBEN		=	6010;
	public static final int		GS_MANAGEFUBEN		=	6020;
	public static final int		GS_LANDFRAME		=	3360;
	public static final int		GS_PLANTFRAME		=	3350;
	public static final int		GS_SELECTPET		=	3330;
	public static final int		GS_WATCHSELECT		=	3320;
	public static final int		GS_SELECTGOODS		=	3310;
	public static final int		GS_FTRANK			=	4105;
	public static final int		GS_FTPUTIN			=	4107;
	public static final int		GS_FTGETOUT			=	4108;
	public static final int		GS_FTMIJING			=	4109;
	public static final int		GS_JJPET			=	4110;
	public static final int		GS_SELECTLS			=	3370;
	public static final int		GS_LOCKFRAME		=	3300;
	public static final int		GS_MERGEZR			=	4111;
	
	/**
	 * GS_TETRIS sits apart from the other ranges at 10000 and maps to the Tetris view in InitStat.
	 */
	public static final int		GS_TETRIS			=	10000;
	
	/**
	 * Building this instance runs ResetStat, so the two base levels exist and GoodsDraw.Reset has
	 * been called before any other code pushes or pops.
	 */
	public static XStat x_stat = new XStat();
	
	/**
	 * Id of the top level, kept equal to iStatStack[iStatPoint] by PushStat and PopStat; InitStat
	 * switches on it, so PushStat sets it before building the view.
	 */
	public int iXStat;
	
	/**
	 * View of the top level, objstack[iStatPoint]; null when that state has no view class.
	 */
	public BaseClass     oCurrentView;
    /**
     * View one level below the top, objstack[iStatPoint-1]; null right after a reset.
     */
    public BaseClass     oPreviousView;
    
    /**
     * Capacity of the four parallel arrays below; index i of each describes the same stack level,
     * and PushStat never moves past index 31.
     */
    int            MAXSTACKSIZE = 32;
    /**
     * iStatStack[i] is the state id of level i; bGameing, bHaveStat and FindStat scan down to
     * level 1 and never examine index 0.
     */
    int            iStatStack[] = new int[MAXSTACKSIZE];
    /**
     * Slot i of these two arrays holds the iPoint and iPage values that were current just before
     * level i was pushed, so removing level i gives the level below its values back.
     */
    int			   iPointStack[] = new int[MAXSTACKSIZE];
    int			   iPageStack[] = new int[MAXSTACKSIZE];
    /**
     * objstack[i] is the view built for level i, or null when InitStat had no case for its id.
     */
    BaseClass      objstack[] = new BaseClass[MAXSTACKSIZE];        
    /**
     * Index of the top level: 0 only briefly inside ResetStat, 1 after a reset, at most 31.
     */
    int			iStatPoint;
    /**
     * iPoint and iPage belong to the top level; PushStat zeroes them for the new view and PopStat
     * restores the saved ones.
     */
    int			iPoint;
    int			iPage;

	 XStat(){   // constructor
		for (int i = 0; i < MAXSTACKSIZE; i++){
			objstack[i] = null;                    // init all stack as null
		}  
		
		// ResetStat ends in PushStat, so building the instance also reads MyTrade.bCheckTradeing
		// and calls GoodsDraw.Reset.
		ResetStat();
	 }
	
	/**
	 * Removes cs levels and returns the state id now on top. With states [0, 0, 2000, 3130] and
	 * iStatPoint 3, PopStat(1) leaves iStatPoint 2 and returns 2000, while PopStat(2) returns 0. A
	 * cs of 0 or less still removes one level, and level 1 is never removed.
	 */
	public int   PopStat(int cs)
	{
		// Leaving the trade frame while a trade check is pending sends trade message 10 and clears
		// the flag, so the message goes out once even when a larger cs repeats this check.
		if (MyTrade.bCheckTradeing && this.iXStat == GS_MYTRADEFRAME)
		{
			GmProtocol.pt.s_Trade(10,0,0,0,0,0,0,0,0,0,0);
			MyTrade.bCheckTradeing = false;
		}
		
		// Leaving the system-operate screen saves GmPlay.x_record to the record file and sends
		// skill code 100 together with SystemOperate.iNearRoleCount.
		if(iXStat == GS_SYSTEMOPERATE){
			GmPlay.x_record.SaveTo(XDefine.RECORDFILENAME);
			GmProtocol.pt.s_UseSkill(100, SystemOperate.iNearRoleCount, 0, 0, 0, 0, 0);
		}
		
		// The recursion runs before this call's own pop, so every level of the recursion checks
		// the state that was on top when PopStat was first called; the deepest call pops first and
		// this one pops last.
		if(cs > 1)
		{
			PopStat(cs-1);
		}
		
		// Level 1 is the floor: at iStatPoint 1 nothing is removed and the saved pair is left
		// alone.
		if(iStatPoint > 1)
		{
			// The values saved when this level was pushed belong to the level below, which becomes
			// current again.
			iPoint = iPointStack[iStatPoint];
			iPage = iPageStack[iStatPoint];
			// Releases the popped view so the slot holds no old view until the next push fills it.
			objstack[iStatPoint] = null;
			iStatPoint --;
		}
		
		// This reload runs even when nothing was removed, so a pop at level 1 still resyncs iXStat
		// and both views with level 1.
		iXStat = iStatStack[iStatPoint];
		
		oCurrentView = objstack[iStatPoint];
		// iStatPoint is at least 1 here, so index iStatPoint-1 stays in range.
		oPreviousView = objstack[iStatPoint-1];
		
		return iStatStack[iStatPoint];
	}//end popstat
	
	/**
	 * Pushes state cs, builds its view through InitStat and returns it. A null result means either
	 * the stack already reached index 31, in which case nothing changes, or InitStat has no view
	 * for cs, in which case the level is still pushed with an empty slot.
	 */
	public BaseClass PushStat(int cs)
	{
		// Any push other than GS_WATCHON ends a pending trade check the same way PopStat does,
		// with trade message 10.
		if (MyTrade.bCheckTradeing && cs != GS_WATCHON)
		{
			GmProtocol.pt.s_Trade(10,0,0,0,0,0,0,0,0,0,0);
			MyTrade.bCheckTradeing = false;
		}
		
		BaseClass cu;
		// iStatPoint must be below 31 so that the increment keeps every array index in range.
		if((iStatPoint >= 0)&&(iStatPoint < MAXSTACKSIZE - 1))    //index within the stack
		{
			iStatPoint++;
			iStatStack[iStatPoint] = cs;
			// The outgoing level's iPoint and iPage are stored in the new slot, to be handed back
			// by PopStat when this level is removed.
			iPointStack[iStatPoint] = iPoint;
			iPageStack[iStatPoint] = iPage;
			
			iPoint = 0;
			iPage = 0;
			// iXStat must be set before InitStat, which chooses the view class by switching on it.
			iXStat = cs;
			
			// Both branches call InitStat the same way, so the big-UI test does not change which
			// view is built.
			if(GmConfig.bBigUI && cs != XStat.GS_GAMEING && GmConfig.SCRW>GmConfig.BUW)
			{
				objstack[iStatPoint] = InitStat();
			}
			else
			{
				objstack[iStatPoint] = InitStat();
			}	
			
			// The type tag is written only on real views; Draw and ProcTouch read it to tell
			// GS_GAMEING from the other states.
			if(objstack[iStatPoint] != null)
			{
				objstack[iStatPoint].iStatType = cs;
			}
			oCurrentView = objstack[iStatPoint];
			// After the increment iStatPoint is at least 1, so the previous slot index is valid.
			oPreviousView = objstack[iStatPoint-1];
			
			// GoodsDraw.Reset runs after every successful push, once the new view is in place.
			GoodsDraw.Reset();
			
			cu = oCurrentView;
		}
		else
		{
			cu = null;
		}
		
		return cu;
	}//end pushstat
	
//********************************************************************************
//	bGameing
//********************************************************************************	
	public boolean bGameing()
	{
		boolean bgame = false;
		// Walks from the top down to level 1 and stops at the first GS_GAMEING, so any level
		// holding the game screen makes the result true.
		for(int i=iStatPoint;i>0;i--)
		{
			if(iStatStack[i] == GS_GAMEING)
			{
				bgame = true;
				break;
			}
		}
		return bgame;
	}//end bGameing
	
//********************************************************************************
//	bHaveStat
//********************************************************************************	
	public boolean bHaveStat(int ss)
	{
		boolean bh = false;
		// Same downward scan as bGameing for any id; asking for state 0 after a reset is true
		// because level 1 holds state 0.
		for(int i=iStatPoint;i>0;i--)
		{
			if(iStatStack[i] == ss)
			{
				bh = true;
				break;
			}
		}
		return bh;
	}//end bHaveStat
	
	/**
	 * Returns the view of the highest level holding state ss, or null if no level from 1 up holds
	 * it; a matching level with no view class also gives null.
	 */
	public BaseClass FindStat(int ss)
	{
		BaseClass bc = null;
		for(int i=iStatPoint;i>0;i--)
		{
			if(iStatStack[i] == ss)
			{
				bc = objstack[i];
				break;
			}
		}
		return bc;
	}//end FindStat
	
	public BaseClass LastStat(int step)
	{
		// step counts down from the top: 0 gives the current view and 1 the previous one; step
		// must lie between 0 and iStatPoint or the array access throws.
		return objstack[iStatPoint-step];
	}//end LastStat
	
	public boolean CheckStat(int ss)
	{
		// True when the top level is in state ss, since LastStatType(0) reads
		// iStatStack[iStatPoint].
		return LastStatType(0)==ss;
	}//end CheckStat
	
	public int LastStatType(int step)
	{
		// Same indexing as LastStat but returns the id; with iStatPoint 3 and step 1 it reads
		// iStatStack[2].
		return iStatStack[iStatPoint-step];
	}//end LastStatType
	
//********************************************************************************
//	resetStat
//********************************************************************************	
	public void ResetStat()
	{
		for(int i=0;i<MAXSTACKSIZE;i++)
		{
			objstack[i]=null;
		}
		// Rewinding to 0 and pushing makes level 1 the base that PopStat keeps; InitStat has no
		// case for state 0, so it logs the id and level 1 keeps a null view.
		iStatPoint = 0;
		iStatStack[iStatPoint] = 0;
		PushStat(0);
	}//end resetStat
	
	/**
	 * Maps iXStat to a freshly built view, so pushing the same state twice yields two separate
	 * objects. Most views receive GmPlay.xani_ui; any id without a case, including state 0, is
	 * logged through GmPlay.sop and gives null.
	 */
	public BaseClass InitStat()
	{
		BaseClass bc = null;
		
		switch(iXStat)
		{
		case GS_ADDPOINT:
			bc = new AddPoint(GmPlay.xani_ui);
			break;
		case GS_CHANGENAME:
			bc = new ChangeName(GmPlay.xani_ui);
			break;
		case GS_CREATEFT:
			bc = new CreateFT(GmPlay.xani_ui);
			break;
		case GS_DAYATTEND:
			bc = new DayAttend(GmPlay.xani_ui);
			break;
		case GS_FEEDMOUNTS:
			bc = new FeedMounts(GmPlay.xani_ui);
			break;
		case GS_FINDFRIEND:
			bc = new FindFriend(GmPlay.xani_ui);
			break;
		case GS_FTAGREE:
			bc = new FTAgree(GmPlay.xani_ui);
			break;
		case GS_FTAPPLY:
			bc = new FTApply(GmPlay.xani_ui);
			break;	
		case GS_FTGETOUT:
			bc = new FTGetOut(GmPlay.xani_ui);
			break;	
		case GS_FTPUTIN:
			bc = new FTPutIn(GmPlay.xani_ui);
			break;
		case GS_FTRANK:
			bc = new FTRank(GmPlay.xani_ui);
			break;
		case GS_FTCHALLENGE:
			bc = new FTChallenge(GmPlay.xani_ui);
			break;
		case GS_FTMIJING:
			bc = new FTMiJing(GmPlay.xani_ui);
			break;	
		case GS_FTMEMBER:
			bc = new FTMember(GmPlay.xani_ui);
			break;	
		case GS_FUBENMALL:
			bc = new FubenMall(GmPlay.xani_ui);
			break;
		case GS_INGOTMALL:
			bc = new IngotMall(GmPlay.xani_ui);
			break;
		case GS_GETCODEREWARD:
			bc = new GetCodeReward(GmPlay.xani_ui);
			break;
		case GS_GIVEGOODS:
			bc = new GiveGoods(GmPlay.xani_ui);
			break;	
		case GS_GAMEING:
			bc = new Gameing(GmPlay.xani_ui);
			break;
		case GS_GOODSSTOREFROME:
			bc = new GoodsStoreFrame(GmPlay.xani_ui);
			break;
		case GS_GOVFRAME:
			bc = new GovFrame(GmPlay.xani_ui);
			break;
		case GS_GOVXIU:
			bc = new GovXiu(GmPlay.xani_ui);
			break;
		case GS_EXITCONFIRM:
			bc = new ExitConfirm(GmPlay.xani_ui);
			break;
		case GS_EXTHELP:
			bc = new ExtHelp(GmPlay.xani_ui);
			break;
		case GS_EXTLEARNSKILL:
			bc = new ExtLearnSkill(GmPlay.xani_ui);
			break;
		// Fast login ends up with the same StartGame class that GS_STARTGAME builds.
		case GS_FASTLOGIN:
			// fixed selector: always takes the default branch
			switch(5)
			{
			case 0:
				bc = new FastGetin_local();//local login
				break;
			default:
				bc = new StartGame();
				break;
			}
			break;
		case GS_REGIST:
			bc = new Regist_local(GmPlay.xani_ui);
			break;
		case GS_FASTOPERATE:
			bc = new FastOperate(GmPlay.xani_ui);
			break;
		case GS_FTFRAME:
			bc = new FTFrame(GmPlay.xani_ui);
			break;	
		case GS_CREATESHOP:
			bc = new CreateShop(GmPlay.xani_ui);
			break;	
		// KickOut receives GmPlay.xani_back instead of GmPlay.xani_ui.
		case GS_KICKOUT:
			bc = new KickOut(GmPlay.xani_back);
			break;
		case GS_CREATEFUBEN:
			bc = new CreateFuBen(GmPlay.xani_ui);
			break;
		case GS_APPLYFUBEN:
			bc = new ApplyFuBen(GmPlay.xani_ui);
			break;
		case GS_CAMEOOPERATE:
			bc = new CameoOperate(GmPlay.xani_ui);
			break;
		case GS_IMPROVEEQUIP:
			bc = new ImproveEquip(GmPlay.xani_ui);
			break;	
		case GS_MAKEEQUIP:
			bc = new MakeEquip(GmPlay.xani_ui);
			break;
		case GS_MANAGEFUBEN:
			bc = new ManageFuBen(GmPlay.xani_ui);
			break;
		case GS_TETRIS:
			bc = new Tetris(GmPlay.xani_ui);
			break;	
		case GS_LEARNGOVSKILL:
			bc = new LearnGovSkill(GmPlay.xani_ui);
			break;
			
		case GS_LOADING1:
			bc = new Loading1(GmPlay.xani_ui);
			break;
			
		case GS_LOADING2:
			bc = new Loading2(GmPlay.xani_ui);
			break;
			
		case GS_LEARNPETSKILL:
			bc = new LearnPetSkill(GmPlay.xani_ui);
			break;
			
		case GS_LANDFRAME:
			bc = new LandFrame(GmPlay.xani_ui);
			break;
			
		case GS_PLANTFRAME:
			bc = new PlantFrame(GmPlay.xani_ui);
			break;
			
		case GS_SELECTLS:
			bc = new SelectLS(GmPlay.xani_ui);
			break;
			
		case GS_MERGEZR:
			bc = new MergeZR(GmPlay.xani_ui);
			break;
			
		case GS_WASHPET:
			bc = new WashPet(GmPlay.xani_ui);
			break;
			
		case GS_PETXIU:
			bc = new PetXiu(GmPlay.xani_ui);
			break;	
			
		case GS_JJPET:
			bc = new JJPet(GmPlay.xani_ui);
			break;	
			
		case GS_MEMBERDETAIL:
			bc = new MemberDetail(GmPlay.xani_ui);
			break;	
			
		case GS_MYRECOVER:
			bc = new MyRecover(GmPlay.xani_ui);
			break;
			
		case GS_SETTITLE:
			bc = new SetTitle(GmPlay.xani_ui);
			break;
			
		case GS_CREATEGOV:
			bc = new CreateGov(GmPlay.xani_ui);
			break;
			
		case GS_APPLYFORGOV:
			bc = new ApplyForGov(GmPlay.xani_ui);
			break;
			
		case GS_APPLYGOVFIGHT:
			bc = new ApplyGovFight(GmPlay.xani_ui);
			break;
		case GS_LIANDANSHU:
			bc = new LianDanShu(GmPlay.xani_ui);
			break;
			
		case GS_LOGIN:
			bc = new Login_local(GmPlay.xani_ui);
			break;
		case GS_LOGO:
			bc = new Logo(GmPlay.xani_ui);
			break;
		// LeadPage and StartGame are built without an animation argument.
		case GS_LEADPAGE:
			bc = new LeadPage();
			break;
		case GS_STARTGAME:
			bc = new StartGame();
			break;
		case GS_MAINMENU:
			bc = new MainMenu(GmPlay.xani_ui);
			break;
		case GS_MESSAGE1:
			bc = new Message1(GmPlay.xani_ui);
			break;
		
		
		case GS_CONFIRM1:
			bc = new Confirm1(GmPlay.xani_ui);
			break;
		
		
		case GS_CREATEROLE:
			bc = new CreateRole(GmPlay.xani_ui);
			break;
		
		case GS_SELECTROLE:
			bc = new SelectRole(GmPlay.xani_ui);
			break;
		
		case GS_SELECTSEVER:
			bc = new SelectSever(GmPlay.xani_ui);
			break;
		
		
		case GS_LEARNSKILL:
			bc = new LearnSkill(GmPlay.xani_ui);
			break;
		
		case GS_SMALLSPEAKER:
			bc = new SmallSpeaker(GmPlay.xani_ui);
			break;
		case GS_SENDNOVICEASK:
			bc = new Send_NoviceAsk(GmPlay.xani_ui);
			break;
		case GS_SENDACEANSWER:
			bc = new Send_AceAnswer(GmPlay.xani_ui);
			break;
		case GS_MISSIONFRAME:
			bc = new MissionFrame(GmPlay.xani_ui);
			break;
		
		case GS_SYSTEMOPERATE:
			bc = new SystemOperate(GmPlay.xani_ui);
			break;
			
		case GS_MOUNTSFRAME:
			bc = new MountsFrame(GmPlay.xani_ui);
			break;
		case GS_NOVICEHELP:
			bc = new NoviceHelp(GmPlay.xani_ui);
			break;
			
		case GS_NOVICEQUESTIONLIST:
			bc = new NoviceQuestionList(GmPlay.xani_ui);
			break;
			
		case GS_NOVICECHECKANSWER:
			bc = new NoviceCheckAnswer(GmPlay.xani_ui);
			break;
		case GS_PETSTOREFRAME:
			bc = new PetStoreFrame(GmPlay.xani_ui);
			break;
		case GS_SHOPFRAME:
			bc = new NpcShopFrame(GmPlay.xani_ui);
			break;
		
		case GS_SHELVESFRAME:
			bc = new ShelvesFrame(GmPlay.xani_ui);
			break;
		case GS_PRIVATECHATRECORD:
			bc = new PrivateChatRecord(GmPlay.xani_ui);
			break;
		case GS_SMALLMAP:
			bc = new SmallMap(GmPlay.xani_ui);
			break;
			
		case GS_WORLDMAP:
			bc = new WorldMap(GmPlay.xani_ui);
			break;
			
		case GS_MYGOODSFRAME:
			bc = new MyGoodsFrame(GmPlay.xani_ui);
			break;
		case GS_MYTRADEFRAME:
			bc = new MyTradeFrame(GmPlay.xani_ui);
			break;
			
		case GS_PETEAT:
			bc = new PetEat(GmPlay.xani_ui);
			break;
			
		case GS_PETSFRAME:
			bc = new PetsFrame(GmPlay.xani_ui);
			break;
		
		case GS_INNUMBER:
			bc = new InNumber(GmPlay.xani_ui);
			break;
		
		case GS_MYATTFRAME:
			bc = new MyAttFrame(GmPlay.xani_ui);
			break;
			
		case GS_PUBLICCHAT:
			bc = new PublicChat(GmPlay.xani_ui);
			break;
		case GS_FULLCHATFRAME:
			bc = new FullChatFrame(GmPlay.xani_ui);
			break;
			
		case GS_PROMPTACTIVITY:
			bc = new PromptActivity(GmPlay.xani_ui);
			break;
		
		case GS_PRIVATECHAT:
			bc = new PrivateChat(GmPlay.xani_ui);
			break;
		case GS_LOCKFRAME:
			bc = new LockFrame(GmPlay.xani_ui);
			break;
		case GS_LOCKSET:
			bc = new LockSet(GmPlay.xani_ui);
			break;
		case GS_LOCKOPEN:
			bc = new LockOpen(GmPlay.xani_ui);
			break;
		case GS_WATCHON:
			bc = new WatchOn(GmPlay.xani_ui);
			break;
		case GS_WATCHSELECT:
			bc = new WatchSelect(GmPlay.xani_ui);
			break;
		case GS_SELECTPET:
			bc = new SelectPet(GmPlay.xani_ui);
			break;
		case GS_SELECTGOODS:
			bc = new SelectGoods(GmPlay.xani_ui);
			break;
			
		case GS_TEAMOPERATE:
			bc = new TeamOperate(GmPlay.xani_ui);
			break;
		case GS_TEAMCREATE:
			bc = new TeamCreate(GmPlay.xani_ui);
			break;
		case GS_TEAMZHEN:
			bc = new TeamZhen(GmPlay.xani_ui);
			break;
		// Unknown ids are only logged; PushStat still adds a level whose slot holds null.
		default:
			GmPlay.sop("un init stat = "+iXStat);
			break;
		}
		
		return bc;
	}
	
//********************************************************************
//* 	Draw
//********************************************************************
	public void Draw()
	{
		// Paints from index 0 up to the top, so lower views are drawn first and the top view ends
		// up over them; null slots are skipped.
		for(int i=0;i<=iStatPoint;i++){
			if(objstack[i] != null)
			{
				// Both branches call Draw the same way, so the big-UI test does not change how a
				// level is painted.
				if(GmConfig.bBigUI && objstack[i].iStatType != XStat.GS_GAMEING && GmConfig.SCRW>GmConfig.BUW)
				{
					 objstack[i].Draw();
				}
				else
				{
					objstack[i].Draw();
				}	
			}
		}           
	}//end draw()
//********************************************************************
//* ProcTouch
//********************************************************************	
	
	public boolean     ProcTouch ( int iAction, int x, int y, int x1, int y1 )
	{                   
		// Only the top view receives touches, and an empty top slot gives false.
		boolean result = false;
		
		if(objstack[iStatPoint] != null)
		{
			// In big-UI mode, for views other than GS_GAMEING on a screen wider than GmConfig.BUW,
			// TouchManager.tm.calcxy converts x1 and y1 and the view receives cx and cy; otherwise
			// it gets x and y unchanged and x1, y1 are ignored.
			if(GmConfig.bBigUI && objstack[iStatPoint].iStatType != XStat.GS_GAMEING && GmConfig.SCRW>GmConfig.BUW)
    		{
				TouchManager.tm.calcxy(x1, y1);
				result = objstack[iStatPoint].ProcTouch(iAction,TouchManager.tm.cx,TouchManager.tm.cy);
    		}
			else
			{
				result = objstack[iStatPoint].ProcTouch(iAction,x,y);
			}	
		}
		return result;
	}//end procTouch	
	
}
