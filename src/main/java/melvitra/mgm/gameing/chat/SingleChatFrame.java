/*
 * Keeps the bottom-left chat panel: a newest-first list of up to 48 messages, a 48-slot ring of
 * attachment records that those messages point into, and a queue of horn messages scrolled across
 * a banner. GetMessage parses a packet and feeds AddSpeaker for horn traffic and AddMessage for
 * the list; AddMessage pulls any attachments from the same packet through AddExt. Draw animates
 * the panel size, places the buttons and calls DrawMessage, which records each drawn message's
 * vertical band in y1/y2. ProcTouch selects messages by those bands, so it answers against the
 * last drawn frame; it also handles the buttons and a corner handle that resizes the panel by
 * dragging.
 */
package melvitra.mgm.gameing.chat;

import config.GmConfig;
import config.XDefine;

import engine.PackageTools;
import engine.control.XButtonEx2;
import engine.graphics.M3DFast;
import engine.TouchManager;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.gameing.Gameing;
import melvitra.mgm.gameing.NearRole;
import melvitra.mgm.gameing.fast.SystemOperate;
import melvitra.mgm.gameing.me.GmMe;

public class SingleChatFrame {
	/**
	 * Capacity of pms; once it is reached, AddMessage drops the oldest entry.
	 */
	public static int MAXMESSAGE = 48;
	/**
	 * Size of the exts ring; AddExt wraps its write index modulo this value.
	 */
	public static int MAXEXT = 48;
	
	public static int iW;
	public static int iH; //通常状态下的大小
	
	public static int iModifyW;	//当前状态下的大小-跟随鼠标移动
	public static int iModifyH;

	public static boolean bLock; //是否锁定管理器的可移动区域
	//用于拖动时的数据
	int iLockX;
	int iLockY;
	
	
	/**
	 * Single shared instance, since the constructor is private; GetMessage also stores messages
	 * through it.
	 */
	public static SingleChatFrame chat = new SingleChatFrame();
	
	M3DFast		m3dFast = M3DFast.xm3f;
	
	public boolean[]	bMessageSwitch;	//频道开关，对应到频道说明 
	public boolean 		bOpen;		//框架开了没有
	public boolean		bOpening;	//框架正在开动画
	public boolean 		bCloseing;	//框架正在关动画
	
	XButtonEx2			btn_open;	//开框架按钮
	XButtonEx2			btn_speak;	//发言按钮
	XButtonEx2			btn_close;	//关框架按钮
	XButtonEx2			btn_full;	//展开框架按钮
	
	public	PublicMessage[] pms;
	public	int				iMessageCount;
	public _CHATEXT[] exts;
	public	int				iExtCount;
	
	/**
	 * Slot 0 holds the banner that is currently scrolling; slots 1..iSpeakerCount hold the waiting
	 * messages.
	 */
	public String[] sSpeakers;	//喇叭道具
	/**
	 * -1 means no banner is shown; 0 means one message is scrolling with none waiting.
	 */
	int				iSpeakerCount;
	int				iSpeakerX;
	int				iSpeakerWidth;

	private SingleChatFrame(){
		bMessageSwitch = new boolean[10];
		for(int i = 0; i < 10; i++)
			bMessageSwitch[i] = true;
		
		iW = 500;
		iH = 160;
		iModifyW = iW;
		iModifyH = iH;
		bOpen = true;
		bOpening = false;
		bCloseing = false;
		
		btn_open = null;
		btn_speak = null;
		btn_close = null;
		btn_full = null;
		
		pms = new PublicMessage[MAXMESSAGE];
		for(int i = 0; i < MAXMESSAGE; i++)
			pms[i] = new PublicMessage();
		iMessageCount = 0;
		
		exts = new _CHATEXT[MAXEXT];
		for(int i = 0; i < MAXEXT; i++)
			exts[i] = new _CHATEXT();
		iExtCount = 0;
		
		bLock = false;
		
		sSpeakers = new String[32];
		iSpeakerCount = -1;
		iSpeakerX = 0;
		iSpeakerWidth = 0;
	}
	
