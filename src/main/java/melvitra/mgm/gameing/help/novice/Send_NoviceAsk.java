/*
 * Handles the text-entry dialog that both the question and answer screens use. Send_AceAnswer
 * overrides Send and sets sTitle and sHead, so the same layout and checks send either request.
 * Typed text lives in in_text.sDetail, and Draw draws it itself inside the box. 发送 refuses an
 * empty string with a message; otherwise it calls Send and then pops the state right away, without
 * waiting for a server reply.
 */
package melvitra.mgm.gameing.help.novice;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButtonEx1;
import engine.control.XInput;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;

/**
 * A novice asks a question (state 3091): 提问 sends s_GetCodeReward(12, question) (the typed
 * text request, as the sign-in's type 5) and closes.
 */
public class Send_NoviceAsk extends BaseClass
{
	/**
	 * Subclasses overwrite this field and sHead after super(), so the dialog shows their wording.
	 */
	String sTitle = "我要提问";
	String sHead = "输入你的问题：";
	M3DFast pm3f;
	int iW, iH, iX, iY;
	XInput in_text;
	XButtonEx1 btn_send, btn_cancel;

	public Send_NoviceAsk(XAnima ani)
	{
		pm3f = ani.pm3f;
		iW = 500; iH = 320;
		iX = (GmConfig.SCRW-iW)/2; iY = (GmConfig.SCRH-iH)/2;
		in_text = new XInput(GmPlay.xani_ui);
		in_text.Move(iX+20, iY+110, iW-40, 120);
		btn_send = new XButtonEx1(GmPlay.xani_ui3);
		btn_send.Move(iX+iW-117-20, iY+iH-55, 117, 40);
		btn_send.InitButton("统一按钮1");
		btn_send.sName = "发送";
		btn_cancel = new XButtonEx1(GmPlay.xani_ui3);
		btn_cancel.Move(iX+20, iY+iH-55, 117, 40);
		btn_cancel.InitButton("统一按钮1");
		btn_cancel.sName = "取消";
	}

	/**
	 * This is the override point; the rest of the dialog does not depend on which request is sent.
	 */
	void Send(String s)
	{
		GmProtocol.pt.s_GetCodeReward(12, s);
	}

	public void Draw()
	{
		DrawMode.ui3_DefineFrame(iX, iY, iW, iH);
		pm3f.DrawText_2(iX+iW/2, iY+15, sTitle, 0xffffc800, 40, 101, 1, 1, 0, -2, 0, 2, 0xff000000);
		// sHead is drawn in black above the input box.
		FormatString.fs.Format("#c000000"+sHead, iW-40, 24);
		FormatString.fs.Draw(iX+20, iY+60);
		DrawMode.Frame1_BR(in_text.iX, in_text.iY, in_text.iW, in_text.iH);
		FormatString.fs.Format(in_text.sDetail, in_text.iW-20, 24);
		FormatString.fs.Draw(in_text.iX+10, in_text.iY+10);
		btn_send.Draw();
		btn_cancel.Draw();
	}

	public boolean ProcTouch(int msg, int x, int y)
	{
		// The input sees every touch first, and its result is ignored, so the buttons below still
		// get the same touch.
		in_text.ProcTouch(msg, x, y);
		if(btn_send.ProcTouch(msg, x, y))
		{
			if(btn_send.bCheck())
			{
				// Only a zero-length string is refused; text made only of spaces is still sent.
				if(in_text.sDetail.length()==0)
					EasyMessage.easymsg.AddMessage("请先输入内容");
				else
				{
					Send(in_text.sDetail);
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
		// Touches inside the dialog are consumed so they do not reach the view below.
		return XDefine.bInRect(x, y, iX, iY, iW, iH);
	}
}
