package melvitra.mgm.gameing.gov;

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
 * Create a guild (state 4000, from ApplyForGov or the guild NPC): a name and 创建, which sends
 * s_GetCodeReward(11, name) (the typed text request, as the sign-in's type 5) and closes. The
 * server answers with 2600 and, when made, 2080.
 */
public class CreateGov extends BaseClass
{
	M3DFast m3dFast;
	int iW, iH, iX, iY;
	XInput in_name;
	XButtonEx1 btn_create, btn_cancel;

	public CreateGov(XAnima ani)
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
		m3dFast.DrawText_2(iX+iW/2, iY+15, "创建帮派", 0xffffc800, 40, 101, 1, 1, 0, -2, 0, 2, 0xff000000);
		m3dFast.DrawTextEx(in_name.iX, in_name.iY-30, "输入帮派名称：", 0xff000000, 30, 101, 1, 1, 0, 0, 0);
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
				if(in_name.sDetail.length()==0)
					EasyMessage.easymsg.AddMessage("请输入帮派名称");
				else
				{
					GmProtocol.pt.s_GetCodeReward(11, in_name.sDetail);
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
		return XDefine.bInRect(x, y, iX, iY, iW, iH);
	}
}
