/*
 * Shows topics in a two-column grid filled by one TopicApi request, and handles a tap in one of
 * two ways chosen by the "isGetMedia" intent extra. When the extra is false, the topic's name goes
 * back to the caller as the activity result. When it is true, the whole Topic is passed on to
 * TopicMediaListActivity. The topics list is shared by the adapter, the click handler and the
 * network callback, so all three see the same items.
 */
package com.jalvelin.sportsshow.business.publish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.marshalchen.ultimaterecyclerview.RecyclerItemClickListener;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.VerticalDividerItemDecoration;
import com.marshalchen.ultimaterecyclerview.uiUtils.BasicGridLayoutManager;
import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.adapter.TopicTypedapter;
import com.jalvelin.sportsshow.api.AsyncHandler;
import com.jalvelin.sportsshow.api.TopicApi;
import com.jalvelin.sportsshow.bean.Topic;
import com.jalvelin.sportsshow.business.BaseActivity;
import com.jalvelin.sportsshow.business.media.TopicMediaListActivity;
import com.jalvelin.sportsshow.util.JUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TopicTypeActivity extends BaseActivity {

    private TopicTypedapter mGridAdapter;
    private UltimateRecyclerView mUltimateRecyclerView;
    private BasicGridLayoutManager mGridLayoutManager;
    /**
     * The adapter gets this same instance, so it must be changed in place (as with addAll) and
     * never reassigned, or the grid and the click positions would stop matching.
     */
    private List<Topic> topics = new ArrayList<>();

    private boolean isGetMedia = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_type_layout);
        setWhiteToolbarTitle("话题");
        mUltimateRecyclerView = (UltimateRecyclerView) findViewById(R.id.ultimate_recycler_view);
        // A missing extra reads as false, which selects the return-the-name branch.
        isGetMedia = getIntent().getBooleanExtra("isGetMedia", false);
        mGridAdapter = new TopicTypedapter(topics);
        // Two spans per row; the manager also takes the adapter.
        mGridLayoutManager = new BasicGridLayoutManager(this, 2, mGridAdapter);
        mGridLayoutManager.setSmoothScrollbarEnabled(true);
        mUltimateRecyclerView.setLayoutManager(mGridLayoutManager);
        mUltimateRecyclerView.setHasFixedSize(true);
        mUltimateRecyclerView.setSaveEnabled(true);
        mUltimateRecyclerView.setClipToPadding(false);
        mUltimateRecyclerView.setAdapter(mGridAdapter);

        mUltimateRecyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(mContext)
                .build());

        mUltimateRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .build());
        mUltimateRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // In this branch the caller receives only the topic's name string under "topic"
                // and the screen closes.
                if (!isGetMedia) {
                    Intent intent = new Intent();
                    intent.putExtra("topic", topics.get(position).name);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mContext, TopicMediaListActivity.class);
                    // Topic is Parcelable. The key is the same "topic", but here it carries the
                    // whole object.
                    intent.putExtra("topic", topics.get(position));
                    startActivity(intent);
                }
            }
        }));
        // Runs last, once the adapter and click listener are in place, so loaded items can be
        // shown and tapped at once.
        getData();
    }

    private void getData(){
        showLoadingDialog();
        TopicApi api=new TopicApi();
        // Fixed arguments 20 and 0; nothing here asks for more, so this one response is all the
        // grid ever shows.
        api.getTopicList(20, 0, new AsyncHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                // The dialog is closed before parsing, so a parse failure below cannot leave it on
                // screen.
                closeLoadingDialog();
                try {
                    // Topics are read from the "tags" field; optString yields an empty string when
                    // the field is missing.
                    List<Topic> tmpList=JUtil.handleResponseList(response.optString("tags"), Topic.class);
                    // A null result leaves the grid empty; otherwise items are appended, which
                    // holds because getData runs only once from onCreate.
                    if (tmpList != null) {
                        topics.addAll(tmpList);
                        mGridAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // Parse errors are only printed; the user sees an empty grid with no message.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(JSONObject response) {
                super.onFailure(response);
                // On failure the dialog is closed and nothing is retried.
                closeLoadingDialog();
            }
        });
    }
}
