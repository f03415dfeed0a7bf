/*
 * Lists the media of one topic, given in the intent's "topic" parcelable, with pull-to-refresh and
 * load-more paging. Both actions call getData with the shared `limit` and `offset`. Refresh sets
 * `offset` to 0 and replaces the list. Load-more appends to it. After each success, `offset`
 * becomes the list size, so the next page starts after what is already shown. `medias` is the list
 * given to MediaAdapter, so it is only ever changed in place.
 */
package com.jalvelin.sportsshow.business.media;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.animators.FadeInAnimator;
import com.marshalchen.ultimaterecyclerview.uiUtils.ScrollSmoothLineaerLayoutManager;
import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.adapter.MediaAdapter;
import com.jalvelin.sportsshow.api.AsyncHandler;
import com.jalvelin.sportsshow.api.MediaApi;
import com.jalvelin.sportsshow.bean.Media;
import com.jalvelin.sportsshow.bean.Topic;
import com.jalvelin.sportsshow.business.BaseActivity;
import com.jalvelin.sportsshow.util.JUtil;
import com.jalvelin.sportsshow.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 话题群组
 */
public class TopicMediaListActivity extends BaseActivity {

    UltimateRecyclerView ultimateRecyclerView;
    private Topic topic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_media_list);
        // The intent must carry a "topic" parcelable, because its name and id are used right away.
        topic = getIntent().getParcelableExtra("topic");
        setToolbarTitle("#" + topic.name + "#");
        ultimateRecyclerView = (UltimateRecyclerView) findViewById(R.id.ultimate_recycler_view);
        ultimateRecyclerView.setHasFixedSize(false);
        simpleRecyclerViewAdapter = new MediaAdapter(mContext, medias);
        linearLayoutManager = new ScrollSmoothLineaerLayoutManager(mContext, OrientationHelper.VERTICAL, false, 300);
        ultimateRecyclerView.setLayoutManager(linearLayoutManager);
        ultimateRecyclerView.setAdapter(simpleRecyclerViewAdapter);
        ultimateRecyclerView.enableLoadmore();
        // Sets the bottom progress view shown while the next page loads.
        simpleRecyclerViewAdapter.setCustomLoadMoreView(getLayoutInflater().inflate(R.layout.custom_bottom_progressbar, null));
        ultimateRecyclerView.setItemAnimator(new FadeInAnimator());

        ultimateRecyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts again from the first page.
                offset = 0;
                getData(false);
            }
        });

        ultimateRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // Also called once the empty list is laid out, while the first page is on its way.
                if (!medias.isEmpty())
                    getData(true);
            }
        });


        offset = 0;
        getData(false);
    }

    /**
     * Page size. offset is the number of items shown, where load-more goes on.
     */
    private int limit = 10;
    private int offset = 0;

    MediaAdapter simpleRecyclerViewAdapter = null;

    LinearLayoutManager linearLayoutManager;

    ArrayList<Media> medias = new ArrayList<Media>();

    /**
     * isLoadMore chooses between appending a page and replacing the list. For example, with limit
     * 10: the first page returns 10 items, so offset is 10. Load-more then returns 4, so offset is
     * 14. A refresh sets offset to 0 and replaces the list with a fresh first page.
     */
    private void getData(final boolean isLoadMore) {
        MediaApi api = new MediaApi();
        api.getTopicMediaList(topic.id, limit, offset, new AsyncHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    List<Media> tempList = JUtil.handleResponseList(response.optString("medias"), Media.class);
                    if (isLoadMore) {
                        medias.addAll(tempList);
                        simpleRecyclerViewAdapter.notifyDataSetChanged();
                    } else {
                        // Empties the same list object in place, so MediaAdapter keeps working on
                        // the list it was given.
                        medias.removeAll(medias);
                        medias.addAll(tempList);
                        simpleRecyclerViewAdapter.notifyDataSetChanged();
                        // Stops the refresh spinner and returns to the top of the new first page.
                        ultimateRecyclerView.setRefreshing(false);
                        linearLayoutManager.scrollToPosition(0);
                    }
                    // Offset is taken from the actual item count, not offset plus limit, so a
                    // short page moves it only by the items received.
                    offset = medias.size();
                } catch (Exception e) {
                    // A parse error also stops the spinner. The list and offset stay as they were.
                    ultimateRecyclerView.setRefreshing(false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(JSONObject response) {
                // On failure only the spinner stops. Offset is unchanged, so the next load asks
                // for the same page again.
                LogUtil.e("getMedia", response.toString());
                ultimateRecyclerView.setRefreshing(false);
                super.onFailure(response);
            }
        });
    }

}
