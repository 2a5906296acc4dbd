/*
 * Holds one server entry: sector id, server id, name and status.
 */
package mgm.newmainmenu;

class _SEVERLIST
{
	public int iSectorId;
	public int iSeverId;
	public String sName;
	public int iStatus;
}
