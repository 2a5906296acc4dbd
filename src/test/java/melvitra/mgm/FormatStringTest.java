/*
 * Formats marked-up text into a width of five and a half characters, draws it at 100,50, and
 * checks the renderer's recorded text calls and the block's size.
 */
package melvitra.mgm;

import static org.junit.Assert.*;

import android.graphics.Paint;

import engine.graphics.M3DFast;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormatStringTest {
	@Test public void wrapsAtTheWidthAndKeepsMarkupOutOfTheText() {
		Paint p=new Paint();
		p.setTextSize(20);
		float cw=p.measureText("字");
		assertTrue(cw>0);
		FormatString fs=FormatString.fs;
		// A width of cw*5.5 fits five characters per line. The red run takes two, so the white run
		// starts two characters in and breaks after 白字白, and a line height of 20 puts the lines at
		// 50, 70 and 90, giving an iH of 60.
		fs.Format("#cff0000红色#o白字白字白字#e新# 行", (int)(cw*5.5f), 20);
		M3DFast.xm3f.jniResetBuffer();
		fs.Draw(100, 50);
		M3DFast.xm3f._jniRenderBuffer();
		float sp=p.measureText(" ");
		assertEquals(Arrays.asList(
				"text 100 50 ffff0000|红色",
				"text "+(100+(int)(cw*2))+" 50 ffffffff|白字白",
				"text 100 70 ffffffff|字白字",
				"text 100 90 ffffffff|新 行"), M3DFast.xm3f.sLastFrame);
		assertEquals(60, fs.iH);
		assertEquals((int)Math.ceil(cw*5), fs.iW);
		assertTrue(sp>0);
	}
}
