package com.cocos.analytics.upload;

/**
 * Adds a heartbeat event while the uploader's heartbeat is enabled.
 */
final class HeartbeatTask implements Runnable {
  private final LogUploader uploader;

  HeartbeatTask(LogUploader uploader) {
    this.uploader = uploader;
  }

  @Override
  public void run() {
    LogUploader.sendHeartbeat(uploader);
  }
}
