package melvitra.mgm.gameing.chat;

/**
 * A link carried by a chat line: type 1 an item (eid = gid), 2 a pet (eid = pid), as s_WatchOn
 * takes them; rid is the sender.
 */
public class _CHATEXT {
	public int rid;
	public int type;
	public int eid;
	public String name;
	
	public _CHATEXT(){
		name = "";
	}
}
