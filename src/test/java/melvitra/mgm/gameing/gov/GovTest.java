/*
 * Tests the guild's HUD button and screens on the ChatRig. setUp gives each test a level-40 GmMe,
 * the skill animation, an empty skill data engine and a new MyGov. With no guild the button leaves
 * the state stack empty. With one it opens GovFrame, which asks for its data with SEVEREVENT 30,
 * 0, and getgovdata fills it. Applying sends SEVEREVENT 30, 6 and the guild id. Creating sends
 * GETCODEREWARD 11 and the name. Learning sends LEARNSCHOOLSKILL with the skill's id and its
 * index. Cultivating sends SEVEREVENT 30, 8 and the row, unless the level's cap is reached.
 */
package melvitra.mgm.gameing.gov;

import static melvitra.mgm.gameing.chat.ChatRig.*;
import static org.junit.Assert.*;

import config.GameData;

import engine.PackageTools;
import engine.data.DataEngine;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.fteam.RigBase;
import melvitra.mgm.gameing.me.GmMe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The guild: joining or making one, its panel, its skills and cultivation. */
@RunWith(RobolectricTestRunner.class)
public class GovTest extends RigBase {
	@Before
	public void setUp() throws Exception {
		super.setUp();
		GmMe.me=new GmMe();
		GmMe.me.rbs.iLev=40;
		GmPlay.xani_skill=GmPlay.xani_ui;	// FastButton's too
		GmPlay.de_skill=new DataEngine(new PackageTools(16),"none.dat",true);
		MyGov.mg=new MyGov();
	}

	// FastButton's 帮派 button (fourth of the row at level 40) tapped
	static void TapGuildButton() {
		TapFastButton("帮派",900);
	}

	@Test
	public void guildButtonOpensThePanelOnlyInAGuild() throws Exception {
		// Ids of -1 and an empty name stand for no guild, so the tap must leave the stack at 0.
		MyGov.mg.initmygov(Msg(-1,"",-1,(byte)0));
		TapGuildButton();
		assertEquals(0,XStat.x_stat.iXStat);

		// Guild 5, its name, job 0, then a count byte of 3 followed by three values.
		MyGov.mg.initmygov(Msg(5,"青龙帮",0,(byte)3,100,200,300));
		TapGuildButton();
		GovFrame gf=(GovFrame)Top();
		PackageTools p=rig.Sent(GmProtocol.SEVEREVENT);
		assertEquals(30,p.GetNextInt());
		assertEquals(0,p.GetNextInt());
		gf.getgovdata(Msg("青龙帮","甲",2,5000,10,50,"今晚帮战"));
		assertTrue(Shows(Screen(gf::Draw),"今晚帮战"));
	}

	@Test
	public void applyToAGuildOrMakeOne() throws Exception {
		XStat.x_stat.PushStat(XStat.GS_APPLYFORGOV);	// as 2081 does
		ApplyForGov af=(ApplyForGov)Top();
		af.ResetList(Msg((byte)1,8,"白虎帮","乙",3,20));
		assertTrue(Shows(Screen(af::Draw),"白虎帮 3级"));
		// iY+75 falls inside the first row, guild 8, whose id the apply sends.
		Tap(af.iX+40,af.iY+75);
		Tap(af.btn_apply.iX+5,af.btn_apply.iY+5);
		PackageTools p=rig.Sent(GmProtocol.SEVEREVENT);
		assertEquals(30,p.GetNextInt());
		assertEquals(6,p.GetNextInt());
		assertEquals(8,p.GetNextInt());

		Tap(af.btn_create.iX+5,af.btn_create.iY+5);
		CreateGov cg=(CreateGov)Top();
		cg.in_name.sDetail="朱雀帮";
		Tap(cg.btn_create.iX+5,cg.btn_create.iY+5);
		p=rig.Sent(GmProtocol.GETCODEREWARD);
		assertEquals(11,p.GetNextInt());
		assertEquals("朱雀帮",p.GetNextString());
		// Once the create is sent, the apply list is back on top.
		assertSame(af,Top());
	}

	@Test
	public void guildSkillLearntIsSentWithItsId() throws Exception {
		MyGov.mg.govoperateframe(Msg((byte)1));	// the guild NPC opens the skills
		LearnGovSkill lg=(LearnGovSkill)Top();
		GmMe.me.rbs.iGovSkill[2]=5;
		assertTrue(Shows(Screen(lg::Draw),"Lv.5"));
		// iY+70, plus two 32-pixel rows, plus 5 picks the third skill, index 2, whose level 5 was
		// drawn.
		Tap(lg.iX+40,lg.iY+70+64+5);
		Tap(lg.btn_learn.iX+5,lg.btn_learn.iY+5);
		PackageTools p=rig.Sent(GmProtocol.LEARNSCHOOLSKILL);
		assertEquals(GameData.iGovSkillId[2],p.GetNextInt());
		assertEquals(2,p.GetNextInt());
	}

	@Test
	public void cultivationStopsAtItsCap() throws Exception {
		XStat.x_stat.PushStat(XStat.GS_GOVXIU);
		GovXiu gx=(GovXiu)Top();
		GmMe.me.rbs.iLev=20;	// cap 4
		GmMe.me.rbs.iGovXiu[1][0]=4;
		// iY+70+42+5 picks the second row, cultivation index 1.
		Tap(gx.iX+40,gx.iY+70+42+5);
		Tap(gx.btn_xiu.iX+5,gx.btn_xiu.iY+5);
		// At 4 of a cap of 4 nothing is sent; at 3 the request goes out with index 1.
		assertNull(rig.Sent(GmProtocol.SEVEREVENT));
		GmMe.me.rbs.iGovXiu[1][0]=3;
		Tap(gx.btn_xiu.iX+5,gx.btn_xiu.iY+5);
		PackageTools p=rig.Sent(GmProtocol.SEVEREVENT);
		assertEquals(30,p.GetNextInt());
		assertEquals(8,p.GetNextInt());
		assertEquals(1,p.GetNextInt());
	}
}
