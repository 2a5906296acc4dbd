package mgm.mainmenu;

import engine.graphics.AnimaAction;

/** One role of the role list (message 1006); iStat 0 is an empty slot, 1 a role. */
public class _ROLELIST {
	public int iRid;
	public String sName;
	public int iSex,iRace;
	public int iStat;
	public AnimaAction aa;
}
