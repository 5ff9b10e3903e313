/*
 * Holds a single open helper for the locker database file; init must run before getInstance, which
 * otherwise returns null, and later init calls keep the first instance.
 */
package com.fentedex.ezlocker.base.model.database;

import android.content.Context;

public class LockerDatabase
{
  private static LockerDatabase instance;
  private LockerDbOpenHelper helper;
  private String dbName = "locker_data.db";
  private int dbVersion = 1;

  private LockerDatabase(Context paramContext)
  {
    this.helper = new LockerDbOpenHelper(paramContext, this.dbName, null, this.dbVersion);
  }

  public static void init(Context paramContext)
  {
    if (instance != null)
      return;
    instance = new LockerDatabase(paramContext);
  }

  public static LockerDatabase getInstance()
  {
    return instance;
  }

  public LockerDbOpenHelper getHelper()
  {
    return this.helper;
  }
}
