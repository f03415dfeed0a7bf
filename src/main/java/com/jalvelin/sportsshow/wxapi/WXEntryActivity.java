package com.jalvelin.sportsshow.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信回调: with "action" = "action_auth" it asks WeChat for an auth code; WeChat answers by
 * starting this activity again, and a granted code is broadcast as "wx" with extra "result".
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String APP_ID = "YOUR_WX_APP_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID);
        api.registerApp(APP_ID);
        if ("action_auth".equals(getIntent().getStringExtra("action"))) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "sportsshow_login";
            api.sendReq(req);
        } else {
            api.handleIntent(getIntent(), this);
        }
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Intent intent = new Intent("wx");
            intent.putExtra("result", ((SendAuth.Resp) resp).code);
            sendBroadcast(intent);
        }
    }
}
