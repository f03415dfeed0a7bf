/*
 * Translucent, untitled dialog with two login choices that both report to the single listener the
 * caller supplies, which can tell them apart by view id. The layout exists only after onCreate, so
 * the views are wired there rather than in the constructor.
 */
package com.jalvelin.sportsshow.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.jalvelin.sportsshow.R;

public class LoginDialog extends Dialog {

    private Activity mContext;
    private View.OnClickListener mListener;

    public LoginDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.Translucent_NoTitle);

        this.mContext = (Activity) context;
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_dialog_layout);
        setCanceledOnTouchOutside(false);

        findViewById(R.id.wx_ly).setOnClickListener(mListener);
        findViewById(R.id.weibo_ly).setOnClickListener(mListener);
    }

}
