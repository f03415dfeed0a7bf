/*
 * Lets the signed-in user link or unlink WeChat and Weibo accounts and shows the state of WeChat,
 * Weibo and QQ. checkBound paints each row from Tapplication.cUser.accounts, and onClick either
 * unlinks a linked service after confirmation or starts linking an unlinked one. WeChat linking
 * goes through WXEntryActivity and returns as a "wx" broadcast carrying a code; Weibo linking uses
 * the Weibo SDK's SsoHandler, whose result is forwarded from onActivityResult. Both paths end in
 * bindRefresh, which replaces the current user, stores the new session values and repaints the
 * rows.
 */
package com.jalvelin.sportsshow.business.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.Tapplication;
import com.jalvelin.sportsshow.api.AsyncHandler;
import com.jalvelin.sportsshow.api.AuthApi;
import com.jalvelin.sportsshow.bean.Accounts;
import com.jalvelin.sportsshow.bean.Session;
import com.jalvelin.sportsshow.bean.User;
import com.jalvelin.sportsshow.business.BaseActivity;
import com.jalvelin.sportsshow.util.JUtil;
import com.jalvelin.sportsshow.util.SPUtil;
import com.jalvelin.sportsshow.wxapi.WXEntryActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 绑定账号
 */
public class BindAccountActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Status labels for the three services, filled in by checkBound.
     */
    private TextView wxBindText, weiboBindText, qqBindText;

    /**
     * Results of the last Weibo authorization, set in AuthListener.onComplete and sent by
     * bindWithSina.
     */
    private String sina_token = null;
    private String sina_expires_in = null;
    private String sina_uid = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_account);
        setWhiteToolbarTitle("绑定社交账号", true);
        init();
        // Requires Tapplication.cUser to be set before this screen opens, since checkBound reads
        // its accounts.
        checkBound();
    }

    private void init() {
        wxBindText = (TextView) findViewById(R.id.wx_bind_text);
        weiboBindText = (TextView) findViewById(R.id.weibo_bind_text);
        qqBindText = (TextView) findViewById(R.id.qq_bind_text);
        findViewById(R.id.wx_ly).setOnClickListener(this);
        findViewById(R.id.weibo_ly).setOnClickListener(this);
        findViewById(R.id.qq_ly).setOnClickListener(this);
    }

    private void checkBound() {
        Accounts accounts = Tapplication.cUser.accounts;
        // With no accounts object the labels keep whatever the layout gave them.
        if (accounts != null) {
            // A non-null entry counts as linked and is shown as red "SHOW"; otherwise a light
            // label invites the user to link now.
            if (accounts.weixin != null) {
                wxBindText.setTextColor(getResources().getColor(R.color.red));
                wxBindText.setText("SHOW");
            } else {
                wxBindText.setTextColor(getResources().getColor(R.color.black_text_light));
                wxBindText.setText("马上绑定");
            }
            if (accounts.weibo != null) {
                weiboBindText.setTextColor(getResources().getColor(R.color.red));
                weiboBindText.setText("SHOW");
            } else {
                weiboBindText.setTextColor(getResources().getColor(R.color.black_text_light));
                weiboBindText.setText("马上绑定");
            }
            if (accounts.qq != null) {
                qqBindText.setTextColor(getResources().getColor(R.color.red));
                qqBindText.setText("SHOW");
            } else {
                qqBindText.setTextColor(getResources().getColor(R.color.black_text_light));
                qqBindText.setText("马上绑定");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Read on every tap, so a user replaced by bindRefresh or unbind decides the next tap.
        Accounts accounts = Tapplication.cUser.accounts;
        switch (v.getId()) {
            case R.id.wx_ly:
                // A linked service asks to be unlinked; an unlinked one starts the link flow.
                if (accounts != null && accounts.weixin != null) {
                    unbind("wx");
                } else {
                    weixinBind();
                }
                break;
            case R.id.weibo_ly:
                if (accounts != null && accounts.weibo != null) {
                    unbind("weibo");
                } else {
                    weiboBind();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 绑定微信
     */
    private void weixinBind() {
        // The receiver must be registered before WXEntryActivity starts, because the WeChat result
        // comes back to this screen as a "wx" broadcast.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("wx");
        //注册广播
        registerReceiver(wxBroadcastReceiver, myIntentFilter);
        // Records the registration so onDestroy only unregisters a receiver that was actually
        // registered.
        wxReceiverRegistered = true;
        Intent intent = new Intent(BindAccountActivity.this, WXEntryActivity.class);
        intent.putExtra("action", "action_auth");
        startActivity(intent);
    }



    /////////////////////////////////////////////////////////////////////////////////////////////////////

    private boolean wxReceiverRegistered;

    /**
     * 微信绑定
     */
    private BroadcastReceiver wxBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "wx" action is handled; its "result" extra is passed on as the WeChat code.
            if (intent.getAction().equals("wx")) {
                bindWithWx(intent.getStringExtra("result"));
            }
        }
    };

    private void bindWithWx(String code) {
        showLoadingDialog();
        AuthApi loginApi = new AuthApi();
        // Sends the code to the WeChat login endpoint; a success response holds the session and
        // current user that bindRefresh applies.
        loginApi.loginWithWX(code, new AsyncHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                closeLoadingDialog();
                bindRefresh(response);
            }

            @Override
            public void onFailure(JSONObject response) {
                super.onFailure(response);
                closeLoadingDialog();
            }
        });
    }

    ///////////////////////////////////////////////新浪微博账号绑定介绍

    private void weiboBind() {
        // Sets up Weibo authorization; its result reaches AuthListener only after onActivityResult
        // hands it to mSsoHandler.
        mAuthInfo = new AuthInfo(this, "WEIBO_APP_KEY_PLACEHOLDER", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // Kept in a field because onActivityResult must pass the login result back to this same
        // handler instance.
        mSsoHandler = new SsoHandler(BindAccountActivity.this, mAuthInfo);
        mSsoHandler.authorize(new AuthListener());
    }

    /**
     * 注意：SsoHandler 仅当 SDK 支持 SSO 时有效
     */
    private SsoHandler mSsoHandler;
    private AuthInfo mAuthInfo;
    private Oauth2AccessToken mAccessToken;

    class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            //从这里获取用户输入的 电话号码信息
            mAccessToken.getPhoneNum();
            // Only a valid session goes on to bindWithSina; otherwise nothing is sent.
            if (mAccessToken.isSessionValid()) {
                sina_token = mAccessToken.getToken();
                try {
                    // The expiry value is cast to int, divided by 60 and added as minutes to the
                    // current time; for example 7200 gives 120 minutes, so sina_expires_in becomes
                    // the time two hours from now in yyyy-MM-dd HH:mm:ss form.
                    int expiresTime = (int) mAccessToken.getExpiresTime();
                    int mintus = expiresTime / 60;
                    Calendar ca = Calendar.getInstance();
                    Date date = new Date();
                    ca.setTime(date);
                    ca.set(Calendar.MINUTE, ca.get(Calendar.MINUTE) + mintus);
                    String myFormatString = "yyyy-MM-dd HH:mm:ss";
                    SimpleDateFormat myDate = new SimpleDateFormat(myFormatString);
                    sina_expires_in = myDate.format(ca.getTime());
                    sina_uid = mAccessToken.getUid();
                    // Runs only after all three sina_ fields are set; an exception in the date
                    // step skips the bind.
                    bindWithSina();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // 当您注册的应用程序签名不正确时，就会收到 Code，请确保签名正确
                values.getString("code");
            }
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onWeiboException(WeiboException e) {
            // Shows the SDK's error message; a cancelled login does nothing.
            Toast.makeText(BindAccountActivity.this, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    private void bindWithSina() {
        showLoadingDialog();
        AuthApi loginApi = new AuthApi();
        HashMap<String, Object> param = new HashMap<>();
        // Sends the Weibo token, the computed expiry text and the Weibo uid to the server.
        param.put("access_token", sina_token);
        param.put("expires_in", sina_expires_in);
        param.put("uid", sina_uid);
        loginApi.loginWithSina(param, new AsyncHandler() {

            @Override
            public void onSuccess(JSONObject response) {
                closeLoadingDialog();
                bindRefresh(response);
            }

            @Override
            public void onFailure(JSONObject response) {
                super.onFailure(response);
                closeLoadingDialog();
            }
        });
    }

    /**
     * Shared by both link flows: the response's "session" and "current_user" are parsed, the user
     * replaces Tapplication.cUser, and the session values go to storage before the rows are
     * redrawn.
     */
    private void bindRefresh(JSONObject response) {
        try {
            Session mSession = JUtil.handleResponseObject(response.optString("session"), Session.class);
            User user = JUtil.handleResponseObject(response.optString("current_user"), User.class);
            Tapplication.cUser = user;
            // Saved in this order; an exception part-way leaves the earlier keys saved and the
            // rows not repainted.
            SPUtil.save("uid", user.id);
            SPUtil.save("access_secret", mSession.access_secret);
            SPUtil.save("access_token", mSession.access_token);
            SPUtil.save("expires_in", mSession.expires_in);
            checkBound();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A request code of 1024 closes this screen; any other OK result is passed to the
            // Weibo handler if one was created, and non-OK results are ignored.
            if (requestCode == 1024) {
                finish();
            } else {
                if (mSsoHandler != null) {
                    mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * key names the service ("wx" or "weibo" from onClick); the unlink request runs only after the
     * user confirms in the dialog.
     */
    private void unbind(final String key) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认取消绑定吗?");

        builder.setTitle("提示");

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AuthApi authApi = new AuthApi();
                authApi.unbind(key, new AsyncHandler() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        super.onSuccess(response);
                        try {
                            // The response's current_user replaces the cached user, and checkBound
                            // repaints the rows from it.
                            Tapplication.cUser = JUtil.handleResponseObject(response.optString("current_user"), User.class);
                            checkBound();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(JSONObject response) {
                        super.onFailure(response);
                        closeLoadingDialog();
                    }
                });
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    @Override
    protected void onDestroy() {
        // The WeChat receiver is registered once a WeChat binding has started.
        if (wxReceiverRegistered) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that was never
            // registered, which is why the flag guards this call.
            unregisterReceiver(wxBroadcastReceiver);
        }
        super.onDestroy();
    }
}
