package melvitra.mgm.gameing.help;

import config.GmConfig;
import config.XDefine;

import engine.PackageTools;
import engine.graphics.M3DFast;
import engine.TouchManager;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.frame.DrawMode;

/**
 * The choice dialog the server opens over the map (packet 2061): a question and its answers.
 * Releasing on an answer sends s_SeverEvent(20, selectId, answerIndex, 0, 0) and closes it;
 * releasing outside the box closes it and sends nothing.
 */
public class MySelect
{
	public static MySelect ms = new MySelect();

	boolean bShow = false;
	int iSelectId;
	String sQuestion;
	int iCount;
	String[] sAnswers = new String[10];
	int iPoint = -1;
	int iX, iY, iW, iH, iOffY;
	static final int ROWH = 37;

	/** Packet 2061: [int selectId, str question, byte n, {str answer}×n] (10 answers kept). */
	public void InitDialog(PackageTools pls)
	{
		iSelectId = pls.GetNextInt();
		sQuestion = pls.GetNextString();
		int n = pls.GetNextByte();
		iCount = 0;
		for(int i=0;i<n;i++)
		{
			String s = pls.GetNextString();
			if(iCount<sAnswers.length) sAnswers[iCount++] = s;
		}
		iPoint = -1;
		bShow = true;
	}

	public void Draw()
	{
		if(!bShow) return;
		iW = Math.min(GmConfig.SCRW/2, 750);
		iX = (GmConfig.SCRW-iW)/2;
		FormatString.fs.FormatEx(sQuestion, iW-30, 32, 1, 0xff000000, 37);
		iH = FormatString.fs.iH+20+iCount*ROWH+16;
		iY = GmConfig.SCRH/2;
		if(iY+iH+20>GmConfig.SCRH) iY = GmConfig.SCRH-iH-20;
		DrawMode.ui4_FrameUp(iX, iY-40, iW);
		DrawMode.ui4_FrameDown(iX, iY, iW, iH);
		FormatString.fs.Draw(iX+15, iY+10);
		iOffY = iY+10+FormatString.fs.iH+16;
		for(int i=0;i<iCount;i++)
		{
			if(iPoint==i)
				M3DFast.xm3f.FillRect_2D(iX+15, iOffY+i*ROWH, iX+iW-15, iOffY+(i+1)*ROWH, 0x80ffffff);
			M3DFast.xm3f.DrawTextEx(iX+15, iOffY+i*ROWH+ROWH/2, sAnswers[i], 0xfff8f078, 32, 101, 1.0f, 1.0f, 0, 0, -2);
		}
	}

	public boolean ProcTouch(int msg, int x, int y)
	{
		if(!bShow) return false;
		iPoint = -1;
		for(int i=0;i<iCount;i++)
			if(XDefine.bInRect(x, y, iX+15, iOffY+i*ROWH, iW-30, ROWH)) iPoint = i;
		if(msg==TouchManager.TOUCH_UP)
		{
			if(iPoint>=0)
			{
				GmProtocol.pt.s_SeverEvent(20, iSelectId, iPoint, 0, 0);
				bShow = false;
			}
			else if(!XDefine.bInRect(x, y, iX, iY-40, iW, iH+40))
				bShow = false;
			iPoint = -1;
		}
		return true;
	}
}
