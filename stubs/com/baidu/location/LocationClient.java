// Stand-in for the Baidu location SDK's client (a location service, not rebuilt): after start(),
// later on the main looper, it takes the newest fix Android's LocationManager knows, adds the
// address from Android's Geocoder when the option asks for it, and delivers one BDLocation.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes Android's cached last-known fix, GPS before network, rather than locating on its own as
 * the Baidu SDK does.
 */
public class LocationClient {
    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private final Geocoder geocoder;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
        this.geocoder = new Geocoder(context);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        new Handler(Looper.getMainLooper()).post(this::report);
    }

    private void report() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (fix == null) {
            fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        // With no cached fix no listener is called, whereas the Baidu SDK still delivers a
        // BDLocation whose error code gives the cause.
        if (!started || fix == null) {
            return;
        }
        BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude());
        if (option.needAddress) {
            try {
                List<Address> found = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    location.city = found.get(0).getLocality();
                    location.district = found.get(0).getSubLocality();
                    location.street = found.get(0).getThoroughfare();
                }
            } catch (IOException e) {
                Log.e("LocationClient", "no address: " + e);
            }
        }
        for (BDAbstractLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }

    public void stop() {
        started = false;
    }
}
