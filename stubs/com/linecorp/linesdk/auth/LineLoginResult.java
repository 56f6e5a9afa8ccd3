// Stand-in for the LINE login SDK's result and the types behind it, with the members that
// LineHelper reads.
package com.linecorp.linesdk.auth;

import android.net.Uri;

/**
 * Holds a code, profile, credential and message fixed at construction; its code enum lacks the
 * LINE SDK's network, server and authentication-agent errors.
 */
public class LineLoginResult {
    public enum ResponseCode { SUCCESS, CANCEL, INTERNAL_ERROR }

    private final ResponseCode responseCode;
    private final Profile profile;
    private final Credential credential;
    private final String errorMessage;

    LineLoginResult(ResponseCode responseCode, Profile profile, Credential credential, String errorMessage) {
        this.responseCode = responseCode;
        this.profile = profile;
        this.credential = credential;
        this.errorMessage = errorMessage;
    }

    static LineLoginResult error(String message) {
        return new LineLoginResult(ResponseCode.INTERNAL_ERROR, null, null, message);
    }

    public ResponseCode getResponseCode() { return responseCode; }
    public Profile getLineProfile() { return profile; }
    public Credential getLineCredential() { return credential; }
    /**
     * The LINE SDK returns a LineApiError object here, not a string.
     */
    public String getErrorData() { return "LineApiError: " + errorMessage; }

    public static class Profile {
        private final String userId;
        private final String displayName;
        private final Uri pictureUrl;

        Profile(String userId, String displayName, Uri pictureUrl) {
            this.userId = userId;
            this.displayName = displayName;
            this.pictureUrl = pictureUrl;
        }

        public String getUserId() { return userId; }
        public String getDisplayName() { return displayName; }
        public Uri getPictureUrl() { return pictureUrl; }
    }

    public static class Credential {
        private final AccessToken accessToken;

        Credential(String accessToken) { this.accessToken = new AccessToken(accessToken); }

        public AccessToken getAccessToken() { return accessToken; }
    }

    public static class AccessToken {
        private final String token;

        AccessToken(String token) { this.token = token; }

        public String getAccessToken() { return token; }
    }
}
