package com.jalvelin.sportsshow.business.profile;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.api.AsyncHandler;
import com.jalvelin.sportsshow.api.UserApi;
import com.jalvelin.sportsshow.bean.User;
import com.jalvelin.sportsshow.business.BaseActivity;
import com.jalvelin.sportsshow.business.auth.LoginActivity;
import com.jalvelin.sportsshow.fragment.MyFragment;
import com.jalvelin.sportsshow.util.CUtil;
import com.jalvelin.sportsshow.util.SPUtil;

import org.json.JSONObject;

/**
 * Another user's profile (extra "uid") in a MyFragment, which sets user once loaded. The menu
 * item follows or unfollows that user.
 */
public class UserInfoActivity extends BaseActivity {

    public User user;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        setWhiteToolbarTitle("个人主页");
        uid = getIntent().getStringExtra("uid");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.user_info_container, MyFragment.getInstance(uid)).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // no follow item on the signed-in user's own profile
        if (!uid.equals(SPUtil.getString("uid"))) {
            menu.add(isFollowing() ? "取消关注" : "关注").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != Menu.NONE) {
            return super.onOptionsItemSelected(item);
        }
        if (!CUtil.isLogin()) {
            LoginActivity.startLogin(this);
        } else if (user != null) {
            relationship();
        }
        return true;
    }

    private boolean isFollowing() {
        return user != null && "following".equals(user.relationship);
    }

    private void relationship() {
        final boolean following = isFollowing();
        showLoadingDialog();
        new UserApi().userRelationshipOption(user.id, following ? "unfollow" : "follow", new AsyncHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                closeLoadingDialog();
                user.relationship = following ? null : "following";
                showToast(following ? "已取消关注" : "关注成功");
                invalidateOptionsMenu();
            }

            @Override
            public void onFailure(JSONObject response) {
                super.onFailure(response);
                closeLoadingDialog();
            }
        });
    }
}
