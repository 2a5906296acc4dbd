package melvitra.mgm.gameing.chat.privatechat;

import config.XDefine;

import engine.PackageTools;
import engine.control.XButtonEx2;
import engine.graphics.M3DFast;
import engine.TouchManager;

import melvitra.mgm.GmPlay;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;

/**
 * The 好友 button on the map and the friend list it opens. Tapping a friend opens the private
 * chat with them; 记录 opens the record of this session's private messages. The list comes from
 * the server (message 2021).
 */
public class FriendList {
	public static int MAXFRIEND = 100;
	public static FriendList flist = new FriendList();
	
	public int iCount;
	public int[] iRid;
	public String[] sName;
	public int[] iLev;
	public boolean[] bOnline;
	
	public boolean bOpen;
	XButtonEx2 btn_friend;
	XButtonEx2 btn_record;
	int iX = 90, iY = 90, iW = 360, iH = 500;
	int ROWH = 50;
	int iScroll;
	int iLockY;
	boolean bMoved;
	
	private FriendList(){
		iRid = new int[MAXFRIEND];
		sName = new String[MAXFRIEND];
		iLev = new int[MAXFRIEND];
		bOnline = new boolean[MAXFRIEND];
		iCount = 0;
		bOpen = false;
	}
	
	/**
	 * Message 2021, the whole list (sent again after every change): byte n, then n times int rid,
	 * str name, int lev, byte online (1 online, 0 not).
	 */
	public void GetFriends(PackageTools pls){
		int n = pls.GetNextByte();
		iCount = 0;
		for(int i = 0; i < n; i++){
			int rid = pls.GetNextInt();
			String name = pls.GetNextString();
			int lev = pls.GetNextInt();
			int online = pls.GetNextByte();
			if(iCount < MAXFRIEND){
				iRid[iCount] = rid;
				sName[iCount] = name;
				iLev[iCount] = lev;
				bOnline[iCount] = online == 1;
				iCount++;
			}
		}
		iScroll = 0;
	}
	
	void LoadButtons(){
		if(btn_friend == null){
			btn_friend = new XButtonEx2(GmPlay.xani_nui3);
			btn_friend.InitButton("好友");
			btn_friend.sName = "好友";
			btn_friend.Move(5, 268, 79, 79);
			btn_friend.bCheckByRect = true;
			btn_record = new XButtonEx2(GmPlay.xani_nui2);
			btn_record.InitButton("按钮1_110");
			btn_record.sName = "记录";
			btn_record.Move(iX+iW-110-20, iY+iH-52-20, 110, 52);
			btn_record.bCheckByRect = true;
		}
	}
	
	int iRows(){
		return (iH-20-52-40)/ROWH;
	}
	
	public void Draw(){
		LoadButtons();
		btn_friend.Draw();
		if(!bOpen)
			return;
		M3DFast m3f = M3DFast.xm3f;
		DrawMode.new_bigframe(iX, iY, iW, iH);
		if(iCount == 0)
			m3f.DrawTextEx(iX+iW/2, iY+40, "暂无好友", 0xff000000, 25, 101, 1, 1, 0, -2, -2);
		for(int i = 0; i < iRows() && iScroll+i < iCount; i++){
			int k = iScroll+i;
			int y = iY+20+i*ROWH;
			if(i%2 == 0)
				m3f.FillRect_2D(iX+20, y, iX+iW-20, y+ROWH, 0x20000000);
			// Friends who are offline are grey.
			int c = bOnline[k] ? 0xff000000 : 0xff808080;
			m3f.DrawTextEx(iX+30, y+ROWH/2, sName[k], c, 25, 101, 1, 1, 0, 0, -2);
			m3f.DrawTextEx(iX+iW-30, y+ROWH/2, "Lv."+iLev[k], c, 22, 101, 1, 1, 0, -3, -2);
		}
		btn_record.Draw();
	}
	
	public boolean ProcTouch(int msg, int x, int y){
		LoadButtons();
		if(btn_friend.ProcTouch(msg, x, y)){
			if(btn_friend.bCheck())
				bOpen = !bOpen;
			return true;
		}
		if(!bOpen)
			return false;
		if(btn_record.ProcTouch(msg, x, y)){
			if(btn_record.bCheck()){
				bOpen = false;
				XStat.x_stat.PushStat(XStat.GS_PRIVATECHATRECORD);
			}
			return true;
		}
		if(!XDefine.bInRect(x, y, iX, iY, iW, iH))
			return false;
		if(msg == TouchManager.TOUCH_DOWN){
			iLockY = y;
			bMoved = false;
		}else if(msg == TouchManager.TOUCH_MOVE){
			// One row per ROWH dragged.
			if(y-iLockY > ROWH && iScroll > 0){
				iScroll--;
				iLockY = y;
				bMoved = true;
			}else if(iLockY-y > ROWH && iScroll+iRows() < iCount){
				iScroll++;
				iLockY = y;
				bMoved = true;
			}
		}else if(msg == TouchManager.TOUCH_UP && !bMoved){
			int i = (y-iY-20)/ROWH;
			if(y >= iY+20 && i < iRows() && iScroll+i < iCount){
				bOpen = false;
				PrivateChat.OpenChat(0, iRid[iScroll+i], sName[iScroll+i]);
			}
		}
		return true;
	}
}
