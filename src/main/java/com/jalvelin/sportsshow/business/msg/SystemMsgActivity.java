/*
 * Shows the system messages in a paged list with pull-to-refresh and load-more. init builds the
 * list view and an adapter over list, then getData requests a page starting at cursor. The shared
 * cursor decides how a response is applied: at 0 the list is replaced, at any other value the next
 * page is appended, and a returned next_cursor of 0 turns load-more off.
 */
package com.jalvelin.sportsshow.business.msg;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;
import com.marshalchen.ultimaterecyclerview.uiUtils.ScrollSmoothLineaerLayoutManager;
import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.adapter.SystemMsgAdapter;
import com.jalvelin.sportsshow.api.AsyncHandler;
import com.jalvelin.sportsshow.api.MsgApi;
import com.jalvelin.sportsshow.bean.SystemMsg;
import com.jalvelin.sportsshow.business.BaseActivity;
import com.jalvelin.sportsshow.util.CUtil;
import com.jalvelin.sportsshow.util.JUtil;
import com.jalvelin.sportsshow.widget.TRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SystemMsgActivity extends BaseActivity {
    private TRecyclerView recyclerView;
    private SystemMsgAdapter adapter;
    private List<SystemMsg> list;
    private long cursor = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recycleview);
        setWhiteToolbarTitle("系统消息");
        // init must run before getData because the response handler writes into the list and
        // adapter that init creates.
        init();
        getData();
    }

    private void init() {
        recyclerView = (TRecyclerView) this.findViewById(R.id.ultimate_recycler_view);

        LinearLayoutManager linearLayoutManager = new ScrollSmoothLineaerLayoutManager(mContext, LinearLayoutManager.VERTICAL, false, 300);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).build());

        recyclerView.enableLoadmore();
        recyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting cursor to 0 makes the response clear the list rather than append to
                // it.
                cursor = 0;
                getData();
            }
        });
        recyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // Load-more keeps the current cursor, so the next page goes after the existing
                // entries.
                getData();
            }
        });

        // The adapter and the activity share this list object, so edits made in getData show after
        // notifyDataSetChanged.
        recyclerView.setAdapter(adapter = new SystemMsgAdapter(list = new ArrayList<SystemMsg>()));
        adapter.setCustomLoadMoreView(LayoutInflater.from(this).inflate(R.layout.custom_bottom_progressbar, null));
    }

    private void getData() {
        // The cursor the request was made with, kept because the handler overwrites cursor before
        // it is done.
        final long from = cursor;
        MsgApi msgApi = new MsgApi();
        msgApi.getSystemMsg(new AsyncHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    // Only a first-page load clears the list, so a refresh does not duplicate
                    // entries.
                    if (from == 0) {
                        list.removeAll(list);
                    }
                    List<SystemMsg> newList = JUtil.handleResponseList(response.getString("messages"), SystemMsg.class);

                    for (SystemMsg msg : newList) {
                        // Keeps the text before the first space of the formatted time; a string
                        // with no space is kept whole.
                        msg.created = (CUtil.formatTime(msg.created)).split(" ")[0];
                    }

                    list.addAll(newList);

                    cursor = response.getLong("next_cursor");
                    adapter.notifyDataSetChanged();

                    // A next_cursor of 0 means there are no more pages, so load-more is switched
                    // off.
                    if (cursor == 0) {
                        recyclerView.disableLoadmore();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(JSONObject response) {
                super.onFailure(response);
                // Stops the refresh spinner when the request fails so the user can pull again.
                recyclerView.setRefreshing(false);
            }
        }, cursor);
    }
}
