/*
 * Shows a modal yes/no dialog whose request and result are held in static fields. start records a
 * message id and text and pushes the GS_CONFIRM1 state. Draw lays out and paints the frame each
 * time it is called. ProcTouch records which button was pressed and pops the state. Callers then
 * poll end(cid), which reports completion once for the matching id, after which bConfirm holds the
 * answer. Because all of this is static, only one confirmation can be tracked at a time.
 */
package melvitra.mgm.frame;

import config.GmConfig;

import engine.BaseClass;
import engine.control.XButtonEx2;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.XStat;

public class Confirm1 extends BaseClass {
	XAnima pani;		// 精灵动画支持
	M3DFast pm3f;

	int iW; // 窗口
	int iH;
	int iX;
	int iY;

	public static boolean bConfirm; // 是否确定
	public static int iCid; // 消息id
	public static String sDetail; // 描述细节
	/**
	 * These ids are what callers pass as cid; end compares them by value to tell whose answer is
	 * ready.
	 */
	public static int CONFIRM_UPGRADE = 10;
	public static int CONFIRM_DROPGOODS = 20;
	public static int CONFIRM_DROPPET = 30;
	public static int CONFIRM_INVITE = 40;
	public static int CONFIRM_MYBUY = 50;
	public static int CONFIRM_LEAVEGOV = 60;
	public static int CONFIRM_UPGRADEGOV = 61;
	public static int CONFIRM_SWAPGOV = 62;

	public static int CONFIRM_GOVKICK = 70;
	public static int CONFIRM_BUYSTORE = 80;
	public static int CONFIRM_DROPMOUNTS = 90;
	public static int CONFIRM_JJMOUNTS = 100;
	public static int CONFIRM_ESCAPE = 110;
	public static int CONFIRM_LEAVEFUBEN = 120;
	public static int CONFIRM_STARTFUBEN = 130;
	public static int CONFIRM_VIP = 140;
	public static int CONFIRM_LOCK = 150;
	public static int CONFIRM_UNLOCK = 160; // 解锁

	public static int CONFIRM_NOWAR = 200; // 停止抢地盘
	public static int CONFIRM_SWADD = 201;
	public static int CONFIRM_FTDISMISS = 202;
	public static int CONFIRM_FTKICK = 203; // 踢人

	public static int CONFIRM_FTTRANFER = 204; // 传位

	public static int CONFIRM_FTMJ1 = 210; // 任命名军
	public static int CONFIRM_FTMJ2 = 211; // 任命名军
	public static int CONFIRM_FTMJ3 = 212; // 任命名军
	public static int CONFIRM_FTMJ4 = 213; // 任命名军
	public static int CONFIRM_FTMJ5 = 214; // 任命名军

	public static int CONFIRM_MERGEONE = 250;
	public static int CONFIRM_MERGEALL = 251;
	public static int CONFIRM_IMPROVEEQUIP = 260; // 提升装备

	public static void start(int cid, String detail) {
		// If the most recent state is already this dialog, the new request is dropped and the
		// first request's id and text stay in place.
		if (XStat.x_stat.LastStatType(0) == XStat.GS_CONFIRM1)
			return;

		iCid = cid;
		sDetail = detail;
		// Clearing bFinished here stops a leftover answer from an earlier dialog from satisfying
		// end for the new id.
		bFinished = false;
		XStat.x_stat.PushStat(XStat.GS_CONFIRM1);
	}

	public static boolean end(int cid) {
		// 窗口已经结束
		if (Confirm1.bFinished == true && Confirm1.iCid == cid) {
			iCid = 0;
			bFinished = false;
			return true;
		}
		return false;
	}

	XButtonEx2 btn_ok;
	XButtonEx2 btn_cancel;

	public static boolean bFinished = false;

	public Confirm1(XAnima ani) {
		pani = ani;
		pm3f = ani.pm3f;
		iW = 350;
		iH = 200;
		// This is only the starting layout; Draw recomputes the height, the vertical position and
		// the button positions on every frame.
		iX = (GmConfig.SCRW - iW) / 2;
		iY = (GmConfig.SCRH - iH) / 2;

		btn_ok = new XButtonEx2(GmPlay.xani_nui3);
		btn_ok.InitButton("内框按钮");
		btn_ok.Move(iX + 10, iY + iH - 60, 70, 40);
		btn_ok.sName = "确定";

		btn_cancel = new XButtonEx2(GmPlay.xani_nui3);
		btn_cancel.InitButton("内框按钮");
		btn_cancel.Move(iX + iW - 90, iY + iH - 60, 70, 40);
		btn_cancel.sName = "取消";

		bFinished = false;
	}

	public void Draw() {
		{
			// draw frame
			FormatString.fs.FormatEx(sDetail, iW - 40, 26, 0, 0, 30);

			// The height is the text height plus a 20 top margin, a 20 gap, 55 for the buttons and
			// a 20 bottom margin. For example, text 60 high gives 175, and on a 720-high screen iY
			// becomes 272.
			iH = FormatString.fs.iH + 20 + 20 + 55 + 20;
			// 居中
			iY = (GmConfig.SCRH - iH) / 2;

			// The buttons are moved on every frame because iY depends on the current text.
			btn_ok.Move(iX + 20, iY + iH - 70, 98, 55);
			btn_cancel.Move(iX + iW - 98 - 20, iY + iH - 70, 98, 55);

			DrawMode.new_framewatch(iX, iY, iW, iH);
			FormatString.fs.Draw(iX + 20, iY + 20);
			btn_ok.Draw();
			btn_cancel.Draw();
		}

	}

	public boolean ProcTouch(int msg, int x, int y) {
		// Both buttons see every touch, and the method always returns false whether or not a
		// button handled it.
		if (btn_ok.ProcTouch(msg, x, y)) {
			if (btn_ok.bCheck()) {
				// 确定
				bFinished = true;
				bConfirm = true;
				XStat.x_stat.PopStat(1);
			}
		}

		if (btn_cancel.ProcTouch(msg, x, y)) {
			if (btn_cancel.bCheck()) {
				// 取消
				bFinished = true;
				bConfirm = false;
				XStat.x_stat.PopStat(1);
			}
		}
		return false;
	}

}
