/*
 * Shows notifications of one kind in a RecyclerView, the kind being COMMENT, LIKE or MENTION and
 * fixed at construction. Each bind uses that kind to pick a binder, which fills the sender's
 * avatar, name and time, the notification text, and the target media's image, owner and caption.
 * The media area and the reply icon call back through MediaClick with the media id, plus the
 * comment id for a reply. When a custom header view is set, adapter positions are one ahead of
 * list indexes; getItem gives the notification id for header ids.
 */
package com.jalvelin.sportsshow.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.bean.Notification;
import com.jalvelin.sportsshow.business.msg.NotificationActivity;
import com.jalvelin.sportsshow.util.CUtil;
import com.jalvelin.sportsshow.util.image.ImageLoadUtil;

import java.util.List;

public class NotificationAdapter extends UltimateViewAdapter<NotificationAdapter.NotificationHolder> {
    /**
     * Set once, so every row is bound the same way, and LIKE hides the reply icon on all rows.
     */
    private NotificationActivity.MSGTYPE type;
    private List<Notification>  list;
    /**
     * Receives the media and reply clicks; the adapter only passes ids and opens nothing itself.
     */
    private MediaClick mediaClick;
    public NotificationAdapter(List<Notification> list, NotificationActivity.MSGTYPE type,MediaClick mediaClick) {
        this.list = list;
        this.type = type;
        this.mediaClick = mediaClick;
    }

    @Override
    public NotificationHolder getViewHolder(View view) {
        // isItem false leaves every view field of the holder unset.
        return new NotificationHolder(view, false);
    }

    @Override
    public NotificationHolder onCreateViewHolder(ViewGroup parent)  {
        //盛放外层布局
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notification, parent, false);
        return new NotificationHolder(v, true);
    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }
    @Override
    public long generateHeaderId(int i) {
        // The header id is the first character of the notification id as a number, or -1 when the
        // id is empty.
        return getItem(i).length() > 0 ? getItem(i).charAt(0) : -1;
    }

    @Override
    public void onBindViewHolder(NotificationHolder holder, int position)
    {
        // Skips positions that are not data rows: with a header, data sits at 1..size; without
        // one, at 0..size-1.
        if (position >= getItemCount()
                || (customHeaderView != null ? position > list.size() : position >= list.size())
                || (customHeaderView != null && position <= 0)) {
            return;
        }

        // Takes away the header slot to turn the adapter position into a list index.
        int datapos = customHeaderView != null ? position - 1 : position;
        Notification bean = list.get(datapos);
        // Listeners are replaced on every bind. At click time they read bean.media, and the reply
        // click also reads bean.comment, which a like has not: like rows offer no reply.
        holder.mediaLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaClick.mediaClick(bean.media.id);
            }
        });
        holder.replyImg.setVisibility(type == NotificationActivity.MSGTYPE.LIKE ? View.GONE : View.VISIBLE);
        holder.replyImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaClick.replyClick(bean.comment.id,bean.media.id);
            }
        });
        // A type outside these three cases leaves the row's text and images as they were from an
        // earlier bind.
        switch (type)
        {
            case COMMENT:
                bindComment(bean,holder);
                break;
            case LIKE:
                bindLike(bean,holder);
                break;
            case MENTION:
                bindMention(bean,holder);
                break;
        }
    }

    private void bindMention(Notification bean, NotificationHolder holder) {
        ImageLoadUtil.getCircleAvatarImage(holder.avatar,0,CUtil.formatPhotoUrl(bean.from_user.avatar));
        holder.nameText.setText(bean.from_user.username);
        // The created value is shown as given, without formatting.
        holder.timeText.setText(bean.created);
        holder.notificationText.setText(bean.comment.text);
        ImageLoadUtil.getCommonImage(holder.targetImg,0,CUtil.formatPhotoUrl(bean.media.sample));
        holder.targetName.setText(bean.media.user.username);
        holder.targetText.setText(bean.media.caption);
    }

    private void bindComment(Notification bean, NotificationHolder holder) {
        ImageLoadUtil.getCircleAvatarImage(holder.avatar,0,CUtil.formatPhotoUrl(bean.from_user.avatar));
        holder.nameText.setText(bean.from_user.username);
        holder.timeText.setText(bean.created);
        // Shows the comment, then " // ", then the reply, e.g. "Nice" and "Thanks" give "Nice //
        // Thanks".
        holder.notificationText.setText(bean.comment.text+" // "+bean.reply.text);
        ImageLoadUtil.getCommonImage(holder.targetImg,0,CUtil.formatPhotoUrl(bean.media.sample));
        // A media without an owner gets an empty name, so a recycled row does not keep the last
        // name.
        if(bean.media.user != null)
            holder.targetName.setText(bean.media.user.username);
        else
            holder.targetName.setText("");
        holder.targetText.setText(bean.media.caption);
    }

    private void bindLike(Notification bean, NotificationHolder holder) {
        ImageLoadUtil.getCircleAvatarImage(holder.avatar,0,CUtil.formatPhotoUrl(bean.from_user.avatar));
        holder.nameText.setText(bean.from_user.username);
        holder.timeText.setText(bean.created);
        // A like has no comment text, so a fixed message is shown instead.
        holder.notificationText.setText("赞了这条Show.!");
        ImageLoadUtil.getCommonImage(holder.targetImg,0,CUtil.formatPhotoUrl(bean.media.sample));
        holder.targetName.setText(bean.media.user.username);
        holder.targetText.setText(bean.media.caption);
    }

    public class NotificationHolder extends UltimateRecyclerviewViewHolder
    {

        private ImageView avatar;
        private TextView nameText;
        private TextView timeText;
        private TextView notificationText;
        private ImageView targetImg;
        private TextView targetName;
        private TextView targetText;
        private LinearLayout mediaLy;
        private ImageView replyImg;
        /**
         * Only item views (isItem true) look up their children.
         */
        public NotificationHolder(View itemView,boolean isItem) {
            super(itemView);
            if(isItem) {
                avatar = (ImageView) itemView.findViewById(R.id.avatar_iv);
                nameText = (TextView) itemView.findViewById(R.id.name_tv);
                timeText = (TextView) itemView.findViewById(R.id.time_tv);
                notificationText = (TextView) itemView.findViewById(R.id.notification_text);
                targetImg = (ImageView) itemView.findViewById(R.id.target_iv);
                targetName = (TextView) itemView.findViewById(R.id.target_name);
                targetText = (TextView) itemView.findViewById(R.id.target_text);
                mediaLy = (LinearLayout) itemView.findViewById(R.id.media_ly);
                replyImg = (ImageView) itemView.findViewById(R.id.reply_iv);
            }
        }
    }
    /**
     * Implemented by the screen that owns the list: mediaClick gets the media id from the media
     * area, replyClick gets the comment id and media id from the reply icon.
     */
    public interface MediaClick
    {
        void mediaClick(String mediaid);
        void replyClick(String commentId,String mediaId);
    }
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

    }
    /**
     * Gives the notification id for an adapter position, or an empty string when the index is past
     * the end of the list.
     */
    public String getItem(int position) {

        int datapos = customHeaderView != null ? position - 1 : position;
        return (datapos < list.size()) ? list.get(datapos).id : "";
    }
}
