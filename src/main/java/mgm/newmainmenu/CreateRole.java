/*
 * Runs the character-creation screen: a rotating carousel of six portraits, the three schools for
 * the selected slot, and a nickname field. Horizontal drags above y 570 spin the wheel, and after
 * release Draw eases iWheel back to the selected slot's centre. The random-name button sends a
 * request using the slot's parity, and GetRandName fills the nickname from the reply. Create
 * checks the nickname, sends iSelectPoint%2 and iSelectPoint/2 with the last sector and server,
 * and pushes the loading state.
 */
package mgm.newmainmenu;

import config.GameData;

import engine.BaseClass;
import engine.PackageTools;
import engine.control.XButtonEx2;
import engine.control.XInput;
import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;
import engine.TouchManager;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.History.XRecordFast;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.fast.SystemOperate;

import java.io.UnsupportedEncodingException;

public class CreateRole  extends BaseClass {
	public static int res_bk=-1;

	/**
	 * Slot s shows entries s/2*3 to s/2*3+2, so slots 0 and 1 share the first three descriptions,
	 * and slots 2 and 3 the next three.
	 */
	String[] school_special={ //接sSchools
			"物理输出、点杀"
			,"高敏、封系、控制"
			,"辅助、奶妈、复活、恢复"
			,"物理输出、群攻"
			,"最高法系伤害、群秒(但目标数量较少)"
			,"封印、解封、控制"
			,"较高法系伤害、群秒(目标数量多)"
			,"固定伤害、随机群秒、辅助、持续恢复"
			,"单体高伤、复活、持续蓝恢复、封印"
			};

	AnimaAction[] aa_roles;
	AnimaAction[] aa_weapons;
	
	XAnima pani;
	
	int iLockX;
	int iMoveX;
	/**
	 * Each of the six portraits owns WHEELGAP units of wheel position, so one full turn is
	 * WHEELMAX = 6000.
	 */
	int WHEELGAP=1000;
	int WHEELMAX=WHEELGAP*6;
	M3DFast pm3f;
	boolean bDown;
	int iWheel;
	int iSelectPoint;

	XInput in_nick;
	boolean bCanRand;
	int iRandNameDelay;
	
	XButtonEx2 btn_randname;
	XButtonEx2 btn_create;
	XButtonEx2 btn_back;
	
	public static void drawback()
	{
		if (res_bk<0)res_bk=M3DFast.xm3f.imf.LoadFromFile("others/createrole.xxx",-1,true);
		M3DFast.xm3f.DrawImageEx(0,0,0,res_bk,0,0,1280,720,101,1.0f,1.0f,0,0,0);
	}
	
	public CreateRole(XAnima ani)
	{
		pani=ani;
				pm3f=ani.pm3f;
				bDown=false;
				// Starts at the centre of slot 0.
				iWheel=WHEELGAP/2;

				iSelectPoint=0;
				
				in_nick=new XInput(ani);
				bCanRand=true;
				iRandNameDelay=0;
				
				btn_randname=new XButtonEx2(GmPlay.xani_nui1);
				btn_randname.InitButton("随机按钮");
				btn_randname.Move(706, 634, 48, 48);
				btn_create=new XButtonEx2(GmPlay.xani_nui1);
				btn_create.InitButton("创建按钮");
				btn_create.Move(1127, 576, 126, 128);
				btn_back=new XButtonEx2(GmPlay.xani_nui1);
				btn_back.InitButton("返回按钮");
				btn_back.Move(25, 576, 126, 128);
				
				aa_roles=new AnimaAction[6];
				aa_weapons=new AnimaAction[6];
				
				for (int i=0;i<6;++i){			
					aa_roles[i]=new AnimaAction();
					GmPlay.xani_newrole[i].InitAnimaWithName("站立_下",aa_roles[i]);
				}
	}
	
