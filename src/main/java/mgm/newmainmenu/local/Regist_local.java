/*
 * Shows a registration screen with an account field, a password field and a confirm button. Every
 * touch goes to both fields before the button. When the button fires, the account is checked first
 * and then the password, each with bCheckString. Only when both pass does it send a registration
 * request through GmProtocol and push the loading state.
 */
package mgm.newmainmenu.local;

import config.GmConfig;

import engine.BaseClass;
import engine.control.XButton;
import engine.control.XInput;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.EasyMessage;

import java.io.UnsupportedEncodingException;

public class Regist_local extends BaseClass {
	String sErrorDetail;
	XAnima anim;
	M3DFast m3dFast;
	public XInput in_user;
	public XInput in_pass;
	XButton btn_regist;
	int iErrorDelay;
	public Regist_local(XAnima anim_){
		anim = anim_;
		m3dFast = anim.pm3f;
		in_user = new XInput(anim);
		in_user.Move((GmConfig.SCRW/2-100),GmConfig.SCRH/2-100, 300, 50);
		// The initial sDetail texts "user" and "pass" are four ASCII letters each, so they already
		// pass bCheckString if left unchanged.
		in_user.sDetail = "user";
		in_pass = new XInput(anim);
		in_pass.Move((GmConfig.SCRW/2-100),GmConfig.SCRH/2-20, 300, 50);
		in_pass.sDetail = "pass";
		btn_regist = new XButton(anim);
		btn_regist.sName="确定注册";
		btn_regist.Move((GmConfig.SCRW/2-70),GmConfig.SCRH/2+80,140,50);
		btn_regist.InitButton("大按钮4");
		
		iErrorDelay = 0;
	}
	
	@Override
	public void Draw(){
		m3dFast.FillRect_2D(0, 0, GmConfig.SCRW, GmConfig.SCRH, 0xff202020);
		m3dFast.DrawText(0,0,"注册帐号",0xffffffff);
		m3dFast.DrawText((GmConfig.SCRW)/2-200,(GmConfig.SCRH)/2-100+10,"账号:",0xffffffff);
		m3dFast.DrawText((GmConfig.SCRW)/2-200,(GmConfig.SCRH)/2-20+10,"密码:",0xffffffff);
		in_user.Draw();
		in_pass.Draw();
		btn_regist.Draw();
	}
	
	@Override
	public boolean ProcTouch(int msg,int x,int y){
		// Both fields see every touch whether or not the button fires, so focus and typing keep
		// working independently of registration.
		in_user.ProcTouch(msg, x, y);
		in_pass.ProcTouch(msg, x, y);
		// The screen acts only when the button both handles this touch and reports bCheck() as
		// true.
		if ( btn_regist.ProcTouch(msg, x, y)&&btn_regist.bCheck() ){
			// The account is validated before the password, so one press shows at most one error
			// message.
			if ( !bCheckString(in_user.sDetail, 4, 24) ){
				iErrorDelay=30;
				EasyMessage.easymsg.AddMessage("帐号格式有误");
				sErrorDetail="帐号格式有误";
			}else if ( !bCheckString(in_pass.sDetail, 4, 24) ){
				iErrorDelay=30;
				EasyMessage.easymsg.AddMessage("密码格式有误");
				sErrorDetail="密码格式有误";
			}else{
				// The raw field texts are sent, and the screen switches to the loading state right
				// after queueing the request.
				GmProtocol.pt.s_Regist(in_user.sDetail, in_pass.sDetail);
				XStat.x_stat.PushStat(XStat.GS_LOADING1);
			}
		}
		// The method always returns false, so this screen never claims a touch.
		return false;
	}
	
	// Accepts only ASCII letters and digits, with a GBK byte length between min and max
	static boolean bCheckString(String s,int min,int max){
		boolean result = false;
		try {
		// In GBK each ASCII letter or digit is one byte, so a valid string's byte length equals
		// its character count. For example, "ab12" gives 4 bytes and passes with min 4, while
		// "abc" gives 3 and fails. Any non-ASCII character encodes to bytes of 0x80 or above,
		// which are negative as Java bytes and fall outside all three ranges.
		byte[] buf=s.getBytes("GBK");

			if ( buf.length>=min&&buf.length<=max ){
				for(int i=0;i<buf.length;i++){
					if (  (buf[i]>=97&&buf[i]<=122)||(buf[i]>=65&&buf[i]<=90)||(buf[i]>=48&&buf[i]<=57) ){
						
					}else{
						// The method returns false at the first byte that is not a letter or
						// digit; for example, '_' (95) fails.
						return result;
					}
				}
				return true;
			}
		} catch (UnsupportedEncodingException e) { 
			// If GBK is unsupported, the exception is printed and the check falls through to
			// false.
			e.printStackTrace();
		}
		
		return result;
	}

}
