/*
 * Builds the home feed: a pull-to-refresh, load-more list of recommended media under a header
 * holding an ad banner and up to two rows of hot-topic tags. init wires the list, header and
 * listeners, then starts the topic and ad requests. getData fetches one page per call, using
 * offset as a page counter, and either appends that page or replaces the whole list. The banner
 * turns while the fragment is resumed and stops in onStop. insertMedia and deleteMedia let other
 * code edit the list directly.
 */
package com.jalvelin.sportsshow.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.uiUtils.ScrollSmoothLineaerLayoutManager;
import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.adapter.MediaAdapter;
import com.jalvelin.sportsshow.api.AsyncHandler;
import com.jalvelin.sportsshow.api.CommonApi;
import com.jalvelin.sportsshow.api.MediaApi;
import com.jalvelin.sportsshow.api.TopicApi;
import com.jalvelin.sportsshow.bean.AD;
import com.jalvelin.sportsshow.bean.Media;
import com.jalvelin.sportsshow.bean.Topic;
import com.jalvelin.sportsshow.business.common.SearchActivity;
import com.jalvelin.sportsshow.business.media.TopicMediaListActivity;
import com.jalvelin.sportsshow.business.publish.TopicTypeActivity;
import com.jalvelin.sportsshow.util.CUtil;
import com.jalvelin.sportsshow.util.JUtil;
import com.jalvelin.sportsshow.util.LogUtil;
import com.jalvelin.sportsshow.widget.NetworkImageHolderView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页Fragment
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    UltimateRecyclerView ultimateRecyclerView;
    LinearLayoutManager linearLayoutManager;
    MediaAdapter simpleRecyclerViewAdapter=null;
    private ImageView topicSearchImg, topicTypeImg;
    private View headView;
    /**
     * Page counter sent to getRecommendMediaList: a refresh resets it to 0, and each non-empty
     * page adds 1, so after three full pages the next request asks for page 3.
     */
    private int offset = 0;
    /**
     * The adapter is built from this list, and the refresh path in getData clears and refills this
     * same object rather than assigning a new one before notifying the adapter.
     */
    ArrayList<Media> medias = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    
    

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // init runs here because it looks up views in rootView, which onCreateView has set by this
        // point.
        init();
    }

    private void init() {
        ultimateRecyclerView = (UltimateRecyclerView) rootView.findViewById(R.id.ultimate_recycler_view);

        ultimateRecyclerView.setHasFixedSize(false);
        simpleRecyclerViewAdapter = new MediaAdapter(mContext, medias);
        // false keeps items in top-to-bottom order.
        linearLayoutManager = new ScrollSmoothLineaerLayoutManager(mContext, LinearLayoutManager.VERTICAL, false, 300);
        ultimateRecyclerView.setLayoutManager(linearLayoutManager);
        ultimateRecyclerView.setAdapter(simpleRecyclerViewAdapter);

        topicSearchImg = (ImageView) rootView.findViewById(R.id.topic_search_img);
        topicTypeImg = (ImageView) rootView.findViewById(R.id.topic_type_img);
        topicSearchImg.setOnClickListener(this);
        topicTypeImg.setOnClickListener(this);

        // The header is inflated once and kept; getTopicData, getAd, onResume and onStop all find
        // their views inside it, so it must exist before any of them run.
        headView = getActivity().getLayoutInflater().inflate(R.layout.home_header_layout, null);

        ultimateRecyclerView.setNormalHeader(headView);
        ultimateRecyclerView.enableLoadmore();
        simpleRecyclerViewAdapter.setCustomLoadMoreView(LayoutInflater.from(getActivity()).inflate(R.layout.custom_bottom_progressbar, null));

        ultimateRecyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting offset makes the refresh fetch the first page again, and
                // getData(false) then replaces the list instead of appending to it.
                offset = 0;
                getData(false);
            }
        });


        ultimateRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                // Each load-more request uses the current offset, so the page fetched depends on
                // how many non-empty pages have arrived so far.
                getData(true);
            }
            //添加更多
        });

        // The first page comes from the load-more above, which the list fires when it is first laid
        // out empty; a getData(false) here as well would race it and could show the page twice.
        getTopicData();
        getAd();
    }

    private void initHeadView(View headView, List<Topic> topicList) {

        LinearLayout oneLayout = (LinearLayout) headView.findViewById(R.id.home_hot_topic_one_layout);
        LinearLayout twoLayout = (LinearLayout) headView.findViewById(R.id.home_hot_topic_two_layout);

        // With 6 topics, indexes 0 to 3 go into row one and 4 and 5 go into row two.
        int size = topicList.size();
        for (int i = 0; i < size; i++) {
            // 设置Layoutparams
            final Topic item = topicList.get(i);
            TextView topics = new TextView(getActivity());
            topics.setBackgroundResource(R.drawable.topic_bg);
            topics.setGravity(Gravity.CENTER);
            topics.setTextColor(Color.WHITE);
            topics.setPadding(CUtil.dip2px(mContext, 10), CUtil.dip2px(mContext, 6), CUtil.dip2px(mContext, 10), CUtil.dip2px(mContext, 6));
            topics.setText("#" + item.name + "#");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, CUtil.dip2px(mContext, 10), 0);

            if (i < 4) {
                oneLayout.addView(topics, params);
            } else {
                twoLayout.addView(topics, params);
            }
            topics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, TopicMediaListActivity.class);
                    // item is a final local, so each tag's listener opens the list for its own
                    // topic.
                    intent.putExtra("topic", item);
                    startActivity(intent);
                }
            });
        }
        // Row two is shown only when there are more than four topics; with four or fewer it is
        // hidden, and row one stays visible even for an empty list.
        if (size > 4) {
            oneLayout.setVisibility(View.VISIBLE);
            twoLayout.setVisibility(View.VISIBLE);
        } else {
            oneLayout.setVisibility(View.VISIBLE);
            twoLayout.setVisibility(View.GONE);
        }
    }

    public void insertMedia(Media media) {
        if (media != null) {
            // Position 0 puts the new media at the top of the feed.
            simpleRecyclerViewAdapter.insert(media,0);
        }
    }

    public void deleteMedia(Media media,int pos) {
        // A null media or a negative position is ignored.
        if (media != null&&pos>=0) {
            simpleRecyclerViewAdapter.remove(media,pos);
        }
    }
    private void getData(final boolean isLoadMore) {
        MediaApi api = new MediaApi();
        api.getRecommendMediaList(offset, new AsyncHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                closeLoadingDialog();
                List<Media> tempList;
                try {
                    tempList = JUtil.handleResponseList(response.optString("medias"), Media.class);
                    // offset advances only on a non-empty page, so an empty reply leaves it
                    // unchanged and the next load-more asks for the same page again.
                    if (tempList.size() > 0) {
                        offset++;
                    }
                    if (isLoadMore) {
                        LogUtil.e("luffy", "ssss---start");
                        // New items are inserted one at a time starting at the current end, so
                        // with 10 items already shown a 5-item page fills positions 10 to 14.
                        int index = medias.size();
                        for (int i = 0; i < tempList.size(); i++) {
                            simpleRecyclerViewAdapter.insert(tempList.get(i),index+i);
                        }
                        LogUtil.e("luffy", "ssss---end");
                    } else {
                        // removeAll with the list itself empties it before the new page is added.
                        medias.removeAll(medias);
                        medias.addAll(tempList);
                        simpleRecyclerViewAdapter.notifyDataSetChanged();
                        // Stops the pull-to-refresh spinner and returns the view to the top of the
                        // replaced list.
                        ultimateRecyclerView.setRefreshing(false);
                        linearLayoutManager.scrollToPosition(0);
                    }
                } catch (Exception e) {
                	 // A parse failure also stops the spinner, so a refresh does not stay stuck in
                	 // its loading state.
                	 ultimateRecyclerView.setRefreshing(false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(JSONObject response) {
                closeLoadingDialog();
                // A failed request stops the spinner in the same way as a failed parse.
                ultimateRecyclerView.setRefreshing(false);
                super.onFailure(response);
            }
        });
    }

    private void getTopicData() {
        TopicApi api = new TopicApi();
        api.getTopicList(20, 0, new AsyncHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                List<Topic> tmpList = null;
                try {
                    tmpList = JUtil.handleResponseList(response.optString("tags"), Topic.class);
                    // The header is filled only when parsing returns a list; any exception leaves
                    // it with no tags.
                    if (tmpList != null) {
                        initHeadView(headView, tmpList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(JSONObject response) {
                super.onFailure(response);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by view reference against the two header icons found in init.
        if (v == topicSearchImg) {
            Intent intent = new Intent();
            intent.setClass(mContext, SearchActivity.class);
            startActivity(intent);
        } else if (v == topicTypeImg) {
            Intent intent = new Intent();
            intent.setClass(mContext, TopicTypeActivity.class);
            // The true flag tells the topic-type screen that it was opened from the feed.
            intent.putExtra("isGetMedia", true);
            startActivity(intent);
        }
    }

    private void getAd() {
        CommonApi api = new CommonApi();
        api.getAd("home", new AsyncHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    List<AD> list = JUtil.handleResponseList(response.optString("banners"), AD.class);

                    // The banner loops through the ad pages and turns every 3000 milliseconds once
                    // this reply has been handled.
                    ConvenientBanner<AD> convenientBanner = (ConvenientBanner) headView.findViewById(R.id.convenientBanner);
                    convenientBanner.setCanLoop(true);
                    convenientBanner.startTurning(3000);
                    convenientBanner.setPages(
                            new CBViewHolderCreator<NetworkImageHolderView>() {
                                @Override
                                public NetworkImageHolderView createHolder() {
                                    return new NetworkImageHolderView();
                                }
                            }, list);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(JSONObject response) {
                super.onFailure(response);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turning restarts on every resume to pair with the stop in onStop; this also runs before
        // the ad reply has set any pages.
        ConvenientBanner<AD> convenientBanner = (ConvenientBanner) headView.findViewById(R.id.convenientBanner);
        convenientBanner.startTurning(3000);
    }

    @Override
    public void onStop() {
        super.onStop();
        ConvenientBanner<AD> convenientBanner = (ConvenientBanner) headView.findViewById(R.id.convenientBanner);
        // Stopping here keeps the banner from turning while the fragment is not visible.
        convenientBanner.stopTurning();
    }
}