	/**
	 * On an empty queue the message goes into slot 1, and NextSpeaker moves it straight to slot 0
	 * and starts it at the right edge. Otherwise it is appended, up to 30 waiting entries, and any
	 * further ones are dropped.
	 */
	void AddSpeaker(String name, String msg){
		if(iSpeakerCount == -1){
			iSpeakerCount = 1;
			sSpeakers[1] = name + ":" + msg;
			NextSpeaker();
		}else if(iSpeakerCount < 30){
			iSpeakerCount += 1;
			sSpeakers[iSpeakerCount] = name + ":" + msg;
		}
	}
	
	public void DrawSpeaker(){
		if(iSpeakerCount < 0)
			return ;
		// Once the text's right end has passed the left edge, the next queued message replaces it;
		// with none waiting, the count falls to -1 and drawing stops from the next call.
		if(iSpeakerX+iSpeakerWidth < 0)
			NextSpeaker();
		// Scrolls by a hundredth of the screen width per frame, so the text crosses the screen in
		// about 100 frames plus its own width.
		iSpeakerX -= GmConfig.SCRW/100;
		m3dFast.FillRect_2D(0, 60, GmConfig.SCRW, 90, 0x80000000);
		m3dFast.DrawTextEx(iSpeakerX, 75, sSpeakers[0], 
				0xffffffff, 30, 101, 1.0f, 1.0f, 0, 0, -2);
	}
	
	void NextSpeaker(){
		// Shifts the queue down one slot so that slot 1 becomes the shown message, then measures
		// it at size 30 for the off-screen test.
		for(int i = 0; i < iSpeakerCount; i++)
			sSpeakers[i] = sSpeakers[i+1];
		iSpeakerCount -= 1;
		iSpeakerWidth = m3dFast.imf.GetTextWidth(sSpeakers[0], 30);
		iSpeakerX = GmConfig.SCRW;
	}
	
	public void DrawMessage(int iX, int iY){
		int iDy = GmConfig.SCRH;
		int x = iX + 40;
		int y = iY;
		int w = iW - 40;
		int h = iH;
		// Clearing y1 first marks every message as not on screen. Only the messages drawn below
		// get a band, so ProcTouch cannot select hidden or filtered ones.
		for(int i = 0; i < iMessageCount; i++){
			pms[i].y1 = -1;
		}
		m3dFast.SetViewClip(x, y, x+w, y+h);
		// Walks from newest to oldest and stacks each message upward from the screen bottom, so
		// the newest sits lowest. The walk stops once the stack reaches the frame top, and the
		// clip hides whatever part of the last message lies above it.
		for(int i = 0; i < iMessageCount; i++){
			// Channels 10 and above, such as the horn channel 50, have no switch and are always
			// shown.
			if(pms[i].channel < 10
				&& bMessageSwitch[pms[i].channel] == false){
				continue;
			}
			if(pms[i].channel == 6){
				FormatString.fs.Format("#cffff00["+pms[i].sName+"]:"+pms[i].message, w, 
						SystemOperate.WordSize(24));
			}else if(pms[i].channel == 7){
				FormatString.fs.Format("#cffff00["+pms[i].sName+"]:"+"#cff00ff"+pms[i].message, w, 
						SystemOperate.WordSize(24));
			}else{
				String namecolor = "#cffffff";
				// iFlag carries the VIP byte from the packet; a value of 1 turns the name gold.
				if(pms[i].iFlag == 1){
					namecolor = "#cffd700";
				}
				if(pms[i].channel == 0){ //普通POPO
					FormatString.fs.Format("#cffff00(当)"+namecolor+"["+pms[i].sName+"]:"+"#cffffff"+pms[i].message, w, 
							SystemOperate.WordSize(24));
				}else if(pms[i].channel == 1){ //组队POPO
					FormatString.fs.Format("#cffff00(队)"+namecolor+"["+pms[i].sName+"]:"+"#cffffff"+pms[i].message, w, 
							SystemOperate.WordSize(24));
				}else if(pms[i].channel == 2){ //师众POPO
					FormatString.fs.Format("#cffff00(门)"+namecolor+"["+pms[i].sName+"]:"+"#cffffff"+pms[i].message, w, 
							SystemOperate.WordSize(24));
				}else if(pms[i].channel == 3){
					FormatString.fs.Format("#cffff00(帮)#c00ff00["+pms[i].sName+"]:"+pms[i].message, w, 
							SystemOperate.WordSize(24));
				}else if(pms[i].channel == 4){
					FormatString.fs.Format("#cffff00(世)"+namecolor+"["+pms[i].sName+"]:"+"#cffffff"+pms[i].message, w, 
							SystemOperate.WordSize(24));
				}else if(pms[i].channel == 5){
					if(pms[i].sName.length() <= 0)
						FormatString.fs.Format("#c80a0ff(传):"+pms[i].message, w, 
							SystemOperate.WordSize(24));
					else
						FormatString.fs.Format("#c80a0ff(传)["+pms[i].sName+"]:"+pms[i].message, w, 
							SystemOperate.WordSize(24));
				}else if(pms[i].channel == 50){ //喇叭POPO
					FormatString.fs.Format("#cffff00(喇叭)"+"#cffffff[" + pms[i].sName+"]:"+pms[i].message, w, 
							SystemOperate.WordSize(24));
				}
			}
			if(pms[i].bSelected){
				M3DFast.xm3f.FillRect_2D(x, iDy-FormatString.fs.iH, x+w, iDy, 0x80000000);
			}
			FormatString.fs.Draw(x, iDy-FormatString.fs.iH);
			// This band is what ProcTouch hit-tests.
			pms[i].y1 = iDy-FormatString.fs.iH;
			pms[i].y2 = iDy;

			iDy -= FormatString.fs.iH;
			if(iDy <= y)
				break;
		}
		m3dFast.NoClip();
	}
	
