// Stand-in for a ShareSDK platform: nothing leaves the device; a share is logged under the tag
// "ShareSDK" and reported to the listener, and showUser reports the account held in getDb().
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;

public class Platform {
    public static final int ACTION_SHARE = 1;
    public static final int ACTION_SHOW_USER = 2;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean sso;

    Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
        sso = !disable;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void share(ShareParams params) {
        try {
            long size = Files.size(new File(params.imagePath).toPath());
            Log.i("ShareSDK", name + " image " + params.imagePath + " (" + size + " bytes)");
        } catch (IOException e) {
            Log.e("ShareSDK", name + " share failed: " + e);
            if (listener != null) listener.onError(this, ACTION_SHARE, e);
            return;
        }
        if (listener != null) listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
    }

    public void showUser(String account) {
        Log.i("ShareSDK", name + " authorize, sso " + sso);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onComplete(this, ACTION_SHOW_USER, new HashMap<String, Object>(db.data));
        });
    }

    public static class ShareParams {
        String imagePath;

        /**
         * ShareParams here holds only an image path, while ShareSDK's ShareParams also carries
         * text, title and other share fields.
         */
        public void setImagePath(String imagePath) { this.imagePath = imagePath; }
    }
}
