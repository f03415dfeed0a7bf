/*
 * Feeds a RecyclerView with media posts, one card per Media in the list given to the constructor.
 * Photo posts page through their photos in a ViewPager, and any other type pages through one
 * sample image and can play its video inline. Each bind fills the card, builds a new PhotoAdapter
 * and attaches new OnClick listeners that hold the holder and the data index, so a click acts on
 * the Media the card showed when it was last bound. When a custom header view is set, adapter
 * positions are one ahead of list indexes, both here and in getItem. A like click calls MediaApi
 * and, on success, raises the Media's count in place; insert, clear and swap pass this same list
 * to the base class helpers.
 */
package com.jalvelin.sportsshow.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.klinker.android.link_builder.LinkBuilder;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.jalvelin.sportshow.business.common.VideoFullActivity;
import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.api.AsyncHandler;
import com.jalvelin.sportsshow.api.MediaApi;
import com.jalvelin.sportsshow.bean.Media;
import com.jalvelin.sportsshow.bean.Photo;
import com.jalvelin.sportsshow.bean.ShareBean;
import com.jalvelin.sportsshow.business.common.MediaMoreActivity;
import com.jalvelin.sportsshow.business.common.ShareActivity;
import com.jalvelin.sportsshow.business.media.MediaDetailActivity;
import com.jalvelin.sportsshow.business.profile.UserInfoActivity;
import com.jalvelin.sportsshow.util.CUtil;
import com.jalvelin.sportsshow.util.LinkUtil;
import com.jalvelin.sportsshow.util.LogUtil;
import com.jalvelin.sportsshow.util.image.ImageLoadUtil;
import com.jalvelin.sportsshow.widget.SImageView;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Media视频列表，图片列表
 * 视频动态显示的列表的RecyelerView
 */
public class MediaAdapter extends UltimateViewAdapter<MediaAdapter.StatusViewHolder> {
    //媒体列表
    private List<Media> mediaList;
    /**
     * Used to start activities, to build each PhotoAdapter and the caption links; the video-layout
     * click casts it to Activity, so that path needs an Activity context.
     */
    private Context mContext;

    /**
     * @param list    list集合
     */
    public MediaAdapter(Context context,List<Media> list) {
        // The list is held by reference, so items the caller adds appear after a notify call, and
        // removals made here change the caller's list too.
        this.mediaList = list;
        this.mContext = context;

    }


