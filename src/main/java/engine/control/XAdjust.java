package engine.control;

import config.XDefine;

import engine.TouchManager;
import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

/**
 * Horizontal slider for a value from iMin to iMax (SetPos). A finger that goes down on it drags
 * the knob until it is lifted; iPos follows.
 */
public class XAdjust {
	public int iX,iY,iW,iH;
	public int iPos;
	int iMin,iMax;
	boolean bLocked;
	XAnima pani;
	AnimaAction aa=new AnimaAction();

	public XAdjust(XAnima ani)
	{
		pani=ani;
		iMin=0;
		iMax=100;
	}

	public void InitAdjust(String sAnima)
	{
		pani.InitAnimaWithName(sAnima,aa);
	}

	public void SetPos(int min,int max,int pos)
	{
		iMin=min;
		iMax=max;
		iPos=pos;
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
		M3DFast.xm3f.FillRect_2D(iX,iY+iH/2-3,iX+iW,iY+iH/2+3,0xff808080);
		int kx=iX;
		if(iMax>iMin)kx=iX+(iPos-iMin)*iW/(iMax-iMin);
		pani.DrawAnima(kx,iY+iH/2,aa);
	}

	public boolean ProcTouch(int msg,int x,int y)
	{
		if(msg==TouchManager.TOUCH_DOWN&&XDefine.bOnRect(x,y,iX,iY,iW,iH))bLocked=true;
		if(!bLocked)return false;
		if(msg==TouchManager.TOUCH_UP)bLocked=false;
		if(iW>0)
		{
			int p=iMin+(x-iX)*(iMax-iMin)/iW;
			iPos=p<iMin?iMin:(p>iMax?iMax:p);
		}
		return true;
	}
}
