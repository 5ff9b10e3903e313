/*
 * Shares one locker-database open helper across all DAO subclasses; LockerDatabase.init must run
 * before any subclass is first used.
 */
package com.fentedex.ezlocker.base.model.database;

import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

public abstract class BaseDao
  implements TableSchema
{
  private static int instanceCount = 0;

  private static Set registeredTables = new HashSet();
  protected static SQLiteOpenHelper helper;

  static
  {
    helper = LockerDatabase.getInstance().getHelper();
  }
}
