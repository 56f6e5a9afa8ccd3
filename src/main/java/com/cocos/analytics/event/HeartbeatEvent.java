/*
 * Records a "heartbeat" event that also carries the app's package name under "package". The name
 * is read from the given context once, when the event is built.
 */
package com.cocos.analytics.event;

import android.content.Context;

import com.cocos.analytics.log.AnalyticsLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sent while the app runs: tells which app is alive.
 */
public class HeartbeatEvent extends Event {
  private final String packageName;

  public HeartbeatEvent(Context context) {
    super("heartbeat");
    this.packageName = context.getPackageName();
  }

  @Override
  public JSONObject toJson() {
    // Starts from the parent's object, so name and time come before package in the output, the
    // order the uploader test's pattern expects.
    JSONObject json = super.toJson();
    try {
      json.put("package", packageName);
    } catch (JSONException e) {
      AnalyticsLogger.logException(e);
    }
    return json;
  }
}
