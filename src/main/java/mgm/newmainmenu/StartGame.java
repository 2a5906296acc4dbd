/*
 * Shows the title screen with one login button and supplies the shared background that other menu
 * screens draw first. The first Draw starts a platform login by itself, and pressing the button
 * requests it again.
 */
package mgm.newmainmenu;

import config.GmConfig;

import engine.BaseClass;
import engine.control.XButtonEx2;
import engine.graphics.M3DFast;

import melvitra.mgm.GmPlay;

import zero.Interface.PublicInterface;

public class StartGame extends BaseClass{
	XButtonEx2 btn_startgame;
	boolean bLogined;
	public static int res_bk=-1;
	public static void drawback(boolean side)
	{
		// The image is loaded once and its handle is cached in res_bk for every later call.
		if(res_bk<0) res_bk=M3DFast.xm3f.imf.LoadFromFile("others/back.xxx", -1, true);
		M3DFast.xm3f.DrawImageEx(0, 0, 0, res_bk, 0, 0, 1280, 720, 101, 1, 1, 0, 0, 0);
		if(side)
		{
			// The 99 px strip below source y 720 is drawn at the top, then rotated 180 degrees
			// about (640,670) so it appears flipped at the bottom.
			M3DFast.xm3f.DrawImageEx(0, 0, 0, res_bk, 0, 720, 1280, 99, 101, 1, 1, 0, 0, 0);
			M3DFast.xm3f.DrawImageEx(0, 0, 0+620, res_bk, 0, 720, 1280, 99, 101, 1, 1, 180, 640, 670);	
		}
	}
	public StartGame()
	{
		btn_startgame=new XButtonEx2(GmPlay.xani_local);
		btn_startgame.InitButton("登陆游戏");
		btn_startgame.Move(GmConfig.SCRW/2, GmConfig.SCRH/2+200, 50, 50);
		btn_startgame.SetCheckRect(GmConfig.SCRW/2-100, GmConfig.SCRH/2+200-100, 200, 200);
		bLogined=false;
	}
	public boolean ProcTouch(int msg,int x,int y)
	{
		if(btn_startgame.ProcTouch(msg,x,y))
		{
			if(btn_startgame.bCheck())
			{
				PublicInterface.pi.Login();
			}
		}
		return false;
	}
	public void Draw()
	{
		drawback(true);
		btn_startgame.Draw();
		if(bLogined==false)
		{
			bLogined=true;
			PublicInterface.pi.Login();
		}
	}
}
