/*
 * Creates and opens user.db, which holds one news table of read records keyed by a text _id, with
 * a news id and an integer read flag. Each method gets a handle from SQLiteOpenHelper and runs one
 * select, insert, update or delete. Methods that return a cursor leave closing it to the caller,
 * as DBManager.query does.
 */
package com.rallevo.leintegration.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rallevo.leintegration.bean.IsReadBean;

public class SQLiteHelper extends SQLiteOpenHelper {

	/**
	 * DBManager.query reads the flag through FLAG; the column it names is isread.
	 */
	public static final String NEWSID = "newsid";
	public static final String FLAG = "isread";
	public static final String DATABASE_NAME = "user.db";
	private static final String TABLE_NAME = "news";
	private static final int DATABASE_VERSION = 1;

	public SQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE "+TABLE_NAME+"(_id VARCHAR(40) PRIMARY KEY,"+NEWSID+" VARCHAR(40),"+FLAG+" INTEGER)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading drops the table and recreates it empty, so every stored record is lost.
		String sql = "DROP TABLE IF EXISTS "+TABLE_NAME+"";
		db.execSQL(sql);
		onCreate(db);
	}

	public Cursor select() {
		SQLiteDatabase db = this.getReadableDatabase();
		return db.query(TABLE_NAME, null, null, null, null, null, null);
	}

	public long insert(String newsid,int flag) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();//实例化一个ContentValues用来装载待插入的数据
		// Only newsid and isread are supplied, not _id; insert returns the new row id, or -1 on
		// failure.
		cv.put(NEWSID,newsid);//添加要插入的数据
		cv.put(FLAG,flag);//添加要插入的数据
		return db.insert(TABLE_NAME,null,cv);//执行插入操作
	}

	public Cursor query() {
		SQLiteDatabase db = this.getReadableDatabase();
		return db.rawQuery("SELECT * FROM "+TABLE_NAME + "",null);
	}

	public IsReadBean query(String newsId){
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM "+TABLE_NAME + " WHERE "+NEWSID+" = ?",new String[]{newsId});
		IsReadBean record = null;
		// Only the first match is read, isread is not copied into the bean, and no match returns
		// null.
		if (cursor.moveToNext()) {
			record = new IsReadBean();
			record.set_id(cursor.getString(cursor.getColumnIndex("_id")));
			record.setNewsid(cursor.getString(cursor.getColumnIndex(NEWSID)));
		}
		cursor.close();
		return record;
	}

	public void delete(String id) {
		SQLiteDatabase db = this.getWritableDatabase();
		String where = "_id = ?";
		String[] whereValue ={ id };
		db.delete(TABLE_NAME,where,whereValue);
	}

	/**
	 * Matches by _id and overwrites both columns, e.g. update("7", "n2", 1) sets row 7 to newsid
	 * n2 and flag 1.
	 */
	public void update(String _id ,String id ,int isRead) {
		SQLiteDatabase db = this.getWritableDatabase();
		String where = "_id = ?";
		String[] whereValue ={_id};
		ContentValues cv = new ContentValues();
		cv.put(NEWSID,id);
		cv.put(FLAG, isRead);
		db.update(TABLE_NAME, cv, where,whereValue);
	}
}
