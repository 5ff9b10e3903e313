/*
 * Stores SwitchSettingBean rows in one SQLite table and reads them back. createTable defines the
 * table and its columns. queryAll, insert, delete and update each get a writable database from the
 * inherited helper and hold that helper's lock for the whole call, so these methods on the same
 * helper never overlap. Booleans are stored as integers 0 or 1, and id links a bean to its row.
 */
package com.fentedex.ezlocker.base.model.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fentedex.ezlocker.base.model.bean.SwitchSettingBean;

import java.util.ArrayList;
import java.util.List;

public class SwitchSettingDao extends BaseDao {

    @Override
    public void createTable(SQLiteDatabase db) {
        // Because id is declared integer primary key, it is the rowid alias. When an insert leaves
        // id out, SQLite gives the row the next rowid.
        db.execSQL("create table switch_setting_table(id integer primary key, type integer, selected integer, select_count integer, ring integer, vibrate integer, screen_timeout integer,auto_sync integer,haptic_feedback integer,auto_rotate integer,wifi integer,bluetooth integer)");
    }

    /**
     * Returns a raw List of SwitchSettingBean, one per row, in the order the query gives them. On
     * an empty table, moveToFirst fails and isAfterLast is already true, so the loop never runs
     * and the result is an empty list.
     */
    public List queryAll() {
        synchronized (helper) {
            List list = new ArrayList();
            SQLiteDatabase db = helper.getWritableDatabase();
            Cursor cursor = db.query("switch_setting_table", null, null, null, null, null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                SwitchSettingBean bean = new SwitchSettingBean();
                // Columns are found by name, so column order in the table does not matter here.
                bean.id = cursor.getLong(cursor.getColumnIndex("id"));
                bean.type = cursor.getInt(cursor.getColumnIndex("type"));
                // Only a stored 1 reads as true. A value of 2, for example, reads as false.
                bean.selected = cursor.getInt(cursor.getColumnIndex("selected")) == 1;
                bean.screenTimeout = cursor.getInt(cursor.getColumnIndex("screen_timeout")) == 1;
                bean.vibrate = cursor.getInt(cursor.getColumnIndex("vibrate")) == 1;
                bean.wifi = cursor.getInt(cursor.getColumnIndex("wifi")) == 1;
                bean.bluetooth = cursor.getInt(cursor.getColumnIndex("bluetooth")) == 1;
                bean.autoSync = cursor.getInt(cursor.getColumnIndex("auto_sync")) == 1;
                bean.hapticFeedback = cursor.getInt(cursor.getColumnIndex("haptic_feedback")) == 1;
                bean.autoRotate = cursor.getInt(cursor.getColumnIndex("auto_rotate")) == 1;
                bean.ring = cursor.getInt(cursor.getColumnIndex("ring")) == 1;
                bean.selectCount = cursor.getInt(cursor.getColumnIndex("select_count"));
                list.add(bean);
                cursor.moveToNext();
            }
            cursor.close();
            return list;
        }
    }

    /**
     * The bean's id is not written, so SQLite assigns a new one. The return value is that new row
     * id, or -1 if the insert fails. The bean's own id field is left unchanged.
     */
    public long insert(SwitchSettingBean record) {
        synchronized (helper) {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("type", record.type);
            // Each boolean becomes 1 or 0 to match what queryAll treats as true.
            values.put("selected", record.selected ? 1 : 0);
            values.put("screen_timeout", record.screenTimeout ? 1 : 0);
            values.put("vibrate", record.vibrate ? 1 : 0);
            values.put("wifi", record.wifi ? 1 : 0);
            values.put("bluetooth", record.bluetooth ? 1 : 0);
            values.put("auto_sync", record.autoSync ? 1 : 0);
            values.put("haptic_feedback", record.hapticFeedback ? 1 : 0);
            values.put("auto_rotate", record.autoRotate ? 1 : 0);
            values.put("ring", record.ring ? 1 : 0);
            values.put("select_count", record.selectCount);
            return db.insert("switch_setting_table", null, values);
        }
    }

    /**
     * The row is picked only by id. A bean still at id -1 matches no row, so nothing is deleted.
     */
    public void delete(SwitchSettingBean record) {
        synchronized (helper) {
            SQLiteDatabase db = helper.getWritableDatabase();
            // With id 3 the where clause is "id=3". No other column takes part in the match.
            db.delete("switch_setting_table", "id=" + record.id, null);
        }
    }

    /**
     * Overwrites every column except id for the row whose id equals record.id. The return value is
     * the number of rows changed: 1 when the row exists and 0 otherwise, including when id is -1.
     */
    public int update(SwitchSettingBean record) {
        synchronized (helper) {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("type", record.type);
            values.put("selected", record.selected ? 1 : 0);
            values.put("screen_timeout", record.screenTimeout ? 1 : 0);
            values.put("vibrate", record.vibrate ? 1 : 0);
            values.put("wifi", record.wifi ? 1 : 0);
            values.put("bluetooth", record.bluetooth ? 1 : 0);
            values.put("auto_sync", record.autoSync ? 1 : 0);
            values.put("haptic_feedback", record.hapticFeedback ? 1 : 0);
            values.put("auto_rotate", record.autoRotate ? 1 : 0);
            values.put("ring", record.ring ? 1 : 0);
            values.put("select_count", record.selectCount);

            // Because id is the primary key, at most one row can match.
            return db.update("switch_setting_table", values, "id=" + record.id, null);
        }
    }

}
