package melvitra.mgm.gameing.help.novice;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.PackageTools;
import engine.control.XButtonEx1;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;

/**
 * The novices' questions (state 3230, packet 2301). For the selected one, 查看回答 asks for its
 * answers, s_SeverEvent(23, qid, 0, 0, 0), answered by 2302; 我来回答 opens Send_AceAnswer.
 */
public class NoviceQuestionList extends BaseClass
{
	int iCount;
	int[] iQid = new int[10], iAnswers = new int[10];
	String[] sAsker = new String[10], sQuestion = new String[10];
	int iPoint = -1;
	M3DFast pm3f;
	int iW, iH, iX, iY;
	XButtonEx1 btn_watch, btn_answer, btn_close;

	/** Packet 2301: [byte n, {int qid, str asker, str question, int answerCount}×n] (10 kept). */
	public static void getquestion(PackageTools pls)
	{
		NoviceQuestionList nq;
		if(XStat.x_stat.iXStat==3230) nq = (NoviceQuestionList)XStat.x_stat.oCurrentView;
		else nq = (NoviceQuestionList)XStat.x_stat.PushStat(3230);
		int n = pls.GetNextByte();
		nq.iCount = 0;
		for(int i=0;i<n;i++)
		{
			int qid = pls.GetNextInt();
			String a = pls.GetNextString(), q = pls.GetNextString();
			int c = pls.GetNextInt();
			if(nq.iCount<10)
			{
				nq.iQid[nq.iCount] = qid; nq.sAsker[nq.iCount] = a; nq.sQuestion[nq.iCount] = q;
				nq.iAnswers[nq.iCount++] = c;
			}
		}
		nq.iPoint = -1;
	}

	public NoviceQuestionList(XAnima ani)
	{
		pm3f = ani.pm3f;
		iW = 700; iH = 460;
		iX = (GmConfig.SCRW-iW)/2; iY = (GmConfig.SCRH-iH)/2;
		btn_watch = new XButtonEx1(GmPlay.xani_ui3);
		btn_watch.Move(iX+20, iY+iH-55, 117, 40);
		btn_watch.InitButton("统一按钮1");
		btn_watch.sName = "查看回答";
		btn_answer = new XButtonEx1(GmPlay.xani_ui3);
		btn_answer.Move(iX+iW-117-20, iY+iH-55, 117, 40);
		btn_answer.InitButton("统一按钮1");
		btn_answer.sName = "我来回答";
		btn_close = new XButtonEx1(GmPlay.xani_ui3);
		btn_close.Move(iX+iW-30, iY-20, 60, 60);
		btn_close.InitButton("统一关闭按钮");
	}

	public void Draw()
	{
		DrawMode.ui3_DefineFrame(iX, iY, iW, iH);
		pm3f.DrawText_2(iX+iW/2, iY+15, "问题列表", 0xffffc800, 40, 101, 1, 1, 0, -2, 0, 2, 0xff000000);
		DrawMode.Frame1_BR(iX+20, iY+60, iW-40, 330);
		for(int i=0;i<iCount;i++)
		{
			int y = iY+70+i*32;
			if(i==iPoint) pm3f.FillRect_2D(iX+25, y, iX+iW-25, y+30, 0x80000080);
			pm3f.DrawTextEx(iX+35, y+4, sAsker[i]+"："+sQuestion[i], 0xffffffff, 22, 101, 1, 1, 0, 0, 0);
			pm3f.DrawTextEx(iX+iW-35, y+4, iAnswers[i]+"个回答", 0xffffffff, 22, 101, 1, 1, 0, -3, 0);
		}
		if(iPoint>=0)
		{
			btn_watch.Draw();
			btn_answer.Draw();
		}
		btn_close.Draw();
	}

	public boolean ProcTouch(int msg, int x, int y)
	{
		if(iPoint>=0 && btn_watch.ProcTouch(msg, x, y))
		{
			if(btn_watch.bCheck()) GmProtocol.pt.s_SeverEvent(23, iQid[iPoint], 0, 0, 0);
			return true;
		}
		if(iPoint>=0 && btn_answer.ProcTouch(msg, x, y))
		{
			if(btn_answer.bCheck()) Send_AceAnswer.Open(iQid[iPoint], sQuestion[iPoint]);
			return true;
		}
		if(btn_close.ProcTouch(msg, x, y))
		{
			if(btn_close.bCheck()) XStat.x_stat.PopStat(1);
			return true;
		}
		for(int i=0;i<iCount;i++)
			if(XDefine.bInRect(x, y, iX+25, iY+70+i*32, iW-50, 30)) iPoint = i;
		return XDefine.bInRect(x, y, iX, iY, iW, iH);
	}
}
