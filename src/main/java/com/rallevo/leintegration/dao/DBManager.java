/*
 * Keeps read records in SQLiteHelper's news table. One writable database is opened at construction
 * and used for inserts, while query and update go through the helper's own handles. After closeDB,
 * call openDatabase before inserting again.
 */
package com.rallevo.leintegration.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rallevo.leintegration.bean.IsReadBean;

import java.util.ArrayList;
import java.util.List;

public class DBManager {
	private SQLiteHelper helper;
	/**
	 * Only add, openDatabase and closeDB use this handle; query and update never read it.
	 */
	private SQLiteDatabase db;

	public DBManager(Context context) {
		helper = new SQLiteHelper(context);
		db = helper.getWritableDatabase();
	}
	
	/**
	 * add read records
	 * 
	 * @param records
	 */
	public void add(List<IsReadBean> records) {
		db.beginTransaction(); // 开始事务
		// All rows share one transaction: if any insert throws, endTransaction runs without the
		// success mark and every row from this call is rolled back.
		try {
			for (IsReadBean record : records) {
				// Values bind by position into (_id, newsid, isread), the column order
				// SQLiteHelper.onCreate creates, with _id given as null.
				db.execSQL(
						"INSERT INTO news VALUES(null,?, ?)",
						new Object[] { record.getNewsid(),
								record.getFlag() });
			}
			db.setTransactionSuccessful(); // 设置事务成功完成
		} finally {
			db.endTransaction(); // 结束事务
		}
	}
	/**
	 * add read record
	 *
	 * @param
	 */
	public void add(String id, int flag) {
		db.beginTransaction(); // 开始事务
		try {
			db.execSQL("INSERT INTO news VALUES(null,?, ?)",
					new Object[] { id, flag });
			db.setTransactionSuccessful(); // 设置事务成功完成
		} finally {
			db.endTransaction(); // 结束事务
		}
	}
	/**
	 * query all read records, return list
	 * 
	 * @return List<IsReadBean>
	 */
	public List<IsReadBean> query() {
		ArrayList<IsReadBean> records = new ArrayList<IsReadBean>();
		Cursor c = helper.query();
		while (c.moveToNext()) {
			IsReadBean record = new IsReadBean();
			record.set_id(c.getString(c.getColumnIndex("_id")));
			record.setNewsid(c.getString(c.getColumnIndex("newsid")));
			record.setFlag(c.getInt(c.getColumnIndex(SQLiteHelper.FLAG)));
			records.add(record);
		}
		c.close();
		return records;
	}
	/**
	 * update read record
	 * 
	 * @param
	 */
	public void update(String _id,String id ,int flag) {
		helper.update(_id,id,flag);
	}

	/**
	 * open database again after closeDB()
	 */
	public void openDatabase() {
		if (!db.isOpen()) {
			db = helper.getWritableDatabase();
		}
	}

	/**
	 * close database
	 */
	public void closeDB() {
		// 释放数据库资源
		db.close();
	}
}
