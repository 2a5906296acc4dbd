/*
 * Runs the stall-buying window for another player's stall. InitBuy opens it and clears the tables,
 * and IndexBuy fills the goods or pet table from server packets. Draw renders both grids and the
 * price panel, and it records the grid origins that ProcTouch uses for hit tests, so Draw must run
 * before touches land where they should. ProcTouch selects an item or a pet and opens a Confirm1
 * dialog. On a later frame, Draw sees the confirmation and sends the purchase.
 */
package melvitra.mgm.gameing.me.shop;

import config.GmConfig;
import config.XDefine;

import engine.PackageTools;
import engine.control.XButtonEx2;
import engine.control.XInputNumber;
import engine.graphics.M3DFast;
import engine.TouchManager;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.frame.Confirm1;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.goods.Goods;
import melvitra.mgm.gameing.me.goods.GoodsDraw;

public class MyBuy {
	/**
	 * Single shared instance, and the package-private constructor builds only this one.
	 */
	public static MyBuy mb = new MyBuy();
	
	/**
	 * Goods slot currently selected in the goods grid, or null; it is set by
	 * GoodsDraw.new_LockGoods in ProcTouch.
	 */
	Goods lockgoods;
	int PETLISTHEIGHT = 20;
	public boolean bBuying = false;
	//购买的时候,需要一个摊位名字
	public String sSellName;//摊名
	public String sSeller;
	public int iSellerId;
	
	/**
	 * Slot-indexed parallel tables: bg[i] holds the trade data (id, price, stock) and goods[i]
	 * mirrors it for GoodsDraw. A slot is empty when its id is not positive.
	 */
	public BuyGoods bg[] = new BuyGoods[20];		//买卖的物品表
	public Goods goods[] = new Goods[20];				//描述表
	/**
	 * Eight pet slots, shown as a 4-column by 2-row grid; iPid not positive means empty.
	 */
	public BuyPets bp[] = new BuyPets[8];			
		
	int iW,iH,iX,iY;
	XButtonEx2 btn_close;
	XButtonEx2 btn_buy;
	XButtonEx2 btn_watch;
	XInputNumber in_count;
	
	MyBuy(){
		for (int i = 0;i < 20;i ++){
			bg[i] = new BuyGoods();
			goods[i] = new Goods();
		}
		for (int i = 0;i < 8;i ++){
			bp[i] = new BuyPets();
		}
		iW=900;
		iH=580;		
		iX=(GmConfig.SCRW-iW)/2;
		iY=(GmConfig.SCRH-iH)/2;
		btn_close  = new XButtonEx2(GmPlay.xani_nui2);
		btn_close.InitButton("关闭按钮");
		btn_buy = new XButtonEx2(GmPlay.xani_nui2);
		btn_buy.InitButton("按钮1_110");
		btn_buy.sName = "购买";
		btn_watch = new XButtonEx2(GmPlay.xani_nui2);
		btn_watch.InitButton("按钮1_110");
		btn_watch.sName = "查看";
		
		in_count = new XInputNumber(GmPlay.xani_nui3);
		in_count.iNumber = 1;
		
		iPetPoint = -1;
	}
	
