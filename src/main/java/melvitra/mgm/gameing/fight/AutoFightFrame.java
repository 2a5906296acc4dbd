package melvitra.mgm.gameing.fight;

import config.GmConfig;

import engine.control.XButton;

import melvitra.mgm.GmPlay;

/**
 * Auto-fight: while iAutoFightLast>0 XFight repeats the last commands each turn and counts it
 * down. In a fight this shows the turns left on a button that cancels it.
 */
public class AutoFightFrame {
	public static int AUTOLAST=30;	// 一次自动战斗的回合数
	public static AutoFightFrame aff=new AutoFightFrame();

	public int iAutoFightLast;
	XButton btn_cancel;

	AutoFightFrame() {
		btn_cancel=new XButton(GmPlay.xani_ui);
		btn_cancel.InitButton("自动倒计时");
		btn_cancel.Move(GmConfig.SCRW-83, GmConfig.SCRH-83, 83, 83);
	}

	public void Draw() {
		if (!XFight.bFighting || iAutoFightLast<=0) {
			return;
		}
		btn_cancel.sName="取消"+iAutoFightLast;
		btn_cancel.Draw();
	}

	public boolean ProcTouch(int msg,int x,int y) {
		if (!XFight.bFighting || iAutoFightLast<=0) {
			return false;
		}
		if (btn_cancel.ProcTouch(msg, x, y)) {
			if (btn_cancel.bCheck()) {
				iAutoFightLast=0;
			}
			return true;
		}
		return false;
	}
}
