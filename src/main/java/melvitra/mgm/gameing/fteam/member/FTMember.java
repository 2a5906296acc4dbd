/*
 * Shows a team roster dialog of up to ten members. Open fills it from a server packet, and Draw
 * and ProcTouch then draw it and handle touches. Open either reuses the roster screen already on
 * top or pushes a new one, and it resets the selection held in iPoint. ProcTouch sets iPoint from
 * touches on the list, and Draw uses it for highlighting and for deciding which buttons to show.
 * Kick, transfer and application-list controls appear only when MyFT has iFTid above 0 and iFTJob
 * 0. Kick and transfer go through a Confirm1 dialog, and Draw polls its answer each frame before
 * sending s_FTOperate.
 */
package melvitra.mgm.gameing.fteam.member;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.PackageTools;
import engine.control.XButtonEx1;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.Confirm1;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.chat.privatechat.PrivateChat;
import melvitra.mgm.gameing.fteam.MyFT;

public class FTMember extends BaseClass
{
	/**
	 * Ten rows preallocated by Open; only the first iMemberCount rows hold data from the latest
	 * packet.
	 */
	_FTMEMBER ftmember[];
	int iMemberCount;
	/**
	 * Selected row index, or -1 for none; it can point at a row at or beyond iMemberCount, so
	 * every use checks the range first.
	 */
	int iPoint;
	
	XAnima pani;
	M3DFast pm3f;
	int iW;
	int iH;
	int iX;
	int iY;
	
	XButtonEx1 btn_watch;//查看按钮
	XButtonEx1 btn_tranfer;//转移按钮
	XButtonEx1 btn_message;//群邮按钮
	XButtonEx1 btn_kick;//踢出按钮
	XButtonEx1 btn_agree;//申请列表按钮
	XButtonEx1 btn_close;//关闭按钮
	
	public static void Open(PackageTools pls)
	{
		FTMember im;
		
		int i;
		// Rows are allocated only when the screen is first pushed; a refresh of the open screen
		// overwrites the existing rows in place.
		if(XStat.x_stat.iXStat==XStat.GS_FTMEMBER)
			im=(FTMember)XStat.x_stat.oCurrentView;
		else
		{
			im=(FTMember)XStat.x_stat.PushStat(XStat.GS_FTMEMBER);
			im.ftmember=new _FTMEMBER[10];
			for(i=0;i<10;i++)
				im.ftmember[i]=new _FTMEMBER();
		}
		
		int count=pls.GetNextByte();
		// Clamped to the ten rows, while the loop still reads every record so the packet cursor
		// stays aligned; with count 12, records 11 and 12 go into throwaway objects.
		im.iMemberCount=Math.min(count, im.ftmember.length);
		for(i=0;i<count;i++)
		{
			_FTMEMBER m=i<im.ftmember.length?im.ftmember[i]:new _FTMEMBER();
			m.rid=pls.GetNextInt();
			m.online=pls.GetNextByte();
			m.name=pls.GetNextString();
			m.job=pls.GetNextInt();
			m.tick=pls.GetNextInt();
			m.maxtick=pls.GetNextInt();
		}
		
		// Selection is cleared on every load, so kick or transfer cannot act on a row chosen
		// against the previous list.
		im.iPoint=-1;
	}
	
