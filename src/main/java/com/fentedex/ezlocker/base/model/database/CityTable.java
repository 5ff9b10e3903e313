/*
 * City table schema whose createTable adds nothing; its static helper needs CityDatabase.init to
 * have run first.
 */
package com.fentedex.ezlocker.base.model.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CityTable
  implements TableSchema
{
  protected static SQLiteOpenHelper helper = CityDatabase.getInstance().getHelper();

  public void createTable(SQLiteDatabase paramSQLiteDatabase)
  {
  }
}
