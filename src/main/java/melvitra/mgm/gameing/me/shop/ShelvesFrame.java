/*
 * A price-entry dialog for putting the goods item or pet held in MySell.ms.lockgoods / lockpet up
 * for sale. Draw shows the locked item's name, a number input for the price and a checkbox, and
 * ProcTouch turns a press of the list button into GmProtocol s_StartSell requests before popping
 * this state. When the checkbox is ticked the price is sent as 0 and no price is needed; otherwise
 * a positive price is required.
 */
package melvitra.mgm.gameing.me.shop;

import config.GmConfig;

import engine.BaseClass;
import engine.control.XButtonEx2;
import engine.control.XCheckBox;
import engine.control.XInputNumber;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;

public class ShelvesFrame extends BaseClass
{
   int iW,iH;
   int iX,iY;
   XButtonEx2 btn_shelves;
   XButtonEx2 btn_cancel;
   XCheckBox chk_watch;
   XInputNumber in_number;
   
   public ShelvesFrame(XAnima ani)
   {
      iW = 360;
      iH = 280;
      iX = (GmConfig.SCRW-iW)/2;
      iY = (GmConfig.SCRH-iH)/2;
      
      // Both buttons share one bottom row: the list button sits 20 px from the left edge, the
      // cancel button 20 px from the right.
      btn_shelves = new XButtonEx2(GmPlay.xani_nui3);
      btn_shelves.InitButton("内框按钮");
      btn_shelves.sName = "上架";
      btn_shelves.Move(iX+20, iY+iH-55-20, 98, 55);
      
      btn_cancel = new XButtonEx2(GmPlay.xani_nui3);
      btn_cancel.InitButton("内框按钮");
      btn_cancel.sName = "取消";
      btn_cancel.Move(iX+iW-98-20, iY+iH-55-20, 98, 55);
      
      chk_watch = new XCheckBox(GmPlay.xani_nui3);
	   chk_watch.InitBox("统一勾选");
	   chk_watch.bTrue = false;
	   // Only a starting position: Draw moves the checkbox again every frame, as it does the
	   // number input.
	   chk_watch.Move(iX+10, iY+130, 50, 50);
      
      in_number = new XInputNumber(GmPlay.xani_nui3);
      // No position is set here; Draw places the input under the price label each frame.
      in_number.MinMax(0,99999999);
   }
   
   public void Draw()
   {
      DrawMode.new_framewatch(iX, iY, iW, iH);
      int offy=iY+20;
      // Goods take priority over a pet in the label, though ProcTouch handles each independently.
      if(MySell.ms.lockgoods!=null)
      {
      	M3DFast.xm3f.DrawTextEx(iX+20, offy, "物品："+GmPlay.de_goods.strValue(MySell.ms.lockgoods.iTid,-1,4), -1, 30, 100, 1, 1, 0, 0, 0);
      }
      else if(MySell.ms.lockpet!=null)
      {
      	M3DFast.xm3f.DrawTextEx(iX+20, offy, "宠物："+MySell.ms.lockpet.sName, -1, 30, 100, 1, 1, 0, 0, 0);
      }
      
      offy+=60;
      M3DFast.xm3f.DrawTextEx(iX+20, offy, "上架价格:", -1, 30, 100, 1, 1, 0, 0, 0);
      in_number.Move(iX+20+130, offy-10, iW-170);
      in_number.Draw();
      offy+=70;
      M3DFast.xm3f.DrawTextEx(iX+80, offy, "观赏", -1, 30, 100, 1, 1, 0, 0, 0);
      chk_watch.Move(iX+20, offy-10, 50, 50);
      chk_watch.Draw();
      //button
      btn_shelves.Draw();
      btn_cancel.Draw();
	}

   public boolean ProcTouch(int msg,int x,int y)
   { 
   	// The buttons are tested first, so the input and checkbox only see touches the buttons did not
   	// take.
   	if(btn_shelves.ProcTouch(msg, x, y)==true)
      {
         if(btn_shelves.bCheck()==true)
         {
            // Ticked: the listing is sent with price 0 and the price field is ignored. Type 1 is
            // sent with a goods gid, type 3 with a pet pid, and each non-null lock sends its own
            // request.
            if(chk_watch.bTrue)
            {
            	if(MySell.ms.lockgoods!=null)
				    {
            		GmProtocol.pt.s_StartSell(1, MySell.ms.lockgoods.iGid, 0, "");
				    }
            	if(MySell.ms.lockpet!=null)
				    {
            		GmProtocol.pt.s_StartSell(3, MySell.ms.lockpet.iPid, 0, "");
				    }
            	XStat.x_stat.PopStat(1);
            }
            else
            {
            	if(in_number.iNumber>0)
            	{
            		if(MySell.ms.lockgoods!=null)
				      {
            			GmProtocol.pt.s_StartSell(1, MySell.ms.lockgoods.iGid, in_number.iNumber, "");
				      }
            		if(MySell.ms.lockpet!=null)
				      {
            			GmProtocol.pt.s_StartSell(3, MySell.ms.lockpet.iPid, in_number.iNumber, "");
				      }
            		XStat.x_stat.PopStat(1);
            	}
            	else
            	{
            		// With no positive price the dialog stays open so the user can correct it.
            		EasyMessage.easymsg.AddMessage("请先输入上架价格");
            	}
            }
         }
      }
   	else if(btn_cancel.ProcTouch(msg, x, y)==true)
      {
         if(btn_cancel.bCheck()==true)
         {
         	XStat.x_stat.PopStat(1);
         }
      }
   	else
   	{
   		in_number.ProcTouch(msg, x, y);
   		chk_watch.ProcTouch(msg, x, y);
      	// Returning false reports the touch as not consumed, even when the input or checkbox used
      	// it.
      	return false;
   	}
      return true;
   }
}
