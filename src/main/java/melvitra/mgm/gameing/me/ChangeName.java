/*
 * Modal nickname-change dialog where the player types into in_nick. The change button validates
 * the text, sends it with GmProtocol s_changenick and pops the dialog, while cancel only pops it.
 */
package melvitra.mgm.gameing.me;

import config.GmConfig;

import engine.BaseClass;
import engine.control.XButton;
import engine.control.XInput;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;

import mgm.newmainmenu.CreateRole;

public class ChangeName extends BaseClass
{
	XAnima pani;
	M3DFast renderer3d;
	int iW, iH, iX, iY;
	XButton btn_change, btn_cancel;
	XInput in_nick;
	
	public ChangeName( XAnima ani )
	{
		pani = ani;
		renderer3d = ani.pm3f;
		
		iW = 400;
		iH = 200;
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;
		
		btn_change = new XButton( GmPlay.xani_ui3 );
		btn_change.InitButton( "统一按钮3" );
		btn_change.Move( iX+20, iY+iH-40-20, 110, 40 );
		btn_change.sName = "改名";
		
		btn_cancel = new XButton( GmPlay.xani_ui3 );
		btn_cancel.InitButton( "统一按钮3" );
		btn_cancel.Move( iX+iW-20-110, iY+iH-40-20, 110, 40 );
		btn_cancel.sName = "取消";
		
		in_nick = new XInput( GmPlay.xani_ui );
		in_nick.Move( iX+140, iY+20, iW-160, 50 );
		in_nick.sDetail = "";
		in_nick.iTextSize = 30;
	}
	
	public void Draw()
	{
		DrawMode.ui3_DefineFrame( iX, iY, iW, iH );
		M3DFast.xm3f.DrawText_2( iX+20, iY+20, "输入新的昵称：", 0xffffffff,
						30, 101, 1.0f, 1.0f, 0, 0, 0, 1, 0xff000000 );
		
		// Draw moves the input below the prompt, overriding the position set in the constructor.
		in_nick.Move( iX+40, iY+70, iW-80, 50 );
		DrawMode.DrawTextFrame1( in_nick.iX, in_nick.iY, in_nick.iW );
		in_nick.DrawText();
		
		btn_change.Draw();
		btn_cancel.Draw();
	}

	public boolean ProcTouch( int msg, int x, int y )
	{
		// The change button is checked first, so a touch it claims never reaches the input field.
		if( btn_change.ProcTouch( msg, x, y) )
		{
			if( btn_change.bCheck() )
			{
				// Text that fails CreateRole.bCheckNick with bounds 4 and 24 shows a message and
				// keeps the dialog open.
				if( !CreateRole.bCheckNick( in_nick.sDetail, 4, 24 ) )
				{
					EasyMessage.easymsg.AddMessage( "昵称填写有误" );
					return true;
				}
				GmProtocol.pt.s_changenick( in_nick.sDetail );
				XStat.x_stat.PopStat( 1 );
				return true;
			}
			return true;
		}
		
		in_nick.ProcTouch( msg, x, y );
		
		if( btn_cancel.ProcTouch( msg, x, y) )
		{
			if( btn_cancel.bCheck() )
			{
				XStat.x_stat.PopStat( 1 );
				return true;
			}
			// Any touch a button claims returns true, whether or not it completed a click.
			return true;
		}
		
		return false;
	}
	
}