    @Override
    public void onBindViewHolder(final StatusViewHolder holder, int position) {
        // Returns early for positions that are not data rows: with a header, position 0 is the
        // header and data sits at 1..size; without one, data sits at 0..size-1. E.g. with a header
        // and 3 items, positions 1 to 3 bind, while 0 and 4 return.
        if (position >= getItemCount() || (customHeaderView != null ? position > mediaList.size() : position >= mediaList.size()) || (customHeaderView != null && position <= 0)) {
            return;
        }


        // Takes away the header slot to get the list index, so position 1 with a header reads item
        // 0.
        int datapos = customHeaderView != null ? position - 1 : position;
        final Media media = mediaList.get(datapos);
        // A row that showed another media starts over as the layout draws it: not liked, its
        // video stopped and closed, the play icon on its button.
        if (holder.media != media) {
            // Storing the object lets a later bind of the very same Media skip this reset, so a
            // liked icon or a running video stays as it is when the row is bound again.
            holder.media = media;
            holder.statusLikeImg.setImageResource(android.R.drawable.btn_star_big_off);
            holder.mVideoView.stopPlayback();
            holder.mVideoLayout.setVisibility(View.GONE);
            holder.statusPlayBtn.setImageResource(android.R.drawable.ic_media_play);
        }
        // Every field gets a value on each bind, even an empty one, because a recycled view still
        // holds the text and images of the card it showed before.
        if(media.user != null)
            holder.statusUserNameTv.setText(media.user.username);
        else
            holder.statusUserNameTv.setText("");
        holder.statusContentTv.setText(media.caption);

        // The counts are joined to an empty string so setText gets text; passing the int itself
        // would make setText treat it as a resource id.
        holder.statusLikeNumTv.setText(""+media.likes_count);
        holder.statusCommentNumTv.setText(""+media.comments_count);
        holder.statusVideoCoverImg.setVisibility(View.VISIBLE);

        // Pages for this card: every photo of a photo post, or only the sample of any other type;
        // the list stays empty when neither is present.
        ArrayList<Photo> photos = new ArrayList<Photo>();

        // Only the exact type "photo" hides the play button; any other value, null included, takes
        // the video branch.
        if("photo".equals(media.type)){
            holder.statusPlayBtn.setVisibility(View.GONE);
            if(media.photos != null && media.photos.size() > 0){
                photos.addAll(media.photos);
            }

        }else {
            holder.statusPlayBtn.setVisibility(View.VISIBLE);
            if(media.sample != null)
                photos.add(media.sample);
        }
        // Null or empty created times show as blank instead of being formatted.
        if(!TextUtils.isEmpty(media.created)){
            holder.statusTimeTv.setText(CUtil.formatTime(media.created));
        }
        else
            holder.statusTimeTv.setText("");
        // Falls back to the bundled default icon when there is no user or no avatar.
        if(media.user != null && media.user.avatar != null){
            ImageLoadUtil.getCircleAvatarImage(holder.statusUserAvatarImg,0,CUtil.formatPhotoUrl(media.user.avatar));
        }
        else
            holder.statusUserAvatarImg.setImageResource(R.mipmap.default_user_icon);



        // A fresh PhotoAdapter on every bind means the pager never keeps the pages of the item
        // this view held before.
        PhotoAdapter photoAdapter = new PhotoAdapter(photos,mContext);
        if("photo".equals(media.type))
            photoAdapter.setType(0);
        else
            photoAdapter.setType(1);
        holder.statusVideoCoverImg.setAdapter(photoAdapter);
        // Every clickable view gets its own OnClick with the same holder and data index; onClick
        // tells them apart by view id.
        holder.statusPlayBtn.setOnClickListener(new OnClick(holder,datapos));
        holder.mVideoLayout.setOnClickListener(new OnClick(holder,datapos));
        holder.statusShareImg.setOnClickListener(new OnClick(holder,datapos));
        holder.itemview.setOnClickListener(new OnClick(holder,datapos));
        holder.statusMoreImg.setOnClickListener(new OnClick(holder,datapos));
        holder.statusLikeImg.setOnClickListener(new OnClick(holder,datapos));
        holder.statusLikeNumTv.setOnClickListener(new OnClick(holder,datapos));
        holder.statusUserAvatarImg.setOnClickListener(new OnClick(holder,datapos));
        // Turns text in the caption that matches LinkUtil's patterns into links; it runs after the
        // caption text is set so it works on the current text.
        LinkBuilder.on(holder.statusContentTv)
                .addLinks(LinkUtil.getLinks(mContext))
                .build();
    }

    /**
     * 为item中的控件点击事件
     */
    private class OnClick implements View.OnClickListener{
        private StatusViewHolder holder;
        private  int position;
        private Media media;
        /**
         * Reads the Media from the list once, here, so a later click acts on this object even if
         * the list has changed since the bind.
         */
        public OnClick(StatusViewHolder hold,int pos){
            this.holder = hold;
            this.position = pos;
            media = mediaList.get(position);
        }
        @Override
        public void onClick(final View view) {
            // Play swaps the button for the video area, attaches the controller and then sets the
            // video up in a posted runnable.
            if(view.getId() == R.id.status_play_btn){
              holder.statusPlayBtn.setVisibility(View.GONE);
                holder.mVideoLayout.setVisibility(View.VISIBLE);

                holder.mVideoView.setMediaController(holder.mMediaController);

                // Posting puts the resize and the video path on the next turn of the UI message
                // loop, after the visibility change made just above.
                holder.mVideoView.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams layoutParams = holder.mVideoLayout.getLayoutParams();
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        holder.mVideoLayout.setLayoutParams(layoutParams);
                        // The post needs video.standard_resolution.url to be present on this
                        // Media.
                        holder.mVideoView.setVideoPath(media.video.standard_resolution.url);
                        holder.mVideoView.requestFocus();
                    }
                });
                holder.mVideoView.start();

