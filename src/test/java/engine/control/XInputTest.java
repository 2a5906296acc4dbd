/*
 * Drives XInput through a started main activity. A down and an up inside the field's rectangle
 * open the activity's edit box, text set there is copied into the field, and handler message 3
 * ends editing. The main looper is idled after the touch and after the message because the
 * activity's changes are posted to the main thread.
 */
package engine.control;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import engine.TouchManager;

import System.Interface.syzj.main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XInputTest {

	/** A release on the field opens main's keyboard field; typed text lands in sDetail; Done finishes. */
	@Test public void softKeyboardEditsTheField() {
		main m=Robolectric.buildActivity(main.class).setup().get();
		XInput in=new XInput(null);
		in.iLength=8;
		// The field sits at 100,100 with size 200x50, so the touch at 150,120 falls inside it.
		in.Move(100,100,200,50);
		in.ProcTouch(TouchManager.TOUCH_DOWN,150,120);
		in.ProcTouch(TouchManager.TOUCH_UP,150,120);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(in,m.in_doing);
		assertTrue(m.bEditing);
		assertEquals(View.VISIBLE,m.inputEditText.getVisibility());

		m.inputEditText.setText("名字abc");
		assertEquals("名字abc",in.sDetail);
		assertTrue(in.bChanged);
		assertFalse(in.bFinished);
		// Message 3 on main's handler acts as Done: after it bFinished is set and the edit box is
		// hidden.
		m.mHandler.sendEmptyMessage(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(in.bFinished);
		assertEquals(View.INVISIBLE,m.inputEditText.getVisibility());
	}

	/** A number field: ten digits typed past its cap give the cap. */
	@Test public void numberFieldCapsTenDigits() {
		main m=Robolectric.buildActivity(main.class).setup().get();
		XInput in=new XInput(null);
		in.bNumber=true;
		in.iMaxNumber=100000000;
		in.Move(100,100,200,50);
		in.ProcTouch(TouchManager.TOUCH_DOWN,150,120);
		in.ProcTouch(TouchManager.TOUCH_UP,150,120);
		shadowOf(Looper.getMainLooper()).idle();
		// 3000000000 is past iMaxNumber of 100000000, so both the field and the edit box show the
		// cap.
		m.inputEditText.setText("3000000000");
		assertEquals("100000000",in.sDetail);
		assertEquals("100000000",m.inputEditText.getText().toString());
	}
}
