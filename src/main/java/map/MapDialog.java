/*
 * Shows script-driven dialogs on the map and turns touches into the next script step. InitDialog
 * reads an SE_SELECT's question and picks one of three modes: a choice box (0), a growing chat log
 * kept in drs (1), or a single tagged speech with choices (2). Draw runs each frame and dispatches
 * on iDialogType. The draw methods store the box geometry (iX, iY, iW, iH, iOffX, iOffY) that
 * ProcTouch and LockPoint hit-test later, so a frame must be drawn before touches map to the right
 * option. ProcTouch closes the dialog and passes the chosen next step to vbk.ProcBase.
 */
package map;

import config.GmConfig;

import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;
import engine.TouchManager;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.gameing.me.GmMe;

import java.io.UnsupportedEncodingException;

public class MapDialog
{
	/**
	 * Set by a press that arrives while a dialog is open and cleared by InitDialog, so the release
	 * of a touch that began before the dialog appeared is ignored.
	 */
	boolean bDown;							//是否按下

	int iDialogType;						//当前是哪种对话框

	float fRate;							//横屏采用的缩放比例
	int iTextSize;							//字形大小(根据屏幕大小自动调节)
	//对话框位置大小
	int iW,iH,iX,iY;
	//对话框选择好选项的偏移值
	int iOffX,iOffY;

	M3DFast xm3f;				//显示选择框的3D引擎
	SE_SELECT pSelect;			//对话框对象
	int iPoint;					//当前选择的项
	VisualBlock vbk;			//整个引擎的服务对象

	MapDialog(M3DFast m3f,VisualBlock vb)
	{
		xm3f = m3f;
		vbk = vb;
		bDialoging = false;
		iW = 410;
		iH = 200;
		
		iX = (GmConfig.SCRW - iW)/2;
		iY = (GmConfig.SCRH - iH)/2;
		iY = GmConfig.SCRH/2-10;
		// Sixteen records are made once. InitDialog overwrites and rotates these objects rather
		// than allocating new ones.
		drs = new _DIALOGRECORD[16];
		for(int i=0;i < 16;i++)
		{
			drs[i] = new _DIALOGRECORD();
		}
		iDRCount = 0;
		aa_head = new AnimaAction();

	}
	
	_DIALOGRECORD[] drs;					//对话记录
	int iDRCount;							//对话记录的条数

	AnimaAction aa_head;					//头像动画动作
	public boolean bDialoging;

	
	public AnimaAction aa_f1 = null;
	public AnimaAction aa_f2 = null;

	/**
	 * tm1 is when the latest chat line was added, tm2 is the time elapsed since then, and tmwait
	 * is how long that line locks input; DrawSpeek's countdown ring and ProcTouch's input block
	 * both use them.
	 */
	long tm1;
	long tm2;
	long tmwait;

