/*
 * Manages a SQLite database with one user-info table holding account, password, auth token and
 * login time columns. onCreate builds the table on first open, and rebuildData drops the table and
 * recreates it with the same schema. onUpgrade does nothing, so a version change keeps the old
 * table as it is.
 */
package com.veltafen.app.paysdk.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbMgr extends SQLiteOpenHelper {
	public static final String TB_USERINFO = "tb_userInfo";

	/**
	 * A null name makes SQLiteOpenHelper use an in-memory database, at version 1, with the default
	 * cursor factory.
	 */
	public DbMgr(Context context) {
		super(context, null,
				null, 1);
	}

	public DbMgr(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	public static void rebuildData(Context context) {
		SQLiteDatabase sd = new DbMgr(context).getWritableDatabase();
		if (sd.isOpen() && !sd.isDbLockedByCurrentThread()) {
			// Dropping with IF EXISTS first lets the create below succeed whether or not the table
			// exists. The schema here must be kept the same as in onCreate.
			sd.execSQL("DROP TABLE IF EXISTS " + TB_USERINFO);
			sd.execSQL("create table "
					+ TB_USERINFO
					+ "(tid integer primary key autoincrement not null,"
					+ "mid integer not null default 0,"
					+ "account text not null default '',"
					+ "password text not null default '',"
					+ "authtoken text not null default '',"
					+ "loginTime integer not null default 0)");
			sd.close();
		}
	}

	@Override
	public void onCreate(final SQLiteDatabase db) {
		// tid is the autoincrement key, and every other column is not null with a default, so an
		// insert may omit any of them.
		db.execSQL("create table "
				+ TB_USERINFO
				+ "(tid integer primary key autoincrement not null,"
				+ "mid integer not null default 0,"
				+ "account text not null default '',"
				+ "password text not null default '',"
				+ "authtoken text not null default '',"
				+ "loginTime integer not null default 0)");
	}

	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
			final int newVersion) {
	}
}
