/*
 * Shows a 600x100 bar at the top of the screen where the player types a line for the speaker item
 * and sends it. Open pushes the screen and then gives the new top state the goods being used.
 * Sending needs that goods's gid, so the screen must be opened through Open. The text is drawn
 * wrapped by FormatString rather than by the input field. The length is checked before sending.
 */
package melvitra.mgm.gameing.me.goods;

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

/**
 * 3090: writes a line for the world speaker. Using the speaker item (tid 122) opens it; sending
 * uses the item with the text, s_UseGoods(gid, 1, text), and the server shows the line to all.
 */
public class SmallSpeaker extends BaseClass {
	XAnima pani;
	M3DFast pm3f;
	int iW, iH;
	int iX, iY;
	Goods speaker;

	XButton btn_close;
	XButton btn_send;
	XInput in_speak;
	/**
	 * The state is pushed first, then taken back with LastStat(0) and cast to this class to store
	 * the goods. Until this runs, speaker is null.
	 */
	public static void Open(Goods g){
		XStat.x_stat.PushStat(XStat.GS_SMALLSPEAKER);
		((SmallSpeaker)XStat.x_stat.LastStat(0)).speaker = g;
	}
	public SmallSpeaker(XAnima ani)
	{
		pani = ani;
		pm3f = ani.pm3f;
		iW = 600;
		iH = 100;
		iX = (GmConfig.SCRW-iW)/2;
		// iY is 0, so the bar sits at the very top of the screen, centred across its width.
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
		// The field hides its own text. Draw shows sDetail itself, wrapped to the field width
		// minus 10 at size 20.
		in_speak.bHideText = true;
		// Input is opened when the screen is built, so typing can start at once.
		in_speak.OpenInput();
	}
	@Override
	public void Draw() {
		DrawMode.Frame2_MD(iX, iY, iW, iH);
		DrawMode.Frame1_BR(iX+20, iY+20, iW-180, iH-40);
		FormatString.fs.Format(in_speak.sDetail, in_speak.iW-10, 20);
		FormatString.fs.Draw(in_speak.iX+10, in_speak.iY+10);
		btn_send.Draw();
		btn_close.Draw();
	}
	@Override
	public boolean ProcTouch(int msg, int x, int y) {
		in_speak.ProcTouch(msg, x, y);
		if (btn_send.ProcTouch(msg, x, y)) {
			if (btn_send.bCheck()) {
				// Only 1 to 39 chars are accepted, counted as Java chars. An empty field or one of
				// 40 or more shows a message, and nothing is sent.
				if (in_speak.sDetail.length() <= 0)
					EasyMessage.easymsg.AddMessage("请先输入内容");
				else if (in_speak.sDetail.length() >= 40)
					EasyMessage.easymsg.AddMessage("内容过长");
				else {
					GmProtocol.pt.s_UseGoods(speaker.iGid, 1, in_speak.sDetail);
					XStat.x_stat.PopStat(1);
				}
			}
			return true;
		}
		if (btn_close.ProcTouch(msg, x, y)) {
			if (btn_close.bCheck())
				XStat.x_stat.PopStat(1);
			return true;
		}
		// Unlike the other buttons, a touch that hits neither button is reported as not handled.
		return false;
	}
}
