package melvitra.mgm.gameing.chat;

/**
 * One line of the chat list. epoint holds up to three indexes into SingleChatFrame.exts, -1 where
 * the line has no link.
 */
public class PublicMessage {
	public int channel;
	public int iRid;		//发送者RID
	public String sName;
	public String message;
	public int iFlag;		//1:vip
	public boolean bSelected;
	public int y1, y2;		//本帧绘制的位置，-1为没画
	public int[] epoint;
	
	public PublicMessage(){
		sName = "";
		message = "";
		y1 = -1;
		y2 = -1;
		epoint = new int[3];
		for(int i = 0; i < 3; i++)
			epoint[i] = -1;
	}
	
	public void copyfrom(PublicMessage pm){
		channel = pm.channel;
		iRid = pm.iRid;
		sName = pm.sName;
		message = pm.message;
		iFlag = pm.iFlag;
		bSelected = pm.bSelected;
		y1 = pm.y1;
		y2 = pm.y2;
		for(int i = 0; i < 3; i++)
			epoint[i] = pm.epoint[i];
	}
}
