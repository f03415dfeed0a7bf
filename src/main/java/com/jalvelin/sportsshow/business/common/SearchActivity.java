/*
 * Search entry screen with a keyword field, a list of past searches read from the local database,
 * and a grid of hot topics inside that list's footer. Pressing Enter with a non-empty keyword
 * stores it as a History row and opens SearchResultActivity with the keyword as "key". Tapping a
 * hot topic opens the same screen with the topic's name, without storing it. onResume reloads the
 * history on every return, so a keyword saved before leaving shows up when the user comes back.
 * initFootView builds the topic grid and requests the topics, and only does so the first time it
 * is called.
 */
package com.jalvelin.sportsshow.business.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.RecyclerItemClickListener;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;
import com.marshalchen.ultimaterecyclerview.uiUtils.BasicGridLayoutManager;
import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.adapter.HotSearchdapter;
import com.jalvelin.sportsshow.adapter.SearchHistoryAdapter;
import com.jalvelin.sportsshow.api.AsyncHandler;
import com.jalvelin.sportsshow.api.TopicApi;
import com.jalvelin.sportsshow.bean.History;
import com.jalvelin.sportsshow.bean.Topic;
import com.jalvelin.sportsshow.business.BaseActivity;
import com.jalvelin.sportsshow.db.DbHelper;
import com.jalvelin.sportsshow.util.JUtil;
import com.jalvelin.sportsshow.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SearchActivity extends BaseActivity {

    private Context mContext;
    private TextView searchCancelTv;
    private RecyclerView historyRv;
    /**
     * Backing list for the history rows. It is public and refilled in place in onResume. The
     * adapter is built with this activity, not with the list.
     */
    public List<History> historyList = new ArrayList<>();
    private SearchHistoryAdapter historyAdapter  ;
    private UltimateRecyclerView mUltimateRecyclerView;
    private LinearLayout footView;
    private BasicGridLayoutManager mGridLayoutManager;
    private HotSearchdapter mGridAdapter = null;
    /**
     * Backing list for the hot-topic grid. Topics are appended in place, so the adapter built on
     * this same instance sees them after notifyDataSetChanged. Item taps index it directly.
     */
    private List<Topic> topics = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already in place while the base activity's
        // onCreate runs.
        setHasToolbar(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        mContext = this;
        init();

    }

    /**
     * Looks the field up each time instead of keeping a reference.
     */
    private EditText getSearchKeyEt() {
        return  (EditText) findViewById(R.id.search_key_et);
    }

    private void init() {
        setStatusBarBg(getResources().getColor(R.color.app_main_color));
        searchCancelTv = (TextView) findViewById(R.id.search_cancel_tv);
        historyRv = (RecyclerView) findViewById(R.id.history_rv);
        historyRv.setLayoutManager(new LinearLayoutManager(this));
        historyRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).build());
        historyAdapter = new SearchHistoryAdapter(this);
        historyRv.setAdapter(historyAdapter);

        searchCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard();
                getSearchKeyEt().setText("");
                finish();
            }
        });

         getSearchKeyEt().setOnKeyListener(new View.OnKeyListener() {
             @Override
             public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                 // Reacting only to ACTION_UP makes one Enter press search once, not once for the
                 // key-down and again for the key-up.
                 if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                     hideKeyBoard();
                     String key =  getSearchKeyEt().getText().toString();
                     // TextUtils.isEmpty is only true for zero length, so a keyword of only spaces
                     // goes through and is saved.
                     if(TextUtils.isEmpty(key)){
                         ToastUtil.showToast("请输入搜索关键字");
                         return true;
                     }
                     // 加入搜索历史
                     History history = new History();
                     history.name = key;
                     HashMap<String, Object> where = new HashMap<String, Object>();
                     where.put("name", key);
                     DbHelper<History> dbHelper = new DbHelper<>();
                     // The keyword is passed as the "name" match condition, so the history row is
                     // looked up by the search text before it is created.
                     dbHelper.createIfNotExists(history, where);
                     Intent intent= new Intent();
                     intent.putExtra("key",key);
                     intent.setClass(mContext,SearchResultActivity.class);
                     startActivity(intent);
                     // The handled search returns false, so the key event is not consumed. The
                     // empty-keyword case above returns true.
                     return false;
                 }
                 return false;
             }
         });

        this.findViewById(R.id.search_clear_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSearchKeyEt().setText("");
            }
        });
    }

    // 加载历史搜索记录
     @Override
     protected void onResume() {
             super.onResume();
             DbHelper<History> dbHelper = new DbHelper<History>();
             List<History> list=  dbHelper.queryForAll(History.class);
             if(list != null){
                 // Empties the list in place so the adapter keeps the same instance. If the query
                 // returns null, the old entries are kept.
                 historyList.removeAll(historyList);
                 historyList.addAll(list);
                 historyAdapter.notifyDataSetChanged();
             }
      }


    public void initFootView(){
        footView = historyAdapter.getFootView();
        // The null check makes this run once. Later calls reuse the grid that was already built
        // and do not request topics again.
        if(mUltimateRecyclerView == null){
            mUltimateRecyclerView = (UltimateRecyclerView)footView.findViewById(R.id.ultimate_recycler_view);
            mGridAdapter = new HotSearchdapter(topics);
            // Grid with two columns.
            mGridLayoutManager = new BasicGridLayoutManager(this, 2, mGridAdapter);
            mGridLayoutManager.setSmoothScrollbarEnabled(true);
            mUltimateRecyclerView.setLayoutManager(mGridLayoutManager);
            mUltimateRecyclerView.setHasFixedSize(true);
            mUltimateRecyclerView.setSaveEnabled(true);
            mUltimateRecyclerView.setClipToPadding(false);
            mUltimateRecyclerView.setAdapter(mGridAdapter);
            mUltimateRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).build());
            new TopicApi().getTopicList(20, 0, new AsyncHandler() {
                @Override
                public void onSuccess(JSONObject response) {
                    super.onSuccess(response);
                    try {
                        // New topics are appended, not replaced. A parse error is only logged and
                        // leaves the grid as it was. No onFailure is overridden, so a failed
                        // request goes only to AsyncHandler's default handling.
                        topics.addAll(JUtil.handleResponseList(response.optString("tags"), Topic.class));
                        mGridAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            mUltimateRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Topic topic = topics.get(position);
                    Intent intent= new Intent();
                    intent.putExtra("key",topic.name);
                    intent.setClass(mContext,SearchResultActivity.class);
                    startActivity(intent);
                }
            }));
        }
    }
}
