/*
 * Shows a modal viewer for a role card, a goods detail, a pet sheet or a ranking list, chosen by
 * iType. InitData reads a packet into the fields for that type and then sets bInited, while
 * Init_Pet fills the pet fields straight from an existing Pets object. Draw does nothing until
 * bInited is set, then dispatches on iType. Each Draw_ method recomputes the panel rectangle iX,
 * iY, iW, iH, and ProcTouch tests against it to close the view on a release outside. The skill
 * buttons are a static array shared by all instances; Draw_Pet creates and positions them, and
 * ProcTouch feeds them touches.
 */
package melvitra.mgm.gameing.fast;

import config.GameData;
import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.PackageTools;
import engine.control.XButton;
import engine.control.XButtonEx2;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;
import engine.TouchManager;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.gameing.chat.privatechat.PrivateChat;
import melvitra.mgm.gameing.me.MyAttFrame;
import melvitra.mgm.gameing.me.goods.Goods;
import melvitra.mgm.gameing.me.goods.GoodsDraw;
import melvitra.mgm.gameing.me.pet.MyPets;
import melvitra.mgm.gameing.me.pet.Pets;
import melvitra.mgm.gameing.me.pet.PetsFrame;

//场景物品查看界面
public class WatchOn extends BaseClass
 {
    /**
     * Static, so every WatchOn shares these buttons. Only indices 0 to 7 are ever created, in
     * Draw_Pet on first draw, which is why ProcTouch checks each entry for null.
     */
    public static XButtonEx2[] btn_skilllist = new XButtonEx2[12];

    //--------------------------------------------------------------------------
    int iType;          //要看的东东，0、4：人物 1：道具 2：宝宝 10-13：排行榜
	int iId;
	int iFlag;
	
	//----------------------------------------
    //人物
	//--------------------------------------------------------------------------
    String r_name;
    /**
     * The r_ fields are filled only when InitData reads a type 0 or 4 packet, and only Draw_Role
     * reads them.
     */
    int r_rid;
    int r_lev;
    int r_school;
    int r_head;
    String r_gov;
    int r_relation;
    int r_amity;
    String r_title;  //称谓 

    //道具
    Goods goods;
    //宝宝
    Pets pet;
    
    //--------------------------------------------------------------------------

    int iW;
    int iH;
    int iX,iY;

    M3DFast m3dFast;

    XAnima pani;

    public WatchOn(XAnima ani)
     {
        pani = ani;
        m3dFast = ani.pm3f;

        iW = 530;
        iH = 340;
        iX = (GmConfig.SCRW - iW) / 2;
        iY = (GmConfig.SCRH - iH) / 2;

        // An id of -1 marks the goods and pet as empty until InitData or Init_Pet fills them.
        goods = new Goods();
        goods.iGid = -1;
        pet = new Pets();
        pet.iPid = -1;       
        
        btn_send = new XButton(GmPlay.xani_ui);
        btn_send.InitButton("统一中按钮2");
		btn_send.sName = "发送";
		
		btn_friend = new XButton(GmPlay.xani_ui);
        btn_friend.InitButton("统一中按钮2");
		btn_friend.sName = "好友";
		
		// Keeps Draw from rendering half-filled fields before data arrives.
		bInited = false;
		
		iRankCount = 0;
		// Fixed at 10 rows, and InitData clamps the incoming count to this length.
		sRankDetail = new String[10];
        
        btn_close = new XButtonEx2(GmPlay.xani_nui2);
        btn_close.InitButton("关闭按钮");
     }
     
    XButtonEx2 btn_close;

    public void Draw_Pet()
     {
        // Centred as (screen - size) / 2; for example, a screen 1280 wide gives iX = (1280 - 915)
        // / 2 = 182.
        iW = 915;
        iH = 610;
        iX = (GmConfig.SCRW - iW) / 2;
        iY = (GmConfig.SCRH - iH) / 2;

        DrawMode.new_bigframe(iX, iY, iW, iH);
        
        int offxx=iX+28;
        int offyy=iY+28;
        int offww=406;
        int offhh=553;
		DrawMode.new_framein(offxx, offyy, offww, offhh);
		// The right-hand inner frame starts 15 px after the left one, at iX + 28 + 406 + 15 = iX +
		// 449.
		offxx+=offww+15;
		offww=440;
        offhh=553;
		DrawMode.new_framein(offxx, offyy, offww, offhh);
				
		btn_close.Move(iX+iW-35,iY-25,60,60);
        btn_close.Draw();
                
        //----------------------------------------------------------------------
        GmPlay.xani_nui2.DrawAnima(iX+28+203-130, iY + 50, "宠物背景", 0);
        // The shadow is drawn before the body so the body sits on top. NextFrame advances the body
        // animation once per Draw call.
        GmPlay.aa_shadow.Draw(iX+28+203, iY + 240);
        pet.aa_body.Draw(iX+28+203, iY + 240);
        pet.aa_body.NextFrame();

        PetsFrame.wordframe(iX+28+203-100, iY + 50, 200);
        
        M3DFast.xm3f.DrawText_2(iX+28+203, iY + 50 + 16, pet.sName, 0xffffffff, 22, 101, 1, 1, 0,-2, -2, 3, 0xff000000);
        // Five star slots: the first iStar use frame 1 and the rest frame 0, so iStar = 3 lights
        // slots 0 to 2.
        for(int i = 0; i < 5; i++){
            if(i < pet.iStar)
                GmPlay.xani_nui2.DrawAnima(iX+54 , iY + 60 + i * 40, "宠物进阶星星", 1);
            else
                GmPlay.xani_nui2.DrawAnima(iX+54, iY + 60 + i * 40, "宠物进阶星星", 0);
        }

        // The frame comes from the low two bits of iBaobao. Bit 2 also chooses the variant body
        // animation in InitData and Init_Pet.
        GmPlay.xani_nui2.DrawAnima(iX+380,iY+128,"宠物类型红印",pet.iBaobao&3);
        
        //=========================================
        //等级、仙露仙桃
        M3DFast.xm3f.DrawText_2(iX+130, iY + 50 + 189 , "Lv." + pet.iLev, 0xffffffff, 20, 101, 1, 1, 0, -2, -2, 3, 0xff000000);
        M3DFast.xm3f.DrawText_2(iX+350, iY + 50 + 189 , "仙露仙桃：" + pet.iFlag , 0xffffffff, 20, 101, 1, 1, 0, -2, -2, 3, 0xff000000);
        //=======================================
                
        int x = iX + 45;
        int y = iY + 285;
        
        //--------------------------------
        //技能显示
        for (int i = 0; i < 12; i++) //前8格为技能
        {
            // A 4-column grid with a 97 px pitch over 12 slots. For example, i = 5 gives column 1,
            // row 1, drawn at (x + 97, y + 97).
            int xx = x + (i % 4) * 97;
            int yy = y + (i / 4) * 97;
            
            GmPlay.xani_nui2.DrawAnima(xx, yy, "技能框", 0);
            if(i<8&&pet.jn[i]>0){
                GmPlay.xani_nicon.DrawAnima(xx, yy, GmPlay.de_skill.strValue(pet.jn[i], 0, 5), 0);
            }
            // Slots 8 to 11 never hold a skill and get the frame 1 overlay instead.
            if(i>=8)
            	GmPlay.xani_nui2.DrawAnima(xx, yy, "技能框", 1);
        }
        for (int i = 0; i < 8; i++) {
        	int xx = x + (i % 4) * 97;
            int yy = y + (i / 4) * 97;
        	// Created on the first pet draw and then reused. bSingleButton is set once at
        	// creation.
        	if(btn_skilllist[i]==null){
        		btn_skilllist[i]=new XButtonEx2(GmPlay.xani_nui2);
        		btn_skilllist[i].bSingleButton=true;
        	}
        	btn_skilllist[i].Move(xx, yy, 92, 92);
            // The skill detail is drawn only while the button reports bMouseDown, that is, while
            // the slot is held, and only for a non-zero skill id.
            if(btn_skilllist[i].bMouseDown && pet.jn[i] > 0){
                MyAttFrame.Skill_Detail(pet.jn[i],xx , yy, -1);
            }
        }
        //-------------------------------------
        //血条魔法条经验条
        int x1 = iX + 470 + 10;
        int y1 = iY + 49 ;
        
        GmPlay.xani_nui2.DrawAnima(x1, y1, "提示1", 0);
        M3DFast.xm3f.DrawText_2(x1+33,y1+16, "气血", 0xffffffff, 20, 101, 1, 1, 0, -2, -2, 3, 0xff000000);
        GmPlay.xani_nui2.DrawAnima(x1, y1 + 38, "提示1", 0);
        M3DFast.xm3f.DrawText_2(x1+33,y1+38+16, "魔法", 0xffffffff, 20, 101, 1, 1, 0, -2, -2, 3, 0xff000000);
        GmPlay.xani_nui2.DrawAnima(x1, y1 + 76, "提示1", 0);
        M3DFast.xm3f.DrawText_2(x1+33,y1+76+16, "经验", 0xffffffff, 20, 101, 1, 1, 0, -2, -2, 3, 0xff000000);

        int w = 67;
        int h = 36;
        GmPlay.xani_nui2.DrawAnima(x1 + w, y1 , "宠物大血条", 0);
        GmPlay.xani_nui2.DrawAnima(x1 + w, y1 + h, "宠物大血条", 0);
        GmPlay.xani_nui2.DrawAnima(x1 + w, y1 + 72, "宠物大血条", 0);

        // Each bar fill is cut by a clip whose right edge is proportional to the value over 311
        // px. For example, hp 150 of 300 clips at x1 + w + 155.
        M3DFast.xm3f.SetViewClip(x1, y1, x1 + w + (pet.iHp * 311) / pet.iMaxHp, y1 + 480);
        GmPlay.xani_nui2.DrawAnima(x1 + w + 2, y1 + 3, "宠物大血条", 1);
        M3DFast.xm3f.SetViewClip(x1, y1, x1 + w + (pet.iMp * 311) / pet.iMaxMp, y1 + 480);
        GmPlay.xani_nui2.DrawAnima(x1 + w + 2, y1 + h + 3, "宠物大血条", 2);

        // The experience scale is a third of GameData.iUpgradeExp for the pet level. For example,
        // 3000 gives a full bar at 1000 exp, and the text below shows the same divisor.
        M3DFast.xm3f.SetViewClip(x1, y1, x1 + w + (pet.iExp * 311) / (GameData.iUpgradeExp[pet.iLev] / 3), y1 + 480);
        GmPlay.xani_nui2.DrawAnima(x1 + w + 2, y1 + 72 + 3, "宠物大血条", 3);

        // The clip must be cleared here, or the numbers and everything drawn after would be cut at
        // the last bar's edge.
        M3DFast.xm3f.NoClip();
        M3DFast.xm3f.DrawTextEx(x1 + w+155, y1 + 15, pet.iHp + "/" + pet.iMaxHp, 0xffffffff, 20, 101, 1, 1, 0, -2, -2);
        M3DFast.xm3f.DrawTextEx(x1 + w+155, y1 + 40 + 13, pet.iMp + "/" + pet.iMaxMp, 0xffffffff, 20, 101, 1, 1, 0, -2, -2);
        M3DFast.xm3f.DrawTextEx(x1 + w+155, y1 + 80 + 12, pet.iExp + "/" + GameData.iUpgradeExp[pet.iLev] / 3, 0xffffffff, 20, 101, 1, 1, 0, -2, -2);

        //=======================================
        //5个基本属性和5个战斗属性
        x=iX+470+10;
        y=iY+176;
        y1=y+105;
        
        DrawMode.ui3_Text1_(x     , y1-60-45, 67, 100, "体质", pet.tz+"");
        DrawMode.ui3_Text1_(x     , y1-20-45-2, 67, 100, "法力", pet.fl+"");
        DrawMode.ui3_Text1_(x, y1+20-45-4, 67, 100, "力量", pet.ll+"");
        DrawMode.ui3_Text1_(x, y1+60-45-6, 67, 100, "耐力", pet.nl+"");
        DrawMode.ui3_Text1_(x, y1+100-45-8, 67, 100, "敏捷", pet.mj+"");
        DrawMode.ui3_Text1_(x+220     , y1-60-45, 67, 100, "灵力", pet.iSpirit+"");
        DrawMode.ui3_Text1_(x+220     , y1-20-45-2, 67, 100, "伤害", pet.iAttack+"");
        DrawMode.ui3_Text1_(x+220, y1+20-45-4, 67, 100, "防御", pet.iDefence+"");
        DrawMode.ui3_Text1_(x+220, y1+60-45-6, 67, 100, "速度", pet.iSpeed+"");
        DrawMode.ui3_Text1_(x+220, y1+100-45-8, 67, 100, "潜能", pet.nut+"");
        
        //-------------------------------------
        //宝宝成长资质寿命
        x = iX + 470 + 10;
        y = iY + 378;        
        DrawMode.ui3_Text1_4word(x, y, 110, 100, "体质资质", pet.zz[0]+"");
        DrawMode.ui3_Text1_4word(x, y + 40-2, 110, 100, "法力资质", pet.zz[1]+"");
        DrawMode.ui3_Text1_4word(x, y + 40 * 2-4, 110, 100, "力量资质", pet.zz[2]+"");
        DrawMode.ui3_Text1_4word(x, y + 40 * 3-6, 110, 100, "耐力资质", pet.zz[3]+"");
        DrawMode.ui3_Text1_4word(x, y + 40 * 4-8, 110, 100, "敏捷资质", pet.zz[4]+"");
        // The growth value is shown through MyPets.swapcz rather than raw.
        DrawMode.ui3_Text1_(x+220, y, 67, 100, "成长", ""+MyPets.swapcz(pet.cz));
        // Any life above 30000 shows the fixed immortal label instead of a number.
        if(pet.iLife>30000)
        {
        	DrawMode.ui3_Text1_(x+220, y + 40-2, 67, 100, "寿命", "永生");
        }
        else
        {
        	DrawMode.ui3_Text1_(x+220, y + 40-2, 67, 100, "寿命", ""+pet.iLife);
        }
     }

    XButton btn_send;
    XButton btn_friend;
    boolean bInited;

    String sRankTitle;
    int iRankCount;
    String[] sRankDetail;

    public void Draw_Role()
     {
        // The role card is a fixed 380x220 box centred on screen. The head image is looked up by
        // appending r_head to the animation name.
        iW = 380;
        iH = 220;
        iX = (GmConfig.SCRW - iW) / 2;
        iY = (GmConfig.SCRH - iH) / 2;

        DrawMode.Frame2_MD(iX, iY, iW, iH);
        
        GmPlay.xani_head.DrawAnima(iX+15,iY+10,"新头像"+r_head,0);
        
        btn_send.Move(iX+20,iY+20+60+20,70,40);
        btn_send.Draw();
        btn_friend.Move(iX+20,iY+20+60+30+50,70,40);
        btn_friend.Draw();
        
        DrawMode.Frame1_BR(iX+100,iY+20,260,iH-40);
        
        DrawMode.Data1_BR(iX+110,iY+30,"名字",r_name,70,170);
        DrawMode.Data1_BR(iX+110,iY+30+20,"ID",r_rid+"",70,170);
        DrawMode.Data1_BR(iX+110,iY+30+40,"等级",r_lev+"",70,170);
        DrawMode.Data1_BR(iX+110,iY+30+60,"门派",""+GameData.sSchools[r_school],70,170);
        // An empty title shows the placeholder text rather than a blank cell.
        if(r_title.length()<=0)DrawMode.Data1_BR(iX+110,iY+30+80,"称谓","无",70,170);
        else DrawMode.Data1_BR(iX+110,iY+30+80,"称谓",r_title,70,170);
        DrawMode.Data1_BR(iX+110,iY+30+100,"帮派",r_gov+"",70,170);
        if(r_relation==0)DrawMode.Data1_BR(iX+110,iY+30+120,"关系","陌生人",70,170);
        else
        {
        	String s="";
        	// The flags combine: relation 6 (bits 2 and 4) shows both labels run together, and a
        	// non-zero value with none of bits 2, 4 or 8 falls through to the plain-friend label.
        	if((r_relation&2)!=0||(r_relation&8)!=0)
        	{
        		s+="徒弟";
        	}
        	if((r_relation&4)!=0)
        	{
        		s+="师傅";
        	}
        	if(s.length()==0)s="普通朋友";
        	DrawMode.Data1_BR(iX+110,iY+30+120,"关系",s,70,170);
        }
        DrawMode.Data1_BR(iX+110,iY+30+140,"友好度",r_amity+"",70,170);
     }

    public void Draw_Goods()
     {
        
        // The detail is anchored at screen centre + 135. Afterwards the box is shifted 270 left
        // and 135 up, so the touch rectangle is a 270x270 square centred on screen. For example,
        // with a 1280 width the detail is drawn at x 775 and the rectangle spans 505 to 775.
        iX = (GmConfig.SCRW + 270) / 2;
        iY = GmConfig.SCRH / 2;
        iW = 270;
        iH = 270;
   
        GoodsDraw.new_DrawDetail(goods, iX, iY,0);

        iX -= 270;
        iY -= 270 / 2;
     }
    
    void Draw_Rank()
    {
    
    	iW=300;iH=350;
    	iX=(GmConfig.SCRW-iW)/2;
    	iY=(GmConfig.SCRH-iH)/2;
    	DrawMode.Frame2_MD(iX, iY, iW, iH);
    	
    	// Types 10 to 12 use fixed titles, while type 13 shows the title read from its own packet.
    	if(iType==10)
    	M3DFast.xm3f.DrawTextEx(iX+iW/2, iY+ +30, "~~~实力排行榜~~~", 0xff000000, 30, 101, 1, 1, 0,-2, -2);
    	else if(iType==11)
    	M3DFast.xm3f.DrawTextEx(iX+iW/2, iY+ +30, "~~~财富排行榜~~~", 0xff000000, 30, 101, 1, 1, 0,-2, -2);
    	else if(iType==12) 
    	M3DFast.xm3f.DrawTextEx(iX+iW/2, iY+ +30, "~~~帮派排行榜~~~", 0xff000000, 30, 101, 1, 1, 0,-2, -2);
    	else if(iType==13)
        M3DFast.xm3f.DrawTextEx(iX+iW/2, iY+ +30, sRankTitle, 0xff000000, 30, 101, 1, 1, 0,-2, -2);
      
    	M3DFast.xm3f.DrawTextEx(iX+50, iY+ +30+40, "排名", 0xff000000, 20, 101, 1, 1, 0,-2, -2);
    	M3DFast.xm3f.DrawTextEx(iX+200, iY+ +30+40, "名称", 0xff000000, 20, 101, 1, 1, 0,-2, -2);
    	for(int i=0;i<iRankCount;i++)
    	{
    		// Rows sit 25 px apart starting 100 px below iY. Even rows get a 26 px translucent
    		// band; for example, i = 2 centres on iY + 150 with a band from iY + 137 to iY + 163.
    		if(i%2==0)
    		M3DFast.xm3f.FillRect_2D(iX+20, iY+30+40+30+i*25-13, iX+iW-20, iY+30+40+30+i*25+13, 0x20000000);
    		M3DFast.xm3f.DrawTextEx(iX+50, iY+ +30+40+30+i*25, ""+(i+1), 0xff000000, 20, 101, 1, 1, 0,-2, -2);
    		M3DFast.xm3f.DrawTextEx(iX+200, iY+ +30+40+30+i*25, sRankDetail[i], 0xff000000, 20, 101, 1, 1, 0,-2, -2);
    	}
    }

    @Override
	public void Draw()
    {
    	// Nothing is drawn until InitData or Init_Pet has finished.
    	if(!bInited)return;
        switch (iType)
         {
            case 0://人
            case 4:
                Draw_Role();
                break;
            case 1://道具
                Draw_Goods();
                break;
            case 2://宝宝
                Draw_Pet();
                break;
            case 10:
            case 11:
            case 12:
            case 13:
            	Draw_Rank();
            	break;
         }
     }

    
    @Override
	public boolean ProcTouch(int msg, int x, int y)
     {
        // A release outside the last drawn panel pops this state and consumes the touch, whatever
        // the type.
        if (msg == TouchManager.TOUCH_UP && !XDefine.bInRect(x, y, iX, iY, iW, iH))
         {
            XStat.x_stat.PopStat(1);
            return true;
         }
        switch(iType)
        {
        case 0:
        case 4:
        	// Send pops this viewer before opening the private chat for r_rid.
        	if (btn_send.ProcTouch(msg, x, y))
            {
        		if(btn_send.bCheck())
        		{
        			XStat.x_stat.PopStat(1);
        			PrivateChat.OpenChat(0,r_rid,r_name);
        		}
                return true;
            }
        	if (btn_friend.ProcTouch(msg, x, y))
            {
        		if(btn_friend.bCheck())
        		{
        			// Sends the friend request for r_rid, then closes the viewer.
        			GmProtocol.pt.s_FriendOperate(0,r_rid);
                    XStat.x_stat.PopStat(1);
        		}
                return true;
            }
        	break;
        // Only the pet view has a close button. The skill buttons get every touch but their result
        // is ignored here; Draw_Pet reads their pressed state instead.
        case 2:
        	if (btn_close.ProcTouch(msg, x, y))
            {
        		if(btn_close.bCheck())
        			XStat.x_stat.PopStat(1);
                return true;
            }
        	for(int i=0;i<8;i++)
        		if(btn_skilllist[i]!=null)
        			btn_skilllist[i].ProcTouch(msg, x, y);
        	break;
        }
        // Types 1 and 10 to 13 have no controls, so inside the panel they only get the
        // outside-release check above and report the touch as not consumed.
        return false;
     }

    public void InitData(PackageTools pls)
     {
        // Every packet starts with a byte type and two ints, followed by type-specific fields.
        // These must be read in exactly the order sent, or every later field shifts.
        iType = pls.GetNextByte();
        iId = pls.GetNextInt();
        iFlag = pls.GetNextInt();

        if (iType == 0 || iType == 4)//角色
         {
            r_name=pls.GetNextString();//角色名字
            r_rid=pls.GetNextInt();
            r_lev=pls.GetNextInt();
            r_school=pls.GetNextByte();//门派
            r_head=pls.GetNextByte();
            r_gov=pls.GetNextString();
            r_relation=pls.GetNextByte();//0：陌生人，2、8：徒弟，4：师傅，其余：普通朋友
            r_amity=pls.GetNextInt();
            r_title=pls.GetNextString();
         }
        else if (iType == 1)//物品
         {
            goods.iGid = pls.GetNextInt();
            goods.iTid = pls.GetNextShort();
            //跳过不显示的字段
            pls.GetNextInt();
            pls.GetNextByte();
            pls.GetNextByte();
            goods.iCount = pls.GetNextByte();
            for(int i=0;i<8;i++)
                goods.iAtts[i]=pls.GetNextInt();
            // The goods icon animation is found by the name that de_goods gives for the template
            // id.
            GmPlay.xani_ngoods.InitAnimaWithName(GmPlay.de_goods.strValue(goods.iTid, -1, 10), goods.aa);
         }
        else if (iType == 2)//宝宝
         {
        	pet.iPid = pls.GetNextInt();//id	
            pet.iTid = pls.GetNextShort();//类型	
            pet.sName = pls.GetNextString();//name	
            // The species name from de_pet is appended in parentheses, the same way Init_Pet
            // builds it.
            pet.sName+="("+GmPlay.de_pet.strValue(pet.iTid, 0, 1)+")";
            pet.iLev = pls.GetNextShort();//等级
            pet.iExp = pls.GetNextInt();//经验
            pet.iHp = pls.GetNextShort();//生命
            pet.iMp = pls.GetNextShort();//法力
            pet.iLife = pls.GetNextShort();//寿命
            for(int i=0;i<5;i++)//基本属性
                pet.iBaseAtt[i] = pls.GetNextShort();
            for(int i=0;i<5;i++)//资质
                pet.zz[i] = pls.GetNextShort();
            pet.cz = pls.GetNextShort();//成长
            
            for(int i=0;i<8;i++)//技能
                pet.jn[i]=pls.GetNextShort();
            
            pet.iAddAtt = pls.GetNextByte();
            pet.iBaobao = pls.GetNextByte();
            pet.iFlag = pls.GetNextShort();
            // Bit 2 of iBaobao selects the variant standing animation; otherwise the normal one is
            // used.
            if((pet.iBaobao&2)==0)
            {
	            GmPlay.xani_pets[pet.iTid].InitAnimaWithName("站立_右下",pet.aa_body);
            }
            else
            {
	            GmPlay.xani_pets[pet.iTid].InitAnimaWithName("变异_站立_右下",pet.aa_body);
            }
            // Called last, once every pet field from the packet is in place.
            MyPets.CalcFightAtt(pet);
         }
        else if(iType==10||iType==11||iType==12)
        {
        	// Clamps the count to 0..10. For example, 15 keeps 10 rows and -3 keeps none, and any
        	// strings beyond the clamp are left unread.
        	iRankCount = Math.max(0, Math.min(pls.GetNextInt(), sRankDetail.length));
        	for(int i=0;i<iRankCount;i++)
        		sRankDetail[i] = pls.GetNextString();
        }
        else if(iType==13)
        {
        	sRankTitle = pls.GetNextString();
        	iRankCount = Math.max(0, Math.min(pls.GetNextInt(), sRankDetail.length));
        	for(int i=0;i<iRankCount;i++)
        		sRankDetail[i] = pls.GetNextString();
        }
        else XStat.x_stat.PopStat(1);
        
        bInited=true;
     }
    
    //外部直接打开宝宝查看，而不用再发包
    public static void Init_Pet(Pets p)
    {
    	// Pushing GS_WATCHON makes the new top state, which LastStat(0) returns and is cast to
    	// WatchOn, so the push must come first. The pet is then filled like the packet path, with
    	// no packet sent.
    	XStat.x_stat.PushStat(XStat.GS_WATCHON);
        WatchOn wo=(WatchOn)XStat.x_stat.LastStat(0);
        wo.pet.copyfrom(p);
        wo.pet.sName=p.sName+"("+GmPlay.de_pet.strValue(p.iTid, 0, 1)+")";
        if((wo.pet.iBaobao&2)==0)
        {
            GmPlay.xani_pets[wo.pet.iTid].InitAnimaWithName("站立_右下",wo.pet.aa_body);
        }
        else
        {
            GmPlay.xani_pets[wo.pet.iTid].InitAnimaWithName("变异_站立_右下",wo.pet.aa_body);
        }
        MyPets.CalcFightAtt(wo.pet);
        // iType and bInited are set only after all pet fields are ready, so Draw never renders a
        // half-copied pet.
        wo.iType=2;
        wo.bInited=true;
    }
 }
