package engine.network;

/**
 * One received message as GmPlay.OnReceive reads it: data starts with the message's short id,
 * iSize counts the id and the fields.
 */
public class _RECVOUT {
	public byte[] data;
	public int iSize;
}
