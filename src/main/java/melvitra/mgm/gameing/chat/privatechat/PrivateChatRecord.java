/*
 * Shows every stored private message from the shared PrivateChatWatch in one list, newest at the
 * bottom, and opens a conversation when a line is tapped. Draw builds the list from the newest
 * entry upward and saves the screen span of each row it draws. ProcTouch uses those spans to find
 * which entry a release landed on, so it depends on Draw having run first. iScroll is shared by
 * both methods: a drag changes it and the next Draw uses it.
 */
package melvitra.mgm.gameing.chat.privatechat;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButtonEx2;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;
import engine.TouchManager;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;

/**
 * Record (state 3160) of this session's private messages with everyone, newest at the bottom.
 * Drag scrolls; releasing on a line opens the conversation with that player.
 */
public class PrivateChatRecord extends BaseClass {
	M3DFast pm3f;
	int iW, iH, iX, iY;
	XButtonEx2 btn_close;
	/**
	 * Kept from 0 up to iCount-1 by the drag handler, so at least one line can always be shown.
	 */
	int iScroll;		//跳过最新的几条
	/**
	 * Y where the drag last moved the list by one line; each step is measured from here.
	 */
	int iLockY;
	/**
	 * Set once a drag has scrolled, so lifting the finger after scrolling does not also open a
	 * chat.
	 */
	boolean bMoved;
	/**
	 * Top and bottom Y of each entry's drawn row, indexed like the watch arrays; a top of -1 means
	 * the row was not drawn this frame.
	 */
	int[] iRowY1, iRowY2;
	
	public PrivateChatRecord(XAnima ani){
		pm3f = ani.pm3f;
		iW = 800;
		iH = 560;
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;
		btn_close = new XButtonEx2(GmPlay.xani_nui2);
		btn_close.InitButton("关闭按钮");
		btn_close.Move(iX+iW-35, iY-25, 60, 60);
		btn_close.bCheckByRect = true;
		iRowY1 = new int[PrivateChatWatch.MAXRECORD];
		iRowY2 = new int[PrivateChatWatch.MAXRECORD];
		iScroll = 0;
	}

	@Override
	public void Draw() {
		PrivateChatWatch pcw = PrivateChatWatch.pcw;
		DrawMode.new_bigframe(iX, iY, iW, iH);
		pm3f.DrawTextEx(iX+30, iY+30, "私聊记录", 0xff003e57, 30, 101, 1, 1, 0, 0, 0);
		int y = iY+80, iDy = iY+iH-30;
		DrawMode.new_framein(iX+30, y, iW-60, iDy-y);
		pm3f.SetViewClip(iX+30, y, iX+iW-30, iDy);
		for(int i = pcw.iCount-1; i >= 0; i--){
			// Reset before the skip test, so rows that are scrolled off or above the frame keep no
			// old span that a tap could match.
			iRowY1[i] = -1;
			// For example, with iCount 10 and iScroll 2, entries 9 and 8 are skipped and entry 7
			// sits at the bottom; once iDy reaches the frame top, the loop still runs on only to
			// reset the remaining rows.
			if(pcw.iCount-1-i < iScroll || iDy <= y)
				continue;
			if(pcw.bMine[i])
				FormatString.fs.Format("#c00ff00我→"+pcw.sName[i]+":#cffffff"+pcw.sText[i], iW-80, 24);
			else
				FormatString.fs.Format("#cffff00"+pcw.sName[i]+"→我:#cffffff"+pcw.sText[i], iW-80, 24);
			FormatString.fs.Draw(iX+40, iDy-FormatString.fs.iH);
			iRowY1[i] = iDy-FormatString.fs.iH;
			iRowY2[i] = iDy;
			iDy -= FormatString.fs.iH;
		}
		pm3f.NoClip();
		btn_close.Draw();
	}

	@Override
	public boolean ProcTouch(int msg, int x, int y) {
		PrivateChatWatch pcw = PrivateChatWatch.pcw;
		if(btn_close.ProcTouch(msg, x, y)){
			if(btn_close.bCheck())
				XStat.x_stat.PopStat(1);
			return true;
		}
		if(msg == TouchManager.TOUCH_DOWN){
			iLockY = y;
			bMoved = false;
		}else if(msg == TouchManager.TOUCH_MOVE){
			// Every 40 px dragged down shows one older line, up one newer.
			if(y-iLockY > 40 && iScroll < pcw.iCount-1){
				iScroll++;
				iLockY = y;
				bMoved = true;
			}else if(iLockY-y > 40 && iScroll > 0){
				iScroll--;
				iLockY = y;
				bMoved = true;
			}
		}else if(msg == TouchManager.TOUCH_UP && !bMoved && XDefine.bInRect(x, y, iX+30, iY+80, iW-60, iH-110)){
			for(int i = 0; i < pcw.iCount; i++){
				if(iRowY1[i] != -1 && y >= iRowY1[i] && y < iRowY2[i]){
					PrivateChat.OpenChat(0, pcw.iRid[i], pcw.sName[i]);
					return true;
				}
			}
		}
		// Any other touch is consumed, so nothing under the dialog reacts.
		return true;
	}
}
