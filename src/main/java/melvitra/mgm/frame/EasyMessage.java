/*
 * Keeps a bottom-of-screen stack of up to MAXMESSAGE short text notices. New messages go in at
 * index 0 and push older ones up. Draw paints them in rows from the bottom of the screen, counts
 * down every visible entry's delay, and drops the oldest entry once its delay runs out. Clear
 * hides them all at once by zeroing the count.
 */
package melvitra.mgm.frame;

import config.GmConfig;

import engine.graphics.M3DFast;
import engine.graphics.XAnima;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;

public class EasyMessage {
	public static int MAXMESSAGE = 10;
	public static int MESSAGEDELAY = 100;
	public static EasyMessage easymsg = new EasyMessage();

	XAnima pani;
	M3DFast pm3f = M3DFast.xm3f;

	public int iMessageCount;
	MessageList[] messages;

	EasyMessage() {
		iMessageCount = 0;

		messages = new MessageList[MAXMESSAGE];
		for (int i = 0; i < MAXMESSAGE; i++)
			messages[i] = new MessageList();
	}

	public void Clear() {
		iMessageCount = 0;
	}

	public void AddMessage(String msg) {
		// When the list is full, the count is cut to 9 so that the shift below overwrites the
		// oldest message.
		if (iMessageCount >= MAXMESSAGE)
			iMessageCount = MAXMESSAGE - 1;
		for (int i = iMessageCount; i > 0; i--) {
			messages[i].sMessage = messages[i - 1].sMessage;
			messages[i].iDelay = messages[i - 1].iDelay;
		}
		messages[0].sMessage = msg;
		messages[0].iDelay = MESSAGEDELAY;
		iMessageCount++;
	}

	public static void new_Text(int x, int y, int w) {
		GmPlay.xani_nui2.DrawAnimaEx(x, y, "可变长文字框", 0, 60, 1.0f, 1.0f, 0, 0, 0);
		GmPlay.xani_nui2.DrawAnimaEx(x + 15, y, "可变长文字框", 1, 60, 1.0f * (w - 30)
				/ 20, 1.0f, 0, 0, 0);
		GmPlay.xani_nui2.DrawAnimaEx(x + w - 20, y, "可变长文字框", 2, 60, 1.0f, 1.0f,
				0, 0, 0);
	}

	public void Draw() {
		for (int i = 0; i < iMessageCount; i++) {
			FormatString.fs.Format("#cffff00" + messages[i].sMessage, 800, 26);
			int w = FormatString.fs.iW;
			int h = 32;
			// Each notice is centred horizontally, and row i sits (i+1)*32 pixels up from the
			// bottom; row 0 is at SCRH-33.
			int m = (GmConfig.SCRW - w - 4) / 2;
			int n = GmConfig.SCRH - (i + 1) * h - 1;
			new_Text(m, n, w + 4);
			FormatString.fs.Draw(m + 2, n + 3);
			messages[i].iDelay--;
		}
		// last
		if (iMessageCount > 0) {
			// Only the last, oldest entry can expire, so at most one message is removed per frame.
			if (messages[iMessageCount - 1].iDelay <= 0)
				iMessageCount--;
		}
	}

	public boolean ProcTouch(int msg, int x, int y) {
		return false;
	}
}
