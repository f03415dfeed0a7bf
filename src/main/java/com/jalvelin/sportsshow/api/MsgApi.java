package com.jalvelin.sportsshow.api;

import com.jalvelin.sportsshow.business.msg.NotificationActivity;

import java.util.HashMap;
import java.util.Locale;

/**
 * Cursor 0 asks for the newest page; the answer's next_cursor asks for the page after it (0 when
 * there is none).
 */
public class MsgApi extends BaseApi {

    public void getNotifications(AsyncHandler handler, long cursor, NotificationActivity.MSGTYPE type) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("cursor", cursor);
        param.put("type", type.name().toLowerCase(Locale.ROOT));
        get(handler, param, "/users/self/notifications");
    }

    public void getSystemMsg(AsyncHandler handler, long cursor) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("cursor", cursor);
        get(handler, param, "/users/self/system_messages");
    }
}
