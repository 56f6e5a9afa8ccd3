/*
 * Tests GPSHelper against Robolectric's LocationManager and Geocoder shadows, with the helper
 * initialised with the activity before each test. Each test sets permission and provider state on
 * the shadows to reach one branch of getLocation or isOpenGPS. It then reads the outcome from the
 * bridge's scripts, toasts, started activities or alert dialogs.
 */
package com.helper.helpers;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Host;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/** Location through the platform LocationManager and Geocoder. */
@RunWith(RobolectricTestRunner.class)
public class GPSHelperTest {
    private AppActivity app;
    private ShadowLocationManager locations;

    @Before
    public void startGame() {
        app = Host.start();
        GPSHelper.initHelper(app);
        locations = shadowOf(app.getSystemService(LocationManager.class));
    }

    @Test
    public void aLocationUpdateReportsLatLngAndAddress() throws Exception {
        shadowOf(app.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        Address address = new Address(Locale.TAIWAN);
        address.setAddressLine(0, "No. 7, Xinyi Rd");
        // The helper's geocoder is a private static field; it is read through reflection so that
        // its shadow can be given the address to return.
        Field geocoder = GPSHelper.class.getDeclaredField("mGeocoder");
        geocoder.setAccessible(true);
        shadowOf((Geocoder) geocoder.get(null)).setFromLocation(List.of(address));

        // getLocation registers a listener, and the simulated fix then calls it.
        GPSHelper.getLocation();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(25.03);
        fix.setLongitude(121.56);
        locations.simulateLocation(fix);
        // Latitude, longitude and the first address line are joined with '|', sent to
        // PlatformHelper.onGPSSuccess, and shown unchanged as a toast.
        assertEquals(List.of("PlatformHelper.onGPSSuccess('25.03|121.56|No. 7, Xinyi Rd');"), Host.scripts());
        assertEquals("25.03|121.56|No. 7, Xinyi Rd", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutPermissionBothAreAskedAndNoLookupStarts() {
        List<String> asked = new ArrayList<>();
        // The delegate records each request instead of showing the system dialog; returning true
        // tells ActivityCompat that the request was handled.
        ActivityCompat.setPermissionCompatDelegate(new ActivityCompat.PermissionCompatDelegate() {
            @Override
            public boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {
                asked.add(requestCode + " " + String.join(",", permissions));
                return true;
            }

            @Override
            public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                return false;
            }
        });
        try {
            GPSHelper.getLocation();
        } finally {
            // The delegate is static, so it is cleared in finally to keep it out of other tests.
            ActivityCompat.setPermissionCompatDelegate(null);
        }
        // With neither permission held, coarse is asked under code 11 and fine under code 12, in
        // two separate requests.
        assertEquals(List.of("11 " + ACCESS_COARSE_LOCATION, "12 " + ACCESS_FINE_LOCATION), asked);
        // No location listener was registered while permission was missing.
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void withNoProviderTheLocationSettingsOpen() {
        shadowOf(app.getApplication()).grantPermissions(ACCESS_COARSE_LOCATION);
        // Coarse permission alone passes the check; with location turned off, the helper opens the
        // location settings screen instead.
        locations.setLocationEnabled(false);
        GPSHelper.getLocation();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void isOpenGPSAsksOnlyWhileGpsIsOff() {
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        GPSHelper.isOpenGPS();
        // With GPS on, no dialog is shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        GPSHelper.isOpenGPS();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Pressing the positive button and idling the main looper starts the settings screen for a
        // result, with request code 0.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(0, settings.requestCode);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
    }
}
