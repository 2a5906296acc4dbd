package com.veltafen.app.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.veltafen.app.paysdk.util.PaySdk;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Registration, password change, phone bind/unbind, password reset and account lookup (jobs 2-5). */
public class AccountJobsTest extends PaySdkTestBase {

	private Activity openFromLogin(String linkId) {
		PaySdk.getInstance(host).login(listener);
		Activity login = next(host);
		view(login, linkId).performClick();
		return next(login);
	}

	/** The captcha as the player reads it from the SMS the server sent to the phone. */
	private String captchaSentTo(String phone) {
		Matcher m = Pattern.compile(":(\\w{6})]").matcher(server.sms(phone));
		assertTrue(m.find());
		return m.group(1);
	}

	@Test
	public void registersAGeneratedAccountAndPlays() {
		Activity reg = openFromLogin("ysy_btn_reg");
		until(() -> text(view(reg, "ysy_et_uid")).length() > 0);
		String account = text(view(reg, "ysy_et_uid"));
		String password = text(view(reg, "ysy_et_pwd"));
		assertTrue(account.matches("[A-Za-z0-9]{6,20}") && password.matches("\\d{6}"));

		((CheckBox) view(reg, "ysy_chk_read_rule")).setChecked(false);
		view(reg, "ysy_btn_reg").performClick();
		assertEquals("请勾选协议", toast());
		((CheckBox) view(reg, "ysy_chk_read_rule")).setChecked(true);
		click(view(reg, "ysy_btn_reg"), () -> shadowOf(reg).peekNextStartedActivity() != null);
		assertTrue(server.checkPassword(account, password));

		Activity succ = next(reg);
		assertEquals("账号:" + account, text(view(succ, "ysy_tv_account")));
		view(succ, "ysy_btn_play").performClick();
		assertEquals(account, lastCall("succ").getString("account"));
		assertTrue(succ.isFinishing());
	}

	@Test
	public void changesThePassword() {
		server.addAccount("player02", "secret2", null);
		Activity pwd = openFromLogin("ysy_tv_modify_pwd");
		type(view(pwd, "ysy_et_uid"), "player02");
		type(view(pwd, "ysy_et_old_pwd"), "secret2");
		type(view(pwd, "ysy_et_new_pwd"), "newpass2");
		type(view(pwd, "ysy_et_new_pwd_again"), "newpass3");
		view(pwd, "ysy_btn_modify").performClick();
		assertEquals("密码不一致", toast());
		type(view(pwd, "ysy_et_new_pwd_again"), "newpass2");
		click(view(pwd, "ysy_btn_modify"), () -> toastIs("修改成功"));
		assertTrue(server.checkPassword("player02", "newpass2"));
	}

	/** The pager page (both pages use the same ids) whose view {@code id} shows {@code label}. */
	private View page(Activity a, String id, String label) {
		android.view.ViewGroup pager = (android.view.ViewGroup) view(a, "vp_action");
		for (int i = 0; i < pager.getChildCount(); i++) {
			View v = view(pager.getChildAt(i), id);
			if (v != null && (label == null || label.equals(text(v)))) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page with " + id);
	}

	@Test
	public void bindsAndUnbindsAPhoneWithCaptchas() {
		server.addAccount("player03", "secret3", null);
		Activity a = openFromLogin("ysy_tv_bind_phone");
		View bind = page(a, "ysy_btn_bind", "绑定");
		type(view(bind, "ysy_et_uid"), "player03");
		type(view(bind, "ysy_et_pwd"), "secret3");
		type(view(bind, "ysy_et_phone"), "1380013");
		view(bind, "ysy_btn_get_captcha").performClick();
		assertEquals("手机号不规范", toast());
		type(view(bind, "ysy_et_phone"), "13800138000");
		click(view(bind, "ysy_btn_get_captcha"), () -> server.sms("13800138000") != null
				&& view(bind, "ysy_btn_get_captcha").isEnabled());
		type(view(bind, "ysy_et_captcha"), captchaSentTo("13800138000"));
		click(view(bind, "ysy_btn_bind"), () -> "13800138000".equals(server.phoneOf("player03")));

		((RadioButton) view(a, "ysy_rb_uid")).setChecked(true);
		View unbind = page(a, "ysy_btn_bind", "解绑");
		type(view(unbind, "ysy_et_uid"), "player03");
		type(view(unbind, "ysy_et_pwd"), "secret3");
		int sent = server.count("/getCaptchaForUnbindPhone.json");
		click(view(unbind, "ysy_btn_get_captcha"), () -> server.count("/getCaptchaForUnbindPhone.json") > sent
				&& view(unbind, "ysy_btn_get_captcha").isEnabled());
		type(view(unbind, "ysy_et_captcha"), captchaSentTo("13800138000"));
		click(view(unbind, "ysy_btn_bind"), () -> server.phoneOf("player03") == null);
	}

	@Test
	public void resetsAForgottenPasswordAndFindsTheAccount() {
		server.addAccount("player04", "secret4", "13900139000");
		Activity a = openFromLogin("ysy_tv_forget_pwd_uid");
		View pwd = page(a, "ysy_btn_modify", null);
		type(view(pwd, "ysy_et_uid"), "player04");
		type(view(pwd, "ysy_et_phone"), "13900139000");
		click(view(pwd, "ysy_btn_get_captcha"), () -> toastIs("请耐心等待验证码"));
		type(view(pwd, "ysy_et_captcha"), captchaSentTo("13900139000"));
		type(view(pwd, "ysy_et_pwd"), "newpass4");
		type(view(pwd, "ysy_et_pwd_again"), "newpass5");
		view(pwd, "ysy_btn_modify").performClick();
		assertEquals("两次输入密码不一致", toast());
		type(view(pwd, "ysy_et_pwd_again"), "newpass4");
		click(view(pwd, "ysy_btn_modify"), () -> toastIs("修改成功"));
		assertTrue(server.checkPassword("player04", "newpass4"));

		((RadioButton) view(a, "ysy_rb_uid")).setChecked(true);
		View uid = page(a, "ysy_btn_find_uid", null);
		view(uid, "ysy_btn_find_uid").performClick();
		assertEquals("验证码不规范", toast());
		type(view(uid, "ysy_et_phone"), "13900139000");
		int sent = server.count("/getCaptchaForUid.json");
		click(view(uid, "ysy_btn_get_captcha"), () -> server.count("/getCaptchaForUid.json") > sent);
		type(view(uid, "ysy_et_captcha"), captchaSentTo("13900139000"));
		click(view(uid, "ysy_btn_find_uid"), () -> "您绑定的账号:player04".equals(
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertEquals("player04", ((Spinner) view(uid, "veltafen_spinner_accounts")).getSelectedItem());
	}
}