	public FTMember(XAnima ani)
	{
		pani=ani;
		pm3f=ani.pm3f;
		iW=400;
		iH=420;
		// Centres the 400x420 panel; the buttons below sit in two rows, at 115 and 65 pixels above
		// the bottom edge.
		iX=(GmConfig.SCRW-iW)/2;
		iY=(GmConfig.SCRH-iH)/2;
		
		btn_watch=new XButtonEx1(GmPlay.xani_ui3);
		btn_watch.Move(iX+20,iY+iH-50-15-50,117,40);
		btn_watch.InitButton("统一按钮1");
		btn_watch.sName="查看";
		
		btn_tranfer=new XButtonEx1(GmPlay.xani_ui3);
		btn_tranfer.Move(iX+(iW-117)/2,iY+iH-50-15-50,117,40);
		btn_tranfer.InitButton("统一按钮1");
		btn_tranfer.sName="转让";
		
		btn_message=new XButtonEx1(GmPlay.xani_ui3);
		btn_message.Move(iX+iW-117-20,iY+iH-50-15-50,117,40);
		btn_message.InitButton("统一按钮1");
		btn_message.sName="群邮";
		
		btn_kick=new XButtonEx1(GmPlay.xani_ui3);
		btn_kick.Move(iX+20,iY+iH-50-15,117,40);
		btn_kick.InitButton("统一按钮1");
		btn_kick.sName="踢出";
		
		btn_agree=new XButtonEx1(GmPlay.xani_ui3);
		btn_agree.Move(iX+iW-117-20,iY+iH-50-15,117,40);
		btn_agree.InitButton("统一按钮1");
		btn_agree.sName="申请列表";
		
		btn_close=new XButtonEx1(GmPlay.xani_ui3);
		// Close button straddles the top-right corner of the panel.
		btn_close.Move(iX+iW-30,iY-20,60,60);
		btn_close.InitButton("统一关闭按钮");
	}
	
	@Override
	public void Draw()
	{
		int c;
		int i;
		DrawMode.ui3_DefineFrame(iX,iY,iW,iH);
		pm3f.DrawText_2(iX+iW/2,iY+15,"战队成员",0xffffc800,40,101,1.0f,1.0f,0,-2,0,2,0xff000000);
		DrawMode.Frame1_BR(iX+20,iY+60,iW-40,240);
		
		// Each row is 20 pixels high starting at iY+80, so row 2 spans iY+120 to iY+140, the same
		// bands ProcTouch tests.
		for(i=0;i<iMemberCount;i++)
		{
			if(i==iPoint)
				pm3f.FillRect_2D(iX+40,iY+80+i*20, iX+iW-40,iY+80+i*20+20, 0xff0000ff);
			
			// Members with online 0 are drawn gray, all others white.
			if(ftmember[i].online==0)
				c=0xff808080;
			else
				c=0xffffffff;
			pm3f.DrawTextEx(iX+40,iY+80+i*20, (i+1)+"."+ftmember[i].name, c,20, 101,1.0f,1.0f, 0,0,0);
			pm3f.DrawTextEx(iX+iW/2+20,iY+80+i*20, ftmember[i].tick+"/"+ftmember[i].maxtick, c,20, 101,1.0f,1.0f, 0,-2,0);
			
			// Job 0 is labelled captain, 1 vice-captain, and any other value ordinary member.
			if(ftmember[i].job==0)
			{
				pm3f.DrawTextEx(iX+iW-40,iY+80+i*20, "队长", c,20, 101,1.0f,1.0f, 0,-3,0);
			}
			else if(ftmember[i].job==1)
			{
				pm3f.DrawTextEx(iX+iW-40,iY+80+i*20, "副队长", c,20, 101,1.0f,1.0f, 0,-3,0);
			}
			else
			{
				pm3f.DrawTextEx(iX+iW-40,iY+80+i*20, "队员", c,20, 101,1.0f,1.0f, 0,-3,0);
			}
		}
		
		btn_close.Draw();
		if(iPoint>=0 && iPoint<iMemberCount)
			btn_watch.Draw();
		
		btn_message.Draw();
		
		if(MyFT.mft.iFTid>0 && 
				MyFT.mft.iFTJob==0)
		{
			// iPoint>0 leaves row 0 without kick and transfer buttons, though it can still be
			// watched.
			if(iPoint>0 && iPoint<iMemberCount)
			{
				btn_kick.Draw();
				btn_tranfer.Draw();
			}
			
			btn_agree.Draw();
			
			// Confirm answers are collected here in Draw rather than in ProcTouch; the range check
			// guards the rid lookup.
			if(Confirm1.end(Confirm1.CONFIRM_FTKICK))
			{
				if(Confirm1.bConfirm==true)
				{
					if(iPoint>=0 && iPoint<iMemberCount)
					{
						// A confirmed kick sends operation code 6 with the selected member's rid.
						GmProtocol.pt.s_FTOperate(6, 
								ftmember[iPoint].rid, 0);
					}
				}
			}
			
			if(Confirm1.end(Confirm1.CONFIRM_FTTRANFER))
			{
				if(Confirm1.bConfirm==true)
				{
					if(iPoint>=0 && iPoint<iMemberCount)
					{
						GmProtocol.pt.s_FTOperate(9, 
								ftmember[iPoint].rid, 0);
						// After a confirmed transfer (code 9), the roster screen is closed.
						XStat.x_stat.PopStat(1);
					}
				}
			}
		}
	}
	
