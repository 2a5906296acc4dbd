package melvitra.mgm.gameing.fteam;

import static melvitra.mgm.gameing.chat.ChatRig.*;

import melvitra.mgm.gameing.chat.ChatRig;
import melvitra.mgm.gameing.fast.FastButton;

import org.junit.After;
import org.junit.Before;

/** The ChatRig the team, guild, dungeon and help screens' tests open before each test and close after. */
public abstract class RigBase {
	protected ChatRig rig;

	@Before
	public void setUp() throws Exception {
		rig=new ChatRig();
	}

	@After
	public void tearDown() throws Exception {
		rig.close();
	}

	// FastButton's bar opened, then its button named name (at x in the row) tapped
	protected static void TapFastButton(String name,int x) {
		FastButton fb=FastButton.fb;
		if (!Shows(Screen(fb::Draw),name)) {
			fb.ProcTouch(1,1240,680);
			fb.ProcTouch(3,1240,680);
		}
		for (int i=0;i<8;i++) Screen(fb::Draw);
		fb.ProcTouch(1,x,680);
		fb.ProcTouch(3,x,680);
	}
}
