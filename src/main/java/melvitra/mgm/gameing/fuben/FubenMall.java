/*
 * Runs a points shop dialog. OPEN reads a listing from a packet into up to twenty _SHOPGOODS
 * entries and matching Goods slots. Draw renders the grid plus details of the selected item, and
 * ProcTouch handles selection and purchase. A slot's iPos equals its sgs index, which is how the
 * selected lockgoods finds its price, tid and flag. Buying compares the GmMe.me.iFlag[25] balance
 * with the price before sending s_FubenMallBuy and pushing a loading screen.
 */
package melvitra.mgm.gameing.fuben;

import config.GmConfig;

import engine.BaseClass;
import engine.PackageTools;
import engine.control.XButtonEx2;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.goods.Goods;
import melvitra.mgm.gameing.me.goods.GoodsDraw;

public class FubenMall extends BaseClass
{
	int iRh;
	int iRw;
	int iRx;
	int iRy;
	int iSgCount;//出售物品个数
	_SHOPGOODS sgs[];//出售物品
	Goods goods[];//放置出售物品
	XButtonEx2 btn_close;//关闭窗口
	XButtonEx2 btn_buy;//购买按钮
	int iShopId;
	String sShopName;
	String sTitle="";
	Goods lockgoods;
	XAnima pani;
	M3DFast pm3f;
	int iW;
	int iH;
	int iX;
	int iY;
	
	public FubenMall(XAnima ani)
	{
		pani=ani;
		pm3f=ani.pm3f;
		
		iW=800;
		iH=405;
		iX=(GmConfig.SCRW-iW)/2;
		iY=(GmConfig.SCRH-iH)/2;
		
		btn_close=new XButtonEx2(GmPlay.xani_nui2);
		btn_close.InitButton("关闭按钮");
		btn_close.Move(iX+iW-35,iY-25,60,60);
		
		sgs=new _SHOPGOODS[20];
		for(int i=0;i<20;i++)
			sgs[i]=new _SHOPGOODS();
		
		btn_buy=new XButtonEx2(GmPlay.xani_nui2);
		btn_buy.InitButton("按钮1_110");
		btn_buy.sName="兑换";
		
		goods=new Goods[20];
		for(int i=0;i<20;i++)
		{
			goods[i]=new Goods();
			// iPos links each slot to the sgs entry at the same index.
			goods[i].iPos=i;
		}
	}
	
	public void Draw_0()
	{
		int offx=iX+30;
		int offy=iY+30;
		GoodsDraw.new_DrawGoods(offx,offy, goods, null,null);
		
		// The balance shown here is GmMe.me.iFlag[25], the same value ProcTouch checks before
		// buying.
		M3DFast.xm3f.DrawTextEx(offx+430+20,offy+10, "拥有:"+GmMe.me.iFlag[25]+"积分", 0xff003e57,30, 101,1.0f,1.0f, 0,0,0);
		if(lockgoods!=null)
		{
			M3DFast.xm3f.DrawTextEx(offx+430+20,offy+10+50, "名称:"+GmPlay.de_goods.strValue(lockgoods.iTid, 0, 4), 0xff003e57,30, 101,1.0f,1.0f, 0,0,0);
			// Quantity is fixed at 1, matching the iCount set in OPEN.
			M3DFast.xm3f.DrawTextEx(offx+430+20,offy+10+100, "数量:1", 0xff003e57,30, 101,1.0f,1.0f, 0,0,0);
			M3DFast.xm3f.DrawTextEx(offx+430+20,offy+10+150, "价格:"+sgs[lockgoods.iPos].iPrice+"积分", 0xff003e57,30, 101,1.0f,1.0f, 0,0,0);
		
			// Buy button is positioned and drawn only while an item is selected; ProcTouch tests
			// it under the same condition.
			btn_buy.Move(iX+iW-110-30,iY+iH-30-52, 110,52);
			btn_buy.Draw();
		
			GoodsDraw.new_DrawRect(offx,offy,goods,lockgoods,0);
		}
		
		if(GoodsDraw.bShowDetail()==true)
		{
			GoodsDraw.new_DrawDetail(null, -1,-1,0);
		}
		
	}
	
