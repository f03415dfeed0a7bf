package com.jalvelin.sportsshow.business.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.api.AsyncHandler;
import com.jalvelin.sportsshow.api.UserApi;
import com.jalvelin.sportsshow.business.BaseActivity;
import com.jalvelin.sportsshow.business.common.EditTextActivity;
import com.jalvelin.sportsshow.business.profile.BindAccountActivity;

import org.json.JSONObject;

/**
 * 设置: push settings, bound accounts and feedback.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setWhiteToolbarTitle("设置");
        findViewById(R.id.setting_push_layout).setOnClickListener(this);
        findViewById(R.id.setting_bind_layout).setOnClickListener(this);
        findViewById(R.id.setting_feedback_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.setting_push_layout) {
            startActivity(new Intent(this, PushSettingActivity.class));
        } else if (v.getId() == R.id.setting_bind_layout) {
            startActivity(new Intent(this, BindAccountActivity.class));
        } else if (v.getId() == R.id.setting_feedback_layout) {
            startActivityForResult(new Intent(this, EditTextActivity.class), EditTextActivity.REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EditTextActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            showLoadingDialog();
            new UserApi().feedBaack(mContext, data.getStringExtra(EditTextActivity.RESULT_TEXT), new AsyncHandler() {
                @Override
                public void onSuccess(JSONObject response) {
                    super.onSuccess(response);
                    closeLoadingDialog();
                    showToast("反馈成功");
                }

                @Override
                public void onFailure(JSONObject response) {
                    super.onFailure(response);
                    closeLoadingDialog();
                }
            });
        }
    }
}
