/*
 * Builds parameter maps for profile, media-list, city, relationship, collection and feedback calls
 * and hands each one, with a path under /users, /common or /feedback, to the get or post helper
 * inherited from BaseApi. No state is kept between calls: each method makes a fresh map and
 * forwards the caller's AsyncHandler unchanged.
 */
package com.jalvelin.sportsshow.api;

import android.content.Context;
import android.os.Build;

import com.jalvelin.sportsshow.util.CUtil;

import java.io.File;
import java.util.HashMap;

public class UserApi extends BaseApi {
    /**
     * Passes null instead of a parameter map, while getCities and userFollowList pass an empty
     * map; the inherited get decides how each case is treated.
     */
    public void getUserInfoById(String id, AsyncHandler handler) {
        get(handler, null, "/users/" + id);
    }

    public void updateUserInfo(HashMap<String, Object> param, AsyncHandler handler) {
        post(handler, param, "/users/self");
    }

    public void uploadAvatar(String filePath, AsyncHandler handler) {
        HashMap<String, Object> param = new HashMap<>();
        // The path is wrapped in a File as given, with no check that it exists, and the map value
        // is the File object itself rather than its bytes.
        param.put("avatar", new File(filePath));
        post(handler, param, "/users/self/avatar");
    }

    public void getUserMediaList(String id, int limit, int offset, AsyncHandler handler) {
        HashMap<String, Object> param = new HashMap<>();
        // limit and offset are autoboxed to Integer map values; the liked and feed list methods
        // build the same two keys.
        param.put("limit", limit);
        param.put("offset", offset);
        get(handler, param, "/users/" + id + "/media");
    }

    public void getUserLikedMediaList(String id, int limit, int offset, AsyncHandler handler) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("limit", limit);
        param.put("offset", offset);
        get(handler, param, "/users/" + id + "/media/liked");
    }

    public void getUserFeedMediaList(int limit, int offset, AsyncHandler handler) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("limit", limit);
        param.put("offset", offset);
        get(handler, param, "/users/self/feed");
    }

    public void getCities(AsyncHandler handler) {
        // An empty map is sent instead of null, and no query values are added to it.
        HashMap<String, Object> hashMap = new HashMap<>();
        get(handler, hashMap, "/common/china_cities");
    }

    public void userRelationshipOption(String id, String action, AsyncHandler handler) {
        HashMap<String, Object> paran = new HashMap<>();
        paran.put("action", action);
        // action is sent as given, with nothing here limiting it to known values, and id is placed
        // into the path as passed.
        post(handler, paran, "/users/" + id + "/relationship");
    }

    public void userFollowList(AsyncHandler handler) {
        HashMap<String, Object> paran = new HashMap<>();
        get(handler, paran, "/users/self/following");
    }

    public void addMediaCollection(String media_id, AsyncHandler handler) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("media_id", media_id);
        post(handler, params, "/users/self/collections");
    }

    public void feedBaack(Context mContext, String content, AsyncHandler handler) {
        HashMap<String, Object> params = new HashMap<>();
        // Device details go out alongside the user's text: the version name from CUtil, plus
        // model, SDK value and release from android.os.Build.
        params.put("app_version", CUtil.getVersionName(mContext));
        params.put("content", content);
        params.put("device_model", Build.MODEL);
        params.put("device_type", Build.VERSION.SDK);
        params.put("os", "Android");
        params.put("os_version", Build.VERSION.RELEASE);
        post(handler, params, "/feedback");
    }
}
