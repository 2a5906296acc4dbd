package map;

/**
 * One line of a MapDialog conversation: who speaks, his head picture and what he says.
 */
public class _DIALOGRECORD {
	String sName, sHead, sDetail;
}