	/**
	 * Top-left corners of the goods grid and the pet grid, refreshed each Draw and reused by
	 * ProcTouch for hit testing.
	 */
	int iGx,iGy;
	int iPx,iPy;
	public void Draw(){
		if (bBuying == false)return;
		iX=(GmConfig.SCRW-iW)/2;
		iY=(GmConfig.SCRH-iH)/2;
		DrawMode.new_baseframe2(iX, iY, iW, iH,"摊","位");
		btn_close.Move(iX+iW-35,iY-25,60,60);
		btn_close.Draw();
		
		
		DrawMode.new_framein(iX + 30,iY + 30,iW - 60,iH - 60);
		
		//重要信息--------------------------------------------------------------
		DrawMode.new_numberframe(iX + 30 + 20,iY+30 + 30 - 5,685,sSellName+"   ---   ("+sSeller+iSellerId+")");
		btn_watch.Move(iX + 30 + 20 + 685,iY+30 + 30 - 5 - 1,110,52);
		btn_watch.Draw();
		
		//当前摊位物口描述------------------------------------------------------
		int offx = iX + 30 + 20;
		int offy = iY+30 + 30 + 40 + 30;
		
		//物品---------------------------
		GmPlay.xani_nui3.DrawAnima(offx, offy,"摊位分类框",0);
		M3DFast.xm3f.DrawTextEx(offx + 52,offy + 16,"物品",-1,25,101,1,1,0,-2,-2);
	
		offy += 43;
		
		iGx = offx;
		iGy = offy;
		GoodsDraw.new_DrawGoods(offx, offy, goods, null,null);
		
		// Goods slots form a 5-wide grid with an 85-pixel pitch, so slot 7 sits at column 2, row
		// 1. A zero price marks a display-only item and gets the viewing tag.
		for (int i = 0;i < 20;i ++){
			if (bg[i].iGid <= 0)continue;
			if (bg[i].iPrice == 0){
				int ox = iGx + 5 + i%5*85;
				int oy = iGy + 5 + i/5*85;	
				GmPlay.xani_nui3.DrawAnima(ox, oy,"观赏标签",0);
			}
		}
		//宠物-------------------------
		int gap = 42;
		offx = iX + 30 + 20 + 430 + 20;
		offy = iY+30 + 30 + 40 + 30;

		GmPlay.xani_nui3.DrawAnima(offx, offy,"摊位分类框",0);
		M3DFast.xm3f.DrawTextEx(offx + 52,offy + 16,"宠物",-1,25,101,1,1,0,-2,-2);

		
		offy += 43;
		iPx = offx;
		iPy = offy;
		
		DrawMode.new_frameon(offx, offy, 345, 175,0);
		// Pet frames are drawn for all eight slots even when empty; only filled slots get a head
		// icon.
		for (int i = 0;i < 8;i ++){
			int ox = offx + 5 + i%4*85;
			int oy = offy + 5 + i/4*85;
			GmPlay.xani_nui3.DrawAnima(ox, oy,"基本头像框",0);
			
			if (bp[i].iPid <= 0)continue;
			GmPlay.xani_head.DrawAnima(ox + 3, oy + 3,GmPlay.de_pet.strValue(bp[i].iTid, 0, 1),0);
			
			if (bp[i].iPrice == 0){
				GmPlay.xani_nui3.DrawAnima(ox, oy,"观赏标签",0);
			}
			
			if (iPetPoint == i){
				//画上选中框
				GmPlay.xani_nui3.DrawAnimaEx(ox, oy,"物品选中框",0,0x65,1,1,0,0,0);
				
				//画上描述框
				DrawMode.new_TagText2(iPx, iPy+175+10, 150, "名称", GmPlay.de_pet.strValue(bp[i].iTid, 0, 1));
				if (bp[i].iPrice == 0){
					DrawMode.new_TagText2(iPx, iPy+175+10+gap, 150, "单价", "观赏");
				}else{
					DrawMode.new_TagText2(iPx, iPy+175+10+gap, 150, "单价", bp[i].iPrice+"");
				}
				// Pets are always bought one at a time, so the total equals the unit price.
				DrawMode.new_TagText2(iPx, iPy+175+10+84, 150, "总价", bp[i].iPrice+"");
				
				btn_buy.Move(iPx+235,iPy+175+10 + 126 -20,110,52);
				btn_buy.Draw();
			}
		}
				
		// Detail rows for a selected goods item are drawn in the same panel as the pet rows. The
		// total is unit price times the chosen count, for example 300 × 4 = 1200.
		if (lockgoods != null){
			GoodsDraw.new_DrawRect(iGx,iGy,goods,lockgoods, 0);	
			for (int i = 0;i < 20;i ++){
				if (bg[i].iGid > 0 && bg[i].iGid == lockgoods.iGid){
					//画上描述框
					DrawMode.new_TagText2(iPx, iPy+175+10, 150, "名称", GmPlay.de_goods.strValue(lockgoods.iTid,-1, 4));
					if (bg[i].iPrice == 0){
						DrawMode.new_TagText2(iPx, iPy+175+10+gap, 150, "单价", "观赏");
						// detail_add is appended to the item tooltip for this frame only, because
						// it is reset after the detail is drawn below.
						GoodsDraw.detail_add = "#e#cc8bfe7观赏";
					}else{
						DrawMode.new_TagText2(iPx, iPy+175+10+gap, 150, "单价", bg[i].iPrice+"");
						DrawMode.new_TagText2(iPx, iPy+175+10+84, 150, "总价", bg[i].iPrice*in_count.iNumber+"");
						GoodsDraw.detail_add = "#e#cc8bfe7单价："+money_show(bg[i].iPrice);
						int j = GmPlay.de_goods.intValue(lockgoods.iTid, 0, 28);
						// The count input appears only when this goods data value is above 1, and
						// it shares its gate with ProcTouch.
						if (j > 1){
							in_count.Move(iPx + 230,iPy+175+10,115);
							in_count.Draw();
						}
					}
				}
			}
			btn_buy.Move(iPx+235,iPy+175+10 + 126 -20,110,52);
			btn_buy.Draw();
		}
		
		DrawMode.new_TagText2(iPx, iPy+175+10+126, 150, "现金",GmMe.me.rbs.iMoney+"");
		
		//在最上面画说明 -------------------------
		if (GoodsDraw.bShowDetail()){
			GoodsDraw.new_DrawDetail(null,-1,-1, 0);
		}
		
		GoodsDraw.detail_add = "";
		
		//---------------------------------
		if (Confirm1.end(Confirm1.CONFIRM_MYBUY) && Confirm1.bConfirm){
			if (lockgoods != null){
				GmProtocol.pt.s_MyBuy(0,iSellerId,lockgoods.iGid,in_count.iNumber);
				return;
			}
			if (iPetPoint != -1){
				GmProtocol.pt.s_MyBuy(1,iSellerId,bp[iPetPoint].iPid,1);
				return;
			}
		}
	}
	
