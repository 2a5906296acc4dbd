/*
 * Runs the main map screen: the constructor wires the shared map, draw buffer and player
 * singletons and fills a fixed pool of nearby-role slots, Draw renders one frame layer by layer,
 * and ProcTouch routes each touch through the overlays before treating it as a tap on the map.
 * Draw either renders the fight screen and returns, or falls through to ground, depth-sorted
 * roles, sky, UI and menus. Map taps end in goon, which pathfinds the player or falls back to the
 * steering wheel. ProcTouch and Draw share the long-press fields, and iFindWayOnce lets goon run
 * at most once between two Draw calls.
 */
package melvitra.mgm.gameing;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.PackageTools;
import engine.TouchManager;
import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.FireworksEffect;
import melvitra.mgm.GmPlay;
import melvitra.mgm.MyAI;
import melvitra.mgm.gameing.chat.SingleChatFrame;
import melvitra.mgm.gameing.chat.privatechat.FriendList;
import melvitra.mgm.gameing.chat.privatechat.PrivateChatWatch;
import melvitra.mgm.gameing.fast.FastButton;
import melvitra.mgm.gameing.fast.SteeringWheel;
import melvitra.mgm.gameing.fast.SystemOperate;
import melvitra.mgm.gameing.fight.AutoFightFrame;
import melvitra.mgm.gameing.fight.XFight;
import melvitra.mgm.gameing.help.GamePost;
import melvitra.mgm.gameing.help.LoginGift;
import melvitra.mgm.gameing.help.MySelect;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.goods.TmpGoods;
import melvitra.mgm.gameing.me.land.MyLand;
import melvitra.mgm.gameing.me.shop.MyBuy;
import melvitra.mgm.gameing.me.shop.MySell;

import map.DrawBuffer;
import map.MapManager;

public class Gameing extends BaseClass {
	//角色内部变量
	public static int         iNearMax = 50;     //最多显示多少个周边角色不可改
	public static Gameing        gameing;
	/**
	 * Set to 1 by goon and counted back down by Draw, so extra goon calls before the next frame
	 * return at once.
	 */
	public static int         iFindWayOnce = 0;
	

	/**
	 * Reset and recounted by Draw on each non-fight frame that reaches the role loop.
	 */
	public int                iNearRoleCount; //本帧画出来的周边角色数

	XAnima              pani;
	M3DFast             pm3f;
	public PackageTools pls;
	public MapManager   m_map;
	public DrawBuffer   m_dbf;
	public GmMe         me;                     //玩家自己
	/**
	 * Slots are created once in the constructor and reused; bUseing marks a live slot, and every
	 * search checks it first.
	 */
	public NearRole     nrs[];                  //周边NPC，包括玩家
	public NearBy       nb;
	
	//一些UI动画
	AnimaAction aa_pos;//坐标图片
	AnimaAction aa_network;//网络状态图片
	AnimaAction aa_numtime;//时间图片
	AnimaAction aa_numpos;//坐标数字框
	public static AnimaAction aa_xy;//坐标数字	
	

	/**
	 * Linear scan over all slots that returns the first live slot with a matching rid, or null
	 * when none matches.
	 */
	public NearRole findnrs(int rid) {//根据rid查找NearRole
		for (int i = 0; i < iNearMax; i++) {
			if (nrs[i].bUseing && nrs[i].iRid == rid) {
				return nrs[i];
			}
		}
		return null;
	}

	public void ClearPopo() {
		for (int i = 0; i < iNearMax; i++) {
			if (nrs[i].bUseing) {
				nrs[i].iPopoDelay = 0;
			}
		}
	}

	/**
	 * Exact, case-sensitive name match via compareTo; returns the first live match or null.
	 */
	public NearRole findnrsbyname(String name) {
		for (int i = 0; i < iNearMax; i++) {
			if (nrs[i].bUseing && nrs[i].sName.compareTo(name) == 0) {
				return nrs[i];
			}
		}
		return null;
	}

