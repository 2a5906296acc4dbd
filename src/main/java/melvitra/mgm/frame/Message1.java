/*
 * Shows a full-screen black message screen. Open pushes GS_MESSAGE1 and sets the text on the
 * instance it returns. Draw paints the text with a blinking prompt, and releasing a touch closes
 * the screen.
 */
package melvitra.mgm.frame;

import config.GmConfig;

import engine.BaseClass;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;
import engine.TouchManager;

import melvitra.mgm.XStat;

public class Message1 extends BaseClass {
	XAnima pani;		// 精灵动画支持
	M3DFast pm3f;

	public String sDetail;	//描述细节
	
	int iDelay;
	
	public Message1(XAnima ani)
	{
		iDelay = 0;
		pani = ani;
		pm3f = ani.pm3f;
    }
    
	public static void Open(String detail)
	{
		Message1 msg = (Message1)XStat.x_stat.PushStat(XStat.GS_MESSAGE1);
		msg.sDetail = detail;
	}
	
	public void Draw()
	{
		//draw frame
		pm3f.FillRect_2D(0, 0, GmConfig.SCRW, GmConfig.SCRH, 0xff000000);
		pm3f.DrawText(0, 0, "Message", 0xffffffff);
		pm3f.DrawText(100, GmConfig.SCRH/2, sDetail, 0xffffffff);
		// iDelay counts frames, so the prompt is shown for 5 frames and hidden for 5: frames 0 to
		// 4 show it and 5 to 9 hide it.
		if((iDelay/5) %2==0)
			pm3f.DrawText(100, GmConfig.SCRH/2+50, "按任意键继续...", 0xffffffff);
		iDelay++;
	}

	public boolean ProcTouch(int msg, int x, int y) {
		// Only a touch release closes the screen, so the press that starts a tap does not dismiss
		// it early.
		if(msg==TouchManager.TOUCH_UP)
			XStat.x_stat.PopStat(1);
		return false;
	}
	
}
