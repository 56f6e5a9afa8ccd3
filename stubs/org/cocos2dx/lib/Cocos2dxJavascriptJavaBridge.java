// Stand-in for the Cocos2d-x JavaScript bridge: the game's JavaScript engine is not here, so each
// script is logged under this class's tag, where a run can read what the game would receive.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
