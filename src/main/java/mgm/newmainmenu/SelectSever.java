/*
 * Runs the server-selection screen. Open pops loading states, reuses or pushes the GS_SELECTSEVER
 * state, and parses the packet in InitSeverList into sector names and ids, the current sector's
 * servers, and a recommended list whose entries carry their own sector. Draw shows the sector
 * buttons with the current sector highlighted, both server grids with a star effect on the chosen
 * server, and a status legend. ProcTouch confirms the chosen server by requesting its role list,
 * goes back by popping the state, switches sector by requesting a new server list, or changes
 * iCurrentSeverId when a server is tapped. Each request pushes GS_LOADING1, which the next Open
 * pops.
 */
package mgm.newmainmenu;

import config.GmConfig;

import engine.BaseClass;
import engine.PackageTools;
import engine.control.XButtonEx2;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.History.XRecordFast;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;

public class SelectSever extends BaseClass 
{
	/**
	 * These caps size the arrays; records beyond them are read and dropped.
	 */
	int MAXSECTORCOUNT=10;
	int MAXSEVERCOUNT=10;
	int iW=800;
	int iH=480;
	int iX=(GmConfig.SCRW-iW)/2;
	int iY=(GmConfig.SCRH-iH)/2;

	XAnima pani;
	M3DFast pm3f;
	public String sSectorName[];
	public int iSectorId[];
	_SEVERLIST slist[];
	_SEVERLIST tjlist[];
	public int iCurrentSeverId;
	public int iSeverCount;
	public int iSectorCount;
	int iSeverPoint;
	XButtonEx2 btn_sector[];
	XButtonEx2 btn_sever[];
	XButtonEx2 btn_tj[];
	XButtonEx2 btn_create;
	XButtonEx2 btn_back;
	public int iCurrentSectorId;
	int iTJCount;
	
	
	public SelectSever(XAnima ani)
	{
		super();
		pani=ani;
		pm3f=ani.pm3f;
		
		sSectorName=new String[MAXSECTORCOUNT];
		iSectorId=new int[MAXSECTORCOUNT];
		slist=new _SEVERLIST[MAXSEVERCOUNT];
		tjlist=new _SEVERLIST[MAXSEVERCOUNT];
		for (int i=0;i<MAXSEVERCOUNT;i++)
		{
			slist[i]=new _SEVERLIST();
			tjlist[i]=new _SEVERLIST();
		}
		
		iSeverCount=0;
		iSectorCount=0;
		iCurrentSectorId=0;
		btn_sector=new XButtonEx2[MAXSECTORCOUNT];
		for (int i=0;i<MAXSECTORCOUNT;i++)
		{
			btn_sector[i]=new XButtonEx2(GmPlay.xani_nui1);
			btn_sector[i].InitButton("选区按钮1");
			btn_sector[i].sName="";
			// Sector buttons stack 73 px apart from y=270.
			btn_sector[i].Move(200, 270+i*73,183,54);
		}
		
		btn_sever=new XButtonEx2[MAXSEVERCOUNT];
		btn_tj=new XButtonEx2[MAXSEVERCOUNT];
		for (int i=0;i<MAXSEVERCOUNT;i++)
		{
			btn_sever[i]=new XButtonEx2(GmPlay.xani_nui1);
			btn_sever[i].InitButton("选服按钮2");
			btn_sever[i].sName="";
			// A three-column grid with columns 220 px apart and rows 86 px apart; i=4 lands at
			// column 1, row 1, which is (677,339). The recommended grid uses the same columns
			// starting at y=112.
			btn_sever[i].Move(457+(i%3)*220, 253+(i/3)*86,178,51);
			
			btn_tj[i]=new XButtonEx2(GmPlay.xani_nui1);
			btn_tj[i].InitButton("选服按钮2");
			btn_tj[i].sName="";
			btn_tj[i].Move(457+(i%3)*220, 112+(i/3)*86,178,51);
		}
		btn_create=new XButtonEx2(GmPlay.xani_nui1);
		btn_create.InitButton("确定服务器");
		btn_create.Move(1127,576,126,128);

		btn_back=new XButtonEx2(GmPlay.xani_nui1);
		btn_back.InitButton("返回按钮");
		btn_back.Move(25,576,126,128);
		
		se=new StarEffect();
		se.Init1(0, 0, 178, 50,100);
	}
	
