/*
 * Refusal screen. Draw dims the whole screen, draws a titled 400×300 frame centred on it, formats
 * sDetail inside, and places one button. ProcTouch calls PublicInterface.pi.Exit once that button
 * confirms a press.
 */
package melvitra.mgm.frame;

import config.GmConfig;

import engine.BaseClass;
import engine.control.XButtonEx2;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.gameing.fast.SystemOperate;

import zero.Interface.PublicInterface;

/**
 * State 2: the connection is refused (old version, kicked, failed check). Shows sDetail; its only
 * button leaves the game, and the back key is ignored in this state.
 */
public class KickOut extends BaseClass {
	XAnima pani;
	M3DFast pm3f;

	public String sDetail="";

	XButtonEx2 btn_ok;

	public KickOut(XAnima ani)
	{
		pani=ani;
		pm3f=M3DFast.xm3f;
		btn_ok=new XButtonEx2(GmPlay.xani_local);
		btn_ok.InitButton("通用按钮1");
		btn_ok.sName="确  定";
		btn_ok.iNameSize=SystemOperate.WordSize(30);
	}

	public void Draw()
	{
		// Alpha 0xC0 dims everything under the frame.
		pm3f.FillRect_2D(0, 0, GmConfig.SCRW, GmConfig.SCRH, 0xC0000000);
		DrawMode.local_titleframe(GmConfig.SCRW/2-200, GmConfig.SCRH/2-150, 400, 300,true);
		pm3f.DrawText_2(GmConfig.SCRW/2,GmConfig.SCRH/2-150+SystemOperate.WordSize(40), "提  示", 0xFFFAFFCC,
				SystemOperate.WordSize(50),101, 1.0f, 1.0f, 0,-2,-2, 4, 0xFF056070);
		// Text is 340 px wide. It is drawn 170 px left of centre inside a frame starting 200 px
		// left, leaving 30 px on each side.
		FormatString.fs.FormatEx("#cfaffcc"+sDetail,340, SystemOperate.WordSize(30), 0, 0,SystemOperate.WordSize(35));
		FormatString.fs.Draw(GmConfig.SCRW/2-170,GmConfig.SCRH/2-150+100);
		// Centred horizontally: 141 px wide, starting 70 px left of centre. Its bottom sits 40 px
		// above the frame's bottom edge.
		btn_ok.Move(GmConfig.SCRW/2-70,GmConfig.SCRH/2+150-49-40,141,49);
		btn_ok.Draw();
	}

	public boolean ProcTouch(int msg,int x,int y)
	{
		// Returns false even when the button takes the touch.
		if(btn_ok.ProcTouch(msg, x, y)&&btn_ok.bCheck())PublicInterface.pi.Exit();
		return false;
	}
}
