/*
 * Shows the newest media as a paged list with pull-to-refresh and load-more. init wires the list
 * and issues the first request. getData pages by item count, using the size of medias as the next
 * offset, so no page counter is kept. The two tab labels only change their own styling when tapped
 * and do not change what is loaded.
 */
package com.jalvelin.sportsshow.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.uiUtils.ScrollSmoothLineaerLayoutManager;
import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.adapter.MediaAdapter;
import com.jalvelin.sportsshow.api.AsyncHandler;
import com.jalvelin.sportsshow.api.MediaApi;
import com.jalvelin.sportsshow.bean.Media;
import com.jalvelin.sportsshow.util.JUtil;
import com.jalvelin.sportsshow.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StatusFragment extends BaseFragment {

    /**
     * Tab labels; tapping one restyles both tabs but triggers no reload.
     */
    private TextView statusHomeAllTv;
    private TextView statusHomeFoucsTv;

    UltimateRecyclerView ultimateRecyclerView;

    MediaAdapter simpleRecyclerViewAdapter = null;
    LinearLayoutManager linearLayoutManager;
    /**
     * Page size. A load-more asks for the items after those shown.
     */
    private int limit = 20;

    /**
     * Backs the adapter; a first page replaces its contents and a load-more appends to it.
     */
    ArrayList<Media> medias = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_status, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    /**
     * Must run after the view exists, because it looks up the child views and inflates the
     * load-more footer from the activity.
     */
    private void init(View view) {
        statusHomeAllTv = (TextView) view.findViewById(R.id.status_home_all_tv);
        statusHomeFoucsTv = (TextView) view.findViewById(R.id.status_home_foucs_tv);

        ultimateRecyclerView = (UltimateRecyclerView) view.findViewById(R.id.ultimate_recycler_view);

        statusHomeAllTv.setOnClickListener(selectOnClick);
        statusHomeFoucsTv.setOnClickListener(selectOnClick);

        ultimateRecyclerView.setHasFixedSize(false);

        //init adapter
        simpleRecyclerViewAdapter = new MediaAdapter(mContext, medias);

        linearLayoutManager = new ScrollSmoothLineaerLayoutManager(mContext, LinearLayoutManager.VERTICAL, false, 300);
        ultimateRecyclerView.setLayoutManager(linearLayoutManager);
        ultimateRecyclerView.setAdapter(simpleRecyclerViewAdapter);
        ultimateRecyclerView.enableLoadmore();
        simpleRecyclerViewAdapter.setCustomLoadMoreView(LayoutInflater.from(getActivity())
                .inflate(R.layout.custom_bottom_progressbar, null));
        ultimateRecyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always requests offset 0, which replaces the whole list.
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

        // Loads the first page as soon as the list is wired.
        getData(false);
    }


    /**
     * A load-more appends the page after the items shown; otherwise the page replaces the whole
     * list and the view scrolls back to the top.
     */
    private void getData(final boolean isLoadMore) {
        MediaApi api = new MediaApi();
        // On load-more the offset is the number of items already shown. For example, with 40 items
        // shown it asks for 20 starting at 40. An empty page leaves the size unchanged, so the
        // next load-more asks for the same offset again.
        api.getNewestMedia(limit, isLoadMore ? medias.size() : 0, new AsyncHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    List<Media> tempList = JUtil.handleResponseList(response.optString("medias"), Media.class);
                    if (isLoadMore) {
                        medias.addAll(tempList);
                        simpleRecyclerViewAdapter.notifyDataSetChanged();
                    } else {
                        // Clears the list in place, so medias stays the object that was given to
                        // the adapter.
                        medias.removeAll(medias);
                        medias.addAll(tempList);
                        simpleRecyclerViewAdapter.notifyDataSetChanged();
                        ultimateRecyclerView.setRefreshing(false);
                        linearLayoutManager.scrollToPosition(0);
                    }
                } catch (Exception e) {
                    // A parse failure turns off the refresh indicator and keeps the current list.
                    ultimateRecyclerView.setRefreshing(false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(JSONObject response) {
                LogUtil.e("getMedia", response.toString());
                // A failed request turns off the refresh indicator and leaves the list unchanged.
                ultimateRecyclerView.setRefreshing(false);
                super.onFailure(response);
            }
        });
    }

    /**
     * Resets both tabs to the normal bar background and regular weight, then marks the tapped one
     * with the pressed bar and bold text.
     */
    private View.OnClickListener selectOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            TextView currentTextView = (TextView) view;
            statusHomeAllTv.setBackgroundResource(R.mipmap.status_choose_bar_normal);
            statusHomeFoucsTv.setBackgroundResource(R.mipmap.status_choose_bar_normal);
            statusHomeAllTv.getPaint().setFakeBoldText(false);
            statusHomeFoucsTv.getPaint().setFakeBoldText(false);

            currentTextView.setBackgroundResource(R.mipmap.status_choose_bar_pressed);
            currentTextView.getPaint().setFakeBoldText(true);
        }
    };


}
