/*
 * Shows a two-tab modal panel: tab 0 is a shop listing filled from a server packet, tab 1 is a
 * grid of top-up buttons plus a custom amount field. OPEN makes this panel the current state and
 * parses the packet into two parallel arrays, sgs (price data) and goods (drawable cells), linked
 * by index through Goods.iPos. Draw dispatches on iSelect to Draw_0 or Draw_1, and ProcTouch
 * routes touches the same way. Draw_0 stores the grid origin in iGx/iGy, and ProcTouch reuses it
 * for hit testing, so a draw must happen before touches are handled.
 */
package melvitra.mgm.gameing.fast;

import config.GmConfig;

import engine.BaseClass;
import engine.PackageTools;
import engine.control.XButton;
import engine.control.XButtonEx2;
import engine.control.XInputNumber;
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

import zero.Interface.PublicInterface;

public class IngotMall extends BaseClass {
	int iShopId;
	String sShopName;
	String sTitle="";
	/**
	 * Top-up tiers, index-aligned with btn_pay; Draw_1 shows each as ten ingots per unit (50 →
	 * "￥50=500元宝") and ProcTouch passes amount[i] to Pay.
	 */
	static int[] amount={10,20,30,50,100,300,500,1000};
	//附赠标记及礼包数量
	static int[] addmount={0,0,0,0,50,300,750,2000};
	/**
	 * Index-aligned with amount like addmount; only indices 4..7 are ever drawn, so tier 100 shows
	 * 50 bonus ingots when iAddType is 1, or 1 gift pack when it is 2.
	 */
	static int[] addlibao={0,0,0,0, 1,  4,  8,  20};
	/**
	 * Static, so it is shared by every instance; OPEN sets it from the packet's final byte, and
	 * values other than 1 and 2 draw no bonus labels.
	 */
	static int iAddType=0;
	XAnima pani;
	M3DFast pm3f;
	int iW,iH,iX,iY;
	XButtonEx2 btn_close;
	//左侧
	_SHOPGOODS[] sgs;
	/**
	 * Number of listing entries OPEN read before the -1 terminator.
	 */
	int iSgCount;
	XButton[] btn_page;
	int iPage;
	XInputNumber in_num;
	XButtonEx2 btn_buy;
	XButtonEx2 btn_charge;
	/**
	 * Cell i mirrors sgs[i] and has iPos=i, so a selected cell's iPos gives its price entry.
	 */
	Goods[] goods;
	/**
	 * iGx/iGy are recomputed in each Draw_0 and then read by ProcTouch for the grid hit test.
	 */
	int iGx,iGy,iRx,iRy,iRw,iRh;
	/**
	 * Selected listing cell, or null; while null, Draw_0 hides the name, price, quantity and buy
	 * controls.
	 */
	Goods lockgoods;
	//右侧
	int iSelect;
	XButtonEx2[] btn_select;
	XButton[] btn_pay;
	XButtonEx2 btn_pay1;
	XInputNumber in_price;
	
	public IngotMall(XAnima ani){
		pani=ani;
		pm3f=pani.pm3f;
		iW=920;
		iH=550;
		iX=(GmConfig.SCRW-iW)/2;
		iY=(GmConfig.SCRH-iH)/2;
		
		int i;
		btn_close=new XButtonEx2(GmPlay.xani_nui2);
		btn_close.InitButton("关闭按钮");
		btn_close.Move(iX+iW-35, iY-25, 60, 60);
		//左侧
		sgs=new _SHOPGOODS[20];
		for(i=0;i<20;i++){
			sgs[i]=new _SHOPGOODS();
		}
		// Eight buttons are created, but only indices 0..5 are named, drawn and touch-checked.
		btn_page=new XButton[8];
		for(i=0;i<8;i++){
			btn_page[i]=new XButton(GmPlay.xani_nui2);
			btn_page[i].InitButton("按钮2");
		}
		btn_page[0].sName="用品";
		btn_page[1].sName="装备相关";
		btn_page[2].sName="宠物相关";
		btn_page[3].sName="二级丹药";
		btn_page[4].sName="三级草药";
		btn_page[5].sName="其他";
		in_num=new XInputNumber(GmPlay.xani_nui2);
		// The 1..10 range is checked again in ProcTouch before buying.
		in_num.MinMax(1, 10);
		in_num.iNumber=1;
		btn_buy=new XButtonEx2(GmPlay.xani_nui2);
		btn_buy.InitButton("按钮1_110");
		btn_buy.sName="购买";
		btn_charge=new XButtonEx2(GmPlay.xani_nui2);
		btn_charge.InitButton("按钮3");
		btn_charge.sName="充  值";
		goods=new Goods[20];
		for(i=0;i<20;i++){
			goods[i]=new Goods();
			goods[i].iPos=i;
		}
		//右侧
		iSelect=0;
		btn_select=new XButtonEx2[2];
		for(i=0;i<2;i++){
			btn_select[i]=new XButtonEx2(GmPlay.xani_nui2);
			btn_select[i].InitButton("右侧标签");
		}
		btn_pay=new XButton[8];
		// Two columns of four; index i*4+j puts tiers 0..3 on the left and 4..7 on the right, e.g.
		// i=1, j=2 gives index 6 at (iX+477, iY+250).
		for(i=0;i<2;i++){
			for(int j=0;j<4;j++){
				btn_pay[i*4+j]=new XButton(GmPlay.xani_nui3);
				btn_pay[i*4+j].Move(iX+67+i*410, iY+50+j*100, 376, 94);
				btn_pay[i*4+j].InitButton("充值大按钮");
			}
		}
		btn_pay1=new XButtonEx2(GmPlay.xani_nui2);
		btn_pay1.InitButton("按钮1");
		btn_pay1.Move(iX+iW-67-161,iY+iH-30-53,161,53);
		btn_pay1.sName="自定义额度";
		in_price=new XInputNumber(GmPlay.xani_nui2);
		in_price.iNumber=1;
		// Bounds repeated by the 1..1000 check in ProcTouch before Pay.
		in_price.MinMax(1, 1000);
	}
	
