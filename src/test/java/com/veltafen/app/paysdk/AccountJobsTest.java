package com.veltafen.app.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Registration, password change, phone bind/unbind, password reset and account lookup. */
public class AccountJobsTest extends PaySdkTestBase {

	/** The captcha the SMS to that phone carried. */
	private static String captchaSentTo(String phone) {
		// Takes the first run of six word characters between a colon and a closing bracket in the
		// SMS text; if there is none, the test fails at the next line.
		Matcher m = Pattern.compile(":(\\w{6})]").matcher(server().sms(phone));
		assertTrue(m.find());
		return m.group(1);
	}

	@Test
	public void registersAOneTapAccountAndPlays() throws Exception {
		login();
		// Waits until the account field is filled, so the snapshot on the next line is not empty.
		run("click ysy_btn_reg", () -> text("ysy_et_uid").length() > 0);
		String first = text("ysy_et_uid");
		// the account field's icon asks for another account
		run("touch ysy_et_uid -20 20", () -> !text("ysy_et_uid").equals(first));
		String account = text("ysy_et_uid"), password = text("ysy_et_pwd");
		// The generated account must be 6 to 20 letters or digits, and the password exactly six
		// digits.
		assertTrue(account.matches("[A-Za-z0-9]{6,20}") && password.matches("\\d{6}"));

		// The checkbox toggles, so this first click leaves it unticked and registering is refused;
		// the next line's click ticks it again.
		p.run("click ysy_chk_read_rule\nclick ysy_btn_reg");
		assertEquals("请勾选协议", toast());
		run("click ysy_chk_read_rule\nclick ysy_btn_reg", () -> p.top().getClass().getSimpleName().equals("RegSuccActivity"));
		assertTrue(server().checkPassword(account, password));
		assertEquals("账号:" + account, text("ysy_tv_account"));
		run("click ysy_btn_play", () -> p.state(0) == 800);
	}

	@Test
	public void changesThePassword() throws Exception {
		login();
		server().addAccount("player02", "secret2", null);
		// The new password and its confirmation differ, so the change is refused with a toast.
		p.run("click ysy_tv_modify_pwd\nset ysy_et_uid player02\nset ysy_et_old_pwd secret2\nset ysy_et_new_pwd newpass2\n"
				+ "set ysy_et_new_pwd_again newpass3\nclick ysy_btn_modify");
		assertEquals("密码不一致", toast());
		run("set ysy_et_new_pwd_again newpass2\nclick ysy_btn_modify", () -> "修改成功".equals(toast()));
		assertTrue(server().checkPassword("player02", "newpass2"));
	}

	@Test
	public void bindsResetsFindsAndUnbindsWithTheCodesTheSmsBrings() throws Exception {
		login();
		server().addAccount("player03", "secret3", null);
		String phone = "13800138003";
		// A seven-digit number is refused before any captcha is requested.
		p.run("click ysy_tv_bind_phone\nset ysy_et_uid player03\nset ysy_et_pwd secret3\nset ysy_et_phone 1380013\nclick ysy_btn_get_captcha");
		assertEquals("手机号不规范", toast());
		run("set ysy_et_phone " + phone + "\nclick ysy_btn_get_captcha", () -> text("ysy_et_captcha").length() > 0);
		assertEquals(captchaSentTo(phone), text("ysy_et_captcha"));
		run("click ysy_btn_bind", () -> phone.equals(server().phoneOf("player03")));

		// a forgotten password, then the account, each with the code the SMS brings
		p.run("back\nclick ysy_tv_forget_pwd_uid\nset ysy_et_uid player03\nset ysy_et_phone " + phone);
		run("click ysy_btn_get_captcha", () -> text("ysy_et_captcha").length() > 0);
		p.run("set ysy_et_pwd newpass3\nset ysy_et_pwd_again newpass4\nclick ysy_btn_modify");
		assertEquals("两次输入密码不一致", toast());
		run("set ysy_et_pwd_again newpass3\nclick ysy_btn_modify", () -> "修改成功".equals(toast()));
		assertTrue(server().checkPassword("player03", "newpass3"));
		run("click ysy_rb_uid\nset ysy_et_phone " + phone + "\nclick ysy_btn_get_captcha", () -> text("ysy_et_captcha").length() > 0);
		run("click ysy_btn_find_uid", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "您绑定的账号:player03".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

		// unbinding: a wrong code is refused, the SMS's code puts it into the unbind page's captcha field
		p.run("back\nback\nclick ysy_tv_bind_phone\nclick ysy_rb_uid\nset ysy_et_uid player03\nset ysy_et_pwd newpass3\n"
				+ "set ysy_et_captcha 000000");
		int tries = server().count("/unbindPhone.json");
		run("click ysy_btn_bind", () -> server().count("/unbindPhone.json") > tries);
		p.frames(5);
		assertEquals(phone, server().phoneOf("player03"));
		// Requesting a captcha replaces the wrong code typed earlier.
		run("click ysy_btn_get_captcha", () -> !text("ysy_et_captcha").equals("000000"));
		assertEquals(captchaSentTo(phone), text("ysy_et_captcha"));
		run("click ysy_btn_bind", () -> server().phoneOf("player03") == null);
	}
}
