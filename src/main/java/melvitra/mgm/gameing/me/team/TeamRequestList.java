/*
 * Plain data holder pairing a nearby role with a rid and delay counter.
 */
package melvitra.mgm.gameing.me.team;

import melvitra.mgm.gameing.NearRole;

public class TeamRequestList {

	public NearRole nr;
	public int iRid = 0;
	public int iDelay = 0;

}
