/*
 * Creates the locker database tables on first open by asking TableFactory for each listed id's
 * schema and running its createTable.
 */
package com.fentedex.ezlocker.base.model.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LockerDbOpenHelper extends SQLiteOpenHelper
{
  private static final String TAG = LockerDbOpenHelper.class
      .getSimpleName();

  /**
   * Ids map to the stock, switch-setting, headline and intruder tables, created in this order.
   */
  private int[] tableIds =
  { 1, 3, 4, 5};

  public LockerDbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
      int version)
  {
    super(context, name, factory, version);
  }

  public void onCreate(SQLiteDatabase db)
  {
    for (int x = 0; x < tableIds.length; x++)
    {
      TableSchema schema = TableFactory.getInstance().getTable(tableIds[x]);
      try
      {
        // A failing table is printed and skipped, so one bad schema does not stop the others.
        schema.createTable(db);
      } catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {

  }

}
