/*
 * Base for LandFrame and PlantFrame, which give the title and button label and decide what Pick
 * sends. The subclass fills sRows and iCount and sets iPoint. This class shows the rows in a
 * 420x660 frame, highlights the tapped row, and on the button calls Pick and then closes.
 */
package melvitra.mgm.gameing.me.land;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButton;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;
import engine.TouchManager;

import melvitra.mgm.GmPlay;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;

/**
 * The list LandFrame and PlantFrame show: a title, up to 10 rows, and a button that sends the
 * picked row (Pick) and closes the screen.
 */
abstract class LandList extends BaseClass {
	XAnima pani;
	M3DFast pm3f;
	int iW,iH,iX,iY;
	String sTitle;
	int iCount;
	/**
	 * Always 10 slots, so whatever fills it must keep iCount at 10 or less.
	 */
	String[] sRows = new String[10];
	int iPoint;
	XButton btn_ok;

	LandList(XAnima ani,String title,String ok){
		pani = ani;
		pm3f = ani.pm3f;
		iW = 420;
		iH = 660;
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;
		sTitle = title;
		btn_ok = new XButton(GmPlay.xani_nui2);
		btn_ok.InitButton("按钮1_110");
		btn_ok.sName = ok;
		btn_ok.Move(iX+iW-30-110, iY+iH-30-52, 110, 52);
		iPoint = -1;
	}
	abstract void Pick(int i);
	@Override
	public void Draw(){
		DrawMode.new_bigframe(iX, iY, iW, iH);
		M3DFast.xm3f.DrawTextEx(iX+30, iY+30, sTitle, 0xff003e57, 30, 101, 1, 1, 0, 0, 0);
		// Rows are not capped here. Row 9 starts at iY+525, still above the button at iY+578.
		for (int i = 0;i < iCount;i++){
			int y = iY+75+i*50;
			if (i == iPoint)M3DFast.xm3f.FillRect_2D(iX+25, y-3, iX+iW-25, y+43, 0xff8fc8e8);
			DrawMode.new_Text(iX+30, y, iW-60, sRows[i]);
		}
		if (iPoint >= 0)btn_ok.Draw();
	}
	@Override
	public boolean ProcTouch(int msg, int x, int y){
		if (iPoint >= 0 && btn_ok.ProcTouch(msg, x, y)){
			if (btn_ok.bCheck()){
				Pick(iPoint);
				XStat.x_stat.PopStat(1);
			}
			return true;
		}
		if (msg == TouchManager.TOUCH_UP){
			if (!XDefine.bInRect(x, y, iX, iY, iW, iH)){
				XStat.x_stat.PopStat(1);
				return true;
			}
			// Row boxes are 46px tall with 50px between them; row 0 spans iY+72 to iY+118. A tap
			// in a 4px gap keeps the earlier pick.
			for (int i = 0;i < iCount;i++){
				if (XDefine.bInRect(x, y, iX+25, iY+72+i*50, iW-50, 46))iPoint = i;
			}
		}
		// Every touch is consumed, so nothing under the frame reacts.
		return true;
	}
}
