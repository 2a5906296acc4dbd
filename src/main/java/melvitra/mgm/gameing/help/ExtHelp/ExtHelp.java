/*
 * Queues help messages in an eight-slot ring and shows them one at a time as a modal panel under
 * stat 3340. Init and Initex write entries at iTall. Open takes the next entry at iHead, pushes
 * the panel and copies the entry into it through _Init. Draw fits the text and up to three action
 * buttons, and ProcTouch runs the chosen action; type 4 steps back through recent entries via
 * PreviousHelp.
 */
package melvitra.mgm.gameing.help.ExtHelp;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.PackageTools;
import engine.control.XButton;
import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.History.XRecordFast;
import melvitra.mgm.MyAI;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.frame.FrameMessage;
import melvitra.mgm.gameing.fight.XFight;
import melvitra.mgm.gameing.help.BeginersGuide;

import map.VisualBlock;

public class ExtHelp extends BaseClass 
{
	
	static public ExtHelp eh;
	
	public static int iShowDelay = 0;
	
	/**
	 * Counters that only grow, with each entry kept in slot index%8. iHead<iTall means an entry is
	 * waiting, and iPrev marks the one last put on screen.
	 */
	public static int iHead, iPrev, iTall;
	public static _EXTBUF[] extbuf = null;

	String sDetail;
	_EXTSEL[] extsel = new _EXTSEL[3];
	
	public static int iWordSize;

	int iX, iW, iH, iY;
	float fRate;
	
	AnimaAction titleAnim;
	AnimaAction btn1_aa, btn2_aa;
	
	XButton[] btn_sel;
	
	/**
	 * Allocates the ring on first call. It then shows nothing outside the two listed states, while
	 * fighting, during a beginner guide, or while the panel is already pushed.
	 */
	public static void Open()
	{
		if( extbuf==null )
		{
			iHead = iTall = iPrev = 0;
			extbuf = new _EXTBUF[8];
			for( int i=0; i<8; i++ )
				extbuf[i] = new _EXTBUF();
		}
		if( XStat.x_stat.iXStat!=XStat.GS_GAMEING &&
			XStat.x_stat.iXStat!=XStat.GS_MYGOODSFRAME )
			return;
		if( XFight.bFighting )
			return;
		if( BeginersGuide.bg.iGuideing!=-1 )
			return;
		if( XStat.x_stat.bHaveStat( 3340 ) )
			return;
		// After an entry is shown, the next 20 calls that pass the checks above only count this
		// down, which spaces entries apart.
		if( iShowDelay>0 )
		{
			iShowDelay--;
			return;
		}
		if( iHead<iTall )
		{
			int j = iHead%8;
			iPrev = iHead;
			iHead++;
			
			// eh must be assigned before _Init, which writes into it.
			eh = (ExtHelp)XStat.x_stat.PushStat( 3340 );
			_Init( extbuf[j].detail, 
					extbuf[j].type1, extbuf[j].cs1, extbuf[j].s1, 
					extbuf[j].type2, extbuf[j].cs2, extbuf[j].s2, 
					extbuf[j].type3, extbuf[j].cs3, extbuf[j].s3 );
			iShowDelay = 20;//必要的显示间隔;
		}
	}

	public static void PreviousHelp()
	{
		if( XStat.x_stat.iXStat!=XStat.GS_EXTHELP )
			return;
		// Stepping back stops at index iTall-6. With iTall 10, iPrev 5 moves to 4, but iPrev 4
		// stays put, so reads stay inside the eight live slots.
		if( iPrev>	0 )
			if( iPrev>iTall-6 )
			{
				iPrev--;
				int j = iPrev%8;
				// An entry with no first button gets a type-4 one so the user can keep going back,
				// and this change is stored in the ring.
				if( extbuf[j].type1==0 )
				{
					extbuf[j].type1 = 4;
					extbuf[j].s1 = "上一条";
				}
				
				_Init( extbuf[j].detail,
						extbuf[j].type1, extbuf[j].cs1, extbuf[j].s1, 
						extbuf[j].type2, extbuf[j].cs2, extbuf[j].s2, 
						extbuf[j].type3, extbuf[j].cs3, extbuf[j].s3 );
			}
	}
	
