/*
 * Shows a one-line code entry panel at the top of the screen; Open pushes it onto the XStat state
 * stack, and sending or closing removes it with PopStat. Each touch goes to the input field first,
 * then to the send and close buttons. A valid entry is sent through GmProtocol, except the literal
 * "teris", which opens Tetris instead.
 */
package melvitra.mgm.gameing.system;

import config.GmConfig;

import engine.BaseClass;
import engine.control.XButton;
import engine.control.XInput;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;

public class GetCodeReward extends BaseClass {
	XAnima pani;
	M3DFast pm3f;
	int iW, iH;
	int iX, iY;
	
	XButton btn_close;
	XButton btn_send;
	XInput in_speak;
	public static void Open(){
		XStat.x_stat.PushStat(XStat.GS_GETCODEREWARD);
	}
	/**
	 * Centers the 600 by 100 panel horizontally at y = 0; for example, an SCRW of 1280 gives iX =
	 * 340. The input opens at once and hides its own text, which Draw renders itself with a
	 * 10-pixel inset.
	 */
	public GetCodeReward(XAnima ani)
	{
		pani = ani;
		pm3f = ani.pm3f;
		iW = 600;
		iH = 100;
		iX = (GmConfig.SCRW-iW)/2;
		iY = 0;
		
		btn_close = new XButton(GmPlay.xani_ui);
		btn_close.InitButton("统一关闭按钮");
		btn_close.Move(iX+iW-60, iY+20, 60, 60);
		
		btn_send = new XButton(GmPlay.xani_ui);
		btn_send.InitButton("统一中按钮2");
		btn_send.Move(iX+iW-70-70, iY+30, 70, 40);
		btn_send.sName = "发送";
		
		in_speak = new XInput(GmPlay.xani_ui);
		in_speak.Move(iX+20, iY+20, iW-180, iH-40);
		in_speak.bHideText = true;
		in_speak.OpenInput();
	}
    @Override
	public void Draw() {
		DrawMode.Frame2_MD(iX, iY, iW, iH);
		DrawMode.Frame1_BR(iX+20, iY+20, iW-180, iH-40);
		
		FormatString.fs.Format(in_speak.sDetail, in_speak.iW-10, 20);//截取需要绘制的字符串
		FormatString.fs.Draw(in_speak.iX+10, in_speak.iY+10);
		btn_send.Draw();
		btn_close.Draw();
	}
    @Override
	public boolean ProcTouch(int msg, int x, int y) {
		in_speak.ProcTouch(msg, x, y);
		if (btn_send.ProcTouch(msg, x, y)) {
			if (btn_send.bCheck()) {
				// Accepts 1 to 39 characters; empty or longer text shows a message and leaves the
				// panel open.
				if (in_speak.sDetail.length() <= 0) {
					EasyMessage.easymsg.AddMessage("请先输入内容");
				} else {
					if (in_speak.sDetail.length() >= 40) {
						EasyMessage.easymsg.AddMessage("内容过长");
					} else {
						if (in_speak.sDetail.compareTo("teris") == 0) {
							XStat.x_stat.PopStat(1);
							Tetris.Open();
						} else {
							GmProtocol.pt.s_GetCodeReward(1, in_speak.sDetail);
							XStat.x_stat.PopStat(1);
						}
					}
				}
			}
		}
		if (btn_close.ProcTouch(msg, x, y)) {
			if (btn_close.bCheck()) {
				XStat.x_stat.PopStat(1);
			}
			return true;
		}
		return false;
	}
}
