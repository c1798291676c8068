/*
 * Creates and upgrades the booster_database SQLite file holding the clean_record table used by
 * CleanRecordDBUtils, plus an ad_table whose column names are the public constants. onCreate
 * builds both tables. onUpgrade drops both and calls onCreate whenever the new version is higher,
 * so an upgrade discards all saved rows.
 */
package com.fast.clean.tjt.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {
	private final String TAG = "DatabaseHelper";
	// If you change the database schema, you must increment the database
	// version.
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "booster_database";
	
	// Database creation sql statement
	private final String DATABASE_CREATE = "create table "
			+ "clean_record"
			+ "( id integer primary key autoincrement, "
			+ "date NUMERIC(20) DEFAULT 0 , "
			+ " process interger  DEFAULT 0 , service interger  DEFAULT 0 , "
			+ "size decimal(20) DEFAULT 0 " + ");";
	
	
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Database creation
		try {
			
			// If this statement throws, the catch also skips the ad table statement below, leaving
			// that table uncreated.
			db.execSQL(DATABASE_CREATE);
			
			db.execSQL(SQL_CREATE_AD_TABLE);
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Log the version upgrade change.
		Log.wtf(TAG, "Upgrading database from version " + oldVersion + "to "
				+ newVersion + ", which will destroy all old data");
		// With a null database there is nothing to drop or rebuild.
		if (db == null) {
			return;
		}
		// Only a real version increase rebuilds; an equal or lower newVersion leaves both tables
		// untouched.
		if (newVersion > oldVersion) {
			
			db.execSQL("DROP TABLE IF EXISTS " + "clean_record");
			db.execSQL(DELETE_AD_TABLE);
			// Create a new one.
			onCreate(db);
		}
	}
	
	/**
	 * 广告缓存表：
	 * ID item id 标志
	 * Click_url 点击后打开广告平台的详细页面(网页版本)
	 * Title 广告标题
	 * Body 广告内容
	 * Rating 评分
	 * action 动作描述
	 */
	// ad_table
	public static final String AD_TABLE_NAME = "ad_table";
	
	public static final String ID = "id";
	public static final String AD_ID = "ad_id";
	public static final String AD_URL = "click_url";
	public static final String AD_TITLE = "title";
	public static final String AD_BODY = "body";
	public static final String AD_ACTION = "action";
	public static final String AD_RATING = "rating";
	
	/**
	 * Both SQL strings are static, so they are built at class load, before any instance runs
	 * onCreate or onUpgrade, even though they are declared further down.
	 */
	private static final String DELETE_AD_TABLE = "drop table if exists "
			+ AD_TABLE_NAME + ";";
	
	/**
	 * "if not exists" makes a repeated run harmless, and the integer primary key lets SQLite
	 * assign id when an insert omits it.
	 */
	private static final String SQL_CREATE_AD_TABLE = new StringBuffer(
			"create table if not exists  ").append(AD_TABLE_NAME).append("(")
			.append(ID).append(" integer primary key ")// 表ID
			.append(",").append(AD_ID).append(" text ")
			.append(",").append(AD_URL).append(" text ")
			.append(",").append(AD_TITLE).append(" text ")
			.append(",").append(AD_BODY).append(" text ")
			.append(",").append(AD_ACTION).append(" text ")
			.append(",").append(AD_RATING).append(" integer ")
			.append(");").toString();
}
