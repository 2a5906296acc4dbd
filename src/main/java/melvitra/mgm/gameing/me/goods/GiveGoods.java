/*
 * Runs a panel for handing up to three bag items and some money to the player held in iRid and
 * sName. GiveTo sets that target and pushes the give state. Draw shows the bag grid from
 * MyGoods.mg.goods[2] beside three slots with count inputs. ProcTouch sends touches to the inputs
 * first, then to the bag grid, the slots and the give button. The slots hold references to the
 * bag's own Goods objects, so a give updates the bag entries directly.
 */
package melvitra.mgm.gameing.me.goods;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButton;
import engine.control.XButtonEx2;
import engine.control.XInputNumber;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;
import engine.TouchManager;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.me.GmMe;

public class GiveGoods extends BaseClass{
	//供外部接口使用 
	public static int iRid;
	public static String sName;
	
	int iLockTimeOut;
	int iLockX,iLockY;
	int iX1,iY1;
	Goods lockgoods;
	XAnima pani;
	M3DFast pm3f;
	int iW,iH;
	int iX,iY;
	Goods[] givegoods;
	XButton[] btn_goods;
	int[] xigsub;
	XInputNumber[] in_count;
	XInputNumber in_money;
	XButtonEx2 btn_give;
	
	boolean bLocked;
	
	/**
	 * Both statics must be set before the panel opens, since Draw shows them and the give button
	 * sends to iRid.
	 */
	static public void GiveTo(int drid,String dname)
	{
		iRid=drid;
		sName=dname;
		XStat.x_stat.PushStat(XStat.GS_GIVEGOODS);
	}
	
	public GiveGoods(XAnima ani){
		pani=ani;
		pm3f=ani.pm3f;
		iW=790;iH=405;
		iX=(GmConfig.SCRW-iW)/2;
		iY=(GmConfig.SCRH-iH)/2;
		givegoods=new Goods[3];
		btn_goods=new XButton[3];
		xigsub=new int[3];
		in_count=new XInputNumber[3];
		for (int i=0;i<3;i++){
			btn_goods[i]=new XButton(GmPlay.xani_nui3);
			btn_goods[i].InitButton("物品格子");
			givegoods[i]=null;
			xigsub[i]=1;
			in_count[i]=new XInputNumber(GmPlay.xani_nui3);
			in_count[i].iNumber=1;
		}
		in_money=new XInputNumber(GmPlay.xani_nui3);
		in_money.iNumber=0;
		in_money.MinMax(0, GmMe.me.rbs.iMoney);
		btn_give=new XButtonEx2(GmPlay.xani_nui2);
		btn_give.sName="给予";
		btn_give.InitButton("按钮1_110");
		
		bLocked=false;
	}
	@Override
	public void Draw() {
		int offx=iX+30;
		int offy=iY+30;
		DrawMode.new_bigframe(iX, iY, iW, iH);
		// Copies the chosen counts each frame so the grid and the slot icons show what will
		// actually be sent.
		for (int i=0;i<3;i++)xigsub[i]=in_count[i].iNumber;
		GoodsDraw.new_DrawGoods(iX+30, iY+30, MyGoods.mg.goods[2], givegoods,xigsub);
		if (lockgoods!=null){
			GoodsDraw.new_DrawRect(iX+30, iY+30, MyGoods.mg.goods[2], lockgoods,0);
		}
		offx+=450;
		for (int i=0;i<3;i++){
			// Slots sit 100 px apart from iX+480, each 80x80; for example slot 2 lands at iX+680.
			btn_goods[i].Move(i*100+offx, offy, 80, 80);btn_goods[i].Draw();
			if (givegoods[i]!=null){
				GoodsDraw.new_DrawOneGoods_ext(btn_goods[i].iX, btn_goods[i].iY, givegoods[i], xigsub[i]);			
			}
		}
		for (int i=0;i<3;i++){
			if (givegoods[i]!=null){
				// Only types with a stack limit above 1 get a count input; a missing table value
				// reads as 0, so it gets none.
				if (GmPlay.de_goods.intValue(givegoods[i].iTid, 0, 28)>1){
					in_count[i].Move(btn_goods[i].iX, btn_goods[i].iY+80, 80);
					in_count[i].Draw();
				}
			}
		}
		offy+=150;
		pm3f.DrawTextEx(offx, offy+25, "铜币:", -16777216, 30, 101, 1.0f, 1.0f, 0, 0, -2);			
		// The frame uses the position that in_money got from the previous Draw, because its Move
		// comes on the next line.
		DrawMode.DrawTextFrame1(in_money.iX,in_money.iY,in_money.iW);
		in_money.Move(offx+100, offy, 150);in_money.Draw();
		offy+=70;
		pm3f.DrawTextEx(offx, offy+15, "现金:"+GmMe.me.rbs.iMoney, -16777216, 30, 101, 1.0f, 1.0f, 0, 0, -2);			
		offy+=50;
		DrawMode.new_Text(offx, offy, 150, sName);
		offy+=40;
		DrawMode.new_Text(offx, offy, 150, "ID:"+iRid);		
		// Anchored to the bottom-right corner: x = iX+650 and y = iY+313 for the 790x405 frame.
		btn_give.Move(iX+iW-30-110, iY+iH-30-52-10, 110, 52);btn_give.Draw();
		if (GoodsDraw.bShowDetail()==true){
			GoodsDraw.new_DrawDetail(null, -1, -1, 0);
		}
	}

