/*
 * Runs the role-selection screen. Open clears loading and server-list states off the XStat stack,
 * then reuses the role screen or pushes a new one, and fills it from a packet holding the sector,
 * the server and the player's roles. Draw lays out five fixed platforms, drawing each loaded
 * role's animation and name and a star effect on the selected slot. ProcTouch checks the create,
 * start and change-server buttons first, then the platform buttons, which either select a role or
 * open role creation for an empty slot.
 */
package mgm.newmainmenu;

import config.GmConfig;

import engine.BaseClass;
import engine.PackageTools;
import engine.control.XButton;
import engine.control.XButtonEx2;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.History.XRecordFast;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.fast.SystemOperate;
import melvitra.mgm.gameing.me.GmMe;

import mgm.mainmenu._ROLELIST;

public class SelectRole extends BaseClass
{
	/**
	 * Caps how many role records Open keeps, but Draw and ProcTouch only use the first five slots
	 * because posX/posY hold five positions.
	 */
	public int MAXROLECOUNT=6;
	int posX[]=new int[5];
	int posY[]=new int[5];
	/**
	 * Index into rlist of the highlighted role; Open sets it to -1 when the packet has no roles,
	 * otherwise to 0.
	 */
	int iSelectRolePoint=0;
	StarEffect se;
	XAnima pani;
	M3DFast pm3f;
	public _ROLELIST rlist[];
	public XButton btn_select[];
	public int iRoleCount;
	public XButtonEx2 btn_changesever;
	public XButtonEx2 btn_createrole;
	public XButtonEx2 btn_startgame;
	int iSectorId;
	String sSectorName;
	int iSeverId;
	String sSeverName;
	public SelectRole(XAnima ani)
	{
		super();
		pani=ani;
		pm3f=ani.pm3f;
		
		//创建选人位置
		posX[0]=130;posY[0]=530;
		posX[1]=330;posY[1]=430;
		posX[2]=530;posY[2]=530;
		posX[3]=730;posY[3]=430;
		posX[4]=930;posY[4]=530;
		
		rlist=new _ROLELIST[MAXROLECOUNT];
		for (int c=0;c<MAXROLECOUNT;c++)
		{
			rlist[c]=new _ROLELIST();
		}
		
		//角色选择按钮
		btn_select=new XButton[MAXROLECOUNT+1];
		for (int i=0;i<MAXROLECOUNT+1;i++)
		{
			btn_select[i]=new XButton(pani);
			btn_select[i].bSingleButton=true;
			btn_select[i].sName="";
		}
		iRoleCount=0;
		
		//创建按钮
		btn_changesever=new XButtonEx2(GmPlay.xani_nui1);
		btn_changesever.InitButton("选服按钮");
		btn_changesever.sName="选择服务器";
		btn_changesever.Move(919,50,183,54);
		btn_createrole=new XButtonEx2(GmPlay.xani_nui1);
		btn_createrole.InitButton("选服按钮");
		btn_createrole.sName="创建角色";
		btn_createrole.Move(1057,299,183,54);
		btn_startgame=new XButtonEx2(GmPlay.xani_nui1);
		btn_startgame.InitButton("选服按钮");
		btn_startgame.sName="进入游戏";
		btn_startgame.Move(1057,391,183,54);
		
		se=new StarEffect();
		se.Init2(0, 0, 80, 50);
	}

	public static void Open(PackageTools pls)
	{
		// Popping loading and server-list states leaves either an existing role screen on top or
		// the state below them, so screens are not stacked twice.
		while(XStat.x_stat.iXStat==XStat.GS_LOADING1)
		{
			XStat.x_stat.PopStat(1);
		}
		while(XStat.x_stat.iXStat==XStat.GS_SELECTSEVER)
		{
			XStat.x_stat.PopStat(1);
		}

		SelectRole sr;
		// When the role screen is already on top (for example a refreshed list), its instance is
		// refilled instead of pushing another.
		if (XStat.x_stat.iXStat==XStat.GS_SELECTROLE)
		{
			sr=(SelectRole)XStat.x_stat.LastStat(0);
		}
		else
		{
			sr=(SelectRole)XStat.x_stat.PushStat(XStat.GS_SELECTROLE);
		}
		// Packet order: sector id, sector name, server id, server name, role count byte, then per
		// role an int id, a name and three bytes.
		sr.iSectorId=pls.GetNextInt();
		sr.sSectorName=pls.GetNextString();
		sr.iSeverId=pls.GetNextInt();
		sr.sSeverName=pls.GetNextString();
		// Remembers the server so SelectSever can preselect it and the change-server button can
		// request the same sector.
		XRecordFast.iHaveSeverRecord=1;
		XRecordFast.iLastSector=sr.iSectorId;
		XRecordFast.iLastSever=sr.iSeverId;
		
		int count=pls.GetNextByte();
		// For example, count 8 gives iRoleCount 6; records 7 and 8 are still read and dropped so
		// the packet cursor stays aligned.
		sr.iRoleCount=Math.min(count,sr.MAXROLECOUNT);
		for (int i=0;i<count;i++)
		{
			if (i>=sr.MAXROLECOUNT)
			{
				pls.GetNextInt();
				pls.GetNextString();
				pls.GetNextByte();
				pls.GetNextByte();
				pls.GetNextByte();
				continue;
			}
			sr.rlist[i].iRid=pls.GetNextInt();
			sr.rlist[i].sName=pls.GetNextString();
			sr.rlist[i].iSex=pls.GetNextByte();
			sr.rlist[i].iRace=pls.GetNextByte();
			
			// The animation name comes from race*2+sex; race 1 and sex 0 give "展示2".
			sr.rlist[i].aa=GmPlay.xani_nui1.InitAnimaWithName("展示"+(sr.rlist[i].iRace*2+sr.rlist[i].iSex),null);
			// Every loaded role gets iStat 1; the record's third byte is read and discarded.
			sr.rlist[i].iStat=1;
			pls.GetNextByte();
		}
		
		
		if (sr.iRoleCount<=0)
		{
			sr.iSelectRolePoint=-1;
		}
		else
		{
			sr.iSelectRolePoint=0;
		}
		
	}//public static void Open(PackageTools pls)
	