	public static void Open(PackageTools pls)
	{
		while(XStat.x_stat.iXStat==XStat.GS_LOADING1)
		{
			XStat.x_stat.PopStat(1);
		}
		
		SelectSever ss;
		// A repeat Open, such as after picking another sector, refills the existing instance.
		if (XStat.x_stat.iXStat==XStat.GS_SELECTSEVER)
		{
			ss=(SelectSever)XStat.x_stat.LastStat(0);
		}
		else
		{
			ss=(SelectSever)XStat.x_stat.PushStat(XStat.GS_SELECTSEVER);
		}
		ss.InitSeverList(pls);
	}
	
	StarEffect se;
	public void InitSeverList(PackageTools pls)
	{
		
		// Layout: the current sector id as an int, a sector count byte, then per sector a name
		// string and an int id.
		iCurrentSectorId=pls.GetNextInt();
		int sectorCount=pls.GetNextByte();
		iSectorCount=Math.min(sectorCount,MAXSECTORCOUNT);
		for (int i=0;i<sectorCount;i++)
		{
			if (i>=MAXSECTORCOUNT)
			{
				pls.GetNextString();
				pls.GetNextInt();
				continue;
			}
			sSectorName[i]=pls.GetNextString();
			iSectorId[i]=pls.GetNextInt();
			// Buttons are reused across refreshes, so leftover hover and press flags are cleared.
			btn_sector[i].bMouseIn=false;
			btn_sector[i].bMouseDown=false;
			btn_sector[i].sName=sSectorName[i];
		}
		
		// Stays -1 until a listed server matches, or until the first server is used as the
		// default.
		iCurrentSeverId=-1;
		int i;
		// Each server record follows a marker byte of 1; any other byte ends the list, and that
		// byte is consumed. At most 100 records are read.
		for (i=0;i<100;i++)
		{
			if (pls.GetNextByte()==1)
			{
				if (i>=MAXSEVERCOUNT)
				{
					pls.GetNextString();
					pls.GetNextInt();
					pls.GetNextByte();
					continue;
				}
				slist[i].sName=pls.GetNextString();
				slist[i].iSeverId=pls.GetNextInt();
				slist[i].iStatus=pls.GetNextByte();
				btn_sever[i].sName=slist[i].sName;
				// Status picks the skin: 1 gives b, 2 gives c, 3 and 5 give d, and anything else,
				// including 0, gives a. ProcTouch refuses status 0.
				switch(slist[i].iStatus)
				{
					case 1:btn_sever[i].InitButton("选服按钮b");break;
					case 2:btn_sever[i].InitButton("选服按钮c");break;
					case 3:
					case 5:btn_sever[i].InitButton("选服按钮d");break;
					default:btn_sever[i].InitButton("选服按钮a");break;
				}
				if (slist[i].iSeverId==XRecordFast.iLastSever)
				{
					iCurrentSeverId=XRecordFast.iLastSever;
				}
			}
			else
			{
				break;
			}
		}
		// i counts the records read; 12 records give i=12 and iSeverCount 10.
		iSeverCount=Math.min(i,MAXSEVERCOUNT);
		// If the last-played server is absent, the first server becomes the selection.
		if ((iCurrentSeverId==-1)&&(iSeverCount>0))
		{
			iCurrentSeverId=slist[0].iSeverId;
		}
		
		// Recommended records follow a marker byte of 2 and add a sector id before the server id.
		// A match here overrides the slist[0] default.
		for (i=0;i<100;i++)
		{
			if (pls.GetNextByte()==2)
			{
				if (i>=MAXSEVERCOUNT)
				{
					pls.GetNextString();
					pls.GetNextInt();
					pls.GetNextInt();
					pls.GetNextByte();
					continue;
				}
				tjlist[i].sName=pls.GetNextString();
				tjlist[i].iSectorId=pls.GetNextInt();
				tjlist[i].iSeverId=pls.GetNextInt();
				tjlist[i].iStatus=pls.GetNextByte();
				btn_tj[i].sName=tjlist[i].sName;
				switch(tjlist[i].iStatus)
				{
					case 1:btn_tj[i].InitButton("选服按钮b");break;
					case 2:btn_tj[i].InitButton("选服按钮c");break;
					case 3:
					case 5:btn_tj[i].InitButton("选服按钮d");break;
					default:btn_tj[i].InitButton("选服按钮a");break;
				}
				if (tjlist[i].iSeverId==XRecordFast.iLastSever)
				{
					iCurrentSeverId=XRecordFast.iLastSever;
				}
			}
			else
			{
				break;
			}
		}
		iTJCount=Math.min(i,MAXSEVERCOUNT);
	}
	
