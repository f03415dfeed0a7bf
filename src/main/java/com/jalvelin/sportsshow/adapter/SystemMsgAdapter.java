/*
 * Binds system messages into item_system_msg rows, showing the title, the created value as given
 * and the text. Each position is used as a list index directly, with no header offset. Positions
 * past the list are skipped. Holders are built the same way for data rows and for the library's
 * extra views, so view lookups in the extra views can return null.
 */
package com.jalvelin.sportsshow.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.bean.SystemMsg;

import java.util.List;

/**
 * Rows of system messages: title, time and text.
 */
public class SystemMsgAdapter extends UltimateViewAdapter<SystemMsgAdapter.SystemMsgHolder> {
    /**
     * Stored by reference; the screen adds to it and notifies the adapter.
     */
    private List<SystemMsg> list;

    public SystemMsgAdapter(List<SystemMsg> list) {
        this.list = list;
    }

    @Override
    public SystemMsgHolder getViewHolder(View view) {
        // Called for the library's extra views; the constructor's lookups run on them too.
        return new SystemMsgHolder(view);
    }

    @Override
    public SystemMsgHolder onCreateViewHolder(ViewGroup parent) {
        // Inflates with the parent's context, so the adapter keeps no Context of its own.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_system_msg, parent, false);
        return new SystemMsgHolder(v);
    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(SystemMsgHolder holder, int position) {
        // Positions past the data hold the load-more view.
        if (position >= list.size()) {
            return;
        }
        SystemMsg bean = list.get(position);
        holder.titleText.setText(bean.title);
        // The created string is shown raw; CommentAdapter formats its time, but this adapter does
        // not.
        holder.timeText.setText(bean.created);
        holder.text.setText(bean.text);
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

    public class SystemMsgHolder extends UltimateRecyclerviewViewHolder {
        private TextView titleText;
        private TextView timeText;
        private TextView text;

        // The load-more view has none of these views: its fields stay null.
        public SystemMsgHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.title_tv);
            timeText = (TextView) itemView.findViewById(R.id.time_tv);
            text = (TextView) itemView.findViewById(R.id.text_tv);
        }
    }
}
