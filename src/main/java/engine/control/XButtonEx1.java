package engine.control;

import engine.graphics.XAnima;

/**
 * The screens that name XButtonEx1 use XButtonEx2's API and look (press animation, frame 2
 * disabled); it is the same button.
 */
public class XButtonEx1 extends XButtonEx2 {
	public XButtonEx1(XAnima anima) {
		super(anima);
	}
}
