// Stand-in for the Weibo SDK's SsoHandler: a Weibo sign-in that completes, on the main thread, with a
// stand-in account; each sign-in gets its own uid (a number, as Weibo uids are) and access token.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    private static final long EXPIRES_IN = 30L * 24 * 3600;
    private static int signIns;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(final WeiboAuthListener listener) {
        int n = ++signIns;
        final Bundle values = new Bundle();
        values.putString("uid", String.valueOf(5000000000L + n));
        values.putString("access_token", "weibo-token-" + n);
        values.putString("expires_in", String.valueOf(EXPIRES_IN));
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(values));
    }

    // The stand-in answers in authorize, so no activity result carries a sign-in.
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
