/*
 * Shows a number-entry dialog that works like Confirm1's static handshake. start stores the id,
 * title and starting number, pushes GS_INNUMBER, and sets the input's range to 0..max on the
 * instance that the push returns. OK copies the entered number, sets bFinished and bOk and pops
 * the state; for IN_RID it also reports the number to the server. Callers poll end(iid) to pick up
 * the result once.
 */
package melvitra.mgm.frame;

import config.GmConfig;

import engine.BaseClass;
import engine.control.XButtonEx2;
import engine.control.XInputNumber;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;

public class InNumber extends BaseClass {
	int iW = 320;
	int iH = 230;
	/**
	 * The position is computed once, from the screen size at construction time.
	 */
	int iX = (GmConfig.SCRW - iW) / 2;
	int iY = (GmConfig.SCRH - iH) / 2;
	XButtonEx2 btn_ok = new XButtonEx2(GmPlay.xani_nui3);
	XButtonEx2 btn_cancel;
	XInputNumber in_num;

	public static boolean bOk;
	public static int iNumber;
	public static int iIid;
	public static String sTitle;

	public static int IN_IN = 10;
	public static int IN_OUT = 20;
	public static int IN_RID = 30;
	
	public static void start(int iid, String title, int num, int max) {
		if (XStat.x_stat.LastStatType(0) == XStat.GS_INNUMBER)
			return;
		iIid = iid;
		sTitle = title;
		iNumber = num;
		// PushStat returns the dialog instance, which is why its input control can only be set up
		// after the push.
		InNumber in = (InNumber) XStat.x_stat
				.PushStat(XStat.GS_INNUMBER);
		in.in_num.MinMax(0, max);
		in.in_num.iNumber = num;
	}

	public static boolean bFinished = false;
	public static boolean end(int iid) {
		// 窗口已经结束
		if (InNumber.bFinished == true && InNumber.iIid == iid) {
			iIid = 0;
			bFinished = false;
			return true;
		}
		return false;
	}

	public InNumber(XAnima ani) {
		btn_ok.InitButton("内框按钮");
		btn_ok.sName = "确定";
		btn_cancel = new XButtonEx2(GmPlay.xani_nui3);
		btn_cancel.InitButton("内框按钮");
		btn_cancel.sName = "取消";

		in_num = new XInputNumber(GmPlay.xani_nui3);
		in_num.iNumber = 0;

		bOk = false;
	}

	public void Draw() {
		// draw frame
		DrawMode.new_framewatch(iX, iY, iW, iH);
		M3DFast.xm3f
				.DrawTextEx(iX + 30, iY + 30, sTitle, -1, 30, 100, 1, 1, 0, 0, 0);

		in_num.Move(iX + 30 + 30, iY + 30 + 30 + 20, 220);
		in_num.Draw();

		btn_ok.Move(iX + 30, iY + iH - 30 - 50, 98, 50);
		btn_cancel.Move(iX + iW - 30 - 98, iY + iH - 30 - 50, 98, 50);
		btn_ok.Draw();
		btn_cancel.Draw();
	}

	public boolean ProcTouch(int msg, int x, int y) {
		boolean res = false;

		// The else-if chain lets only one control handle a touch: the input first, then OK, then
		// cancel. The method returns true whenever one of them took the touch.
		if (in_num.ProcTouch(msg, x, y)) {
			res = true;
		} else if (btn_ok.ProcTouch(msg, x, y)) {
			if (btn_ok.bCheck()) {
				// 确定
				if (in_num.iNumber >= 0) {
					iNumber = in_num.iNumber;
					bFinished = true;
					bOk = true;
					XStat.x_stat.PopStat(1);

					if (iIid == IN_RID) {
						// For the IN_RID id, the entered number is also sent to the server
						// immediately through s_SeverEvent.
						GmProtocol.pt.s_SeverEvent(17, 2, iNumber,
								0, 0);
					}

				} else {
					EasyMessage.easymsg.AddMessage("请先输入数字");
				}
			}
			res = true;
		} else if (btn_cancel.ProcTouch(msg, x, y)) {
			// Cancel pops the state without setting bFinished, so end(iid) keeps returning false
			// for this request.
			if (btn_cancel.bCheck()) {
				// 取消
				XStat.x_stat.PopStat(1);
			}
			res = true;
		}
		return res;
	}
}
