/*
 * Runs the game client's main loop and its setup. The constructor creates the player and land
 * singletons and reads the record file. InitAnimaAndData loads the data tables and animation sets,
 * opens the server connection and sends the version check. GmTimer runs once per frame: it handles
 * touches, draws the state machine and the fade, keeps the heartbeat, then calls OnReceive.
 * OnReceive drains the server queue and hands each message to a subsystem by its short id. Two
 * check overlays, driven by bCheck and bCheck2, take over both drawing and touch while they are
 * set.
 */
package melvitra.mgm;

import android.util.Log;

import config.GmConfig;
import config.XDefine;

import engine.PackageTools;
import engine.TouchManager;
import engine.control.XButton;
import engine.data.DataEngine;
import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;
import engine.graphics.XImgFast;
import engine.network.NetFast;
import engine.sound.WavFast;

import melvitra.mgm.History.XRecordFast;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.frame.FrameMessage;
import melvitra.mgm.frame.KickOut;
import melvitra.mgm.frame.Message1;
import melvitra.mgm.gameing.Gameing;
import melvitra.mgm.gameing.NearRole;
import melvitra.mgm.gameing.chat.SingleChatFrame;
import melvitra.mgm.gameing.chat.privatechat.FriendList;
import melvitra.mgm.gameing.chat.privatechat.PrivateChatWatch;
import melvitra.mgm.gameing.fast.IngotMall;
import melvitra.mgm.gameing.fast.SteeringWheel;
import melvitra.mgm.gameing.fast.SystemOperate;
import melvitra.mgm.gameing.fast.WatchOn;
import melvitra.mgm.gameing.fight.XFight;
import melvitra.mgm.gameing.fteam.FTRank;
import melvitra.mgm.gameing.fteam.MyFT;
import melvitra.mgm.gameing.fteam.manage.FTFrame;
import melvitra.mgm.gameing.fteam.member.FTAgree;
import melvitra.mgm.gameing.fteam.member.FTApply;
import melvitra.mgm.gameing.fteam.member.FTMember;
import melvitra.mgm.gameing.fuben.FubenMall;
import melvitra.mgm.gameing.fuben.MyFuBen;
import melvitra.mgm.gameing.gov.ApplyForGov;
import melvitra.mgm.gameing.gov.ExtLearnSkill;
import melvitra.mgm.gameing.gov.GovFrame;
import melvitra.mgm.gameing.gov.MemberDetail;
import melvitra.mgm.gameing.gov.MyGov;
import melvitra.mgm.gameing.help.BeginersGuide;
import melvitra.mgm.gameing.help.DayAttend;
import melvitra.mgm.gameing.help.LoginGift;
import melvitra.mgm.gameing.help.ExtHelp.ExtHelp;
import melvitra.mgm.gameing.help.MySelect;
import melvitra.mgm.gameing.help.PromptActivity;
import melvitra.mgm.gameing.help.novice.NoviceCheckAnswer;
import melvitra.mgm.gameing.help.novice.NoviceHelp;
import melvitra.mgm.gameing.help.novice.NoviceQuestionList;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.SetTitle;
import melvitra.mgm.gameing.me.goods.MyGoods;
import melvitra.mgm.gameing.me.goods.TmpGoods;
import melvitra.mgm.gameing.me.land.LandFrame;
import melvitra.mgm.gameing.me.land.MyLand;
import melvitra.mgm.gameing.me.land.PlantFrame;
import melvitra.mgm.gameing.me.mission.MyMission;
import melvitra.mgm.gameing.me.mounts.MyMounts;
import melvitra.mgm.gameing.me.pet.MyPets;
import melvitra.mgm.gameing.me.shop.MyBuy;
import melvitra.mgm.gameing.me.shop.MySell;
import melvitra.mgm.gameing.me.shop.NpcShop;
import melvitra.mgm.gameing.me.team.TeamCreate;
import melvitra.mgm.gameing.me.team.TeamOperate;
import melvitra.mgm.gameing.me.team.TeamZhen;
import melvitra.mgm.gameing.me.trade.MyTrade;
import melvitra.mgm.gameing.me.trade.PetStoreFrame;

import map.MapManager;

import mgm.newmainmenu.CreateRole;
import mgm.newmainmenu.LeadPage;
import mgm.newmainmenu.SelectRole;
import mgm.newmainmenu.SelectSever;
import mgm.newmainmenu.local.Login_local;
import mgm.newmainmenu.local.Regist_local;

import zero.Interface.PublicInterface;

/**
 * 此类为游戏入口
 * 类中维护了一些资源，游戏总计时器以及逻辑处理函数
 */
