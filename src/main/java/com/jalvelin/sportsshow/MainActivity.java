/*
 * Hosts four tab fragments in one container and keeps each one alive, switching between them
 * through show(), which hides the current fragment and then adds or shows the chosen one. Home,
 * status and message fragments are built with the activity; the profile fragment is built on the
 * first profile tap made while signed in. A broadcast receiver, registered in onCreate and
 * unregistered in onDestroy, passes each media deletion to the home fragment and to the profile
 * fragment once it exists. When a session is saved, onCreate also fetches the user.
 */
package com.jalvelin.sportsshow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.jalvelin.sportsshow.api.AsyncHandler;
import com.jalvelin.sportsshow.api.UserApi;
import com.jalvelin.sportsshow.bean.Media;
import com.jalvelin.sportsshow.bean.User;
import com.jalvelin.sportsshow.business.BaseActivity;
import com.jalvelin.sportsshow.business.auth.LoginActivity;
import com.jalvelin.sportsshow.fragment.HomeFragment;
import com.jalvelin.sportsshow.fragment.MsgFragment;
import com.jalvelin.sportsshow.fragment.MyFragment;
import com.jalvelin.sportsshow.fragment.StatusFragment;
import com.jalvelin.sportsshow.util.CUtil;
import com.jalvelin.sportsshow.util.Constants;
import com.jalvelin.sportsshow.util.JUtil;
import com.jalvelin.sportsshow.util.SPUtil;

import org.json.JSONObject;

/**
 * The start: four tabs (home, status, messages, own profile) behind a bottom bar, switched with
 * show/hide. The profile tab needs a signed-in user and opens login otherwise.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private HomeFragment homeFragment = new HomeFragment();
    private StatusFragment statusFragment = new StatusFragment();
    private MsgFragment msgFragment = new MsgFragment();
    /**
     * Stays null until the first profile tap made while signed in; it then keeps the uid that was
     * saved at that moment.
     */
    private MyFragment myFragment;
    /**
     * The fragment shown last, which show() hides before it shows the next one.
     */
    private Fragment current;

    private BroadcastReceiver deleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Media media = intent.getParcelableExtra("media");
            // Defaults to -1 when the sender gives no position; the value is passed on unchanged.
            int position = intent.getIntExtra("position", -1);
            homeFragment.deleteMedia(media, position);
            // The profile fragment may not exist yet, so it only hears about deletions once it has
            // been built.
            if (myFragment != null) {
                myFragment.deleteMedia(media, position);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setHasToolbar(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.tab_home).setOnClickListener(this);
        findViewById(R.id.tab_status).setOnClickListener(this);
        findViewById(R.id.tab_msg).setOnClickListener(this);
        findViewById(R.id.tab_my).setOnClickListener(this);
        show(homeFragment);
        registerReceiver(deleteReceiver, new IntentFilter(Constants.MEDIA_DELETE_ACTION));
        if (CUtil.isLogin()) {
            // a saved session outlives the app: the screens that compare owners need the user back
            new UserApi().getUserInfoById(SPUtil.getString("uid"), new AsyncHandler() {
                @Override
                public void onSuccess(JSONObject response) {
                    super.onSuccess(response);
                    try {
                        // The fetched user is stored only if no user was set while the request was
                        // running, so a later sign-in is not overwritten.
                        if (Tapplication.cUser == null) {
                            Tapplication.cUser = JUtil.handleResponseObject(response.toString(), User.class);
                        }
                    } catch (Exception e) {
                        // A parse failure leaves cUser null; the request is not retried.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tab_home) {
            show(homeFragment);
        } else if (v.getId() == R.id.tab_status) {
            show(statusFragment);
        } else if (v.getId() == R.id.tab_msg) {
            show(msgFragment);
        } else if (!CUtil.isLogin()) {
            LoginActivity.startLogin(this);
        } else {
            if (myFragment == null) {
                myFragment = MyFragment.getInstance(SPUtil.getString("uid"));
            }
            show(myFragment);
        }
    }

    private void show(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        // A fragment is added only the first time it is shown; after that the same instance is
        // shown again, so its state survives tab changes.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.main_content, fragment);
        }
        // The commit runs asynchronously, but current is updated at once, so the next call hides
        // the right fragment. Tapping the shown tab again hides it and shows it in one
        // transaction, so it stays visible.
        transaction.commit();
        current = fragment;
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(deleteReceiver);
        super.onDestroy();
    }
}
