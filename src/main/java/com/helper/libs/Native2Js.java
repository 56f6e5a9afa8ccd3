package com.helper.libs;

import android.widget.Toast;

import com.helper.CONFIG;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Sends scripts and messages from the Java side to the game.
 */
public class Native2Js {

    /**
     * Runs the script on the GL thread.
     */
    public static void eval(final String js) {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(js);
            }
        });
    }

    /**
     * Shows the text to the player as a toast, on the UI thread.
     */
    public static void tip(final String text) {
        CONFIG._app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(CONFIG._app, text, Toast.LENGTH_LONG).show();
            }
        });
    }
}
