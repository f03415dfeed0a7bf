// Stand-in for the WeChat SDK's IWXAPI, with an in-process WeChat behind it: it takes the requests
// (the last one stays readable) and signs in a stand-in account. As WeChat does, it answers a
// SendAuth.Req by starting the app's <package>.wxapi.WXEntryActivity, whose handleIntent then hands
// the handler a SendAuth.Resp with an auth code made for that request.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class IWXAPI {
    private static final String EXTRA_AUTH_CODE = "_wxapi_sendauth_resp_code";
    private static BaseReq lastReq;
    private static int codes;
    private final Context context;

    IWXAPI(Context context) {
        this.context = context;
    }

    public static BaseReq getLastReq() {
        return lastReq;
    }

    public boolean registerApp(String appId) {
        return true;
    }

    public boolean sendReq(BaseReq req) {
        lastReq = req;
        if (req instanceof SendAuth.Req) {
            Intent answer = new Intent()
                    .setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(EXTRA_AUTH_CODE, "code-" + ((SendAuth.Req) req).state + "-" + (++codes));
            context.startActivity(answer);
        }
        return true;
    }

    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        String code = intent.getStringExtra(EXTRA_AUTH_CODE);
        if (code == null) {
            return false;
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        handler.onResp(resp);
        return true;
    }
}
