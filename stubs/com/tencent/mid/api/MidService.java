/*
 * Stand-in for the Tencent MTA SDK's MidService (no jar can be had): the device's analytics id,
 * made once at random and kept in the app's preferences.
 */
package com.tencent.mid.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class MidService {
	public static String getMid(Context ctx)
	{
		SharedPreferences sp=ctx.getSharedPreferences("mid",Context.MODE_PRIVATE);
		String mid=sp.getString("mid",null);
		if(mid==null)
		{
			mid=UUID.randomUUID().toString().replace("-","");
			sp.edit().putString("mid",mid).apply();
		}
		return mid;
	}
}
