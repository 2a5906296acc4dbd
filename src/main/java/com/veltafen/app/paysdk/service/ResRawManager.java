/*
 * Holds the game's cp, game, edition and channel settings, read once from an XML file in assets.
 * init walks the file with a pull parser, keeps the text of four known tags, then validates and
 * parses them. Only full success sets hasInit, which HttpKit checks before sending any request.
 * Failures show a toast on the UI thread and finish the calling activity.
 */
package com.veltafen.app.paysdk.service;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Xml;

import com.dalvivia.libcore.util.StrKit;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ResRawManager {
	private static ResRawManager instance;
	private static final byte[] lock = new byte[0];
	/**
	 * Creates the instance lazily and checks again under the lock, so concurrent first calls build
	 * only one.
	 */
	public static ResRawManager getInstance() {
		if(instance == null){
			synchronized(lock){
				if(instance == null)
					instance = new ResRawManager();
			}
		}
		return instance;
	}

	
	
	private long cpid;
	private long gameid;
	private String gameedition;
	private int channelid;
	private boolean hasInit = false;
	
	private ResRawManager(){}
	
	/**
	 * 从 assets 中的配置文件读取 cpid、gameid、gameedition、channelid
	 * @param activity
	 */
	public void init(final Activity activity) {
		int eventType;
		// Once loading has succeeded, later calls do nothing, so the file is read at most once per
		// successful init.
		if(hasInit) return;
		XmlPullParser pullParser = Xml.newPullParser();
		
		String tcpid = null;
		String tgameid = null;
		String tchannelid = null;
		InputStream in = null;
		try {
			// 初始化 Inputstream
			in = activity.getAssets().open("veltafen_cp_config.xml");
			pullParser.setInput(in, "UTF-8");
			eventType = pullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String name = pullParser.getName();
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if ("cpid".equals(name)) {
							tcpid = pullParser.nextText().trim();
						} else if ("gameid".equals(name)) {
							tgameid = pullParser.nextText().trim();
						} else if ("gameedition".equals(name)) {
							// Unlike the other three values, this one is stored straight into the
							// field, before validation.
							gameedition = pullParser.nextText().trim();
						} else if ("channelid".equals(name)) {
							tchannelid = pullParser.nextText().trim();
						}
						break;
					default:
						break;
				}
				// 渐进
				eventType = pullParser.next();
			}
		} catch (Resources.NotFoundException e) {
			// After reporting, control still reaches the validation below, which decides whether
			// the activity is finished.
			showInitError(activity, "初始化游乐港配置文件出错");
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			showInitError(activity, "初始化游乐港配置文件出错");
			e.printStackTrace();
		} catch (IOException e) {
			showInitError(activity, "初始化游乐港配置文件出错");
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		} 
		
		if (StrKit.isNullOrBlank(tcpid) || StrKit.isNullOrBlank(tgameid) || StrKit.isNullOrBlank(gameedition)
				|| StrKit.isNullOrBlank(tchannelid) || !StrKit.isNumeric(tcpid) || !StrKit.isNumeric(tgameid)
				|| !StrKit.isNumAndWord(tchannelid)) {
			showInitError(activity, "初始化游乐港配置文件出错");
			activity.finish();
			return;
		} else {
			try{
				// A value that passes the checks above but does not fit its type makes parsing
				// throw and is handled below. For example, a channelid of 3000000000 is beyond int
				// range.
				cpid = Long.parseLong(tcpid);
				gameid = Long.parseLong(tgameid);
				channelid = Integer.parseInt(tchannelid);
			} catch(Exception e) {
				showInitError(activity, "初始化游乐港配置文件出错");
				activity.finish();
				e.printStackTrace();
				return;
			}
			// Set last, so a partial parse never marks the config as loaded.
			hasInit = true;
		}
	}

	private void showInitError(Activity activity, String msg){
		activity.runOnUiThread(new ToastRunnable(this, activity, msg));
	}

	
	/**
	 * @return the cpid
	 */
	public final long getCpid() {
		return cpid;
	}

	/**
	 * @return the gameid
	 */
	public final long getGameid() {
		return gameid;
	}

	/**
	 * @return the gameedition
	 */
	public final String getGameedition() {
		return gameedition;
	}

	/**
	 * @return the channelid
	 */
	public final int getChannelid() {
		return channelid;
	}

	/**
	 * @return the hasInit
	 */
	public final boolean isHasInit() {
		return hasInit;
	}

	
	
}
