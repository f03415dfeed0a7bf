package com.jalvelin.sportsshow.business.auth;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.Tapplication;
import com.jalvelin.sportsshow.api.AsyncHandler;
import com.jalvelin.sportsshow.api.AuthApi;
import com.jalvelin.sportsshow.bean.Session;
import com.jalvelin.sportsshow.bean.User;
import com.jalvelin.sportsshow.business.BaseActivity;
import com.jalvelin.sportsshow.util.JUtil;
import com.jalvelin.sportsshow.util.SPUtil;
import com.jalvelin.sportsshow.widget.LoginDialog;
import com.jalvelin.sportsshow.wxapi.WXEntryActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 登录: shows LoginDialog; WeChat or Weibo sign-in, then the session is saved as in
 * BindAccountActivity. Backing out of the dialog or cancelling Weibo finishes signed out.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private LoginDialog loginDialog;
    private SsoHandler mSsoHandler;

    public static void startLogin(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(wxBroadcastReceiver, new IntentFilter("wx"));
        loginDialog = new LoginDialog(this, this);
        loginDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        loginDialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wx_ly) {
            Intent intent = new Intent(LoginActivity.this, WXEntryActivity.class);
            intent.putExtra("action", "action_auth");
            startActivity(intent);
        } else if (v.getId() == R.id.weibo_ly) {
            AuthInfo mAuthInfo = new AuthInfo(this, "WEIBO_APP_KEY_PLACEHOLDER", "https://api.weibo.com/oauth2/default.html",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
            mSsoHandler = new SsoHandler(LoginActivity.this, mAuthInfo);
            mSsoHandler.authorize(new AuthListener());
        }
    }

    /**
     * 微信登录
     */
    private BroadcastReceiver wxBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showLoadingDialog();
            new AuthApi().loginWithWX(intent.getStringExtra("result"), loginHandler);
        }
    };

    class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            if (mAccessToken.isSessionValid()) {
                Calendar ca = Calendar.getInstance();
                ca.add(Calendar.MINUTE, (int) mAccessToken.getExpiresTime() / 60);
                HashMap<String, Object> param = new HashMap<>();
                param.put("access_token", mAccessToken.getToken());
                param.put("expires_in", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(ca.getTime()));
                param.put("uid", mAccessToken.getUid());
                showLoadingDialog();
                new AuthApi().loginWithSina(param, loginHandler);
            }
        }

        @Override
        public void onCancel() {
            finish();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            showToast("Auth exception : " + e.getMessage());
        }
    }

    private AsyncHandler loginHandler = new AsyncHandler() {
        @Override
        public void onSuccess(JSONObject response) {
            super.onSuccess(response);
            closeLoadingDialog();
            try {
                Session mSession = JUtil.handleResponseObject(response.optString("session"), Session.class);
                User user = JUtil.handleResponseObject(response.optString("current_user"), User.class);
                Tapplication.cUser = user;
                SPUtil.save("uid", user.id);
                SPUtil.save("access_secret", mSession.access_secret);
                SPUtil.save("access_token", mSession.access_token);
                SPUtil.save("expires_in", mSession.expires_in);
                loginDialog.dismiss();
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(JSONObject response) {
            super.onFailure(response);
            closeLoadingDialog();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(wxBroadcastReceiver);
        super.onDestroy();
    }
}
