/*
 * A modal dialog for opening a shop: the user types a name and picks a shop type, and the create
 * button sends both to the server through GmProtocol s_CreateShop. Open pushes the GS_CREATESHOP
 * state, and both the create and cancel buttons pop it. Draw renders the frame, the typed name
 * through FormatString, the two type buttons with the chosen one held pressed, and a fixed notice
 * text. ProcTouch feeds every touch to the name input first, then to the type buttons, then create
 * and cancel, and finally swallows any remaining touch that lands inside the frame.
 */
package melvitra.mgm.gameing.me.shop.business;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButton;
import engine.control.XButtonEx1;
import engine.control.XInput;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;

import java.io.UnsupportedEncodingException;

public class CreateShop extends BaseClass
{
   XAnima pani;
   M3DFast m3dFast;
   int iW,iH;
   int iX,iY;
   
   XInput in_shopname;
   XButton btn_pet;
   XButton btn_goods;
   XButtonEx1 btn_create;
   XButtonEx1 btn_cancel;
   /**
    * Shop type sent to the server: 0 selects the pet-shop button, 1 the goods-shop button; it
    * defaults to 0.
    */
   int ipog;//点击 0=宠物，1=物品
   
   public static void Open()
   {
      XStat.x_stat.PushStat(XStat.GS_CREATESHOP);
   }
   public CreateShop(XAnima ani)
   {
      pani = ani;
      m3dFast = ani.pm3f;

      iW = 400;
      iH = 400;
      iX = (GmConfig.SCRW-iW)/2;
      iY = (GmConfig.SCRH-iH)/2;
      
   	in_shopname = new XInput(GmPlay.xani_ui);
		in_shopname.Move(iX+10, iY+100, iW-20, 60);
		in_shopname.bHideText = true;
      
   	btn_pet = new XButton(GmPlay.xani_ui);
      btn_pet.InitButton("统一大按钮3");
      btn_pet.Move(iX+150, iY+170, 110, 50);
      btn_pet.sName = "宠物店";
      btn_goods = new XButton(GmPlay.xani_ui);
      btn_goods.InitButton("统一大按钮3");
      btn_goods.Move(iX+150+110+10, iY+170, 110, 50);
      btn_goods.sName = "物品店";
      
      btn_create = new XButtonEx1(GmPlay.xani_ui3);
      btn_create.Move(iX+iW-117-20, iY+iH-50-15, 117, 40);
      btn_create.InitButton("统一按钮1");
      btn_create.sName = "创建";
      
      btn_cancel = new XButtonEx1(GmPlay.xani_ui3);
      btn_cancel.Move(iX+20, iY+iH-50-15, 117, 40);
      btn_cancel.InitButton("统一按钮1");
      btn_cancel.sName = "取消";
      
      ipog=0;
   }
	
   public void Draw()
   {
      DrawMode.ui3_DefineFrame(iX, iY, iW, iH);
      m3dFast.DrawText_2(iX+iW/2, iY+15, "创建店铺", 0xffffc800, 40, 101, 1, 1, 0, -2, 0, 2, 0xff000000);
      
      m3dFast.DrawTextEx(in_shopname.iX, in_shopname.iY-30, "输入店铺名称：", 0xff000000, 30, 101, 1, 1, 0, 0, 0);
      DrawMode.Frame1_BR(in_shopname.iX,in_shopname.iY,in_shopname.iW,in_shopname.iH);
      // The typed name is wrapped to the box width less 10 px and drawn inside the bordered box.
      FormatString.fs.Format(in_shopname.sDetail, in_shopname.iW-10,30);
      FormatString.fs.Draw(in_shopname.iX+15,in_shopname.iY+15);
      
      m3dFast.DrawTextEx(in_shopname.iX, iY+180, "店铺类型：", 0xff000000, 30, 101, 1, 1, 0, 0, 0);
      // The mouse flags are forced every frame, so the chosen type always looks pressed whatever
      // the pointer does.
      if(ipog==0)
      {
      	btn_pet.bMouseIn=true;
      	btn_pet.bMouseDown=true;
      }
      else
      {
      	btn_goods.bMouseIn=true;
      	btn_goods.bMouseDown=true;
      }
      btn_pet.Draw();
      btn_goods.Draw();
      
      FormatString.fs.Format("#c000000说明：新建店铺需要缴纳150万现金#e营业状态下每个柜台每天收取5万维护费#e休息状态下每个柜台每天收取2万维护费#e交易成功，收取成交价的5%的交易税", iW-40, 20);
      FormatString.fs.Draw(iX+20, iY+230);
      
      btn_create.Draw();
      btn_cancel.Draw();
   }
   
   public boolean ProcTouch(int msg,int x,int y)
   {
   	// The input gets every touch, including ones the buttons below also handle.
   	in_shopname.ProcTouch(msg, x, y);
   	// The type buttons do not return, so the same touch still goes on to the create and cancel
   	// checks.
   	if(btn_pet.ProcTouch(msg, x, y)==true)
      {
         if(btn_pet.bCheck()==true)
         {
            ipog=0;
         }
      }
   	if(btn_goods.ProcTouch(msg, x, y)==true)
      {
         if(btn_goods.bCheck()==true)
         {
         	ipog=1;
         }
      }
   	
   	if(btn_create.ProcTouch(msg, x, y)==true)
      {
         if(btn_create.bCheck()==true)
         {
         	try {
    			// The length rule is measured in GBK bytes, where a Chinese character takes 2
    			// bytes and an ASCII character 1. So 4 to 16 bytes allows 2 to 8 Chinese
    			// characters: "ab" (2 bytes) is rejected, while "abcd" (4 bytes) passes.
    			byte[] xx=in_shopname.sDetail.getBytes("GBK");
    			if(xx.length<4||xx.length>16)
    			{
    				EasyMessage.easymsg.AddMessage("店铺名称2-8个字");
    				// The dialog stays open after a rejected name.
    				return true;
    			}
    		} catch (UnsupportedEncodingException e) {
    			e.printStackTrace();
    		}
         	GmProtocol.pt.s_CreateShop(in_shopname.sDetail, ipog);
         	XStat.x_stat.PopStat(1);
         }
         return true;
      }
      else if(btn_cancel.ProcTouch(msg, x, y)==true)
      {
         if(btn_cancel.bCheck()==true)
         {
            XStat.x_stat.PopStat(1);
         }
         return true;
      }
      else
      {
         // Touches inside the frame that hit no control are still consumed; only touches outside
         // it return false.
         if(XDefine.bInRect(x,y,iX,iY,iW,iH)==true)
      	{
      		return true;
      	}
      }
      return false;
   }
}
