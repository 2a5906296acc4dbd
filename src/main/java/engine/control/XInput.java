package engine.control;

import android.os.Message;

import config.XDefine;

import engine.TouchManager;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import System.Interface.syzj.main;

/**
 * Text field edited through main's hidden EditText: a release on the field (or OpenInput) sends
 * message 1 with this field to main.mHandler, which shows the soft keyboard; main writes the text
 * into sDetail (bChanged) and sets bFinished when editing ends (message 3).
 */
public class XInput {
	public int iX,iY,iW,iH;
	public String sDetail;
	public boolean bNumber;
	public boolean bChanged;
	public boolean bFinished;
	public boolean bHideText;
	public int iMaxNumber;
	//最多可输入的字符数
	public int iLength;
	public int iTextSize;
	XAnima pani;
	M3DFast m3dFast;

	public XInput(XAnima ani)
	{
		pani=ani;
		m3dFast=M3DFast.xm3f;
		sDetail="";
		bNumber=false;
		bChanged=false;
		bFinished=false;
		bHideText=false;
		iMaxNumber=0x7FFFFFFF;
		iLength=24;
		iTextSize=30;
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
		m3dFast.FillRect_2D(iX,iY,iX+iW,iY+iH,0xff202020);
		m3dFast.DrawRect_2D(iX,iY,iX+iW,iY+iH,0xffc0c0c0);
		DrawText();
	}

	public void DrawText()
	{
		if(bHideText)return;
		m3dFast.DrawTextEx(iX+10,iY+iH/2,sDetail,0xffffffff,iTextSize,101,1.0f,1.0f,0,-1,-2);
	}

	//打开软键盘编辑
	public void OpenInput()
	{
		bFinished=false;
		Message msg=main.mMain.mHandler.obtainMessage(1,this);
		main.mMain.mHandler.sendMessage(msg);
	}

	public void ProcTouch(int msg,int x,int y)
	{
		if(msg==TouchManager.TOUCH_UP&&XDefine.bInRect(x,y,iX,iY,iW,iH))
			OpenInput();
	}
}
