/*
 * Shows one media item in detail, with a header view and a comment list below it. The header holds
 * the user, caption, counts, a cover pager and an inline video, and it is set as the list's
 * header. The header is filled from `media` by updateView, which returns early until
 * `media.created` is set. onCreate must run init before updateView, because init finds the views
 * and resolves `media`. If the intent has no "media" parcelable, init builds a stub from the "id"
 * extra and calls getInfo, whose callback swaps in the server copy and calls updateView again. The
 * comment list given to CommentAdapter is kept as `media.comments`. getInfo and addComment both
 * add to that same list. onItemClick sets `replyComment`, and addComment reads it and then clears
 * it.
 */
package com.jalvelin.sportsshow.business.media;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.klinker.android.link_builder.LinkBuilder;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.uiUtils.ScrollSmoothLineaerLayoutManager;
import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.adapter.CommentAdapter;
import com.jalvelin.sportsshow.adapter.OnRecyclerItemClick;
import com.jalvelin.sportsshow.adapter.PhotoAdapter;
import com.jalvelin.sportsshow.api.AsyncHandler;
import com.jalvelin.sportsshow.api.MediaApi;
import com.jalvelin.sportsshow.bean.Comment;
import com.jalvelin.sportsshow.bean.Media;
import com.jalvelin.sportsshow.bean.Photo;
import com.jalvelin.sportsshow.bean.ShareBean;
import com.jalvelin.sportsshow.business.BaseActivity;
import com.jalvelin.sportsshow.business.common.MediaMoreActivity;
import com.jalvelin.sportsshow.business.common.ShareActivity;
import com.jalvelin.sportsshow.util.CUtil;
import com.jalvelin.sportsshow.util.JUtil;
import com.jalvelin.sportsshow.util.LinkUtil;
import com.jalvelin.sportsshow.util.LogUtil;
import com.jalvelin.sportsshow.util.ToastUtil;
import com.jalvelin.sportsshow.util.image.ImageLoadUtil;
import com.jalvelin.sportsshow.widget.SImageView;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Handles clicks on the header views and the send button through onClick. Handles taps on comment
 * rows through onItemClick.
 */
public class MediaDetailActivity extends BaseActivity implements View.OnClickListener, OnRecyclerItemClick {

    /**
     * The item being shown. getInfo replaces the whole object, and the callbacks read this field
     * when they run, so they always see the newest copy.
     */
    private Media media;

    /**
     * Inflated with no parent and then attached as the list's header. Its child views must be
     * found through headerView, not through the activity's findViewById.
     */
    private LinearLayout headerView;

    private View itemview;

    /**
     * Created in init, then given to the comment list.
     */
    LinearLayoutManager linearLayoutManager;
    CommentAdapter commentAdapter = null;

    /**
     * 用户头像
     */
    private SImageView statusUserAvatarImg;

    /**
     * 用户名字
     */
    private TextView statusUserNameTv;

    /**
     * 动态更新时间
     */
    private TextView statusTimeTv;

    /**
     * 眼睛图标
     */
    private ImageView statusSeeImg;
    /**
     * 浏览数
     */
    private TextView statusSeeNumTv;
    /**
     * 视频封面
     */
    private ViewPager statusVideoCoverImg;
    /**
     * 播放按钮
     */
    private ImageView statusPlayBtn;
    /**
     * 赞图片
     */
    private ImageView statusLikeImg;
    /**
     * 赞数量
     */
    private TextView statusLikeNumTv;
    /**
     * 评论图片
     */
    private ImageView statusCommentImg;
    /**
     * 评论数量
     */
    private TextView statusCommentNumTv;
    /**
     * 分享图片
     */
    private ImageView statusShareImg;
    /**
     * 更多图片
     */
    private ImageView statusMoreImg;
    /**
     * 状态内容
     */
    private TextView statusContentTv;

    /*Video*/
    private UniversalVideoView mVideoView;
    private UniversalMediaController mMediaController;
    /**
     * Holds the video view and its controller. The fullscreen listener moves it out of the header
     * and into the container returned by getOtherView.
     */
    private View mVideoLayout;

    /**
     * Looked up again on every call, not stored in a field. It lives in the activity layout, not
     * in the header.
     */
    private EditText getMediaCommentEt() {
        return (EditText) findViewById(R.id.media_comment_et);
    }

    /**
     * 评论布局
     */
    private RelativeLayout mediaCommentLayout;
    /**
     * 评论按钮
     */
    private TextView mediaSendCommentTv;
    /**
     * 评论列表
     */
    private UltimateRecyclerView mediaCommentRv;

