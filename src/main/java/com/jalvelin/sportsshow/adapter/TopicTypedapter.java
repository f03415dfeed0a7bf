/*
 * Binds each topic's name, wrapped in "#", into a framework simple_list_item_1 cell; a topic named
 * run shows as "#run#". No click listener is set here. Each position is used as a list index
 * directly, with no header offset. HotSearchdapter reuses this class unchanged.
 */
package com.jalvelin.sportsshow.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.jalvelin.sportsshow.bean.Topic;

import java.util.List;

/**
 * Grid cells of topic names. Taps are handled by the screen's item touch listener.
 */
public class TopicTypedapter extends UltimateViewAdapter<TopicTypedapter.TopicHolder> {
    /**
     * Stored by reference, so refilling the caller's list and notifying refreshes the grid.
     */
    private List<Topic> list;

    public TopicTypedapter(List<Topic> list) {
        this.list = list;
    }

    @Override
    public TopicHolder getViewHolder(View view) {
        return new TopicHolder(view);
    }

    @Override
    public TopicHolder onCreateViewHolder(ViewGroup parent) {
        // Every cell uses the same framework layout, whose only text view is text1.
        return new TopicHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(TopicHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText("#" + list.get(position).name + "#");
    }

    @Override
    public long generateHeaderId(int i) {
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

    }

    /**
     * Has no fields; binding looks up text1 each time.
     */
    public class TopicHolder extends UltimateRecyclerviewViewHolder {
        public TopicHolder(View itemView) {
            super(itemView);
        }
    }
}
