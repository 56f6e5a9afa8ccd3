package com.helper;

import org.cocos2dx.javascript.AppActivity;

/**
 * Shared state of the helpers: the running activity, set by StaticHelper.initHelper.
 */
public class CONFIG {
    public static AppActivity _app;
}
