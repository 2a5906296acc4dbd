/*
 * Menu for a chat line with links. Open stores the sender and up to three links in statics, then
 * pushes the state, and the constructor builds buttons from those statics. Open must therefore set
 * them before the push. Button 0 watches the sender; buttons 1–3 watch the matching link.
 */
package melvitra.mgm.gameing.chat;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButtonEx2;
import engine.graphics.XAnima;
import engine.TouchManager;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;

/**
 * Menu (state 3320) for a chat line with links: look at the sender or at one of the linked items
 * or pets. The answer is message 2093, which opens WatchOn.
 */
public class WatchSelect extends BaseClass {
	static String sName;
	static int iRid;
	static _CHATEXT[] sexts = new _CHATEXT[3];
	
	public static void Open(String name, int rid, _CHATEXT e0, _CHATEXT e1, _CHATEXT e2){
		sName = name;
		iRid = rid;
		sexts[0] = e0;
		sexts[1] = e1;
		sexts[2] = e2;
		XStat.x_stat.PushStat(XStat.GS_WATCHSELECT);
	}
	
	int iW, iH, iX, iY;
	XButtonEx2[] btn_sel;	//0:人物，1-3:扩展
	
	public WatchSelect(XAnima ani){
		iW = 300;
		// Height is fixed for four buttons (30 + 4 × 62 + 30 = 308) even when fewer exist.
		iH = 30+4*62+30;
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;
		btn_sel = new XButtonEx2[4];
		for(int i = 0; i < 4; i++){
			// A null link leaves its button null; Draw and ProcTouch skip it, and later buttons
			// keep their slot position.
			if(i > 0 && sexts[i-1] == null)
				continue;
			btn_sel[i] = new XButtonEx2(GmPlay.xani_nui2);
			btn_sel[i].InitButton("按钮4");
			btn_sel[i].sName = i == 0 ? sName : "["+sexts[i-1].name+"]";
			btn_sel[i].iNameSize = 25;
			btn_sel[i].Move(iX+30, iY+30+i*62, iW-60, 52);
			btn_sel[i].bCheckByRect = true;
		}
	}

	@Override
	public void Draw() {
		DrawMode.new_bigframe(iX, iY, iW, iH);
		for(int i = 0; i < 4; i++)
			if(btn_sel[i] != null)
				btn_sel[i].Draw();
	}

	@Override
	public boolean ProcTouch(int msg, int x, int y) {
		for(int i = 0; i < 4; i++){
			if(btn_sel[i] != null && btn_sel[i].ProcTouch(msg, x, y)){
				if(btn_sel[i].bCheck()){
					// Pops the menu before sending the watch request.
					XStat.x_stat.PopStat(1);
					if(i == 0)
						GmProtocol.pt.s_WatchOn(0, iRid, 0, "");
					else
						GmProtocol.pt.s_WatchOn(sexts[i-1].type, sexts[i-1].eid, 0, "");
				}
				return true;
			}
		}
		if(msg == TouchManager.TOUCH_UP && XDefine.bInRect(x, y, iX, iY, iW, iH) == false)
			XStat.x_stat.PopStat(1);
		// Always consumes the touch, so taps never reach the chat frame beneath.
		return true;
	}
}
