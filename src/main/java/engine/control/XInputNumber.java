/*
 * A numeric entry field that pops up an on-screen keypad. Move sets the field rectangle and,
 * through _numframe, anchors a fixed-size keypad frame centred above it. Draw paints the field on
 * every call, and paints the frame and twelve buttons while bShow is set. ProcTouch opens the
 * keypad on a tap of the field, then routes touches to the buttons, which append a digit, delete
 * the last digit or close the pad, keeping iNumber between iMinNumber and iMaxNumber.
 */
package engine.control;

import config.XDefine;

import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;
import engine.TouchManager;

import melvitra.mgm.GmPlay;
import melvitra.mgm.frame.DrawMode;

public class XInputNumber
{
  /**
   * Shared by every instance and created on the first DrawBack, so the frame animation is looked
   * up only once.
   */
  public static AnimaAction aa_frame=null;
  public boolean bMouseDown;
  public int iFh;
  public int iFw;
  public int iFx;
  public int iFy;
  public int iH;
  public int iPx;
  public int iPy;
  public int iW;
  public int iX;
  public int iY;

  public String sDetail;
  XAnima pani;
  M3DFast m3dFast;
  public boolean bChanged;
  public boolean bFinished;
  public int iNumber;
  public int iMinNumber;
  public int iMaxNumber;
  public boolean bShow;

  /**
   * Draw lays these out four per row: 1, 2, 3, backspace; then 4, 5, 6, 0; then 7, 8, 9, OK.
   */
  XButtonEx2[] btn_num;

  public XInputNumber(XAnima tppani)
  {
    pani = tppani;
    m3dFast = pani.pm3f;
    bChanged = false;
    bFinished = false;
    iNumber = 0;
    iMinNumber = 0;
    iMaxNumber = 0x7FFFFFFF;
    bShow = false;
    
    btn_num = new XButtonEx2[12];
    
    for( int i=0;i<12;i++ )
    {
    btn_num[i] = new XButtonEx2(GmPlay.xani_nui3);
    // Index 3 is the backspace key; it gets its own button animation and no label.
    if( i==3 )
      btn_num[i].InitButton( "键盘按钮_退格" );
    else
    btn_num[i].InitButton( "键盘按钮" );
    }

    btn_num[0].sName = "1";
    btn_num[1].sName = "2";
    btn_num[2].sName = "3";
    btn_num[4].sName = "4";
    btn_num[5].sName = "5";
    btn_num[6].sName = "6";
    btn_num[7].sName = "0";
    btn_num[8].sName = "7";
    btn_num[9].sName = "8";
    btn_num[10].sName = "9";
    btn_num[11].sName = "OK";
  }

  public void MinMax( int mi, int ma )
  {
    iMinNumber = mi;
    iMaxNumber = ma;
  }
  private int _append( int d )
  {
    // Multiplies in long so a large value cannot overflow before the cap: 214748364 with digit 9
    // gives 2147483649, which is capped to the default maximum 2147483647.
    return (int)Math.min( iNumber*10L + d, iMaxNumber );
  }
  public void Draw()
  {
    DrawMode.new_numberframe( iX, iY, iW, iNumber + "" );
    if( bShow )
    {
    DrawBack();
    for( int i=0;i<12;i++ )
    {
      // Positions are recomputed on each draw from the frame origin with a 74-pixel pitch, so the
      // pad follows Move; the last column ends at 10+3*74+64 = 296, inside the 306-wide frame.
      btn_num[i].Move(iFx + 10 + i%4 * 74, iFy + 10 + i/4 * 74,64,64);
      btn_num[i].Draw();
    }
    }

  }
  