	@Override
	public void Draw()
	{
		StartGame.drawback(false);
		M3DFast.xm3f.FillRect_2D(0,0,GmConfig.SCRW,GmConfig.SCRH,0x50000000);
		GmPlay.xani_nui1.DrawAnima(186, 47, "区服条", 0);
		M3DFast.xm3f.DrawTextEx(380, 74, sSectorName, -1,SystemOperate.WordSize(30),101,1,1,0,-2,-2);
		M3DFast.xm3f.DrawTextEx(700, 74, sSeverName, -1,SystemOperate.WordSize(30),101,1,1,0,-2,-2);
		
		btn_changesever.Draw();
		DrawMode.local_frame1(1046,262,207,219);
		btn_createrole.Draw();
		btn_startgame.Draw();
		
		for (int i=0;i<5;i++)
		{
			GmPlay.xani_nui1.DrawAnimaEx(posX[i],posY[i],"站台",0,101,1,1,0,0,0);
			if (iSelectRolePoint==i)
			{
				GmPlay.xani_nui1.DrawAnimaEx(posX[i],posY[i],"选中角色底",GmPlay.iDelay,101,1,1,0,0,0);
				se.Draw(posX[i],posY[i]);
			}
			// Touch areas are repositioned every frame, each 120x300 above its platform; slot 0
			// covers x 70–190, y 280–580.
			btn_select[i].Move(posX[i]-60,posY[i]-250,120,300);
			
			if (i<iRoleCount)
			{
				rlist[i].aa.Draw(posX[i],posY[i]);
				rlist[i].aa.NextFrame();
				GmPlay.xani_nui1.DrawAnimaEx(posX[i],posY[i]-250,"名字框",0,101,1,1,0,0,0);
				pm3f.DrawTextEx(posX[i],posY[i]-250,rlist[i].sName,-1,SystemOperate.WordSize(30),101,1,1,0,-2,-2);
			}
			if (iSelectRolePoint==i)
			{
				se.DrawFront(posX[i],posY[i]);
			}

		}
		
	}
	
	@Override
	public boolean ProcTouch(int msg, int x, int y)
	{
		if (btn_createrole.ProcTouch(msg, x, y))
		{
			if (btn_createrole.bCheck())
			{
				// This allows at most five roles, matching the five platforms.
				if (iRoleCount>=5)
				{
					EasyMessage.easymsg.AddMessage("最多创建5个角色");
				}
				else
				{
					XStat.x_stat.PushStat(XStat.GS_CREATEROLE);
				}
			}
			return true;
		}
		else if (btn_startgame.ProcTouch(msg, x, y))
		{
			if (btn_startgame.bCheck())
			{
				if (iRoleCount<=0)
				{
					EasyMessage.easymsg.AddMessage("请先创建角色");
				}
				else if ((iSelectRolePoint<0)||(iSelectRolePoint>=iRoleCount))
				{
					EasyMessage.easymsg.AddMessage("请先选择角色");
				}
				else
				{
					XStat.x_stat.PushStat(XStat.GS_LOADING1);
					
					//开始发送请求游戏信息协议
					GmProtocol.pt.s_StartGame(rlist[iSelectRolePoint].iRid);
					
					// The chosen role's sex and race are copied to GmMe while the game loads.
					GmMe.me.iSex=rlist[iSelectRolePoint].iSex;
					GmMe.me.iRace=rlist[iSelectRolePoint].iRace;
					GmMe.me.bsc=true;
				}
			}
			return true;
		}
		else if (btn_changesever.ProcTouch(msg, x, y))
		{
			if (btn_changesever.bCheck())
			{
				// The next SelectSever.Open pops this loading state.
				GmProtocol.pt.s_GetSeverList(XRecordFast.iLastSector);
				XStat.x_stat.PushStat(XStat.GS_LOADING1);
			}
			return true;
		}
		else
		{
			for (int i=0;i<5;i++)
			{
				// Only a touch that the button both takes and confirms with bCheck counts.
				if (btn_select[i].ProcTouch(msg, x, y))
				if (btn_select[i].bCheck())
				{
					if (i<iRoleCount)
					{
						// A role with iStat 0 cannot be selected.
						if (rlist[i].iStat==0)
						{
							EasyMessage.easymsg.AddMessage("服务器维护中,进入失败");
							return true;
						}
						iSelectRolePoint=i;
					}
					else if (i>=iRoleCount)
					{
						// An empty platform opens role creation; because i<5 here, iRoleCount is
						// below five, so the create limit holds.
						XStat.x_stat.PushStat(XStat.GS_CREATEROLE);
					}
					return true;
				}
			}
		}
		// Unhandled touches return false so the caller can pass them on.
		return false;
	}
	


}
