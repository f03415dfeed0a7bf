package com.jalvelin.sportsshow.business.msg;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;
import com.marshalchen.ultimaterecyclerview.uiUtils.ScrollSmoothLineaerLayoutManager;
import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.api.AsyncHandler;
import com.jalvelin.sportsshow.api.MsgApi;
import com.jalvelin.sportsshow.business.BaseActivity;
import com.jalvelin.sportsshow.widget.TRecyclerView;

import org.json.JSONObject;

public class SystemMsgActivity extends BaseActivity {
    private TRecyclerView recyclerView;
    private long cursor = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recycleview);
        setWhiteToolbarTitle("系统消息");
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
                cursor = 0;
                getData();
            }
        });
        recyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                getData();
            }
        });
    }

    private void getData() {
        MsgApi msgApi = new MsgApi();
        msgApi.getSystemMsg(new AsyncHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                System.out.println(response);
            }
        }, cursor);
    }
}
