/*
 * Holds the XAnima it is built with and adds nothing else to BaseClass.
 */
package mgm.mainmenu;

import engine.BaseClass;
import engine.graphics.XAnima;

/** State 100. */
public class Logo extends BaseClass {
	XAnima pani;

	public Logo(XAnima ani)
	{
		pani=ani;
	}
}
