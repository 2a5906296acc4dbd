/*
 * Runs the player's street stall window. It keeps a shared table of up to 20 listed goods and 8
 * listed pets, which IndexSell fills from server packets, InitSell checks and re-announces, and
 * Draw and ProcTouch show and edit. Draw lays out bag page goods[2] and the pets, marks the listed
 * ones, and stores the grid origins and whether the current selection is listed. ProcTouch
 * hit-tests against those stored origins and sends listing changes through
 * GmProtocol.pt.s_StartSell with a numeric code, so Draw must run before ProcTouch for the
 * positions and bPutUp to be current. A ten-entry sales log is kept newest first.
 */
package melvitra.mgm.gameing.me.shop;

import config.GmConfig;
import config.XDefine;

import engine.PackageTools;
import engine.control.XButtonEx2;
import engine.control.XInput;
import engine.graphics.M3DFast;
import engine.TouchManager;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.frame.FrameMessage;
import melvitra.mgm.gameing.me.goods.Goods;
import melvitra.mgm.gameing.me.goods.GoodsDraw;
import melvitra.mgm.gameing.me.goods.MyGoods;
import melvitra.mgm.gameing.me.pet.MyPets;
import melvitra.mgm.gameing.me.pet.Pets;

public class MySell {
	
	//框大小
	public static int GW = 60;
	public static int GH = 60;
	
	/**
	 * Slots of listed goods, where iGid 0 marks an empty slot. Both arrays are static and created
	 * once, by the first constructor call, so every instance shares them.
	 */
	public static SellGoods[] sg = null;
	public static SellPets[] sp = null;
	public static MySell ms = new MySell();
	
	/**
	 * Sales log shown by the record button, with index 0 the newest; AddSellRecord shifts entries
	 * toward index 9 and drops the last one.
	 */
	public static String[] sSellRecord = {"","","","","","","","","",""};
	
	MySell(){
		// The null guard makes a second instance keep the existing slots instead of replacing
		// them.
		if(MySell.sg == null){
			MySell.sg = new SellGoods[20];
			MySell.sp = new SellPets[8];
			for(int i = 0;i < 20;i++)
				MySell.sg[i] = new SellGoods();
			for(int i = 0;i < 8;i++)
				MySell.sp[i] = new SellPets();
		}
		
		//初始位置
		iW = 900;
		iH = 580;
		iX = (GmConfig.SCRW - iW) / 2;
		iY = (GmConfig.SCRH - iH) / 2;
		
		//初始化按钮
		btn_close = new XButtonEx2(GmPlay.xani_nui2);
		btn_close.InitButton("关闭按钮");
		
		btn_changename = new XButtonEx2(GmPlay.xani_nui2);
		btn_changename.InitButton("宠物改名按钮");
		
		//初始化文本输入
		in_name = new XInput(GmPlay.xani_ui);
		// Parks the input off screen past the bottom-right corner; the frame shows the name from
		// sSellName instead, and the rename button drives this input with a synthetic touch.
		in_name.Move(GmConfig.SCRW, GmConfig.SCRH, 10, 10);
		in_name.sDetail = "";
		in_name.iLength = 8;
		bEditingName = false;
		
		//初始化几个按钮
		btn_putup = new XButtonEx2(GmPlay.xani_nui2);
		btn_putup.InitButton("按钮1_110");
		btn_putup.sName = "上架";
		btn_record = new XButtonEx2(GmPlay.xani_nui2);
		btn_record.InitButton("按钮1_110");
		btn_record.sName = "记录";
		btn_exit = new XButtonEx2(GmPlay.xani_nui2);
		btn_exit.InitButton("按钮1_110");
		btn_exit.sName = "收摊";
	}
	
	//摊位名
	public  String sSellName;
	public String sOldSellName;
	
	/**
	 * Set by InitSell and cleared by the close-stall button.
	 */
	public boolean bSelling = false;
	///////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////
	
	//位置,大小
	int iW,iH;
	int iX,iY;
	
	//关闭按钮
	XButtonEx2 btn_close;
	
	//改名按钮
	XButtonEx2 btn_changename;
	//临时文本输入
	XInput in_name;
	boolean bEditingName;
	
	//上架,记录,收摊按钮
	XButtonEx2 btn_putup;
	XButtonEx2 btn_record;
	XButtonEx2 btn_exit;
	
	//物品图标起始位置,选中项
	int iGx,iGy;
	/**
	 * Selected bag item, null when none is selected.
	 */
	Goods lockgoods;
	
	//宠物起始位置
	int iPx,iPy;
	//选中宠物
	Pets lockpet;
	
	//是否上架
	boolean bPutUp;
	