	@Override
	public boolean ProcTouch(int msg, int x, int y) {
		// Inputs take the touch first and return early, so typing a number never also picks a bag
		// item.
		if (in_money.ProcTouch(msg, x, y)==true)return true;
		for (int i=0;i<3;i++){
			if (givegoods[i]!=null){
				if (GmPlay.de_goods.intValue(givegoods[i].iTid, 0, 28)>1){//可层叠
					if (in_count[i].ProcTouch(msg, x, y)==true)return true;
				}
			}
		}
		
		lockgoods=GoodsDraw.new_LockGoods(x, y, iX+30, iY+30, MyGoods.mg.goods[2], msg);
		GoodsDraw.NoMove();
		if (msg==TouchManager.TOUCH_UP){
			if (lockgoods!=null){
				if (GoodsDraw.bCanProc()==true){
					boolean canadd=true;
					if (lockgoods.iAtts[7]!=0){
						//绑定物品不可给予（物品123除外）
						if (lockgoods.iTid!=123){
							canadd=false;
							EasyMessage.easymsg.AddMessage("绑定物品不可给予");
						}
					}
					if (canadd==true){
						int xicheng=GmPlay.de_goods.intValue(lockgoods.iTid, 0, 28);
						// Compares references, so the same bag entry can't fill two slots; when
						// all three slots are full, the pick is dropped.
						if (givegoods[0]!=lockgoods &&
								givegoods[1]!=lockgoods &&
								givegoods[2]!=lockgoods){
							for (int i=0;i<3;i++)
								if (givegoods[i]==null){
									givegoods[i]=lockgoods;
									in_count[i].iNumber=1;
									// Stackable items may give from 1 up to the stack size;
									// unstackable items stay at a count of 1 with no input shown.
									if (xicheng>1)in_count[i].MinMax(1, lockgoods.iCount);
									break;
								}
						}
					}
				}
			}
		}			
		for (int i=0;i<3;i++){
			// Tapping a filled slot only empties the slot; the bag entry is untouched.
			if (btn_goods[i].ProcTouch(msg, x, y)==true){
				if (btn_goods[i].bCheck()==true){
					givegoods[i]=null;
				}
			}
		}
		if (btn_give.ProcTouch(msg, x, y)==true){
			if (btn_give.bCheck()==true){
				// Money is sent only when it is between 1 and the current balance, and the local
				// balance drops before the request goes out.
				if (in_money.iNumber>0 && in_money.iNumber<=GmMe.me.rbs.iMoney){
					GmMe.me.rbs.iMoney-=in_money.iNumber;
					GmProtocol.pt.s_GiveGoods(0, iRid, in_money.iNumber, 1);
				}
				for (int i=0;i<3;i++)
					if (givegoods[i]!=null && givegoods[i].iGid!=-1){
						GmProtocol.pt.s_GiveGoods(1, iRid, givegoods[i].iGid,
								in_count[i].iNumber);
						// An unstackable item leaves its bag slot empty; a stack loses the given
						// count, for example 5 give 2 leaves 3, and empties at 0.
						if (GmPlay.de_goods.intValue(givegoods[i].iTid, 0, 28)<=1){
							givegoods[i].iGid=-1;
						}else
						{
							givegoods[i].iCount-=in_count[i].iNumber;
							if (givegoods[i].iCount<=0){
								givegoods[i].iGid=-1;
							}
						}
					}
				XStat.x_stat.PopStat(1);						
				return true;
			}
			return true;
		}
		// A release outside the frame closes the panel without giving.
		if (msg==TouchManager.TOUCH_UP){
			if (XDefine.bOnRect(x,y,iX,iY,iW,iH)==false)
				XStat.x_stat.PopStat(1);
		}
		return false;
	}

}
