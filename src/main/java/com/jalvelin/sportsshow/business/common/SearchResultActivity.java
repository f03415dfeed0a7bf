/*
 * Shows paged media results for the keyword passed in the "key" extra. Every page comes from
 * searchHotByKey, called with the keyword, the page size and the current offset. The first load
 * and pull-to-refresh set the offset to 0 and replace the list. Load-more appends to the list.
 * After each successful parse, offset becomes the number of items now shown.
 */
package com.jalvelin.sportsshow.business.common;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.animators.FadeInAnimator;
import com.marshalchen.ultimaterecyclerview.uiUtils.ScrollSmoothLineaerLayoutManager;
import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.adapter.MediaAdapter;
import com.jalvelin.sportsshow.api.AsyncHandler;
import com.jalvelin.sportsshow.api.CommonApi;
import com.jalvelin.sportsshow.bean.Media;
import com.jalvelin.sportsshow.business.BaseActivity;
import com.jalvelin.sportsshow.util.JUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SearchResultActivity extends  BaseActivity  {

    LinearLayoutManager linearLayoutManager;
    UltimateRecyclerView ultimateRecyclerView;
    /**
     * Page size. offset is the number of items shown, where load-more goes on.
     */
    private int limit = 30;
    private int offset = 0;
    MediaAdapter simpleRecyclerViewAdapter = null;
    ArrayList<Media> medias = new ArrayList<Media>();
    private String key = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        setToolbarTitle("搜索结果");
        key = getIntent().getStringExtra("key");
        ultimateRecyclerView = (UltimateRecyclerView) findViewById(R.id.ultimate_recycler_view);
        // Not a fixed size, since the list grows with each page loaded.
        ultimateRecyclerView.setHasFixedSize(false);
        //init custom adapter
        simpleRecyclerViewAdapter = new MediaAdapter(mContext, medias);
        linearLayoutManager = new ScrollSmoothLineaerLayoutManager(mContext, LinearLayoutManager.VERTICAL, false, 300);
        ultimateRecyclerView.setLayoutManager(linearLayoutManager);

        ultimateRecyclerView.setAdapter(simpleRecyclerViewAdapter);
        ultimateRecyclerView.enableLoadmore();
        simpleRecyclerViewAdapter.setCustomLoadMoreView(getLayoutInflater()
                .inflate(R.layout.custom_bottom_progressbar, null));
        ultimateRecyclerView.setItemAnimator(new FadeInAnimator());
        ultimateRecyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting offset before the request makes a refresh fetch from the first item
                // again, and the response then replaces the list.
                offset = 0;
                getData(false);
            }
        });

        ultimateRecyclerView
                .setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
                    @Override
                    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                        // Also called once the empty list is laid out, while the first page is on its way.
                        if (!medias.isEmpty())
                            getData(true);
                    }
                });
        // First page for the keyword, handled like a refresh.
        offset = 0;
        getData(false);
    }


//{q:'关键词'}
    private void getData(final  boolean isLoadMore){
       // The loading dialog is shown for every request, load-more included.
       showLoadingDialog();
       CommonApi api=   new CommonApi();
      HashMap<String,Object> param=  new HashMap<String,Object>();
      // The keyword goes out as "q", along with the page size and the current offset.
      param.put("q",key);
      param.put("limit",limit);
      param.put("offset",offset);
        api.searchHotByKey(param,new AsyncHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                closeLoadingDialog();
                try {
                    // Results are read from the "medias" field of the response.
                    List<Media> tempList = JUtil.handleResponseList(response.optString("medias"), Media.class);
                    // Example: the first page returns 30 items, so offset becomes 30. A load-more
                    // asks from 30, gets 30 more, and offset becomes 60. A refresh sends offset 0
                    // and replaces the list, which brings offset back to 30.
                    if(isLoadMore){
                        medias.addAll(tempList);
                        simpleRecyclerViewAdapter.notifyDataSetChanged();
                    }else {
                        // Replace mode empties the list in place and refills it. It then stops the
                        // refresh spinner and scrolls to the top.
                        medias.removeAll(medias);
                        medias.addAll(tempList);
                        simpleRecyclerViewAdapter.notifyDataSetChanged();
                        ultimateRecyclerView.setRefreshing(false);
                        linearLayoutManager.scrollToPosition(0);
                    }
                    // The next load-more asks for the items after those shown.
                    offset = medias.size();

                }catch (Exception e){
                    // If parsing fails, the spinner is stopped while the list and offset stay
                    // unchanged.
                    ultimateRecyclerView.setRefreshing(false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(JSONObject response) {
                // On failure, offset is left as it was, so the next load-more asks for the same
                // page again.
                closeLoadingDialog();
                ultimateRecyclerView.setRefreshing(false);
                super.onFailure(response);
            }
        });
    }
}
