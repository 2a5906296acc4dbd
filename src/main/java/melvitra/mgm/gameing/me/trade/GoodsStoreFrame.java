/*
 * Shows a storage window with a row of storage-page tabs, the selected page's item grid on the
 * left, the bag grid (goods[2]) on the right, and stored and carried money below. Draw lays this
 * out each frame, records the grid origins in iGx1/iGy1 and iGx2/iGy2, and also collects results
 * from the buy-page confirm and amount-entry dialogs, sending them through s_OpenStore. ProcTouch
 * uses those origins to lock and move items between the two grids, opens the dialogs from the
 * money buttons and tabs, and pops the state when a touch is released outside the frame. The grid
 * origins are set only by Draw.
 */
package melvitra.mgm.gameing.me.trade;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButton;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;
import engine.TouchManager;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.Confirm1;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.InNumber;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.goods.Goods;
import melvitra.mgm.gameing.me.goods.GoodsDraw;
import melvitra.mgm.gameing.me.goods.MyGoods;

public class GoodsStoreFrame extends BaseClass
{
	public static int iStoreCount;	//高于MAXFREESTORE表示要花钱开启
	static int MAXFREESTORE = 3;
	public static void ResetStoreCount(int iFlag)
	{
		// Only the last two decimal digits of iFlag count as bought pages; e.g. iFlag 102 gives
		// 2+3 = 5 pages.
		iStoreCount = iFlag%100+MAXFREESTORE;
	}
	//Attribute
	int iGx1,iGx2,iGy1,iGy2;
	/**
	 * Index of the shown page; page i is stored in MyGoods.mg.goods[i+10].
	 */
	int iStorePoint;
	/**
	 * Item held in the page grid (1) or the bag grid (2); while one side holds an item, ProcTouch
	 * skips the other grid.
	 */
	Goods lockgoods1,lockgoods2;
	XAnima pani;
	M3DFast pm3f;
	