	///////////////////////////////////////////////////////////////////
	public void Draw(){
		if(this.bShow){
			// Recentred every frame so a screen size change moves the window; ProcTouch hit-tests
			// using the origins stored further down.
			iX = (GmConfig.SCRW - iW) / 2;
			iY = (GmConfig.SCRH - iH) / 2;
			DrawMode.new_baseframe2(iX, iY, iW, iH, "摆", "摊");
			btn_close.Move(iX + iW - 35, iY - 25, 60, 60);
			btn_close.Draw();
			
			//新建小框
			DrawMode.new_framein(iX + 30, iY + 30, iW - 60, iH - 60);
			
			//摊位名
			DrawMode.new_numberframe(iX + 30 + 20, iY + 30 + 30 - 5, 700, sSellName);
			btn_changename.Move(iX + 30 + 20 + 700, iY + 30 + 20, 60, 60);
			btn_changename.Draw();
			
			//文本输入
			if(bEditingName){
				// While editing, the title follows the input text every frame. The finished name
				// is sent once with code 6, and the finished flag is reset so it is not sent
				// again.
				sSellName = in_name.sDetail;
				
				if(in_name.bFinished){
					bEditingName = false;
					in_name.bFinished = false;
					GmProtocol.pt.s_StartSell(6, 0, 0, sSellName);
				}
			}
			
			//分类
			int offx = iX + 30 + 20;
			int offy = iY + 30 + 30 + 40 + 30;
			GmPlay.xani_nui3.DrawAnima(offx, offy, "摊位分类框", 0);
			M3DFast.xm3f.DrawTextEx(offx + 52, offy + 16, "物品", -1, 25, 101, 1, 1, 0, -2, -2);
			
			offy += 43;
			//物品
			iGx = offx;
			// Stored for ProcTouch, which hit-tests goods against this same origin.
			iGy = offy;
			GoodsDraw.new_DrawGoods(offx, offy, MyGoods.mg.goods[2], null, null);
			// Highlights each bag item linked to a non-empty sale slot; sg[i].gp is null when
			// IndexSell found no matching bag item.
			for(int i = 0;i < 20;i++){
				if(MySell.sg[i].iGid > 0){
					GoodsDraw.new_DrawRect(offx, offy,  MyGoods.mg.goods[2], sg[i].gp, 1);
				}
			}
			
			int gap = 52;
			//分类
			offx = iX + 30 + 20 + 430 + 20;
			offy = iY + 30 + 30 + 40 + 30;
			GmPlay.xani_nui3.DrawAnima(offx, offy, "摊位分类框", 0);
			M3DFast.xm3f.DrawTextEx(offx + 52, offy + 16, "宠物", -1, 25, 101, 1, 1, 0, -2, -2);
			
			offy += 43;
			//宠物图标
			iPx = offx;
			iPy = offy;
			DrawMode.new_frameon(offx, offy, 345, 175, 0);
			for(int i = 0;i < 8;i++){
				// Four pets per row on an 85-pixel pitch: pet 5 lands in column 1, row 1, at
				// offsets 90 and 90 from the grid origin.
				int ox = offx + 5 + (i % 4) * 85;
				int oy = offy + 5 + (i / 4) * 85;
				GmPlay.xani_nui3.DrawAnima(ox, oy, "基本头像框", 0);
				if(i <  MyPets.mp.iPetCount){
					GmPlay.xani_head.DrawAnima(ox + 3, oy + 3, GmPlay.de_pet.strValue(MyPets.mp.pets[i].iTid, 0, 1), 0);
					if(lockpet == MyPets.mp.pets[i]){
						GmPlay.xani_nui3.DrawAnimaEx(ox, oy, "物品选中框", 0, 101, 1, 1, 0, 0, 0);
						
						DrawMode.new_TagText2(iPx, iPy + 175 + 15, 150, "名称", MyPets.mp.pets[i].sName);
						
					}
					//已上架的宠物
					for(int j = 0;j < 8;j++){
						if(MySell.sp[j].iPid > 0){
							if(MyPets.mp.pets[i].iPid == MySell.sp[j].iPid){
								GmPlay.xani_nui3.DrawAnimaEx(ox, oy, "物品选中框", 1, 101, 1, 1, 0, 0, 0);
								if(lockpet == MyPets.mp.pets[i]){
									// A price of 0 gets the viewing-only label instead of a unit
									// price.
									if(MySell.sp[j].iPrice == 0)
										DrawMode.new_TagText2(iPx, iPy + 175 + 15 + gap, 150, "价格", "观赏");
									else
										DrawMode.new_TagText2(iPx, iPy + 175 + 15 + gap, 150, "单价", "" + MySell.sp[j].iPrice);
								}
							}
						}
					}
				}
			}
			
			btn_putup.Move(iPx + 345 - 110, iPy + 175 + 15, 110, 52);
			btn_record.Move(iPx, iPy + 175 + 15 + 104, 110, 52);
			btn_exit.Move(iPx + 345 - 110, iPy + 175 + 15 + 104, 110, 52);
			if(lockgoods != null){
				GoodsDraw.new_DrawRect(iGx, iGy, MyGoods.mg.goods[2], lockgoods, 0);
				
				DrawMode.new_TagText2(iPx, iPy + 175 + 15, 150, "名称", GmPlay.de_goods.strValue(lockgoods.iTid, -1, 4));
				
				
				//查一下这个物品是否已上架
				bPutUp = true;
				for(int i = 0;i < 20;i++){
					if(MySell.sg[i].iGid != 0){
						if(MySell.sg[i].iGid == lockgoods.iGid){
							if(MySell.sg[i].iPrice == 0)
								DrawMode.new_TagText2(iPx, iPy + 175 + 15 + gap, 150, "价格", "观赏");
							else
								DrawMode.new_TagText2(iPx, iPy + 175 + 15 + gap, 150, "单价", "" + MySell.sg[i].iPrice);
							bPutUp = false;
						}
					}
				}
				if(bPutUp) btn_putup.sName = "上架";
				else btn_putup.sName = "下架";
				
				
				
				btn_putup.Draw();
			}
			if(lockpet != null){
				//查一下这个宠物是否上架
				bPutUp = true;
				// Same check for the selected pet, matched by iPid.
				for(int i = 0;i < 8;i++){
					if(MySell.sp[i].iPid != 0){
						if(MySell.sp[i].iPid == lockpet.iPid){
							bPutUp = false;
						}
					}
				}
				if(bPutUp) btn_putup.sName = "上架";
				else btn_putup.sName = "下架";
				
				btn_putup.Draw();
			}
			btn_exit.Draw();
			btn_record.Draw();
			
			//物品详情
			if(GoodsDraw.bShowDetail()){
				GoodsDraw.new_DrawDetail(null, -1, -1, 0);
			}
		}
	}
	///////////////////////////////////////////////////////////////////
	public boolean ProcTouch(int msg,int x,int y){
		//上架按钮处理
		if(lockgoods != null){
			//上架/下架,按钮
			if(btn_putup.ProcTouch(msg, x, y)){
				if(btn_putup.bCheck()){
					// bPutUp comes from the last Draw. True means the item is not listed yet, so
					// listing pushes the shelves state and drops the pet selection; otherwise code
					// 2 with the goods id is sent.
					if(bPutUp){
						if(lockgoods.iAtts[7] != 0){  //绑定物品不可上架
							EasyMessage.easymsg.AddMessage("绑定物品不可上架");
							return true;
						}
						XStat.x_stat.PushStat(XStat.GS_SHELVESFRAME);

						lockpet = null;
					}else
						GmProtocol.pt.s_StartSell(2, lockgoods.iGid, 0, "");
				}
				return true;
			}
		}
		
		if(lockpet != null){
			//上架/下架,按钮
			if(btn_putup.ProcTouch(msg, x, y)){
				if(btn_putup.bCheck()){
					// Same split for pets: an unlisted pet pushes the shelves state and drops the
					// goods selection, and a listed one sends code 4 with the pet id.
					if(bPutUp){
						XStat.x_stat.PushStat(XStat.GS_SHELVESFRAME);
						
						lockgoods = null;
					}else
						GmProtocol.pt.s_StartSell(4, lockpet.iPid, 0, "");
				}
				return true;
			}
		}
		
		
		//点击物品
		Goods gc = GoodsDraw.new_LockGoods(x, y, iGx, iGy, MyGoods.mg.goods[2], msg);
		GoodsDraw.NoMove();
		if( msg == TouchManager.TOUCH_UP && gc != null){
			GoodsDraw.bCanProc();
		}
		lockgoods = gc;
		
		// The pet selection is rebuilt from this touch; only the first iPetCount cells, 80 by 80
		// each, can be hit.
		lockpet = null;
		//点击宠物
		for(int i = 0;i < MyPets.mp.iPetCount;i++){
			int ox = iPx + 5 + (i % 4) * 85;
			int oy = iPy + 5 + (i / 4) * 85;
			if(XDefine.bInRect(x, y, ox, oy, 80, 80)){
				lockpet = MyPets.mp.pets[i];
				break;
			}
		}
		
		//返回
		if(btn_close.ProcTouch(msg, x, y)){
			if(btn_close.bCheck()){
				this.bShow = false;
			}
			return true;
		}
		
		//收摊
		if(btn_exit.ProcTouch(msg, x, y)){
			if(btn_exit.bCheck()){
				bSelling = false;
				GmProtocol.pt.s_StartSell(5, 0, 0, "");
			}
			return true;
		}
		
		//改名
		if(btn_changename.ProcTouch(msg, x, y)){
			if(btn_changename.bCheck()){
				// Starts editing from the current name. The parked input is activated by a
				// message-3 touch one pixel inside its off-screen rectangle, and Draw then picks
				// up the typed text.
				in_name.sDetail = sSellName;
				in_name.Move(GmConfig.SCRW, GmConfig.SCRH, 10, 10);
				in_name.ProcTouch(3, GmConfig.SCRW + 1, GmConfig.SCRH + 1);
				bEditingName = true;
			}
			
		}
		
		//查询记录
		if(btn_record.ProcTouch(msg, x, y)){
			if(btn_record.bCheck()){
				String s = "";
				// Joins all ten log entries, empty ones included, with the #e separator between
				// them: nine separators in total.
				for(int i = 0;i < 10;i++){
					s += sSellRecord[i];
					if(i < 9)
						s += "#e";
				}
				FrameMessage.fm.Open(s);
			}
			return true;
		}
		
		return false;
	}
	
	
	///////////////////////////////////////////////////////////////////
	public boolean bShow;
	
	
	/**
	 * Rebuilds both sale tables from a packet. Every id is cleared first, then goods and pet
	 * entries are read, each preceded by a flag byte where 0 ends that list. For example, byte 1,
	 * ints gid, price and tid, then byte 0 fill goods slot 0 and stop, and the pet list starts at
	 * the next byte; with 20 goods, no end byte is read for goods.
	 */
	public void IndexSell(PackageTools pls){
		for(int i = 0;i < 20;i++){
			MySell.sg[i].iGid = 0;
		}
		for(int i = 0;i < 8;i++){
			MySell.sp[i].iPid = 0;
		}
		for(int i = 0;i < 20;i++){
			int b = pls.GetNextByte();
			if(b == 0) break;
			
			MySell.sg[i].iGid = pls.GetNextInt();
			MySell.sg[i].iPrice = pls.GetNextInt();
			MySell.sg[i].iTid = pls.GetNextInt();
			MySell.sg[i].gp = null;
			
			// Links the slot to the bag page item with the same id. gp stays null when none
			// matches, and a later duplicate id would overwrite an earlier match.
			for(int j = 0;j < 20;j++){
				if(MyGoods.mg.goods[2][j].iGid > 0){
					if(MyGoods.mg.goods[2][j].iGid == MySell.sg[i].iGid){
						MySell.sg[i].gp = MyGoods.mg.goods[2][j];
					}
				}
			}
		}
		for(int i = 0;i < 8;i++){
			int b = pls.GetNextByte();
			if(b == 0) break;
			
			MySell.sp[i].iPid = pls.GetNextInt();
			MySell.sp[i].iPrice = pls.GetNextInt();
			MySell.sp[i].iTid = pls.GetNextInt();
		}
	}

