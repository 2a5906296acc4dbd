/*
 * Quick-entry screen listing the accounts saved in GmPlay.x_record, each with a delete button,
 * followed by login and register buttons. Draw refreshes the button labels from the record and
 * stacks all rows 60 px apart from the screen centre, and ProcTouch hit-tests the same buttons.
 * Picking an account or pressing login pushes the GS_LOGIN state and then fills in the new
 * Login_local view. Register pushes GS_REGIST and clears the Regist_local fields. Deleting an
 * account shifts the stored lists down and saves the record file.
 */
package mgm.newmainmenu.local;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButton;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.XStat;

import mgm.newmainmenu.StartGame;

public class FastGetin_local extends BaseClass{
	/**
	 * Size of both button arrays; x_record.iUserCount must not exceed it, or indexing btn_history
	 * fails.
	 */
	public int MAXDESTORYUSER=5;
	XAnima pani;
	M3DFast pm3f;
	public XButton[] btn_history;
	public XButton[] btn_delete;
	public XButton btn_autogetin;
	public XButton btn_regist;
	public XButton btn_login;
	public FastGetin_local()
	{
		pani=GmPlay.xani_ui;
		pm3f=pani.pm3f;
		btn_history=new XButton[MAXDESTORYUSER];
		btn_delete=new XButton[MAXDESTORYUSER];
		for(int i=0;i<MAXDESTORYUSER;i++)
		{
			btn_history[i]=new XButton(GmPlay.xani_ui);
			btn_history[i].InitButton("主菜单按钮2");
			btn_delete[i]=new XButton(GmPlay.xani_ui);
			btn_delete[i].sName="x";
			btn_delete[i].InitButton("中按钮1");
		}
		InitUserBtn();
		btn_autogetin=new XButton(GmPlay.xani_ui);
		btn_autogetin.sName="渠道登陆";
		btn_autogetin.InitButton("主菜单按钮2");
		btn_regist=new XButton(GmPlay.xani_ui);
		btn_regist.sName="注册帐号";
		btn_regist.InitButton("主菜单按钮2");
		
		btn_login=new XButton(GmPlay.xani_ui);
		btn_login.sName="登录";
		btn_login.InitButton("主菜单按钮2");
	}
	/**
	 * Copies labels only for the first iUserCount entries; later buttons keep old names but are
	 * not drawn.
	 */
	public void InitUserBtn()
	{
		for(int i=0;i<GmPlay.x_record.iUserCount;i++)
		{
			btn_history[i].sName=GmPlay.x_record.sUser[i];
		}
	}
	public void Draw()
	{
		StartGame.drawback(true);
		GmPlay.xani_local.DrawAnimaEx(240, 150, "七国标题", 0, 101, 1, 1, 0, 0, 0);
		InitUserBtn();
		int c=0;
		final int w=218;
		for(int i=0;i<GmPlay.x_record.iUserCount;i++)
		{
			// Row c sits at SCRH/2 + c*60; with two accounts, login lands at +120 and register at
			// +180, and each delete button sits 51 px in from the row's right edge.
			btn_history[i].Move(GmConfig.SCRW/2-w/2,GmConfig.SCRH/2 + c*60, w, 50);
			btn_history[i].Draw();
			btn_delete[i].Move(GmConfig.SCRW/2+w/2-51,GmConfig.SCRH/2 + c*60+6, 40, 40);
			btn_delete[i].Draw();
			c++;
		}
		btn_login.Move(GmConfig.SCRW/2-w/2,GmConfig.SCRH/2 + c*60, w, 50);
		btn_login.Draw();
		c++;
		btn_regist.Move(GmConfig.SCRW/2-w/2,GmConfig.SCRH/2 + c*60, w, 50);
		btn_regist.Draw();
		
	}
	public boolean ProcTouch(int msg,int x,int y)
	{
		for(int i=0;i<GmPlay.x_record.iUserCount;i++)
		{
			// Delete is tested before the row's history button, and the handler returns right
			// after a delete, so stale indices are never tested against the shortened list.
			if(btn_delete[i].ProcTouch(msg, x, y))
			{
				if(btn_delete[i].bCheck()==true)
				{
					// For example, deleting index 0 of [a,b,c] sets the count to 2 and shifts the
					// list to [b,c]; the old last slot is left as it was.
					GmPlay.x_record.iUserCount--;
					for(int j=i;j<GmPlay.x_record.iUserCount;j++)
					{
						GmPlay.x_record.sUser[j]=GmPlay.x_record.sUser[j+1];
						GmPlay.x_record.sPass[j]=GmPlay.x_record.sPass[j+1];
					}
					InitUserBtn();
					GmPlay.x_record.SaveTo(XDefine.RECORDFILENAME);
					return true;
				}
			}
			if(btn_history[i].ProcTouch(msg,x,y))
			{
				if(btn_history[i].bCheck()==true)
				{
					// PushStat must run first, because the cast expects oCurrentView to be the
					// Login_local view it creates.
					XStat.x_stat.PushStat(XStat.GS_LOGIN);
					((Login_local)XStat.x_stat.oCurrentView).in_user.sDetail=GmPlay.x_record.sUser[i];
					((Login_local)XStat.x_stat.oCurrentView).in_pass.sDetail=GmPlay.x_record.sPass[i];
					((Login_local)XStat.x_stat.oCurrentView).chk_saveuser.bTrue=GmPlay.x_record.bSaveUser;
					((Login_local)XStat.x_stat.oCurrentView).chk_savepass.bTrue=GmPlay.x_record.bSavePass;
					return true;
				}
			}
		}
		if(btn_login.ProcTouch(msg, x, y))
		{
			if(btn_login.bCheck())
			{
				// Login clears both fields but restores the checkbox states from the record, and
				// it does not return, so the register button is still tested.
				XStat.x_stat.PushStat(XStat.GS_LOGIN);
				((Login_local)XStat.x_stat.oCurrentView).in_user.sDetail="";
				((Login_local)XStat.x_stat.oCurrentView).in_pass.sDetail="";
				((Login_local)XStat.x_stat.oCurrentView).chk_saveuser.bTrue=GmPlay.x_record.bSaveUser;
				((Login_local)XStat.x_stat.oCurrentView).chk_savepass.bTrue=GmPlay.x_record.bSavePass;
			}
		}
		if(btn_regist.ProcTouch(msg, x,y))
		{
			if(btn_regist.bCheck())
			{
				XStat.x_stat.PushStat(XStat.GS_REGIST);
				((Regist_local)XStat.x_stat.oCurrentView).in_user.sDetail="";
				((Regist_local)XStat.x_stat.oCurrentView).in_pass.sDetail="";
			}
		}
		
		return false;
	}
}
