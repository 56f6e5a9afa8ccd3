/*
 * Reads the cursor to its end and closes it before any network work starts. It then sends one
 * request to CAAgent's current upload address. Rows inserted after the read get larger ids, so
 * deleteUpTo leaves them for a later check.
 */
package com.cocos.analytics.upload;

import android.database.Cursor;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.log.AnalyticsLogger;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * POSTs the stored records, oldest first, as one JSON array to CAAgent's upload address, and
 * deletes them once the server answers 200. Otherwise they stay for the next check.
 */
final class UploadTask implements Runnable {
  private final LogUploader uploader;

  UploadTask(LogUploader uploader) {
    this.uploader = uploader;
  }

  @Override
  public void run() {
    JSONArray records = new JSONArray();
    // -1 means no row was read; AUTOINCREMENT ids start at 1, so reading any row makes this
    // non-negative.
    long lastId = -1;
    try {
      Cursor cursor = EventDatabase.readAll();
      try {
        while (cursor.moveToNext()) {
          // Each blob must hold UTF-8 JSON text of one object. A row that fails to parse throws
          // and ends the whole run, so nothing is sent or deleted.
          records.put(new JSONObject(new String(cursor.getBlob(1), "UTF-8")));
          lastId = cursor.getLong(0);
        }
      } finally {
        cursor.close();
      }
      // An empty table sends no request.
      if (lastId < 0) {
        return;
      }
      HttpURLConnection connection = (HttpURLConnection) new URL(CAAgent.sharedInstance().getUploadUrl()).openConnection();
      connection.setConnectTimeout(10000);
      connection.setReadTimeout(10000);
      connection.setRequestMethod("POST");
      connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
      connection.setDoOutput(true);
      OutputStream out = connection.getOutputStream();
      out.write(records.toString().getBytes("UTF-8"));
      out.close();
      // getResponseCode sends the body and blocks, for at most the 10-second timeouts, until the
      // status arrives; any other status, even another 2xx, keeps the records.
      int status = connection.getResponseCode();
      connection.disconnect();
      if (status == 200) {
        EventDatabase.deleteUpTo(lastId);
        AnalyticsLogger.debug("uploaded " + records.length() + " records");
      } else {
        AnalyticsLogger.error("upload refused, HTTP " + status + "; records kept");
      }
    } catch (Exception e) {
      AnalyticsLogger.logException(e);
    }
  }
}
