/*
 * A dialog that takes a name and sends one creation request. Subclasses change sWhat, the word
 * used in the title, the prompt and the empty-name message, and iType, the request type. ProcTouch
 * gives each touch to the input field first, then to the buttons. 创建 with a name sends the request
 * and closes this state at once, without waiting for the answer.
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
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;

/**
 * Create a battle team (state 4100): a name and 创建, which sends s_GetCodeReward(10, name)
 * (the typed text request, as the sign-in's type 5) and closes. The server answers with 2600
 * and, when made, 2500 [ftId, 0]. CreateGov is the same dialog for a guild (sWhat, iType).
 */
public class CreateFT extends BaseClass
{
	protected String sWhat = "战队";
	/**
	 * Passed as the first argument of s_GetCodeReward.
	 */
	protected int iType = 10;
	M3DFast m3dFast;
	int iW, iH, iX, iY;
	public XInput in_name;
	public XButtonEx1 btn_create;
	XButtonEx1 btn_cancel;

	public CreateFT(XAnima ani)
	{
		m3dFast = ani.pm3f;
		iW = 400; iH = 260;
		iX = (GmConfig.SCRW-iW)/2; iY = (GmConfig.SCRH-iH)/2;
		in_name = new XInput(GmPlay.xani_ui);
		in_name.Move(iX+20, iY+100, iW-40, 60);
		btn_create = new XButtonEx1(GmPlay.xani_ui3);
		btn_create.Move(iX+iW-117-20, iY+iH-55, 117, 40);
		btn_create.InitButton("统一按钮1");
		btn_create.sName = "创建";
		btn_cancel = new XButtonEx1(GmPlay.xani_ui3);
		btn_cancel.Move(iX+20, iY+iH-55, 117, 40);
		btn_cancel.InitButton("统一按钮1");
		btn_cancel.sName = "取消";
	}

	public void Draw()
	{
		DrawMode.ui3_DefineFrame(iX, iY, iW, iH);
		m3dFast.DrawText_2(iX+iW/2, iY+15, "创建"+sWhat, 0xffffc800, 40, 101, 1, 1, 0, -2, 0, 2, 0xff000000);
		m3dFast.DrawTextEx(in_name.iX, in_name.iY-30, "输入"+sWhat+"名称：", 0xff000000, 30, 101, 1, 1, 0, 0, 0);
		DrawMode.Frame1_BR(in_name.iX, in_name.iY, in_name.iW, in_name.iH);
		FormatString.fs.Format(in_name.sDetail, in_name.iW-10, 30);
		FormatString.fs.Draw(in_name.iX+15, in_name.iY+15);
		btn_create.Draw();
		btn_cancel.Draw();
	}

	public boolean ProcTouch(int msg, int x, int y)
	{
		in_name.ProcTouch(msg, x, y);
		if(btn_create.ProcTouch(msg, x, y))
		{
			if(btn_create.bCheck())
			{
				// With an empty name, only the message appears and the dialog stays open.
				if(in_name.sDetail.length()==0)
					EasyMessage.easymsg.AddMessage("请输入"+sWhat+"名称");
				else
				{
					GmProtocol.pt.s_GetCodeReward(iType, in_name.sDetail);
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
		// Touches inside the frame are consumed; those outside return false.
		return XDefine.bInRect(x, y, iX, iY, iW, iH);
	}
}
