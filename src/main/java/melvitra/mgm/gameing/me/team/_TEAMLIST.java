/*
 * Plain data record with public fields only and no logic.
 */
package melvitra.mgm.gameing.me.team;

class _TEAMLIST{
	public int iRid;
	public String sName;
	public int iCount,iLev,iRaX,iSchool;
	public String sTarget;
}
