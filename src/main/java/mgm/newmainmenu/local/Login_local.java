/*
 * Account and password form. Draw fixes the layout on each frame, overriding the positions set in
 * the constructor. ProcTouch passes every touch to both inputs and both checkboxes before testing
 * the confirm button. On confirm, the account and then the password must pass
 * Regist_local.bCheckString with lengths 4 to 24, so at most one error message shows. A valid
 * entry sends the login request, pushes GS_LOADING1 and rewrites the saved record.
 */
package mgm.newmainmenu.local;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButton;
import engine.control.XCheckBox;
import engine.control.XInput;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.EasyMessage;

import mgm.newmainmenu.StartGame;

public class Login_local extends BaseClass{
	XAnima pani;
	M3DFast pm3f;
	public XInput in_user;
	public XInput in_pass;
	public XCheckBox chk_saveuser;
	public XCheckBox chk_savepass;
	XButton btn_login;
	/**
	 * Set to 30, together with sErrorDetail, when a format check fails.
	 */
	int iErrorDelay;
	String sErrorDetail;
	public Login_local(XAnima ani)
	{
		pani=ani;
		pm3f=ani.pm3f;
		in_user=new XInput(pani);
		in_user.Move(GmConfig.SCRW/2-100, GmConfig.SCRH/2-100, 200, 50);
		in_user.sDetail="user";
		in_pass=new XInput(pani);
		in_pass.Move(GmConfig.SCRW/2-100, GmConfig.SCRH/2-20, 200, 50);
		in_pass.sDetail="pass";
		
		btn_login=new XButton(ani);
		btn_login.sName="确定登录";
		btn_login.Move(GmConfig.SCRW/2-70,GmConfig.SCRH/2+60,140,50);
		btn_login.InitButton("主菜单按钮2");
		chk_saveuser=new XCheckBox(ani);
		chk_saveuser.Move(GmConfig.SCRW/2+120,GmConfig.SCRH/2-100+5,40,40);
		chk_saveuser.sDetail="";
		chk_saveuser.InitBox("复选框");
		chk_savepass=new XCheckBox(ani);
		chk_savepass.Move(GmConfig.SCRW/2+120,GmConfig.SCRH/2-20+5,40,40);
		chk_savepass.sDetail="";
		chk_savepass.InitBox("复选框");
		iErrorDelay=0;
	}
	public void Draw()
	{
		StartGame.drawback(true);
		GmPlay.xani_local.DrawAnimaEx(240, 150, "七国标题", 0, 101, 1, 1, 0, 0, 0);
		int offx=GmConfig.SCRW/2-100;
		GmPlay.xani_ui.DrawAnimaEx(offx-70, 255, "账号密码", 0, 101, 1, 1, 0, 0, 0);
		GmPlay.xani_ui.DrawAnimaEx(offx+30, 250, "账号密码", 2, 101, 1, 1, 0, 0, 0);
		// The inputs and checkboxes are moved on every Draw, so changing the constructor's Move
		// calls has no visible effect.
		in_user.Move(offx+30, 250,215,47);
		in_user.DrawText();
		chk_saveuser.Move(offx+30+215+10, 253, 40, 40);
		chk_saveuser.Draw();
		
		GmPlay.xani_ui.DrawAnimaEx(offx-70, 355, "账号密码", 1, 101, 1, 1, 0, 0, 0);
		GmPlay.xani_ui.DrawAnimaEx(offx+30, 350, "账号密码", 2, 101, 1, 1, 0, 0, 0);
		in_pass.Move(offx+30, 350,215,47);
		in_pass.DrawText();
		chk_savepass.Move(offx+30+215+10, 353, 40, 40);
		chk_savepass.Draw();
		int i=450;
		btn_login.Move(GmConfig.SCRW/2-109,i,218,50);
		btn_login.Draw();
	}
	public boolean ProcTouch(int msg,int x,int y)
	{
		// Every control sees the touch before the button, so text or checkbox changes from the
		// same event are already applied when the form is read.
		in_user.ProcTouch(msg,x,y);
		in_pass.ProcTouch(msg,x,y);
		chk_saveuser.ProcTouch(msg, x, y);
		chk_savepass.ProcTouch(msg, x, y);
		if(btn_login.ProcTouch(msg,x,y))
		{
			if(btn_login.bCheck())
			{
				if(Regist_local.bCheckString(in_user.sDetail,4,24)==false)
				{
					iErrorDelay=30;
					EasyMessage.easymsg.AddMessage("帐号格式有误");
					sErrorDetail="帐号格式有误";
				}else
				if(Regist_local.bCheckString(in_pass.sDetail,4,24)==false)
				{
					iErrorDelay=30;
					EasyMessage.easymsg.AddMessage("密码格式有误");
					sErrorDetail="密码格式有误";
				}else
				{
					// The request is sent before the record is saved, using the field values as
					// they stand.
					GmProtocol.pt.s_Login(in_user.sDetail, in_pass.sDetail);
					XStat.x_stat.PushStat(XStat.GS_LOADING1);
					if(chk_saveuser.bTrue)
					{
						// Saving the account replaces the whole list with this single entry at
						// index 0 and count 1, so earlier accounts shown on the quick-entry screen
						// are dropped.
						GmPlay.x_record.sUser[0]=in_user.sDetail;
						// When the password is not kept, an empty string is stored, so picking
						// this account later fills an empty password.
						if(chk_savepass.bTrue) GmPlay.x_record.sPass[0]=in_pass.sDetail;
						else GmPlay.x_record.sPass[0]="";
						GmPlay.x_record.iUserCount=1;
						GmPlay.x_record.bSaveUser=chk_saveuser.bTrue;
						GmPlay.x_record.bSavePass=chk_savepass.bTrue;
						GmPlay.x_record.SaveTo(XDefine.RECORDFILENAME);
					}
					else
					{
						// Leaving save unchecked empties the stored list and clears both flags
						// before writing the file.
						GmPlay.x_record.iUserCount=0;
						GmPlay.x_record.bSaveUser=false;
						GmPlay.x_record.bSavePass=false;
						GmPlay.x_record.SaveTo(XDefine.RECORDFILENAME);
					}
				}
			}
		}
		return false;
	}
}