	public void LoadButtons(){
		if(btn_open == null){
			btn_open = new XButtonEx2(GmPlay.xani_nui2);
			btn_open.InitButton("左下开关2");
		}
		if(btn_close == null){
			btn_close = new XButtonEx2(GmPlay.xani_nui2);
			btn_close.InitButton("左下开关1");
		}
		if(btn_speak == null){
			btn_speak = new XButtonEx2(GmPlay.xani_nui2);
			btn_speak.InitButton("左下发言");
		}
		if(btn_full == null){
			btn_full = new XButtonEx2(GmPlay.xani_nui2);
			btn_full.InitButton("左下展开");
		}
	}
	
	public void Draw(){
		LoadButtons();
		
		//------修改大小通常是播放动画
		int SPEED = 5; //动画速度
		// With SPEED 5 and iW 500, opening adds 100 px per frame and reaches full width after five
		// frames; the last step is clamped to iW.
		if(bOpening){
			if(iModifyW+iW/SPEED < iW)
				iModifyW += iW/SPEED;
			else
				iModifyW = iW;
			if(iModifyH+iH/SPEED < iH)
				iModifyH += iH/SPEED;
			else
				iModifyH = iH;
			if(iModifyW == iW && iModifyH == iH){
				bOpening = false;
				bOpen = true;
			}
		}else if (bCloseing){
			// Shrinking can step below zero when the size is not a multiple of five: 243 goes 195,
			// 147, 99, 51, 3, -45, and the next frame sets it to 0. The frame is only drawn while
			// both sizes are positive.
			if(iModifyW > 0)
				iModifyW -= iW/SPEED;
			else
				iModifyW = 0;
			if(iModifyH > 0)
				iModifyH -= iH/SPEED;
			else
				iModifyH = 0;
			if(iModifyW == 0 && iModifyH == 0){
				bCloseing = false;
				bOpen = false;
			}
		}
		
		int iX = 0;
		int iY = GmConfig.SCRH-SingleChatFrame.iModifyH;
		if(iModifyW > 0 && iModifyH > 0)
			DrawMode.new_framepc(iX, iY, iModifyW, iModifyH);
		
		if(bOpen)
			DrawMessage(iX, iY);
		btn_open.Move(0, GmConfig.SCRH-60, 60, 60);
		btn_open.SetCheckRect(0, GmConfig.SCRH-60, 60, 60);
		// Centres the close button vertically on the panel: with iModifyH 160 its top is SCRH-110,
		// halfway within the panel spanning SCRH-160..SCRH.
		btn_close.Move(iModifyW-60, 
				GmConfig.SCRH-(SingleChatFrame.iModifyH+60)/2, 60, 60);
		btn_close.SetCheckRect(iModifyW-60, 
				GmConfig.SCRH-(SingleChatFrame.iModifyH+60)/2, 60, 60);
		btn_speak.Move(0, GmConfig.SCRH-60, 60, 60);
		btn_speak.SetCheckRect(0, GmConfig.SCRH-60, 60, 60);
		btn_full.Move(0, GmConfig.SCRH-SingleChatFrame.iModifyH, 60, 60);
		btn_full.SetCheckRect(0, GmConfig.SCRH-SingleChatFrame.iModifyH, 60, 60);
		
		if(bOpen || bOpening || bCloseing){
			btn_speak.Draw();
			btn_full.Draw();
			//由于上面一行界面有可能改变关闭按钮的位置，所以重新移动下
			btn_close.Move(iModifyW-60, 
					GmConfig.SCRH-(SingleChatFrame.iModifyH+60)/2, 60, 60);
		}
		// Only one of the toggle buttons is drawn, and only while no animation runs.
		if(bOpening == false && bCloseing == false){
			if(bOpen)
				btn_close.Draw();
			else
				btn_open.Draw();
		}
	}
	
