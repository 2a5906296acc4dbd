package melvitra.mgm.gameing.help.novice;

import engine.graphics.XAnima;

import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;

/**
 * An experienced player answers a novice's question (state 3092, opened from the question list
 * or the answers): 发送 sends s_GetCodeReward(13, qid+":"+answer) and closes.
 */
public class Send_AceAnswer extends Send_NoviceAsk
{
	int iQid;

	public static void Open(int qid, String question)
	{
		Send_AceAnswer sa = (Send_AceAnswer)XStat.x_stat.PushStat(XStat.GS_SENDACEANSWER);
		sa.iQid = qid;
		sa.sHead = question;
	}

	public Send_AceAnswer(XAnima ani)
	{
		super(ani);
		sTitle = "我来回答";
	}

	void Send(String s)
	{
		GmProtocol.pt.s_GetCodeReward(13, iQid+":"+s);
	}
}
