package com.cocos.analytics.upload;

/**
 * Writes the uploader's pending events to the database.
 */
final class FlushTask implements Runnable {
  private final LogUploader uploader;

  FlushTask(LogUploader uploader) {
    this.uploader = uploader;
  }

  @Override
  public void run() {
    uploader.flushPendingEvents();
  }
}
