/*
 * String keys for payment fields such as trade number, money, auth token, result code and message.
 */
package com.veltafen.app.paysdk.service;

public final class PaySdkConst {

	
	public static final String	KEY_MID		= "mid";

	public static final String	KEY_ACCOUNT	= "account";


	public static final String	KEY_TRADE_NO		= "tradeNo";

	public static final String	KEY_CP_AUTHTOKEN	= "cpAuthtoken";

	public static final String	KEY_MONEY			= "money";

	public static final String	KEY_CODE			= "code";

	public static final String	KEY_MSG				= "msg";
}
