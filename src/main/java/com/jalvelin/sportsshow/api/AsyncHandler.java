package com.jalvelin.sportsshow.api;

import com.jalvelin.sportsshow.util.LogUtil;

import org.json.JSONObject;

/**
 * Receives the answer of one request on the main thread: a 2xx answer goes to onSuccess, anything
 * else to onFailure with the server's JSON body (or {"message": ...} when no answer came).
 * Subclasses override what they need and call super.
 */
public abstract class AsyncHandler {

    public void onSuccess(JSONObject response) {
    }

    public void onFailure(JSONObject response) {
        LogUtil.e("AsyncHandler", String.valueOf(response));
    }
}