	int iW;  //框框大
	int iH;
	int iX; //框框左
	int iY; //框框上
	XButton btn_switch[];
	XButton btn_out,btn_in;
	public GoodsStoreFrame(XAnima _ani)
	{
		pani = _ani;
		pm3f = pani.pm3f;
		iW = 940;
		iH = 555;
		iX = (GmConfig.SCRW-iW)/2;
		iY = (GmConfig.SCRH-iH)/2;
		//btn_switch
		btn_switch = new XButton[20];
		for(int i = 0;i < 20;i++)
		{
			btn_switch[i] = new XButton(GmPlay.xani_nui3);
			btn_switch[i].InitButton("仓库按钮");
		}
		btn_out = new XButton(GmPlay.xani_nui2);
		btn_out.InitButton("按钮1_110"); 
		btn_out.sName = "取出";
		btn_in = new XButton(GmPlay.xani_nui2);
		btn_in.InitButton("按钮1_110");
		btn_in.sName = "存入";
	}
	@Override
	public void Draw()
	{
		DrawMode.new_bigframe(iX,iY,iW,iH);
		int offx = iX+30;
		int offy = iY+30;
		for(int i = 0;i < 13;i++)
		{
			// The current page is forced to look pressed on every frame.
			if(i == iStorePoint)
			{
				btn_switch[i].bMouseDown = true;
				btn_switch[i].bMouseIn = true;
			}
			btn_switch[i].Move(offx+i*68,offy,60,60);
			btn_switch[i].iNameColor = 0xff003e57;
			// The first tab past the owned pages is labelled as openable and the loop stops, so
			// later tabs are not drawn.
			if(i >= iStoreCount)
			{
				btn_switch[i].sName = "开";
				btn_switch[i].Draw();
				break;
			}
			btn_switch[i].sName = (""+(i+1));
			btn_switch[i].Draw();
		}
		offy += 80;
		iGx1 = offx;
		iGy1 = offy;
		GoodsDraw.new_DrawGoods(offx,offy,MyGoods.mg.goods[iStorePoint+10],null,null);
		if(lockgoods1 != null)
			GoodsDraw.new_DrawRect(offx,offy,MyGoods.mg.goods[iStorePoint+10],lockgoods1,0);
		iGx2 = offx+430+20;
		iGy2 = offy;
		GoodsDraw.new_DrawGoods(iGx2,offy,MyGoods.mg.goods[2],null,null);
		if(lockgoods2 != null)
			GoodsDraw.new_DrawRect(iGx2,offy,MyGoods.mg.goods[2],lockgoods2,0);
		offy += 365;
		btn_out.Move(offx+430-110,offy-1,110,52);
		btn_out.Draw();
		DrawMode.new_TagText2(offx,offy+9,150,"存钱",GmMe.me.rbs.iStore+"");
		btn_in.Move(offx+430+20+430-110,offy,110,52);
		btn_in.Draw();
		DrawMode.new_TagText2(offx+430+20,offy+9,150,"现金",GmMe.me.rbs.iMoney+"");

		// Dialog results are polled here every frame; a confirmed purchase sends type 10 with the
		// price, e.g. iStoreCount 5 gives (5-3+1)*10 = 30.
		if(Confirm1.end(Confirm1.CONFIRM_BUYSTORE)
		&&	Confirm1.bConfirm)
		{
			GmProtocol.pt.s_OpenStore(10
					,(iStoreCount-MAXFREESTORE+1)*10,0);
		}
		// Type 20 deposits and type 21 withdraws the entered amount, only when the dialog ended
		// with OK.
		if(InNumber.end(InNumber.IN_IN))
		{
			if(InNumber.bOk)
				GmProtocol.pt.s_OpenStore(20,InNumber.iNumber,0);
		}
		if(InNumber.end(InNumber.IN_OUT))
		{
			if(InNumber.bOk)
				GmProtocol.pt.s_OpenStore(21,InNumber.iNumber,0);
		}
		if(GoodsDraw.bShowDetail())
			GoodsDraw.new_DrawDetail(null,-1,-1,0);
	}
	@Override
	public boolean ProcTouch(int msg,int x,int y)
	{
		//检查锁定
		if((lockgoods1 == null && lockgoods2 == null)
		|| lockgoods1 != null)
		{
			int i;
			lockgoods1 = GoodsDraw.new_LockGoods(x,y,iGx1,iGy1,MyGoods.mg.goods[iStorePoint+10],msg);
			// A quick action sends the held item to the first empty bag slot (iGid <= 0) among 20;
			// with no empty slot the item stays held.
			if(GoodsDraw.bCanProc() && lockgoods1 != null)
			{
				for(i = 0;i < 20;i++)
				{
					if(MyGoods.mg.goods[2][i].iGid <= 0)
					{
						MyGoods.mg.MoveGoods(lockgoods1,MyGoods.mg.goods[2][i]);
						lockgoods1 = null;
						break;
					}
				}
			}
			// Dragging onto another slot moves the item to, or swaps it with, GoodsDraw.swaplock.
			if(GoodsDraw.bCanMove() && lockgoods1 != null)
			{
				MyGoods.mg.MoveGoods(lockgoods1,GoodsDraw.swaplock);
			}
		}
		// Same handling for the bag grid, sending items to the shown page instead.
		if((lockgoods1 == null && lockgoods2 == null)
		|| lockgoods2 != null)
		{
			int i;
			lockgoods2 = GoodsDraw.new_LockGoods(x,y,iGx2,iGy2,MyGoods.mg.goods[2],msg);
			if(GoodsDraw.bCanProc() && lockgoods2 != null)
			{
				for(i = 0;i < 20;i++)
				{
					if(MyGoods.mg.goods[iStorePoint+10][i].iGid <= 0)
					{
						MyGoods.mg.MoveGoods(lockgoods2,MyGoods.mg.goods[iStorePoint+10][i]);
						lockgoods2 = null;
						break;
					}
				}
			}
			if(GoodsDraw.bCanMove() && lockgoods2 != null)
			{
				MyGoods.mg.MoveGoods(lockgoods2,GoodsDraw.swaplock);
			}
		}
		if(btn_out.ProcTouch(msg,x,y))
		{
			if(btn_out.bCheck())
			{
				// Withdrawal is offered up to the whole stored amount.
				InNumber.start(InNumber.IN_OUT,"输入要取出金额",GmMe.me.rbs.iStore,GmMe.me.rbs.iStore);
			}
		}
		if(btn_in.ProcTouch(msg,x,y))
		{
			if(btn_in.bCheck())
			{
				int inMoney;
				// The offered deposit keeps stored money at most 20000000; e.g. stored 19500000
				// with 1000000 cash allows 500000.
				if(GmMe.me.rbs.iStore+GmMe.me.rbs.iMoney > 20000000)
					inMoney = 20000000-GmMe.me.rbs.iStore;
				else
					inMoney = GmMe.me.rbs.iMoney;
				InNumber.start(InNumber.IN_IN,"输入要存入金额",inMoney,inMoney);
			}
		}
		//检查退出
		if(msg == TouchManager.TOUCH_UP
		&& XDefine.bInRect(x,y,iX,iY,iW,iH) == false)
		{
			XStat.x_stat.PopStat(1);
			return true;
		}
		//检查按钮
		for(int i = 0;i < 13;i++)
		{
			if(btn_switch[i].ProcTouch(msg,x,y))
			{
				if(btn_switch[i].bCheck())
				{
					if(i < iStoreCount)
					{
						// Switching pages shows loading and requests the page with type 0; tapping
						// the current page does nothing.
						if(i != iStorePoint)
						{
							iStorePoint = i;
							XStat.x_stat.PushStat(XStat.GS_LOADING1);
							GmProtocol.pt.s_OpenStore(0,iStorePoint,0);
						}
					}else if(i == iStoreCount){
						Confirm1.start(Confirm1.CONFIRM_BUYSTORE,"是否确认花费"+(iStoreCount-MAXFREESTORE+1)*10+"元宝开启一个仓库？");
					}
				}
			}
		}
		return false;
	}
}
