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
import melvitra.mgm.frame.Confirm1;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;

/**
 * 3280: sets the goods lock's password (adds the lock, or changes the password while it is open).
 * The password is a number of up to 6 digits, typed twice. Lock requests all go out as
 * s_SeverEvent(LOCKEVENT, op, password, 0, 0): op 0 sets the password, 1 opens the lock for this
 * login (LockOpen), 2 removes the lock (LockOpen after LockFrame's CONFIRM_UNLOCK). The server
 * answers with a message and the player's flags (GmMe.bHaveLock, bLocked).
 */
public class LockSet extends BaseClass {
	public static int LOCKEVENT = 40;
	XAnima pani;
	M3DFast pm3f;
	int iW,iH,iX,iY;
	XInput[] in_pwd;
	XButtonEx2 btn_ok,btn_cancel;
	int iPassword;

	public static void Open(){
		XStat.x_stat.PushStat(XStat.GS_LOCKSET);
	}
	public LockSet(XAnima ani){
		pani = ani;
		pm3f = ani.pm3f;
		iW = 420;
		iH = 330;
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;
		in_pwd = new XInput[2];
		for (int i = 0;i < 2;i++)in_pwd[i] = NewPassword(GmPlay.xani_ui, iX+150, iY+60+i*70);
		btn_ok = new XButtonEx2(GmPlay.xani_nui2);
		btn_ok.InitButton("按钮1_110");
		btn_ok.sName = "确定";
		btn_ok.Move(iX+30, iY+iH-30-52, 110, 52);
		btn_cancel = new XButtonEx2(GmPlay.xani_nui2);
		btn_cancel.InitButton("按钮1_110");
		btn_cancel.sName = "取消";
		btn_cancel.Move(iX+iW-30-110, iY+iH-30-52, 110, 52);
	}
	/**
	 * A 6-digit number field that shows its text as stars.
	 */
	static XInput NewPassword(XAnima ani, int x, int y){
		XInput in = new XInput(ani);
		in.Move(x, y, 220, 50);
		in.bNumber = true;
		in.iMaxNumber = 999999;
		in.iLength = 6;
		in.bHideText = true;
		return in;
	}
	static void DrawPassword(XInput in, String name){
		M3DFast.xm3f.DrawTextEx(in.iX-120, in.iY+12, name, 0xff003e57, 25, 101, 1, 1, 0, 0, 0);
		DrawMode.DrawTextFrame1(in.iX, in.iY, in.iW);
		M3DFast.xm3f.DrawTextEx(in.iX+15, in.iY+12, "******".substring(0, Math.min(6, in.sDetail.length())), 0xff000000, 25, 101, 1, 1, 0, 0, 0);
	}
	@Override
	public void Draw(){
		DrawMode.new_bigframe(iX, iY, iW, iH);
		DrawPassword(in_pwd[0], "锁密码");
		DrawPassword(in_pwd[1], "再输一次");
		btn_ok.Draw();
		btn_cancel.Draw();
		if (Confirm1.end(Confirm1.CONFIRM_LOCK)){
			if (Confirm1.bConfirm){
				GmProtocol.pt.s_SeverEvent(LOCKEVENT, 0, iPassword, 0, 0);
				XStat.x_stat.PopStat(1);
			}
		}
	}
	@Override
	public boolean ProcTouch(int msg, int x, int y){
		in_pwd[0].ProcTouch(msg, x, y);
		in_pwd[1].ProcTouch(msg, x, y);
		if (btn_ok.ProcTouch(msg, x, y)){
			if (btn_ok.bCheck()){
				if (in_pwd[0].sDetail.length() <= 0)
					EasyMessage.easymsg.AddMessage("请输入锁密码");
				else if (!in_pwd[0].sDetail.equals(in_pwd[1].sDetail))
					EasyMessage.easymsg.AddMessage("两次输入的密码不一致");
				else{
					iPassword = Integer.parseInt(in_pwd[0].sDetail);
					Confirm1.start(Confirm1.CONFIRM_LOCK, "锁密码设为"+in_pwd[0].sDetail+"，请牢记，是否确定？");
				}
			}
			return true;
		}
		if (btn_cancel.ProcTouch(msg, x, y)){
			if (btn_cancel.bCheck())XStat.x_stat.PopStat(1);
			return true;
		}
		return true;
	}
}
