package com.veltafen.app.paysdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltafen.app.paysdk.event.CallbackListener;
import com.veltafen.app.paysdk.util.ResKit;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.PayServer;

/**
 * Shared setup of the SDK's job tests: one pay server stand-in for the run (the SDK reads its base URL
 * once), a host activity standing for the game, and helpers that act as the player does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PaySdkTestBase {

	protected static PayServer server;
	protected Activity host;
	/** What the SDK reported to the game: "succ"/"fail"/"error" with the Bundle. */
	protected final List<Object[]> calls = new ArrayList<Object[]>();
	protected final CallbackListener listener = new CallbackListener() {
		public void onSucc(Bundle b) { calls.add(new Object[] {"succ", b}); }
		public void onFail(Bundle b) { calls.add(new Object[] {"fail", b}); }
		public void onError(Bundle b) { calls.add(new Object[] {"error", b}); }
	};

	@Before
	public void startHost() throws Exception {
		synchronized (PaySdkTestBase.class) {
			// the SDK reads the address once: follow the one set in this JVM (e.g. by the launcher), if any
			String url = System.getProperty("veltafen.paysdk.baseurl", "");
			if (server == null || !server.baseUrl().equals(url)) {
				int port = url.matches("http://127\\.0\\.0\\.1:\\d+/.*") ? Integer.parseInt(url.replaceAll("^.*:(\\d+)/.*$", "$1")) : 0;
				server = PayServer.running(port);
				if (server == null) {
					try {
						server = PayServer.start(port);
					} catch (java.net.BindException e) { // taken outside this sandbox, whose SDK has not read it
						server = PayServer.start(0);
					}
				}
				System.setProperty("veltafen.paysdk.baseurl", server.baseUrl());
			}
		}
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Opens the activity the given one started last (as Android would). */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("an activity was started", intent != null);
		try {
			Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected View view(Activity a, String id) {
		return a.findViewById(ResKit.getId(a, id));
	}

	protected View view(View root, String id) {
		return root.findViewById(ResKit.getId(root.getContext(), id));
	}

	protected void type(View field, String text) {
		((EditText) field).setText(text);
	}

	protected String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** Taps the icon at the right end of a RightEditText. */
	protected void tapRightIcon(View field) {
		float x = field.getWidth() - field.getPaddingRight() - 1;
		long t = SystemClock.uptimeMillis();
		field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
		field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 5, 0));
	}

	/** Clicks a view and waits until the SDK's work in the background is over. */
	protected void click(View v, BooleanSupplier done) {
		assertTrue(v.performClick());
		until(done);
	}

	/** Runs the main looper until the condition holds (the SDK's threads call the server meanwhile). */
	protected void until(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		} while (System.currentTimeMillis() < end);
		throw new AssertionError("timed out");
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected boolean toastIs(String s) {
		return s.equals(ShadowToast.getTextOfLatestToast());
	}

	protected Bundle lastCall(String kind) {
		for (int i = calls.size() - 1; i >= 0; i--) {
			if (kind.equals(calls.get(i)[0])) {
				return (Bundle) calls.get(i)[1];
			}
		}
		return null;
	}
}