	/**
	 * Decodes as UTF-8; if that charset is unsupported, the literal text "null" is returned
	 * instead.
	 */
	String btstring(byte[] b,int off,int len)
	{
		String s;
		try {
			s = new String(b,off,len,"utf8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			s = "null";
		}
		return s;
	}

	public void InitDialog(SE_SELECT ps)
	{
		iW = GmConfig.SCRW/2;
		iX = (GmConfig.SCRW - iW)/2;
		iY = (GmConfig.SCRH - iH)/2;
		pSelect = ps;
		iPoint = -1;
		bDown = false;
		iY = GmConfig.SCRH/2-10;
		// The first two bytes are read without a length check, so the question needs at least two
		// bytes. A tagged question looks like "@:nName@:hHead@:dText": a two-byte marker, one tag
		// letter, then the value up to the next marker.
		byte[] bs = ps.sQuestion.getBytes();
		if(bs[0] == '@' && bs[1] == ':')
		{//如果有名字之类的项
			// A new chat history starts unless a mode 1 dialog is already open; otherwise the line
			// is appended below the earlier ones.
			if(bDialoging == false || iDialogType != 1)
			{
				iDRCount = 0;
				iH = 60;
			}
			// When all 16 slots are used, the oldest record object moves to the end and is reused.
			// Entries 1..15 shift to 0..14 and the count drops to 15, so the new line fills slot
			// 15.
			if(iDRCount >= drs.length)
			{
				_DIALOGRECORD first = drs[0];
				System.arraycopy(drs, 1, drs, 0, drs.length-1);
				drs[drs.length-1] = first;
				iDRCount = drs.length-1;
			}
			drs[iDRCount].sName = "";
			drs[iDRCount].sHead = "";
			drs[iDRCount].sDetail = "";
			for(int i=0;i < bs.length;i++)
			{	
				if(bs[i] == '@' && i+1 < bs.length && bs[i+1] == ':')
				{//这个就是
					int j,k;
					// j skips the marker and tag letter; k counts bytes up to the next marker or
					// the end. For "@:nAb@:d…" at i=0, j=3 and k=2, giving the name "Ab".
					j = i + 3; k = 0;
					while(j+k < bs.length)
					{
						if(bs[j + k] == '@' && j+k+1 < bs.length && bs[j+k+1] == ':')
						{
							break;
						}	
						k++;
					}
					GmPlay.sop1("len="+bs.length+",j="+j+",k="+k);
					if(bs[i+2] == 'n')
					{//这个是名字项
						drs[iDRCount].sName = btstring(bs,j,k);
						GmPlay.sop1("name="+drs[iDRCount].sName);
					}
					else if(bs[i+2] == 'h')
					{//这是头像项
						drs[iDRCount].sHead = btstring(bs,j,k);
						GmPlay.sop1("head="+drs[iDRCount].sHead);
					}
					else if(bs[i+2] == 'd')
					{//这是详情项
						drs[iDRCount].sDetail = btstring(bs,j,k);
						GmPlay.sop1("detail="+drs[iDRCount].sDetail);
						// Input stays locked longer for longer text: a 10-character detail gives
						// 10*50+200 = 700 ms.
						tmwait = drs[iDRCount].sDetail.length() * 50 + 200;
					}
				}
			}
			
			bDialoging = true;
			iDialogType = 1;
			// The count is raised only after the fields are filled, so Draw_1 never shows a
			// half-built record.
			iDRCount++;
			tm1 = System.currentTimeMillis();
			return ;
		}
		if(bs[0] == '!' && bs[1] == ':')
		{//如果有名字之类的项,但不能有下一步的说话
			// Mode 2 always rewrites record 0 and keeps no history; only '!:' markers are
			// recognised here.
			drs[0].sName = "";
			drs[0].sHead = "";
			drs[0].sDetail = "";
			for(int i=0;i < bs.length;i++)
			{	
				if(bs[i] == '!' && i+1 < bs.length && bs[i+1] == ':')
				{//这个就是
					int j,k;
					j = i + 3; k = 0;
					while(j+k < bs.length)
					{
						if(bs[j + k] == '!' && j+k+1 < bs.length && bs[j+k+1] == ':')
						{
							break;
						}	
						k++;
					}
					GmPlay.sop1("len="+bs.length+",j="+j+",k="+k);
					if(bs[i+2] == 'n')
					{//这个是名字项
						drs[0].sName = btstring(bs,j,k);
						GmPlay.sop1("name="+drs[0].sName);
					}
					else if(bs[i+2] == 'h')
					{//这是头像项
						drs[0].sHead = btstring(bs,j,k);
						GmPlay.sop1("head="+drs[0].sHead);
					}
					else if(bs[i+2] == 'd')
					{//这是详情项
						drs[0].sDetail = btstring(bs,j,k);
						GmPlay.sop1("detail="+drs[0].sDetail);
					}
				}
			}
			
			bDialoging = true;
			iDialogType = 2;
			iX = (GmConfig.SCRW - iW)/2;
			iY = (GmConfig.SCRH - iH)/2;
			return ;
		}
		// Any other question is a plain choice box whose layout Draw_0 recomputes.
		iW = GmConfig.SCRW/2;
		iH = 200;
		iX = (GmConfig.SCRW - iW)/2;
		iY = (GmConfig.SCRH - iH)/2;
		bDialoging = true;
		iDialogType = 0;
	}

	public void Draw_0()
	{

		// Sizes scale to a 720-pixel-high screen. At SCRH=720, fRate=1, the text is 32 and the row
		// pitch is 32*7/6 = 37.
		fRate = 1.0f*GmConfig.SCRH/720.0f;
		iTextSize = (int)(32.0f*fRate);
		iW = GmConfig.SCRW/2;
		if(iW > 750){iW = 750;}
		iH = 200;
		iX = (GmConfig.SCRW - iW)/2;
		FormatString.fs.FormatEx(pSelect.sQuestion, iW-20, iTextSize, 1, 0xFF000000, iTextSize*7/6);
		// Height is wrapped text plus padding plus one row per answer. For example, 100 + 20 +
		// 3*37 + 16 = 247, raised to at least a quarter of the screen.
		iH = FormatString.fs.iH + 20 + pSelect.iCount*(iTextSize*7/6) + iTextSize/2;
		if(iH < GmConfig.SCRH/4){iH = GmConfig.SCRH/4;}
		iY = GmConfig.SCRH/2;
		// Moves the box up so its bottom keeps a 20-pixel margin above the screen edge.
		if(iY + iH + 20 > GmConfig.SCRH){iY = GmConfig.SCRH - iH - 20;}

		DrawMode.ui4_FrameUp(iX, iY-40, iW);
		DrawMode.ui4_FrameDown(iX, iY, iW, iH);
		FormatString.fs.Draw(iX + 15,iY + 10);
		// LockPoint hit-tests the answer rows from this origin.
		iOffX = iX + 15;
		iOffY = iY + 10 + FormatString.fs.iH + iTextSize/2;
		for(int i=0;i < pSelect.iCount;i++)
		{
			if(iPoint == i)//由LockPoint函数确定此点
			{
				// The highlight bar art is 250 pixels wide and is stretched horizontally to the
				// box's inner width.
				GmPlay.xani_ui4.DrawAnimaEx(iOffX, iOffY+iTextSize*i*7/6+iTextSize/2, "对话框条", 0, 101, 1.0f*(iW-30)/250.0f, fRate, 0, 0, 0);
			}
			xm3f.DrawTextEx(iOffX, iOffY+iTextSize*i*7/6+iTextSize/2,
					pSelect.sAnswers[i], 0xFFF8F078, iTextSize, 101,1.0f,1.0f,0,0,-2);
		}
	}

	/**
	 * Draws a nine-piece bubble with y as its vertical centre: face 1 is green with its tail on
	 * the left edge, face 2 is olive with its tail on the right; other values draw nothing.
	 */
	public void DrawChatFrame(int faceto,int x,int y,int w,int h)
	{
		if(faceto == 1)
		{
			if(aa_f1 == null)
			{
				aa_f1 = GmPlay.xani_nui2.InitAnimaWithName("左侧框", null);
			}
			M3DFast.xm3f.FillRect_2D(x + 2, y - h/2 + 2, x+w-2, h/2+y-2, 0xFF477F6F);
			aa_f1.iFrame = 0;
			aa_f1.Draw(x,y - h/2);
			aa_f1.iFrame = 1;
			aa_f1.Draw(x+w,y - h/2);
			aa_f1.iFrame = 2;
			aa_f1.Draw(x+w,h/2+y);
			aa_f1.iFrame = 3;
			aa_f1.Draw(x,h/2+y);
			aa_f1.iFrame = 4;
			// Edge pieces are 10 pixels long, so the scale (w-20)/10 stretches them between the
			// corners.
			aa_f1.DrawEx(x + 10,y - h/2, 101, 1.f*(w-20)/10,1,0,0,0);
			aa_f1.iFrame = 7;
			aa_f1.DrawEx(x + 10,h/2+y, 101, 1.f*(w-20)/10,1,0,0,0);
			aa_f1.iFrame = 5;
			aa_f1.DrawEx(x,y - h/2 + 10, 101, 1,1.f*(h-20)/10,0,0,0);
			aa_f1.iFrame = 6;
			aa_f1.DrawEx(x+w,y - h/2 + 10, 101, 1,1.f*(h-20)/10,0,0,0);
			aa_f1.iFrame = 8;
			aa_f1.Draw(x,y);
		}
		else if(faceto == 2)
		{
			if(aa_f2 == null)
			{
				aa_f2 = GmPlay.xani_nui2.InitAnimaWithName("右侧框", null);
			}
			M3DFast.xm3f.FillRect_2D(x + 2, y - h/2 + 2, x+w-2, h/2+y-2, 0xFF7A774B);
			aa_f2.iFrame = 0;
			aa_f2.Draw(x,y - h/2);
			aa_f2.iFrame = 1;
			aa_f2.Draw(x+w,y - h/2);
			aa_f2.iFrame = 2;
			aa_f2.Draw(x+w,h/2+y);
			aa_f2.iFrame = 3;
			aa_f2.Draw(x,h/2+y);
			aa_f2.iFrame = 4;
			aa_f2.DrawEx(x + 10,y - h/2, 101, 1.f*(w-20)/10,1,0,0,0);
			aa_f2.iFrame = 7;
			aa_f2.DrawEx(x + 10,h/2+y, 101, 1.f*(w-20)/10,1,0,0,0);
			aa_f2.iFrame = 5;
			aa_f2.DrawEx(x,y - h/2 + 10, 101, 1,1.f*(h-20)/10,0,0,0);
			aa_f2.iFrame = 6;
			aa_f2.DrawEx(x+w,y - h/2 + 10, 101, 1,1.f*(h-20)/10,0,0,0);
			aa_f2.iFrame = 8;
			aa_f2.Draw(x+w,y);
		}
	}

	public int DrawSpeek(int offy,boolean last,String head,String name,String detail)
	{
		// Lays out one chat line and returns its height (text height + 40), which Draw_1 adds up
		// to stack lines. The bubble is at most 650 wide and shrinks to the text width + 20.
		int dww=650,iWordSize = 30;
		int h = 0;
		FormatString.fs.FormatEx(detail, dww-20, iWordSize, 1, 0xFF000000, 32);
		if(h < FormatString.fs.iH+20+20){h = FormatString.fs.iH+20+20;}
		if(FormatString.fs.iW+20<dww){dww = FormatString.fs.iW+20;}
		// The speaker named "我" is drawn with the player's race/sex portrait on the right and the
		// bubble to its left.
		if(name.compareTo("我") == 0)
		{//第二个人的处理流程
			GmPlay.xani_head.InitAnimaWithName("新头像"+(GmMe.me.iRace*2+GmMe.me.iSex), aa_head);
			int hx = iX+iW-80-20;
			int hy = iY + offy +h/2-40;
			aa_head.Draw(hx-3, hy);
			int wx = iX+iW-20-80-20-dww;
			int wy = iY + offy +h/2-FormatString.fs.iH/2-10;
			DrawChatFrame(2,wx, iY+offy +h/2, dww, FormatString.fs.iH+20);
			FormatString.fs.Draw(wx+10,wy+10);
			if(last)
			{//如果是最后的一句话
				// The ring shows the time left. In the first half, green rotates from 180 to 0
				// degrees; after that, from 360 to 180. With tmwait=1200 and tm2=300, the angle is
				// 180-90 = 90. Nothing is drawn once tmwait has passed.
				tm2 = System.currentTimeMillis() - tm1;
				if(tm2 <= tmwait)
				{
					if(tm2 < tmwait/2)
					{
						GmPlay.xani_head.DrawAnima(wx-50, hy+40, "进度红", 0);
						GmPlay.xani_head.DrawAnimaEx(wx-50, hy+40, "进度绿", 0, 101, 1, 1, (int)(180-360*tm2/tmwait), wx-50, hy+40);
						GmPlay.xani_head.DrawAnimaEx(wx-50, hy+40, "进度红", 0, 101, 1, 1, 180, wx-50, hy+40);
					}
					else
					{
						GmPlay.xani_head.DrawAnimaEx(wx-50, hy+40, "进度红", 0, 101, 1, 1, 180, wx-50, hy+40);
						GmPlay.xani_head.DrawAnima(wx-50, hy+40, "进度绿", 0);
						GmPlay.xani_head.DrawAnimaEx(wx-50, hy+40, "进度绿", 0, 101, 1, 1, (int)(540-360*tm2/tmwait), wx-50, hy+40);
					}
				}
				
			}
		}
		else
		{//默认才是第一个人的处理流程
			// The name "未来" also uses the player's portrait but stays on the left side.
			if(name.compareTo("未来") == 0)
			{
				GmPlay.xani_head.InitAnimaWithName("新头像"+(GmMe.me.iRace*2+GmMe.me.iSex), aa_head);
			}
			else{
				GmPlay.xani_head.InitAnimaWithName(head, aa_head);
			}
			int hx = iX+20;
			int hy = iY + offy +h/2-40;
			aa_head.Draw(hx+3, hy);
			int wx = iX+20+80+20;
			int wy = iY + offy +h/2-FormatString.fs.iH/2-10;
			DrawChatFrame(1,wx, iY+offy +h/2, dww, FormatString.fs.iH+20);
			FormatString.fs.Draw(wx+10,wy+10);
			if(last)
			{//如果是最后的一句话
				tm2 = System.currentTimeMillis() - tm1;
				if(tm2 <= tmwait)
				{
					if(tm2 < tmwait/2)
					{
						GmPlay.xani_head.DrawAnima(wx+dww+50, hy+40, "进度红", 0);
						GmPlay.xani_head.DrawAnimaEx(wx+dww+50, hy+40, "进度绿", 0, 101, 1, 1, (int)(180-360*tm2/tmwait), wx+dww+50, hy+40);
						GmPlay.xani_head.DrawAnimaEx(wx+dww+50, hy+40, "进度红", 0, 101, 1, 1, 180, wx+dww+50, hy+40);
					}
					else
					{
						GmPlay.xani_head.DrawAnimaEx(wx+dww+50, hy+40, "进度红", 0, 101, 1, 1, 180, wx+dww+50, hy+40);
						GmPlay.xani_head.DrawAnima(wx+dww+50, hy+40, "进度绿", 0);
						GmPlay.xani_head.DrawAnimaEx(wx+dww+50, hy+40, "进度绿", 0, 101, 1, 1, (int)(540-360*tm2/tmwait), wx+dww+50, hy+40);
					}
				}
				
			}
		}

		return h;
	}

	/**
	 * Chat log panel, 1000 wide, anchored 10 pixels above the screen bottom. After drawing, iH
	 * grows by 20 per frame towards the stacked height + 40 and then snaps to it, which gives the
	 * unfolding animation.
	 */
	public void Draw_1()
	{
		iW = 1000;
		int i,j,hh,offy;
		// Above 300 pixels, only the bottom 300 are shown. j shifts every line up by the overflow
		// so the newest lines stay visible.
		if(iH > 300)
		{
			j = iH - 300;
			hh = 300;
		}
		else
		{
			j = 0;
			hh = iH;
		}
		iX = (GmConfig.SCRW - iW)/2;
		iY = GmConfig.SCRH-hh-10;
		M3DFast.xm3f.SetViewClip(iX, iY, iX+iW, iY+hh);
		DrawMode.new_bigframe(iX, iY, iW, hh);
		DrawMode.new_framein(iX+15, iY+15, iW-30, hh-30);
		// The inner clip keeps scrolled-off lines inside the frame border.
		M3DFast.xm3f.SetViewClip(iX+20, iY+20, iX+iW-20, iY+hh-20);
		offy = 0;
	    for(i=0;i < iDRCount;i++)
	    {
	    	// Only the newest line gets last=true, so only it shows the countdown ring.
	    	offy += DrawSpeek(offy+20-j, (i==iDRCount-1), drs[i].sHead, drs[i].sName, drs[i].sDetail);
	    }

	    //动画伸展
	    if(iH < offy+40-20){iH += 20;}
	    else{iH = offy+40;}
	    
	    M3DFast.xm3f.NoClip();
	    
	}
	
	/**
	 * Same layout and answer rows as Draw_0, but the text is record 0's detail and a speaker
	 * portrait and name sit above the frame.
	 */
	public void Draw_2()
	{

		fRate = 1.0f*GmConfig.SCRH/720.0f;
		iTextSize = (int)(32.0f*fRate);
		iW = GmConfig.SCRW/2;
		if(iW > 750){iW = 750;}
		iH = 200;
		iX = (GmConfig.SCRW - iW)/2;
		FormatString.fs.FormatEx(drs[0].sDetail, iW-20, iTextSize, 1, 0xFF000000, iTextSize*7/6);
		iH = FormatString.fs.iH + 20 + pSelect.iCount*(iTextSize*7/6) + iTextSize/2;
		if(iH < GmConfig.SCRH/4){iH = GmConfig.SCRH/4;}
		iY = GmConfig.SCRH/2;
		GmPlay.sop(""+iY);
		if(iY + iH + 20 > GmConfig.SCRH){iY = GmConfig.SCRH - iH - 20;}
		DrawMode.ui4_FrameUp(iX, iY-40, iW);
		DrawMode.ui4_FrameDown(iX, iY, iW, iH);
		//如果是第二个说话的人
		if(drs[0].sHead.compareTo("我") == 0)
		{
			// The side is chosen by the head tag, not the name. "我" shows the player's portrait
			// and name on the right.
			GmPlay.xani_head.InitAnimaWithName("新头像"+(GmMe.me.iRace*2+GmMe.me.iSex), aa_head);
			aa_head.Draw(iX+iW-80-30, iY-80);
			xm3f.DrawTextEx(iX+iW-60-30-10, iY-20, GmMe.me.sName, 0xFFF8F078, 32, 101,1.0f,1.0f,0,-3,-2);
		}
		else
		{
			GmPlay.xani_head.InitAnimaWithName(drs[0].sHead, aa_head);
			aa_head.Draw(iX+30, iY-80);
			xm3f.DrawTextEx(iX+30+60+10, iY-20, drs[0].sName, 0xFFF8F078, 32, 101,1.0f,1.0f,0,0,-2);
		}
		FormatString.fs.Draw(iX + 15,iY + 10);
		iOffX = iX + 15;
		iOffY = iY + 10 + FormatString.fs.iH + iTextSize/2;
		for(int i=0;i < pSelect.iCount;i++)
		{
			if(iPoint == i)//由LockPoint函数确定此点
			{
				GmPlay.xani_ui4.DrawAnimaEx(iOffX, iOffY+iTextSize*i*7/6+iTextSize/2, "对话框条", 0, 101, 1.0f*(iW-30)/250.0f, fRate, 0, 0, 0);
			}
			xm3f.DrawTextEx(iOffX, iOffY+iTextSize*i*7/6+iTextSize/2,
					pSelect.sAnswers[i], 0xFFF8F078, iTextSize, 101,1.0f,1.0f,0,0,-2);
		}
	}

	/**
	 * Draws nothing when no dialog is open or the mode is unknown.
	 */
	public void Draw()
	{
		if(bDialoging)
		{
			if(iDialogType == 0)
			{
				Draw_0();
			}
			else if(iDialogType == 1)
			{
				Draw_1();
			}
			else if(iDialogType == 2)
			{
				Draw_2();
			}
		}

	}

	//由X,Y确定是在第几项的顶端
	void LockPoint(int x,int y)
	{
		int i;
		// Rows use the same pitch that Draw_0 and Draw_2 draw with. The first matching row wins,
		// and a miss leaves -1 so a release selects nothing.
		iPoint = -1;
		for(i=0;i < pSelect.iCount;i++)
		{
			if(bInRect(x, y, iOffX, iOffY+iTextSize*i*7/6, iW, iTextSize*7/6))
			{
				iPoint = i;
				break;
			}
		}
	}

	/**
	 * Returns true whenever a dialog is open, so the caller treats the touch as consumed; it
	 * returns false only when no dialog is open.
	 */
	public boolean ProcTouch(int msg,int x,int y)
	{
		if(bDialoging)
		{
			if(iDialogType==1)
			{
				// Mode 1 ignores every touch until the current line's wait has passed.
				if(System.currentTimeMillis() - tm1 < tmwait)
				{
					return true;
				}
				if(msg == TouchManager.TOUCH_DOWN){bDown = true;}
				
				if(!bDown){return true;}
				switch(msg)
				{
					case TouchManager.TOUCH_DOWN:
					case TouchManager.TOUCH_MOVE:
					case TouchManager.TOUCH_UP:					//松开时处理下一步
						if(msg == TouchManager.TOUCH_UP)
						{
							// The next step is still run, but the dialog stays open only when it
							// is another chat line (type 4), which InitDialog then appends.
							if(pSelect.next[0] == null)
							{
								bDialoging = false;
							}
							else if(pSelect.next[0].iType != 4)
							{//下一步不是对话时关闭对话框
								bDialoging = false;
							}
							vbk.ProcBase(pSelect.next[0]);
						}
						break;
					default:
						break;
				}
				return true;
			}
			// Modes 0 and 2: pressing or dragging inside the box moves the highlight, and
			// releasing on a row closes the box and runs that row's next step.
			if(msg == TouchManager.TOUCH_DOWN){bDown = true;}
			
			if(!bDown){return true;}
			if(bInRect(x, y, iX, iY, iW, iH))
			{
				switch(msg)
				{
					case TouchManager.TOUCH_DOWN:
					case TouchManager.TOUCH_MOVE:
						LockPoint(x,y);
						break;
					case TouchManager.TOUCH_UP:					//松开时处理选中的选项
						if(iPoint != -1)
						{
							bDialoging = false;
							vbk.ProcBase(pSelect.next[iPoint]);
						}
						break;
					default:
						break;
				}
			}
			else
			{//按下时有在外面,则放弃了此命令
				// Releasing outside the box closes it without running any step.
				if(msg == TouchManager.TOUCH_UP)
				{
					bDialoging = false;
				}
			}
			return true;
		}
		return false;
	}

	
	/**
	 * The test is strict, so points on the border count as outside. For example, x == rx returns
	 * false.
	 */
	static boolean bInRect(int x,int y,int rx,int ry,int rw,int rh)
	{
		if(x > rx && y > ry && x < rx + rw && y < ry + rh)
		{
			return true;
		}
		return false;
	}

}
