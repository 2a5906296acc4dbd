/*
 * Stand-in for the Tencent MTA analytics SDK's StatService (no jar can be had). Analytics are
 * not rebuilt: starting it reports nothing anywhere.
 */
package com.tencent.stat;

import android.content.Context;

public class StatService {
	public static void startStatService(Context ctx,String appKey,String version)
	{
	}
}
