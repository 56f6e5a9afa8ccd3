/*
 * Builds a JSON record of an event's name and its creation time in epoch milliseconds; subclasses
 * add their own keys to the object this returns.
 */
package com.cocos.analytics.event;

import com.cocos.analytics.log.AnalyticsLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An analytics event: its name and the time it was made.
 */
public class Event {
  private final String name;
  /**
   * Fixed when the object is built, so an event that is queued and written later keeps the time it
   * was made.
   */
  private final long time = System.currentTimeMillis();

  public Event(String name) {
    this.name = name;
  }

  public JSONObject toJson() {
    JSONObject json = new JSONObject();
    try {
      json.put("name", name);
      json.put("time", time);
    } catch (JSONException e) {
      AnalyticsLogger.logException(e);
    }
    return json;
  }
}
