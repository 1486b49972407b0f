/*
 * Creates and versions the app's SQLite database, which holds four tables: a phone book, a message
 * log, key/value settings and per-event count rows. Android calls onCreate once for a new file,
 * which builds the tables and seeds every settings row; for an older file at a lower version it
 * calls onUpgrade instead. Settings are later read and written only by their item key, so a key
 * can be used only after its row has been inserted here.
 */
package com.garlador.gensSms.Dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper
{
	
	/**
	 * Raising this number makes Android call onUpgrade on existing databases the next time they
	 * are opened.
	 */
	private static final int VERSION=5;
	private static final String DB_name="Garlador.db";
	public static final String NAME = "name";
	public static final String TEL_TABLE = "tel";
	/**
	 * Name of the integer primary key column shared by every table except _count.
	 */
	public static final String _ID="_id";
	/** 联系人电话表*/	
	private static final String CREATE_TEL_TABLE="create table "+TEL_TABLE+" ( "
						+ "_id   INTEGER PRIMARY KEY AUTOINCREMENT , name , "
						+ "comment ,  areaCode , phoneNo , _date )";
	/** SMS日志表**/
	private static final String CREATE_MSG_TABLE= "create table msg ( _id  INTEGER PRIMARY KEY AUTOINCREMENT , _date INTEGER , " + "phoneNo , status, content )";
	
	/** 设置表**/
	private static final String CREATE_SETTINGS_TABLE = "create table _settings ( _id  INTEGER PRIMARY KEY AUTOINCREMENT ,  items  , flags )";
	/** smsCount 统计表**/
	private static final String CREATE_COUNT_TABLE = "create table _count (_date Integer  PRIMARY KEY,flag Integer)";
	/** 初始化 设置表，安全开关，监听开关-默认是开*/
	private static final String INIT_SETTINGS_TABLE = "insert into _settings ( items, flags ) values  ( 'safeswitcher' , 1);";
	/**
	 * The listener and safeswitcher rows start at 1; the six button rows below start as empty
	 * text.
	 */
	private static final String INIT_SETTINGS_TABLE1 = "insert into _settings ( items, flags ) values ( 'listener' , 1);";
	/** 初始化设置表，主页面，六个按钮---默认是空*/
	private static final String INIT_SETTINGS_TABLE2 = "insert into _settings ( items, flags ) values ( 'button_status' , '');";
	private static final String INIT_SETTINGS_TABLE3 = "insert into _settings ( items, flags ) values ( 'button_start' , '');";
	private static final String INIT_SETTINGS_TABLE4 = "insert into _settings ( items, flags ) values ( 'button_stop' , '');";
	private static final String INIT_SETTINGS_TABLE5 = "insert into _settings ( items, flags ) values ( 'button_manual' , '');";
	private static final String INIT_SETTINGS_TABLE6 = "insert into _settings ( items, flags ) values ( 'button_auto' , '');";
	private static final String INIT_SETTINGS_TABLE7 = "insert into _settings ( items, flags ) values ( 'button_detail' , '');";
	/** 初始化设置表，日志字体大小，默认是中*/
	private static final String INIT_SETTINGS_LOG_FONT_SIZE = "insert into _settings ( items, flags ) values ( 'log_font_level' , 1);";
	/**初始化设置表：手动启动/停止/自动，滚动到底部是否弹出对话框；默认1：弹出*/
	private static final String INIT_SETTINGS_CONTROL_DIALOG = "insert into _settings ( items, flags ) values ( 'control_dialog' , 1);";
	/**
	 * The key is spelled welcom_page, and SqlOperaterImpl reads and writes that same spelling.
	 */
	private static final String INIT_SETTINGS_SHOW_WELCOME_PAGE = "insert into _settings ( items, flags ) values ( 'welcom_page' , 1);";
	/**
	 * 引导页面的状态的key
	 */
	private static final String INIT_SETTINGS_LIST_PAGE_GUIDE = "insert into _settings ( items, flags ) values ( 'listPageGuide' , 1);";
	private static final String INIT_SETTINGS_EDIT_PAGE_GUIDE = "insert into _settings ( items, flags ) values ( 'editPageGuide' , 1);";
	/**
	 * These keys must match the item text of the seeded rows, because settings are looked up by
	 * exact equality on items.
	 */
	public static String SETTING_LISTENER="listener";
	public static String SETTING_SAFE_SWITCHER="safeswitcher";
	public DBOpenHelper(Context context)
	{
		// A null CursorFactory makes queries return the default cursor type.
		super(context, DB_name, null, VERSION);
	}
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// The tables are created before any seed rows, because each insert needs the _settings
		// table to exist.
		db.execSQL(CREATE_TEL_TABLE);
		db.execSQL(CREATE_MSG_TABLE);
		db.execSQL(CREATE_SETTINGS_TABLE);
		db.execSQL(CREATE_COUNT_TABLE);
		/** 初始化 设置表的默认值*/
		db.execSQL(INIT_SETTINGS_TABLE);
		db.execSQL(INIT_SETTINGS_TABLE1);
		db.execSQL(INIT_SETTINGS_TABLE2);
		db.execSQL(INIT_SETTINGS_TABLE3);
		db.execSQL(INIT_SETTINGS_TABLE4);
		db.execSQL(INIT_SETTINGS_TABLE5);
		db.execSQL(INIT_SETTINGS_TABLE6);
		db.execSQL(INIT_SETTINGS_TABLE7);
		db.execSQL(INIT_SETTINGS_LOG_FONT_SIZE);
		db.execSQL(INIT_SETTINGS_CONTROL_DIALOG);
		db.execSQL(INIT_SETTINGS_SHOW_WELCOME_PAGE);
		db.execSQL(INIT_SETTINGS_LIST_PAGE_GUIDE);
		db.execSQL(INIT_SETTINGS_EDIT_PAGE_GUIDE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// These four inserts run on every upgrade, whatever oldVersion is. No tables are altered
		// and no existing rows are removed, and a lookup by key reads only the first matching row.
		db.execSQL(INIT_SETTINGS_CONTROL_DIALOG);
		db.execSQL(INIT_SETTINGS_SHOW_WELCOME_PAGE);
		db.execSQL(INIT_SETTINGS_LIST_PAGE_GUIDE);
		db.execSQL(INIT_SETTINGS_EDIT_PAGE_GUIDE);
	}

}
