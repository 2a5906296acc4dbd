package com.veltafen.app.paysdk;

import static org.junit.Assert.assertEquals;

import System.Interface.syzj.Play;

import android.text.InputType;
import android.widget.EditText;

import org.junit.Test;

public class LoginJobTest extends PaySdkTestBase {

	@Test
	public void logsInWithAccountAndPassword() throws Exception {
		login();
		// the account field's icon: the chooser of saved accounts has none (the database's name is blank)
		p.run("touch ysy_et_uid -20 20");
		assertEquals("尚无账号", toast());
		int sent = server().count("/login.json");
		p.run("set ysy_et_uid " + Play.ACCOUNT + "\nclick ysy_btn_login");
		assertEquals("密码不规范", toast());
		assertEquals(sent, server().count("/login.json"));

		run("set ysy_et_pwd wrong1\nclick ysy_btn_login", () -> server().count("/login.json") > sent && p.state(0) == 300);
		p.frames(20);
		assertEquals(300, p.state(0));

		// the password field's icon shows the password as typed
		p.run("touch ysy_et_pwd -20 20");
		assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) p.view("ysy_et_pwd")).getInputType());
		p.login(Play.ACCOUNT, Play.PASSWORD);
		assertEquals(800, p.state(0));
	}
}