	public void Draw_0(){
		//左上
		int iCurX=iX+30;
		int iCurY=iY+30;
		int iCurW=185;
		int iCurH=iH-60;
		DrawMode.new_framein(iCurX, iCurY, iCurW, iCurH);
		int i;
		for(i=0;i<6;i++){
			btn_page[i].Move(iCurX+20,iCurY+20+i*70,145,56);
			// The current page's button is forced into the pressed look on every frame, so it
			// stays highlighted.
			if(iPage==i){
				btn_page[i].bMouseIn=true;
				btn_page[i].bMouseDown=true;
			}
			btn_page[i].Draw();
		}
		//商品列表
		iCurX+=145+40+20;
		// 920-60-145-40-20 leaves a listing frame 655 wide.
		iCurW=iW-60-145-40-20;
		DrawMode.new_framein(iCurX, iCurY, iCurW, 385);
		iGx=iCurX+20;
		iGy=iCurY+20;
		GoodsDraw.new_DrawGoods(iGx,iGy,goods,null,null);
		//商品说明
		iCurX+=20+430+15;
		iCurY+=20;
		if(lockgoods!=null){
			DrawMode.new_TagText2(iCurX,iCurY,100,"名称",GmPlay.de_goods.strValue(lockgoods.iTid, 0, 4));
			iCurY+=50;
			DrawMode.new_TagText2(iCurX,iCurY,100,"单价",""+sgs[lockgoods.iPos].iPrice+"元宝");
			
			iCurY+=50;
			M3DFast.xm3f.DrawTextEx(iCurX, iCurY+25,"数量:", 0xff003e57, 30, 101, 1, 1,0,0,-2);
			in_num.Move(iCurX+67,iCurY,100);
			in_num.Draw();
			
			iCurY+=70;
			// Total is unit price times quantity, e.g. 15 per unit with quantity 3 shows 45.
			DrawMode.new_TagText2(iCurX,iCurY,100,"总价",""+sgs[lockgoods.iPos].iPrice*in_num.iNumber+"元宝");
			
			iCurY+=100;
			btn_buy.Move(iCurX+57, iCurY, 110, 52);
			btn_buy.Draw();
		}
		//左下
		iCurX=iX+30+40+145+20;
		iCurY=iY+30+20+345+20+20;
		// 550-60-345-40-20 gives an 85-high balance strip.
		iCurH=iH-60-345-40-20;
		DrawMode.new_framein(iCurX, iCurY, iCurW, iCurH);
		DrawMode.new_TagText2(iCurX+20, iCurY+(iCurH-32)/2, 160,"元宝", ""+GmMe.me.rbs.iInGot);
		btn_charge.Move(iCurX+430+50, iCurY+iCurH/2-24, 141, 49);
		btn_charge.Draw();
		//商品框
		if(lockgoods!=null){
			GoodsDraw.new_DrawRect(iGx,iGy,goods,lockgoods,0);
		}
		//商品信息
		if(GoodsDraw.bShowDetail()){
			GoodsDraw.new_DrawDetail(null, -1, -1, 0);
		}
	}
	
