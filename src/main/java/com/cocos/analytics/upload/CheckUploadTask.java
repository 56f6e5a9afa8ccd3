package com.cocos.analytics.upload;

/**
 * Flushes pending events and starts an upload when records wait.
 */
final class CheckUploadTask implements Runnable {
  private final LogUploader uploader;

  CheckUploadTask(LogUploader uploader) {
    this.uploader = uploader;
  }

  @Override
  public void run() {
    LogUploader.checkAndUploadLog(uploader);
  }
}
