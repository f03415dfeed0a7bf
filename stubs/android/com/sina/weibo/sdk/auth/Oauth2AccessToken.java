// Stand-in for the Weibo SDK's Oauth2AccessToken: the token read from a sign-in's answer bundle
// (uid, access_token, expires_in in seconds, phone_num).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private String uid;
    private String token;
    private long expiresIn;
    private String phoneNum;

    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        accessToken.uid = values.getString("uid");
        accessToken.token = values.getString("access_token");
        accessToken.expiresIn = Long.parseLong(values.getString("expires_in", "0"));
        accessToken.phoneNum = values.getString("phone_num");
        return accessToken;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && expiresIn > 0;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    // Seconds the token stays valid, as BindAccountActivity reads it.
    public long getExpiresTime() {
        return expiresIn;
    }

    public String getPhoneNum() {
        return phoneNum;
    }
}
