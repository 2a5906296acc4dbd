package mgm.mainmenu;

import engine.BaseClass;
import engine.graphics.XAnima;

/**
 * State 200. bExitThread ends the _DOWNLOAD workers; iSeverPoint picks the update server of
 * GameData.sUpdateSeverList.
 */
public class MainMenu extends BaseClass {
	public static boolean bExitThread=false;
	public static int iSeverPoint=0;

	XAnima pani;

	public MainMenu(XAnima ani)
	{
		pani=ani;
	}
}
