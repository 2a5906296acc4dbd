package melvitra.mgm.frame;

/** One line of EasyMessage: its text and the frames it still shows. */
public class MessageList {
	public String sMessage;
	public int iDelay;
}
