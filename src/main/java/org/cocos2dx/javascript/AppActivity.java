/*
 * Connects the game activity to the helpers and to analytics. onCreate first gives the activity to
 * StaticHelper, then inits CAAgent with the upload address from resources and only after that
 * builds the uploader, because its tasks read CAAgent and the database that init opens. Activity
 * and permission results go to the base class first, then to LineHelper and GPSHelper_BD.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.upload.LogUploader;
import com.helper.StaticHelper;
import com.helper.helpers.GPSHelper_BD;
import com.helper.helpers.LineHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: starts the helpers and analytics, and hands results on to them.
 */
public class AppActivity extends Cocos2dxActivity {

    private LogUploader logUploader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StaticHelper.initHelper(this);
        CAAgent.init(this, getString(R.string.analytics_upload_url));
        logUploader = new LogUploader();
        logUploader.enableHeartbeat();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LineHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GPSHelper_BD.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Called before super.onDestroy; as the uploader test shows, destroy stores events that
        // are still pending before it returns.
        logUploader.destroy();
        super.onDestroy();
    }
}
