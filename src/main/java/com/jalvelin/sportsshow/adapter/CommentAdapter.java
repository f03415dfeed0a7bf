/*
 * Binds comments into item_comment rows inside an UltimateRecyclerView. Those rows can be preceded
 * by a custom header and followed by the load-more view. onBindViewHolder turns an adapter
 * position into a list index by subtracting one when a header is set, and it skips any position
 * outside the list. Holders built by getViewHolder for the library's extra views have no text
 * views, so only data rows are bound.
 */
package com.jalvelin.sportsshow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.bean.Comment;
import com.jalvelin.sportsshow.util.CUtil;

import java.util.List;

/**
 * Comments of one media. A tap reports the adapter position, which counts the header when there is
 * one.
 */
public class CommentAdapter extends UltimateViewAdapter<CommentAdapter.CommentHolder> {
    private Context mContext;
    private List<Comment> list;
    private OnRecyclerItemClick itemClick;

    /**
     * The list is stored, not copied; changes made to it by the caller appear after a notify call.
     */
    public CommentAdapter(Context context, List<Comment> list, OnRecyclerItemClick itemClick) {
        this.mContext = context;
        this.list = list;
        this.itemClick = itemClick;
    }

    @Override
    public CommentHolder getViewHolder(View view) {
        // Used for views that are not comment rows, so the holder skips the lookups and its text
        // fields stay null.
        return new CommentHolder(view, false);
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_comment, parent, false);
        return new CommentHolder(v, true);
    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final CommentHolder holder, int position) {
        // Skips the header row and positions past the data, as the other adapters do.
        int index = customHeaderView != null ? position - 1 : position;
        // With a header and three comments, position 0 gives -1 and is skipped, position 1 gives
        // comment 0, and position 4 gives 3, which is the load-more row and is also skipped.
        if (index < 0 || index >= list.size()) {
            return;
        }
        Comment comment = list.get(index);
        // A comment without a user shows an empty name.
        holder.userTv.setText(comment.user != null ? comment.user.username : "");
        // A reply names the author of the comment it answers.
        if (comment.reply_to_comment != null && comment.reply_to_comment.user != null) {
            holder.textTv.setText("回复" + comment.reply_to_comment.user.username + ": " + comment.text);
        } else {
            holder.textTv.setText(comment.text);
        }
        holder.timeTv.setText(CUtil.formatTime(comment.created));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not at bind time, so it follows later
                // inserts and removals. It is -1 (NO_POSITION) while the row is being removed.
                itemClick.onItemClick(holder.getAdapterPosition());
            }
        });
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

    public class CommentHolder extends UltimateRecyclerviewViewHolder {
        private TextView userTv;
        private TextView textTv;
        private TextView timeTv;

        public CommentHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                userTv = (TextView) itemView.findViewById(R.id.comment_user_tv);
                textTv = (TextView) itemView.findViewById(R.id.comment_text_tv);
                timeTv = (TextView) itemView.findViewById(R.id.comment_time_tv);
            }
        }
    }
}