	public Gameing(XAnima ani) {
		// The static reference is set first so code reached later can find this screen through
		// Gameing.gameing.
		gameing = this;
		pani = ani;
		pm3f = ani.pm3f;
		pls = new PackageTools(512 * 1024);		
		m_map = MapManager.mm;
		m_map.OpenProject("maps", pls);
		m_dbf = DrawBuffer.dbf;
		me = GmMe.me;
		// Start position 50,50 appears as 3,3 in the coordinate box, since DrawMapUI divides by
		// 16.
		me.iX = 50;
		me.iY = 50;
		// 周边角色NPC
		nrs = new NearRole[iNearMax];
		for (int i = 0; i < iNearMax; i++) {
			nrs[i] = new NearRole();
		}
		// 周边的各种用户点击菜单
		nb = new NearBy();
        //UI动画初始化
		aa_pos=GmPlay.xani_nui3.InitAnimaWithName("地图坐标",null);
		aa_network=GmPlay.xani_nui2.InitAnimaWithName("网络状况",null);
		aa_numtime=GmPlay.xani_nui2.InitAnimaWithName("时间",null);
		aa_numpos=GmPlay.xani_nui2.InitAnimaWithName("坐标",null);//数字框
		aa_xy=GmPlay.xani_ui2.InitAnimaWithName("坐标数字",null);//真正的数字
	}
	/**
	 * Sets bsc on every slot, live or not.
	 */
	public void FreshNearRole(){
		for(int i=0;i<iNearMax;i++){
			nrs[i].bsc=true;
		}
	}

	public void DrawMapUI() {//地图界面主UI的显示
		aa_pos.Draw(0, 0);
		// Draws five signal icons from the NetBusy value v; i runs v..v+4 and picks frame 0 below
		// 5, i-4 for 5..8, and 4 from 9 up. Example v=2: frames 0,0,0,1,2.
		int v=GmPlay.xntf.NetBusy();
		for(int i=v;i<v+5;i++){
		    int k;
		    if(i<5){
		       k=0;
		    }else
		    	if(i<9){
		    		k=i-4;
		    	}else{
		    		k=4;
		    	}
	        aa_network.iFrame=(short)(k);
	        aa_network.Draw(23*(i-v), 0);		  
		}		
        //绘制地图详细坐标
        pm3f.DrawText_2(59,42,MapManager.mm.mapdata.sMapDetail,-1,20,100+001,1,1,0,
        		                       -2,-2,1,0xFF000000);
        //绘制时间
        aa_numtime.iFrame=10;
        aa_numtime.Draw(42, 23);//绘制: 
        aa_numtime.Draw(76, 23);
        // Clock = base time iTime (hours, minutes, seconds) plus seconds elapsed since iMillis,
        // with a manual carry. Example 10:59:50 plus 15 s: seconds 65 shows 05 and carries,
        // minutes 59+1=60 shows 00 and carries, hours 11.
        int itime=(int)((GmPlay.iNowMillis-GmMe.iMillis)/1000);int k=0;
        int m=GmMe.iTime[2]+itime%60;
        k=m>=60?1:0;
        DrawXY(94,23,14,m%60,aa_numtime,true);//秒
        m=GmMe.iTime[1]+(itime/60)%60+k;
        k=m>=60?1:0;
        DrawXY(59,23,14,m%60,aa_numtime,true);//分
        DrawXY(24,23,14,(GmMe.iTime[0]+(itime/60/60)+k)%24,aa_numtime,true);//时
        //绘制坐标
        aa_numpos.iFrame=12;
        aa_numpos.Draw(59,75);//绘制坐标框
        DrawXY(29,75,12,GmMe.me.iX/16,aa_numpos,false);//绘制X
        DrawXY(89,75,12,GmMe.me.iY/16,aa_numpos,false);//绘制Y
	}
	/**
	 * With btm set, always two digits centred on x at ±ww/2, so 7 shows as 07; otherwise one, two
	 * or three digits, e.g. 123 draws frames 1,2,3 at x-ww, x and x+ww.
	 */
	public void DrawXY(int x,int y,int ww,int num,AnimaAction aa,boolean btm){//绘制数字
		if (btm) {
			aa.iFrame=(short)(num/10);
    		aa.Draw(x-ww/2, y);
    		aa.iFrame=(short)(num%10);
    		aa.Draw(x+ww/2, y);
    	}else if(num<10)
    	   {
			 aa.iFrame=(short)(num);
        	 aa.Draw(x, y);
    	   }
    	   else if (num<100) {
    		aa.iFrame=(short)(num/10);
    		aa.Draw(x-ww/2, y);
    		aa.iFrame=(short)(num%10);
    		aa.Draw(x+ww/2, y);
    	}else{
    		aa.iFrame=(short)(num/100);
    		aa.Draw(x-ww, y);
    		aa.iFrame=(short)(num/10%10);
    		aa.Draw(x, y);
    		aa.iFrame=(short)(num%10);
    		aa.Draw(x+ww, y);
    	}
	 }
	
