package com.jalvelin.sportsshow.api;

import java.util.HashMap;

public class TopicApi extends BaseApi {

    public void getTopicList(int limit, int offset, AsyncHandler handler) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("limit", limit);
        param.put("offset", offset);
        get(handler, param, "/tags");
    }
}
