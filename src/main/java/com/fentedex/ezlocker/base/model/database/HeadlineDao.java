/*
 * Reads and writes headline rows through the helper shared by BaseDao, copying each row to and
 * from a HeadLineBean field by field. createTable runs when the locker database is first built,
 * through table id 4 in TableFactory; the other methods assume that table exists. Lookups and
 * deletes match on id, the primary key.
 */
package com.fentedex.ezlocker.base.model.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fentedex.ezlocker.base.model.bean.HeadLineBean;

import java.util.ArrayList;
import java.util.List;

public class HeadlineDao extends BaseDao
{
  private final String tableName = "headline";
  private final String idColumn = "id";
  private final String typeColumn = "type";
  private final String contentTypeColumn = "content_type";
  private final String titleColumn = "title";
  private final String contentColumn = "content";
  private final String iconPathColumn = "icon_path";
  private final String coverPathColumn = "cover_path";
  private final String urlColumn = "url";
//根据id查找headline的信息
  public HeadLineBean findById(long paramLong)
  {
	 
    HeadLineBean headlineBean = null;
    // Selection is built by appending the number, e.g. 42 gives "id=42"; at most one row matches
    // because id is the primary key.
    Cursor cursor = helper.getWritableDatabase().query("headline", null, "id=" + paramLong, null, null, null, null, null);
    cursor.moveToFirst();
    // On an empty result moveToFirst leaves the cursor after the last row, so an unknown id
    // returns null.
    if (!cursor.isAfterLast())
    {
    	headlineBean = new HeadLineBean();
    	// Columns are looked up by name, so the order of columns in the table does not matter.
    	headlineBean.id = cursor.getLong(cursor.getColumnIndex("id"));
    	headlineBean.type = cursor.getInt(cursor.getColumnIndex("type"));
    	headlineBean.contentType = cursor.getInt(cursor.getColumnIndex("content_type"));
    	headlineBean.title = cursor.getString(cursor.getColumnIndex("title"));
    	headlineBean.content = cursor.getString(cursor.getColumnIndex("content"));
    	headlineBean.iconPath = cursor.getString(cursor.getColumnIndex("icon_path"));
    	headlineBean.coverPath = cursor.getString(cursor.getColumnIndex("cover_path"));
    	headlineBean.url = cursor.getString(cursor.getColumnIndex("url"));
    }
    cursor.close();

    
    return headlineBean;
  }
  //查找所有的headline信息
  public List findAll()
  {
    List localArrayList = new ArrayList();
    // Full-table query with no ordering, so rows come back in whatever order SQLite returns them.
    Cursor localCursor = helper.getWritableDatabase().query("headline", null, null, null, null, null, null, null);
    localCursor.moveToFirst();
    // An empty table gives an empty list, never null.
    while (!localCursor.isAfterLast())
    {
      HeadLineBean headLineBean = new HeadLineBean();
      headLineBean.id = localCursor.getLong(localCursor.getColumnIndex("id"));
      headLineBean.type = localCursor.getInt(localCursor.getColumnIndex("type"));
      headLineBean.contentType = localCursor.getInt(localCursor.getColumnIndex("content_type"));
      headLineBean.title = localCursor.getString(localCursor.getColumnIndex("title"));
      headLineBean.content = localCursor.getString(localCursor.getColumnIndex("content"));
      headLineBean.iconPath = localCursor.getString(localCursor.getColumnIndex("icon_path"));
      headLineBean.coverPath = localCursor.getString(localCursor.getColumnIndex("cover_path"));
      headLineBean.url = localCursor.getString(localCursor.getColumnIndex("url"));
      
      localArrayList.add(headLineBean);
      localCursor.moveToNext();
    }
    localCursor.close();

    return localArrayList;
  }
//插入新的headline信息
  public long insert(HeadLineBean headLineBean)
  {
    SQLiteDatabase writableDatabase = helper.getWritableDatabase();
    ContentValues contentValue = new ContentValues();
    contentValue.put("id", Long.valueOf(headLineBean.id));
    contentValue.put("type", Integer.valueOf(headLineBean.type));
    contentValue.put("content_type", Integer.valueOf(headLineBean.contentType));
    contentValue.put("title", headLineBean.title);
    contentValue.put("content", headLineBean.content);
    contentValue.put("icon_path", headLineBean.iconPath);
    contentValue.put("cover_path", headLineBean.coverPath);
    contentValue.put("url", headLineBean.url);
    
    // Returns the new row id, or -1 when SQLite rejects the row, e.g. a duplicate id or a null
    // title, content, icon, cover or url.
    return writableDatabase.insert("headline", null, contentValue);
  }
//删除headline信息
  public void delete(HeadLineBean headLineBean)
  {
    SQLiteDatabase writableDatabase = helper.getWritableDatabase();
    // Only the bean's id is used; no matching row means nothing is deleted.
    writableDatabase.delete("headline", "id=" + headLineBean.id, null);
  }
//创建表headline
  public void createTable(SQLiteDatabase paramSQLiteDatabase)
  {
    // Builds "create table headline(id integer primary key not null,type text not null,...,url
    // text not null)", so every column must be given a value on insert.
    StringBuffer stringBuffer = new StringBuffer("");
    stringBuffer.append("create table ");
    stringBuffer.append("headline");
    stringBuffer.append("(");
    stringBuffer.append("id").append(" integer primary key not null");
    stringBuffer.append(",");
    stringBuffer.append("type").append(" text not null");
    stringBuffer.append(",");
    stringBuffer.append("content_type").append(" text not null");
    stringBuffer.append(",");
    stringBuffer.append("title").append(" text not null");
    stringBuffer.append(",");
    stringBuffer.append("content").append(" text not null");
    stringBuffer.append(",");
    stringBuffer.append("icon_path").append(" text not null");
    stringBuffer.append(",");
    stringBuffer.append("cover_path").append(" text not null");
    stringBuffer.append(",");
    stringBuffer.append("url").append(" text not null");
   
    
    stringBuffer.append(")");
    paramSQLiteDatabase.execSQL(stringBuffer.toString());
  }
}