	@Override
	public boolean ProcTouch(int msg, int x, int y)
	{
		int i;
		
		// Leader-only buttons are tested first, and only under the same conditions Draw uses to
		// show them.
		if(MyFT.mft.iFTid>0 && MyFT.mft.iFTJob==0)
		{
			if(btn_agree.ProcTouch(msg,x,y)==true)
			{
				if(btn_agree.bCheck()==true)
				{
					// Closes the roster before requesting the application list.
					XStat.x_stat.PopStat(1);
					GmProtocol.pt.s_GetApply(0);
				}
				return true;
			}
			if(iPoint>0 && iPoint<iMemberCount)
			{
				if(btn_kick.ProcTouch(msg,x,y)==true)
				{
					if(btn_kick.bCheck()==true)
					{
						Confirm1.start(Confirm1.CONFIRM_FTKICK,"是否确定将"+ftmember[iPoint].name+"("+ftmember[iPoint].rid+")踢出战队？");
					}
					return true;
				}
				if(btn_tranfer.ProcTouch(msg,x,y)==true)
				{
					if(btn_tranfer.bCheck()==true)
					{
						Confirm1.start(Confirm1.CONFIRM_FTTRANFER,"是否确定将战队转让给"+ftmember[iPoint].name+"("+ftmember[iPoint].rid+")？(转让战队需要扣除20万战队资金)");
					}
					return true;
				}
			}
		}
		
		if(btn_close.ProcTouch(msg,x,y)==true)
		{
			if(btn_close.bCheck()==true)
				XStat.x_stat.PopStat(1);
			return true;
		}
		
		if(iPoint>=0 && iPoint<iMemberCount)
		{
			if(btn_watch.ProcTouch(msg,x,y)==true)
			{
				if(btn_watch.bCheck()==true)
					GmProtocol.pt.s_WatchOn(0,ftmember[iPoint].rid,0,"");
				return true;
			}
		}
		
		if(btn_message.ProcTouch(msg,x,y)==true)
		{
			if(btn_message.bCheck()==true)
			{
				// Opens a private chat to the fixed id 10001 and posts a notice; there is no
				// return here, so the touch continues to the selection test.
				PrivateChat.OpenChat(0, 10001, "战队群邮");
				EasyMessage.easymsg.AddMessage("发送收取1万现金");
			}
		}
		
		// A touch inside the list area selects the row under it, testing all ten bands rather than
		// only filled rows; a touch outside the list clears the selection.
		if(XDefine.bInRect(x, y, iX+20, iY+60, iW-40, iH-160))
		{
			for(i=0;i<10;i++)
			{
				if(XDefine.bInRect(x, y, iX+40,iY+80+i*20, iW-40, 20))
				{
					iPoint=i;
				}
			}
		}
		else
		{
			iPoint=-1;
		}
		
		// Any touch inside the panel is reported as handled.
		if(XDefine.bInRect(x, y, iX, iY, iW, iH))
			return true;
		
		return false;
	}
}
