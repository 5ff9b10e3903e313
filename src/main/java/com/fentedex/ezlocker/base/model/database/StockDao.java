/*
 * Keeps the stock list in the stock table, mapping the code column to Stock.symbol and name to
 * name. createTable runs for table id 1 when the locker database is created and seeds it with two
 * default entries, so a new database never starts empty. Single inserts and deletes go through the
 * shared helper directly, while insertAll writes a whole list inside one transaction.
 */
package com.fentedex.ezlocker.base.model.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fentedex.ezlocker.base.model.bean.Stock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StockDao extends BaseDao
{
  public List findAll()
  {
    List localArrayList = new ArrayList();
    Cursor localCursor = helper.getWritableDatabase().query("stock", null, null, null, null, null, null, null);
    localCursor.moveToFirst();
    while (!localCursor.isAfterLast())
    {
      Stock stock = new Stock();
      stock.id = localCursor.getLong(localCursor.getColumnIndex("id"));
      // Column code holds the stock's symbol.
      stock.symbol = localCursor.getString(localCursor.getColumnIndex("code"));
      stock.name = localCursor.getString(localCursor.getColumnIndex("name"));
      localArrayList.add(stock);
      localCursor.moveToNext();
    }
    localCursor.close();

    return localArrayList;
  }

  public long insert(Stock stock)
  {
    SQLiteDatabase writableDatabase = helper.getWritableDatabase();
    ContentValues contentValue = new ContentValues();
    // id is left out so SQLite assigns the next row id.
    contentValue.put("code", stock.symbol);
    contentValue.put("name", stock.name);
    return writableDatabase.insert("stock", null, contentValue);
  }

  /**
   * Reuses one compiled statement for every row inside a transaction; a bindString with a null
   * symbol or name throws, which stops the loop.
   */
  public void insertAll(List stocks) {
    SQLiteDatabase writableDatabase;
    writableDatabase = helper.getWritableDatabase();
    String insertSQL = "insert into stock(code,name) values(?,?)";
    SQLiteStatement localSQLiteStatement;
	try {
		localSQLiteStatement = writableDatabase.compileStatement(insertSQL);
		writableDatabase.beginTransaction();
        for (Iterator iterator = stocks.iterator(); iterator.hasNext();) {
        	Stock stock = (Stock)iterator.next();
        	localSQLiteStatement.bindString(1, stock.symbol);
         	localSQLiteStatement.bindString(2, stock.name);
           	localSQLiteStatement.executeInsert();
          }
        // Reached only if every row inserted; otherwise endTransaction rolls back all rows from
        // this call, e.g. a failure on the second of three stocks keeps none.
        writableDatabase.setTransactionSuccessful();
	} catch (Exception e) {
		e.printStackTrace();
	}finally{
		writableDatabase.endTransaction();
	}
  }

  public void delete(Stock stock)
  {
    SQLiteDatabase writableDatabase = helper.getWritableDatabase();
    // Only the stock's id is used; other fields are ignored.
    writableDatabase.delete("stock", "id=" + stock.id, null);
  }

  public void deleteAll()
  {
    SQLiteDatabase writableDatabase = helper.getWritableDatabase();
    // A null where clause deletes every row, seeded defaults included.
    writableDatabase.delete("stock", null, null);
  }

  public void createTable(SQLiteDatabase database)
  {
    StringBuffer create = new StringBuffer("");
    create.append("create table ");
    create.append("stock");
    create.append("(");
    create.append("id").append(" integer primary key not null");
    create.append(",");
    create.append("code").append(" text not null");
    create.append(",");
    create.append("name").append(" text not null");

    create.append(")");
    database.execSQL(create.toString());

    // Seeds two default rows right after creation; in a new table they get ids 1 and 2.
    ContentValues contentValues = new ContentValues();
    contentValues.put("code", "^IXIC");
    contentValues.put("name", "NASDAQ Composite");
    database.insert("stock", null, contentValues);
    ContentValues contentValues2 = new ContentValues();
    contentValues2.put("code", "^HSI");
    contentValues2.put("name", "HANG SENG INDEX");
    database.insert("stock", null, contentValues2);
  }
}
