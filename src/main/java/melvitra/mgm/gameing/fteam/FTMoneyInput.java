/*
 * Lays out a centred 400×280 amount dialog and leaves two hooks to subclasses: Line supplies the
 * text drawn under the title, and Send receives an amount already checked to be above zero. Draw
 * paints the frame, the texts, the typed digits and both buttons on every frame. ProcTouch passes
 * each touch to the input first, then to ok and cancel, and pops the top state after a send or a
 * cancel. The input's iMaxNumber is left for the subclass or its Open to set.
 */
package melvitra.mgm.gameing.fteam;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButtonEx1;
import engine.control.XInput;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;

/**
 * The amount dialog of FTChallenge and the fund's FTPutIn / FTGetOut: a title, a line on what
 * it is for (Line), the amount, and the ok button, which sends the amount (Send) and closes.
 */
public abstract class FTMoneyInput extends BaseClass
{
	String sTitle, sHead, sEmpty;
	M3DFast m3dFast;
	int iW, iH, iX, iY;
	public XInput in_money;
	public XButtonEx1 btn_ok;
	XButtonEx1 btn_cancel;

	/**
	 * The box is centred from the screen size, so x = (SCRW-400)/2. ok names the confirm button,
	 * title is drawn at the top, head is drawn above the input, and empty is the message shown for
	 * a blank or zero amount.
	 */
	protected FTMoneyInput(XAnima ani, String ok, String title, String head, String empty)
	{
		sTitle = title; sHead = head; sEmpty = empty;
		m3dFast = ani.pm3f;
		iW = 400; iH = 280;
		iX = (GmConfig.SCRW-iW)/2; iY = (GmConfig.SCRH-iH)/2;
		in_money = new XInput(GmPlay.xani_ui);
		in_money.Move(iX+20, iY+130, iW-40, 50);
		in_money.bNumber = true;
		btn_ok = new XButtonEx1(GmPlay.xani_ui3);
		// Ok sits 20 px in from the right edge and cancel 20 px in from the left, both 55 px above
		// the bottom of the box.
		btn_ok.Move(iX+iW-117-20, iY+iH-55, 117, 40);
		btn_ok.InitButton("统一按钮1");
		btn_ok.sName = ok;
		btn_cancel = new XButtonEx1(GmPlay.xani_ui3);
		btn_cancel.Move(iX+20, iY+iH-55, 117, 40);
		btn_cancel.InitButton("统一按钮1");
		btn_cancel.sName = "取消";
	}

	protected abstract String Line();

	protected abstract void Send(int money);

	public void Draw()
	{
		DrawMode.ui3_DefineFrame(iX, iY, iW, iH);
		m3dFast.DrawText_2(iX+iW/2, iY+15, sTitle, 0xffffc800, 40, 101, 1, 1, 0, -2, 0, 2, 0xff000000);
		// Line() is called on every draw, so a change to a subclass field, such as FTGetOut's
		// iMoney, shows on the next frame.
		m3dFast.DrawTextEx(iX+20, iY+65, Line(), 0xff000000, 26, 101, 1, 1, 0, 0, 0);
		m3dFast.DrawTextEx(iX+20, iY+100, sHead, 0xff000000, 26, 101, 1, 1, 0, 0, 0);
		DrawMode.Frame1_BR(in_money.iX, in_money.iY, in_money.iW, in_money.iH);
		FormatString.fs.Format(in_money.sDetail, in_money.iW-10, 30);
		FormatString.fs.Draw(in_money.iX+15, in_money.iY+10);
		btn_ok.Draw();
		btn_cancel.Draw();
	}

	public boolean ProcTouch(int msg, int x, int y)
	{
		// The input gets every touch first, whether or not a button then claims it.
		in_money.ProcTouch(msg, x, y);
		if(btn_ok.ProcTouch(msg, x, y))
		{
			if(btn_ok.bCheck())
			{
				// A blank input counts as 0. For example, "" gives 0 and only the sEmpty message,
				// while "500" gives Send(500) and the dialog closes.
				int money = in_money.sDetail.length()>0 ? Integer.parseInt(in_money.sDetail) : 0;
				if(money<=0)
					EasyMessage.easymsg.AddMessage(sEmpty);
				else
				{
					Send(money);
					// The dialog closes only after an amount was sent; a zero amount leaves it
					// open for another try.
					XStat.x_stat.PopStat(1);
				}
			}
			return true;
		}
		if(btn_cancel.ProcTouch(msg, x, y))
		{
			if(btn_cancel.bCheck()) XStat.x_stat.PopStat(1);
			return true;
		}
		// Any point inside the box reports the touch as taken, even when nothing reacts to it.
		return XDefine.bInRect(x, y, iX, iY, iW, iH);
	}
}
