package melvitra.mgm.gameing.help;

import static org.junit.Assert.*;

import static melvitra.mgm.gameing.fuben.FuBenJobTest.enter;

import System.Interface.syzj.Play;

import java.util.Calendar;

import melvitra.mgm.gameing.WorldJobTest;
import melvitra.mgm.gameing.me.GmMe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Guide prompts and the beginner's guide, the activity panel and its rewards, the NPC dialog, novice questions, sign-in, login gift, the post. */
@RunWith(RobolectricTestRunner.class)
public class HelpJobTest {
	Play p;

	@After
	public void close() {
		if (p != null) p.close();
	}

	static final int TODAY = 1 << (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1);

	/** Walks to the novice teacher (新手导师) and picks an answer of his choice dialog once it takes taps. */
	static void teacher(Play p, String answer) {
		WorldJobTest.talk(p, 250, 250, answer);
	}

	@Test
	public void guidePromptLeadsThroughTheGuideToTheActivityRewards() throws Exception {
		p = Play.enter();
		// the first-login tip's ask (s_SeverEvent 21, 74) was answered with a prompt (2306) to the activity guide, which ran
		assertTrue(BeginersGuide.bGuided(5));
		assertEquals(2, p.game.received(3035).stream().filter(m -> m.body[3] == 21).count());
		// no reward before the activities are done; a won fight counts
		p.run("tap 45 130");
		p.until(() -> p.state(0) == 3250 && p.shows("今日活跃度"), 100);
		p.run("tap 1065 410\ntap 639 488");
		assertTrue(p.shows("活跃度未达不能领取"));
		p.run("back");
		melvitra.mgm.gameing.fuben.FuBenJobTest.win(p);
		melvitra.mgm.gameing.fuben.FuBenJobTest.win(p);
		p.run("tap 45 130");
		p.until(() -> p.state(0) == 3250 && p.shows("1065,155 20"), 100);
		int exp = GmMe.me.rbs.iExp, money = GmMe.me.rbs.iMoney, ingots = GmMe.me.rbs.iInGot;
		p.run("tap 1065 410\ntap 639 488");
		p.until(() -> p.shows("领取了第1档活跃奖励"), 100);
		assertEquals(1, ((PromptActivity) melvitra.mgm.XStat.x_stat.LastStat(0)).iAPPoint);
		p.until(() -> GmMe.me.rbs.iExp == exp + 1000 && GmMe.me.rbs.iMoney == money + 500, 100);	// the tier's exp and money as shown
		assertEquals(ingots, GmMe.me.rbs.iInGot);
		// the next tier is not reached yet
		p.run("tap 1065 573\ntap 639 488");
		assertTrue(p.shows("活跃度未达不能领取"));
	}

	/** Claims the online gift's next stage (its icon beside the login gift's, from level 10). */
	public static void online(Play p) {
		p.run("tap 260 40");
		p.tapText("领取");
	}

	@Test
	public void onlineGiftCountsDownToItsNextStage() throws Exception {
		p = enter(10);
		int exp = GmMe.me.rbs.iExp, reserve = GmMe.me.rbs.iReserve;
		online(p);
		// the first stage at level 10: 5100 储备 and three times that exp, as the panel shows; the next one counts down
		p.until(() -> (GmMe.me.iFlag[24] & 8) != 0 && GmMe.me.rbs.iExp == exp + 15300, 100);
		assertEquals(reserve + 5100, GmMe.me.rbs.iReserve);
		assertTrue(GmMe.me.iFlag[37] > 0);
		p.run("tap 260 40");
		assertTrue(p.shows("倒计时结束后可领"));
		assertNull(p.where("领取"));	// its panel stays shut
		// nor does the server pay it early
		int asked = p.game.received(3035).size();
		melvitra.mgm.GmProtocol.pt.s_SeverEvent(14, 1, 0, 0, 0);
		p.until(() -> p.game.received(3035).size() > asked, 100);
		p.frames(20);
		assertEquals(0, GmMe.me.iFlag[24] & 16);
		assertEquals(reserve + 5100, GmMe.me.rbs.iReserve);
	}

	@Test
	public void postDialogNoviceQuestionsSignInAndLoginGift() throws Exception {
		p = enter(40);
		// a post for every server, read anew as on entering
		Play.update().posts.add(new Object[] {"停服公告", "今晚十点停服维护一小时", "2026-12-16", "运营团队", 0});
		GamePost.gp = new GamePost();
		// the post of this server only
		p.until(() -> p.shows("今晚十点停服维护一小时"), 100);
		assertFalse(p.shows("二服开服公告"));	// the default post is another server's
		p.run("tap 1035 125");
		assertFalse(p.shows("停服公告"));
		// the novice teacher's choice dialog: the novice help
		teacher(p, "新手帮助");
		p.until(() -> p.state(0) == 3220 && p.shows("不懂就问：在问题列表里提问，老玩家会来回答"), 100);
		// ask: not without a text
		p.tapText("我要提问");
		p.tapText("发送");
		assertTrue(p.shows("请先输入内容"));
		assertEquals(0, p.game.received(3021).size());
		p.run("tap 500 340\ntype 怎样加入门派？");
		p.tapText("发送");
		p.until(() -> p.shows("提问成功"), 100);
		// answer it from the list, and see the answers
		p.tapText("问题列表");
		p.until(() -> p.state(0) == 3230, 100);
		p.tapText(GmMe.me.sName + "：怎样加入门派？");
		p.tapText("我来回答");
		p.run("tap 500 340\ntype 十级后找门派师傅");
		p.tapText("发送");
		p.tapText("查看回答");
		p.until(() -> p.state(0) == 3240 && p.shows("十级后找门派师傅"), 100);
		p.run("back\nback\nback");
		// the daily sign-in from the same dialog
		teacher(p, "每日签到");
		p.until(() -> p.state(0) == 3260, 100);
		int money = GmMe.me.rbs.iMoney;
		p.tapText("签到");
		p.until(() -> (GmMe.me.iFlag[50] & TODAY) != 0, 100);
		p.until(() -> GmMe.me.rbs.iMoney == money + 40 * 4 * 80, 100);	// what the sign-in tab shows
		p.run("back");
		// the login gift: today's is claimed, tomorrow's not yet
		p.run("tap 170 40");
		assertTrue(p.shows("连续登陆礼包"));
		// its goods as the table names them: the first day's herb, the fifth day's weapon of the role's race
		p.run("tap 520 200");
		assertTrue(p.shows("力量草"));
		p.run("tap 704 568");
		assertTrue(p.shows("类型：武器"));
		p.tapText("明天可领");
		assertEquals(0, GmMe.me.iFlag[36]);
		p.tapText("领取");
		p.until(() -> (GmMe.me.iFlag[36] & 1) != 0, 100);
	}
}
