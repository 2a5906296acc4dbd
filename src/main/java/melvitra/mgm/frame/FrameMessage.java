package melvitra.mgm.frame;

import config.GmConfig;

import melvitra.mgm.FormatString;
import engine.TouchManager;

/**
 * A framed message over every screen (message 2601 and the game's own notices). While shown it
 * takes every touch; lifting the finger closes it.
 */
public class FrameMessage {
	public static FrameMessage fm=new FrameMessage();

	public boolean bShow=false;
	String sDetail;

	public void Open(String s)
	{
		sDetail=s;
		bShow=true;
	}

	public void Draw()
	{
		if(!bShow)return;
		int w=500;
		FormatString.fs.FormatEx("#cffffff"+sDetail, w-40, 26, 0, 0, 30);
		int h=FormatString.fs.iH+40;
		int x=(GmConfig.SCRW-w)/2,y=(GmConfig.SCRH-h)/2;
		DrawMode.new_framewatch(x, y, w, h);
		FormatString.fs.Draw(x+20, y+20);
	}

	public boolean ProcTouch(int msg,int x,int y)
	{
		if(!bShow)return false;
		if(msg==TouchManager.TOUCH_UP)bShow=false;
		return true;
	}
}
