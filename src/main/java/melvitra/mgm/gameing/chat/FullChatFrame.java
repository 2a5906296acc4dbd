/*
 * Full-screen chat list over SingleChatFrame.chat. Draw paints the six channel switches, then lays
 * message lines from the bottom of the list area upward, recording each drawn line's top and
 * bottom in iRowY1/iRowY2. ProcTouch flips switches, closes the state, turns vertical drags into
 * iScroll steps, and on a still release hit-tests the rows Draw last recorded. For this reason
 * Draw must have run before a release can pick a line.
 */
package melvitra.mgm.gameing.chat;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButtonEx2;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;
import engine.TouchManager;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.gameing.fast.SystemOperate;

/**
 * The whole chat list in one large frame (state 2800), with the channel switches that
 * SingleChatFrame.bMessageSwitch holds. Drag scrolls; releasing on a line watches its sender or
 * opens WatchSelect, as on the small frame.
 */
public class FullChatFrame extends BaseClass {
	public static void Open(){
		XStat.x_stat.PushStat(XStat.GS_FULLCHATFRAME);
	}
	
	/**
	 * Flips with every new message (SingleChatFrame.AddMessage). A row's shade comes from its index
	 * plus this value, and since every row moves down one index per message, each message keeps
	 * its shade.
	 */
	public static int iBkColor = 0;
	
	/**
	 * Index = channel number 0..5; also sets how many switch buttons exist.
	 */
	static String[] sTags = {"当", "队", "门", "帮", "世", "传"};
	
	M3DFast pm3f;
	int iW, iH, iX, iY;
	XButtonEx2[] btn_switch;
	XButtonEx2 btn_close;
	int iScroll;		//跳过最新的几条
	int iLockY;
	boolean bMoved;
	int[] iRowY1, iRowY2;
	
	public FullChatFrame(XAnima ani){
		pm3f = ani.pm3f;
		iW = GmConfig.SCRW-200;
		iH = GmConfig.SCRH-80;
		iX = 100;
		iY = 40;
		btn_switch = new XButtonEx2[sTags.length];
		for(int i = 0; i < sTags.length; i++){
			btn_switch[i] = new XButtonEx2(GmPlay.xani_nui2);
			btn_switch[i].InitButton("按钮1_110");
			btn_switch[i].Move(iX+30+i*125, iY+30, 110, 52);
			btn_switch[i].bCheckByRect = true;
		}
		btn_close = new XButtonEx2(GmPlay.xani_nui2);
		btn_close.InitButton("关闭按钮");
		btn_close.Move(iX+iW-35, iY-25, 60, 60);
		btn_close.bCheckByRect = true;
		// Indexed by message index, so sized to the chat's message capacity.
		iRowY1 = new int[SingleChatFrame.MAXMESSAGE];
		iRowY2 = new int[SingleChatFrame.MAXMESSAGE];
		iScroll = 0;
	}
	
	/**
	 * Channels 0..5 get their tag, 50 gets the horn tag, others get none. Without a sender only
	 * ":text" follows. A VIP name (iFlag 1) is gold. Example: channel 4, name "A", text "hi"
	 * becomes "(世)[A]:hi" with colour codes.
	 */
	static String sLine(PublicMessage pm){
		String tag = "";
		if(pm.channel < sTags.length)
			tag = "#cffff00("+sTags[pm.channel]+")";
		else if(pm.channel == 50)
			tag = "#cffff00(喇叭)";
		if(pm.sName.length() <= 0)
			return tag+"#cffffff:"+pm.message;
		return tag+(pm.iFlag == 1 ? "#cffd700[" : "#cffffff[")+pm.sName+"]:#cffffff"+pm.message;
	}

	@Override
	public void Draw() {
		SingleChatFrame chat = SingleChatFrame.chat;
		DrawMode.new_bigframe(iX, iY, iW, iH);
		for(int i = 0; i < sTags.length; i++){
			btn_switch[i].sName = sTags[i]+(chat.bMessageSwitch[i] ? ":开" : ":关");
			btn_switch[i].Draw();
		}
		btn_close.Draw();
		
		int x = iX+30, y = iY+100, w = iW-60;
		int iDy = iY+iH-30;
		DrawMode.new_framein(x, y, w, iDy-y);
		pm3f.SetViewClip(x, y, x+w, iDy);
		// Index 0 is drawn at the bottom and later indexes climb above it. Every row starts marked
		// -1, so skipped, hidden or clipped-off rows can never be hit.
		for(int i = 0; i < chat.iMessageCount; i++){
			iRowY1[i] = -1;
			// Once iDy reaches the top of the area, the remaining lines are skipped.
			if(i < iScroll || iDy <= y)
				continue;
			PublicMessage pm = chat.pms[i];
			// Only channels below 10 are filtered by a switch; channel 50 always shows.
			if(pm.channel < 10 && chat.bMessageSwitch[pm.channel] == false)
				continue;
			FormatString.fs.Format(sLine(pm), w-20, SystemOperate.WordSize(24));
			pm3f.FillRect_2D(x, iDy-FormatString.fs.iH, x+w, iDy, 
					(i+iBkColor)%2 == 0 ? 0x30000000 : 0x60000000);
			FormatString.fs.Draw(x+10, iDy-FormatString.fs.iH);
			iRowY1[i] = iDy-FormatString.fs.iH;
			iRowY2[i] = iDy;
			// The next, older line goes directly above this one.
			iDy -= FormatString.fs.iH;
		}
		pm3f.NoClip();
	}

	@Override
	public boolean ProcTouch(int msg, int x, int y) {
		SingleChatFrame chat = SingleChatFrame.chat;
		for(int i = 0; i < sTags.length; i++){
			if(btn_switch[i].ProcTouch(msg, x, y)){
				if(btn_switch[i].bCheck())
					chat.bMessageSwitch[i] = !chat.bMessageSwitch[i];
				return true;
			}
		}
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
			if(y-iLockY > 40 && iScroll < chat.iMessageCount-1){
				iScroll++;
				// Re-anchoring means each further 40 px moves one more step.
				iLockY = y;
				bMoved = true;
			}else if(iLockY-y > 40 && iScroll > 0){
				iScroll--;
				iLockY = y;
				bMoved = true;
			}
		}else if(msg == TouchManager.TOUCH_UP && !bMoved){
			for(int i = 0; i < chat.iMessageCount; i++){
				PublicMessage pm = chat.pms[i];
				if(iRowY1[i] != -1 && y >= iRowY1[i] && y < iRowY2[i] 
						&& XDefine.bInRect(x, y, iX+30, iY+100, iW-60, iH-130) && pm.channel != 5){
					// No links, so the sender is watched directly, with no menu.
					if(pm.epoint[0] < 0 && pm.epoint[1] < 0 && pm.epoint[2] < 0){
						GmProtocol.pt.s_WatchOn(0, pm.iRid, 0, "");
					}else{
						WatchSelect.Open(pm.sName, pm.iRid, 
								pm.epoint[0] >= 0 ? chat.exts[pm.epoint[0]] : null, 
								pm.epoint[1] >= 0 ? chat.exts[pm.epoint[1]] : null, 
								pm.epoint[2] >= 0 ? chat.exts[pm.epoint[2]] : null);
					}
					return true;
				}
			}
		}
		// Always consumes the touch, so nothing under the frame receives it.
		return true;
	}
}
