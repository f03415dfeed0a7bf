/*
 * Shows the activity's history list as plain text rows, followed by exactly one footer, so
 * getItemCount is size + 1 and the footer sits at position size. For example, three entries give
 * rows at positions 0–2 and the footer at 3; an empty history still shows the footer at 0. The
 * footer view is inflated once and reused for the footer holder. A tap on a row passes its keyword
 * to SearchResultActivity under the "key" extra.
 */
package com.jalvelin.sportsshow.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.bean.History;
import com.jalvelin.sportsshow.business.common.SearchActivity;
import com.jalvelin.sportsshow.business.common.SearchResultActivity;

import java.util.List;

/**
 * Rows of SearchActivity's search history, then one footer row holding the hot-topic grid. A tap
 * on a row searches its keyword again.
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_FOOT = 1;
    private SearchActivity activity;
    private List<History> list;
    /**
     * Built once here and placed into the footer holder, so the activity can reach the footer
     * through getFootView.
     */
    private LinearLayout footView;

    public SearchHistoryAdapter(SearchActivity activity) {
        this.activity = activity;
        // The same list object the activity refills in onResume.
        this.list = activity.historyList;
        // Inflating with a null root drops the root's layout params, so RecyclerView params are
        // set on the next line.
        footView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.search_history_foot, null);
        footView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public LinearLayout getFootView() {
        return footView;
    }

    @Override
    public int getItemCount() {
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == list.size() ? TYPE_FOOT : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOT) {
            // The grid in the footer is set up by the activity once the footer is in use.
            activity.initFootView();
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the view.
            return new RecyclerView.ViewHolder(footView) {
            };
        }
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity)
                .inflate(android.R.layout.simple_list_item_1, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer has nothing to bind, and this return keeps list.get from running past the
        // end.
        if (position >= list.size()) {
            return;
        }
        // The keyword is captured at bind time, and the click sends this value.
        final String key = list.get(position).name;
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(key);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("key", key);
                intent.setClass(activity, SearchResultActivity.class);
                activity.startActivity(intent);
            }
        });
    }
}