    /**
     * init must come before updateView: updateView reads the views and `media` that init sets up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_media_detail);

        setToolbarTitle("SHOW");
        setToolbarBg(getResources().getColor(R.color.app_main_color));
        init();
        updateView();
    }

    private void init() {
        // The header layout lives outside the activity layout until setNormalHeader attaches it to
        // the comment list.
        headerView = (LinearLayout) getLayoutInflater().inflate(R.layout.status_item_layout, null);
        itemview = headerView.findViewById(R.id.itemview);
        itemview.setBackgroundResource(R.drawable.status_item_bg_normal);

        statusUserAvatarImg = (SImageView) headerView.findViewById(R.id.status_user_avatar_img);
        statusUserNameTv = (TextView) headerView.findViewById(R.id.status_user_name_tv);
        statusTimeTv = (TextView) headerView.findViewById(R.id.status_time_tv);
        statusSeeImg = (ImageView) headerView.findViewById(R.id.status_see_img);
        statusSeeNumTv = (TextView) headerView.findViewById(R.id.status_see_num_tv);
        statusVideoCoverImg = (ViewPager) headerView.findViewById(R.id.status_video_cover_img);
        statusPlayBtn = (ImageView) headerView.findViewById(R.id.status_play_btn);
        statusLikeImg = (ImageView) headerView.findViewById(R.id.status_like_img);
        statusLikeNumTv = (TextView) headerView.findViewById(R.id.status_like_num_tv);
        statusCommentImg = (ImageView) headerView.findViewById(R.id.status_comment_img);
        statusCommentNumTv = (TextView) headerView.findViewById(R.id.status_comment_num_tv);
        statusShareImg = (ImageView) headerView.findViewById(R.id.status_share_img);
        statusMoreImg = (ImageView) headerView.findViewById(R.id.status_more_img);
        statusContentTv = (TextView) headerView.findViewById(R.id.status_content_tv);
        mVideoView = (UniversalVideoView) headerView.findViewById(R.id.videoView);
        mMediaController = (UniversalMediaController) headerView.findViewById(R.id.media_controller);

        mVideoLayout = headerView.findViewById(R.id.video_layout);


        // The onClick branch for this view is empty, so a tap here does nothing more than the
        // EditText's own focus handling.
        getMediaCommentEt().setOnClickListener(this);
        mediaCommentLayout = (RelativeLayout) findViewById(R.id.media_comment_layout);
        mediaSendCommentTv = (TextView) findViewById(R.id.media_send_comment_tv);
        mediaCommentRv = (UltimateRecyclerView) findViewById(R.id.media_comment_rv);

        // A parcelable "media" extra is used as it is; otherwise only the "id" extra is read and
        // the rest is fetched.
        media = getIntent().getParcelableExtra("media");
        if (media == null) {
            String mediaId = getIntent().getStringExtra("id");
            media = new Media();
            media.id = mediaId;
            // Asynchronous: the updateView call that follows in onCreate returns early, because
            // the stub has no `created` value.
            getInfo(media.id);
        }

        // A list must exist before it is handed to CommentAdapter. Both getInfo and addComment
        // keep adding to this same list.
        if (media.comments == null) {
            media.comments = new ArrayList<>();
        }

        commentAdapter = new CommentAdapter(mContext, media.comments, this);
        linearLayoutManager = new ScrollSmoothLineaerLayoutManager(mContext, OrientationHelper.VERTICAL, false, 300);
        mediaCommentRv.setLayoutManager(linearLayoutManager);
        mediaCommentRv.setAdapter(commentAdapter);
        // The header takes the first row, which is why onItemClick subtracts one from the row
        // position.
        mediaCommentRv.setNormalHeader(headerView);

        // The controller's scale button starts fullscreen playback through screenPlayClick.
        mMediaController.mScaleButton.setOnClickListener(screenPlayClick);
    }

    /**
     * Fills the header from `media` and registers its click listeners. It returns at once when
     * `created` is empty, so a stub's header stays blank and takes no clicks until getInfo
     * succeeds. It can run twice: setOnClickListener replaces any earlier listener, and the pager
     * gets a new adapter each time.
     */
    private void updateView() {
        if (TextUtils.isEmpty(media.created)) {
            return;
        }


        if (media.user != null) {
            statusUserNameTv.setText(media.user.username);
        }
        statusContentTv.setText(media.caption);
        /*添加关键字超链接*/
        LinkBuilder.on(statusContentTv)
                .addLinks(LinkUtil.getLinks(mContext))
                .build();

        /*更新点赞数*/
        statusLikeNumTv.setText("" + media.likes_count);

        statusCommentNumTv.setText("" + media.comments_count);

        ArrayList<Photo> photos = new ArrayList<Photo>();

        // A "photo" item shows all of its photos and hides the play button. Any other type shows
        // only `sample` as a cover, with the play button. For example, a photo item with a null or
        // empty `photos` list gets an empty pager.
        if ("photo".equals(media.type)) {
            statusPlayBtn.setVisibility(View.GONE);
            if (media.photos != null && media.photos.size() > 0) {
                photos.addAll(media.photos);
            }
        } else {
            statusPlayBtn.setVisibility(View.VISIBLE);
            if (media.sample != null) {
                photos.add(media.sample);
            }
        }
        if (!TextUtils.isEmpty(media.created)) {
            statusTimeTv.setText(CUtil.formatTime(media.created));
        }

        if (media.user != null && media.user.avatar != null) {
            ImageLoadUtil.getCircleAvatarImage(statusUserAvatarImg, 0, CUtil.formatPhotoUrl(media.user.avatar));
        }
        // The pager gets a new PhotoAdapter on each updateView, built from the list made above.
        statusVideoCoverImg.setAdapter(new PhotoAdapter(photos, mContext));

        statusPlayBtn.setOnClickListener(this);
        statusShareImg.setOnClickListener(this);
        itemview.setOnClickListener(this);
        statusMoreImg.setOnClickListener(this);
        mediaSendCommentTv.setOnClickListener(this);
        statusLikeNumTv.setOnClickListener(this);
        statusLikeImg.setOnClickListener(this);
        statusMoreImg.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Hides the play button, shows the video layout and attaches the controller. The resize
        // and setVideoPath run in a Runnable posted to the view. That Runnable runs after this
        // handler returns, so after the start() call below.
        if (view.getId() == R.id.status_play_btn) {
            statusPlayBtn.setVisibility(View.GONE);
            mVideoLayout.setVisibility(View.VISIBLE);
            mVideoView.setMediaController(mMediaController);
            mVideoView.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
                    videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    videoLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

                    mVideoLayout.setLayoutParams(videoLayoutParams);
                    // Plays the standard-resolution URL from `media.video`.
                    mVideoView.setVideoPath(media.video.standard_resolution.url);
                    mVideoView.requestFocus();
                }
            });
            mVideoView.start();
            mVideoView.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {
                @Override
                public void onScaleChange(boolean isFullscreen) {
                }

                // Pausing collapses the player and brings back the play button.
                @Override
                public void onPause(MediaPlayer mediaPlayer) {
                    statusPlayBtn.setVisibility(View.VISIBLE);
                    mVideoLayout.setVisibility(View.GONE);
                }

                @Override
                public void onStart(MediaPlayer mediaPlayer) {
                    statusPlayBtn.setVisibility(View.GONE);
                }

                @Override
                public void onBufferingStart(MediaPlayer mediaPlayer) {

                }

                @Override
                public void onBufferingEnd(MediaPlayer mediaPlayer) {

                }
            });

            // When playback ends, the play button returns with the replay icon. That icon is not
            // reset afterwards.
            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    statusPlayBtn.setVisibility(View.VISIBLE);
                    statusPlayBtn.setImageResource(R.mipmap.status_view_replay_icon);
                }
            });

        } else if (view.getId() == R.id.status_share_img) {
            // The share screen gets a ShareBean with the caption as both title and description,
            // and a fixed web page URL.
            Intent intent = new Intent();
            ShareBean shareBean = new ShareBean();
            shareBean.title = media.caption;
            shareBean.desc = media.caption;
            shareBean.webPageUrl = "http://www.baidu.com";
            intent.putExtra("bean", shareBean);
            intent.setClass(mContext, ShareActivity.class);
            mContext.startActivity(intent);
        } else if (view.getId() == R.id.status_more_img) {
            // Passes the whole current `media` parcelable to the "more" screen.
            Intent intent = new Intent();
            intent.putExtra("media", media);
            intent.setClass(mContext, MediaMoreActivity.class);
            mContext.startActivity(intent);
        } else if (view.getId() == R.id.media_send_comment_tv) {
            addComment();
        } else if (view.getId() == R.id.status_like_img || view.getId() == R.id.status_like_num_tv) {
            // The like image and the like count both send one like request per tap.
            MediaApi api = new MediaApi();
            api.mediaLikes(media.id, new AsyncHandler() {
                @Override
                public void onSuccess(JSONObject response) {
                    LogUtil.e("likes", response.toString());
                    statusLikeImg.setImageResource(R.mipmap.status_liked_icon);
                    // On success the count is raised by one here, not read back from the response.
                    media.likes_count += 1;
                    statusLikeNumTv.setText("" + media.likes_count);
                    super.onSuccess(response);
                }

                @Override
                public void onFailure(JSONObject response) {
                    LogUtil.e("likes", response.toString());
                    super.onFailure(response);
                }
            });
        }else if(view == getMediaCommentEt()){
        }
    }

    /**
     * Sends the comment text, plus a `reply_to` id when a row was picked through onItemClick.
     * Empty text only shows a toast and sends nothing. The loading dialog is closed in both
     * callbacks.
     */
    private void addComment() {
        String comment = getMediaCommentEt().getText().toString();
        if (TextUtils.isEmpty(comment)) {
            ToastUtil.showToast("请输入评论内容");
            return;
        }
        hideKeyBoard();
        showLoadingDialog();
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("text", comment);
        if (replyComment != null) {
            param.put("reply_to", replyComment.id);
        }
        MediaApi api = new MediaApi();
        api.addComment(media.id, param, new AsyncHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                closeLoadingDialog();
                // The input is cleared only on success, so after a failure the text stays and can
                // be sent again.
                getMediaCommentEt().setText("");

                try {
                    Comment item = JUtil.handleResponseObject(response.toString(), Comment.class);
                    // The nested reply's user is filled in from the comment chosen in onItemClick.
                    if (item.reply_to_comment != null) {
                        item.reply_to_comment.user = replyComment.user;
                    }

                    if (media.comments == null) {
                        media.comments = new ArrayList<Comment>();
                    }
                    // The new comment goes at the end of the shared list.
                    media.comments.add(media.comments.size(), item);
                    // After the add, the list size equals the new comment's row position once the
                    // header row is counted. For example, with 3 comments the new one is at list
                    // index 3 and row 4.
                    commentAdapter.notifyItemInserted(media.comments.size());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cleared after every success, even if parsing failed, so the next comment is a
                // plain comment. After a failure the reply target is kept.
                replyComment = null;
            }

            @Override
            public void onFailure(JSONObject response) {
                super.onFailure(response);
                closeLoadingDialog();
            }
        });
    }

    /*全屏*/
    private View.OnClickListener screenPlayClick = new View.OnClickListener() {
        // Moves the video layout into the fullscreen container and starts playback again. It must
        // first be removed from its FrameLayout parent, because a view that still has a parent
        // cannot be added to another ViewGroup.
        @Override
        public void onClick(View view) {
            ((FrameLayout) mVideoLayout.getParent()).removeView(mVideoLayout);
            getOtherView().setVisibility(View.VISIBLE);
            getOtherView().setBackgroundColor(Color.BLACK);
            getOtherView().addView(mVideoLayout);
            mVideoView.seekTo(20);
            mVideoView.requestFocus();
            mVideoView.start();

        }
    };

    /**
     * The comment being replied to. onItemClick sets it and addComment sends it and clears it. It
     * is null for a plain comment.
     */
    private Comment replyComment;

    /**
     * Row 0 is the header, so comment rows map to index position - 1. For example, row 1 is
     * `media.comments.get(0)`.
     */
    @Override
    public void onItemClick(int position) {
        Comment comment = media.comments.get(position - 1);
        replyComment = comment;
        // The hint names the user being replied to, then focus and the keyboard go to the input.
        getMediaCommentEt().setHint("输入对" + comment.user.username + "的评论");
        getMediaCommentEt().requestFocusFromTouch();
        showKeyBoard();
    }

    /**
     * Replaces media with the server copy, keeping the comment list the adapter holds, and
     * redraws. On failure the stub remains and the header stays empty.
     */
    public void getInfo(String id) {
        MediaApi api = new MediaApi();
        api.getMediaInfoById(id, new AsyncHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    // The adapter holds the first list, so the server's comments go into it.
                    ArrayList<Comment> comments = media.comments;
                    // Parsing replaces the whole object. If parsing throws, the old `media` and
                    // its comments stay.
                    media = JUtil.handleResponseObject(response.toString(), Media.class);
                    if (media.comments != null) {
                        comments.addAll(media.comments);
                    }
                    media.comments = comments;
                    // The adapter is refreshed first. Then updateView runs, and this time it gets
                    // past the `created` check if the server sent that field.
                    commentAdapter.notifyDataSetChanged();
                    updateView();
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

}
