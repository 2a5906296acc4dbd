/*
 * Shows the player's titles in a centred 400x560 frame and lets them pick one to wear. getlist
 * replaces the list from a packet and clears the pick. Draw and ProcTouch share iPoint, the
 * highlighted row, which is -1 while nothing is picked. Only the first 8 rows are drawn or can be
 * tapped. On 使用 the pick is sent, the local title is set at once, and the screen closes.
 */
package melvitra.mgm.gameing.me;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.PackageTools;
import engine.control.XButtonEx2;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;
import engine.TouchManager;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;

/**
 * 3180: the titles the player owns. MyAttFrame asks for them with s_proctitle(100,"") and pushes
 * this screen; 2007 fills it. Picking one sends s_proctitle(its index in the list, the title).
 */
public class SetTitle extends BaseClass {
	XAnima pani;
	M3DFast pm3f;
	int iW,iH,iX,iY;
	int iCount;
	String[] sTitles = new String[0];
	int iPoint;
	XButtonEx2 btn_set;

	public SetTitle(XAnima ani){
		pani = ani;
		pm3f = ani.pm3f;
		iW = 400;
		iH = 560;
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;
		btn_set = new XButtonEx2(GmPlay.xani_nui2);
		btn_set.InitButton("按钮1_110");
		btn_set.sName = "使用";
		btn_set.Move(iX+iW-30-110, iY+iH-30-52, 110, 52);
		// -1 hides the 使用 button and makes it ignore touches until a row is tapped.
		iPoint = -1;
	}
	/**
	 * 2007 称谓列表: byte count, then count strings.
	 */
	public void getlist(PackageTools pls){
		iCount = pls.GetNextByte();
		// The array is sized to the count read, so a count of 0 gives an empty list and nothing to
		// draw.
		sTitles = new String[iCount];
		for (int i = 0;i < iCount;i++)sTitles[i] = pls.GetNextString();
		iPoint = -1;
	}
	@Override
	public void Draw(){
		DrawMode.new_bigframe(iX, iY, iW, iH);
		M3DFast.xm3f.DrawTextEx(iX+30, iY+30, "选择称谓", 0xff003e57, 30, 101, 1, 1, 0, 0, 0);
		for (int i = 0;i < iCount && i < 8;i++){
			int y = iY+75+i*50;
			if (i == iPoint)M3DFast.xm3f.FillRect_2D(iX+25, y-3, iX+iW-25, y+43, 0xff8fc8e8);
			DrawMode.new_Text(iX+30, y, iW-60, sTitles[i]);
		}
		if (iPoint >= 0)btn_set.Draw();
	}
	@Override
	public boolean ProcTouch(int msg, int x, int y){
		// The button only sees touches once a row is picked; any touch it claims is consumed even
		// when it is not a click.
		if (iPoint >= 0 && btn_set.ProcTouch(msg, x, y)){
			if (btn_set.bCheck()){
				GmProtocol.pt.s_proctitle(iPoint, sTitles[iPoint]);
				// The player's own title is changed here, without waiting for the server to
				// answer.
				GmMe.me.rbs.sTitle = sTitles[iPoint];
				XStat.x_stat.PopStat(1);
			}
			return true;
		}
		if (msg == TouchManager.TOUCH_UP){
			if (!XDefine.bInRect(x, y, iX, iY, iW, iH)){
				XStat.x_stat.PopStat(1);
				return true;
			}
			for (int i = 0;i < iCount && i < 8;i++){
				// Each row's hit box starts 3px above its text and is 46px tall, with 50px between
				// rows. Row 2, for example, spans iY+172 to iY+218. A tap in the 4px gaps keeps
				// the old pick.
				if (XDefine.bInRect(x, y, iX+25, iY+72+i*50, iW-50, 46))iPoint = i;
			}
		}
		// Every touch is consumed, so nothing under the frame reacts while it is open.
		return true;
	}
}