	/**
	 * Left-pads to four digits, so 7 becomes "0007", 123 becomes "0123" and 0 becomes "0000".
	 */
	static String its(int i){
		return i>=1000?(""+i):(i>=100?("0"+i):(i>=10?("00"+i):(i>0?("000"+i):"0000")));
	}
	/**
	 * Splits the amount into groups of four digits. For example, 123456789 gives a=1, b=2345,
	 * c=6789, shown as "1,2345,6789"; 50000 gives "5,0000"; 999 gives "999".
	 */
	static String money_show(int money){
		int a =money/(10000*10000);
		int b =(money/(10000))%10000;
		int c =money%10000;
		
		return a>0?(a+","+its(b)+","+its(c))
				  :(b>0?(b+","+its(c))
						:(""+c));
	}
	
	/**
	 * Index of the selected pet slot, or -1 when none is selected.
	 */
	int iPetPoint;
	public boolean ProcTouch(int msg,int x,int y){
		// While a pet is selected, a touch-down on that same pet asks the server to show its
		// details. Touching a different pet falls through and reselects it further down.
		if (iPetPoint >= 0){
			for (int i = 0;i < 8;i ++){
				int ox = iPx + 5 + i%4*85;
				int oy = iPy + 5 + i/4*85;
				
				if (bp[i].iPid > 0 && XDefine.bInRect(x, y, ox, oy,80,80)){
					if (iPetPoint == i){
						if (msg == TouchManager.TOUCH_DOWN){
							GmProtocol.pt.s_WatchOn(2,bp[iPetPoint].iPid, 0, "");
						}
						return true;
					}
				}
			}
			if (btn_buy.ProcTouch(msg, x, y)){
				if (btn_buy.bCheck()){
					// Display-only and unaffordable pets are refused with a message; otherwise a
					// confirmation opens and Draw completes the purchase.
					if ( bp[iPetPoint].iPrice == 0){
						EasyMessage.easymsg.AddMessage("观赏宠物，不能购买");
						return true;
					}
					if (GmMe.me.rbs.iMoney < bp[iPetPoint].iPrice){
						EasyMessage.easymsg.AddMessage("现金不足，不能购买");						
					}else{
						Confirm1.start(Confirm1.CONFIRM_MYBUY, "是否确定#e花费"+money_show(bp[iPetPoint].iPrice)+"#e购买#c00ff00[" + bp[iPetPoint].sName + "]#cffffff？");
					}
				}
				return true;
			}
			
		}
		if (lockgoods != null){
			for (int i = 0;i < 20;i ++){
				if (bg[i].iGid <= 0)continue;
				if (bg[i].iGid == lockgoods.iGid){
					//添加数量调节
					if (bg[i].iPrice!=0){
						int j = GmPlay.de_goods.intValue(lockgoods.iTid, 0, 28);
						if (j > 1){
							//添加个数调整
							if (in_count.ProcTouch(msg, x, y)){
								if (in_count.iNumber>=bg[i].iCount)in_count.iNumber=bg[i].iCount;
								if (in_count.iNumber < 0){
									in_count.iNumber=0;
								}
								if (GmMe.me.rbs.iMoney < bg[i].iPrice*in_count.iNumber){
									in_count.iNumber = GmMe.me.rbs.iMoney/bg[i].iPrice;
								}
								return true;
							}
						}
					}					
					if (btn_buy.ProcTouch(msg, x, y)){
						if (btn_buy.bCheck()){
							if (bg[i].iPrice == 0){
								EasyMessage.easymsg.AddMessage("观赏物品，不能购买");
								return true;
							}
							if (GmMe.me.rbs.iMoney < bg[i].iPrice*in_count.iNumber){
								EasyMessage.easymsg.AddMessage("现金不足，不能购买");
							}else{
								// The count can reach 0 through the clamping above, so a zero
								// count is rejected before confirming.
								if (in_count.iNumber <= 0){
									EasyMessage.easymsg.AddMessage("购买数量不能为0");
								}else{
									Confirm1.start(Confirm1.CONFIRM_MYBUY, "是否确定#e花费"+money_show(bg[i].iPrice*in_count.iNumber)+"#e购买"+in_count.iNumber+"个#c00ff00[" + GmPlay.de_goods.strValue(lockgoods.iTid, 0, 4) + "]#cffffff？");
								}
							}
						}
						return true;
					}
					break;
				}
			}
		}
		if (btn_watch.ProcTouch(msg, x, y)){
			if (btn_watch.bCheck()){
				GmProtocol.pt.s_WatchOn(0,iSellerId, 0, "");
			}
			return true;
		}
		
		// Any touch not taken by a control above re-selects from scratch. The goods lock comes
		// from the touch point, the count resets to 1, and the pet selection becomes whichever
		// filled slot contains the point, or -1.
		lockgoods = GoodsDraw.new_LockGoods(x, y, iGx, iGy, goods, msg);
		GoodsDraw.NoMove();
		if (msg == TouchManager.TOUCH_UP && lockgoods != null)GoodsDraw.bCanProc();
		
		in_count.iNumber = 1;
		
		//处理附属表选择
		iPetPoint = -1;
		for (int i = 0;i < 8;i ++){
			int ox = iPx + 5 + i%4*85;
			int oy = iPy + 5 + i/4*85;
			
			if (bp[i].iPid > 0){
				if (XDefine.bInRect(x, y, ox, oy,80,80))iPetPoint = i;
			}
		}
		
		if (btn_close.ProcTouch(msg, x, y)){
			if (btn_close.bCheck()){
				bBuying = false;
			}
			return true;
		}
		
		// Every path in this method returns true, so it reports every touch as handled.
		return true;
	}
	