	@Override
	public void Draw() {
		// Mode 10 is used for the scene drawn through the map buffer and mode 11 for the UI drawn
		// over it.
		SystemOperate.SetScreenMode(10);//用画地图缓存的屏幕
		/*模拟移动*/
		if (MapManager.mm.bMapLoaded) {
			m_map.mto(me.iX, me.iY);
		}

		// ================================================================
		// 画地面
		// ================================================================
		if (MapManager.mm.bMapLoaded) {
			m_map.DrawGround();
		}

		// Fight frame: the fight layers, chat and UI draw here; the map below is drawn only while
		// iAlphaEffect is under SCRW and iFightStat is 300.
		if (XFight.bFighting) {
			MapManager.mm.iMapChangeing = 0;
			/*画地图滤镜*/
			if (MapManager.mm.bMapLoaded) {
				m_map.DrawMiddleDirect();
			}
			SystemOperate.SetScreenMode(11);		
		    /*显示战斗玩家信息*/
			XFight.ft.Draw_UI1();
			
			SystemOperate.SetScreenMode(10);
			/* 显示战斗动画 */
			XFight.ft.Draw();
			
			SystemOperate.SetScreenMode(11);				
			
			/*显示战斗技能列表*/
			XFight.ft.Draw_UI2();

			/*对话框窗口应该在战斗界面最上层*/
			SingleChatFrame.chat.Draw();
			PrivateChatWatch.pcw.Draw();
			//绘制主界面UI
			DrawMapUI();
			//绘制小键盘
			AutoFightFrame.aff.Draw();
			/*画队员跟随宠物*/
			me.TeamFollow();			
			
			if (XFight.ft.iAlphaEffect >= GmConfig.SCRW || XFight.ft.iFightStat != 300) {
				return;
			}
			SystemOperate.SetScreenMode(10);
		}

		// Cleared before the middle layer and the roles queue into it, so SortAndDraw paints only
		// this frame's entries in depth order.
		m_dbf.ClearBuffer();
		/*画地图房屋等中背景*/
		if (MapManager.mm.bMapLoaded) {
			m_map.DrawMiddle(m_dbf);
		}
		
		// ================================================================
		// 画主角街
		// ================================================================
		me.Draw();
		// Advances the player one step along the path last found by mfy.
		me.next(m_map.mfy.iPath, m_map.mfy.iPathDeep);
		if (GmConfig.bDebug) {
			// Debug only: draws the found path as red segments, shifted into screen space by the
			// map offset.
			for (int i = 1; i < m_map.mfy.iPathDeep; i++) {
				M3DFast.xm3f.DrawLine(MapManager.mm.iOffx
						+ m_map.mfy.iPath[i][0], MapManager.mm.iOffy
						+ m_map.mfy.iPath[i][1], MapManager.mm.iOffx
						+ m_map.mfy.iPath[i - 1][0], MapManager.mm.iOffy
						+ m_map.mfy.iPath[i - 1][1], 0xFFFF0000);
			}
			if (MapManager.mm.bMapLoaded) {
				MapManager.mm.mfy.Draw();
			}
		}		
		me.TeamFollow();		
		// ================================================================
		// 画大气层以下间接层,从m_dbf获得。
		// ================================================================
		iNearRoleCount = 0;
		for (int i = 0; i < iNearMax; i++) {
			if (nrs[i].bUseing) {
				nrs[i].Go();
				nrs[i].Draw();
				iNearRoleCount++;
			}
		}

		// ================================================================
		// 深度排序之后画，包含玩家在内，所有周边NPC。
		// ================================================================
		m_dbf.SortAndDraw();

		// ================================================================
		// 画烟花
		// ================================================================
		FireworksEffect.fe.Draw();

		// ================================================================
		// 画大气层以上直接层
		// ================================================================
		if (MapManager.mm.bMapLoaded) {
			m_map.DrawSky();
		}

		// ================================================================
		// 画按钮等
		// ================================================================
		SystemOperate.SetScreenMode(11);
		me.DrawUI();
		DrawMapUI();
		/** 显示周边对象名字 */
		nb.Draw();
		//对话窗口
		SingleChatFrame.chat.Draw(); 
		//世界移动转向键
		SteeringWheel.sw.Draw();
		//快捷键
		FastButton.fb.Draw();
		//好友列表
		FriendList.flist.Draw();
		//$$私聊框
		PrivateChatWatch.pcw.Draw();		
		
		// ================================================================
		// 画菜单
		// ================================================================
		/**自动寻路*/
		if (iFindWayOnce > 0) {
			// Frees goon for the next call; with the long-press check below, a held finger
			// re-routes about every 500 ms.
			iFindWayOnce--;
		}		
		
		/**摆摊*/
		if(MySell.ms.bSelling) MySell.ms.Draw();
	    //收购
		if(MyBuy.mb.bBuying) MyBuy.mb.Draw();
		//农场
		MyLand.ml.Draw();
		/*NPC对话菜单*/
		m_map.vbk.mapdialog.Draw();

		//公共菜单
		MySelect.ms.Draw();	
		//临时的使用等菜单
	    TmpGoods.Draw();		
		MyAI.ma.Draw();
		//小键盘
		AutoFightFrame.aff.Draw();
		GamePost.gp.Draw();
		/*登陆赠送礼品*/
		LoginGift.lg.Draw();	
		

		//$$监听长按钮
		if(iFStat==1) {
			// While a press is held, Draw repeats goon at the last point every 500 ms even if the
			// finger does not move.
			iFDT2 = System.currentTimeMillis();
			if(iFDT2-iFDT1 > 500){
				iFDT1 = iFDT2;
				goon(iFX,iFY);
			}
		}
		
	}

