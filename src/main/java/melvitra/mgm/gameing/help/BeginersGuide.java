package melvitra.mgm.gameing.help;

import config.GmConfig;
import config.XDefine;

import engine.PackageTools;
import engine.graphics.M3DFast;
import engine.TouchManager;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.History.XRecordFast;
import melvitra.mgm.XStat;

/**
 * The beginner's guide. A guide is a run of steps; each step lights one rectangle of the screen
 * and shows a line of text beside it, and only a tap inside that rectangle goes on (and reaches
 * the control under it). A guide that has run once is marked in XRecordFast.iGuideFlags (bit
 * id%32 of word id/32, saved with the record) and never runs again.
 * iEventGuide asks for a guide (ExtHelp sets it); InitGuide, every tick, asks the server for its
 * steps while in the game (2000) and no guide is running: s_SeverEvent(21, id, 0, 0, 0).
 * iGuideing is the running guide's id, -1 when idle.
 */
public class BeginersGuide
{
	public static BeginersGuide bg = new BeginersGuide();
	public static int iEventGuide = 0;

	public int iGuideing = -1;
	int iStep, iStepCount;
	int[][] iRect = new int[16][4];
	String[] sText = new String[16];

	public static boolean bGuided(int id)
	{
		return (XRecordFast.iGuideFlags[id/32]&(1<<(id%32)))!=0;
	}

	public void InitGuide()
	{
		if(iEventGuide<=0 || iGuideing!=-1 || XStat.x_stat.iXStat!=XStat.GS_GAMEING) return;
		if(iEventGuide<16*32 && !bGuided(iEventGuide))
			GmProtocol.pt.s_SeverEvent(21, iEventGuide, 0, 0, 0);
		iEventGuide = 0;
	}

	/**
	 * Packet 2305: [int guideId, byte n, {short x, short y, short w, short h, str text}×n], the
	 * rectangles in screen coordinates; w 0 is a text-only step that any tap ends. A guide already
	 * marked done, or one coming while another runs, is read and dropped.
	 */
	public void InitGuideFromSever(PackageTools pls)
	{
		int id = pls.GetNextInt();
		int n = pls.GetNextByte();
		int k = 0;
		for(int i=0;i<n;i++)
		{
			int x = pls.GetNextShort(), y = pls.GetNextShort(), w = pls.GetNextShort(), h = pls.GetNextShort();
			String s = pls.GetNextString();
			if(k<16 && iGuideing==-1)
			{
				iRect[k][0] = x; iRect[k][1] = y; iRect[k][2] = w; iRect[k][3] = h;
				sText[k++] = s;
			}
		}
		if(iGuideing!=-1 || k==0 || id<0 || id>=16*32 || bGuided(id)) return;
		iGuideing = id;
		iStep = 0;
		iStepCount = k;
	}

	public void Draw()
	{
		if(iGuideing==-1) return;
		M3DFast m = M3DFast.xm3f;
		int x = iRect[iStep][0], y = iRect[iStep][1], w = iRect[iStep][2], h = iRect[iStep][3];
		int c = 0x80000000;
		if(w<=0)
			m.FillRect_2D(0, 0, GmConfig.SCRW, GmConfig.SCRH, c);
		else
		{
			m.FillRect_2D(0, 0, GmConfig.SCRW, y, c);
			m.FillRect_2D(0, y+h, GmConfig.SCRW, GmConfig.SCRH, c);
			m.FillRect_2D(0, y, x, y+h, c);
			m.FillRect_2D(x+w, y, GmConfig.SCRW, y+h, c);
			m.DrawRect_2D(x, y, x+w, y+h, 0xffffff00);
		}
		// The text goes below the lit rectangle, or above it when it is in the lower half.
		FormatString.fs.FormatEx("#cffff00"+sText[iStep], 400, 28, 1, 0xff000000, 32);
		int ty = y+h+10;
		if(ty+FormatString.fs.iH>GmConfig.SCRH) ty = y-10-FormatString.fs.iH;
		FormatString.fs.Draw(Math.max(10, Math.min(x, GmConfig.SCRW-410)), ty);
	}

	/** True keeps the touch from the screen below; a tap in the lit rectangle passes through. */
	public boolean ProcTouch(int msg, int x, int y)
	{
		if(iGuideing==-1) return false;
		int w = iRect[iStep][2];
		boolean in = w>0 && XDefine.bInRect(x, y, iRect[iStep][0], iRect[iStep][1], w, iRect[iStep][3]);
		if(msg==TouchManager.TOUCH_UP && (in || w<=0))
		{
			iStep++;
			if(iStep>=iStepCount)
			{
				XRecordFast.iGuideFlags[iGuideing/32] |= 1<<(iGuideing%32);
				iGuideing = -1;
				GmPlay.x_record.SaveTo(XDefine.RECORDFILENAME);
			}
		}
		return !in;
	}
}
