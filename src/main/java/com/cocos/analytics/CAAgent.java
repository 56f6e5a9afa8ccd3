package com.cocos.analytics;

import android.content.Context;

import com.cocos.analytics.upload.EventDatabase;

/**
 * The analytics agent: keeps the app's context and the address that records are uploaded to.
 */
public final class CAAgent {
  private static final CAAgent instance = new CAAgent();

  private Context context = null;
  private String uploadUrl = null;
  private boolean inited = false;

  public static CAAgent sharedInstance() {
    return instance;
  }

  public static boolean isInited() {
    return instance.inited;
  }

  /**
   * Opens EventDatabase on the context, then marks the agent inited.
   */
  public static void init(Context context, String uploadUrl) {
    instance.context = context.getApplicationContext();
    instance.uploadUrl = uploadUrl;
    EventDatabase.open();
    instance.inited = true;
  }

  public Context getContext() {
    return context;
  }

  public String getUploadUrl() {
    return uploadUrl;
  }
}
