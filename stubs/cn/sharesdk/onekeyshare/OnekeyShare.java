// Stand-in for ShareSDK's share screen: show logs, under the tag "ShareSDK", what it would show.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

public class OnekeyShare {
    private String platform;
    private String text;

    public void setPlatform(String platform) { this.platform = platform; }
    public void setText(String text) { this.text = text; }

    public void show(Context context) {
        Log.i("ShareSDK", "share screen for " + platform + ": " + text);
    }
}
