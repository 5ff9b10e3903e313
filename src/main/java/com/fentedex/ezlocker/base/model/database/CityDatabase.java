/*
 * Holds a single open helper for the city database file; init must run before getInstance, which
 * otherwise returns null, and later init calls keep the first instance.
 */
package com.fentedex.ezlocker.base.model.database;

import android.content.Context;

public class CityDatabase
{
  private static CityDatabase instance;
  private CityDbOpenHelper helper;
  private String dbName = "city.db";
  private int dbVersion = 1;

  private CityDatabase(Context paramContext)
  {
    this.helper = new CityDbOpenHelper(paramContext, this.dbName, null, this.dbVersion);
  }

  public static void init(Context paramContext)
  {
    if (instance != null)
      return;
    instance = new CityDatabase(paramContext);
  }

  public static CityDatabase getInstance()
  {
    return instance;
  }

  public CityDbOpenHelper getHelper()
  {
    return this.helper;
  }
}
