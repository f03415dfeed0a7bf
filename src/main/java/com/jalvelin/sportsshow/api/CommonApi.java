package com.jalvelin.sportsshow.api;

import java.util.HashMap;

public class CommonApi extends BaseApi {

    /**
     * param holds the search text as "q".
     */
    public void searchHotByKey(HashMap<String, Object> param, AsyncHandler handler) {
        get(handler, param, "/search/media");
    }

    public void getAd(String position, AsyncHandler handler) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("position", position);
        get(handler, param, "/banners");
    }

    /**
     * Reports the object with this id; type names what it is (e.g. "media").
     */
    public void spamreport(String id, String text, String type, AsyncHandler handler) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("id", id);
        param.put("text", text);
        param.put("type", type);
        post(handler, param, "/reports");
    }
}
