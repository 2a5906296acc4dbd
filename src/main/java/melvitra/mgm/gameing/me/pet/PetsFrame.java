/*
 * Draws and drives the pet management window, with a picker of eight pet slots and two tabbed
 * pages: attributes with action buttons, and aptitudes with skill slots. Draw runs every frame;
 * besides painting the selected pet, it polls the rename input, the release confirmation and the
 * add-point dialog, then applies their results locally and sends the matching GmProtocol request.
 * ProcTouch routes touches to the tabs, the close button, the picker, the rename button and the
 * current page's buttons, and opens those dialogs. InitPetFrame pushes GS_PETSFRAME only when the
 * player owns a pet, and Draw pops the state once the pet count reaches zero. The pet list
 * (MyPets.mp), the player's fight and follow pids (GmMe.me) and the static skill buttons are
 * shared with other code.
 */
package melvitra.mgm.gameing.me.pet;

import config.GameData;
import config.GmConfig;

import engine.BaseClass;
import engine.control.XButton;
import engine.control.XButtonEx2;
import engine.control.XInput;
import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.Confirm1;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.me.AddPoint;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.MyAttFrame;

public class PetsFrame extends BaseClass{
    //---------------------------------------------------------------------------
    public static XButtonEx2[] btn_skilllist=new XButtonEx2[12];
    //---------------------------------------------------------------------------
    XAnima pani;
    M3DFast pm3f;
    int iW;
    int iH;
    int iX;
    int iY;
    XButtonEx2 btn_close;
    XButtonEx2[] btn_page;
    XButton[] btn_petlist;
    /**
     * Index into MyPets.mp.pets of the shown pet. Draw resets it to 0 whenever it is not below
     * iPetCount, for example after a pet is removed.
     */
    int iPetPoint;
    AnimaAction aa_pet;
    XButtonEx2 btn_joinfight;
    XButtonEx2 btn_follow;
    XButtonEx2 btn_changename;
    /**
     * 0 shows the attribute page and 1 shows the aptitude and skill page.
     */
    int iPage;
    XButtonEx2 btn_drop;
    XButtonEx2 btn_eat;
    XButtonEx2 btn_addpoint;
    XButtonEx2 btn_learn;
    XInput in_name;
    /**
     * While this is set, Draw copies the input text into pEditPet.sName every frame, so the new
     * name shows before the server is told.
     */
    boolean bEditingName;
    Pets pEditPet;
    //---------------------------------------------------------------------------
    public PetsFrame(XAnima ani){
	pani=ani;
	//
	pm3f=ani.pm3f;
        //
        iW=915;
        iH=610;
        // Centres the window using integer division; on a 1280-wide screen iX would be
        // (1280-915)/2 = 182.
        iX=(GmConfig.SCRW-iW)/2;
        iY=(GmConfig.SCRH-iH)/2;
	//
	btn_close=new XButtonEx2(GmPlay.xani_nui2);
	btn_close.InitButton("关闭按钮");
	btn_close.Move(iX+iW-35,iY-25,60,60);
	//
	btn_page=new XButtonEx2[2];
	for(int i=0;i<2;i++){
	    btn_page[i]=new XButtonEx2(GmPlay.xani_nui2);
	    btn_page[i].Move(iX+iW-15,iY+40+i*130,50,140);
	    btn_page[i].InitButton("右侧标签");
	}
	//
	btn_petlist=new XButton[8];
	for(int i=0;i<8;i++){
	    btn_petlist[i]=new XButton(GmPlay.xani_ui);
	    btn_petlist[i].bSingleButton=true;
	    // Four columns on a 92-pixel pitch, with i%4 as the column and i/4 as the row; slot 5
	    // lands at (iX+148, iY+483). Draw uses the same grid for the portrait frames.
	    btn_petlist[i].Move(iX+56+(i%4)*92,iY+391+(i/4)*92,83,83);
	    btn_petlist[i].iNameSize=25;
	}
	iPetPoint=0;
	aa_pet=null;
	//
	btn_joinfight=new XButtonEx2(GmPlay.xani_nui2);
	btn_joinfight.InitButton("按钮1_110");
	btn_joinfight.sName="参 战";
	btn_joinfight.Move(iX+471, iY+446, 110, 52);
	btn_follow=new XButtonEx2(GmPlay.xani_nui2);
	btn_follow.InitButton("按钮1_110");
	btn_follow.sName="观 看";
	btn_follow.Move(iX+471, iY+512, 110, 52);
        //改名按钮
	btn_changename=new XButtonEx2(GmPlay.xani_nui2);
	btn_changename.InitButton("宠物改名按钮");
	btn_changename.Move(iX+300, iY+50, 60, 60);
	//
	iPage=0;
	btn_drop=new XButtonEx2(GmPlay.xani_nui2);
	btn_drop.InitButton("按钮1_110");
	btn_drop.sName="放 生";
	btn_drop.Move(iX+735, iY+512, 110, 52);
	btn_eat=new XButtonEx2(GmPlay.xani_nui2);
	btn_eat.InitButton("按钮1_110");
	btn_eat.sName="喂 养";
	btn_eat.Move(iX+743, iY+143, 110, 52);
	btn_addpoint=new XButtonEx2(GmPlay.xani_nui2);
	btn_addpoint.InitButton("按钮1_110");
	btn_addpoint.sName="加 点";
	btn_addpoint.Move(iX+735, iY+446, 110, 52);
	btn_learn=new XButtonEx2(GmPlay.xani_nui2);
	btn_learn.InitButton("按钮1_110");
	btn_learn.sName="学技能";
	btn_learn.Move(iX+743, iY+204, 110, 52);
	//
	in_name=new XInput(GmPlay.xani_ui);
	// The input sits just off-screen in a 10x10 box. ProcTouch activates it with a synthetic touch
	// at SCRW+1, SCRH+1, which falls inside that box.
	in_name.Move(GmConfig.SCRW,GmConfig.SCRH,10,10);
	in_name.sDetail="";
	bEditingName=false;
    }
    public static void InitPetFrame(){
	if(MyPets.mp.iPetCount>0){
	    XStat.x_stat.PushStat(XStat.GS_PETSFRAME);
	}else{
	    EasyMessage.easymsg.AddMessage("你还没有宠物");
	}
    }
    //---------------------------------------------------------------------------
    public static void wordframe(int x,int y,int w){
	// Draws a stretchable text frame in three pieces: a left cap at x, a middle piece from x+15
	// scaled by (w-30)/20, and a right cap at x+w-20. For w=160 the middle scale is 6.5.
	GmPlay.xani_nui2.DrawAnimaEx(x,y,"可变长文字框",0,101,1.0f,1.0f,0,0,0);
	GmPlay.xani_nui2.DrawAnimaEx(x+15,y,"可变长文字框",1,101,1.0f*(w-30)/20,1.0f,0,0,0);
	GmPlay.xani_nui2.DrawAnimaEx(x+w-20,y,"可变长文字框",2,101,1.0f,1.0f,0,0,0);
    }
    //---------------------------------------------------------------------------
    @Override
    public void Draw(){
	// With no pets left, for example after the last one is released, the window pops its own state
	// instead of drawing.
	if(MyPets.mp.iPetCount>0){
	    DrawMode.new_baseframe2(iX,iY,iW,iH,"宠","物");
	    {
		//框架
		int offxx=iX+28;
		int offyy=iY+28;
		int offww=395;
		int offhh=553;
		DrawMode.new_framein(offxx,offyy,offww,offhh);
		// On page 0 the right column is split into boxes 385 and 153 high with a 15-pixel gap;
		// 385+15+153 = 553 matches the left box.
		if(iPage==0){
		    offxx=offxx+offww+15;
		    offww=450;
		    offhh=385;
		    DrawMode.new_framein(offxx,offyy,offww,offhh);
		    offyy=offyy+offhh+15;
		    offhh=153;
		    DrawMode.new_framein(offxx,offyy,offww,offhh);
		}else{
		    offxx=offxx+offww+15;
		    offww=450;
		    offhh=553;
		    DrawMode.new_framein(offxx,offyy,offww,offhh);
		}
		
	    }
	    //标签
	    for(int i=0;i<2;i++){
		// The active tab is forced to look pressed by setting its mouse flags before it is drawn.
		if(iPage==i){
		    btn_page[i].bMouseIn=true;
		    btn_page[i].bMouseDown=true;
		}
		btn_page[i].Draw();
		if(iPage==0){
		    DrawMode.new_lableword4(iX+iW-15,iY+50+0,40,70,true,"宠","物","属","性");
		    DrawMode.new_lableword4(iX+iW-15,iY+50+130,40,70,false,"资","质","技","能");
		}else{
		    DrawMode.new_lableword4(iX+iW-15,iY+50+0,40,70,false,"宠","物","属","性");
		    DrawMode.new_lableword4(iX+iW-15,iY+50+130,40,70,true,"资","质","技","能");
		}
	    }
	    //关闭按钮
	    btn_close.Draw();
	    //宠物头像
	    if(iPetPoint>=MyPets.mp.iPetCount){
		iPetPoint=0;
	    }
	    Pets ppet=MyPets.mp.pets[iPetPoint];
	    for(int i=0;i<8;i++){
		GmPlay.xani_nui2.DrawAnima(iX+56+(i%4)*92,iY+391+(i/4)*92,"宠物头像框",0);
		if(i<MyPets.mp.iPetCount){
		    int ox=(iX+56+(i%4)*92);
		    int oy=(iY+391+(i/4)*92);
		    GmPlay.xani_head.DrawAnima(ox,oy,GmPlay.de_pet.strValue(MyPets.mp.pets[i].iTid,0,1),0);
		    // Frame 1 of the portrait frame marks the pet currently set to fight.
		    if(GmMe.me.iFightPid==MyPets.mp.pets[i].iPid){
			//参战中
			GmPlay.xani_nui2.DrawAnima(ox,oy,"宠物头像框",1);
		    }
		    //选中
		    if(iPetPoint==i){
			GmPlay.xani_nui2.DrawAnimaEx(ox,oy,"头像选中框",0,101,1.0f,1.0f,0,0,0);
		    }
		}
	    }
	    //宠物背景
	    GmPlay.xani_nui2.DrawAnima(iX+28+197-130,iY+112,"宠物背景",0);
	    //
	    GmPlay.aa_shadow.Draw(iX+220,iY+280);
	    ppet.aa_body.Draw(iX+220,iY+280);
	    // The body animation advances one frame per Draw call, so it plays at the window's frame
	    // rate.
	    ppet.aa_body.NextFrame();
	    //名字文字框
	    wordframe(iX+28+197-80,iY+63,20+140);
	    //
	    M3DFast.xm3f.DrawText_2(iX+28+197,iY+63+16,MyPets.mp.pets[iPetPoint].sName,0xffffffff,22,101,1.0f,1.0f,0,
		-2,-2,3,0xff000000);
	    //改名按钮
	    btn_changename.Draw();
	    //进阶
	    for(int i=0;i<5;i++){
		if(i<ppet.iStar){
		    GmPlay.xani_nui2.DrawAnima(iX+54, iY+129+i*40, "宠物进阶星星", 1);
		}else{
		    GmPlay.xani_nui2.DrawAnima(iX+54, iY+129+i*40, "宠物进阶星星", 0);
		}
	    }
	    //类型徽章
	    GmPlay.xani_nui2.DrawAnima(iX+380, iY+173, "宠物类型红印", ppet.iBaobao&0x03);
	    //等级 仙露仙桃
	    M3DFast.xm3f.DrawText_2(iX+224,iY+340,"Lv."+ppet.iLev,0xffffffff,22,101,1.0f,1.0f,0,
		-2,-2,3,0xff000000);
	    M3DFast.xm3f.DrawText_2(iX+340,iY+340,"仙露仙桃："+ppet.iFlag,0xffffffff,20,101,1.0f,1.0f,0,
		-2,-2,3,0xff000000);
	    if(iPage==0){
		//基本属性，资质属性
		Draw_Base1(iX+470,iY+60, ppet);
		Draw_Base2(iX+470,iY+190, ppet);
		//放生，加点，参战
		btn_drop.Draw();
		btn_addpoint.Draw();
		// These labels are recomputed every frame from GmMe's pids, so a toggle in ProcTouch shows
		// on the next draw.
		if(GmMe.me.iFightPid==ppet.iPid){
		    btn_joinfight.sName="休 息";
		}else{
		    btn_joinfight.sName="参 战";
		}
		btn_joinfight.Draw();
		if(GmMe.me.iFollowPid==ppet.iPid){
		    btn_follow.sName="隐 藏";
		}else{
		    btn_follow.sName="跟 随";
		}
		btn_follow.Draw();
	    }else if(iPage==1){
		//技能文字框
		Draw_Base3(iX+460,iY+58, ppet);
		//喂 学
		btn_eat.Draw();
		btn_learn.Draw();
	    }
	    //改名
	    if(bEditingName){
		pEditPet.sName=in_name.sDetail;
		// bFinished is cleared so the rename request is sent once per finished edit.
		if(in_name.bFinished){
		    bEditingName=false;
		    in_name.bFinished=false;
		    GmProtocol.pt.s_ChangePetName(pEditPet.iPid, in_name.sDetail);
		}
	    }
	    //确定放生
	    if(Confirm1.end(Confirm1.CONFIRM_DROPPET) && Confirm1.bConfirm){
		if(GmMe.me.bHaveLock && GmMe.me.bLocked){
		    EasyMessage.easymsg.AddMessage("未解锁不能放生");
		}else{
		    // The fight and follow pids are cleared locally so they do not point at the removed pet.
		    if(GmMe.me.iFightPid==ppet.iPid){
			// The fight and follow pids are cleared before the pet is removed, so neither keeps a
			// pid for a pet that no longer exists.
			GmMe.me.iFightPid=0;
		    }
		    if(GmMe.me.iFollowPid==ppet.iPid){
			GmMe.me.iFollowPid=0;
		    }
		    GmProtocol.pt.s_DropPet(ppet.iPid);
		    //直接删除
		    MyPets.mp.RemovePet(ppet.iPid);
		    iPetPoint=0;
		}
	    }
	    //确定加点
	    if(AddPoint.end(AddPoint.ADDPOINT_PET) && AddPoint.bConfirm){
		// Sends the five point deltas, adds them to iBaseAtt locally, then recomputes the derived
		// fight values through CalcFightAtt.
		GmProtocol.pt.s_AddPetPoint(ppet.iPid, AddPoint.iModifys[0], AddPoint.iModifys[1], AddPoint.iModifys[2], AddPoint.iModifys[3], AddPoint.iModifys[4]);
		//修改宠物属性
		for(int i=0;i<5;i++){
		    ppet.iBaseAtt[i]+=AddPoint.iModifys[i];
		}
		MyPets.CalcFightAtt(ppet);
	    }
	}else{
	    XStat.x_stat.PopStat(1);
	}
    }
    //---------------------------------------------------------------------------
    public static void Draw_Base3(int x,int y,Pets p){
  		int w=110;
		int h=100;
		int ofx=3;
		int offset=40;
		DrawMode.ui3_Text1_4word(x+ofx,y,w,h,"体质资质",""+p.zz[0]);
		DrawMode.ui3_Text1_4word(x+ofx,y+offset*1,w,h,"法力资质",""+p.zz[1]);
		DrawMode.ui3_Text1_4word(x+ofx,y+offset*2,w,h,"力量资质",""+p.zz[2]);
		DrawMode.ui3_Text1_4word(x+ofx,y+offset*3,w,h,"耐力资质",""+p.zz[3]);
		DrawMode.ui3_Text1_4word(x+ofx,y+offset*4,w,h,"敏捷资质",""+p.zz[4]);
		offset=40;
		ofx=236;
		DrawMode.ui3_Text1_(x+ofx,y+offset*0,67,h,"成长",""+MyPets.swapcz(p.cz));
		// A lifespan above 30000 is shown as the immortal label instead of a number.
		if(p.iLife>30000){
		    DrawMode.ui3_Text1_(x+ofx,y+offset*1,67,h,"寿命","永生");
		}else{
		    DrawMode.ui3_Text1_(x+ofx,y+offset*1,67,h,"寿命",""+p.iLife);
		}
		//技能框
		offset=97;
	    ofx=16;
	    int ox=x+ofx;int oy=y+223;
	    for(int i=0;i<12;i++){
		// Columns are 99 pixels apart (offset+2) and rows 97 apart, so slot 6 sits at (ox+198,
		// oy+97).
		int xx=ox+(i%4)*(offset+2);
		int yy=oy+(i/4)*offset;
		//
		if(btn_skilllist[i]==null){
		    btn_skilllist[i]=new XButtonEx2(GmPlay.xani_nui2);
		    btn_skilllist[i].bSingleButton=true;
		}
		btn_skilllist[i].Move(xx, yy, 92, 92);
		//
		GmPlay.xani_nui2.DrawAnima(xx,yy,"技能框",0);
		if(i<8){
		    // Only slots 0-7 read p.jn, and a value above 0 means the slot holds a skill. The
		    // skill detail is shown while the slot's button is held down.
		    if(p.jn[i]>0){
			GmPlay.xani_nicon.DrawAnima(xx, yy, GmPlay.de_skill.strValue(p.jn[i],0,5), 0);
			if(btn_skilllist[i].bMouseDown){
			    MyAttFrame.Skill_Detail(p.jn[i], xx, yy, -1);
			}
		    }
		}
		// Slots 8-11 always get the lock overlay.
		if(i>=8){
		    //锁定图标
		    GmPlay.xani_nui2.DrawAnima(xx,yy,"技能框",1);
		}
	    }
	}
    //---------------------------------------------------------------------------
    public static void Draw_Base2(int x,int y,Pets p){
	//明细
	int w=67;
	int h=100;
	int ofx=0;
	int offset=40;
	// Because of the +45 shift and the -offset-5 term, the first row lands at y-5 and each further
	// row is 40 pixels lower.
	y+=45;
	DrawMode.ui3_Text1_(x+ofx,y+offset*0-offset-5,w,h,"体质",""+p.tz);
	DrawMode.ui3_Text1_(x+ofx,y+offset*1-offset-5,w,h,"法力",""+p.fl);
	DrawMode.ui3_Text1_(x+ofx,y+offset*2-offset-5,w,h,"力量",""+p.ll);
	DrawMode.ui3_Text1_(x+ofx,y+offset*3-offset-5,w,h,"耐力",""+p.nl);
	DrawMode.ui3_Text1_(x+ofx,y+offset*4-offset-5,w,h,"敏捷",""+p.mj);
	ofx=210;
	DrawMode.ui3_Text1_(x+ofx,y+offset*0-offset-5,w,h,"灵力",""+p.iSpirit);
	DrawMode.ui3_Text1_(x+ofx,y+offset*1-offset-5,w,h,"伤害",""+p.iAttack);
	DrawMode.ui3_Text1_(x+ofx,y+offset*2-offset-5,w,h,"防御",""+p.iDefence);
	DrawMode.ui3_Text1_(x+ofx,y+offset*3-offset-5,w,h,"速度",""+p.iSpeed);
	DrawMode.ui3_Text1_(x+ofx,y+offset*4-offset-5,w,h,"潜能",""+p.nut);
    }
    //---------------------------------------------------------------------------
    public static void Draw_Base1(int x,int y,Pets p){
	int gltfh=20;
	GmPlay.xani_nui2.DrawAnima(x,y,"提示1",0);
	M3DFast.xm3f.DrawText_2(x+33,y+16,"气血",0xffffffff,20,101,1.0f,1.0f,0,
	    -2,-2,3,0xff000000);
	GmPlay.xani_nui2.DrawAnima(x,y+38,"提示1",0);
	M3DFast.xm3f.DrawText_2(x+33,y+38+16,"魔法",0xffffffff,20,101,1.0f,1.0f,0,
	    -2,-2,3,0xff000000);
	GmPlay.xani_nui2.DrawAnima(x,y+76,"提示1",0);
	M3DFast.xm3f.DrawText_2(x+33,y+76+16,"经验",0xffffffff,20,101,1.0f,1.0f,0,
	    -2,-2,3,0xff000000);

	int w2=67;int h2=38;
	GmPlay.xani_nui2.DrawAnima(x+w2,y,"宠物大血条",0);
	GmPlay.xani_nui2.DrawAnima(x+w2,y+h2,"宠物大血条",0);
	GmPlay.xani_nui2.DrawAnima(x+w2,y+76,"宠物大血条",0);

	//单位进度条
	int jdtw=311;	//进度条宽(单位1像素)
	int jdth=480;	//进度条高(单位1像素)
	// The clip right edge grows with the ratio, so the filled bar shows only that share. For iHp
	// 500 of 1000, 500*311/1000 = 155 pixels of fill show past the 67-pixel label.
	M3DFast.xm3f.SetViewClip(x,y,x+w2+(p.iHp*jdtw/p.iMaxHp),y+jdth);
	GmPlay.xani_nui2.DrawAnima(x+w2+2,y+3,"宠物大血条",1);

	M3DFast.xm3f.SetViewClip(x,y,x+w2+(p.iMp*jdtw/p.iMaxMp),y+jdth);
	GmPlay.xani_nui2.DrawAnima(x+w2+2,y+h2+3,"宠物大血条",2);

	// The level target is iUpgradeExp[iLev]/3. The long cast keeps iExp*311 from overflowing int
	// for large experience values.
	long expw=p.iExp*(long)jdtw/(GameData.iUpgradeExp[p.iLev]/3);//经验升级所需经验
	M3DFast.xm3f.SetViewClip(x,y,(int)(x+w2+expw),y+jdth);
	GmPlay.xani_nui2.DrawAnima(x+w2+2,y+76+3,"宠物大血条",3);

	// The clip is reset so the value texts below are not cut off.
	M3DFast.xm3f.NoClip();
	M3DFast.xm3f.DrawTextEx(x+w2+155,y+15,""+p.iHp+"/"+p.iMaxHp,0xffffffff,20,101,1.0f,1.0f,
	    0,-2,-2);
	M3DFast.xm3f.DrawTextEx(x+w2+155,y+gltfh*2+13,""+p.iMp+"/"+p.iMaxMp,0xffffffff,20,101,1.0f,1.0f,
	    0,-2,-2);
	M3DFast.xm3f.DrawTextEx(x+w2+155,y+gltfh*4+12,""+p.iExp+"/"+(GameData.iUpgradeExp[p.iLev]/3),0xffffffff,20,101,1.0f,1.0f,0,
	    -2,-2);
    }
    //---------------------------------------------------------------------------
    @Override
    public boolean ProcTouch(int msg, int x,int y){
	//切换标签
	for(int i=0;i<2;i++){
	    // Tab touches do not return early, so the same touch is still offered to the other
	    // buttons.
	    if(btn_page[i].ProcTouch(msg, x, y)){
		if(btn_page[i].bCheck()){
		    iPage=i;
		}
	    }
	}
	//关闭按钮
	if(btn_close.ProcTouch(msg,x,y)){
	    // A close touch is consumed whether or not it checks.
	    if(btn_close.bCheck()){
		XStat.x_stat.PopStat(1);
	    }
	    return true;
	}
	//宠物头像
	for(int i=0;i<MyPets.mp.iPetCount;i++){
	    if(btn_petlist[i].ProcTouch(msg, x, y)){
		if(btn_petlist[i].bCheck()){
		    iPetPoint=i;
		}
	    }
	}
	//
	if(btn_changename.ProcTouch(msg, x, y)){
	    if(btn_changename.bCheck()){
		//
		pEditPet=MyPets.mp.pets[iPetPoint];
		in_name.sDetail=pEditPet.sName;
		// The synthetic touch on the hidden input starts editing without the player touching the
		// field.
		in_name.ProcTouch(3, GmConfig.SCRW+1, GmConfig.SCRH+1);//先激活一下
		bEditingName=true;
	    }
	}
	if(iPage==0){
	    //基础
	    //参战
	    if(btn_joinfight.ProcTouch(msg, x, y)){
		if(btn_joinfight.bCheck()){
		    if(GmMe.me.iFightPid==MyPets.mp.pets[iPetPoint].iPid){
			GmMe.me.iFightPid=0;//取消参战
		    }else{
			//设为参战宠物
			if(MyPets.mp.pets[iPetPoint].iLev>GmMe.me.rbs.iLev+10){
			    EasyMessage.easymsg.AddMessage("宠物超过人物10级不会出战");
			}
			GmMe.me.iFightPid=MyPets.mp.pets[iPetPoint].iPid;
		    }
		    // Sends the new fight pid, which is 0 when fighting was cancelled.
		    GmProtocol.pt.s_ChangeFightPet(GmMe.me.iFightPid);
		}
	    }
	    //跟随
	    if(btn_follow.ProcTouch(msg, x, y)){
		if(btn_follow.bCheck()){
		    if(GmMe.me.iFollowPid==MyPets.mp.pets[iPetPoint].iPid){
			GmMe.me.iFollowPid=0;//取消跟随
		    }else{
			GmMe.me.iFollowPid=MyPets.mp.pets[iPetPoint].iPid;
		    }
		    GmProtocol.pt.s_ChangeFollowPet(GmMe.me.iFollowPid);
		}
	    }
	    //放生
	    if(btn_drop.ProcTouch(msg, x, y)){
		if(btn_drop.bCheck()){
		    String stt="是否确认把#c00ff00["+MyPets.mp.pets[iPetPoint].sName+"]#o放生？";
		    Confirm1.start(Confirm1.CONFIRM_DROPPET, stt);
		}
	    }
	    //加点
	    if(btn_addpoint.ProcTouch(msg, x, y)){
		if(btn_addpoint.bCheck()){
		    Pets ppet=MyPets.mp.pets[iPetPoint];
		    // With no unspent points (nut) the dialog is not opened. Otherwise AddPoint gets the
		    // current five stats and nut, and Draw applies the result when the dialog ends.
		    if(MyPets.mp.pets[iPetPoint].nut<=0){
			EasyMessage.easymsg.AddMessage("当前没有剩余点数可以加");
		    }else{
			AddPoint.start(AddPoint.ADDPOINT_PET, ppet.tz, ppet.fl, ppet.ll, ppet.nl, ppet.mj, ppet.nut);
		    }
		}
	    }
		
	}else if(iPage==1){
	    //技能列表
	    for(int i=0;i<12;i++){
		if(btn_skilllist[i]!=null){
		    btn_skilllist[i].ProcTouch(msg, x, y);
		}
	    }
	    //学习
	    if(btn_learn.ProcTouch(msg, x, y)){
		if(btn_learn.bCheck()){
		    LearnPetSkill.Open(MyPets.mp.pets[iPetPoint]);
		}
	    }
	    //喂养
	    if(btn_eat.ProcTouch(msg, x, y)){
		if(btn_eat.bCheck()){
		    PetEat.Open(MyPets.mp.pets[iPetPoint]);
		}
	    }
	    // Both pages report the touch as unconsumed; only the close button returns true.
	    return false;
	}
	return false;
    }
}