	@Override
	public void Draw()
	{
		DrawMode.new_bigframe(iX, iY, iW, iH);
		btn_close.Draw();
		Draw_0();
	}
	
	@Override
	public boolean ProcTouch(int msg,int x,int y)
	{
		int offx;
		int offy;
		
		if(btn_close.ProcTouch(msg, x, y)==true)
		{
			if(btn_close.bCheck()==true)
				XStat.x_stat.PopStat(1);
			return true;
		}
		
		offx=iX+30;
		offy=iY+30;
		if(lockgoods!=null)
		{
			if(btn_buy.ProcTouch(msg, x, y)==true)
			{
				if(btn_buy.bCheck()==true)
				{
					// With 300 points and a price of 500, only a message is shown and no request
					// is sent.
					if(GmMe.me.iFlag[25]<sgs[lockgoods.iPos].iPrice)
					{
						EasyMessage.easymsg.AddMessage("积分不足");
					}
					else
					{
						GmProtocol.pt.s_FubenMallBuy(sgs[lockgoods.iPos].iFlag,sgs[lockgoods.iPos].iTid,sgs[lockgoods.iPos].iPrice);
						XStat.x_stat.PushStat(XStat.GS_LOADING1);
					}
				}
				return true;
			}
		}
		// Selection is replaced on every touch that gets past the buttons, with whatever
		// new_LockGoods returns.
		lockgoods=GoodsDraw.new_LockGoods(x,y, offx,offy, goods, msg);
		GoodsDraw.NoMove();
		
		return false;
	}
	
	public static void OPEN(PackageTools pls)
	{
		if(XStat.x_stat.iXStat!=XStat.GS_FUBENMALL)
		{
			XStat.x_stat.PushStat(XStat.GS_FUBENMALL);
		}

		int i,j;
		// LastStat(0) yields the shop screen whether it was just pushed or was already on top.
		FubenMall im=(FubenMall)XStat.x_stat.LastStat(0);
		im.iShopId=pls.GetNextInt();
		im.sShopName=pls.GetNextString();
		// Only shop id 0 carries a listing; any other id closes the screen without reading the
		// rest of the packet.
		if(im.iShopId==0)
		{
			// Every slot is first set to iGid -1, then each listed item sets its slot to 1, so
			// slots beyond the new count stay at -1.
			for(i=0;i<20;i++)
				im.goods[i].iGid=-1;
			i=0;
			while(true)
			{
				// Records are (flag, tid, price) triples ending with a flag of -1; the sentinel is
				// also stored in the next sgs slot when there is room.
				int iFlag=pls.GetNextInt();
				if(iFlag==-1)
				{
					if(i<im.sgs.length)
						im.sgs[i].iFlag=iFlag;
					break;
				}
				
				int iTid=pls.GetNextInt();
				int iPrice=pls.GetNextInt();
				// Records past the twentieth are still read so the cursor reaches the sentinel and
				// title, but they are dropped; i stops growing, so iSgCount caps at 20.
				if(i>=im.sgs.length || i>=im.goods.length)
					continue;
				im.sgs[i].iFlag=iFlag;
				im.sgs[i].iTid=iTid;
				im.sgs[i].iPrice=iPrice;
				im.sgs[i].iCount=1;
				
				im.goods[i].iGid=1;
				im.goods[i].iTid=im.sgs[i].iTid;
				im.goods[i].iCount=im.sgs[i].iCount;
				for(j=0;j<8;j++)
				{
					im.goods[i].iAtts[j]=0;
				}
				// Loads the item icon into the slot's animation, using a name taken from the goods
				// definition table.
				GmPlay.xani_ngoods.InitAnimaWithName(GmPlay.de_goods.strValue(im.goods[i].iTid, -1, 10),im.goods[i].aa);
				
				i++;
			}
			im.iSgCount=i;
			// Clears the selection because the slot it referred to may now hold a different item.
			im.lockgoods=null;
			// The title string follows the sentinel in the packet.
			im.sTitle=pls.GetNextString();
		}
		else
		{
			XStat.x_stat.PopStat(1);
		}
	}
}
