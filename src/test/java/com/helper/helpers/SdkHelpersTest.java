/*
 * Drives LINE login, ShareSDK sharing and GPSHelper_BD location through StaticHelper, the way the
 * game's JavaScript calls them. Outcomes are read from the JS bridge scripts, the logs under fixed
 * tags, toasts and started activities. Host.start clears GPSHelper_BD's cached info and its
 * location client, so every test begins with no client.
 */
package com.helper.helpers;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.line.Line;

import com.baidu.location.LocationClient;
import com.helper.StaticHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Host;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** LINE login, sharing and Baidu location, called as the game's JavaScript calls them. */
@RunWith(RobolectricTestRunner.class)
public class SdkHelpersTest {
    /**
     * The fixed path that the helper copies a shared image to before sharing; tests delete it
     * first so each copy can be seen.
     */
    private static final String SHOT = "/sdcard/twmj-screenshot.jpg";
    private AppActivity app;

    @Before
    public void startGame() {
        app = Host.start();
    }

    /**
     * Starts a LINE login, takes the activity it launched for a result and answers it with
     * RESULT_OK plus the given responseCode extra; the answer reaches LineHelper through
     * AppActivity.onActivityResult.
     */
    private ShadowActivity.IntentForResult login(String responseCode, Intent answer) {
        StaticHelper.loginByPlatform("line");
        ShadowActivity.IntentForResult login = shadowOf(app).getNextStartedActivityForResult();
        shadowOf(app).receiveResult(login.intent, Activity.RESULT_OK, answer.putExtra("responseCode", responseCode));
        return login;
    }

    @Test
    public void lineLoginSendsTheProfileToTheGame() {
        ShadowActivity.IntentForResult login = login("SUCCESS", new Intent().putExtra("userId", "U42")
                .putExtra("displayName", "O'Brien").putExtra("pictureUrl", "https://img.example/u42.png")
                .putExtra("accessToken", "token"));
        // The login intent uses request code 1 and carries the configured channelId extra.
        assertEquals(1, login.requestCode);
        assertEquals("YOUR_LINE_CHANNEL_ID", login.intent.getStringExtra("channelId"));
        // The apostrophe in the display name is dropped before it reaches the script, and the last
        // argument is '0'.
        assertEquals(List.of("PlatformHelper.onLoginSuccess('U42' ,'OBrien','https://img.example/u42.png','0');"),
                Host.scripts());
    }

    @Test
    public void lineLoginFailuresAreLoggedOrShownButReachNoScript() {
        // A cancel and an internal error each log errors and send no script.
        login("CANCEL", new Intent());
        login("INTERNAL_ERROR", new Intent().putExtra("errorMessage", "server down"));
        assertTrue(Host.scripts().isEmpty());
        // A cancel logs one line; the internal error logs two, the second carrying errorMessage.
        assertEquals(List.of("LINE Login Canceled by user!!", "Login FAILED!", "LineApiError: server down"),
                Host.logs("ERROR"));

        // A result under another request code, here 7, still reaches the helper, which shows its
        // toast once the main looper runs.
        app.startActivityForResult(new Intent("other.screen"), 7);
        shadowOf(app).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Unsupported Request", ShadowToast.getTextOfLatestToast());

        // checkActivities(true) makes Robolectric throw when no activity resolves an intent, so
        // the login launch fails and the helper shows a toast instead.
        shadowOf(app.getApplication()).checkActivities(true);
        StaticHelper.loginByPlatform("line");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Line Send Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareTextGoesThroughTheShareScreenOnce() {
        StaticHelper.shareText("line", "join table 8812");
        // Exactly one line under the ShareSDK tag shows the text went through the share screen
        // once.
        assertEquals(List.of("share screen for Line: join table 8812"), Host.logs("ShareSDK"));
    }

    @Test
    public void shareLocalImageSharesTheCopiedScreenshot() throws Exception {
        File screenshot = File.createTempFile("screenshot", ".jpg");
        // Writes 3000 zero bytes, so the copy can be checked by its size.
        Files.write(screenshot.toPath(), new byte[3000]);
        new File(SHOT).delete();
        StaticHelper.shareLocalImage("line", screenshot.getPath(), "1");
        // The helper copied the whole file to SHOT.
        assertEquals(3000, new File(SHOT).length());

        new File(SHOT).delete();
        // A missing source makes no copy and no share, so only the first call's image share is
        // logged.
        StaticHelper.shareLocalImage("line", screenshot.getPath() + ".gone", "1");
        assertFalse(new File(SHOT).exists());
        assertEquals(List.of("Line image " + SHOT + " (3000 bytes)"), Host.logs("ShareSDK"));
    }

    @Test
    public void shareSdkLoginShowsTheAccountName() {
        // Seeds the account data that showUser reports back to the listener.
        ShareSDK.getPlatform(Line.NAME).getDb().put("userName", "Mei");
        ShareSDKHelper.loginByPlatform("line");
        // The first toast appears at once; the account name toast comes only from the callback
        // posted to the main looper.
        assertEquals("开始认证", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Mei", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gpsInfoAsksForPermissionThenReportsAndCachesTheFix() throws Exception {
        // Without permission, getGPSInfo returns "" and requests coarse location under code 11.
        assertEquals("", StaticHelper.getGPSInfo());
        ShadowActivity.PermissionsRequest asked = shadowOf(app).getLastRequestedPermission();
        assertEquals(11, asked.requestCode);
        assertArrayEquals(new String[] {ACCESS_COARSE_LOCATION}, asked.requestedPermissions);

        shadowOf(app.getApplication()).grantPermissions(ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(25.03);
        fix.setLongitude(121.56);
        // The last known fix is set before the grant result, which starts the location client.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        app.onRequestPermissionsResult(11, asked.requestedPermissions, new int[] {PERMISSION_GRANTED});

        Address address = new Address(Locale.TAIWAN);
        address.setLocality("Taipei");
        address.setSubLocality("Xinyi");
        address.setThoroughfare("Song'ren Rd");
        // The client's geocoder is read through reflection so that its shadow returns this
        // address.
        Field geocoder = LocationClient.class.getDeclaredField("geocoder");
        geocoder.setAccessible(true);
        shadowOf((Geocoder) geocoder.get(GPSHelper_BD.mLocationClient)).setFromLocation(List.of(address));
        // The script joins locality, sublocality and street with the apostrophe removed, while the
        // cached info from getGPSInfo keeps it.
        assertEquals(List.of("PlatformHelper.onGPSSuccess('25.03|121.56|TaipeiXinyiSongren Rd');"), Host.scripts());
        assertEquals("25.03|121.56|TaipeiXinyiSong'ren Rd", StaticHelper.getGPSInfo());
    }

    @Test
    public void locationStartsOnlyOnAGrantUnderCode11OrWhenTheGameIsReady() {
        String[] coarse = {ACCESS_COARSE_LOCATION};
        // A denial under 11 and a grant under 12 both leave the client unset.
        app.onRequestPermissionsResult(11, coarse, new int[] {PERMISSION_DENIED});
        app.onRequestPermissionsResult(12, coarse, new int[] {PERMISSION_GRANTED});
        assertNull(GPSHelper_BD.mLocationClient);

        shadowOf(app.getApplication()).grantPermissions(ACCESS_COARSE_LOCATION);
        // With permission held, setting the game state to "1" starts the client.
        StaticHelper.setGLGameState("1");
        assertNotNull(GPSHelper_BD.mLocationClient);
    }
}