	public static void Init( PackageTools pls )
	{
		int i = iTall%8;
		extbuf[i].detail = pls.GetNextString();
		extbuf[i].type1 = pls.GetNextByte();
		extbuf[i].cs1 = pls.GetNextInt();
		extbuf[i].s1 = pls.GetNextString();
		extbuf[i].type2 = pls.GetNextByte();
		extbuf[i].cs2 = pls.GetNextInt();
		extbuf[i].s2 = pls.GetNextString();
		extbuf[i].type3 = pls.GetNextByte();
		extbuf[i].cs3 = pls.GetNextInt();
		extbuf[i].s3 = pls.GetNextString();
		
		// If the new detail repeats the newest queued entry and that entry is still unshown, iTall
		// does not advance. The copy just written is then overwritten by the next entry.
		if( iTall>0 )
		{
			_EXTBUF eb = extbuf[(iTall-1)%8];
			if( eb.detail.compareTo(extbuf[i].detail)==0 )
				if( iHead<iTall )
					return;
		}
		iTall++;
	}
	
	public static void Initex( 	String detail, 
							int type0, int cs0, String sel0, 
							int type1, int cs1, String sel1, 
							int type2, int cs2, String sel2 )
	{
		int i = iTall%8;
		extbuf[i].detail = detail;
		extbuf[i].type1 = type0;
		extbuf[i].cs1 = cs0;
		extbuf[i].s1 = sel0;
		extbuf[i].type2 = type1;
		extbuf[i].cs2 = cs1;
		extbuf[i].s2 = sel1;
		extbuf[i].type3 = type2;
		extbuf[i].cs3 = cs2;
		extbuf[i].s3 = sel2;
		iTall++;
	}
	
	static void _Init(	String detail, 
						int type0, int cs0, String sel0, 
						int type1, int cs1, String sel1, 
						int type2, int cs2, String sel2 )
	{
		eh.sDetail = detail;
		eh.extsel[0].type = type0;
		eh.extsel[0].cs = cs0;
		eh.extsel[0].sel = sel0;
		eh.extsel[1].type = type1;
		eh.extsel[1].cs = cs1;
		eh.extsel[1].sel = sel1;
		eh.extsel[2].type = type2;
		eh.extsel[2].cs = cs2;
		eh.extsel[2].sel = sel2;
		// Draw shrinks iWordSize to make text fit, so each shown entry starts again at 38.
		iWordSize = 38;
	}
	
	public ExtHelp( XAnima ani )
	{
		
		extsel[0] = new _EXTSEL();
		extsel[1] = new _EXTSEL();
		extsel[2] = new _EXTSEL();
		
		// The panel sits at the bottom of the screen: on 1280x720 it gets x 320, width 768, height
		// 225 and y 495.
		iX = (GmConfig.SCRW/4);
		iW = (GmConfig.SCRW*3/5);
		iH = (GmConfig.SCRH*5/16);
		iY = (GmConfig.SCRH-iH);
		
		if( GmConfig.SCRH==720 )
			fRate = 1.0f;
		else
			fRate = GmConfig.SCRH*1.0f/720;
		fRate = 1.0f;
		
		titleAnim = GmPlay.xani_ui4.InitAnimaWithName( "琴清", null );
		btn1_aa = GmPlay.xani_ui4.InitAnimaWithName( "引导按钮1", null );
		btn2_aa = GmPlay.xani_ui4.InitAnimaWithName( "引导按钮2", null );
		
		btn_sel = new XButton[3];
		for( int i=0; i<3; i++ )
		{
			btn_sel[i] = new XButton( GmPlay.xani_ui );
			btn_sel[i].bSingleButton = true;
		}
	}