	@Override
	public void Draw()
	{
		StartGame.drawback(false);
		
		DrawMode.local_frame2((GmConfig.SCRW-950)/2,(GmConfig.SCRH-560)/2,950,560);
		
		GmPlay.xani_nui1.DrawAnimaEx(640,80,"背景板2",8,101,1,1,0,0,0);
		GmPlay.xani_nui1.DrawAnimaEx(300,137,"推荐区标题",0,101,1,1,0,0,0);
		GmPlay.xani_local.DrawAnimaEx(140,210,"分隔条",0,101,2.5f,1,0,0,0);
		GmPlay.xani_local.DrawAnimaEx(420,210,"分隔条",0,101,1,1,90,420,210);

		int i;
		for (i=-6;i<6;i++)
		{
			GmPlay.xani_nui1.DrawAnimaEx(640+i*76,180,"底纹",0,101,1,1,0,0,0);
		}

		GmPlay.xani_local.DrawAnimaEx(291,239,"方向指引",0,101,1,1,0,0,0);
		GmPlay.xani_local.DrawAnimaEx(291,586,"方向指引",0,101,1,1,180,-1,-1);
		
		// The current sector is drawn with the "选区按钮2" skin plus its label instead of its normal
		// button.
		for (i=0;i<iSectorCount;i++)
		{
			if (iSectorId[i]==iCurrentSectorId)
			{
				GmPlay.xani_nui1.DrawAnimaEx(btn_sector[i].iX,btn_sector[i].iY, "选区按钮2", 0,101,1,1,0,0,0);
				btn_sector[i].DrawText(0, 0);
			}
			else
			{
				
				btn_sector[i].Draw();
			}
		}
		
		// Logic runs once per frame, before either grid is drawn.
		se.Logic();
		for (i=0;i<iSeverCount;i++)
		{
			btn_sever[i].Draw();
			if (slist[i].iSeverId==iCurrentSeverId)
			{
				se.Draw(btn_sever[i].iX-20, btn_sever[i].iY);
			}
		}
		for (i=0;i<iTJCount;i++)
		{
			btn_tj[i].Draw();
			if (tjlist[i].iSeverId==iCurrentSeverId)
			{
				se.Draw(btn_tj[i].iX-20, btn_tj[i].iY);
			}
		}
		
		int x=560;
		int y=580;


		// The legend pairs status frames 1–4 with the labels maintenance, good, busy and hot.
		GmPlay.xani_nui1.DrawAnimaEx(x,y,"状态说明",0,101,1,1,0,0,0);
		GmPlay.xani_nui1.DrawAnimaEx(590,596,"状态说明",1,101,1,1,0,0,0);
		M3DFast.xm3f.DrawTextEx(610,596,"维护", -1,20,101,1,1,0,0,-2);
		x+=124;
		GmPlay.xani_nui1.DrawAnimaEx(714,596,"状态说明",2,101,1,1,0,0,0);
		M3DFast.xm3f.DrawTextEx(734,596,"良好", -1,20,101,1,1,0,0,-2);
		x+=124;
		GmPlay.xani_nui1.DrawAnimaEx(838,596,"状态说明",3,101,1,1,0,0,0);
		M3DFast.xm3f.DrawTextEx(858,596,"繁忙", -1,20,101,1,1,0,0,-2);
		x+=124;
		GmPlay.xani_nui1.DrawAnimaEx(962,596,"状态说明",4,101,1,1,0,0,0);
		M3DFast.xm3f.DrawTextEx(982,596,"火爆", -1,20,101,1,1,0,0,-2);
		
		btn_create.Draw();
		btn_back.Draw();

	}
	

