package melvitra.mgm.gameing.chat.privatechat;

import engine.PackageTools;
import engine.control.XButtonEx2;

import melvitra.mgm.GmPlay;
import melvitra.mgm.XStat;

/**
 * Keeps the private messages of this session, oldest first, sent and received, and shows a
 * 私聊 notice on the map while a received one is unread. Tapping the notice opens the
 * conversation with the sender of the oldest unread message.
 */
public class PrivateChatWatch {
	public static int MAXRECORD = 64;
	public static PrivateChatWatch pcw = new PrivateChatWatch();
	
	public int iCount;
	public int[] iRid;			//对方RID
	public String[] sName;		//对方名字
	public String[] sText;
	public boolean[] bMine;		//我发出的
	public boolean[] bNew;		//未读
	
	XButtonEx2 btn_notice;
	
	private PrivateChatWatch(){
		iRid = new int[MAXRECORD];
		sName = new String[MAXRECORD];
		sText = new String[MAXRECORD];
		bMine = new boolean[MAXRECORD];
		bNew = new boolean[MAXRECORD];
		iCount = 0;
	}
	
	public void Add(int rid, String name, String text, boolean mine){
		// When full, the oldest entry is dropped.
		if(iCount >= MAXRECORD){
			for(int i = 1; i < MAXRECORD; i++){
				iRid[i-1] = iRid[i];
				sName[i-1] = sName[i];
				sText[i-1] = sText[i];
				bMine[i-1] = bMine[i];
				bNew[i-1] = bNew[i];
			}
			iCount = MAXRECORD-1;
		}
		iRid[iCount] = rid;
		sName[iCount] = name;
		sText[iCount] = text;
		bMine[iCount] = mine;
		// A message for the conversation on screen is read at once.
		bNew[iCount] = !mine && !(XStat.x_stat.iXStat == XStat.GS_PRIVATECHAT && PrivateChat.iRid == rid);
		iCount++;
	}
	
	/**
	 * Message 2022, a private message to me: int rid (sender, 10001 for the team mail), str name,
	 * str text.
	 */
	public void GetPrivateMessage(PackageTools pls){
		int rid = pls.GetNextInt();
		String name = pls.GetNextString();
		String text = pls.GetNextString();
		Add(rid, name, text, false);
	}
	
	int FirstNew(){
		for(int i = 0; i < iCount; i++)
			if(bNew[i])
				return i;
		return -1;
	}
	
	void LoadButton(){
		if(btn_notice == null){
			btn_notice = new XButtonEx2(GmPlay.xani_nui3);
			btn_notice.InitButton("私聊");
			btn_notice.sName = "私聊";
			btn_notice.bCheckByRect = true;
		}
	}
	
	public void Draw(){
		if(FirstNew() < 0)
			return;
		LoadButton();
		// Shakes 2 px every other pair of frames, like FastButton's team request.
		if(GmPlay.iDelay/2%2 == 0)
			btn_notice.Move(5+2, 357+2, 79, 79);
		else
			btn_notice.Move(5, 357, 79, 79);
		btn_notice.Draw();
	}
	
	public boolean ProcTouch(int msg, int x, int y){
		int i = FirstNew();
		if(i < 0)
			return false;
		LoadButton();
		if(btn_notice.ProcTouch(msg, x, y)){
			if(btn_notice.bCheck())
				PrivateChat.OpenChat(0, iRid[i], sName[i]);
			return true;
		}
		return false;
	}
}