	public void Draw_1(){
		for(int i=0;i<8;i++){
			btn_pay[i].Draw();
			GmPlay.xani_nui3.DrawAnima(btn_pay[i].iX+7,btn_pay[i].iY+7,"充值图标",i);
			M3DFast.xm3f.DrawText_2(btn_pay[i].iX+7+80+7, btn_pay[i].iY+12+17,
					"￥"+amount[i]+"="+(amount[i]*10)+"元宝",
					0xffffffff, 28, 101, 1, 1,0,0,-2,1,0xff000000);
			//附赠标签
			if(iAddType==1){
				// Bonus labels start at tier 4; the label frame is i-4, so tier 4 uses frame 0.
				if(i>=4){
					GmPlay.xani_nui3.DrawAnima(btn_pay[i].iX,btn_pay[i].iY,"加送标签",i-4);
					M3DFast.xm3f.DrawTextEx(btn_pay[i].iX+7+80+7, btn_pay[i].iY+12+17+38,
							"加送"+addmount[i]+"元宝",0xffff00ff, 28, 101, 1, 1,0,0,-2);
				}
			}
			//附赠礼包
			if(iAddType==2){
				if(i>=4){
					//表示前四项不送
					GmPlay.xani_nui3.DrawAnima(btn_pay[i].iX,btn_pay[i].iY,"加送标签",4);
					M3DFast.xm3f.DrawTextEx(btn_pay[i].iX+7+80+7, btn_pay[i].iY+12+17+38,
							"送：充值礼包 x "+addlibao[i],0xffff00ff, 28, 101, 1, 1,0,0,-2);
				}
			}
		}
		// sTitle comes from the packet in OPEN; when it is empty, no title is drawn.
		if(sTitle.length()>0){
			M3DFast.xm3f.DrawTextEx(btn_pay[0].iX, btn_pay1.iY+12, sTitle, 0xff003e57, 30, 101, 1, 1,0,0,0);
		}
		//自定义额度
		if(CanDefine(5)){
			M3DFast.xm3f.DrawTextEx(btn_pay1.iX-130-190, btn_pay1.iY+12, "充值金额(元):", 0xff003e57, 30, 101, 1, 1,0,0,0);
			in_price.Move(btn_pay1.iX-130, btn_pay1.iY+2, 120);
			in_price.Draw();
			btn_pay1.Draw();
		}
	}
	
	boolean CanDefine(int id){
		// Returns true for any id, so the custom-amount field is always drawn and handled.
		return true;
	}
	
