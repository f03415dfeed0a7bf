package com.jalvelin.sportsshow.business.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.Tapplication;
import com.jalvelin.sportsshow.api.AsyncHandler;
import com.jalvelin.sportsshow.api.UserApi;
import com.jalvelin.sportsshow.bean.User;
import com.jalvelin.sportsshow.business.BaseActivity;
import com.jalvelin.sportsshow.business.common.EditTextActivity;
import com.jalvelin.sportsshow.util.CUtil;
import com.jalvelin.sportsshow.util.JUtil;
import com.jalvelin.sportsshow.util.image.ImageLoadUtil;
import com.jalvelin.sportsshow.widget.ChangeAvatarDialog;
import com.jalvelin.sportsshow.widget.SImageView;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 编辑个人资料: avatar, name and signature of the signed-in user (Tapplication.cUser).
 */
public class ProfileAction extends BaseActivity implements View.OnClickListener {

    private static final int EDIT_NAME = 1;
    private static final int EDIT_SIGNATURE = 2;

    private SImageView avatarImg;
    private TextView nameTv;
    private TextView signatureTv;
    private ChangeAvatarDialog avatarDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        setWhiteToolbarTitle("编辑资料");
        avatarImg = findView(R.id.profile_avatar_img);
        nameTv = findView(R.id.profile_name_tv);
        signatureTv = findView(R.id.profile_signature_tv);
        findViewById(R.id.profile_avatar_layout).setOnClickListener(this);
        findViewById(R.id.profile_name_layout).setOnClickListener(this);
        findViewById(R.id.profile_signature_layout).setOnClickListener(this);
        updateUI();
    }

    private void updateUI() {
        User user = Tapplication.cUser;
        nameTv.setText(user.username);
        signatureTv.setText(user.signature);
        if (user.avatar != null) {
            ImageLoadUtil.getCircleAvatarImage(avatarImg, 0, CUtil.formatPhotoUrl(user.avatar));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.profile_avatar_layout) {
            avatarDialog = new ChangeAvatarDialog(this);
            avatarDialog.show();
        } else {
            startActivityForResult(new Intent(this, EditTextActivity.class),
                    v.getId() == R.id.profile_name_layout ? EDIT_NAME : EDIT_SIGNATURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (avatarDialog != null) {
            avatarDialog.dismiss();
        }
        if (resultCode != RESULT_OK) {
            return;
        }
        showLoadingDialog();
        if (requestCode == EDIT_NAME || requestCode == EDIT_SIGNATURE) {
            HashMap<String, Object> params = new HashMap<>();
            params.put(requestCode == EDIT_NAME ? "username" : "signature", data.getStringExtra(EditTextActivity.RESULT_TEXT));
            new UserApi().updateUserInfo(params, updateHandler);
            return;
        }
        // the camera wrote temp.jpg; an album pick is copied there
        String path = Tapplication.getContext().cachePath + "/temp.jpg";
        if (requestCode == ChangeAvatarDialog.ALBUM) {
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                OutputStream out = new FileOutputStream(path);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                in.close();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
                closeLoadingDialog();
                return;
            }
        }
        new UserApi().uploadAvatar(path, updateHandler);
    }

    /**
     * The server answers a change with the user, so the shown values are the server's.
     */
    private AsyncHandler updateHandler = new AsyncHandler() {
        @Override
        public void onSuccess(JSONObject response) {
            super.onSuccess(response);
            closeLoadingDialog();
            try {
                // changed in place: the own profile (MyFragment) shows this same object
                User user = JUtil.handleResponseObject(response.toString(), User.class);
                Tapplication.cUser.username = user.username;
                Tapplication.cUser.signature = user.signature;
                Tapplication.cUser.avatar = user.avatar;
                updateUI();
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
}
