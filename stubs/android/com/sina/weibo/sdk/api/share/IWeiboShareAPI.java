// Stand-in for the Weibo SDK's IWeiboShareAPI on a device without the Weibo client: nothing can be
// registered with or sent to the client, and no share answer ever comes back.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public class IWeiboShareAPI {

    IWeiboShareAPI() {
    }

    public boolean isWeiboAppInstalled() {
        return false;
    }

    public boolean isWeiboAppSupportAPI() {
        return false;
    }

    public int getWeiboAppSupportAPI() {
        return -1;
    }

    public boolean registerApp() {
        return false;
    }

    public boolean sendRequest(Activity activity, BaseRequest request) {
        return false;
    }

    public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
        return false;
    }
}
