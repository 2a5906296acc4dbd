/*
 * Shows a 420x260 frame with one password field, made by LockSet.NewPassword, and confirm and
 * cancel buttons. Confirm refuses an empty field. Otherwise it turns the digits into an int, sends
 * the request with the static iOp, and closes. Cancel just closes.
 */
package melvitra.mgm.gameing.me.goods;

import config.GmConfig;

import engine.BaseClass;
import engine.control.XButtonEx2;
import engine.control.XInput;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;

/**
 * 3290: asks the lock password and sends it, s_SeverEvent(LockSet.LOCKEVENT, iOp, password, 0, 0):
 * iOp 1 opens the lock for this login, 2 removes it (see LockSet). LockFrame sets iOp and pushes it.
 */
public class LockOpen extends BaseClass {
	/**
	 * Static, so LockFrame can set it before this screen is pushed. It stays 1 until something
	 * sets it.
	 */
	static int iOp = 1;
	XAnima pani;
	M3DFast pm3f;
	int iW,iH,iX,iY;
	XInput in_pwd;
	XButtonEx2 btn_ok,btn_cancel;

	public LockOpen(XAnima ani){
		pani = ani;
		pm3f = ani.pm3f;
		iW = 420;
		iH = 260;
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;
		in_pwd = LockSet.NewPassword(GmPlay.xani_ui, iX+150, iY+70);
		btn_ok = new XButtonEx2(GmPlay.xani_nui2);
		btn_ok.InitButton("按钮1_110");
		// The label is chosen once, when the screen is built, from the iOp current at that time.
		btn_ok.sName = iOp == 2 ? "解除锁" : "开锁";
		btn_ok.Move(iX+30, iY+iH-30-52, 110, 52);
		btn_cancel = new XButtonEx2(GmPlay.xani_nui2);
		btn_cancel.InitButton("按钮1_110");
		btn_cancel.sName = "取消";
		btn_cancel.Move(iX+iW-30-110, iY+iH-30-52, 110, 52);
	}
	@Override
	public void Draw(){
		DrawMode.new_bigframe(iX, iY, iW, iH);
		LockSet.DrawPassword(in_pwd, "锁密码");
		btn_ok.Draw();
		btn_cancel.Draw();
	}
	@Override
	public boolean ProcTouch(int msg, int x, int y){
		// The field sees every touch first, including touches that also land on a button.
		in_pwd.ProcTouch(msg, x, y);
		if (btn_ok.ProcTouch(msg, x, y)){
			if (btn_ok.bCheck()){
				// Integer.parseInt drops leading zeros, so typing 012345 sends 12345.
				if (in_pwd.sDetail.length() <= 0)
					EasyMessage.easymsg.AddMessage("请输入锁密码");
				else{
					GmProtocol.pt.s_SeverEvent(LockSet.LOCKEVENT, iOp, Integer.parseInt(in_pwd.sDetail), 0, 0);
					XStat.x_stat.PopStat(1);
				}
			}
			return true;
		}
		if (btn_cancel.ProcTouch(msg, x, y)){
			if (btn_cancel.bCheck())XStat.x_stat.PopStat(1);
			return true;
		}
		// Every touch is consumed, and tapping outside does not close this screen.
		return true;
	}
}