	@Override
	public boolean ProcTouch(int msg, int x, int y)
	{
		if (btn_create.ProcTouch(msg, x, y))
		{
			if (btn_create.bCheck())
			{
				//发送选择了服务器ID的消息
				int i;
				// The current-sector list is searched before the recommended list, and the first
				// match decides.
				for (i=0;i<iSeverCount;i++)
				{
					if (iCurrentSeverId==slist[i].iSeverId)
					{
						if (slist[i].iStatus!=0)
						{
							GmProtocol.pt.s_GetRoleList(iCurrentSectorId,iCurrentSeverId);
							XStat.x_stat.PushStat(XStat.GS_LOADING1);
							return true;
						}
						else
						{
							EasyMessage.easymsg.AddMessage("服务器维护中，不能进入");
							return true;
						}
					}
				}
				
				for (i=0;i<iTJCount;i++)
				{
					if (iCurrentSeverId==tjlist[i].iSeverId)
					{
						if (tjlist[i].iStatus!=0)
						{
							// A recommended server is requested with its own sector id, which may
							// differ from iCurrentSectorId.
							GmProtocol.pt.s_GetRoleList(tjlist[i].iSectorId,iCurrentSeverId);
							XStat.x_stat.PushStat(XStat.GS_LOADING1);
							return true;
						}
						else
						{
							EasyMessage.easymsg.AddMessage("服务器维护中，不能进入");
							return true;
						}
					}
				}
				// Reached when iCurrentSeverId matches no listed server, for example -1 with both
				// lists empty.
				EasyMessage.easymsg.AddMessage("请先选中服务器");
			}
			return true;
		}
		else if (btn_back.ProcTouch(msg, x, y))
		{
			if (btn_back.bCheck())
			{
				XStat.x_stat.PopStat(1);
			}
			return true;
		}
		else
		{
			int i;
			for (i=0;i<iSectorCount;i++)
			{
				if (btn_sector[i].ProcTouch(msg, x, y))
				if (btn_sector[i].bCheck())
				{
					// Tapping the current sector does nothing; otherwise Open later refills this
					// same instance.
					if (iSectorId[i]!=iCurrentSectorId)
					{
						XStat.x_stat.PushStat(XStat.GS_LOADING1);
						GmProtocol.pt.s_GetSeverList(iSectorId[i]);
					}
				}
			}
			
			for (i=0;i<iSeverCount;i++)
			{
				if (btn_sever[i].ProcTouch(msg, x, y))
				if (btn_sever[i].bCheck())
				{
					// Only marks the selection; btn_create must confirm it. This branch returns
					// false even after a tap.
					iCurrentSeverId=slist[i].iSeverId;
				}
			}
			
			for (i=0;i<iTJCount;i++)
			{
				if (btn_tj[i].ProcTouch(msg, x, y))
				if (btn_tj[i].bCheck())
				{
					iCurrentSeverId=tjlist[i].iSeverId;
				}
			}
		}
		return false;
	}

}
