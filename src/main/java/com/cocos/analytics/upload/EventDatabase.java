package com.cocos.analytics.upload;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.log.AnalyticsLogger;

/**
 * The records waiting for upload, in one table on CAAgent's context, oldest first by id.
 */
public final class EventDatabase {
  private static volatile SQLiteDatabase db = null;

  public static void open() {
    try {
      db = new SQLiteOpenHelper(CAAgent.sharedInstance().getContext(), "cocos_analytics.db", null, 1) {
        @Override
        public void onCreate(SQLiteDatabase db) {
          db.execSQL("CREATE TABLE events (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, data BLOB)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
      }.getWritableDatabase();
    } catch (RuntimeException e) {
      AnalyticsLogger.logException(e);
      db = null;
    }
  }

  static boolean isOpen() {
    return db != null && db.isOpen();
  }

  static long count() {
    return DatabaseUtils.queryNumEntries(db, "events");
  }

  static void insert(String type, byte[] data) {
    ContentValues values = new ContentValues();
    values.put("type", type);
    values.put("data", data);
    db.insert("events", null, values);
  }

  /**
   * Every record's id and data, oldest first.
   */
  static Cursor readAll() {
    return db.query("events", new String[] {"id", "data"}, null, null, null, null, "id");
  }

  /**
   * Deletes the records up to the given id: those that readAll gave before it.
   */
  static void deleteUpTo(long id) {
    db.delete("events", "id <= ?", new String[] {String.valueOf(id)});
  }
}