	/**
	 * Opens the window for a stall and empties both tables until IndexBuy delivers their contents.
	 */
	public void InitBuy(int drid,String bname,String sl){
		iSellerId = drid;
		sSellName = bname;
		sSeller = sl;
		bBuying = true;
		
		for (int i = 0;i < 20; i ++){
			bg[i].iGid = 0;
			goods[i].iGid = -1;
		}
		for (int i = 0;i < 8; i ++){
			bp[i].iPid = 0;
		}
		
	}
	
	/**
	 * The first byte picks the table: 0 for goods, 1 for pets. Entries follow, each led by a
	 * nonzero byte; a zero byte or the table size ends the list.
	 */
	public void IndexBuy(PackageTools pls){
		int t = pls.GetNextByte();
		if (t == 0){
			int i;
			for (i = 0;i < 20;i ++){
				bg[i].iGid = -1;
				goods[i].iGid = -1;
			}
			for (i = 0;i < 20;i ++){
				int j = pls.GetNextByte();
				if (j == 0)break;
				
				// Goods entry layout: an int id, an int price, a short type, a short stock, then
				// eight int attributes.
				bg[i].iGid = pls.GetNextInt();
				bg[i].iPrice = pls.GetNextInt();
				bg[i].iTid = pls.GetNextShort();
				bg[i].iCount = pls.GetNextShort();
				
				goods[i].iGid = bg[i].iGid;
				goods[i].iTid = bg[i].iTid;
				goods[i].iCount = bg[i].iCount;
				for (j = 0;j < 8;j ++){
					goods[i].iAtts[j] = pls.GetNextInt();
				}				
				
				// Sets the slot position used by the grid and loads the icon animation for the
				// item type.
				goods[i].iPos = i;				
				GmPlay.xani_ngoods.InitAnimaWithName(GmPlay.de_goods.strValue(bg[i].iTid, 0, 10), goods[i].aa);
			}
		}else if (t == 1){
			for (int i = 0;i < 8;i ++){
				bp[i].iPid = 0;
			}
			for (int i = 0;i < 8;i ++){
				int j = pls.GetNextByte();
				if (j == 0)break;
				
				bp[i].iPid = pls.GetNextInt();
				bp[i].iPrice = pls.GetNextInt();
				
				bp[i].iTid = pls.GetNextInt();
				// A short of flag bits follows the pet type. Bit 0x01 appends a suffix to the
				// name, and bit 0x02 adds a prefix, so a pet with both flags gets both.
				j = pls.GetNextShort();
				bp[i].sName = GmPlay.de_pet.strValue(bp[i].iTid, 0, 1);
				if ( (j & 0x01) != 0)
					bp[i].sName = bp[i].sName + "宝宝";
				if ( (j & 0x02) != 0)
					bp[i].sName = "变异" + bp[i].sName;
			}
		}
	}

	


}