	public void Draw(){
		if(iSelect==0)
			DrawMode.new_baseframe2(iX, iY, iW, iH,"商", "城");
		else
			DrawMode.new_baseframe2(iX, iY, iW, iH,"充", "值");
		btn_close.Draw();
		//右侧菜单
		for(int i=0;i<2;i++){
			btn_select[i].Move(iX+iW-15, iY+40+i*130, 50, 130);
			// Forces the selected tab's pressed look each frame, as with the page buttons.
			if(iSelect==i){
				btn_select[i].bMouseDown=true;
			}
			btn_select[i].Draw();
			if(i==0){
				DrawMode.new_lableword2(iX+iW-15, iY+40+i*130, 40, 130, iSelect==i, "商", "城");
			}else{
				DrawMode.new_lableword2(iX+iW-15, iY+40+i*130, 40, 130, iSelect==i, "充", "值");
			}
		}
		switch(iSelect){
		case 0:Draw_0();break;
		case 1:Draw_1();break;
		}
	}
	/**
	 * Handles touches in priority order: custom price input, quantity and buy, grid selection,
	 * charge and page buttons, close, tab selectors, then the pay buttons. Returns true only when
	 * the price input, quantity input, buy button or close button takes the touch.
	 */
	public boolean ProcTouch(int m, int x, int y) {
		if(iSelect==1){
			if(CanDefine(5)){
				if(in_price.ProcTouch(m, x, y))
					return true;
			}
		}
		if(iSelect==0){
			//选中商品
			if(lockgoods!=null){
				if(in_num.ProcTouch(m, x, y)){
					return true;
				}
				if(btn_buy.ProcTouch(m, x, y)){
					if(btn_buy.bCheck()){
						// Repeats the in_num range check before any request is built.
						if(in_num.iNumber>=1 && in_num.iNumber<=10){
							// The balance must cover the full total; 45 needed with 40 held shows
							// the shortage message and sends nothing.
							if(GmMe.me.rbs.iInGot>=sgs[lockgoods.iPos].iPrice*in_num.iNumber){
								// One record call and one buy request are sent per unit, so
								// quantity 3 sends three requests.
								for(int i=0;i<in_num.iNumber;i++){
									PublicInterface.pi.mta_record(5,sgs[lockgoods.iPos].iPrice,GmPlay.de_goods.strValue(lockgoods.iTid, 0, 4));
									GmProtocol.pt.s_IngotMallBuy(iShopId,sgs[lockgoods.iPos].iTid,sgs[lockgoods.iPos].iCount);
								}
								XStat.x_stat.PushStat(XStat.GS_LOADING1);
							}else{
								EasyMessage.easymsg.AddMessage("元宝不足");
							}
						}
					}
					return true;
				}
			}else{
				// With nothing selected, the quantity resets so the next selection starts at 1.
				in_num.iNumber=1;
			}
			// Hit-tests with the origin from the last Draw_0; this replaces the selection and may
			// clear it to null.
			lockgoods=GoodsDraw.new_LockGoods(x, y, iGx, iGy, goods, m);
			GoodsDraw.NoMove();
			//选中菜单
			if(btn_charge.ProcTouch(m, x, y)){
				if(btn_charge.bCheck()){
					iSelect=1;
				}
			}
			for(int i=0;i<6;i++){
				if(btn_page[i].ProcTouch(m, x, y)){
					if(btn_page[i].bCheck()){
						iPage=i;
						// Asks the server for the chosen page's listing; OPEN later refills the
						// panel.
						GmProtocol.pt.s_IngotMall(iPage, 0);
					}
				}
			}
		}
		if(btn_close.ProcTouch(m, x, y)){
			if(btn_close.bCheck()){
				XStat.x_stat.PopStat(1);
			}
			return true;
		}
		//右侧菜单
		for(int i=0;i<2;i++){
			if(btn_select[i].ProcTouch(m, x, y)){
				if(btn_select[i].bCheck()){
					iSelect=i;
				}
			}
		}
		if(iSelect==1){
			for(int i=0;i<8;i++){
				if(btn_pay[i].ProcTouch(m, x, y)){
					if(btn_pay[i].bCheck()){
						PublicInterface.pi.Pay(amount[i]);
					}
				}
			}
			if(CanDefine(5)){
				if(btn_pay1.ProcTouch(m, x, y)){
					if(btn_pay1.bCheck()){
						int price=in_price.iNumber;
						// Rejects amounts outside 1..1000, returning false without calling Pay.
						if(price<1 || price>1000){
							EasyMessage.easymsg.AddMessage("充值额度为1~1000");
							return false;
						}
						PublicInterface.pi.Pay(price);
					}
				}
			}
			return false;
		}
		return false;
	}
	
	/**
	 * Reads, in this order: shop id, shop name, (tid, count, price) triplets ended by a tid of -1,
	 * title string, then the bonus-type byte; reads must follow the packet layout exactly. Pushes
	 * the panel state only if it is not already current, so a reopen refreshes the same instance.
	 */
	public static void OPEN(PackageTools pls){
		if(XStat.x_stat.iXStat!=XStat.GS_INGOTMALL)
			XStat.x_stat.PushStat(XStat.GS_INGOTMALL);
		IngotMall im=(IngotMall)XStat.x_stat.LastStat(0);
		im.iShopId=pls.GetNextInt();
		im.sShopName=pls.GetNextString();
		// Marks all 20 cells empty first, so entries from a longer earlier listing do not remain.
		for(int j=0;j<20;j++){
			im.goods[j].iGid=-1;
		}
		//商品列表以-1结尾
		for(int i=0;;i++){
			int tid=pls.GetNextInt();
			if(tid==-1){
				im.iSgCount=i;
				break;
			}
			im.sgs[i].iTid=tid;
			im.sgs[i].iCount=pls.GetNextInt();
			im.sgs[i].iPrice=pls.GetNextInt();
			// A gid of 1 marks the cell as occupied; the cell copies its type and count from the
			// listing entry.
			im.goods[i].iGid=1;
			im.goods[i].iTid=im.sgs[i].iTid;
			im.goods[i].iCount=im.sgs[i].iCount;
			for(int j=0;j<8;j++){
				im.goods[i].iAtts[j]=0;
			}
			GmPlay.xani_ngoods.InitAnimaWithName(GmPlay.de_goods.strValue(im.goods[i].iTid, -1, 10),im.goods[i].aa);
		}
		// Clears the selection because the listing behind iPos has changed.
		im.lockgoods=null;
		//充值标题
		im.sTitle=pls.GetNextString();
		iAddType=pls.GetNextByte();
	}
}
