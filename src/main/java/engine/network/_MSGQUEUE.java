package engine.network;

import java.util.LinkedList;

/**
 * The queues of a NetFast: whole frames waiting to be written, bodies received and not yet taken,
 * and recvout, the body GetQueue took last.
 */
public class _MSGQUEUE {
	public _RECVOUT recvout=new _RECVOUT();
	LinkedList<byte[]> send=new LinkedList<byte[]>();
	LinkedList<byte[]> recv=new LinkedList<byte[]>();
}
