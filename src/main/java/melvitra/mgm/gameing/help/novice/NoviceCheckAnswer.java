/*
 * Shows one question and the answers to it. getanswer reuses the view when this state is already
 * current, so a repeat reply refreshes it in place; otherwise it pushes the state. It then stores
 * the question id and up to ten name and answer pairs. Draw joins these into one formatted string
 * each frame and draws it clipped to the inner frame. 我来回答 passes iQid and the question to
 * Send_AceAnswer.
 */
package melvitra.mgm.gameing.help.novice;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.PackageTools;
import engine.control.XButtonEx1;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;

/** One question and its answers (state 3240, packet 2302); 我来回答 opens Send_AceAnswer. */
public class NoviceCheckAnswer extends BaseClass
{
	int iQid;
	String sQuestion;
	int iCount;
	String[] sName = new String[10], sAnswer = new String[10];
	M3DFast pm3f;
	int iW, iH, iX, iY;
	XButtonEx1 btn_answer, btn_close;

	/** Packet 2302: [int qid, str question, byte n, {str name, str answer}×n] (10 kept). */
	public static void getanswer(PackageTools pls)
	{
		NoviceCheckAnswer nc;
		// The pushed view comes back from PushStat, and its fields are filled after the push.
		if(XStat.x_stat.iXStat==XStat.GS_NOVICECHECKANSWER) nc = (NoviceCheckAnswer)XStat.x_stat.oCurrentView;
		else nc = (NoviceCheckAnswer)XStat.x_stat.PushStat(XStat.GS_NOVICECHECKANSWER);
		nc.iQid = pls.GetNextInt();
		nc.sQuestion = pls.GetNextString();
		int n = pls.GetNextByte();
		nc.iCount = 0;
		for(int i=0;i<n;i++)
		{
			// Both strings are read before the cap check, so entries past the tenth are still
			// consumed from the packet and then dropped.
			String s = pls.GetNextString(), a = pls.GetNextString();
			if(nc.iCount<10)
			{
				nc.sName[nc.iCount] = s; nc.sAnswer[nc.iCount++] = a;
			}
		}
	}

	public NoviceCheckAnswer(XAnima ani)
	{
		pm3f = ani.pm3f;
		iW = 700; iH = 460;
		iX = (GmConfig.SCRW-iW)/2; iY = (GmConfig.SCRH-iH)/2;
		btn_answer = new XButtonEx1(GmPlay.xani_ui3);
		btn_answer.Move(iX+(iW-117)/2, iY+iH-55, 117, 40);
		btn_answer.InitButton("统一按钮1");
		btn_answer.sName = "我来回答";
		btn_close = new XButtonEx1(GmPlay.xani_ui3);
		btn_close.Move(iX+iW-30, iY-20, 60, 60);
		btn_close.InitButton("统一关闭按钮");
	}

	public void Draw()
	{
		DrawMode.ui3_DefineFrame(iX, iY, iW, iH);
		pm3f.DrawText_2(iX+iW/2, iY+15, "查看回答", 0xffffc800, 40, 101, 1, 1, 0, -2, 0, 2, 0xff000000);
		DrawMode.Frame1_BR(iX+20, iY+60, iW-40, 330);
		// The clip keeps long answer lists inside the 330-pixel inner frame; the NoClip call below
		// must follow, or every later drawing stays clipped.
		pm3f.SetViewClip(iX+20, iY+60, iX+iW-20, iY+390);
		String s = "#cffff00"+sQuestion;
		// Each answer adds its own colour codes, so the name and the answer text are coloured
		// separately from the question.
		for(int i=0;i<iCount;i++)
			s += "#e#c00ff00"+sName[i]+"：#cffffff"+sAnswer[i];
		FormatString.fs.Format(s, iW-70, 22);
		FormatString.fs.Draw(iX+35, iY+70);
		pm3f.NoClip();
		btn_answer.Draw();
		btn_close.Draw();
	}

	public boolean ProcTouch(int msg, int x, int y)
	{
		if(btn_answer.ProcTouch(msg, x, y))
		{
			if(btn_answer.bCheck()) Send_AceAnswer.Open(iQid, sQuestion);
			return true;
		}
		if(btn_close.ProcTouch(msg, x, y))
		{
			if(btn_close.bCheck()) XStat.x_stat.PopStat(1);
			return true;
		}
		// Any touch inside the panel is swallowed, even where there is no control.
		return XDefine.bInRect(x, y, iX, iY, iW, iH);
	}
}
