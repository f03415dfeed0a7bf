/*
 * Shows the push setting layout and sets a white toolbar title through BaseActivity; this class
 * adds no other behaviour.
 */
package com.jalvelin.sportsshow.business.setting;

import android.os.Bundle;

import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.business.BaseActivity;

public class PushSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_setting);
        setWhiteToolbarTitle("推送设置");
    }
}
