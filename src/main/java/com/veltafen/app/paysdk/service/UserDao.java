/*
 * Stores accounts that have logged in on this device in the tb_userInfo SQLite table, matched by
 * account name. Passwords are encrypted with DES3Kit to a hex string before writing and decrypted
 * after reading, so callers pass and receive plain text. Each method opens its own database
 * through DbMgr and closes it before returning.
 */
package com.veltafen.app.paysdk.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltafen.app.paysdk.domain.UserInfo;
import com.veltafen.app.paysdk.util.DbMgr;
import com.dalvivia.libcore.secure.DES3Kit;
import com.dalvivia.libcore.secure.SecureKit;
import com.dalvivia.libcore.util.StrKit;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class UserDao {
	
	/**
	 * Key shared by encryption and decryption, loaded once when the class is initialised.
	 */
	private static final String desKey = JniUtils.getDesSecretKey();
	
	/**
	 * Replaces the password on the passed object with its hex ciphertext, so the caller's object
	 * changes too. Null or blank passwords are left as they are, and crypto exceptions are
	 * printed, not thrown.
	 */
	private static void encryptPassword(UserInfo info) {
		try {
			if (info.getPassword() != null && info.getPassword().trim().length() > 0) {
				info.setPassword(DES3Kit.encrypt2hex(info.getPassword().getBytes("UTF-8"), desKey));
			}
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Inserts a row if no stored account has the same name, else updates that row's mid, password,
	 * token and login time; the lookup loads and decrypts all rows first. info is mutated:
	 * checkNull runs on it and its password ends up encrypted.
	 */
	public static void addUpdate(Context ctx, UserInfo info) {
		List users = UserDao.getAll(ctx);
		boolean firstTime = true;
		for (Iterator it = users.iterator(); it.hasNext();) {
			UserInfo user = (UserInfo) it.next();
			if (user.getAccount().equals(info.getAccount())) {
				firstTime = false;
				break;
			}
		}
		
		if (firstTime) {
			info.checkNull();
			SQLiteDatabase db = new DbMgr(ctx).getWritableDatabase();
			// When the database is not open or is already locked by this thread, nothing is
			// written and no error is reported.
			if (db.isOpen() && !db.isDbLockedByCurrentThread()) {
				encryptPassword(info);
				String sql = "insert into tb_userInfo (mid,account,password,authtoken,loginTime) values (?,?,?,?,?)";
				Object[] bindArgs = new Object[] { info.getMid(), info.getAccount(), info.getPassword(), info.getAuthtoken(), info.getLoginTime() };
				db.execSQL(sql, bindArgs);
				db.close();
			}
		} else {
			info.checkNull();
			SQLiteDatabase db = new DbMgr(ctx).getWritableDatabase();
			if (db.isOpen() && !db.isDbLockedByCurrentThread()) {
				encryptPassword(info);
				String sql = "update tb_userInfo set  mid=?,password=?,authtoken=?,loginTime=?  where account=?";
				Object[] bindArgs = new Object[] { info.getMid(), info.getPassword(), info.getAuthtoken(), info.getLoginTime(), info.getAccount() };
				db.execSQL(sql, bindArgs);
				db.close();
			}
		}
	}
	
	/**
	 * Reverses encryptPassword in place: hex to bytes, decrypt, then UTF-8 text; null or blank
	 * passwords are skipped.
	 */
	private static void decryptPassword(UserInfo info) {
		if (info.getPassword() != null && info.getPassword().trim().length() > 0) {
			try {
				info.setPassword(StrKit.byteToString(DES3Kit.decrypt(SecureKit.hexToByte(info.getPassword()), desKey), "UTF-8"));
			} catch (InvalidKeyException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (NoSuchPaddingException e) {
				e.printStackTrace();
			} catch (IllegalBlockSizeException e) {
				e.printStackTrace();
			} catch (BadPaddingException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns the first row matching the account with its password decrypted, or null when none
	 * matches or the database is not open; unlike getAll, tid is not filled in here.
	 */
	public static UserInfo findByAccount(Context ctx, String account) {
		UserInfo userInfo = null;
		SQLiteDatabase db = new DbMgr(ctx).getReadableDatabase();
		if (db.isOpen()) {
			String sql = "select * from tb_userInfo where account = ?";
			Cursor cursor = db.rawQuery(sql, new String[] { account });
			if (cursor.moveToNext()) {
				userInfo = new UserInfo();
				userInfo.setMid(cursor.getLong(cursor.getColumnIndex("mid")));
				userInfo.setAccount(cursor.getString(cursor.getColumnIndex("account")));
				userInfo.setPassword(cursor.getString(cursor.getColumnIndex("password")));
				userInfo.setAuthtoken(cursor.getString(cursor.getColumnIndex("authtoken")));
				userInfo.setLoginTime(cursor.getLong(cursor.getColumnIndex("loginTime")));
				decryptPassword(userInfo);
			}
			cursor.close();
			db.close();

		}
		return userInfo;
	}
	
	/**
	 * Returns every stored row with passwords decrypted; the list is empty, never null, if the
	 * table has no rows or the database is not open.
	 */
	public static List getAll(Context ctx) {
		List users = new ArrayList();
		SQLiteDatabase db = new DbMgr(ctx).getReadableDatabase();
		if (db.isOpen()) {
			String sql = "select tid,mid,account,password,authtoken,loginTime from tb_userInfo";
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				UserInfo userInfo = new UserInfo();
				userInfo.setTid(cursor.getLong(cursor.getColumnIndex("tid")));
				userInfo.setMid(cursor.getLong(cursor.getColumnIndex("mid")));
				userInfo.setAccount(cursor.getString(cursor.getColumnIndex("account")));
				userInfo.setPassword(cursor.getString(cursor.getColumnIndex("password")));
				userInfo.setAuthtoken(cursor.getString(cursor.getColumnIndex("authtoken")));
				userInfo.setLoginTime(cursor.getLong(cursor.getColumnIndex("loginTime")));
				decryptPassword(userInfo);
				users.add(userInfo);
			}
			cursor.close();
			db.close();
		}
		return users;
	}

}
