/*
 * Lets an open helper create any table through one call.
 */
package com.fentedex.ezlocker.base.model.database;

import android.database.sqlite.SQLiteDatabase;

public abstract interface TableSchema
{
  public abstract void createTable(SQLiteDatabase paramSQLiteDatabase);
}
