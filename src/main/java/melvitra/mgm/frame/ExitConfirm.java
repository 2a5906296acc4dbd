/*
 * Shows a dialog asking whether to quit, with OK and cancel buttons. Nothing is drawn or handled
 * until GmPlay.bInited is set. The buttons are created on the first Draw after that, and the
 * layout is then recomputed each frame just as in Confirm1. OK pops the dialog state and then asks
 * PublicInterface to exit; cancel only pops the state.
 */
package melvitra.mgm.frame;

import config.GmConfig;

import engine.BaseClass;
import engine.control.XButtonEx2;
import engine.graphics.XAnima;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.XStat;

import zero.Interface.PublicInterface;

public class ExitConfirm extends BaseClass {
	XAnima pani;		// 精灵动画支持

	int iW;			//窗口
	int iH;
	int iX;
	int iY;

	XButtonEx2 btn_ok;
	XButtonEx2 btn_cancel;

	public ExitConfirm(XAnima ani)
	{
		btn_ok=null;
		btn_cancel=null;
		pani = ani;
		iW = 350;
		iH = 200;
		iX = (GmConfig.SCRW - iW) / 2;
		iY = (GmConfig.SCRH - iH) / 2;
	}
	
	public void Draw()
	{
		if(GmPlay.bInited == false)return;
		
		// The buttons are built only once, on the first frame drawn after initialisation; later
		// frames just move them.
		if(btn_ok==null)
		{
			btn_ok=new XButtonEx2(GmPlay.xani_nui3);
			btn_ok.InitButton("内框按钮");
			btn_ok.Move(iX+10,iY+iH-60, 70, 40);
			btn_ok.sName="确定";
			
			btn_cancel=new XButtonEx2(GmPlay.xani_nui3);
			btn_cancel.InitButton("内框按钮");
			btn_cancel.Move(iX+iW-90,iY+iH-60, 70, 40);
			btn_cancel.sName="取消";
		}
		
		{
			// The prompt is fixed text, so its formatted height and the dialog height are the same
			// on every frame.
			String sDetail = "是否确定退出游戏";
			//draw frame
			FormatString.fs.FormatEx(sDetail, iW-40, 26, 0,0, 30);
			
			iH = FormatString.fs.iH + 20 + 20+ 55 + 20;
			//居中
			iY = (GmConfig.SCRH-iH)/2;

			btn_ok.Move(iX+20,iY+iH-70, 98, 55);
			btn_cancel.Move(iX+iW-98-20,iY+iH-70, 98, 55);
			
			DrawMode.new_framewatch(iX,iY,iW,iH);
			FormatString.fs.Draw(iX + 20, iY + 20);
			btn_ok.Draw();
			btn_cancel.Draw();
		}
		
	}

	public boolean ProcTouch(int msg, int x, int y) {
		// Before initialisation every touch is ignored and reported as unhandled.
		if(GmPlay.bInited == false)return false;
		
		if(btn_ok.ProcTouch(msg, x, y))
		{
			if(btn_ok.bCheck())
			{
				//确定
				XStat.x_stat.PopStat(1);
				// The dialog state is popped before the exit call runs.
				PublicInterface.pi.Exit();
			}
		}
		
		if(btn_cancel.ProcTouch(msg, x, y))
		{
			if(btn_cancel.bCheck())
			{
				//取消
				XStat.x_stat.PopStat(1);
			}
		}
		
		return false;
	}
	
}