                holder.mVideoView.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {
                    @Override
                    public void onScaleChange(boolean isFullscreen) {

                    }

                    // A pause closes the video area and brings the play button back, so a paused
                    // card shows its cover pages again.
                    @Override
                    public void onPause(MediaPlayer mediaPlayer) {
                        holder.statusPlayBtn.setVisibility(View.VISIBLE);
                        holder.mVideoLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onStart(MediaPlayer mediaPlayer) {
                        holder.statusPlayBtn.setVisibility(View.GONE);

                    }

                    @Override
                    public void onBufferingStart(MediaPlayer mediaPlayer) {

                    }

                    @Override
                    public void onBufferingEnd(MediaPlayer mediaPlayer) {

                    }
                });
                // At the end the button comes back with the replay icon; the reset in
                // onBindViewHolder puts the play icon back only when the row gets a different
                // Media.
                holder.mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        holder.statusPlayBtn.setVisibility(View.VISIBLE);
                        holder.statusPlayBtn.setImageResource(R.mipmap.status_view_replay_icon);
                    }
                });

            }else if(view.getId() == R.id.status_share_img){
                // The caption is used as both the title and the description; the image is the
                // first photo or the sample, and netImgUrl stays unset when neither exists.
                Intent intent = new Intent();
                ShareBean shareBean = new ShareBean();
                shareBean.title = media.caption;
                shareBean.desc = media.caption;
                shareBean.webPageUrl = "http://www.baidu.com";
                // Repeats the bind's rule for the play button, hiding it for photo posts and
                // showing it for the rest.
                if("photo".equals(media.type)){
                    holder.statusPlayBtn.setVisibility(View.GONE);
                    if(media.photos != null && media.photos.size() > 0){
                        shareBean.netImgUrl = CUtil.formatPhotoUrl(media.photos.get(0));
                    }

                }else {
                    holder.statusPlayBtn.setVisibility(View.VISIBLE);
                    if(media.sample != null)
                        shareBean.netImgUrl = CUtil.formatPhotoUrl(media.sample);

                }
                intent.putExtra("bean",shareBean);
                intent.setClass(mContext, ShareActivity.class);
                mContext.startActivity(intent);
            }
            else if(view.getId() == R.id.itemview){
                Intent intent = new Intent();
                intent.setClass(mContext,MediaDetailActivity.class);
                // Passing the Media as an extra needs it to be Serializable or Parcelable.
                intent.putExtra("media",media);
                mContext.startActivity(intent);
            }else if(view.getId() == R.id.status_more_img){
                Intent intent = new Intent();
                intent.setClass(mContext,MediaMoreActivity.class);
                intent.putExtra("media",media);
                // The index passed on is the list index, with any header slot already taken away
                // in onBindViewHolder.
                intent.putExtra("position",position);
                mContext.startActivity(intent);
            }else if(view.getId() == R.id.status_user_avatar_img){
                // media without a user has no profile to open
                if(media.user == null)
                    return;
                Intent intent = new Intent();
                intent.setClass(mContext, UserInfoActivity.class);
                intent.putExtra("uid",media.user.id);
                mContext.startActivity(intent);
            }else if(view.getId() == R.id.status_like_img || view.getId()==R.id.status_like_num_tv){

                // On success the icon turns to the liked icon and the count on the Media object
                // goes up by one, so rebinding keeps the new number, e.g. 4 likes shows 5; on
                // failure the error is only logged and the card stays as it was.
                MediaApi api = new MediaApi();
                api.mediaLikes(media.id, new AsyncHandler() {
                    @Override
                    public void onSuccess(JSONObject result) {

                        LogUtil.e("likes",result.toString());
                        holder.statusLikeImg.setImageResource(R.mipmap.status_liked_icon);
                        media.likes_count++;
                        holder.statusLikeNumTv.setText(""+media.likes_count);
                        super.onSuccess(result);
                    }

                    @Override
                    public void onFailure(JSONObject errorResponse) {
                        LogUtil.e("likes",errorResponse.toString());
                        super.onFailure(errorResponse);
                    }
                });
            }else if(view.getId() == R.id.video_layout){
                // Casts the context to Activity for the transition, so this adapter has to be
                // built with an Activity.
                VideoFullActivity.screenTransitAnim(view, R.id.video_layout, (Activity) mContext);//转场效果
            }

        }
    }

    /**
     * 获取数据列表的大小
     */
    @Override
    public int getAdapterItemCount() {
        // Counts the data items only, with no header slot.
        return mediaList.size();
    }

    @Override
    public StatusViewHolder getViewHolder(View view) {
        // isItem false skips the view lookups, so none of this holder's view fields are set.
        return new StatusViewHolder(view, false);
    }

    @Override
    public StatusViewHolder onCreateViewHolder(ViewGroup parent) {
        //盛放外层布局
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.status_item_layout, parent, false);
        // isItem true makes the holder look up every view of the card layout.
        return new StatusViewHolder(v, true);
    }




    //添加一个item
    public void insert(Media dataList, int position) {
        insert(mediaList, dataList, position);
    }
    //移除一个item
    public void remove(Media media, int position) {
        // Finds the item by id rather than by position and removes the first match; with no match
        // nothing changes. Every listed Media needs a non-null id for equals to be called.
        boolean has=false;
        int index = 0;
        for(int i=0;i<mediaList.size();i++){
            Media media1 = mediaList.get(i);
            if(media1.id.equals(media.id)){
                has=true;
                index = i;
                break;
            }
        }
        if(has){
            mediaList.remove(index);
            // Redraws every row rather than animating a single removal.
            notifyDataSetChanged();
        }
    }

    public void clear() {
        clear(mediaList);
    }

    @Override
    public void toggleSelection(int pos) {
        super.toggleSelection(pos);
    }

    @Override
    public void setSelected(int pos) {
        super.setSelected(pos);
    }

    @Override
    public void clearSelection(int pos) {
        super.clearSelection(pos);
    }

    public void swapPositions(int from, int to) {
        swapPositions(mediaList, from, to);
    }

    @Override
    public long generateHeaderId(int i) {
        // The header id is the first character of the caption taken as a number, or -1 for an
        // empty caption; e.g. the caption "Goal" gives 'G', which is 71.
        return getItem(i).length() > 0 ? getItem(i).charAt(0) : -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return null;
    }

    /**
     * 定义ViewHolder，类似listview中的ViewHolder
     * 但这里是用于绑定Item中的控件
     */
    public class StatusViewHolder extends UltimateRecyclerviewViewHolder {
        private SImageView statusUserAvatarImg;
        private TextView statusUserNameTv;
        private TextView statusTimeTv;
        private ImageView statusSeeImg;
        private TextView statusSeeNumTv;
        private ViewPager statusVideoCoverImg;
        private ImageView statusPlayBtn;
        private ImageView statusLikeImg;
        private TextView statusLikeNumTv;
        private ImageView statusCommentImg;
        private TextView statusCommentNumTv;
        private ImageView statusShareImg;
        private ImageView statusMoreImg;
        private TextView statusContentTv;
        private View itemview;

        /**
         * Inline player inside mVideoLayout; stopped when the row gets new data, and driven by
         * mMediaController once play is pressed.
         */
        private UniversalVideoView mVideoView;

        private UniversalMediaController mMediaController;

        private View mVideoLayout;

        /**
         * The Media last bound here, compared by identity in onBindViewHolder to decide whether
         * the card is reset.
         */
        private Media media;


        public StatusViewHolder(View convertView,boolean isItem) {
            super(convertView);
            // Only item views look up their children; holders made with isItem false leave every
            // field null.
            if(isItem) {
                itemview = convertView.findViewById(R.id.itemview);
                statusUserAvatarImg = (SImageView) convertView.findViewById(R.id.status_user_avatar_img);
                statusUserNameTv = (TextView) convertView.findViewById(R.id.status_user_name_tv);
                statusTimeTv = (TextView) convertView.findViewById(R.id.status_time_tv);
                statusSeeImg = (ImageView) convertView.findViewById(R.id.status_see_img);
                statusSeeNumTv = (TextView) convertView.findViewById(R.id.status_see_num_tv);
                statusVideoCoverImg = (ViewPager) convertView.findViewById(R.id.status_video_cover_img);
                statusPlayBtn = (ImageView) convertView.findViewById(R.id.status_play_btn);
                statusLikeImg = (ImageView) convertView.findViewById(R.id.status_like_img);
                statusLikeNumTv = (TextView) convertView.findViewById(R.id.status_like_num_tv);
                statusCommentImg = (ImageView) convertView.findViewById(R.id.status_comment_img);
                statusCommentNumTv = (TextView) convertView.findViewById(R.id.status_comment_num_tv);
                statusShareImg = (ImageView) convertView.findViewById(R.id.status_share_img);
                statusMoreImg = (ImageView) convertView.findViewById(R.id.status_more_img);
                statusContentTv = (TextView) convertView.findViewById(R.id.status_content_tv);
                mVideoView = (UniversalVideoView)convertView. findViewById(R.id.videoView);
                mMediaController = (UniversalMediaController)convertView. findViewById(R.id.media_controller);
                mVideoLayout = convertView.findViewById(R.id.video_layout);

            }
        }

        @Override
        public void onItemSelected() {
            // Selection shows as a light gray background, cleared to transparent in onItemClear.
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

    }



    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Swaps the list entries first, then lets the base class handle the move.
        swapPositions(fromPosition, toPosition);
        super.onItemMove(fromPosition,toPosition);
    }

    @Override
    public void onItemDismiss(int position) {
        // Reads the Media at this position as a list index and removes it by id through remove.
        remove(mediaList.get(position),position);
        super.onItemDismiss(position);
    }



    public void setOnDragStartListener(UltimateViewAdapter.OnStartDragListener dragStartListener) {
        // Stores the listener in the base class field mDragStartListener.
        mDragStartListener = dragStartListener;
    }

    public String getItem(int position) {

        // Gives the caption for an adapter position, used for header ids, or an empty string when
        // the index is past the end of the list.
        int datapos = customHeaderView != null ? position - 1 : position;
        return (datapos < mediaList.size()) ? mediaList.get(datapos).caption : "";
    }
}
