/*
 * Stores and deletes intruder records in intruder_info_table, holding the shared helper's lock for
 * each write; createTable runs for table id 5 when the locker database is created.
 */
package com.fentedex.ezlocker.base.model.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.fentedex.ezlocker.base.model.bean.IntruderInfoBean;

public class IntruderInfoDao extends BaseDao{

	public long insert(IntruderInfoBean intruderInfoBean) {
		// intruder_info_table 表中属性id为自增，所以无需插入id值
		synchronized (helper) {
			SQLiteDatabase writableDatabase = helper.getWritableDatabase();

			ContentValues contentValues = new ContentValues();

			contentValues.put("type", intruderInfoBean.type);
			contentValues.put("timestamp", intruderInfoBean.timestamp);
			// Column ing receives the longitude and lat the latitude.
			contentValues.put("ing", intruderInfoBean.longitude);
			contentValues.put("lat", intruderInfoBean.latitude);
			contentValues.put("filepath", intruderInfoBean.photoPath);

			return writableDatabase.insert("intruder_info_table", null,
					contentValues);
		}
	}
	
	/** Deletes the record of the photo at photoPath. */
	public int delete(String photoPath) {
		synchronized (helper) {
			// Returns the number of rows deleted; every record with the same file path is removed.
			return helper.getWritableDatabase().delete("intruder_info_table", "filepath=?", new String[] {photoPath});
		}
	}

	public void createTable(SQLiteDatabase paramSQLiteDatabase){
		
		
		// id integer primary key lets SQLite assign ids; no column is declared not null.
		String createString = "create table intruder_info_table"+"(id integer primary key, type integer, timestamp integer, ing double, lat double, filepath text)";
		
		paramSQLiteDatabase.execSQL(createString);
	}

}