	public void Draw( )
	{
		FrameMessage.fm.bShow = false;//不显示其他的提示了;
		EasyMessage.easymsg.Clear();//不显示其他的提示了;

		
		
		//!!!!!!!!!!绘制框架!!!!!!!!!!!!
		DrawMode.ui4_FrameDown( iX, iY, iW, iH );
		titleAnim.DrawEx( iX, GmConfig.SCRH, 101, fRate, fRate, 0, 0, 0 );
		
		//!!!!!!!!!!显示文字!!!!!!!!!!!!
		FormatString.fs.FormatEx( "#c00ff00"+sDetail, (int)(iW-fRate*100), (int)(fRate*iWordSize), 
									1, 0xff000000, (int)(fRate*(iWordSize+iWordSize/6)) );
		// Drops the font one step at a time until the text height fits the panel minus the button
		// row and a margin. At size 38 the line height is 38+6=44.
		while( FormatString.fs.iH>iH-fRate*54-20 )
		{
			iWordSize--;
			FormatString.fs.FormatEx( "#c00ff00"+sDetail, (int)(iW-fRate*100), (int)(fRate*iWordSize), 
										1, 0xff000000, (int)(fRate*(iWordSize+iWordSize/6)) );
		}
		FormatString.fs.Draw( (int)(iX+fRate*90), iY+10 );
		
		// Buttons are 168x54 and spaced 178 apart starting at iX+180; slots with type 0 are
		// neither placed nor drawn.
		int w = (int)(fRate*168);
		int h = (int)(fRate*54);
		for( int i=0; i<3; i++ )
		{
			if( extsel[i].type==0 )
				continue ;
			btn_sel[i].Move( iX+(int)(fRate*180)+(w+10)*i, 
							GmConfig.SCRH-h-10, w, h );
			
			// The two button animations are shared, so their frame is set for each button just
			// before it is drawn.
			if( btn_sel[i].bMouseDown )
			{
				btn1_aa.iFrame = 1;
				btn2_aa.iFrame = 1;
			}
			else
			{
				btn1_aa.iFrame = 0;
				btn2_aa.iFrame = 0;
			}
			if( i<2 )
				btn1_aa.DrawEx( btn_sel[i].iX, btn_sel[i].iY, 101, fRate, fRate, 0, 0, 0 );
			else
				btn2_aa.DrawEx( btn_sel[i].iX, btn_sel[i].iY, 101, fRate, fRate, 0, 0, 0 );
			
			M3DFast.xm3f.DrawText_2( btn_sel[i].iX+btn_sel[i].iW/2, btn_sel[i].iY+btn_sel[i].iH/2,
					extsel[i].sel, 0x80000000, (int)(fRate*38), 101, 1.0f, 1.0f, 0, -2, -2, 1, -1 );
		}
		
	}
	
	public boolean ProcTouch( int msg, int x, int y )
	{
		int i;
		// i ends at the first button that claims the touch, or at 3 if none does.
		for( i=0; i<3; i++ )
		{
			if( btn_sel[i].ProcTouch( msg, x, y ) )
				break;
		}
		if(	i<3 )
		{
			if( btn_sel[i].bCheck() )
			{
				switch( extsel[i].type )
				{
				// Saves the record with cs stored in XRecordFast.iExtHelp; cs 1 also sets beginner
				// guide event 74.
				case 1:		//存盘;
					if( extsel[i].cs==1 )
						BeginersGuide.iEventGuide = 74;
					
					XRecordFast.iExtHelp = extsel[i].cs;
					GmPlay.x_record.SaveTo( XDefine.RECORDFILENAME );
					XStat.x_stat.PopStat( 1 );
					break;
				case 2:		//关闭;
					XStat.x_stat.PopStat( 1 );
					break;
				case 3:		//寻路;
					XStat.x_stat.PopStat( 1 );
					
					// Pops the panel first, then clears VisualBlock.iLastProcBase and starts
					// pathfinding to the NPC with id cs.
					VisualBlock.iLastProcBase = -1;
					MyAI.ma.FindNpc( extsel[i].cs );
					break;
				case 4:
					ExtHelp.PreviousHelp();
					break;
				case 5:
					BeginersGuide.iEventGuide = extsel[i].cs;
					XStat.x_stat.PopStat( 1 );
					break;
				}
			}
		}
		// Always reports the touch as handled, so nothing under the panel receives it.
		return true;
	}
	
}
