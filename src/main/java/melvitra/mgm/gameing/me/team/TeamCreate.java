/*
 * A team-finder window: Open pushes GS_TEAMCREATE and asks the server for nearby teams with
 * s_TeamOperate(9,0,0). The reply arrives through the static teamlist, which fills the instance
 * currently on the state stack. Draw shows a scrollable, clipped list of 95-pixel rows on the left
 * and the selected team's target text with an apply button on the right. ProcTouch tells drags
 * from taps using the frame counter that Draw advances. A tap selects a row, apply sends
 * s_TeamOperate(3, rid, 0), create sends operation 0, and closing or touching outside the window
 * pops the state.
 */
package melvitra.mgm.gameing.me.team;

import config.GameData;
import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.PackageTools;
import engine.control.XButtonEx2;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;
import engine.TouchManager;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.gameing.fast.FastButton;

public class TeamCreate extends BaseClass
{
   int iW,iH;
   int iX,iY;
   
   //close button
   XButtonEx2 btn_close;
   XButtonEx2 btn_apply;
   XButtonEx2 btn_create;
   
   //team list data
   int iTlCount;
   _TEAMLIST[] tl;
   //team list offset
   int iOffY;
   /**
    * Last touch y of the drag in progress, or -1 when no drag is active.
    */
   int iLockY;
   /**
    * Frames counted by Draw since the last touch-down. It starts at 100 so nothing counts as a tap
    * before the first press.
    */
   int iLockDelay;
   /**
    * Index of the selected row, or -1 for none; it is range-checked against iTlCount before use.
    */
   int iTeamPoint;
   
   public static void Open()
   {
      // The guard avoids pushing a second copy and sending a duplicate list request while the
      // window is open.
      if(XStat.x_stat.CheckStat(XStat.GS_TEAMCREATE)==false)
      {
         XStat.x_stat.PushStat(XStat.GS_TEAMCREATE);
         GmProtocol.pt.s_TeamOperate(9,0,0);
      }
   }
   
   public TeamCreate(XAnima ani)
   {
      iW = 690;
      iH = 610;
      iX = (GmConfig.SCRW-iW)/2;
      iY = (GmConfig.SCRH-iH)/2;
      
      btn_close = new XButtonEx2(GmPlay.xani_nui2);
      btn_close.InitButton("关闭按钮");
      
      btn_apply = new XButtonEx2(GmPlay.xani_nui2);
      btn_apply.InitButton("按钮1");
      btn_apply.sName = "申请入队";
      
      btn_create = new XButtonEx2(GmPlay.xani_nui2);
      btn_create.InitButton("按钮1");
      btn_create.sName = "创建队伍";
      
      iTlCount = 0;
      tl = new _TEAMLIST[64];
      iOffY = 0;
      iLockY = -1;
      iLockDelay = 100;
      iTeamPoint = -1;
   }

   public void Draw()
   {
      DrawMode.new_bigframe(iX, iY, iW, iH);
      //button
      btn_close.Move(iX+iW-35, iY-25, 60, 60);
      btn_close.Draw();
      //left
      int offx = iX+30;
      int offy = iY+30;
      int offw = 390;
      int offh = 550;
      DrawMode.new_framein(offx, offy, offw, offh);
      M3DFast.xm3f.DrawText_2(offx+offw/2, offy+30, "附 近 队 伍("+iTlCount+")",
      		0xff000000,30,101,1,1,0,-2,-2,3,0xff80ffff);
      //object
      offx+=15;
      offy+=55;
      // The clip limits drawing to the 360x475 list area, and subtracting iOffY scrolls all rows
      // up together.
      M3DFast.xm3f.SetViewClip(offx, offy, offx+360, offy+475);
      offy-=iOffY;
      for(int i=0;i<iTlCount;i++)
      {
      	// Rows are only drawn from one row height above the list top to its bottom; off-screen
      	// rows just advance offy.
      	if(offy>=(iY+85-95) && offy<=(iY+85+475))
      	{
      		GmPlay.xani_nui2.DrawAnima(offx, offy, "队伍列表标签", iTeamPoint==i?1:0);
      		GmPlay.xani_head.DrawAnima(offx+4, offy+4, "新头像"+tl[i].iRaX, 0);
      		M3DFast.xm3f.DrawTextEx(offx+4+75+8+10, offy+25, tl[i].sName, 0xffffffff, 30, 101, 1, 1, 0, 0, -2);
      		M3DFast.xm3f.DrawTextEx(offx+4+75+8+10, offy+65, GameData.sSchools[tl[i].iSchool]+" 等级"+tl[i].iLev, 0xffffffff, 20, 101, 1, 1, 0, 0, -2);
      		M3DFast.xm3f.DrawTextEx(offx+offw-60, offy+47, tl[i].iCount+"/5", 0xffffffff, 30, 101, 1, 1, 0, -2, -2);
      		offy+=95;
      	}
      	else
      	{
      		offy+=95;
      	}
      }
      M3DFast.xm3f.NoClip();
      // Counts frames for the tap test in ProcTouch, so a tap is measured in drawn frames rather
      // than time.
      iLockDelay++;
      
      //right
      offx = iX+30+360+30+10;
      offy = iY+30;
      offw = 230;
      offh = 360;
      DrawMode.new_framein(offx, offy, offw, offh+93);
      M3DFast.xm3f.DrawText_2(offx+offw/2, offy+30, "队 伍 宗 旨",
      		0xff000000,30,101,1,1,0,-2,-2,3,0xff80ffff);
      GmPlay.xani_nui2.DrawAnima(offx+15, offy+15+50, "队伍宗旨框", 0);
      // The target text and apply button show only for a selection inside the current list.
      if(iTeamPoint>=0 && iTeamPoint<iTlCount)
      {
         FormatString.fs.FormatEx(tl[iTeamPoint].sTarget, 170, 20, 0, 0, 30);
   		FormatString.fs.Draw(offx+15+10, offy+15+50+10);
         
         btn_apply.Move(offx+offw/2-80, offy+offh, 161, 53);
         btn_apply.Draw();
      }
      btn_create.Move(offx+offw/2-80, offy+offh+20+53+50, 161, 53);
      btn_create.Draw();
   }
   
