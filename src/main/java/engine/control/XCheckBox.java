package engine.control;

import config.XDefine;

import engine.TouchManager;
import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

/**
 * Check box drawn with frame 0 (off) or 1 (on) of its animation, sDetail written to its right.
 * A press and release on it flips bTrue.
 */
public class XCheckBox {
	public int iX,iY,iW,iH;
	public boolean bTrue;
	public String sDetail;
	boolean bMouseDown;
	XAnima pani;
	AnimaAction aa=new AnimaAction();

	public XCheckBox(XAnima ani)
	{
		pani=ani;
		bTrue=false;
		sDetail="";
	}

	public void InitBox(String sAnima)
	{
		pani.InitAnimaWithName(sAnima,aa);
	}

	public void Move(int x,int y,int w,int h)
	{
		iX=x;
		iY=y;
		iW=w;
		iH=h;
	}

	public void Draw()
	{
		aa.iFrame=(short)(bTrue?1:0);
		pani.DrawAnima(iX,iY,aa);
		if(sDetail.length()>0)
			M3DFast.xm3f.DrawTextEx(iX+iW+5,iY+iH/2,sDetail,0xffffffff,25,101,1.0f,1.0f,0,-1,-2);
	}

	public void ProcTouch(int msg,int x,int y)
	{
		if(!XDefine.bOnRect(x,y,iX,iY,iW,iH))
		{
			bMouseDown=false;
			return;
		}
		if(msg==TouchManager.TOUCH_DOWN)bMouseDown=true;
		else if(msg==TouchManager.TOUCH_UP&&bMouseDown)
		{
			bMouseDown=false;
			bTrue=!bTrue;
		}
	}
}
