package com.jalvelin.sportsshow.api;

import java.util.HashMap;

/**
 * Sign-in answers hold "session" and "current_user". Sent while signed in, a sign-in binds the
 * account to the signed-in user instead.
 */
public class AuthApi extends BaseApi {

    public void loginWithWX(String code, AsyncHandler handler) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("code", code);
        post(handler, param, "/auth/wx");
    }

    /**
     * param holds the Weibo "access_token", "expires_in" and "uid".
     */
    public void loginWithSina(HashMap<String, Object> param, AsyncHandler handler) {
        post(handler, param, "/auth/weibo");
    }

    /**
     * key is "wx" or "weibo".
     */
    public void unbind(String key, AsyncHandler handler) {
        post(handler, null, "/auth/" + key + "/unbind");
    }
}
