/*
 * Shows the missions held in MyMission.m: up to ten names in the left panel, with the picked one's
 * name and detail formatted in the right panel. Open only pushes the state. Draw reads MyMission
 * each frame, so lists that server messages change show at once. A tap on a row picks it, and a
 * tap outside the frame or on the close button pops the screen. Every touch is taken, so nothing
 * under the frame sees it.
 */
package melvitra.mgm.gameing.me.mission;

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
 * 2700: the missions MyMission holds, names on the left, the picked one's detail on the right.
 */
public class MissionFrame extends BaseClass {
	XAnima pani;
	M3DFast pm3f;
	int iW,iH,iX,iY;
	int iPoint;//选中的任务
	XButtonEx2 btn_close;

	public static void Open(){
		XStat.x_stat.PushStat(XStat.GS_MISSIONFRAME);
	}
	public MissionFrame(XAnima ani){
		pani = ani;
		pm3f = ani.pm3f;
		iW = 900;
		iH = 560;
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;
		btn_close = new XButtonEx2(GmPlay.xani_nui2);
		btn_close.InitButton("关闭按钮");
		btn_close.Move(iX+iW-35,iY-25,60,60);
		iPoint = 0;
	}
	@Override
	public void Draw(){
		MyMission mm = MyMission.m;
		DrawMode.new_baseframe2(iX, iY, iW, iH, "任", "务");
		btn_close.Draw();
		DrawMode.new_framein(iX+30, iY+30, 300, iH-60);
		DrawMode.new_framein(iX+345, iY+30, iW-375, iH-60);
		if (mm.iMissionCount == 0){
			M3DFast.xm3f.DrawTextEx(iX+50, iY+50, "当前没有任务", 0xff003e57, 25, 101, 1, 1, 0, 0, 0);
			return;
		}
		// A removed mission can leave the list shorter than the picked index, and falling back to
		// row 0 keeps GetName and sDetail in range.
		if (iPoint >= mm.iMissionCount)iPoint = 0;
		// Rows are 48 apart from iY+45, so the tenth ends at iY+520, inside the left panel, which
		// ends at iY+530.
		for (int i = 0;i < mm.iMissionCount && i < 10;i++){
			int y = iY+45+i*48;
			if (i == iPoint)M3DFast.xm3f.FillRect_2D(iX+40, y-3, iX+320, y+43, 0xff8fc8e8);
			DrawMode.new_Text(iX+45, y, 270, mm.GetName(i));
		}
		// The name and the server's detail are joined by the #e mark and wrap at 485 pixels: the
		// right panel is 525 wide (iW-375), less 20 on each side.
		FormatString.fs.Format(mm.GetName(iPoint)+"#e"+mm.sDetail[iPoint], iW-415, 25);
		FormatString.fs.Draw(iX+365, iY+50);
	}
	@Override
	public boolean ProcTouch(int msg, int x, int y){
		// The close button sees each touch first; any touch it takes stops here, and the screen
		// pops only once bCheck reports a press.
		if (btn_close.ProcTouch(msg, x, y)){
			if (btn_close.bCheck())XStat.x_stat.PopStat(1);
			return true;
		}
		if (msg == TouchManager.TOUCH_UP){
			if (!XDefine.bInRect(x, y, iX, iY, iW, iH)){
				XStat.x_stat.PopStat(1);
				return true;
			}
			for (int i = 0;i < MyMission.m.iMissionCount && i < 10;i++){
				// Each hit box (iY+42+i*48, 46 high) matches the row's highlight, y-3 to y+43, so
				// the boxes never overlap.
				if (XDefine.bInRect(x, y, iX+40, iY+42+i*48, 280, 46))iPoint = i;
			}
		}
		return true;
	}
}
