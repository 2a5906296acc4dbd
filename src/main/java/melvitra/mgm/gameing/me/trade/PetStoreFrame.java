/*
 * Keeps the storage list from the last 2056 message and draws it as a 4x2 grid, with the eight
 * carried pets from MyPets.mp in a like grid 400 pixels to the right. One selection, a side plus a
 * slot, spans both grids and decides which button shows and which pid goes out. Taking out sends
 * s_OpenStore(31, stored pid, 0) and storing sends 30 with the carried pid. Either action clears
 * the selection until the server's new list arrives. A tap outside the frame closes the screen.
 */
package melvitra.mgm.gameing.me.trade;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.PackageTools;
import engine.control.XButton;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;
import engine.TouchManager;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.gameing.me.pet.MyPets;

/**
 * 3151: the pet storage the server sends (2056), beside the player's own pets, as GoodsStoreFrame
 * shows the goods storage beside the bag. Storing and taking out go through s_OpenStore like the
 * storage money: 30 stores a pet, 31 takes it out (pid as the second argument); the server answers
 * with 2056 and 2051.
 */
public class PetStoreFrame extends BaseClass
{
	/**
	 * Eight slots, one for each cell of the storage grid.
	 */
	static int MAXSTOREPET = 8;
	int iCount;
	int[] iPid = new int[MAXSTOREPET];
	int[] iTid = new int[MAXSTOREPET];
	int[] iLev = new int[MAXSTOREPET];
	String[] sName = new String[MAXSTOREPET];
	/**
	 * iPoint is -1 for no selection; otherwise iSide tells whether it indexes this screen's arrays
	 * (0) or MyPets.mp.pets (1).
	 */
	int iSide,iPoint;	//选中: iSide 0 仓库, 1 身上

	XAnima pani;
	M3DFast pm3f;
	int iW,iH,iX,iY;
	XButton btn_out,btn_in;
	/**
	 * 2056 寄售宠物: {int pid (-1 ends); short tid; short lev; String name}*, at most 8. Opens the
	 * screen unless it is already on top.
	 */
	public static void Open(PackageTools pls)
	{
		// If the screen is already on top, it is reused, so a list sent after storing or taking
		// out replaces the contents instead of stacking a second screen.
		if(XStat.x_stat.LastStatType(0) != XStat.GS_PETSTOREFRAME)
			XStat.x_stat.PushStat(XStat.GS_PETSTOREFRAME);
		PetStoreFrame ps = (PetStoreFrame)XStat.x_stat.LastStat(0);
		int i;
		// The loop ends at a -1 pid or after MAXSTOREPET entries, so iCount is 0 to 8. Slots past
		// iCount keep old values, but bHave hides them.
		for(i = 0;i < MAXSTOREPET;i++)
		{
			int pid = pls.GetNextInt();
			if(pid == -1)break;
			ps.iPid[i] = pid;
			ps.iTid[i] = pls.GetNextShort();
			ps.iLev[i] = pls.GetNextShort();
			ps.sName[i] = pls.GetNextString();
		}
		ps.iCount = i;
		// The old index would point into the replaced list.
		ps.iPoint = -1;
	}
	public PetStoreFrame(XAnima _ani)
	{
		pani = _ani;
		pm3f = pani.pm3f;
		iW = 790;
		iH = 420;
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;
		btn_out = new XButton(GmPlay.xani_nui2);
		btn_out.InitButton("按钮1_110");
		btn_out.sName = "取出";
		// The take-out button is right-aligned to iX+375, just past the storage grid's edge at
		// iX+30+4*85 = iX+370; the store button sits 30 in from the frame's right edge.
		btn_out.Move(iX+30+345-110,iY+iH-30-52,110,52);
		btn_in = new XButton(GmPlay.xani_nui2);
		btn_in.InitButton("按钮1_110");
		btn_in.sName = "存入";
		btn_in.Move(iX+iW-30-110,iY+iH-30-52,110,52);
		iPoint = -1;
	}
	boolean bHave(int side,int i)
	{
		// Storage slots count as filled up to iCount; carried slots count as filled when their pid
		// is positive.
		return side == 0 ? i < iCount : MyPets.mp.pets[i].iPid > 0;
	}
	@Override
	public void Draw()
	{
		DrawMode.new_bigframe(iX,iY,iW,iH);
		M3DFast.xm3f.DrawTextEx(iX+30,iY+30,"宠物仓库",0xff003e57,25,101,1,1,0,0,0);
		M3DFast.xm3f.DrawTextEx(iX+30+400,iY+30,"携带宠物",0xff003e57,25,101,1,1,0,0,0);
		for(int side = 0;side < 2;side++)
			for(int i = 0;i < 8;i++)
			{
				// The sides are 400 apart: storage slot 6 is at ox = iX+30+2*85 = iX+200, oy =
				// iY+70+85 = iY+155.
				int ox = iX+30+side*400+i%4*85;
				int oy = iY+70+i/4*85;
				GmPlay.xani_nui3.DrawAnima(ox,oy,"基本头像框",0);
				if(!bHave(side,i))continue;
				int tid = side == 0 ? iTid[i] : MyPets.mp.pets[i].iTid;
				GmPlay.xani_head.DrawAnima(ox+3,oy+3,GmPlay.de_pet.strValue(tid,0,1),0);
				if(side == iSide && i == iPoint)
				{
					GmPlay.xani_nui3.DrawAnimaEx(ox,oy,"物品选中框",0,0x65,1,1,0,0,0);
					DrawMode.new_TagText2(iX+30+side*400,iY+250,200,"名称",side == 0 ? sName[i] : MyPets.mp.pets[i].sName);
					DrawMode.new_TagText2(iX+30+side*400,iY+292,200,"等级",""+(side == 0 ? iLev[i] : MyPets.mp.pets[i].iLev));
				}
			}
		// Only the button for the picked side is drawn, matching the side checks in ProcTouch.
		if(iPoint >= 0)
		{
			if(iSide == 0)btn_out.Draw();
			else btn_in.Draw();
		}
	}
	@Override
	public boolean ProcTouch(int msg,int x,int y)
	{
		if(iPoint >= 0 && iSide == 0 && btn_out.ProcTouch(msg,x,y))
		{
			if(btn_out.bCheck())
			{
				// Clearing the pick hides both buttons until a new tap, since the answer changes
				// both lists.
				GmProtocol.pt.s_OpenStore(31,iPid[iPoint],0);
				iPoint = -1;
			}
			return true;
		}
		if(iPoint >= 0 && iSide == 1 && btn_in.ProcTouch(msg,x,y))
		{
			if(btn_in.bCheck())
			{
				GmProtocol.pt.s_OpenStore(30,MyPets.mp.pets[iPoint].iPid,0);
				iPoint = -1;
			}
			return true;
		}
		if(msg == TouchManager.TOUCH_UP)
		{
			if(!XDefine.bInRect(x,y,iX,iY,iW,iH))
			{
				XStat.x_stat.PopStat(1);
				return true;
			}
			for(int side = 0;side < 2;side++)
				for(int i = 0;i < 8;i++)
				{
					// Both grids are tested; the 80x80 boxes never overlap, so at most one slot
					// matches and sets the side and index together.
					if(bHave(side,i) && XDefine.bInRect(x,y,iX+30+side*400+i%4*85,iY+70+i/4*85,80,80))
					{
						iSide = side;
						iPoint = i;
					}
				}
		}
		return true;
	}
}