	/**
	 * Opens the stall: reads the name, then re-announces the slots left by the last IndexSell. A
	 * goods slot is dropped unless its bag link still has the same id, has iOid 2 and has a tid
	 * outside 101 to 105; kept slots are sent with code 1 and their stored price.
	 */
	public void InitSell(PackageTools pls) {
		//初始化摊位
		sSellName = pls.GetNextString();
		bSelling = true;
		
		//初始化物品
		for(int i = 0;i < 20;i++){
			if(MySell.sg[i].iGid > 0){
				if(MySell.sg[i].gp == null){
					MySell.sg[i].iGid = 0;
				}else{
					if(MySell.sg[i].gp.iGid != MySell.sg[i].iGid){
						MySell.sg[i].iGid = 0;
					}else if(MySell.sg[i].gp.iOid != 2){
						MySell.sg[i].iGid = 0;
					}else if(MySell.sg[i].gp.iTid >= 101 && MySell.sg[i].gp.iTid <= 105){
						MySell.sg[i].iGid = 0;
					}else{
						GmProtocol.pt.s_StartSell(1, MySell.sg[i].iGid, MySell.sg[i].iPrice, "");
					}
				}
			}
		}
		
		for(int i = 0;i < 8;i++){
			if(MySell.sp[i].iPid > 0){
				// Pets that FindPet no longer returns are dropped; the rest are sent with code 3
				// and their price.
				if(MyPets.mp.FindPet(MySell.sp[i].iPid) == null){
					MySell.sp[i].iPid = 0;
				}else{
					GmProtocol.pt.s_StartSell(3, MySell.sp[i].iPid, MySell.sp[i].iPrice, "");
				}
			}
		}
		
		bShow = true;
		lockgoods = null;
	}

	public void AddSellRecord(PackageTools pls) {

		// Copies from the end downward so each entry moves only once; the oldest entry, at index
		// 9, is overwritten.
		for(int i = 9;i > 0;i--){
			sSellRecord[i] = sSellRecord[i - 1];
		}
		sSellRecord[0] = pls.GetNextString();
	}
}