public class GmPlay
{
	//中间变量
	public static AnimaAction aaa=new AnimaAction();
	/**
	 * aaa is a scratch action that each face-check role reuses every frame; aa_shadow gets the 影子
	 * frames at the end of InitAnimaAndData.
	 */
	public static AnimaAction aa_shadow=new AnimaAction();
	//验证
	public boolean bCheck;
	/**
	 * Holds one facing per slot: 0 draws 站立_下 and is the right answer, 1 to 3 draw up, left and
	 * right. Message 512 sets exactly one slot to 0 when its index is in range.
	 */
	public int[] iCheckFace;
	/**
	 * Holds degrees between -30 and 30; GmTimer adds 360 to a negative value before drawing, so
	 * -20 is drawn at 340.
	 */
	public int[] iCheckRot;
	/**
	 * Indexes into xani_newrole, which has six role animations, so each value must stay between 0
	 * and 5.
	 */
	public int[] iCheckAnima;
	//二次验证
	public boolean bCheck2;
	/**
	 * Holds the four words that message 514 sends, in the order they arrive.
	 */
	public String[] sCheckWord;
	/**
	 * Each row follows the layout that ResetCheckValue fills: 0 font size, 1 angle, 2 x scale
	 * percent, 3 y scale percent, 4 ARGB color, 5 left, 6 top, 7 x speed, 8 y speed.
	 */
	public int[][] iCheckValue;
	/**
	 * Holds the tapped word indices in tap order; the confirm button sends them as a four-digit
	 * number.
	 */
	public int[] iCheckResult;
	/**
	 * Copies columns 0 to 6 of each picked word, so the answer row keeps that word's look after
	 * ResetCheckValue re-rolls the floating words.
	 */
	public int[][] iResultValue;
	/**
	 * Counts the words picked so far, from 0 to 4, and is also the next free slot in iCheckResult.
	 */
	public int iCRP;
	//主要初始化引擎
	public GmPlay()
	{
		// The static handle is set before anything else, so any later code that reads GmPlay.gp
		// finds this instance.
		GmPlay.gp=this;
		//me初始化
		GmMe.me=new GmMe();
		//领地
		MyLand.ml=new MyLand();
		
		//验证
		bCheck=false;
		iCheckFace=new int[4];
		iCheckRot=new int[4];
		iCheckAnima=new int[4];
		
		//二次验证
		bCheck2=false;
		// The arrays are fixed at four words with nine parameters each; the loops in GmTimer,
		// ProcTouch and ResetCheckValue all assume these sizes.
		sCheckWord=new String[4];
		iCheckValue=new int[4][9];
		iCheckResult=new int[4];
		iResultValue=new int[4][9];
		//网络连接
		xntf=null;
		//数据包封包
		pls=new PackageTools(0);
		//计数延时
		iDelay=0;
		//记录文件
		x_record=new XRecordFast(pls);
		//读取记录
		x_record.ReadFrom(XDefine.RECORDFILENAME);
	}
	//初始化动画和数据
	public void InitAnimaAndData()
	{
		//读取数据
		MyMission.de_mission=new DataEngine(pls,"data/mission.dat",true);
		// The progress value goes up after each loading step: 1 to 9 for the tables, then 15, 30,
		// 45, 60, 75 and 80, and finally 100 once bInited is set.
		LeadPage.iProcDest=1;
		de_goods=new DataEngine(pls,"data/goods.dat",true);
		LeadPage.iProcDest=2;
		de_pet=new DataEngine(pls,"data/pet.dat",true);
		LeadPage.iProcDest=3;
		de_map=new DataEngine(pls,"data/map.dat",true);
		LeadPage.iProcDest=4;
		de_skill=new DataEngine(pls,"data/skill.dat",true);
		LeadPage.iProcDest=5;
		de_npc=new DataEngine(pls,"data/npc.dat",true);
		LeadPage.iProcDest=6;
		de_mounts=new DataEngine(pls,"data/mounts.dat",true);
		LeadPage.iProcDest=7;
		de_fuben=new DataEngine(pls,"data/fuben.dat",true);
		LeadPage.iProcDest=8;
		de_chuan_song=new DataEngine(pls,"data/chuan_song.dat",true);
		LeadPage.iProcDest=9;
		de_grow=new DataEngine(pls,"data/grow.dat",true);
		//初始化自动寻路路网
		MyAI.ma.InitLink();
		LeadPage.iProcDest=15;
		//加载动画
		xani_ui = new XAnima(xm3f);
		xani_ui.LoadAnima("ui",pls,true);//UI主动画
		xani_ui2 = new XAnima(xm3f);
		xani_ui2.LoadAnima("ui2",pls,true);//ui2原件动画
		xani_ui3 = new XAnima(xm3f);
		xani_ui3.LoadAnima("ui3",pls,true);//ui3原件动画
		xani_ui4 = new XAnima(xm3f);
		xani_ui4.LoadAnima("ui4",pls,true);//ui4原件动画
		
		xani_nui1=new XAnima(xm3f);
		xani_nui1.LoadAnima("uis/nui1",pls,true);
		xani_nui2=new XAnima(xm3f);
		xani_nui2.LoadAnima("uis/nui2",pls,true);
		xani_nui3=new XAnima(xm3f);
		xani_nui3.LoadAnima("uis/nui3",pls,true);
		
		xani_nicon=new XAnima(xm3f);
		xani_nicon.LoadAnima("skills/nicon",pls,true);
		
//-------------新人界面加载-------------------------------------------		
		LeadPage.iProcDest=30;
		// Each role gets 15 weapon slots, but the inner loop fills only slots 0 to 9, so slots 10
		// to 14 stay null.
		xani_newrole=new XAnima[6];
		xani_weap=new XAnima[6][15];
		for(int i=0;i<6;i++)
		{
			xani_newrole[i]=new XAnima(xm3f);
			xani_newrole[i].LoadAnima("nroles/role"+i,pls,true);//角色动画
			for(int j=0;j<10;j++)
			{
				xani_weap[i][j]=new XAnima(xm3f);
				// Builds the path from the role and the weapon index: role 2, weapon 3 gives
				// "nroles/role2/weap_2_3".
				xani_weap[i][j].LoadAnima("nroles/role"+i+"/weap_"+i+"_"+j,pls,true);
			}
		}
		LeadPage.iProcDest=45;
		//--------------------------------------------
		xani_ngoods=new XAnima(xm3f);
		xani_ngoods.LoadAnima("anima/ngoods", pls, true);
		LeadPage.iProcDest=60;
		xani_face=new XAnima(xm3f);
		xani_face.LoadAnima("anima/face", pls, true);
		xani_head=new XAnima(xm3f);
		xani_head.LoadAnima("anima/head", pls, true);
		xani_skill=new XAnima(xm3f);
		xani_skill.LoadAnima("skill", pls, true);
		LeadPage.iProcDest=75;
		// The array holds 20 entries, but only slots 0 to 12 are loaded. Slots 1 to 9 map to
		// "skills/sc1" through "skills/sc9".
		xani_skills=new XAnima[20];
		xani_skills[0]=new XAnima(xm3f);
		xani_skills[0].LoadAnima("skills/other", pls, true);
		xani_skills[1]=new XAnima(xm3f);
		xani_skills[1].LoadAnima("skills/sc1", pls, true);
		xani_skills[2]=new XAnima(xm3f);
		xani_skills[2].LoadAnima("skills/sc2", pls, true);
		xani_skills[3]=new XAnima(xm3f);
		xani_skills[3].LoadAnima("skills/sc3", pls, true);
		xani_skills[4]=new XAnima(xm3f);
		xani_skills[4].LoadAnima("skills/sc4", pls, true);
		xani_skills[5]=new XAnima(xm3f);
		xani_skills[5].LoadAnima("skills/sc5", pls, true);
		xani_skills[6]=new XAnima(xm3f);
		xani_skills[6].LoadAnima("skills/sc6", pls, true);
		xani_skills[7]=new XAnima(xm3f);
		xani_skills[7].LoadAnima("skills/sc7", pls, true);
		xani_skills[8]=new XAnima(xm3f);
		xani_skills[8].LoadAnima("skills/sc8", pls, true);
		xani_skills[9]=new XAnima(xm3f);
		xani_skills[9].LoadAnima("skills/sc9", pls, true);
		xani_skills[10]=new XAnima(xm3f);
		xani_skills[10].LoadAnima("skills/equip", pls, true);
		xani_skills[11]=new XAnima(xm3f);
		xani_skills[11].LoadAnima("skills/pet", pls, true);
		xani_skills[12]=new XAnima(xm3f);
		xani_skills[12].LoadAnima("skills/equip2", pls, true);
		xani_effect=new XAnima(xm3f);
		xani_effect.LoadAnima("effect", pls, true);
		xani_grow=new XAnima(xm3f);
		xani_grow.LoadAnima("grow",pls,true);
		// Each of the 30 slots gets an animation. If the de_pet value at (i,0,2) is -1, the slot
		// loads "pet/1" instead of "pet/"+i. For example, slot 7 loads "pet/7" unless its value is
		// -1.
		xani_pets=new XAnima[30];
		for(int i=0;i<xani_pets.length;i++)
		{
			xani_pets[i]=new XAnima(xm3f);
			if(de_pet.intValue(i, 0, 2)==-1)
				xani_pets[i].LoadAnima("pet/1", pls, true);
			else
				xani_pets[i].LoadAnima("pet/"+i, pls, true);
		}
		// The mount folders are numbered from 1, so i=0, j=2 loads "anima/nmounts/1/3".
		xani_nmounts=new XAnima[3][3];
		for(int i=0;i<3;i++)
			for(int j=0;j<3;j++)
			{
				xani_nmounts[i][j]=new XAnima(xm3f);
				xani_nmounts[i][j].LoadAnima("anima/nmounts/"+(i+1)+"/"+(j+1), pls, true);
			}
		//影子动画
		xani_ui.InitAnimaWithName("影子", aa_shadow);

		//IP
		// The setting syzj.game.host/syzj.game.port points the login server elsewhere (tests, the start).
		xntf = new NetFast(System.getProperty("syzj.game.host", "203.0.113.10"), Integer.getInteger("syzj.game.port", 8002));
		// The protocol helper is built on the shared packer and on the new connection. The version
		// check below goes out through GmProtocol.pt.
		gmprotocol=new GmProtocol(pls,xntf);
		//资源验证
		bCheckRes=true;
		//保存记录
		x_record.SaveTo(XDefine.RECORDFILENAME);
		//加载声音
		LeadPage.iProcDest=80;
		// x_wav is created only here, so ResetSound does nothing on frames before this point
		// because it checks for null.
		x_wav=new WavFast(PublicInterface.mMain);
		//发送版本号
		GmProtocol.pt.s_CheckVersion();
		//初始化角色数据
		GmMe.me.Init();
		//初始化完成
		bInited=true;
		// bCheckRes stays true from when the connection opens until the player data is set up.
		bCheckRes=false;
		LeadPage.iProcDest=100;
	}
	/**
	 * Acts as a re-entry guard for GmTimer: it is true while a frame is running.
	 */
	boolean bTimerOnce=false;
	/**
	 * 计时器
	 * 绘制所有UI，动画，并且处理所有主动事件和逻辑
	 */
	public void GmTimer()
	{
		// If a frame is still running, the call returns at once. Both catch blocks fall through to
		// the reset at the end, so an exception does not leave the guard set.
		if(bTimerOnce==false)
			bTimerOnce=true;
		else
			return;
		try
		{
			//提示开启
			ExtHelp.Open();
			//重置缓冲区
			M3DFast.xm3f.jniResetBuffer();
			//刷新当前时间
			iNowMillis=System.currentTimeMillis();
			//刷新声音
			GmPlay.ResetSound();
			//处理触屏
			if(MapManager.mm.iMapChangeing==0)
				ProcTouch();//先处理触摸
			else
			{
				//传送时清空工作
				TouchManager.tm.clear();
				//操作轮去除摇杆
				SteeringWheel.sw.bLocked=false;
			}
			// The state machine draws after the touches are handled, so this frame's taps already
			// affect what it draws.
			XStat.x_stat.Draw();//状态机绘制
			//绘制当前聊天对话
			SingleChatFrame.chat.DrawSpeaker();
			//画新手向导
			BeginersGuide.bg.Draw();
			//如果地图切换中,画切换
			if(MapManager.mm.iMapChangeing>0)
			{
				// The fade alpha is (value % 100) * 29. Values from 100 count up to 108 and hold
				// there, darkening to 8*29=232. Values below 100 count down to 0 and lighten: 5
				// gives 145, then 116, and so on. Touch resumes only when the value reaches 0.
				int wbase=(MapManager.mm.iMapChangeing%100)*29;
				// Shifting the alpha into the top byte with the RGB left at zero gives a black
				// overlay.
				xm3f.FillRect_2D(0, 0, GmConfig.SCRW, GmConfig.SCRH, (wbase<<24));
				if(MapManager.mm.iMapChangeing>=100)
				{
					if(MapManager.mm.iMapChangeing<108)
						MapManager.mm.iMapChangeing++;//如果大于100淡出
				}
				else
					MapManager.mm.iMapChangeing--;//如果小于100淡入
			}
			//下面针对网络的处理
			//心跳包重连信息
			if(xntf!=null)
			{
				//连线状态或连接状态下断线重连
				if(xntf.bAllow==true)
				{
					// While bAllow is set, the counter goes up once per frame. After more than 300
					// frames the client is closed, bReconnect is set, the counter restarts and
					// "断线重连" is shown.
					xntf.iLastConnectDelay++;
					if(xntf.iLastConnectDelay>300)
					{
						xntf.CloseClient();
						xntf.bReconnect=true;
						xntf.iLastConnectDelay=0;
						//加入消息
						EasyMessage.easymsg.AddMessage("断线重连");
					}
				}
				// Keeps the largest delay seen so far in iMaxConnectDelay.
				if(xntf.iLastConnectDelay>xntf.iMaxConnectDelay)
				{
					//记录最大值
					xntf.iMaxConnectDelay=xntf.iLastConnectDelay;
				}
			}
			if(GmConfig.bDebug)
			{
				// Lists the state stack entries from 0 through iStatPoint, one row every 30 pixels
				// down from y=100.
				for(int i=0;i<XStat.x_stat.iStatPoint+1;i++)
					xm3f.DrawTextEx(GmConfig.SCRW, 100+i*30, XStat.x_stat.iStatStack[i]+"["+i+"]", -1,30, 50,1.0f,1.0f,0,-3,-1);
				XDefine.ShowFM();
			}
			// Server messages are handled after the main screen has drawn, so their effect on it
			// appears next frame. The message overlays drawn below show at once.
			OnReceive();//处理协议
			// iDelay counts frames. It drives the check-role animation frames and the prompt
			// blinking.
			iDelay++;
			FrameMessage.fm.Draw();//绘制框信息
			EasyMessage.easymsg.Draw();//绘制条形信息
			BeginersGuide.bg.InitGuide();//尝试初始化
			//验证提示框
			if(bCheck)
			{
				// Centers a 600x200 box split into four 150-pixel columns. On a 1280x720 screen
				// iCX is 340 and iCY is 260.
				int iLeft=600,iTop=200;
				int iCX=(GmConfig.SCRW-iLeft)/2;
				int iCY=(GmConfig.SCRH-iTop)/2;
				xm3f.FillRect_2D(iCX, iCY, iCX+iLeft, iCY+iTop, (128<<24));
				for(int i=0;i<4;i++)
				{
					// A facing outside 0 to 3 stops the loop, so the later slots are not drawn.
					if(iCheckFace[i]==0)
						xani_newrole[iCheckAnima[i]].InitAnimaWithName("站立_下", aaa);
					else if(iCheckFace[i]==1)
						xani_newrole[iCheckAnima[i]].InitAnimaWithName("站立_上", aaa);
					else if(iCheckFace[i]==2)
						xani_newrole[iCheckAnima[i]].InitAnimaWithName("站立_左", aaa);
					else if(iCheckFace[i]==3)
						xani_newrole[iCheckAnima[i]].InitAnimaWithName("站立_右", aaa);
					else
						break;
					aaa.SetFrame(iDelay);
					if(iCheckRot[i]<0)
						aaa.DrawEx(iCX+i*150+75, iCY+130, 60, 1.0f, 1.0f, iCheckRot[i]+360, -1, -1);
					else
						aaa.DrawEx(iCX+i*150+75, iCY+130, 60, 1.0f, 1.0f, iCheckRot[i], -1, -1);
				}
				// iCheckLast starts at 80 in message 512 and counts down each frame. The text
				// shows iCheckLast/15, for example 79/15 = 5. ProcTouch ignores taps until it
				// reaches 0.
				if(iCheckLast>0)
				{
					iCheckLast--;
					xm3f.DrawTextEx(iCX+300, iCY+iTop-30, "等待"+(iCheckLast/15), -1,30, 101,1.0f,1.0f,0,-2,-2);
				}
				else
				{
					// The prompt blinks: it shows for 5 frames, then hides for 5.
					if((iDelay/5)%2==0)
						xm3f.DrawTextEx(iCX+300, iCY+iTop-30, "选择一个面向你的角色", -1,30, 101,1.0f,1.0f,0,-2,-2);
				}
			}
			if(bCheck2)
			{
				// The backdrop reaches 100 pixels past the word area on the right and below, to
				// cover the buttons and the answer row.
				xm3f.FillRect_2D(C2X, C2Y, C2X+C2W+100, C2Y+C2H+100, (128<<24));
				for(int i=0;i<4;i++)
				{
					//画字
					//index字号,rot角度,欧赛斯角度,欧赛斯缩放比例,color颜色,left,top,ex,ey,
					xm3f.DrawTextEx(C2X+iCheckValue[i][5], C2Y+iCheckValue[i][6], sCheckWord[i], iCheckValue[i][4], iCheckValue[i][0], 101, 0.01f*iCheckValue[i][2], 0.01f*iCheckValue[i][3], 
							iCheckValue[i][1], (int)(C2X+iCheckValue[i][5]+0.005f*iCheckValue[i][2]*iCheckValue[i][0]), (int)(C2Y+iCheckValue[i][6]+0.005f*iCheckValue[i][3]*iCheckValue[i][0]));
					//计算下一帧
					iCheckValue[i][5]+=iCheckValue[i][7];
					// Words move after they are drawn, so each frame shows the position computed
					// on the previous frame.
					iCheckValue[i][6]+=iCheckValue[i][8];
					//验证越界
					if(iCheckValue[i][5]<0)
						if(iCheckValue[i][7]<0)
							iCheckValue[i][7]=-iCheckValue[i][7];
					// The right and bottom limits subtract the font size to keep a word inside the
					// area. A speed is flipped only while it still points outward, so a word
					// already past the edge does not flip back and forth.
					if(iCheckValue[i][5]>C2W-iCheckValue[i][0])
						if(iCheckValue[i][7]>0)
							iCheckValue[i][7]=-iCheckValue[i][7];
					if(iCheckValue[i][6]<0)
						if(iCheckValue[i][8]<0)
							iCheckValue[i][8]=-iCheckValue[i][8];
					if(iCheckValue[i][6]>C2H-iCheckValue[i][0])
						if(iCheckValue[i][8]>0)
							iCheckValue[i][8]=-iCheckValue[i][8];
				}
				xm3f.DrawTextEx(C2X+20, C2Y+C2H, "请按顺序点击文字组成成语", -1,30, 101,1.0f,1.0f,0,0,0);
				// Picked words are drawn in tap order, 80 pixels apart, in the style copied into
				// iResultValue when each was tapped.
				for(int i=0;i<iCRP;i++)
				{
					int dx=iCheckResult[i];
					xm3f.DrawTextEx(C2X+20+i*80, C2Y+C2H+40, sCheckWord[dx], iResultValue[i][4], iResultValue[i][0], 101, 0.01f*iResultValue[i][2], 0.01f*iResultValue[i][3], 
							iResultValue[i][1], (int)(C2X+20+i*80+0.005f*iResultValue[i][2]*iResultValue[i][0]), (int)(C2Y+C2H+10+0.005f*iResultValue[i][3]*iResultValue[i][0]));
				}
				btn_checkreset.Draw();
				btn_checkok.Draw();
			}
			// The shared dialogs draw after the check overlays, so they sit on top of them.
			PublicInterface.pi.Draw();//public公用对话框
			// While text is being typed, a dark strip at the top shows the formatted text, at
			// least 25 pixels high.
			if(PublicInterface.mMain.bEditing==true)
			{
				//编辑显示
				FormatString.fs.Format(PublicInterface.mMain.inputEditText.getText().toString(), 512, 25);
				int h=FormatString.fs.iH;
				if(h<25)h=25;
				M3DFast.xm3f.FillRect_2D(5, 5, GmConfig.SCRW-10, h+15, 0xFF202020);//深灰
				FormatString.fs.Draw(10, 10);
			}
		}catch(Exception ex)
		{
			// Reports the current state id to the server. "异常a" marks an Exception and "异常b" any
			// other Throwable; either way the frame ends normally.
			ex.printStackTrace();
			GmProtocol.pt.s_ClientExp("逻辑:"+XStat.x_stat.iXStat+"异常a");
		}catch(Throwable ex)
		{
			ex.printStackTrace();
			GmProtocol.pt.s_ClientExp("逻辑:"+XStat.x_stat.iXStat+"异常b");
		}
		bTimerOnce=false;
	}
	/**
	 * This text is shown on the kick-out screen when the wrong role is picked in the face check.
	 */
	public String sCheckError="验证错误，强制退出游戏";
	//验证处理
	public XButton btn_checkok=null;
	public XButton btn_checkreset=null;
	/**
	 * Pops queued touches and hands each one to handlers in order: shared dialogs, then the check
	 * overlays, then the beginner guide, then frame messages, then the state machine. It returns
	 * true as soon as a check overlay takes a touch, which leaves the rest of the queue for the
	 * next frame. It returns false once the queue is empty.
	 */
	public boolean ProcTouch()
	{
		while (TouchManager.tm.poptouch())//从堆获取内容，如果存在，则循环
		{
			//系统点击
			int iT=TouchManager.tm.procing.iTouchStat;
			int ix=TouchManager.tm.procing.iX;
			int iy=TouchManager.tm.procing.iY;
			//首先检测系统点击
			if(PublicInterface.pi.ProcTouch(
					TouchManager.tm.procing.iTouchStat,
					TouchManager.tm.procing.iX,
					TouchManager.tm.procing.iY)==true)
				continue;
			// The word check comes first. When bCheck2 is false, the face check is tried next.
			if(bCheck2==false)
			{
				// While the face check is open, every touch is taken and the method returns after
				// the first one, whether or not it hit a role.
				if(bCheck)
				{
					int iLeft=600,iTop=200;
					int iCX=(GmConfig.SCRW-iLeft)/2;
					int iCY=(GmConfig.SCRH-iTop)/2;
					for(int i=0;i<4;i++)
					{
						if(iCheckLast>0)
							break;
						// A role is chosen only on touch-up inside its 150x200 column. Choosing
						// the slot with facing 0 sends its index; any other slot ends the session.
						if(TouchManager.tm.procing.iTouchStat==TouchManager.TOUCH_UP&&XDefine.bInRect(TouchManager.tm.procing.iX, TouchManager.tm.procing.iY, iCX+i*150, iCY, 150, 200))
						{
							if(iCheckFace[i]==0)
							{
								bCheck=false;
								GmProtocol.pt.s_CheckReply(i);
							}
							else
							{
								//强制退出
								xntf.bAllow = false;
								// Checking the current state first means the kick-out screen is
								// never pushed twice.
								if(XStat.x_stat.iXStat!=XStat.GS_KICKOUT)
									XStat.x_stat.PushStat(XStat.GS_KICKOUT);
								((KickOut)XStat.x_stat.LastStat(0)).sDetail=sCheckError;
								bCheck=false;
							}
						}
					}
					return true;
				}
				// The guide gets the touch first. Only a touch it does not take closes the
				// keyboard, by sending message 3 to the main handler, and goes on to the frame
				// message and then the state machine.
				if (BeginersGuide.bg.ProcTouch
						(TouchManager.tm.procing.iTouchStat,
						TouchManager.tm.procing.iX,
						TouchManager.tm.procing.iY) == false) 
				{
					//点击非输入，内容框，关闭键盘
					if(PublicInterface.mMain.bEditing==true)
					{
						PublicInterface.mMain.mHandler.sendEmptyMessage(3);
						PublicInterface.mMain.bEditing=false;
					}
					// 再尝试框处理
					if (FrameMessage.fm.ProcTouch(
							TouchManager.tm.procing.iTouchStat,
							TouchManager.tm.procing.iX,
							TouchManager.tm.procing.iY) == false) 
					{
						//最后才尝试主状态机处理
						XStat.x_stat.ProcTouch(
							TouchManager.tm.procing.iTouchStat,
							TouchManager.tm.procing.iX, 
							TouchManager.tm.procing.iY,
							TouchManager.tm.procing.iSourceX, 
							TouchManager.tm.procing.iSourceY);
					}
				}
			}
			else
			{
				// Confirm sends the picks as decimal digits: picks 2,0,3,1 give 2031. Slots not
				// yet picked still hold 0.
				if(btn_checkok.ProcTouch(iT, ix, iy))
				{
					if(btn_checkok.bCheck())
					{
						bCheck2=false;
						GmProtocol.pt.s_Check2Reply(iCheckResult[0]*1000+iCheckResult[1]*100+iCheckResult[2]*10+iCheckResult[3]);
					}
					return true;
				}
				// Reset clears the count and all four picks, so the answer row empties.
				if(btn_checkreset.ProcTouch(iT, ix, iy))
				{
					if(btn_checkreset.bCheck())
					{
						iCRP=0;
						iCheckResult[0]=0;
						iCheckResult[1]=0;
						iCheckResult[2]=0;
						iCheckResult[3]=0;
					}
					return true;
				}
				// Words are picked on touch-down, inside an 80x80 box at each word's current left
				// and top.
				if(TouchManager.tm.procing.iTouchStat==TouchManager.TOUCH_DOWN)
				{
					for(int i=0;i<4;i++)
					{
						if(XDefine.bInRect(TouchManager.tm.procing.iX, TouchManager.tm.procing.iY, C2X+iCheckValue[i][5], C2Y+iCheckValue[i][6], 80, 80))
						{
							// Taps after four picks are ignored until reset.
							if(iCRP<4)
							{
								iCheckResult[iCRP]=i;
								// Copies columns 0 to 6: size, angle, scales, color and position.
								// The speeds are left out.
								for(int i0=0;i0<7;i0++)
									iResultValue[iCRP][i0]=iCheckValue[i][i0];
								iCRP++;
								// Every pick re-rolls all four words, and the tap ends there.
								ResetCheckValue();
								break;
							}
						}
					}
				}
				// Returns true even if the touch hit nothing, so the word check takes one touch
				// per frame.
				return true;
			}
		}
		return false;
	}
	//当前声音
	static int iPlayingId=-1;
	//重设音乐
	public static void ResetSound()
	{
		if(GmPlay.x_wav!=null)
		{
			// Music plays only when iMusic is 0 and WavFast is not paused. Otherwise it is stopped
			// and iPlayingId goes back to -1, so re-enabling music starts the right track again.
			if(SystemOperate.iMusic==0 && WavFast.bPause==false)
			{
				// Chooses the track: 0 before entering the game, 1 during a fight, 2 on maps 1, 3,
				// 14, 15 and 16, and 3 everywhere else.
				int pid=0;
				//未开始
				if(XStat.x_stat.bGameing()==false)
					pid=0;
				else
				{
					//战斗中的音乐(pid=1)
					if(XFight.bFighting)
						pid=1;
					else
					{
						//主城(pid=2)
						if(MapManager.mm.iCurrentMapId==1 ||
								MapManager.mm.iCurrentMapId==3 ||
								MapManager.mm.iCurrentMapId==14 ||
								MapManager.mm.iCurrentMapId==15 ||
								MapManager.mm.iCurrentMapId==16)
							pid=2;
						//普通场景(pid=3)
						else
							pid=3;
					}
				}
				//如果不一样则更换
				if(pid!=iPlayingId)
				{
					// The track is restarted only when the choice changes, so calling this every
					// frame does not restart it.
					iPlayingId=pid;
					switch(pid)
					{
					case 0:
						x_wav.StartBackMusic("start",true);
						break;
					case 1:
						x_wav.StartBackMusic("fight",true);
						break;
					case 2:
						x_wav.StartBackMusic("city",true);
						break;
					case 3:
						x_wav.StartBackMusic("site",true);
						break;
					}
				}
			}
			else
			{
				x_wav.StopBackMusic();
				iPlayingId=-1;
			}
		}
	}
	//重置验证数据
	public void ResetCheckValue()
	{
		// Uses C2W and C2H, so message 514 must set them before this runs. Each word gets size 60
		// to 80, an angle within 30 degrees of upright, scales of 50 to 100 percent, opaque color
		// channels of 128 to 255, and a start anywhere in the area. The x speed is 2 to 4 and the
		// y speed is 6 minus that, so 4 pairs with 2. Each speed gets a random sign.
		for(int i=0;i<4;i++)
		{
			//字号
			iCheckValue[i][0]=XDefine.GetRand(60, 80);
			//角度
			if(XDefine.GetRand(0,1)==0)
				iCheckValue[i][1]=XDefine.GetRand(0, 30);
			else
				iCheckValue[i][1]=XDefine.GetRand(330, 360);
			//x缩放
			iCheckValue[i][2]=XDefine.GetRand(50, 100);
			//y缩放
			iCheckValue[i][3]=XDefine.GetRand(50, 100);
			//颜色
			iCheckValue[i][4]=(0xFF<<24)
					  |(XDefine.GetRand(128, 255)<<16)
					  |(XDefine.GetRand(128, 255)<<8)
					  |(XDefine.GetRand(128, 255)<<0);
			//left
			iCheckValue[i][5]=XDefine.GetRand(0, C2W);
			//top
			iCheckValue[i][6]=XDefine.GetRand(0, C2H);
			//x速度
			iCheckValue[i][7]=XDefine.GetRand(2, 4);
			//y速度
			iCheckValue[i][8]=6-iCheckValue[i][7];
			if(XDefine.GetRand(0,1)==0)
				iCheckValue[i][7]=-iCheckValue[i][7];
			if(XDefine.GetRand(0,1)==0)
				iCheckValue[i][8]=-iCheckValue[i][8];
		}
	}
	