  public boolean ProcTouch(int msg,int x,int y)
  {
    if( bShow )
    {
      if( XDefine.bInRect(x,y, iFx,iFy,iFw,iFh) )
      {
        for( int i=0;i<12;i++ )
        {
          if( btn_num[i].ProcTouch(msg,x,y) )
          {
            if( btn_num[i].bCheck() )
            {
              // Maps index to digit: indexes 0-2 give i+1, 4-6 give i, 7 gives 0, and 8-10 give
              // i-1.
              switch( i )
              {
              case 0: case 1: case 2: iNumber = _append(i+1); break;
              case 3: iNumber /= 10; break;
              case 4: case 5: case 6: iNumber = _append(i); break;
              case 7: iNumber = _append(0); break;
              case 8: case 9: case 10: iNumber = _append(i-1) ;break;
              case 11: bShow = false; break;
              }
              // The clamp runs after every press, so with a minimum of 5, pressing 1 yields 5.
              if( iNumber<iMinNumber )
                iNumber = iMinNumber;
              if( iNumber>iMaxNumber )
                iNumber = iMaxNumber;
            }
          }
        }
      }
      else if( msg==TouchManager.TOUCH_UP )
      {
        if( iNumber<iMinNumber )
          iNumber = iMinNumber;
        bShow = false;
      }
      return true;
    }
    else
    if( XDefine.bInRect(x,y,iX,iY,iW,iH ) )
    {
      if( msg==TouchManager.TOUCH_DOWN )
      {
        bMouseDown = true;
      }
      if( msg==TouchManager.TOUCH_UP && bMouseDown )
      {
        // Opening needs a down and then an up inside the field, and it clears the previous value.
        bMouseDown = false;
        bShow = true;
        iNumber = 0;
      }
      return true;
    }
    return false;
  }

  public void DrawBack()
  {
    if( aa_frame==null )
      aa_frame = GmPlay.xani_nui3.InitAnimaWithName("键盘框",null);


    aa_frame.iFrame = 0;
    aa_frame.Draw( iFx, iFy);
    aa_frame.iFrame = 1;
    // Edges and centre are stretched by span/20, for example (306-20)/20 = 14.3 across the top,
    // between corner pieces drawn at the frame's four points.
    aa_frame.DrawEx( iFx + 10, iFy,101,(float)(iFw-20)/20f,1,0,0,0);
    aa_frame.iFrame = 2;
    aa_frame.Draw( iFx + iFw, iFy);
    aa_frame.iFrame = 3;
    aa_frame.DrawEx( iFx + iFw, iFy+10,101,1,(float)(iFh-20)/20f,0,0,0);
    aa_frame.iFrame = 4;
    aa_frame.Draw( iFx + iFw, iFy + iFh);
    aa_frame.iFrame = 5;
    aa_frame.DrawEx( iFx + 10, iFy + iFh,101,(float)(iFw-20)/20f,1,0,0,0);
    aa_frame.iFrame = 6;
    aa_frame.Draw( iFx, iFy + iFh);
    aa_frame.iFrame = 7;
    aa_frame.DrawEx( iFx, iFy + 10,101,1,(float)(iFh-20)/20f,0,0,0);
    
    aa_frame.iFrame = 8;
    aa_frame.DrawEx( iFx + 10, iFy + 10,101,(float)(iFw-20)/20f,(float)(iFh-20)/20f,0,0,0);

    aa_frame.iFrame = 9;
    aa_frame.Draw( iPx, iPy );  //键盘数字框头顶点
  }
  
  public void Move(int x,int y,int w)
  {
    iX = x; iY = y;
    iW = w; iH = 50;  //按钮
    // The keypad's pointer tip sits 15 pixels above the field's horizontal centre.
    _numframe(iX + iW/2,iY-15);
  }
  public void _numframe( int x,int y )
  {
    iPx = x;
    iPy = y;

    iFw = 306;
    iFh = 232;
    // Centres the frame on the tip and puts the frame's bottom edge at the tip: Move(100,400,200)
    // gives a tip at (200,385) and a frame origin of (47,153).
    iFx = iPx - iFw/2;
    iFy = iPy - iFh;
  }

}
