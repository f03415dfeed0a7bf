/*
 * Shows the users the current user follows, with pull-to-refresh. init passes the "selectMode"
 * extra to the adapter, wires up the list view and makes the first request under a loading dialog.
 * getData fetches the whole list and replaces userList with each response, so there is no paging;
 * userList is the one list the adapter shows.
 */
package com.jalvelin.sportsshow.business.profile;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.animators.FadeInAnimator;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;
import com.marshalchen.ultimaterecyclerview.uiUtils.ScrollSmoothLineaerLayoutManager;
import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.adapter.UserAdapter;
import com.jalvelin.sportsshow.api.AsyncHandler;
import com.jalvelin.sportsshow.api.UserApi;
import com.jalvelin.sportsshow.bean.User;
import com.jalvelin.sportsshow.business.BaseActivity;
import com.jalvelin.sportsshow.util.JUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FollowActivity extends BaseActivity {

    UltimateRecyclerView ultimateRecyclerView;
    LinearLayoutManager linearLayoutManager;
    UserAdapter adapter;
    ArrayList<User> userList = new ArrayList<>();
    /**
     * Handed to the adapter in init; stays 0 when the intent has no "selectMode" extra.
     */
    private int selectMode = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow);
        setWhiteToolbarTitle("我的关注", true);
        init();
    }

    private void init() {
        selectMode = getIntent().getIntExtra("selectMode", 0);
        ultimateRecyclerView = (UltimateRecyclerView) findViewById(R.id.ultimate_recycler_view);

        ultimateRecyclerView.setHasFixedSize(false);

        // The adapter is given userList itself, so changes made in getData show after
        // notifyDataSetChanged; the cast requires mContext to be an Activity.
        adapter = new UserAdapter(userList, (Activity) mContext);

        adapter.setSelectMode(selectMode);

        linearLayoutManager = new ScrollSmoothLineaerLayoutManager(mContext, LinearLayoutManager.VERTICAL, false, 300);
        ultimateRecyclerView.setLayoutManager(linearLayoutManager);

        ultimateRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).build());

        ultimateRecyclerView.setAdapter(adapter);

        // Adds a fade-in animation to item changes.
        ultimateRecyclerView.setItemAnimator(new FadeInAnimator());

        ultimateRecyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads the full list, since there is no cursor to reset.
                getData();
            }
        });

        // The dialog is closed in both callbacks of this first request.
        showLoadingDialog();
        getData();
    }

    private void getData() {
        UserApi userApi = new UserApi();
        userApi.userFollowList(new AsyncHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                closeLoadingDialog();
                try {

                    List<User> tempList = JUtil.handleResponseList(response.optString("users"), User.class);
                    // A null result leaves the current list in place; a non-null one, even an
                    // empty one, replaces it completely.
                    if (tempList != null){
                        userList.removeAll(userList);
                        userList.addAll(tempList);
                        adapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The base handler runs after the list has been updated.
                super.onSuccess(response);
            }

            @Override
            public void onFailure(JSONObject response) {
                closeLoadingDialog();
                // Stops the refresh spinner after a failed request so the user can pull again.
                ultimateRecyclerView.setRefreshing(false);
                super.onFailure(response);
            }
        });
    }

}