	//处理协议
	public void OnReceive()
	{
		// Each queued message is loaded into pls and its first short picks a case. Ids with no
		// case are skipped. An exception ends the loop at that message and reports its id.
		if (xntf != null)
		{
			// iid is declared outside the try so the catch blocks can report which message failed.
			int iid=0;
			try
			{
				while (xntf.GetQueue())
				{
					pls.SetDataAndOffset(xntf.msg.recvout.data, 0, xntf.msg.recvout.iSize);
					iid=pls.GetNextShort();
					switch(iid)
					{
					case 500://刷新基础协议
					{
						//指定协议处理
						GmProtocol.pt.GetBase(pls);
						break;
					}
					case 510:
					{
						//版本号处理
						int bFlag=pls.GetNextByte();//是否版本正确
						// The client id is stored before the flag is checked, so it is kept even
						// when the version is rejected.
						XRecordFast.iClientID=pls.GetNextInt();
						if(bFlag==0)
						{
							//关闭客户端，并告知用户
							xntf.bAllow=false;
							XStat.x_stat.PushStat(XStat.GS_KICKOUT);
							((KickOut)XStat.x_stat.LastStat(0)).sDetail="当前游戏版本号过低，请下载最新版本的游戏后重新登录，点击确定按钮退出游戏";
						}
						break;
					}
					case 511://强制踢出
					{
						// A kick clears both check overlays and blocks the connection before the
						// kick-out screen shows the server's text.
						bCheck=false;
						bCheck2=false;
						xntf.bAllow=false;
						if(XStat.x_stat.iXStat!=XStat.GS_KICKOUT)
						{
							XStat.x_stat.PushStat(XStat.GS_KICKOUT);
							((KickOut)XStat.x_stat.LastStat(0)).sDetail=pls.GetNextString();
						}
						break;
					}
					case 512://服务器发送验证
					{
						for(int i=0;i<4;i++)
						{
							// Slots that are not the answer get facing 1 to 3, role 0 to 5 and a
							// tilt from -30 to 30 degrees.
							iCheckFace[i]=XDefine.GetRand(1, 3);
							iCheckAnima[i]=XDefine.GetRand(0, 5);
							iCheckRot[i]=XDefine.GetRand(0, 60)-30;
						}
						int i0=pls.GetNextByte();
						// An index outside 0 to 3 leaves bCheck false, so no check is shown.
						if(i0<0||i0>=iCheckFace.length)
							break;
						iCheckFace[i0]=0;
						// Taps are blocked for the first 80 frames of the check.
						iCheckLast=80;
						bCheck=true;
						break;
					}
					case 514://二次验证
					{
						// The word area is half the screen and centered: on 1280x720, C2W is 640,
						// C2H is 360, C2X is 320 and C2Y is 180.
						C2W=GmConfig.SCRW/2;
						C2H=GmConfig.SCRH/2;
						C2X=(GmConfig.SCRW-C2W)/2;
						C2Y=(GmConfig.SCRH-C2H)/2;
						iCRP=0;
						for(int i=0;i<4;i++)
						{
							sCheckWord[i]=pls.GetNextString();
							iCheckResult[i]=0;
						}
						ResetCheckValue();
						if(btn_checkok==null)
						{
							btn_checkok=new XButton(xani_ui);
							btn_checkok.InitButton("统一大按钮2");
							btn_checkok.sName="确定";
							
							btn_checkreset=new XButton(xani_ui);
							btn_checkreset.InitButton("统一大按钮2");
							btn_checkreset.sName="重置";
						}
						// Confirm goes in the column right of the area near its bottom, reset near
						// its top; both are 80x50.
						btn_checkok.Move(C2X+ C2W,C2Y+C2H-20-50,80,50);
						btn_checkreset.Move(C2X+ C2W,C2Y+20,80,50);
						bCheck2=true;
						break;
					}
					case 513://服务器主动重连请求
					{
						//提取服务器
						String sIP=pls.GetNextString();
						//提取端口
						int iPort=pls.GetNextInt();
						//关闭本地连接，切换Iport
						xntf.ResetSever(sIP, iPort);
						break;
					}
					case 515://穿越标志
					{
						// Only the value 1 triggers RemoveTraverse(0); the value is kept in
						// iTraverse either way.
						iTraverse=pls.GetNextInt();
						if(iTraverse==1)
							MapManager.mm.RemoveTraverse(0);
						break;
					}
					case 1000://注册结果
					{
						// The result applies only when a loading screen sits on the register
						// screen. On success both are popped, login and a message are pushed, and
						// LastStat(1) is then the login form, which gets the typed user and
						// password.
						if(XStat.x_stat.LastStatType(0)==XStat.GS_LOADING1
								&&XStat.x_stat.LastStatType(1)==XStat.GS_REGIST)
						{
							int iT=pls.GetNextByte();
							if(iT==1)
							{
								String userData=((Regist_local)XStat.x_stat.LastStat(1)).in_user.sDetail;
								String passData=((Regist_local)XStat.x_stat.LastStat(1)).in_pass.sDetail;
								XStat.x_stat.PopStat(2);
								XStat.x_stat.PushStat(XStat.GS_LOGIN);
								XStat.x_stat.PushStat(XStat.GS_MESSAGE1);
								((Login_local)XStat.x_stat.LastStat(1)).in_user.sDetail=userData;
								((Login_local)XStat.x_stat.LastStat(1)).in_pass.sDetail=passData;
								((Message1)XStat.x_stat.LastStat(0)).sDetail="注册成功，进入登录页面";
							}
							else
							{
								// On failure only the loading screen is popped, leaving the
								// register form under the message.
								XStat.x_stat.PopStat(1);
								XStat.x_stat.PushStat(XStat.GS_MESSAGE1);
								((Message1)XStat.x_stat.LastStat(0)).sDetail=pls.GetNextString();
								break;
							}
						}
						break;
					}
					case 1001://登录结果
					{
						int iT = pls.GetNextByte();
						if (iT == 1)
						{
							// After login, if no server is on record the server list is requested;
							// otherwise the role list of the last sector and server is requested.
							if(XRecordFast.iHaveSeverRecord==0)
							{
								GmProtocol.pt.s_GetSeverList(100);
							}else
							{
								GmProtocol.pt.s_GetRoleList(XRecordFast.iLastSector, XRecordFast.iLastSever);
							}
						}
						else
						{
							XStat.x_stat.PopStat(1);
							Message1.Open(pls.GetNextString());
						}
						break;
					}
					case 1002://服务器列表
					{
						SelectSever.Open(pls);
						break;
					}
					case 1006://角色列表
					{
						SelectRole.Open(pls);
						break;
					}
					case 1004:
					{
						// Like 1000, this applies only when a loading screen sits on the
						// create-role screen.
						if(XStat.x_stat.LastStatType(0)==XStat.GS_LOADING1
								&&XStat.x_stat.LastStatType(1)==XStat.GS_CREATEROLE)
						{
							int iFlag=pls.GetNextByte();
							if(iFlag==0)
							{
								//有角色，关闭前一个状态 跳转到InitMe
								pls.GetNextString();
								GmProtocol.pt.s_StartGame(pls.GetNextInt());
							}
							else
							{
								EasyMessage.easymsg.AddMessage(pls.GetNextString());
								XStat.x_stat.PopStat(1);
								break;
							}
						}
						break;
					}
					case 1005://Me初始化要求
					{
						int iFlag = pls.GetNextByte();
						if (iFlag == 0)
						{
							GmProtocol.pt.iUid = pls.GetNextInt();// 角色id
							GmProtocol.pt.iPid = pls.GetNextInt();
							//等待中断
							while(xntf.bWaiting==false)
							{
								try {
									Thread.sleep(100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							// 提取服务器
							String sIP = pls.GetNextString();
							// 提取端口
							int iPort = pls.GetNextInt();
							// The header is set before switching servers, and the state stack is
							// rebuilt with the loading screen on top of gameing.
							GmProtocol.pt.set_Head();
							// 关闭本地连接，切换Iport
							xntf.ResetSever(sIP, iPort);
							XStat.x_stat.ResetStat();
							XStat.x_stat.PushStat(XStat.GS_GAMEING);
							XStat.x_stat.PushStat(XStat.GS_LOADING2);
							//首次进入时的引导提示
							if(XRecordFast.iQQSay==0)
							{
								ExtHelp.Initex("欢迎来到七国，我是琴清，下面我将带您熟悉游戏#e#cff0000老玩家可在系统设置关闭引导",
																									0,1,"普通引导",
																									0,2,"语音引导",
																									1,1,"确定");
								XRecordFast.iQQSay++;
							}
							if(XRecordFast.iFirstOpen)
							{
								// On first open, iScreenLS is set from SYSW: 1280 gives
								// 400*480/480 = 400, 1920 gives 192000/1120 = 171, and 1024 gives
								// 224*400/480 = 186.
								if(GmConfig.SYSW>=1280)
								{
									SystemOperate.iScreenLS=400*480/(GmConfig.SYSW-800);
								}
								else
								{
									SystemOperate.iScreenLS=(GmConfig.SYSW-800)*400/480;									
								}
								SystemOperate.iSameRate=0;
							}
							GmProtocol.pt.s_UseSkill(100,SystemOperate.iNearRoleCount,0,0,0,0,0);
						}else if(iFlag==5)
						{
							XStat.x_stat.PopStat(1);
							XStat.x_stat.PushStat(XStat.GS_MESSAGE1);
							((Message1)XStat.x_stat.objstack[XStat.x_stat.iStatPoint]).sDetail="进入失败，联系GM";
						}
						break;
					}
					case 1007://服务器发送随机名字
					{
						CreateRole.GetRandName(pls);
						break;
					}
					case 2600://简短消息发送
					{
						EasyMessage.easymsg.AddMessage(pls.GetNextString());
						// Besides showing the text, this closes a loading screen and cancels any
						// map fade.
						if(XStat.x_stat.iXStat==XStat.GS_LOADING1)
							XStat.x_stat.PopStat(1);
						MapManager.mm.iMapChangeing=0;
						break;
					}
					case 2601://框消息
					{
						FrameMessage.fm.Open(pls.GetNextString());
						if(XStat.x_stat.iXStat==XStat.GS_LOADING1)
							XStat.x_stat.PopStat(1);
						break;
					}
					case 1100:
					{
						PublicInterface.pi.OnReceive(pls);
						break;
					}
					case 2000://切换地图 初始化全局变量，或移动到新地图
					{
						//里面掺杂着进出游戏的地图初始化
						int iMapId=pls.GetNextInt();
						int iLevel=pls.GetNextInt();
						GmMe.me.iX = pls.GetNextInt();
						GmMe.me.iY = pls.GetNextInt();
						GmMe.me.iDx = GmMe.me.iX;
						GmMe.me.iDy = GmMe.me.iY;
						Gameing.gameing.m_map.LoadMap(iMapId, iLevel, Gameing.gameing.me.iX, Gameing.gameing.me.iY);
						MapManager.mm.mapdata.sMapDetail = pls.GetNextString();
						Gameing.gameing.me.ChangeStat("站立");
						// Every trail mark is set to the new position and facing, so nothing
						// trails in from the old map.
						for(int i=0;i<GmMe.MAXMARK;i++)
						{
							Gameing.gameing.me.iMarks[i][0]=Gameing.gameing.me.iX;
							Gameing.gameing.me.iMarks[i][1]=Gameing.gameing.me.iY;
							Gameing.gameing.me.iMarks[i][2]=Gameing.gameing.me.iFace8;
						}
						break;
					}
					case 2001://角色等信息初始化
					{
						GmMe.me.getinit(pls);
						GmProtocol.pt.s_CheckVersion();
						break;
					}
					case 2002://基础属性刷新
					{
						GmMe.me.GetBaseAtt(pls);
						break;
					}
					case 2003://学派技能列表
					{
						GmMe.me.getschoolskill(pls);
						break;
					}
					case 2004://商会技能列表
					{
						GmMe.me.getgovskill(pls);
						break;
					}
					case 2005://玩家魅力列表
					{
						GmMe.me.getgovxiu(pls);
						break;
					}
					case 2006://玩家相关标志位列表
					{
						GmMe.me.getflag(pls);
						LoginGift.lg.SetStatByFlag();
						break;
					}
					case 2007://称谓列表
					{
						if(XStat.x_stat.LastStatType(0)==XStat.GS_SETTITLE)
						{
							((SetTitle)XStat.x_stat.LastStat(0)).getlist(pls);
						}
						break;
					}
					case 2008://玩家外部名字修改
					{
						GmMe.me.sName=pls.GetNextString();
						break;
					}
					case 2009://额外属性信息刷新
					{
						GmMe.me.GetExt(pls);
						break;
					}
					case 2010://交易开始
					{
						MyTrade.mt.tradestart(pls);
						break;
					}
					case 2011://中断交易
					{
						if(XStat.x_stat.iXStat==XStat.GS_MYTRADEFRAME)
							XStat.x_stat.PopStat(1);
						MyTrade.bCheckTradeing=false;
						break;
					}
					case 2012://交易确定
					{
						if(XStat.x_stat.iXStat==XStat.GS_MYTRADEFRAME)
							MyTrade.mt.tradeready(pls);
						break;
					}
					case 2020://聊天
					{
						SingleChatFrame.chat.GetMessage(pls);
						break;
					}
					case 2021://好友列表
					{
						FriendList.flist.GetFriends(pls);
						break;
					}
					case 2022://私聊信息
					{
						PrivateChatWatch.pcw.GetPrivateMessage(pls);
						break;
					}
					case 2030://原地切换，不用切场景
					{
						// Reloads in place through MapManager, and also empties every
						// nearby-player slot.
						int iMapId=pls.GetNextInt();
						int iLevel=pls.GetNextInt();
						GmMe.me.iX = pls.GetNextInt();
						GmMe.me.iY = pls.GetNextInt();
						MapManager.mm.LoadMap(iMapId, iLevel, GmMe.me.iX, GmMe.me.iY);
						MapManager.mm.mapdata.sMapDetail=pls.GetNextString();
						GmMe.me.ChangeStat("站立");
						for(int i=0;i<GmMe.MAXMARK;i++)
						{
							Gameing.gameing.me.iMarks[i][0]=Gameing.gameing.me.iX;
							Gameing.gameing.me.iMarks[i][1]=Gameing.gameing.me.iY;
							Gameing.gameing.me.iMarks[i][2]=Gameing.gameing.me.iFace8;
						}
						//清除附近玩家信息
						for(int i=0;i<Gameing.iNearMax;i++)
							Gameing.gameing.nrs[i].bUseing=false;
						// Subtracting 100 turns a fade-out into a fade-in from the same darkness:
						// 108 becomes 8, which then counts down to 0.
						if(MapManager.mm.iMapChangeing>=100)
							MapManager.mm.iMapChangeing-=100;
						break;
					}
					case 2031://强制移动
					{
						// A forced move builds a two-point path from the current position and
						// clears any NPC target. Nothing happens if the target is the current
						// position.
						int dx=pls.GetNextInt();
						int dy=pls.GetNextInt();
						if(dx!=GmMe.me.iX || dy!=GmMe.me.iY)
						{
							MapManager.mm.mfy.iPath[0][0]=GmMe.me.iX;
							MapManager.mm.mfy.iPath[0][1]=GmMe.me.iY;
							MapManager.mm.mfy.iPath[1][0]=dx;
							MapManager.mm.mfy.iPath[1][1]=dy;
							MapManager.mm.mfy.iPathDeep=2;
							MapManager.mm.vbk.iGoToNpcFlag=-1;
							MapManager.mm.vbk.iGoToNpcId=-1;
							GmMe.me.start(MapManager.mm.mfy.iPath, MapManager.mm.mfy.iPathDeep);
						}
						break;
					}
					case 2032://附近玩家刷新
					{
						// Reads role ids until one is 0 or less. Each id reuses its slot, else
						// takes the first free slot, else takes slot 0. The flags byte decides
						// which fields follow: bit 0 position, bit 1 fighting, bit 2 leader, bit 3
						// name and sex/race, bit 4 facing, bit 5 status, bit 6 looks and follow
						// data, bit 7 leaving. Reads must follow this bit order.
						int ErrorCount=0;
						int rid=pls.GetNextInt();
						int bNew;
						while (rid > 0)
						{
							bNew = 0;
							int i = 0;
							for(i=0;i<Gameing.iNearMax;i++)
								if(Gameing.gameing.nrs[i].bUseing && Gameing.gameing.nrs[i].iRid==rid)
									break;
							//未找到	
							if(i>=Gameing.iNearMax)
							{
								for(i=0;i<Gameing.iNearMax;i++)
									if(Gameing.gameing.nrs[i].bUseing==false)
										break;
								if(i>=Gameing.iNearMax)
									i=0;
								bNew = 1;
								Gameing.gameing.nrs[i].bUseing = true;
								Gameing.gameing.nrs[i].iRid=rid;
								Gameing.gameing.nrs[i].iPopoDelay=0;
								Gameing.gameing.nrs[i].sTitle="";
								//初始化跟随
								Gameing.gameing.nrs[i].iFollowPid = 0;
								Gameing.gameing.nrs[i].iFollowTid = 10000;
							}
							NearRole pnr = Gameing.gameing.nrs[i];
							int flags = pls.GetNextByte();
							if ((flags & (1 << 0)) != 0)
							{
								pnr.iDx = pls.GetNextShort();
								pnr.iDy = pls.GetNextShort();
							}
							if ((flags & (1 << 1)) != 0)
								pnr.iFighting = pls.GetNextByte();
							
							if((flags & (1 << 2)) !=0 )
								pnr.iIsLeader = pls.GetNextByte();
							
							if ((flags & (1 << 3)) != 0)
							{
								pnr.sName=pls.GetNextString();
								int sexRace=pls.GetNextByte();
								// Sex and race share one byte: 13 gives sex 1 and race 3.
								pnr.iSex=(sexRace/10);
								pnr.iRace=(sexRace%10);
								pnr.bsc=true;
							}
							if((flags & (1 << 4)) !=0 )
								pnr.iDFaceTo= pls.GetNextByte();
							if ((flags & (1 << 5)) != 0)
							{
								//状态标志
								int stat = pls.GetNextByte();
								//摆摊信息
								if ((stat & (1 << 0)) == 0)
								{
									pnr.iIsSelling = 0;
								}
								else
								{
									pnr.iIsSelling = 1;
									pnr.sSellName = pls.GetNextString();
								}
								//vip信息
								if ((stat & (1 << 1)) == 0)
								{
									pnr.iIsVip = 0;
								}
								else
								{
									pnr.iIsVip = 1;
								}
								//变身信息
								if ((stat & (1 << 2)) == 0)
								{
									pnr.iDChangeType=0;
								}
								else
								{
									pnr.iDChangeType=pls.GetNextShort();
								}
							}
							if ((flags & (1 << 6)) != 0)
							{
								pnr.iDMountsTid = pls.GetNextShort();
								int weap = pls.GetNextInt();
								// Only the low four digits are kept as the weapon id: 20512 gives
								// 512.
								pnr.iDWeapTid = weap%10000;
								pnr.bwc=true;
								int schoolLev=pls.GetNextShort();//线路+等级
								pnr.iSchoolId=schoolLev/1000;
								pnr.iLev=schoolLev%1000;
								pnr.sTitle=pls.GetNextString();//称谓
								//跟随方面，同步主要数据
								pnr.iFollowPid=pls.GetNextInt();
								pnr.iFollowTid=pls.GetNextShort();
								pnr.sFollowName=pls.GetNextString();
							}
							//新玩家需要初始化部分数据
							if (bNew==1)
							{
								// A new role is placed right at its target position and facing, so
								// it does not slide in from 0,0.
								pnr.iX = pnr.iDx;
								pnr.iY = pnr.iDy;
								pnr.SetMarks();
								pnr.iFaceTo=pnr.iDFaceTo;
								pnr.bfc8=true;
							}
							if ((flags & (1 << 7)) != 0)
							{
								//玩家此时离开
								pnr.bUseing=false;
								// A role that is added and removed in the same update is logged
								// through sop1.
								ErrorCount++;
								if(bNew==1)
									sop1("m error");
							}
							rid = pls.GetNextInt();
						}
						break;
					}
					case 2033://队伍系统
					{
						// The first byte selects the part: 0 team list, 1 member list, 2 the sZz
						// string.
						int i=pls.GetNextByte();
						if(i==0)
						{
							TeamCreate.teamlist(pls);
						}
						else if(i==1)
						{
							TeamOperate.rolelist(pls);
						}
						else if(i==2)
						{
							TeamOperate.sZz=pls.GetNextString();
						}
						break;
					}
					case 2034://跳转 
					{
						// Jumps place the player and set both path points to the same spot, with
						// depth 1, so no walking follows.
						int dx=pls.GetNextInt();
						int dy=pls.GetNextInt();
						GmMe.me.iX=dx;
						GmMe.me.iY=dy;
						MapManager.mm.mfy.iPath[0][0]=GmMe.me.iX;
						MapManager.mm.mfy.iPath[0][1]=GmMe.me.iY;
						MapManager.mm.mfy.iPath[1][0]=GmMe.me.iX;
						MapManager.mm.mfy.iPath[1][1]=GmMe.me.iY;
						MapManager.mm.mfy.iPathDeep=1;
						GmMe.me.ChangeStat("站立");
						break;
					}
					case 2035://队伍队内玩家rid列表
					{
						// A first id of 0 means no team, and then neither the other ids nor the
						// formation byte are read.
						GmMe.me.iTeamRid[0]=pls.GetNextInt();
						if(GmMe.me.iTeamRid[0]!=0)
						{
							for(int i=1;i<GmMe.MAXTEAMOLE;i++)
								GmMe.me.iTeamRid[i]=pls.GetNextInt();
							GmMe.iTeamZhen=pls.GetNextByte();
						}
						TeamOperate.CleanAnima();
						TeamZhen.CleanAnima();
						break;
					}
					case 2036:
					{
						int iFlag=pls.GetNextByte();
						if(iFlag==0)
						{
							TeamOperate.AddTeamRequest(pls);
						}
						else if(iFlag==1)
						{
							GmMe.me.BeInvite(pls);
						}
						break;
					}
					case 2040://背包信息
					{
						MyGoods.mg.GetGoods(pls);
						break;
					}
					case 2041://物品刷新
					{
						MyGoods.mg.UpdateOneGoods(pls);
						break;
					}
					case 2043://我的商品列表
					{
						MySell.ms.InitSell(pls);
						break;
					}
					case 2044://刷新商品信息
					{
						MySell.ms.IndexSell(pls);
						break;
					}
					case 2045://求购信息
					{
						MyBuy.mb.IndexBuy(pls);
						break;
					}
					case 2046://交易物品同步
					{
						TmpGoods.getgoods(pls);
						break;
					}
					case 2047://新增提成信息
					{
						MySell.ms.AddSellRecord(pls);
						break;
					}
					case 2050://获取宠物信息
					{
						MyPets.mp.GetPets(pls);
						break;
					}
					case 2051://更新某一个宠物信息
					{
						MyPets.mp.UpdateOnePet(pls);
						break;
					}
					case 2052://宠物基础属性
					{
						MyPets.mp.GetPetBaseAtt(pls);
						break;
					}
					case 2056://寄售宠物
					{
						PetStoreFrame.Open(pls);
						break;
					}
					case 2060://获取NPC数据
					{
						MapManager.mm.vbk.getnpc(pls);
						break;
					}
					case 2061://显示带选项对话框
					{
						MySelect.ms.InitDialog(pls);
						break;
					}
					case 2062://显示带文本近显框
					{
						MapManager.mm.vbk.npctalk(pls);
						break;
					}
					case 2063://清做用NPC变量
					{
						MapManager.mm.vbk.clearnpc(pls);
						break;
					}
					case 2064://NPC出售类刷新
					{
						NpcShop.ns.FreshGoods(pls);
						break;
					}
					case 2065://NPC刷新移动
					{
						MapManager.mm.vbk.npcmove(pls);
						break;
					}
					case 2066://元宝城信息
					{
						IngotMall.OPEN(pls);
						break;
					}
					case 2068://NPC功能界面
					{
						MapManager.mm.vbk.npcframe(pls);
						break;
					}
					case 2069://新增烟花
					{
						int x1=pls.GetNextInt();
						int y1=pls.GetNextInt();
						int itype=pls.GetNextByte();
						String sname=pls.GetNextString();
						int iColor=pls.GetNextInt();
						int iCount=pls.GetNextInt();
						FireworksEffect.fe.AddFireworks(x1, y1, itype, sname, iColor, iCount);
						break;
					}
					case 2070://任务界面
					{
						MyMission.m.getmissionindex(pls);
						break;
					}
					case 2071://任务详情
					{
						MyMission.m.getmissiondetail(pls);
						break;
					}
					case 2072://移除Mission
					{
						MyMission.m.cleanclientmission(pls);
						break;
					}
					case 2080://商会界面
					{
						MyGov.mg.initmygov(pls);
						break;
					}
					case 2081://申请列表
					{
						if(XStat.x_stat.iXStat!=XStat.GS_APPLYFORGOV)
						{
							XStat.x_stat.PushStat(XStat.GS_APPLYFORGOV);
						}
						// The cast works because the branch above makes sure the apply screen is
						// on top.
						ApplyForGov afg=(ApplyForGov)XStat.x_stat.LastStat(0);
						afg.ResetList(pls);
						break;
					}
					case 2083://商会列表
					{
						// Fills whichever of the two screens is open; if neither is, the message
						// is dropped.
						if(XStat.x_stat.iXStat==XStat.GS_GOVFRAME)
						{
							GovFrame gf=(GovFrame)XStat.x_stat.LastStat(0);
							gf.getgovdata(pls);
						}
						else if(XStat.x_stat.LastStatType(0)==XStat.GS_MEMBERDETAIL)
						{
							MemberDetail md=(MemberDetail)XStat.x_stat.LastStat(0);
							md.getgovdata(pls);
						}
						break;
					}
					case 2085://显示地图信息
					{
						MapManager.mm.mapdata.sMapDetail=pls.GetNextString();
						break;
					}
					case 2088://商会领地刷新
					{
						MyGov.mg.govoperateframe(pls);
						break;
					}
					case 2090:
					{
						ExtLearnSkill.Open(pls);
						break;
					}
					case 2093://围观
					{
						if(XStat.x_stat.LastStatType(0)==XStat.GS_LOADING1)
							XStat.x_stat.PopStat(1);
						if(XStat.x_stat.LastStatType(0)==XStat.GS_FINDFRIEND)
							XStat.x_stat.PopStat(1);
						if(XStat.x_stat.LastStatType(0)!=XStat.GS_WATCHON)
							XStat.x_stat.PushStat(XStat.GS_WATCHON);
						WatchOn wo=(WatchOn)XStat.x_stat.LastStat(0);
						wo.InitData(pls);
						break;
					}
					case 2094://新手帮助
					{
						
						// sDetail is read as a string and then replaced by the data block decoded
						// as text.
						NoviceHelp.sDetail=pls.GetNextString();
						NoviceHelp.sTitle=pls.GetNextString();
						//资源更新
						pls.GetNextData();//取回数据
						NoviceHelp.sDetail=pls.DataToString();
						if(XStat.x_stat.iXStat!=XStat.GS_NOVICEHELP)XStat.x_stat.PushStat(XStat.GS_NOVICEHELP);
						break;
					}
					case 2100://获取坐骑信息
					{
						MyMounts.mm.UpdateOneMounts(pls);
						break;
					}
					case 2150://进入个人农场
					{
						MyLand.ml.Init(pls);
						break;
					}
					case 2151://查看农田详情
					{
						MyLand.bShowBlock=true;
						break;
					}
					case 2152://可种植物列表
					{
						PlantFrame.Open(pls);
						break;
					}
					case 2153://土地列表
					{
						LandFrame.Open(pls);
						break;
					}
					case 2202://观战数据同步
					{
						XFight.ft.getfightdata(pls);
						break;
					}
					case 2203://战斗结束
					{
						XFight.ft.bFightFinished=true;
						break;
					}
					case 2204://任务战斗相关标志
					{
						XFight.ft.getfightflag(pls);
						break;
					}
					case 2205:
					{
						//启动战斗
						while(!(XStat.x_stat.iXStat==XStat.GS_GAMEING||XStat.x_stat.iXStat==XStat.GS_PRIVATECHAT||XStat.x_stat.iXStat==XStat.GS_PUBLICCHAT))
							XStat.x_stat.PopStat(1);
						MapManager.mm.iMapChangeing=0;
						MapManager.mm.mfy.iPathDeep=0;
						GmMe.me.ChangeStat("站立");
						//屏幕设置为战斗
						SystemOperate.SetScreenMode(10);
						//填写战斗数据
						XFight.ft.InitFight(pls);
						SystemOperate.SetScreenMode(11);
						//重置触点
						SteeringWheel.sw.bLocked=false;
						break;
					}
					case 2206://战斗绝招
					{
						XFight.ft.updatefat(pls);
						break;
					}
					case 2207://显示宠物操作面板
					{
						XFight.ft.setpetused(pls);
						break;
					}
					case 2301://获取DB中的问题
					{
						NoviceQuestionList.getquestion(pls);
						break;
					}
					case 2302://获取DB中答案
					{
						NoviceCheckAnswer.getanswer(pls);
						break;
					}
					case 2303://打开部分界面
					{
						PromptActivity.Open(pls);
						break;
					}
					case 2304://签到
					{
						DayAttend.Open(pls);
						break;
					}
					case 2305://新手引导
					{
						BeginersGuide.bg.InitGuideFromSever(pls);
						break;
					}
					case 2306:
					{
						ExtHelp.Init(pls);
						break;
					}
					case 2400://副本主面板
					{
						MyFuBen.OpenCreate(pls);
						break;
					}
					case 2401://副本管理面板
					{
						MyFuBen.OpenManage(pls);
						break;
					}
					case 2402://副本申请列表
					{
						MyFuBen.OpenApply(pls);
						break;
					}
					case 2403://副本简略状态
					{
						MyFuBen.GetStat(pls);
						// The first 2403 message sets bInitFinished, and nothing in this document
						// clears it again.
						bInitFinished=true;
						break;
					}
					case 2404://副本完成目标
					{
						MyFuBen.GetTarget(pls);
						break;
					}
					case 2506:
					{
						FTRank.readFTState(pls);
						break;
					}
					case 2500:
					{
						MyFT.mft.iFTid=pls.GetNextInt();
						MyFT.mft.iFTJob=pls.GetNextInt();
						break;
					}
					case 2408://副本商店
					{
						FubenMall.OPEN(pls);
						break;
					}
					case 2501:
					{
						FTFrame.Open(pls);
						break;
					}
					case 2503:
					{
						FTMember.Open(pls);
						break;
					}
					case 2502:
					{
						FTApply.Open(pls);
						break;
					}
					case 2504:
					{
						FTAgree.Open(pls);
						break;
					}
					case 2505:
					{
						// One packet carries the ranking followed by the state data, so both reads
						// must run in this order.
						FTRank.Open(pls);
						//排行之后还带有状态数据
						FTRank.readFTState(pls);
						break;
					}
					}//select end
				}//while end
			}catch(Exception ex)
			{
				ex.printStackTrace();
				GmProtocol.pt.s_ClientExp("消息:"+iid+"异常a");
			}catch(Throwable ex)
			{
				ex.printStackTrace();
				GmProtocol.pt.s_ClientExp("消息:"+iid+"异常b");
			}
		}
	}
	/**
	 * One packer is used for data loading, the record file and message parsing. Each message
	 * resets it with SetDataAndOffset, so parsing must finish before the next message is loaded.
	 */
	public PackageTools pls;//数据包封包类
	//连接到服务器，断线重连
	public static NetFast xntf;

	public static XAnima xani_local;
	public static XAnima xani_back;
	/**
	 * Goes up by one each GmTimer call and serves as the frame clock for animations and blinking.
	 */
	public static int iDelay;//延时,仅计数使用
	public static DataEngine de_goods;//物品数据
	public static DataEngine de_map;//地图数据
	public static DataEngine de_skill;//技能数据
	public static DataEngine de_pet;//宠物数据
	public static DataEngine de_npc;//NPC数据
	public static DataEngine de_mounts;//坐骑数据
	public static DataEngine de_fuben;//副本数据
	public static DataEngine de_chuan_song;//传送数据
	public static DataEngine de_grow;//成长数据
	
	public static XAnima xani_ui;//游戏用主界面组件
	public static XAnima xani_ui2;//游戏用主界面组件2
	public static XAnima xani_ui3;//游戏用主界面组件3
	public static XAnima xani_ui4;//游戏用主界面组件4
	
	public static XAnima xani_nui1;
	public static XAnima xani_nui2;
	public static XAnima xani_nui3;
	
	public static XAnima[] xani_newrole;//新人角色
	public static XAnima[][] xani_weap;//新人武器
	public static XAnima xani_ngoods;//新人物品
	public static XAnima xani_face;//角色脸
	public static XAnima xani_head;
	public static XAnima xani_skill;//绝招
	public static XAnima xani_nicon;
	public static XAnima xani_grow;
	public static XAnima[] xani_pets;
	public static XAnima[][] xani_nmounts;
	public static XAnima[] xani_skills;
	public static XAnima xani_effect;
	public static XRecordFast x_record;
	/**
	 * Set once per frame in GmTimer from System.currentTimeMillis.
	 */
	public static long iNowMillis;
	public static WavFast x_wav=null;
	/**
	 * True only while InitAnimaAndData runs from opening the connection to finishing player setup.
	 */
	public static boolean bCheckRes=false;
	public M3DFast xm3f;
	public XImgFast ximf;
	/**
	 * Holds the last value from message 515.
	 */
	public static int iTraverse=0;
	/**
	 * Set once InitAnimaAndData has finished loading and setup.
	 */
	public static boolean bInited=false;

	/**
	 * Frames left before the face check accepts taps.
	 */
	public int iCheckLast;
	/**
	 * C2X, C2Y, C2W and C2H describe the word-check area and are set when message 514 arrives.
	 */
	public int C2X;
	public int C2Y;
	public int C2W;
	public int C2H;


	/**
	 * Built in InitAnimaAndData on the shared packer and connection.
	 */
	GmProtocol gmprotocol;
	/**
	 * 调试用
	 * @param s
	 */
	public static void sop(String s)
	{
	}
	/**
	 * 错误记录
	 * @param s
	 */
	public static void sop1(String s)
	{
		// Writes to the Android error log under the tag SOP1; sop and sop2 discard their text.
		Log.e("SOP1",s);
	}
	/**
	 * 静默
	 * @param s
	 */
	public static void sop2(String s)
	{
	}
	//单例模式
	public static GmPlay gp;
	/**
	 * Set when the first fuben status message, 2403, is handled.
	 */
	public static boolean bInitFinished=false;
}
