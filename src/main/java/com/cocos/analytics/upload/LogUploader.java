/*
 * Buffers analytics events in memory, moves them into EventDatabase and hands stored records to an
 * upload task. addEvent appends an event's JSON under a static lock and queues a FlushTask on the
 * single scheduler thread. flushPendingEvents writes each buffered entry as a "userEvent" record
 * and then starts a fresh buffer. The same scheduler also runs HeartbeatTask every 30 s and
 * CheckUploadTask every 60 s, while UploadTask runs on a separate single-thread executor.
 * checkAndUploadLog and sendHeartbeat are static and take the instance as an argument.
 */
package com.cocos.analytics.upload;

import android.content.Context;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.event.Event;
import com.cocos.analytics.event.HeartbeatEvent;
import com.cocos.analytics.log.AnalyticsLogger;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

public final class LogUploader {
  /**
   * Static, so every LogUploader instance shares it; it guards both appending to pendingEvents and
   * draining it.
   */
  private static final Object lock = new Object();

  private ScheduledExecutorService scheduler = null;
  ExecutorService executor = null;
  /**
   * Holds the last task submitted by checkAndUploadLog; while it is non-null and unfinished, no
   * second upload is submitted.
   */
  Future uploadFuture = null;

  private JSONArray pendingEvents = new JSONArray();
  boolean heartbeatEnabled = false;

  public LogUploader() {
    this.scheduler = Executors.newSingleThreadScheduledExecutor();
    // Both periodic jobs share the one scheduler thread with the FlushTasks queued by addEvent, so
    // none of them run at the same time.
    this.scheduler.scheduleWithFixedDelay(new HeartbeatTask(this), 30, 30, TimeUnit.SECONDS);
    this.scheduler.scheduleWithFixedDelay(new CheckUploadTask(this), 60, 60, TimeUnit.SECONDS);
    this.executor = Executors.newSingleThreadExecutor();
  }

  // Flushes pending events to the database and starts an upload if records are waiting
  // and no upload is running.
  static void checkAndUploadLog(LogUploader uploader) {
    AnalyticsLogger.debug("checkAndUploadLog");
    if (CAAgent.isInited()) {
      if (!EventDatabase.isOpen()) {
        EventDatabase.open();
      }
      if (!EventDatabase.isOpen()) {
        AnalyticsLogger.error("checkAndUploadLog, database is not open!");
      } else {
        uploader.flushPendingEvents();
        // Submits only when records are waiting and the previous upload, if any, is done; e.g. a
        // 60 s check that finds the earlier task still running leaves it alone, and the next cycle
        // tries again.
        if (EventDatabase.count() != 0 && (uploader.uploadFuture == null || uploader.uploadFuture.isDone())) {
          uploader.uploadFuture = uploader.executor.submit(new UploadTask(uploader));
        }
      }
    }
  }

  private synchronized void addRecordToDatabase(String type, String json) {
    if (!EventDatabase.isOpen()) {
      AnalyticsLogger.error("addRecordToDataBase, database init failed!");
    } else {
      // A null json becomes a null byte array from encodeUtf8 and is passed on unchanged.
      EventDatabase.insert(type, encodeUtf8(json));
    }
  }

  private static byte[] encodeUtf8(String input) {
    byte[] encoded = null;
    if (input != null) {
      try {
        encoded = input.getBytes("UTF-8");
      } catch (UnsupportedEncodingException e) {}
    }
    return encoded;
  }

  static void sendHeartbeat(LogUploader uploader) {
    if (uploader.heartbeatEnabled) {
      AnalyticsLogger.debug("send heartbeat event");
      Context context = CAAgent.sharedInstance().getContext();
      if (context != null) {
        uploader.addEvent(new HeartbeatEvent(context));
      }
    }
  }

  final void flushPendingEvents() {
    if (this.pendingEvents == null) {
      return;
    }

    synchronized (lock) {
      for (int i = 0; i < this.pendingEvents.length(); i++) {
        try {
          addRecordToDatabase("userEvent", this.pendingEvents.get(i).toString());
        } catch (JSONException e) {
          AnalyticsLogger.logException(e);
        }
      }
      this.pendingEvents = new JSONArray();
    }
  }

  public final void destroy() {
    AnalyticsLogger.debug("destroy...");
    flushPendingEvents();
    // shutdown cancels the periodic heartbeat and check tasks by default and lets queued work
    // finish; a later addEvent then fails with RejectedExecutionException from execute.
    this.scheduler.shutdown();
    this.executor.shutdown();
  }

  public final void addEvent(Event event) {
    if (this.pendingEvents == null) {
      return;
    }

    synchronized (lock) {
      this.pendingEvents.put(event.toJson());

      this.scheduler.execute(new FlushTask(this));
    }
  }

  public final void disableHeartbeat() {
    this.heartbeatEnabled = false;
  }

  public final void enableHeartbeat() {
    this.heartbeatEnabled = true;
  }
}
