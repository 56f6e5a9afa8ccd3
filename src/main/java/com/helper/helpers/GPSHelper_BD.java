/*
 * Gets a single location fix through the Baidu LocationClient and passes it to the game.
 * getLocation checks permission and either starts initLocation at once or asks for coarse
 * location; onRequestPermissionsResult starts initLocation when it receives a grant for that
 * request code. When a fix arrives, the shared listener stores "latitude|longitude|address" in
 * gpsInfo, which StaticHelper.getGPSInfo returns. It then sends the same string through
 * StaticHelper.onGPSSuccess and stops the client. initHelper must set the activity before
 * getLocation is called.
 */
package com.helper.helpers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.helper.StaticHelper;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class GPSHelper_BD {

    private static final String TAG= "GPSHelper_BD";
    private static final int MY_PERMISSION_ACCESS_COARSE_LOCATION = 11;
    private static final int MY_PERMISSION_ACCESS_FINE_LOCATION = 12;

    private static Activity mRoot;

    private static GPSHelper_BD instance;

     public static LocationClient mLocationClient = null;


    public static String gpsInfo = "";


    /**
     * One listener object, created with the class, is registered on every client that initLocation
     * builds.
     */
    static BDAbstractLocationListener listener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            Log.d("GPS", "GPS1");
            if (null != location) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                String city = location.getCity();
				String district = location.getDistrict();
				String street = location.getStreet();
				// Plain concatenation, so a missing part shows up as the text "null", e.g. a null
				// street gives "CityDistrictnull".
				String address = city+district+street;
                gpsInfo = latitude+"|"+ longitude +"|"+address;
                Log.d("GPS", gpsInfo);
                StaticHelper.onGPSSuccess(gpsInfo);
                // Stopping after the first non-null fix keeps the request one-shot, together with
                // the scan span of 0 set in initLocation.
                mLocationClient.stop();
            }
        }
    };

    public static void initHelper(Activity act) {
        mRoot = act;
    }

    private static boolean checkPermission(){
        // Passes when fine or coarse location is granted; otherwise only coarse location is
        // requested and false is returned, so no fix starts until the permission callback runs.
        if (ContextCompat.checkSelfPermission(mRoot, Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mRoot, Manifest.permission.ACCESS_COARSE_LOCATION)!= PackageManager.PERMISSION_GRANTED) {

            if (ContextCompat.checkSelfPermission(mRoot, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mRoot,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        MY_PERMISSION_ACCESS_COARSE_LOCATION);
            }

            return false;
        }
        return true;
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the coarse request code is handled, and only grantResults[0] is checked, which
        // matches the single permission that checkPermission requests; any other code is ignored.
        switch (requestCode) {
            case MY_PERMISSION_ACCESS_COARSE_LOCATION: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initLocation();
                }
            }
        }
    }


    /**
     * Initialize the location record
     */
    public static void getLocation() {
        Log.d("GPS", "getLocation");
    	if(checkPermission()) {
            initLocation();
        }
    }

    public static void initLocation(){
        // Each call stops the client that mLocationClient holds, then builds and registers a new
        // one in its place. The listener stops that client when a fix arrives.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mLocationClient = new LocationClient(mRoot.getApplicationContext());
        //声明LocationClient类
        mLocationClient.registerLocationListener(listener);
        //注册监听函数

        LocationClientOption option = new LocationClientOption();

        // All options below are applied by setLocOption before start; e.g. the WiFi cache timeout
        // 5*60*1000 is 300000 ms, five minutes.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；

        option.setIsNeedAddress(true);
        //可选，是否需要地址信息，默认为不需要，即参数为false
        //如果开发者需要获得当前点的地址信息，此处必须为true

        option.setCoorType("gcj02");
        //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标

        option.setScanSpan(0);
        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效

        option.setOpenGps(true);
        //可选，设置是否使用gps，默认false
        //使用高精度和仅用设备两种定位模式的，参数必须设置为true

        option.setIgnoreKillProcess(true);
        //可选，定位SDK内部是一个service，并放到了独立进程。
        //设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)

        option.SetIgnoreCacheException(false);
        //可选，设置是否收集Crash信息，默认收集，即参数为false

        option.setWifiCacheTimeOut(5*60*1000);
        //可选
        //如果设置了该接口，首次启动定位时，会先判断当前WiFi是否超出有效期，若超出有效期，会先重新扫描WiFi，然后定位

        option.setEnableSimulateGps(false);
        //可选，设置是否需要过滤GPS仿真结果，默认需要，即参数为false

        mLocationClient.setLocOption(option);
        //需将配置好的LocationClientOption对象，通过setLocOption方法传递给LocationClient对象使用
        mLocationClient.start();
    }



    public void stop(){}
}
