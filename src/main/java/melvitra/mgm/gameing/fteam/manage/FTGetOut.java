package melvitra.mgm.gameing.fteam.manage;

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
 * Take cash out of the team fund (state 4108, opened from FTFrame with the fund). The amount is
 * capped so the fund keeps FTFrame's 1000000; 提取 sends s_FTOperate(2, amount, 0)
 * and closes. The server answers with 2600 and a fresh 2501.
 */
public class FTGetOut extends BaseClass
{
	int iMoney;
	M3DFast m3dFast;
	int iW, iH, iX, iY;
	XInput in_money;
	XButtonEx1 btn_ok, btn_cancel;

	public static void Open(int money)
	{
		FTGetOut f = (FTGetOut)XStat.x_stat.PushStat(4108);
		f.iMoney = money;
		f.in_money.iMaxNumber = money-1000000;
	}

	public FTGetOut(XAnima ani)
	{
		m3dFast = ani.pm3f;
		iW = 400; iH = 280;
		iX = (GmConfig.SCRW-iW)/2; iY = (GmConfig.SCRH-iH)/2;
		in_money = new XInput(GmPlay.xani_ui);
		in_money.Move(iX+20, iY+130, iW-40, 50);
		in_money.bNumber = true;
		btn_ok = new XButtonEx1(GmPlay.xani_ui3);
		btn_ok.Move(iX+iW-117-20, iY+iH-55, 117, 40);
		btn_ok.InitButton("统一按钮1");
		btn_ok.sName = "提取";
		btn_cancel = new XButtonEx1(GmPlay.xani_ui3);
		btn_cancel.Move(iX+20, iY+iH-55, 117, 40);
		btn_cancel.InitButton("统一按钮1");
		btn_cancel.sName = "取消";
	}

	public void Draw()
	{
		DrawMode.ui3_DefineFrame(iX, iY, iW, iH);
		m3dFast.DrawText_2(iX+iW/2, iY+15, "提取资金", 0xffffc800, 40, 101, 1, 1, 0, -2, 0, 2, 0xff000000);
		m3dFast.DrawTextEx(iX+20, iY+65, "战队资金："+iMoney, 0xff000000, 26, 101, 1, 1, 0, 0, 0);
		m3dFast.DrawTextEx(iX+20, iY+100, "提取数额：", 0xff000000, 26, 101, 1, 1, 0, 0, 0);
		DrawMode.Frame1_BR(in_money.iX, in_money.iY, in_money.iW, in_money.iH);
		FormatString.fs.Format(in_money.sDetail, in_money.iW-10, 30);
		FormatString.fs.Draw(in_money.iX+15, in_money.iY+10);
		btn_ok.Draw();
		btn_cancel.Draw();
	}

	public boolean ProcTouch(int msg, int x, int y)
	{
		in_money.ProcTouch(msg, x, y);
		if(btn_ok.ProcTouch(msg, x, y))
		{
			if(btn_ok.bCheck())
			{
				int money = in_money.sDetail.length()>0 ? Integer.parseInt(in_money.sDetail) : 0;
				if(money<=0)
					EasyMessage.easymsg.AddMessage("请输入数额");
				else
				{
					GmProtocol.pt.s_FTOperate(2, money, 0);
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
