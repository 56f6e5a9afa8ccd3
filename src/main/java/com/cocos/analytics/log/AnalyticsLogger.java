/*
 * Writes debug and error lines to the Android log under one fixed tag; logException also passes
 * the throwable, so its stack trace is logged with it.
 */
package com.cocos.analytics.log;

import android.util.Log;

/**
 * The analytics log, under one tag.
 */
public final class AnalyticsLogger {
  private static final String TAG = "CocosAnalytics";

  public static void debug(String message) {
    Log.d(TAG, message);
  }

  public static void error(String message) {
    Log.e(TAG, message);
  }

  public static void logException(Exception e) {
    Log.e(TAG, e.toString(), e);
  }
}
