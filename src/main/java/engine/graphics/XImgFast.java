/*
 * Keeps two fixed pools, 1024 image slots and 512 text slots, that map a file name or a
 * text-drawing request to a texture handle made by M3DFast.xm3f. Images come from assets or from
 * an SD path and are decoded with BitmapFactory, or are handed straight to the native loader; text
 * is measured and drawn with one shared Paint onto a power-of-two bitmap. Both paths halve the
 * bitmap when picture quality is neither 0 nor 1. RImage asks the native side which textures to
 * drop and clears the matching slot flags. Calls share paint, rect, tmp_canvas and iTextSize, so
 * each call sees the settings the previous call left.
 */
package engine.graphics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Debug;

import config.GameData;
import config.GmConfig;

import melvitra.mgm.GmPlay;
import melvitra.mgm.gameing.fast.SystemOperate;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class XImgFast {

	public Context m_context;

	/**
	 * Scratch bounds reused by GetTextWidth and GetTextTexture.
	 */
	Rect rect = new Rect();
	//用于字体
	public int iTextSize=30;//字体大小
	/**
	 * Set only by GetTextWidth on a non-empty string; GetTextHeight returns this stored value.
	 */
	int iTextHeight;

	static final int MAXTEXT = 512;

	public static short CRO=200;
	static short MAXIMG=1024;

	Canvas destDC;

	short 	iFw,iFh;

	Matrix mtx=new Matrix();

	Resources	mRes;

	public static boolean bLow=false;


	/**
	 * Seconds since the epoch, refreshed in the constructor and in RImage, and passed to every
	 * native texture call.
	 */
	public static int iSecond=0;

	//静态变量，为false时不再加载图片和文字纹理
	public static boolean bCanLoad=true;

	//静态变量，表明是否用java的方式去加载图片,还是用jni
	public static boolean bJni=false;

	public ImageData[] imgdata;

	public boolean ISHENGPING=true;
	TextData[] textdata;

	//构造函数
	public 	XImgFast(Context context)
	{
		m_context=context;
		mRes=context.getResources();

		imgdata=new ImageData[MAXIMG];
		for(int i=0;i<MAXIMG;i++)
		{
			imgdata[i]=new ImageData();
		}

		textdata=new TextData[MAXTEXT];
		for(int i=0;i<MAXTEXT;i++)
		{
			textdata[i]=new TextData();
			textdata[i].bUsed=false;
		}

		// Every decode in _LoadFromFile shares these options and this 16 KB scratch buffer.
		options.inTempStorage = new byte[16 * 1024];
		options.inJustDecodeBounds=false;
		paint.setAntiAlias(true);
		paint.setTextSize(iTextSize);

		iSecond=(int)(System.currentTimeMillis()/1000);
	}

	/**
	 * id must lie in 0..MAXIMG-1.
	 */
	public int _extend_gettexbyindex(int id)
	{
		return imgdata[id].tex[0];

	}

	//获得下一个空闲的ID
	public int GetFreeRid(int id)
	{
		// Lowest index whose bUseing is false; the argument is not read, and -1 means all 1024
		// slots are taken.
		for(int i=0;i<MAXIMG;i++)
		{
				if(imgdata[i].bUseing==false)
				{
					return i;
				}
		}


		return -1;
	}


	//设置是否粗体
	public	void setBold(boolean bBold)
	{
		paint.setFakeBoldText(bBold);
	}

	//设置是否反走样
	public	void setAntiAlias(boolean bAlias)
	{
		paint.setAntiAlias(bAlias);
	}
	public	boolean isAntiAlias()
	{
		return paint.isAntiAlias();
	}

	public static int ModifyTextSize(int s)
	{

		// Multiplying before dividing keeps precision: with SYSW 1280 and SCRW 960, size 30
		// becomes 30*1280/960 = 40.
		return s*GmConfig.SYSW/GmConfig.SCRW;
	}

	public	int GetTextWidth(String s,int size)
	{
		int i=0;

		// An empty string returns 0 and leaves iTextSize and iTextHeight unchanged.
		if(s.length()>0)
		{
			iTextSize = size;

			paint.setTextSize(iTextSize);
			paint.getTextBounds(s, 0, s.length(), rect);

			iTextHeight=rect.bottom-rect.top;
			i=rect.right-rect.left;
		}

		return i;
	}

	public	int GetTextHeight()
	{

		return iTextHeight;
	}

	public	int GetTextTexture(GL10 gc,String s,int color,int size,int type,int ext)
	{
		if(bCanLoad==false)
			return -1;

		int tsize=ModifyTextSize(size);
		//搜索缓冲，查看
		int i=0;
		// A cache hit needs the same string, color, scaled size, type and ext. If this loop ends
		// without returning, i equals MAXTEXT, so the free-slot search below always runs.
		for(i=0;i<MAXTEXT;i++)
		{
			if(textdata[i].bUsed)
			{
				if(textdata[i].str.compareTo(s)==0&&textdata[i].color==color&&textdata[i].size==tsize&&textdata[i].type==type&&textdata[i].ext==ext)
					return i;

			}

		}
		//=======================没有找到缓存========================================
		if(i>=MAXTEXT)
		{
			// Nothing is evicted here; a text slot is only freed by RImage, so a full pool logs
			// its strings and fails.
			for(i=0;i<MAXTEXT;i++)
				if(	textdata[i].bUsed==false)
					break;
			if(i>=MAXTEXT)
			{

				for(int j=0;j<MAXTEXT;j++)
					if(textdata[j].bUsed)
						GmPlay.sop(j+":"+textdata[j].str);
				return -1;
			}
		}

		//we need to add a text texture
		int rid=i;
		if(rid<MAXTEXT)
		{
			iTextSize = tsize;

			paint.setTextSize(iTextSize);
			paint.getTextBounds(s, 0, s.length(), rect);


			textdata[rid].fw=rect.right-rect.left;
			textdata[rid].fh=rect.bottom-rect.top;


			// Padding for the extra passes: type 1 adds 1 pixel for the shadow, types 2 and 3 add
			// 2 for a one-pixel outline, and type 4 adds 4 for a two-pixel outline.
			if(type==1)
			{
				textdata[rid].fw++;
				textdata[rid].fh++;
			}


			if(type==2||type==3)
			{
				textdata[rid].fw+=2;
				textdata[rid].fh+=2;
			}
			if(type==4)
			{
				textdata[rid].fw+=4;
				textdata[rid].fh+=4;
			}

			// Rounds up to a power of two, starting at 16: fw 37 gives w 64, and fh 10 gives h 16.
			int w=16,h=16;

			while(w<textdata[rid].fw)
				w*=2;
			while(h<textdata[rid].fh)
				h*=2;
			textdata[rid].w=w;
			textdata[rid].h=h;

			Bitmap img=Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);


			tmp_canvas.setBitmap(img);
			//回填颜色
			if(type==4)
			{
				// Draws ext at eight offsets around the centre (2,2), then draws color at the
				// centre on top.
				paint.setColor(ext);
				// Rect.top is negative above the baseline, so drawing at -rect.left, -rect.top
				// puts the bounds' top-left at pixel 0,0; with rect.top -22 the baseline lands on
				// y 22.
				tmp_canvas.drawText(s, -rect.left, -rect.top+2, paint);
				tmp_canvas.drawText(s, -rect.left+2, -rect.top, paint);
				tmp_canvas.drawText(s, -rect.left+2, -rect.top+4, paint);
				tmp_canvas.drawText(s, -rect.left+4, -rect.top+2, paint);

				tmp_canvas.drawText(s, -rect.left+1, -rect.top+1, paint);
				tmp_canvas.drawText(s, -rect.left+1, -rect.top+3, paint);
				tmp_canvas.drawText(s, -rect.left+3, -rect.top+1, paint);
				tmp_canvas.drawText(s, -rect.left+3, -rect.top+3, paint);

				paint.setColor(color);
				tmp_canvas.drawText(s, -rect.left+2, -rect.top+2, paint);

			}
			else if(type==3)
			{
				// Type 3 outlines with ext at all eight neighbours of (1,1).
				paint.setColor(ext);
				tmp_canvas.drawText(s, -rect.left, -rect.top+1, paint);
				tmp_canvas.drawText(s, -rect.left+2, -rect.top+1, paint);
				tmp_canvas.drawText(s, -rect.left+1, -rect.top, paint);
				tmp_canvas.drawText(s, -rect.left+1, -rect.top+2, paint);

				tmp_canvas.drawText(s, -rect.left, -rect.top, paint);
				tmp_canvas.drawText(s, -rect.left, -rect.top+2, paint);
				tmp_canvas.drawText(s, -rect.left+2, -rect.top, paint);
				tmp_canvas.drawText(s, -rect.left+2, -rect.top+2, paint);

				paint.setColor(color);
				tmp_canvas.drawText(s, -rect.left+1, -rect.top+1, paint);
			}
			else if(type==2)
			{
				//回填边框颜色
				paint.setColor(ext);

				// Type 2 uses only the four axis neighbours.
				tmp_canvas.drawText(s, -rect.left, -rect.top+1, paint);
				tmp_canvas.drawText(s, -rect.left+2, -rect.top+1, paint);
				tmp_canvas.drawText(s, -rect.left+1, -rect.top, paint);
				tmp_canvas.drawText(s, -rect.left+1, -rect.top+2, paint);



				paint.setColor(color);
				tmp_canvas.drawText(s, -rect.left+1, -rect.top+1, paint);
			}
			else if(type==1)
			{
				//回填阴影颜色
				paint.setColor(ext);

				// The shadow sits one pixel down-right and is drawn first, so the text covers it.
				tmp_canvas.drawText(s, -rect.left+1, -rect.top+1, paint);


				paint.setColor(color);
				tmp_canvas.drawText(s, -rect.left, -rect.top, paint);
			}
			else
			{
				paint.setColor(color);
				tmp_canvas.drawText(s, -rect.left, -rect.top, paint);
			}

			// Only the texture is halved; fw, fh, w and h keep their full-size values.
			if(SystemOperate.iPictureQuality!=0&&SystemOperate.iPictureQuality!=1)
			{
				//---缩小图片---

					Matrix mtx=new Matrix();
					mtx.postScale(0.5f, 0.5f);
					Bitmap newbm = Bitmap.createBitmap(img,0,0, w, h, mtx,
							true);

					textdata[rid].tex[0]=M3DFast.xm3f._jniBmpToTexture(newbm,true,true,iSecond);
					newbm.recycle();

			}
			else
			{
				textdata[rid].tex[0]=M3DFast.xm3f._jniBmpToTexture(img,true,false,iSecond);
			}
			img.recycle();
			// On failure the slot stays unused and its key is left unset, so a later call can
			// retry.
			if(textdata[rid].tex[0]==-1)
				return -1;

			textdata[rid].bUsed=true;
			textdata[rid].str=s;
			textdata[rid].color=color;
			textdata[rid].size=tsize;
			textdata[rid].type=type;
			textdata[rid].ext=ext;
			return rid;
		}



		return -1;
	}

	//利用java的方式进行解码，可以使用纯数据图片
	BitmapFactory.Options options=new BitmapFactory.Options();
	public int LoadFromFile_Jni_Png(String s,int rid,boolean bSD)
	{
		// _LoadFromFile reads this static only when rid is -1; an explicit rid takes the slot's
		// own bJni instead.
		bJni=true;
		return _LoadFromFile(s,rid,bSD);
	}

	//利用java的方式进行解码，可以使用纯数据图片
	public int LoadFromFile(String s,int rid,boolean bSD)
	{
		bJni=false;
		return _LoadFromFile(s,rid,bSD);
	}

	Paint paint=new Paint();

	IntBuffer tmp_res=IntBuffer.allocate(1);


	Canvas tmp_canvas=new Canvas();
	public	int	_LoadFromFile(String s,int rid,boolean bSD)
	{

		// Fails early if loading is disabled, native memory is short, or mgl is null.
		if(bCanLoad==false)
			return -1;
		if(M3DFast.xm3f.jniEnoughMemory()==false)
		{
			return -1;

		}
		if(M3DFast.xm3f.mgl==null)
		{

			return -1;
		}


		// Name lookup checks only bUseing, so a slot that RImage made inactive is returned as it
		// is. Only passing its rid reloads it.
		if(rid==-1)
		{
			for(int i=0;i<MAXIMG;i++)
				if(imgdata[i].bUseing&&imgdata[i].sName.compareTo(s)==0)
					return i;

			//need to load a new image

			rid=GetFreeRid(CRO);
			if(rid==-1)
				return -1;
		}
		else
			bJni=imgdata[rid].bJni;



		// The native route is taken only for SD files with bJni set and render type 1.
		if(bSD==true&&bJni==true&&SystemOperate.iRenderType==1)
		{

			String ns;
			// The last three characters are replaced: "ui/a.png" is read as GameData.sSDTo +
			// "ui/a.xxx".
			ns=s.substring(0,s.length()-3)+"xxx";

			//使用jni读取纹理
			if(SystemOperate.iPictureQuality!=0&&SystemOperate.iPictureQuality!=1||bLow)
			{
				imgdata[rid].tex[0]=M3DFast.xm3f._jniLoadFromFile(GameData.sSDTo+ns,true,iSecond);
			}
			else
			{
				imgdata[rid].tex[0]=M3DFast.xm3f._jniLoadFromFile(GameData.sSDTo+ns,false,iSecond);
			}


			imgdata[rid].bFromSD=bSD;
			// The size is recorded as 512x512 whatever the file holds.
			imgdata[rid].w=512;
			imgdata[rid].h=512;
			if(imgdata[rid].tex[0]==-1)
				return -1;
			else
			{
				imgdata[rid].sName=s;
				imgdata[rid].bUseing=true;
				imgdata[rid].bActive=true;
				imgdata[rid].bJni=true;
			}

			return rid;

		}


		imgdata[rid].bJni=false;

		Bitmap img;
		try
		{
			InputStream is;
			if(bSD)
			{
				String ns;
				ns=s.substring(0,s.length()-3)+"xxx";

				is=new FileInputStream(GameData.sSDTo+ns);
			}
			else
				is=mRes.getAssets().open(s);


			// inJustDecodeBounds is false, so the full bitmap is decoded.
			img=BitmapFactory.decodeStream(is, null, options);
			is.close();
			if(img==null)
				return -1;

		}
		catch(Exception e)
		{
			// Any read or decode error leaves the slot untouched.
			System.out.println("....exception["+s+"]:"+rid);

			return -1;
		}

		imgdata[rid].bFromSD=bSD;
		// Full-size dimensions are stored even when the texture is halved below.
		imgdata[rid].w=(short)img.getWidth();
		imgdata[rid].h=(short)img.getHeight();


		// Unlike text, bLow also forces halving; a 300x200 image is drawn through the 0.5 matrix
		// into a 150x100 bitmap.
		if(SystemOperate.iPictureQuality!=0&&SystemOperate.iPictureQuality!=1||bLow)
		{
			//---缩小图片---
				Matrix mtx=new Matrix();
				mtx.postScale(0.5f, 0.5f);
				Bitmap newbm = Bitmap.createBitmap(imgdata[rid].w/2, imgdata[rid].h/2, Bitmap.Config.ARGB_8888);

				tmp_canvas.setBitmap(newbm);
				tmp_canvas.drawBitmap(img, mtx, null);
				imgdata[rid].tex[0]=M3DFast.xm3f._jniBmpToTexture(newbm,false,true,iSecond);
				newbm.recycle();
		}
		else
		{
			imgdata[rid].tex[0]=M3DFast.xm3f._jniBmpToTexture(img,false,false,iSecond);
		}

		img.recycle();
		if(imgdata[rid].tex[0]==-1)
		{
			return -1;
		}
		else
		{
		imgdata[rid].bTextLoaded=true;
		imgdata[rid].sName=s;
		imgdata[rid].bTextLoaded=false;
		imgdata[rid].bUseing=true;
		imgdata[rid].bActive=true;
		}

		return rid;




	}


	public	void RImage()
	{
		iSecond=(int)(System.currentTimeMillis()/1000);
		// The native heap is passed in whole megabytes; each non -1 result is a texture handle to
		// drop.
		int ri=M3DFast.xm3f._jniGoATick((int)(Debug.getNativeHeapAllocatedSize()/1024/1024), iSecond,SystemOperate.iPictureBuffer*5,SystemOperate.iPictureQuality);

		while(ri!=-1)
		{

			int i;
			for(i=0;i<MAXIMG;i++)
			{

				if(imgdata[i].bUseing&&	imgdata[i].bActive)
				{
					if(imgdata[i].tex[0]==ri)
					{
						// Only bActive drops; bUseing and sName stay, so a lookup by name still
						// finds this index.
						imgdata[i].bActive=false;

						break;
					}
				}
			}

			for(i=0;i<MAXTEXT;i++)
			{
				if(textdata[i].bUsed)
				{
					if(textdata[i].tex[0]==ri)
					{
						// Frees the text slot, so the next matching GetTextTexture call draws it
						// again.
						textdata[i].bUsed=false;

						break;
					}
				}


			}

			ri=M3DFast.xm3f._jniGoATick((int)(Debug.getNativeHeapAllocatedSize()/1024/1024), iSecond,SystemOperate.iPictureBuffer*5,SystemOperate.iPictureQuality);
		}

	}

}
