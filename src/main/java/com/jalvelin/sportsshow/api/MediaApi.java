package com.jalvelin.sportsshow.api;

import java.util.HashMap;

/**
 * Media calls. Ids go into the path as they are.
 */
public class MediaApi extends BaseApi {

    public void getRecommendMediaList(int offset, AsyncHandler handler) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("offset", offset);
        get(handler, param, "/media/recommend");
    }

    public void getNewestMedia(int limit, int offset, AsyncHandler handler) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("limit", limit);
        param.put("offset", offset);
        get(handler, param, "/media/newest");
    }

    public void getMediaInfoById(String id, AsyncHandler handler) {
        get(handler, null, "/media/" + id);
    }

    public void getTopicMediaList(String topicId, int limit, int offset, AsyncHandler handler) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("limit", limit);
        param.put("offset", offset);
        get(handler, param, "/tags/" + topicId + "/media");
    }

    public void mediaLikes(String id, AsyncHandler handler) {
        post(handler, null, "/media/" + id + "/likes");
    }

    /**
     * param holds "text" and, for a reply, "reply_to" (the id of the comment answered). The answer
     * is the new comment.
     */
    public void addComment(String id, HashMap<String, Object> param, AsyncHandler handler) {
        post(handler, param, "/media/" + id + "/comments");
    }

    public void deleteMediaById(String id, AsyncHandler handler) {
        post(handler, null, "/media/" + id + "/delete");
    }
}
