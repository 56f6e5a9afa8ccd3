/*
 * Static bridge between the Android side and the game's JavaScript. It forwards clipboard,
 * battery, GPS, sharing and login requests to helper classes, and it sends results back by
 * building PlatformHelper calls that Native2Js.eval runs. Every string argument is escaped with
 * jsString before it goes inside a single-quoted JS literal. onMagicWindow parks its script in
 * staticRet, and _GLCall replays it once setGLGameState reports a state other than "0"; only one
 * script is held, so a newer one replaces an older one. initHelper must run first because most
 * other methods use CONFIG._app.
 */
package com.helper;

import android.content.Intent;
import android.util.Log;

import com.helper.helpers.DeviceHelper;
import com.helper.helpers.GPSHelper_BD;
import com.helper.helpers.ShareSDKHelper;
import com.helper.libs.Native2Js;
import com.linecorp.linesdk.auth.LineLoginApi;

import org.cocos2dx.javascript.AppActivity;

public class StaticHelper {

    public static void initHelper(AppActivity app) {
        CONFIG._app = app;
        GPSHelper_BD.initHelper(app);
    }

    public static void setGLGameState(String newState) {
        Log.d("@@@setGLGameState java ", newState);
        glGameState = newState;
        // Only "1" starts a location request, but any state other than "0" lets _GLCall run the
        // parked script.
        if (newState.equals("1")) {
            Log.d("GPS", "state 11111");
            GPSHelper_BD.getLocation();
        }
        // A script kept while the game was not ready runs now.
        _GLCall();
    }

    public static String glGameState = "0";
    public static String staticRet = "";

    public static void _GLCall() {
        Log.d("@@@_GLCall", "@ pre _GLCall");

        if (glGameState.equals("0") || staticRet.equals(""))
        {
            return;
        }

        Log.d("@@@_GLCall execute:", staticRet);
        // The script is queued for the GL thread and staticRet is cleared at once, so a later
        // callback cannot replace a script that is still queued.
        Native2Js.eval(staticRet);
        staticRet = "";
    }

    public static void copyToClipboard(final String content) {
        CONFIG._app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceHelper.copyToClipboard(content);
            }
        });
    }

    public static String getFromClipboard() {
        // Line breaks are dropped, e.g. a two-line clip "ab" and "cd" comes back as "abcd".
        return DeviceHelper.getFromClipboard().replaceAll("\n", "");
    }

    public static float getBattery() {
        return DeviceHelper.getBattery();
    }

    public static String getGPSInfo() {
        // Returns the cached fix, which may be empty; when it is empty this only starts a request,
        // and the result reaches the game later through onGPSSuccess.
        String gpsInfo = GPSHelper_BD.gpsInfo;
        if (gpsInfo.equals(""))
        {
            GPSHelper_BD.getLocation();
        }
        return gpsInfo;
    }

    public static void onGPSSuccess(String gpsInfo) {
        String new_gpsInfo = gpsInfo.replaceAll("'", "");
        String call = "PlatformHelper.onGPSSuccess('" + jsString(new_gpsInfo) + "');";
        Log.d("GPS", call);
        Native2Js.eval(call);
    }


  public static void loginByPlatform(String platformType) {
      try {
          Intent loginIntent = LineLoginApi.getLoginIntent(CONFIG._app, "YOUR_LINE_CHANNEL_ID");
          // Request code 1 is the case that LineHelper.onActivityResult reads the login result
          // from; platformType is not used.
          CONFIG._app.startActivityForResult(loginIntent, 1);
      } catch (Exception e) {
          Log.e("Line error", "line error");
          Native2Js.tip("Line Send Error");
      }
  }

    public static void onLoginSuccess(String uid, String nick, String head, String sex) {
        String newNick = nick.replaceAll("'", "");
        String call = "PlatformHelper.onLoginSuccess('" + jsString(uid) + "' ,'" + jsString(newNick) + "','" + jsString(head) + "','"+ jsString(sex) +"');";
        Native2Js.eval(call);
    }

    public static void shareText(String platform, String content) {
        ShareSDKHelper.shareText(platform, content);
    }

    public static void shareLocalImage(String platform, String path, String shareType) {
        // 保存到本地
        String fixedName = "/sdcard/twmj-screenshot.jpg";
        // Sharing happens only if the copy succeeds; a failed copy returns without any feedback.
        if (DeviceHelper.copyFile(path, fixedName)) {
            ShareSDKHelper.shareLocalImage(platform, fixedName, shareType);
        }
    }

    public static void onMagicWindow(String key, String data) {
        staticRet = "PlatformHelper.onMagicWindow('" + jsString(key) + "' ,'" + jsString(data) + "');";
        _GLCall();
    }

    private static String jsString(String value) {
        // String.valueOf turns a null argument into the text "null" instead of throwing.
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029' || c == '<' || c == '>') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }
}