   static public void teamlist(PackageTools pls)
   {
      if(XStat.x_stat.CheckStat(XStat.GS_TEAMCREATE)==true)
      {
         // LastStat(0) is cast to TeamCreate, so this relies on GS_TEAMCREATE being the top state.
         TeamCreate tc = (TeamCreate)XStat.x_stat.LastStat(0);
         int i;
         tc.iTlCount=0;
         // Reading stops at a zero role id or after 60 records, within the 64-slot array.
         for( i=0; i<60; i++ )
         {
            int id = pls.GetNextInt();
            if(id==0)
               break;
            tc.tl[i] = new _TEAMLIST();
            tc.tl[i].iRid = id;
            tc.tl[i].sName = pls.GetNextString();
            tc.tl[i].iLev = pls.GetNextShort();
            id = pls.GetNextByte();
            // One byte packs two values: for example 23 gives school 2 and head variant 3.
            tc.tl[i].iRaX = id%10;
            tc.tl[i].iSchool = id/10;
            tc.tl[i].sTarget = pls.GetNextString();
            tc.tl[i].iCount = pls.GetNextByte();
         }
         tc.iTlCount = i;
      }
   }
   
   public boolean ProcTouch(int msg,int x,int y) 
   {
      //left
      int offx = iX+30;
      int offy = iY+30;
      offx+=15;
      offy+=55;
      if(XDefine.bInRect(x,y,offx,offy,360,475)==true)
      {
         if(msg==TouchManager.TOUCH_DOWN)
         {
            //lock
            iLockDelay=0;
            // A touch-down inside the list starts a drag and restarts the tap timer.
            iLockY=y;
         }
         else if(msg==TouchManager.TOUCH_MOVE)
         {
            if(iLockY>0)
            {
               iOffY+=(iLockY-y);
               iLockY=y;
            }
         }
         else if(msg==TouchManager.TOUCH_UP)
         {
            if(iLockY>0)
            {
               iOffY+=(iLockY-y);
               iLockY=-1;
               // A release within 6 frames of the press counts as a tap, whatever the distance
               // moved. The row is (touch y - list top + iOffY) / 95: with iOffY=100 and a touch
               // 200 px below the top, (200+100)/95 = 3.
               if(iLockDelay<6)
               {
                  iTeamPoint = (y-offy+iOffY)/95;
                  GmPlay.sop("iTeamPoint="+iTeamPoint+",,,"+iOffY);
               }
            }
         }
         // With 5 rows visible, 8 teams give a maximum offset of (8-5)*95 = 285, and 5 or fewer
         // teams give 0.
         int max = (iTlCount-5)*95;if(max<0)max=0;
         if(iOffY<0)iOffY=0;
         if(iOffY>max)iOffY=max;
      }
      else
      {
         // Leaving the list cancels any drag.
         iLockY=-1;
         if(iTeamPoint>=0 && iTeamPoint<iTlCount)
         {
            if(btn_apply.ProcTouch(msg, x, y)==true)
            {
               if(btn_apply.bCheck()==true)
               {
                  GmProtocol.pt.s_TeamOperate(3,tl[iTeamPoint].iRid,0);
               }
               return true;
            }
         }
         
         if(btn_create.ProcTouch(msg, x, y)==true)
         {
            if(btn_create.bCheck()==true)
            {
            	TeamOperate.sZz = "无";
            	GmProtocol.pt.s_TeamOperate(0,0,0);
               XStat.x_stat.PopStat(1);
               // The create button closes this window and sets the FastButton team-button delay to
               // 30.
               FastButton.fb.iTeamButtonDelay = 30;
            }
            return true;
         }
         if(btn_close.ProcTouch(msg, x, y)==true)
         {
            if(btn_close.bCheck()==true)
            {
               XStat.x_stat.PopStat(1);
            }
            return true;
         }
         
         // A touch outside the whole window closes it.
         if(XDefine.bInRect(x,y,iX,iY,iW,iH)==false)
         {
            XStat.x_stat.PopStat(1);
         }
         return false;
      }
      return true;
   }

}
