/*
 * Gets the device position through the platform LocationManager and sends it to the game.
 * initHelper stores the activity, the manager, a Geocoder and a listener in static fields, and it
 * must run before isOpenGPS or getLocation. getLocation checks location permission, picks the best
 * enabled provider and registers the listener for updates at most every 10 s or every 50 m of
 * movement. Each update is reverse-geocoded; if an address is found, it is passed to
 * StaticHelper.onGPSSuccess as "latitude|longitude|address" and shown as a toast.
 */
package com.helper.helpers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.helper.StaticHelper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class GPSHelper {

    private static final String TAG= "GPSHelper";
    /**
     * Request codes passed to requestPermissions, so that the activity's permission callback can
     * tell the coarse and fine requests apart.
     */
    private static final int MY_PERMISSION_ACCESS_COARSE_LOCATION = 11;
    private static final int MY_PERMISSION_ACCESS_FINE_LOCATION = 12;

    /**
     * Minimum distance for the location update<br/>
     * 位置更新的最小距离
     */
    private static final float MINIMUM_DISTANCE = 50;
    /**
     * Minimum time interval of location update<br/>
     * 位置更新的最小时间间隔
     */
    private static final long MINIMUM_TIME = 10000;

    private static Activity mRoot;

    private static Geocoder mGeocoder;
    private static LocationManager mLocationManager;
    private static LocationListener mLocationListener;

    private static GPSHelper instance;

    /**
     * Replaces the stored activity on every call, while the instance itself is created once and
     * holds no state.
     */
    public static GPSHelper getInstance(Activity _app){
        mRoot = _app;
        if(instance==null){
            instance = new GPSHelper();
        }
        return instance;
    }


    public static String gpsInfo = "";
    /**
     * Initial initial GPS service<br/>
     * 初始化GPS服务
     */
    public static void initHelper(Activity act) {
        mRoot = act;
        mLocationManager = (LocationManager) mRoot
                .getSystemService(Context.LOCATION_SERVICE);
        mGeocoder = new Geocoder(mRoot, Locale.getDefault());
        mLocationListener = new LocationListener() {
            @Override
            public void onProviderDisabled(String provider) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onLocationChanged(final Location location) {
                // 位置发生改变时调用
                Log.d(TAG, "纬度：" + location.getLatitude());
                Log.d(TAG, "经度：" + location.getLongitude());
                Log.d(TAG, "海拔：" + location.getAltitude());
                Log.d(TAG, "时间：" + location.getTime());
                try {
                    // Asks for at most one address; an empty list means nothing is sent, and an
                    // IOException from the geocoder is only printed.
                    List<Address> addresses = mGeocoder.getFromLocation(
                            location.getLatitude(), location.getLongitude(), 1);
                    if (!addresses.isEmpty()) {
                        String address = addresses.get(0).getAddressLine(0);
                        // A local string, so the static gpsInfo field is left unchanged; e.g.
                        // latitude 12.5 and longitude 45.25 give "12.5|45.25|" followed by the
                        // first address line.
                        String gpsInfo = location.getLatitude()+"|"+ location.getLongitude()+"|"+address;
                        StaticHelper.onGPSSuccess(gpsInfo);
                        Toast.makeText(mRoot, gpsInfo, Toast.LENGTH_LONG).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


        };
    }

    private static boolean checkPermission(){
        // Passes as soon as either fine or coarse location is granted; only when both are missing
        // does it request them, and it then returns false, so getLocation must be called again
        // after the user grants one.
        if (ContextCompat.checkSelfPermission(mRoot, Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mRoot, Manifest.permission.ACCESS_COARSE_LOCATION)!= PackageManager.PERMISSION_GRANTED) {

            if (ContextCompat.checkSelfPermission(mRoot, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mRoot,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        MY_PERMISSION_ACCESS_COARSE_LOCATION);
            }

            if (ContextCompat.checkSelfPermission(mRoot, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(mRoot,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSION_ACCESS_FINE_LOCATION);
            }

            return false;
        }
        return true;
    }

    /**
     * Check the GPS is open<br/>
     * 检查GPS是否打开
     *
     */
    public static void isOpenGPS() {
        // Prompts only when the GPS provider is off; the positive button opens the system location
        // settings and the negative one just closes the dialog.
        if (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(mRoot);
            dialog.setMessage("GPS未打開，是否打開?");
            dialog.setPositiveButton("確定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent gpsIntent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    mRoot.startActivityForResult(gpsIntent, 0);
                }
            });
            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Initialize the location record
     */
    public static void getLocation() {
    	// When checkPermission fails, the permission prompt it raised is the only effect of this
    	// call.
    	if (checkPermission()) {
            Criteria criteria = new Criteria();// Criteria类是设置定位的标准信息（系统会根据你的要求，找到最适合你要求的providers）

            // 获取最佳服务对象
            String providerName = mLocationManager.getBestProvider(criteria, true);
            // getBestProvider was asked for enabled providers only, so null or empty means none is
            // on; the settings screen opens and no listener is registered.
            if (providerName == null || providerName.equals("")) {
            	mRoot.startActivity(new Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS)); 
                return;
            }

            /*
		     * minTime的数值填0表示系统将持续不断的更新Location，minDistance表示位置更新的最小距离
		     * (Meters)，即只有移动了达到这样的距离才会激发相应的onLocationChange回调
		     */
            mLocationManager.requestLocationUpdates(providerName, MINIMUM_TIME,
                    MINIMUM_DISTANCE, mLocationListener);
        }
    }

    public void stop(){}

}