	/**
	 * Normalises wheel into 0..WHEELMAX and picks the slot containing it. Then, for each portrait,
	 * it finds the circular distance k from the portrait's centre to wheel by trying the raw,
	 * +WHEELMAX and -WHEELMAX offsets. lor records which side the portrait lies on.
	 */
	public void wheeldraw(int wheel)
	{
		while (wheel<0)wheel+=WHEELMAX;
		wheel%=WHEELMAX;
		for (int i=0;i<6;++i){
			// Bounds are inclusive at both ends, so a wheel of exactly 1000 selects slot 0 because
			// the loop stops at the first match.
			if ((WHEELGAP*i<=wheel)&&(wheel<=(i+1)*WHEELGAP)){
				iSelectPoint=i;
				break;
			}
		}
		
		for (int m=0;m<2;++m) //先画边上的, 再画在前的
		for (int i=0;i<6;++i){
			// Example: slot 1 has centre j=1500. With wheel 500, k=1000 and lor=1, so the portrait
			// is drawn in the side row on the right with alpha (2000-1000)*100/1000 = 100.
			int j=WHEELGAP*i+WHEELGAP/2;
			int k=Math.abs(j-wheel);
			int lor=j<wheel?-1:1;
			if (k>WHEELMAX/2){
				k=Math.abs(WHEELMAX+j-wheel);
				lor=WHEELMAX+j<wheel?-1:1;
			}
			if (k>WHEELMAX/2){
				k=Math.abs(j-WHEELMAX-wheel);
				lor=j-WHEELMAX<wheel?-1:1;
			}
			if (k<WHEELGAP){ //前排
				// A front portrait slides up to 300 px sideways and 100 px upward as k grows, and
				// shrinks from scale 1.0 toward 0.65.
				if (m==1)GmPlay.xani_nui1.DrawAnimaEx(558+lor*k*300/WHEELGAP,544-k*100/WHEELGAP,"人物原画",i,101,0.65f+0.35f*(WHEELGAP-k)/WHEELGAP,0.65f+0.35f*(WHEELGAP-k)/WHEELGAP,0,0,0);
			}else if (k<WHEELGAP*2){ //边上排
				if (m==0)GmPlay.xani_nui1.DrawAnimaEx(558+lor*300,444,"人物原画",i,(WHEELGAP*2-k)*100/WHEELGAP,0.65f,0.65f,0,0,0);
			}
		}
	}
	
	@Override
	public void Draw() 
	{
		drawback();
		// During a drag the wheel is shown offset by twice the drag distance without changing the
		// field, which is only updated on release.
		int iWheel=this.iWheel;
		wheeldraw(iWheel+(bDown?(iLockX-iMoveX)*2:0));

		if (!bDown){
			while (this.iWheel<0)this.iWheel+=WHEELMAX;
			this.iWheel%=WHEELMAX;
			int i=iSelectPoint*WHEELGAP+WHEELGAP/2;
			int j=100;
			// Moves 100 units per frame toward the slot centre: with centre 1500, an iWheel of
			// 1200 becomes 1300, then 1400, then snaps to 1500 once within 100.
			if (this.iWheel<i-j)this.iWheel+=j;
			else if (this.iWheel>i+j)this.iWheel-=j;
			else this.iWheel=i;
		}
		
		GmPlay.xani_nui1.DrawAnima(512,15,"种族性别",iSelectPoint);

		for (int i=0;i<3;++i){
			// sSchools is read one entry later than school_special, skipping its index 0.
			int j=iSelectPoint/2*3+i;
			M3DFast.xm3f.DrawTextEx(1137, 47+i*106, GameData.sSchools[j+1],-1
					, SystemOperate.WordSize(20), 101, 1.0f, 1.0f, 0, -2, -2);
			
			FormatString.fs.Format(school_special[j], SystemOperate.WordSize(120), SystemOperate.WordSize(20));
			FormatString.fs.Draw(1076,72+i*106);
		}

		GmPlay.xani_nui1.DrawAnimaEx(1140,525,"选中角色底",GmPlay.iDelay,101,0.5f,0.5f,0,0,0);
		aa_roles[iSelectPoint].Draw(1140,525);
		aa_roles[iSelectPoint].NextFrame();

		in_nick.Move(365, 629, 330, 56);
		if (in_nick.sDetail.length()<=0){
			M3DFast.xm3f.DrawTextEx(536,657,"角  色  昵  称", 0x70000000+0x00FFFFFF, SystemOperate.WordSize(33), 101, 1.0f, 1.0f, 0, -2, -2);
		}else{
			M3DFast.xm3f.DrawTextEx(536,657,in_nick.sDetail, 0xFFFFFFFF, SystemOperate.WordSize(30), 101, 1.0f, 1.0f, 0, -2, -2);
		}
		// Hides the button for 20 Draw calls after a request, and also until the reply sets
		// bCanRand again.
		if (iRandNameDelay<=0){
			if (bCanRand)btn_randname.Draw();
		}else{
			iRandNameDelay--;
		}

		btn_create.Draw();
		btn_back.Draw();
	}
	
