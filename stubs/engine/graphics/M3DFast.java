package engine.graphics;

/*
 * Stand-in for the game's native OpenGL renderer (a JNI library that is not available). It draws
 * nothing: it hands out texture ids, never evicts one, always reports enough memory, and keeps
 * the texts and rectangles drawn in the current frame (jniResetBuffer .. _jniRenderBuffer) so a
 * launcher can print what a player would see: sLastFrame holds the last finished frame, one line
 * per call ("text X Y ARGB|string", "fill X1 Y1 X2 Y2 ARGB", "rect ...", "line ...").
 */

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import engine.PackageTools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class M3DFast {
	public static M3DFast xm3f=new M3DFast();
	public static int iNVPW,iNVPH;
	public GL10 mgl;
	public XImgFast imf;
	public PackageTools mpt;

	int iNextTex=1;
	List<String> sFrame=new ArrayList<String>();
	public volatile List<String> sLastFrame=new ArrayList<String>();

	public void FirstInit(GL10 gl)
	{
		mgl=gl;
	}

	public void LookAt(int x,int y,int z,int cx,int cy,int cz,float f)
	{
	}

	public void SetScreenMode()
	{
	}

	public void SetViewClip(int x1,int y1,int x2,int y2)
	{
	}

	public void NoClip()
	{
	}

	public void jniResetBuffer()
	{
		sFrame=new ArrayList<String>();
	}

	public void _jniRenderBuffer()
	{
		sLastFrame=sFrame;
		sFrame=new ArrayList<String>();
	}

	public boolean jniEnoughMemory()
	{
		return true;
	}

	public synchronized int _jniBmpToTexture(Bitmap bmp,boolean bText,boolean bHalf,int iSecond)
	{
		if(bmp==null)return -1;
		return iNextTex++;
	}

	public int _jniLoadFromFile(String sPath,boolean bHalf,int iSecond)
	{
		if(!new File(sPath).isFile())return -1;
		return _jniBmpToTexture(BitmapFactory.decodeFile(sPath),false,bHalf,iSecond);
	}

	//不回收纹理
	public int _jniGoATick(int iHeapMB,int iSecond,int iLimit,int iQuality)
	{
		return -1;
	}

	void Keep(String s)
	{
		sFrame.add(s);
	}

	public void DrawImageEx(int dest,int x,int y,int rid,int sx,int sy,int sw,int sh,int alpha,float fsw,float fsh,int ra,int ratx,int raty)
	{
	}

	public void DrawText(int x,int y,String s,int color)
	{
		Keep("text "+x+" "+y+" "+Integer.toHexString(color)+"|"+s);
	}

	public void DrawTextEx(int x,int y,String s,int color,int size,int alpha,float fsw,float fsh,int ra,int ratx,int raty)
	{
		Keep("text "+x+" "+y+" "+Integer.toHexString(color)+"|"+s);
	}

	public void DrawText_2(int x,int y,String s,int color,int size,int alpha,float fsw,float fsh,int ra,int ratx,int raty,int type,int color2)
	{
		Keep("text "+x+" "+y+" "+Integer.toHexString(color)+"|"+s);
	}

	public void FillRect_2D(int x1,int y1,int x2,int y2,int color)
	{
		Keep("fill "+x1+" "+y1+" "+x2+" "+y2+" "+Integer.toHexString(color));
	}

	public void FillRect_2D_ex(int x1,int y1,int x2,int y2,int c1,int c2,int c3,int c4)
	{
		Keep("fill "+x1+" "+y1+" "+x2+" "+y2+" "+Integer.toHexString(c1));
	}

	public void DrawRect_2D(int x1,int y1,int x2,int y2,int color)
	{
		Keep("rect "+x1+" "+y1+" "+x2+" "+y2+" "+Integer.toHexString(color));
	}

	public void DrawLine(int x1,int y1,int x2,int y2,int color)
	{
		Keep("line "+x1+" "+y1+" "+x2+" "+y2+" "+Integer.toHexString(color));
	}
}
