// Stand-in for the LINE login SDK (a sign-in service, not rebuilt): the login screen is whatever
// activity answers ACTION_LOGIN, and it sends its result back in the result Intent's extras.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class LineLoginApi {
    public static final String ACTION_LOGIN = "com.linecorp.linesdk.auth.LOGIN";

    public static Intent getLoginIntent(Context context, String channelId) {
        return new Intent(ACTION_LOGIN).putExtra("channelId", channelId);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        if (intent == null) {
            return LineLoginResult.error("no result from the login screen");
        }
        String code = intent.getStringExtra("responseCode");
        if ("CANCEL".equals(code)) {
            return new LineLoginResult(LineLoginResult.ResponseCode.CANCEL, null, null, null);
        }
        if (!"SUCCESS".equals(code)) {
            return LineLoginResult.error(intent.getStringExtra("errorMessage"));
        }
        return new LineLoginResult(LineLoginResult.ResponseCode.SUCCESS,
                new LineLoginResult.Profile(intent.getStringExtra("userId"), intent.getStringExtra("displayName"),
                        Uri.parse(intent.getStringExtra("pictureUrl"))),
                new LineLoginResult.Credential(intent.getStringExtra("accessToken")), null);
    }
}
