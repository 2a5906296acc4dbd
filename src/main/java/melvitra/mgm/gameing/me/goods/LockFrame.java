/*
 * Shows the 420x220 frame that appears while the player's goods are locked, with one button to
 * open the lock and one to remove it. Both paths end in OpenLock, which swaps this screen for
 * LockOpen with op 1 (open) or 2 (remove). Removing first needs a yes from Confirm1. Draw polls
 * that answer every frame rather than ProcTouch.
 */
package melvitra.mgm.gameing.me.goods;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButtonEx2;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;
import engine.TouchManager;

import melvitra.mgm.GmPlay;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.Confirm1;
import melvitra.mgm.frame.DrawMode;

/**
 * 3300: the locked goods lock. 开锁 opens it for this login, 解除锁 (after CONFIRM_UNLOCK) removes
 * it; either asks the password in LockOpen.
 */
public class LockFrame extends BaseClass {
	XAnima pani;
	M3DFast pm3f;
	int iW,iH,iX,iY;
	XButtonEx2 btn_open,btn_remove;

	public static void Open(){
		XStat.x_stat.PushStat(XStat.GS_LOCKFRAME);
	}
	public LockFrame(XAnima ani){
		pani = ani;
		pm3f = ani.pm3f;
		iW = 420;
		iH = 220;
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;
		btn_open = new XButtonEx2(GmPlay.xani_nui2);
		btn_open.InitButton("按钮1_110");
		btn_open.sName = "开锁";
		btn_open.Move(iX+30, iY+iH-30-52, 110, 52);
		btn_remove = new XButtonEx2(GmPlay.xani_nui2);
		btn_remove.InitButton("按钮1_110");
		btn_remove.sName = "解除锁";
		btn_remove.Move(iX+iW-30-110, iY+iH-30-52, 110, 52);
	}
	/**
	 * This screen pops itself before pushing LockOpen, so the password screen replaces it rather
	 * than stacking on it. iOp is set before the push so LockOpen finds the right op.
	 */
	void OpenLock(int op){
		XStat.x_stat.PopStat(1);
		LockOpen.iOp = op;
		XStat.x_stat.PushStat(XStat.GS_LOCKOPEN);
	}
	@Override
	public void Draw(){
		DrawMode.new_bigframe(iX, iY, iW, iH);
		M3DFast.xm3f.DrawTextEx(iX+30, iY+40, "物品已加锁", 0xff003e57, 30, 101, 1, 1, 0, 0, 0);
		btn_open.Draw();
		btn_remove.Draw();
		// Confirm1 is checked each frame. Only a finished CONFIRM_UNLOCK answered yes leads on,
		// and a no leaves this frame open.
		if (Confirm1.end(Confirm1.CONFIRM_UNLOCK) && Confirm1.bConfirm)OpenLock(2);
	}
	@Override
	public boolean ProcTouch(int msg, int x, int y){
		if (btn_open.ProcTouch(msg, x, y)){
			if (btn_open.bCheck())OpenLock(1);
			return true;
		}
		if (btn_remove.ProcTouch(msg, x, y)){
			if (btn_remove.bCheck())Confirm1.start(Confirm1.CONFIRM_UNLOCK, "解除锁后，交易等功能不再需要密码，是否确定？");
			return true;
		}
		// A tap released outside the frame closes it. Every touch is consumed either way.
		if (msg == TouchManager.TOUCH_UP && !XDefine.bInRect(x, y, iX, iY, iW, iH))XStat.x_stat.PopStat(1);
		return true;
	}
}
