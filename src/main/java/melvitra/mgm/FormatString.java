package melvitra.mgm;

import android.graphics.Paint;

import engine.graphics.M3DFast;

import map.DrawBuffer;

/**
 * Lays a text out in lines no wider than the width given and draws it. Markup in the text:
 * #cRRGGBB colours what follows, #o goes back to white, #e starts a new line, and # before any
 * other character stands for that character ("# " is a space). After Format, iW is the widest
 * line and iH the lines times the line height.
 */
public class FormatString {
	public static FormatString fs=new FormatString();

	public int iW,iH;

	Paint paint=new Paint();
	int iSize,iType,iColor2;
	int iCount;			// pieces of one colour on one line
	String[] sText=new String[16];
	int[] iX=new int[16],iY=new int[16],iColor=new int[16];

	StringBuilder sb=new StringBuilder();
	float fX,fStart;
	int iLine,iLineH,iC;

	public void Format(String s,int w,int size)
	{
		FormatEx(s,w,size,0,0,size);
	}

	/** type and c2: the outline/shadow of M3DFast.DrawText_2 and its colour; lineh: line height. */
	public void FormatEx(String s,int w,int size,int type,int c2,int lineh)
	{
		iSize=size;
		iType=type;
		iColor2=c2;
		iLineH=lineh;
		iCount=0;
		iW=0;
		iLine=0;
		fX=fStart=0;
		iC=-1;
		sb.setLength(0);
		paint.setTextSize(size);
		int i=0;
		while(i<s.length())
		{
			char ch=s.charAt(i++);
			if(ch=='#'&&i<s.length())
			{
				ch=s.charAt(i++);
				if(ch=='c'&&i+6<=s.length()&&s.substring(i,i+6).matches("[0-9a-fA-F]{6}"))
				{
					Flush();
					iC=0xff000000|Integer.parseInt(s.substring(i,i+6),16);
					i+=6;
					continue;
				}
				if(ch=='o')
				{
					Flush();
					iC=-1;
					continue;
				}
				if(ch=='e')
				{
					NewLine();
					continue;
				}
			}
			float cw=paint.measureText(s,i-1,i);
			if(fX+cw>w&&fX>0)NewLine();
			sb.append(ch);
			fX+=cw;
		}
		NewLine();
		iH=iLine*lineh;
	}

	void Flush()
	{
		if(sb.length()>0)
		{
			if(iCount==sText.length)
			{
				int n=iCount*2;
				sText=java.util.Arrays.copyOf(sText,n);
				iX=java.util.Arrays.copyOf(iX,n);
				iY=java.util.Arrays.copyOf(iY,n);
				iColor=java.util.Arrays.copyOf(iColor,n);
			}
			sText[iCount]=sb.toString();
			iX[iCount]=(int)fStart;
			iY[iCount]=iLine*iLineH;
			iColor[iCount]=iC;
			iCount++;
			sb.setLength(0);
		}
		fStart=fX;
	}

	void NewLine()
	{
		Flush();
		if(fX>iW)iW=(int)Math.ceil(fX);
		iLine++;
		fX=fStart=0;
	}

	public void Draw(int x,int y)
	{
		for(int i=0;i<iCount;i++)
		{
			if(iType==0)M3DFast.xm3f.DrawTextEx(x+iX[i], y+iY[i], sText[i], iColor[i], iSize, 101, 1.0f, 1.0f, 0, -1, -1);
			else M3DFast.xm3f.DrawText_2(x+iX[i], y+iY[i], sText[i], iColor[i], iSize, 101, 1.0f, 1.0f, 0, -1, -1, iType, iColor2);
		}
	}

	/** The same texts into the map's DrawBuffer, sorted with the map at layer ly. */
	public void DrawToBuffer(int ly,int x,int y)
	{
		for(int i=0;i<iCount;i++)
			DrawBuffer.dbf.DrawText_2(ly, 0, x+iX[i], y+iY[i], sText[i], iColor[i], iSize, iType, iColor2);
	}
}
