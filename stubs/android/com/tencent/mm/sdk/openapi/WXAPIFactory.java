// Stand-in for the WeChat SDK's WXAPIFactory: makes the WeChat client handle.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI(context);
    }
}
