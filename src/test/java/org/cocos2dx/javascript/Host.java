package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.helper.StaticHelper;
import com.helper.helpers.GPSHelper_BD;

import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** The tests' part of the host: starts the game and reads what reached its JavaScript. */
public final class Host {
    public static AppActivity start() {
        StaticHelper.glGameState = "0";
        StaticHelper.staticRet = "";
        GPSHelper_BD.gpsInfo = "";
        GPSHelper_BD.mLocationClient = null;
        return Robolectric.buildActivity(AppActivity.class).create().start().resume().get();
    }

    /** The scripts that the JS bridge got, once the GL thread has run what was queued. */
    public static List<String> scripts() {
        shadowOf(Looper.getMainLooper()).idle();
        return logs(Cocos2dxJavascriptJavaBridge.TAG);
    }

    public static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }
}