	/**
	 * Reverses a running animation in place, so the size continues from its current value. With no
	 * animation running, it starts closing if the panel is open and opening if it is closed.
	 */
	public void SwichFrame(){
		if(bOpening){
			bOpening = false;
			bCloseing = true;
		}else if(bCloseing){
			bOpening = true;
			bCloseing = false;
		}else if(bOpen){
			bOpening = false;
			bCloseing = true;
		}else if(bOpen == false){
			bOpening = true;
			bCloseing = false;
		}
	}
	
	public boolean ProcTouch(int msg, int x, int y){
		int iX = 0;
		int iY = GmConfig.SCRH-SingleChatFrame.iModifyH;
		// While a resize drag is active, every touch is consumed until the release.
		if(bLock){
			switch(msg){
			case TouchManager.TOUCH_MOVE:
				//不接受X,Y的修改
				iW += x - iLockX;
				if(iW < 240)
					iW = 240;
				iH -= y - iLockY; //框架一直是最底下的状态
				if(iH < 110)
					iH = 110;
				if(x > iLockX && iW > GmConfig.SCRW-40)
					iW = GmConfig.SCRW;
				if(iW > GmConfig.SCRW)
					iW = GmConfig.SCRW;
				if(y < iLockY && iH > GmConfig.SCRH-40)
					iH = GmConfig.SCRH;
				if(iH > GmConfig.SCRH)
					iH = GmConfig.SCRH;
				iLockX = x;
				iLockY = y;
				//修改动画效果显示的数据
				iModifyW = iW;
				iModifyH = iH;
				break;
			case TouchManager.TOUCH_UP:
				bLock = false;
				break;
			}
			return true;
		}
		if(bOpen == false){ //框架没开，只可以打开
			if(btn_open.ProcTouch(msg, x, y)){
				if(btn_open.bCheck())
					SwichFrame();
				return true;
			}
		}else{ //框架开着，可以关闭和发言
			if(btn_close.ProcTouch(msg, x, y)){
				if(btn_close.bCheck())
					SwichFrame();
				return true;
			}
		}
		if(bOpen){
			if(btn_speak.ProcTouch(msg, x, y)){
				if(btn_speak.bCheck())
					PublicChat.Open();
				return true;
			}
			if(btn_full.ProcTouch(msg, x, y)){
				if(btn_full.bCheck())
					FullChatFrame.Open();
				return true;
			}
			for(int i = 0; i < iMessageCount; i++){
				pms[i].bSelected = false;
			}
			for(int i = 0; i < iMessageCount; i++){
				// Uses the bands from the last DrawMessage; a y1 of -1 skips messages that were
				// filtered out or did not fit.
				if(pms[i].y1 != -1	//判断是否可以选中
					&& XDefine.bInRect(x, y, 40, pms[i].y1, 140, pms[i].y2)
					){
					pms[i].bSelected = true;
					// Releasing on a message outside channel 5 looks up the sender. With no
					// attachments, a plain watch request is sent; otherwise WatchSelect receives
					// the attachments, looked up by their exts slots.
					if(msg == TouchManager.TOUCH_UP && pms[i].channel != 5){
						if(pms[i].epoint[0] < 0 && pms[i].epoint[1] < 0 && pms[i].epoint[2] < 0){
							GmProtocol.pt.s_WatchOn(0, pms[i].iRid, 0, ""); //没有人物扩展的
						}else{
							WatchSelect.Open(
								pms[i].sName,
								pms[i].iRid, 
								
								pms[i].epoint[0] >= 0 ? exts[pms[i].epoint[0]] : null, 
								pms[i].epoint[1] >= 0 ? exts[pms[i].epoint[1]] : null, 
								pms[i].epoint[2] >= 0 ? exts[pms[i].epoint[2]] : null
								);
						}
					}
					return true;
				}
			}
		}
		//没有点到想要的，如果鼠标在拖动区啊，可以移动这个框架
		if(XDefine.bInRect(x, y, iW+iX-60, iY, 60, 60)){
			if(msg == TouchManager.TOUCH_DOWN){
				bLock = true;
				iLockX = x;
				iLockY = y;
				return true;
			}
		}
		// Any touch not handled above clears the drag flag and reports the touch as unused.
		bLock = false;
		return false;
	}
	
