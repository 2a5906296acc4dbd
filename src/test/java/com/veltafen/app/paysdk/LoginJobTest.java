package com.veltafen.app.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.veltafen.app.paysdk.util.PaySdk;

import org.junit.Test;

public class LoginJobTest extends PaySdkTestBase {

	@Test
	public void logsInWithAccountAndPassword() {
		server.addAccount("player01", "secret1", null);
		PaySdk.getInstance(host).login(listener);
		Activity login = next(host);
		View button = view(login, "ysy_btn_login");
		type(view(login, "ysy_et_uid"), "player01");
		int sent = server.count("/login.json");
		button.performClick();
		assertEquals("密码不规范", toast());
		assertEquals(sent, server.count("/login.json"));

		type(view(login, "ysy_et_pwd"), "wrong1");
		click(button, () -> lastCall("fail") != null);
		assertEquals("账号或密码错误", lastCall("fail").getString("msg"));
		assertNull(lastCall("succ"));

		type(view(login, "ysy_et_pwd"), "secret1");
		tapRightIcon(view(login, "ysy_et_pwd")); // shows the password as typed
		assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) view(login, "ysy_et_pwd")).getInputType());
		click(button, () -> lastCall("succ") != null);
		Bundle b = lastCall("succ");
		assertEquals("player01", b.getString("account"));
		assertTrue(b.getLong("mid") > 0);
		assertTrue(b.getString("cpAuthtoken").length() > 0);
		assertTrue(login.isFinishing());
	}
}
