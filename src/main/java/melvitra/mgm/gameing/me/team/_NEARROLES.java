/*
 * Holds one entry of a nearby-role list. copy overwrites all six fields from another entry, and
 * swap exchanges all six fields between two entries in place, so list entries can be reordered
 * without replacing the objects.
 */
package melvitra.mgm.gameing.me.team;

class _NEARROLES{
	public int iRid;
	public String sName;
	public int iLev,iRaX,iSchool;
	public boolean bApplyed;
	public void copy(_NEARROLES one){
		iRid = one.iRid;
		sName = one.sName;
		iLev = one.iLev;
		iRaX = one.iRaX;
		iSchool = one.iSchool;
		bApplyed = one.bApplyed;
	}
	public void swap(_NEARROLES one){
		int itmp;
		String sTmp;
		boolean btmp;
		
		itmp = iRid;
		iRid = one.iRid;
		one.iRid = itmp;
		
		sTmp = sName;
		sName = one.sName;
		one.sName = sTmp;
		
		itmp = iLev;
		iLev = one.iLev;
		one.iLev = itmp;
		
		itmp = iRaX;
		iRaX = one.iRaX;
		one.iRaX = itmp;
		
		itmp = iSchool;
		iSchool = one.iSchool;
		one.iSchool = itmp;
		
		btmp = bApplyed;
		bApplyed = one.bApplyed;
		one.bApplyed = btmp;
	}
}
