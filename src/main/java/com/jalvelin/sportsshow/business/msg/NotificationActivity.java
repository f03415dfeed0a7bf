/*
 * Shows a paged list of the user's notifications of one kind (comments, likes or mentions), chosen
 * by the "type" extra, and lets the user open the related media or reply to a comment. onCreate
 * runs init, which reads the type and builds the list view and adapter, then sets the toolbar
 * title from the type and loads the first page. getData and the refresh and load-more listeners
 * share the cursor field: a cursor of 0 makes the next response replace the list, and any other
 * value appends the next page. Replying takes two steps: replyClick stores the target ids, and
 * onActivityResult posts the text and reloads from the start.
 */
package com.jalvelin.sportsshow.business.msg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;
import com.marshalchen.ultimaterecyclerview.uiUtils.ScrollSmoothLineaerLayoutManager;
import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.adapter.NotificationAdapter;
import com.jalvelin.sportsshow.api.AsyncHandler;
import com.jalvelin.sportsshow.api.MediaApi;
import com.jalvelin.sportsshow.api.MsgApi;
import com.jalvelin.sportsshow.bean.Notification;
import com.jalvelin.sportsshow.business.BaseActivity;
import com.jalvelin.sportsshow.business.common.EditTextActivity;
import com.jalvelin.sportsshow.business.media.MediaDetailActivity;
import com.jalvelin.sportsshow.util.CUtil;
import com.jalvelin.sportsshow.util.JUtil;
import com.jalvelin.sportsshow.widget.TRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class NotificationActivity extends BaseActivity implements NotificationAdapter.MediaClick {
    private TRecyclerView recyclerView;
    private NotificationAdapter adapter;
    private List<Notification> list;
    /**
     * Paging position sent with each request; 0 asks for the first page, and each successful load
     * overwrites it with the server's next_cursor.
     */
    private long cursor = 0;
    /**
     * Read from the "type" extra in init; it picks the title, the adapter's mode and the request
     * made in getData.
     */
    private MSGTYPE msgType;
    /**
     * Set by replyClick and read in onActivityResult once the typed text comes back, so together
     * with mediaId it holds the last reply target chosen.
     */
    private String replyId = ""; // 用于回复评论
    private String mediaId = ""; // 用于回复评论


    public enum MSGTYPE {
        COMMENT, LIKE, MENTION
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycleview);
        // init must run first because it sets msgType, which setMyToolsBar and getData both read,
        // and creates the list and adapter that the response handler fills.
        init();
        setMyToolsBar();
        getData();
    }

    private void setMyToolsBar() {
        String title = "";
        // Requires msgType to be non-null: a switch on a null enum throws NullPointerException, so
        // the activity needs a "type" extra.
        switch (msgType) {
            case COMMENT:
                title = "评论";
                break;

            case LIKE:
                title = "赞";
                break;

            case MENTION:
                title = "@我的";
                break;

            default:
                break;
        }


        setWhiteToolbarTitle(title);
    }

    private void init() {
        // Expects a MSGTYPE value stored as a Serializable extra under "type".
        msgType = (MSGTYPE) getIntent().getSerializableExtra("type");

        recyclerView = (TRecyclerView) this.findViewById(R.id.ultimate_recycler_view);

        LinearLayoutManager linearLayoutManager = new ScrollSmoothLineaerLayoutManager(mContext, LinearLayoutManager.VERTICAL, false, 300);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).build());

        recyclerView.enableLoadmore();
        recyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 before fetching makes the response handler clear the list instead
                // of appending to it.
                cursor = 0;
                getData();
            }
        });
        recyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // Load-more keeps the current cursor, so the next page is added after the existing
                // entries.
                getData();
            }
        });

        // The adapter is given this same list object, so later edits to list show on screen after
        // notifyDataSetChanged.
        recyclerView.setAdapter(adapter = new NotificationAdapter(list = new ArrayList<Notification>(), msgType, this));
        adapter.setCustomLoadMoreView(LayoutInflater.from(this).inflate(R.layout.custom_bottom_progressbar, null));

    }

    private void getData() {
        // Copy of the cursor this request was sent with; the handler checks the copy because
        // cursor itself is overwritten by the response.
        final long from = cursor;
        MsgApi msgApi = new MsgApi();
        msgApi.getNotifications(new AsyncHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    // Only a first-page load clears the list, so a pull-to-refresh or the reload
                    // after a reply replaces old entries instead of duplicating them.
                    if (from == 0) {
                        list.removeAll(list);
                    }
                    List<Notification> newList = JUtil.handleResponseList(response.getString("notifications"), Notification.class);

                    for (Notification notification : newList) {
                        // Keeps only the text before the first space of the formatted time; a
                        // string with no space is kept whole.
                        notification.created = (CUtil.formatTime(notification.created)).split(" ")[0];
                    }

                    list.addAll(newList);

                    cursor = response.getLong("next_cursor");
                    adapter.notifyDataSetChanged();

                    // A next_cursor of 0 marks the last page, so load-more is turned off.
                    if (cursor == 0) {
                        recyclerView.disableLoadmore();
                    }

                } catch (Exception e) {
                    // A parsing error is only printed; changes already made to the list stay.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(JSONObject response) {
                super.onFailure(response);
                // Stops the refresh spinner so the user can pull again after a failed request.
                recyclerView.setRefreshing(false);
            }
        }, cursor, msgType);
    }


    /**
     * 进入视频动态详情页面
     *
     * @param mediaId 视频动态id
     */
    @Override
    public void mediaClick(String mediaId) {
        Intent intent = new Intent(this, MediaDetailActivity.class);
        // The media detail screen receives the media id under "id".
        intent.putExtra("id", mediaId);
        startActivity(intent);
    }

    /**
     * 回复评论, 打开EditTextActivity, 在onActivityResult最终回调提交回复
     *
     * @param reply_id 回复id
     * @param media_id 视频动态id
     */
    @Override
    public void replyClick(String reply_id, String media_id) {
        // Both ids are kept in fields because the reply text only arrives later in
        // onActivityResult, which needs them to post the comment.
        replyId = reply_id;
        mediaId = media_id;
        startActivityForResult(new Intent(this, EditTextActivity.class), EditTextActivity.REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 接收EdittextActivity回复的评论
        if (resultCode == RESULT_OK && requestCode == EditTextActivity.REQUEST_CODE) {
            showLoadingDialog();
            String text = data.getStringExtra(EditTextActivity.RESULT_TEXT);
            HashMap<String, Object> param = new HashMap<>();
            param.put("text", text);
            // reply_to carries the id saved by the most recent replyClick; the comment is posted
            // to the media id saved at the same time.
            param.put("reply_to", replyId);
            MediaApi api = new MediaApi();
            api.addComment(mediaId, param, new AsyncHandler() {
                @Override
                public void onSuccess(JSONObject response) {
                    super.onSuccess(response);
                    closeLoadingDialog();
                    // After the comment is added, the list reloads from the first page so the new
                    // reply appears.
                    cursor = 0;
                    getData();
                }

                @Override
                public void onFailure(JSONObject response) {
                    super.onFailure(response);
                    closeLoadingDialog();
                }
            });
        }
    }
}
