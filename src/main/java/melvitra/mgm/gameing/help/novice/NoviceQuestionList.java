/*
 * Holds up to ten questions in parallel arrays that getquestion fills, either on the current view
 * or on one it pushes. Rows are drawn through DrawRow inside the inherited list. Both action
 * buttons work only while a row is selected, and they use that row's qid: one requests the
 * answers, and the other opens the answer dialog with the row's question text.
 */
package melvitra.mgm.gameing.help.novice;

import engine.PackageTools;
import engine.control.XButtonEx1;
import engine.graphics.XAnima;

import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.fteam.member.PickList;

/**
 * The novices' questions (state 3230, packet 2301). For the selected one, 查看回答 asks for its
 * answers, s_SeverEvent(23, qid, 0, 0, 0), answered by 2302; 我来回答 opens Send_AceAnswer.
 */
public class NoviceQuestionList extends PickList
{
	/**
	 * Row-indexed arrays; only the first iCount entries are current.
	 */
	int[] iQid = new int[10], iAnswers = new int[10];
	String[] sAsker = new String[10], sQuestion = new String[10];
	XButtonEx1 btn_watch, btn_answer;

	/** Packet 2301: [byte n, {int qid, str asker, str question, int answerCount}×n] (10 kept). */
	public static void getquestion(PackageTools pls)
	{
		NoviceQuestionList nq;
		if(XStat.x_stat.iXStat==XStat.GS_NOVICEQUESTIONLIST) nq = (NoviceQuestionList)XStat.x_stat.oCurrentView;
		else nq = (NoviceQuestionList)XStat.x_stat.PushStat(XStat.GS_NOVICEQUESTIONLIST);
		int n = pls.GetNextByte();
		nq.iCount = 0;
		for(int i=0;i<n;i++)
		{
			int qid = pls.GetNextInt();
			// The asker comes before the question in each entry, and all four fields are read
			// before the cap so the packet stays aligned.
			String a = pls.GetNextString(), q = pls.GetNextString();
			int c = pls.GetNextInt();
			if(nq.iCount<10)
			{
				nq.iQid[nq.iCount] = qid; nq.sAsker[nq.iCount] = a; nq.sQuestion[nq.iCount] = q;
				nq.iAnswers[nq.iCount++] = c;
			}
		}
		// Resets the selection so no stale index survives a refreshed list.
		nq.iPoint = -1;
	}

	public NoviceQuestionList(XAnima ani)
	{
		// The 700 passed on sets the panel width used by the row and button positions below.
		super(ani, 700);
		btn_watch = Button(iX+20, "查看回答");
		btn_answer = Button(iX+iW-117-20, "我来回答");
	}

	protected void DrawRow(int i, int y)
	{
		pm3f.DrawTextEx(iX+35, y+4, sAsker[i]+"："+sQuestion[i], 0xffffffff, 22, 101, 1, 1, 0, 0, 0);
		// The count comes from the last 2301 packet and does not change after an answer is sent.
		pm3f.DrawTextEx(iX+iW-35, y+4, iAnswers[i]+"个回答", 0xffffffff, 22, 101, 1, 1, 0, -3, 0);
	}

	public void Draw()
	{
		DrawList("问题列表");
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
		// Touches that miss the buttons go to the list for row selection and closing.
		return ProcList(msg, x, y);
	}
}