	/**
	 * iFStat is 1 while a map press is tracked; iFDT3 is the press time, iFDT1 the last retarget,
	 * iFDT2 the current time, and iFX/iFY the last swapped point.
	 */
	int iFStat=0;
	long iFDT1=0;
	long iFDT2=0;
	long iFDT3=0;
	int iFX,iFY;
	
	@Override
	public boolean ProcTouch(int msg, int MSX, int MSY) {
		int ox = MapManager.mm.iOffx;
		int oy = MapManager.mm.iOffy;
		int x = MSX;
		int y = MSY;
		/**根据旋转角度的调整重新设置 x,y*/
		int sx=TouchManager._swapx(x);
		int sy=TouchManager._swapy(y);
		/* 地图上的 */
        //$$长按钮:移动中
		if(msg==TouchManager.TOUCH_MOVE&&iFStat==1){
			// Drag while held: retargets only if over 50 ms since the last retarget and over 500
			// ms since the press; the move is consumed either way.
			iFDT2= System.currentTimeMillis();
			if(iFDT2-iFDT1 > 50&&iFDT2-iFDT3 >500){
				iFDT1 = iFDT2;
				iFX=sx;
				iFY=sy;
			    goon(sx,sy);
			}
			return true;
		}
		//抬起
		if(msg==TouchManager.TOUCH_UP&&iFStat==1){
			// Release ends tracking; under 500 ms after the press counts as a tap, otherwise the
			// player walks to the release point.
			iFStat=0;
			iFDT2= System.currentTimeMillis();
			if(iFDT2-iFDT3 < 500){//短
			    	/*找NPC*/

					if(!MapManager.mm.vbk.GoToNpc(sx-m_map.iOffx,sy-m_map.iOffy)){
						// Tap off any NPC: rebuild the pick menu with leaders as kind 2, other
						// roles as kind 4, and stall signs (40 high, 140 above the role) as kind
						// 3; walk only if nothing was added.
						nb.Clear();
						boolean bSelling = MySell.ms.bSelling;
						for (int i = 0; i < iNearMax; i++) {
							if (nrs[i].bUseing&& (SystemOperate.bShowRole || GmMe.me.bInTeam(nrs[i].iRid))&& GmPlay.xani_newrole[nrs[i].iRace* 2+ nrs[i].iSex].bInAnima(nrs[i].aa_body,nrs[i].iX+ ox,nrs[i].iY+ oy,sx,sy)) {
								if (nrs[i].iIsLeader == 1) {
									nb.Add(2, nrs[i].sName,nrs[i]);
								} else {
									nb.Add(4, nrs[i].sName,nrs[i]);
								}
							}
						}
						if (SystemOperate.bShowSell) {
							for (int i = 0; i < iNearMax; i++) {
								if (nrs[i].bUseing && XDefine.bInRect(sx,sy,nrs[i].iX+ ox- nrs[i].iSellWidth/ 2, nrs[i].iY+ oy- 140,nrs[i].iSellWidth,40)&& nrs[i].iIsSelling == 1) {
									nb.Add(3,nrs[i].sSellName,nrs[i]);
								}
							}
						}

						/* 自动寻路 */
						if (nb.iSelectCount == 0) {
							goon(sx,sy);
						}
					}
					else{
						// Tap on an NPC: only a solo player or the team leader who is not selling
						// walks there, and only when both findway and checkagain pass.
						if((GmMe.me.iTeamRid[0]<=0||GmMe.me.iTeamRid[0]==GmMe.me.iRid)&&!MySell.ms.bSelling){//队长或单干可以
						int hx1 = MapManager.mm.vbk.iNpcX+m_map.iOffx;
						int hy1 = MapManager.mm.vbk.iNpcY+m_map.iOffy;
						if (m_map.mfy.findway(me.iX, me.iY, hx1- m_map.iOffx,hy1 - m_map.iOffy)) {
							if(m_map.mfy.checkagain()){
							me.start(m_map.mfy.iPath,m_map.mfy.iPathDeep);
							}
						}
						nb.Clear();
						}
					}
					return true;
			}else//长档:改成走路
			/* 自动寻路 */
			    goon(sx,sy);
			return true;
		}
		
		// Overlays are tried in priority order; the first to accept the touch stops the rest.
		if(LoginGift.lg.ProcTouch(msg,x,y)) return true;//登陆礼品放最上层
		
		if(GamePost.gp.ProcTouch(msg,x,y)) return true;//放在切换总键盘上
		if(AutoFightFrame.aff.ProcTouch(msg,x,y)) return true;//切换总键盘
		
		/* 处理战斗按钮 */
		//$$聊天框放在技能的下面
		if (XFight.bFighting){
			// During a fight every touch is consumed at the end of this block, so no map menu
			// below sees it.
			if(PrivateChatWatch.pcw.ProcTouch(msg,x,y)) return true;
			if(SingleChatFrame.chat.ProcTouch(msg,x,y)) return true;			
			XFight.ft.ProcTouch(msg, x, y);
			if(XFight.ft.iFightStat >= 100){//此时为按下技能图标状态
				if(FriendList.flist.ProcTouch(msg,x,y)) return true;
			}
			
			return true;
        }
		// MyAI receives TouchManager's current touch state and point rather than msg and x,y.
		if (MyAI.ma.ProcTouch(TouchManager.tm.procing.iTouchStat,TouchManager.tm.procing.iX, TouchManager.tm.procing.iY))return true;
		//临时菜单放在战斗及AI之后
		if (TmpGoods.ProcTouch(msg, x, y))return true;
		//公共菜单
		if(MySelect.ms.ProcTouch(msg, x, y)) return true;
		//npc对话，及使用类选择菜单
		if (m_map.vbk.mapdialog.ProcTouch(msg, x, y)) return true;
		//收购
		if (MyBuy.mb.bBuying) {MyBuy.mb.ProcTouch(msg, x, y); return true;}
		//摆摊
		if(MySell.ms.bSelling&&MySell.ms.bShow){ MySell.ms.ProcTouch(msg, x, y); return true; }
		//农场
		if (MyLand.ml.ProcTouch(msg, x, y)) return true;
		
		//聊天查看框
		if(PrivateChatWatch.pcw.ProcTouch(msg,x,y)) return true;
		//角色属性
		if(me.ProcTouch_AttFrame(msg,x,y)) return true;		
		//好友列表
		if(FriendList.flist.ProcTouch(msg,x,y)) return true;
		//快路按钮
		if (FastButton.fb.ProcTouch(msg, x, y))return true;
		//世界移动转相键
		if (SteeringWheel.sw.ProcTouch(msg, x, y))return true;
		//对话窗口
		if (SingleChatFrame.chat.ProcTouch(msg, x, y))return true;
		
		//主界面
		if (me.ProcTouch(msg, x, y))
			return true;
		//在me之下
		
		if (nb.ProcTouch(msg, x, y))
			return true;
		
		x = MSX;
		y = MSY;

		int ux = TouchManager._swapx(x);
		int uy = TouchManager._swapy(y);
		

		//按下
		if (msg == TouchManager.TOUCH_DOWN) {
			// Press off an NPC only counts role and stall hits without building the menu; with no
			// hit the player starts walking at once.
			if (!MapManager.mm.vbk.bOnNpc(ux- m_map.iOffx, uy- m_map.iOffy)) {
				/* 是否点到角色或NPC */
				int w = 0;
				nb.Clear();
				boolean bSelling = MySell.ms.bSelling;
				for (int i = 0; i < iNearMax; i++) {
					if (nrs[i].bUseing
							&& (SystemOperate.bShowRole || GmMe.me.bInTeam(nrs[i].iRid))
							&& GmPlay.xani_newrole[nrs[i].iRace * 2+ nrs[i].iSex].bInAnima(nrs[i].aa_body, nrs[i].iX+ ox, nrs[i].iY + oy, ux, uy)) {
						w++;
						
					}
				}
				if (SystemOperate.bShowSell) {
					for (int i = 0; i < iNearMax; i++) {
						if (nrs[i].bUseing
								&& XDefine.bInRect(ux, uy, nrs[i].iX + ox - nrs[i].iSellWidth / 2, nrs[i].iY + oy - 140, nrs[i].iSellWidth, 40)) {
							w++;
						}
					}
				}
				
				/* 自动寻路 */
				if (w == 0) {
					goon(ux, uy);
				}
			}
			//$$记录按下的位置和时间,用于长按
			iFStat=1;
			// Press tracking starts even when the press lands on an NPC, so the matching release
			// still runs the tap logic.
			iFX=ux;
			iFY=uy;
			iFDT1 = System.currentTimeMillis();
			iFDT3 = System.currentTimeMillis();
		}

		return false;
	}
	/**
	 * Walks only when the player is not selling and is solo or leader. A found and rechecked path
	 * clears any NPC target and unlocks the wheel; if findway passes but checkagain fails, nothing
	 * changes.
	 */
	void goon(int x,int y){
		if(iFindWayOnce>0) return;
		iFindWayOnce++;
		if(!MySell.ms.bSelling&&(me.iTeamRid[0]==0||me.iTeamRid[0]==me.iRid)){//单干或队长再走
        if (m_map.mfy.findway(me.iX, me.iY, x- m_map.iOffx,
				y - m_map.iOffy)) {
			if (m_map.mfy.checkagain()) {
				// 找到路咧,咱们开始吧
				MapManager.mm.vbk.iGoToNpcFlag = -1;
				MapManager.mm.vbk.iGoToNpcId = -1;
				me.start(m_map.mfy.iPath, m_map.mfy.iPathDeep);
				SteeringWheel.sw.bLocked = false;
				SteeringWheel.sw.bAutoRun = false;
			}
		} else {
			// 找不到路径,改用方向键自动走
			SteeringWheel.sw.bLocked = true;
			// No path: the wheel is locked to the target's offset from the player on screen, moved
			// to the wheel centre. Example target 300,200, player at 200,200, wheel at 80,400
			// gives lock 180,400.
			SteeringWheel.sw.iLockX = x
					- (MapManager.mm.iOffx + GmMe.me.iX)
					+ SteeringWheel.sw.iX;
			SteeringWheel.sw.iLockY = y
					- (MapManager.mm.iOffy + GmMe.me.iY)
					+ SteeringWheel.sw.iY;
			SteeringWheel.sw.bAutoRun = true;
		}
		}
	}

}