	/**
	 * Applies a random-name reply only when the top state's type is 700, casting that state to
	 * CreateRole.
	 */
	public static void GetRandName(PackageTools pls)
	{
		int i=XStat.x_stat.LastStatType(0);
		if (i==700){
			CreateRole cr=(CreateRole)XStat.x_stat.LastStat(0);
			cr.in_nick.sDetail=pls.GetNextString();
			cr.bCanRand=true;
		}
	}
	
	@Override
	public boolean ProcTouch(int msg,int x,int y)
	{
		// Only a press above y 570 starts a drag; the moves and the release after it are tracked
		// at any height.
		if (y<570){ //进入滚动状态
			if (msg==TouchManager.TOUCH_DOWN){
				bDown=true;
				iLockX=x;
				iMoveX=x;
			}
		}
		
		if (bDown){
			if (msg==TouchManager.TOUCH_MOVE)iMoveX=x;

			if (msg==TouchManager.TOUCH_UP){
				// Dragging 100 px to the left turns the wheel forward by 200 units.
				iWheel+=(iLockX-iMoveX)*2;
				bDown=false;
			}
		}

		// The random-name button is only hit-tested while it is shown, so touches during the delay
		// fall through to the other controls.
		if (iRandNameDelay<=0){
			if (bCanRand&&btn_randname.ProcTouch(msg, x, y)){
				if (btn_randname.bCheck()){
					iRandNameDelay=20;
					bCanRand=false;
					GmProtocol.pt.s_GetRandName(iSelectPoint%2);
				}
				return true;
			}
		}

		in_nick.ProcTouch(msg,x,y);
		
		if (btn_create.ProcTouch(msg,x,y)){
			if (btn_create.bCheck()){
				// The nickname must be 4 to 24 bytes long in GBK.
				if (bCheckNick(in_nick.sDetail,4,24)==false){
					EasyMessage.easymsg.AddMessage("请填写正确的昵称");
				}else{
					GmProtocol.pt.s_CreateRole(XRecordFast.iLastSector, XRecordFast.iLastSever, in_nick.sDetail, iSelectPoint%2,iSelectPoint/2);
					XStat.x_stat.PushStat(XStat.GS_LOADING1);
				}
			}
			return true;
		}
		if (btn_back.ProcTouch(msg,x,y)){
			if (btn_back.bCheck())XStat.x_stat.PopStat(1);
			return true;
		}
		
		return false;
	}
	
	//===================================CHECK
	public static boolean bCheckNick(String s,int min,int max)
	{
		// Length is counted in GBK bytes, where a Chinese character takes two. Backslash, slash
		// and pipe bytes are rejected, and an encoding failure counts as invalid.
		try {
			byte[] buf=s.getBytes("GBK");
			if ((buf.length<min)||(buf.length>max))return false;
			for (int i=0;i<buf.length;++i)
		    {
		        if (buf[i] == '\\' || buf[i] == '/'|| buf[i] == '|') 
		        {
		            return false;
		        }
		    }
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return false;
		}

	    return true;
	}
}