	public void GetMessage(PackageTools pls){
		// The read order must match the packet: channel byte, sender id, name, text and VIP byte,
		// followed by the attachment data that AddMessage reads.
		int channel = pls.GetNextByte();
		int rid = pls.GetNextInt();	//发送者的RID
		String name = pls.GetNextString(); //发送者的名字
		String detail = pls.GetNextString();
		int isvip = pls.GetNextByte();
		
		// Horn messages are both queued for the banner and added to the list.
		if(channel == 50){
			AddSpeaker(name, detail);
		}
		chat.AddMessage(channel, rid, name, detail, isvip, pls);
		// Local and team chat also show a speech bubble with a delay of 200 over the sender,
		// whether that is the player or a nearby role found by id; a sender that is not found gets
		// no bubble.
		if(channel == 0
				|| channel == 1){
			if(rid == GmMe.me.iRid){
				GmMe.me.sPopoString = detail;
				GmMe.me.iPopoDelay = 200;
			}else{
				NearRole nr = Gameing.gameing.findnrs(rid);
				if(nr != null){
					nr.sPopoString = detail;
					nr.iPopoDelay = 200;
				}
			}
		}
	}
	
	public int AddExt(int rid, int type, PackageTools pls){
		// Ring write: the 49th attachment (iExtCount 48) writes slot 0 again. The returned slot is
		// what messages store in epoint.
		int i = iExtCount%MAXEXT;
		exts[i].rid = rid;
		exts[i].type = type;
		exts[i].eid = pls.GetNextInt();
		exts[i].name = pls.GetNextString();
		iExtCount++;
		return i;
	}
	
	public void AddMessage(int channel, int rid, String name, String message, int isvip, PackageTools pls){
		// When the list is full, the count is pulled back to 47, so the shift below overwrites the
		// oldest message and stays inside the array.
		if(iMessageCount >= MAXMESSAGE){
			iMessageCount = MAXMESSAGE - 1;
		}
		// Copies each entry down one slot to free index 0 for the new message.
		for(int i = iMessageCount; i > 0; i--){
			pms[i].copyfrom(pms[i-1]);
		}
		
		pms[0].channel = channel;
		pms[0].iRid = rid;
		pms[0].sName = name;
		pms[0].message = message;
		pms[0].iFlag = isvip;
		pms[0].bSelected = false;
		int j;
		// Reads three attachment type bytes. A type under 100, with packet bytes left, brings an
		// attachment record; anything else stores -1 for that slot.
		for(int i = 0; i < 3; i++){
			j = pls.GetNextByte();
			if(j < 100 && pls.iOffset < pls.iLength){
				pms[0].epoint[i] = AddExt(pms[0].iRid, j, pls);
			}else{
				pms[0].epoint[i] = -1;
			}
		}
		
		iMessageCount++;
		//过去的信息背景颜色也要跟着变
		FullChatFrame.iBkColor = 1 - FullChatFrame.iBkColor;
	}
}
