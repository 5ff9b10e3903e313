/*
 * Creates the city database tables on first open by asking TableFactory for each listed id's
 * schema and running its createTable.
 */
package com.fentedex.ezlocker.base.model.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CityDbOpenHelper extends SQLiteOpenHelper
{
  private static final String TAG = CityDbOpenHelper.class
      .getSimpleName();

  /**
   * Id 2 maps to CityTable in TableFactory.
   */
  private int[] tableIds =
  { 2 };

  public CityDbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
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
        // A table that fails to create is printed and skipped, so the remaining ids are still
        // processed.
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
