/*
 * Calls StaticHelper's static entry points the way the game's JavaScript does. Each test checks
 * the effect through Robolectric's clipboard, the sticky battery broadcast, the telephony shadow,
 * or the scripts the JS bridge logged (Host.scripts). Host.start resets the game state to "0" and
 * staticRet before each test.
 */
package com.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;

import com.helper.helpers.DeviceHelper;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Host;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The device jobs and the GL game state, called as the game's JavaScript calls them. */
@RunWith(RobolectricTestRunner.class)
public class StaticHelperTest {
    private AppActivity app;
    private ClipboardManager clipboard;

    @Before
    public void startGame() {
        app = Host.start();
        clipboard = app.getSystemService(ClipboardManager.class);
    }

    @Test
    public void copyToClipboardPutsTheText() {
        StaticHelper.copyToClipboard("room 8812");
        assertEquals("room 8812", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void getFromClipboardGivesPlainTextOnOneLine() {
        // An empty clipboard gives ""; newlines in plain text are removed, not replaced by spaces;
        // a URI clip with no text also gives "".
        assertEquals("", StaticHelper.getFromClipboard());
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "room\n8812\n"));
        assertEquals("room8812", StaticHelper.getFromClipboard());
        clipboard.setPrimaryClip(ClipData.newRawUri("uri", Uri.parse("content://game/room/8812")));
        assertEquals("", StaticHelper.getFromClipboard());
    }

    @Test
    public void getBatteryGivesTheRawLevel() {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 200));
        // Level 42 with scale 200 still returns 42, so the value is not divided by the scale.
        assertEquals(42f, StaticHelper.getBattery(), 0f);
    }

    @Test
    public void deviceIdComesFromTheTelephonyManager() {
        // Grants the phone-state permission and sets the shadow's id before initHelper, and the id
        // read back equals it.
        shadowOf(app.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("358240051111110");
        DeviceHelper.initHelper();
        assertEquals("358240051111110", DeviceHelper.getDeviceUniqueId());
    }

    @Test
    public void magicWindowScriptWaitsForTheGameThenRunsOnceEscaped() {
        StaticHelper.onMagicWindow("room", "a'b\"c\\d\ne<f>g\u2028");
        // While the game state is "0", the script is held back, not queued.
        assertTrue(Host.scripts().isEmpty());

        StaticHelper.setGLGameState("1");
        assertEquals(List.of("PlatformHelper.onMagicWindow('room' ,'a\\'b\\\"c\\\\d\\ne\\u003cf\\u003eg\\u2028');"),
                Host.scripts());
        assertEquals("", StaticHelper.staticRet);
        // Setting the state again does not replay the held script, so it runs only once.
        StaticHelper.setGLGameState("1");
        assertEquals(1, Host.scripts().size());

        // Once the game is ready, a new call sends its script at once.
        StaticHelper.onMagicWindow("k", "v");
        assertEquals("PlatformHelper.onMagicWindow('k' ,'v');", Host.scripts().get(1));
    }
}
