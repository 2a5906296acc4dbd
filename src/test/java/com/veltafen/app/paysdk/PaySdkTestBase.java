package com.veltafen.app.paysdk;

import System.Interface.syzj.Play;

import android.widget.TextView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.PayServer;

/** The SDK's job tests: the game started by the launcher, the player's steps as script lines. */
@RunWith(RobolectricTestRunner.class)
public abstract class PaySdkTestBase {

	protected Play p;

	@After
	public void close() {
		if (p != null) p.close();
	}

	/** The game started, its start screen showing the SDK's login screen. */
	protected Play login() throws Exception {
		return p = Play.launch().toLogin();
	}

	protected static PayServer server() {
		return Play.pay();
	}

	protected String text(String id) {
		return ((TextView) p.view(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Runs script lines, then ticks until the condition holds (the SDK's threads call the pay stand-in meanwhile). */
	protected void run(String script, java.util.function.BooleanSupplier done) {
		p.run(script);
		p.until(done, 300);
	}
}
