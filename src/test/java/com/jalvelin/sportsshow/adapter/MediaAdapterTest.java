/*
 * Drives single rows of the home feed in a started MainActivity and checks each control: likes
 * against the server's count, taps and icons against the activity started next, and a row rebound
 * to other media against its reset state. row(i) must run first in each test, because it creates
 * the activity that click reads. Its index is the media index, shifted by one for the header.
 */
package com.jalvelin.sportsshow.adapter;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.jalvelin.sportshow.business.common.VideoFullActivity;
import com.jalvelin.sportsshow.AppTest;
import com.jalvelin.sportsshow.MainActivity;
import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.bean.Media;
import com.jalvelin.sportsshow.bean.ShareBean;
import com.jalvelin.sportsshow.business.common.MediaMoreActivity;
import com.jalvelin.sportsshow.business.common.ShareActivity;
import com.jalvelin.sportsshow.business.media.MediaDetailActivity;
import com.jalvelin.sportsshow.business.profile.UserInfoActivity;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

import java.net.URL;
import java.util.Scanner;

/** Rows of the home feed (recommend order m1, m5, m2, ...; the list's header is adapter position 0). */
public class MediaAdapterTest extends AppTest {

    /**
     * Set by row and read by click and the drag test, so it is null until row runs.
     */
    private MainActivity activity;

    /** Starts the app and gives the row of the feed's media at index i once it shows. */
    private View row(int i) throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        UltimateRecyclerView list = (UltimateRecyclerView) activity.findViewById(R.id.ultimate_recycler_view);
        // Waits until more than six adapter items, header included, have arrived from the
        // background request.
        waitFor(() -> list.getAdapter().getItemCount() > 6);
        // The adapter position is i + 1 because position 0 is the header; for example, row(2)
        // scrolls to position 3, which holds m2.
        list.mRecyclerView.scrollToPosition(i + 1);
        // Idling the main looper lets the scroll lay out the row, so the holder lookup below finds
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return list.mRecyclerView.findViewHolderForAdapterPosition(i + 1).itemView;
    }

    /**
     * Clicks the control, asserts that the next started activity is of class opens, and returns
     * its intent so the caller can check extras.
     */
    private Intent click(View row, int id, Class<?> opens) {
        row.findViewById(id).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(opens.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Reads likes_count from the server's media JSON without a session header, so the count is
     * checked apart from what the app shows.
     */
    private int likesOnServer(String id) throws Exception {
        return new JSONObject(new Scanner(new URL(server.url() + "/media/" + id).openStream(), "UTF-8")
                .useDelimiter("\\A").next()).getInt("likes_count");
    }

    @Test
    public void likeRaisesTheCountOnServerAndRow() throws Exception {
        // Signing in first lets the like request carry a session.
        signIn("wx_code_king");
        View row = row(0);
        row.findViewById(R.id.status_like_img).performClick();
        TextView count = (TextView) row.findViewById(R.id.status_like_num_tv);
        // The wait covers the background request; the row's count must go from its seeded value to
        // 3, and the server must agree.
        waitFor(() -> "3".equals(count.getText().toString()));
        assertEquals(3, likesOnServer("m1"));
        ImageView icon = (ImageView) row.findViewById(R.id.status_like_img);
        // After success the icon must be created from the liked resource.
        assertEquals(R.mipmap.status_liked_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void refusedLikeChangesNothing() throws Exception {
        signIn("wx_code_lin"); // lin_feng already likes m5
        View row = row(1);
        // Taps the count view; the wait relies on the app logging under the tag likes when the
        // server answers.
        row.findViewById(R.id.status_like_num_tv).performClick();
        waitFor(() -> !ShadowLog.getLogsForTag("likes").isEmpty()); // the 409 answer came
        // Both the row and the server must still show the seeded count of 1.
        assertEquals("1", ((TextView) row.findViewById(R.id.status_like_num_tv)).getText().toString());
        assertEquals(1, likesOnServer("m5"));
    }

    @Test
    public void tapOpensTheDetail() throws Exception {
        // Row 0 is m1, the first media in recommend order.
        Intent next = click(row(0), R.id.itemview, MediaDetailActivity.class);
        assertEquals("m1", ((Media) next.getParcelableExtra("media")).id);
    }

    @Test
    public void moreOpensTheSheetWithMediaAndPosition() throws Exception {
        Intent next = click(row(1), R.id.status_more_img, MediaMoreActivity.class);
        assertEquals("m5", ((Media) next.getParcelableExtra("media")).id);
        // The position extra is the media index, 1 for m5.
        assertEquals(1, next.getIntExtra("position", -1));
    }

    @Test
    public void shareOpensTheSheetWithTheMedia() throws Exception {
        ShareBean bean = click(row(0), R.id.status_share_img, ShareActivity.class).getParcelableExtra("bean");
        assertEquals("Morning run by the river #跑步# with @xiao_yu", bean.title);
        // The share image is the server's file url for m1's first image.
        assertEquals(server.url() + "/files/m1-1.png", bean.netImgUrl);
    }

    @Test
    public void avatarOpensTheAuthor() throws Exception {
        // Row 1 shows m5, whose author is u4.
        assertEquals("u4", click(row(1), R.id.status_user_avatar_img, UserInfoActivity.class).getStringExtra("uid"));
    }

    @Test
    public void afterADragTheAvatarOpensTheAuthorOfItsRow() throws Exception {
        View row = row(0); // m1 by u1
        ((MediaAdapter) ((UltimateRecyclerView) activity.findViewById(R.id.ultimate_recycler_view)).getAdapter()).onItemMove(1, 2);
        // After items 1 and 2 are moved, the already bound row's avatar must still open u1, so the
        // click has to use the row's own media and not its old position.
        assertEquals("u1", click(row, R.id.status_user_avatar_img, UserInfoActivity.class).getStringExtra("uid"));
    }

    @Test
    public void aRowBoundToAnotherMediaStartsUnlikedWithItsVideoStoppedAndClosed() throws Exception {
        signIn("wx_code_wang");
        View row = row(2); // m2, a video
        ImageView like = (ImageView) row.findViewById(R.id.status_like_img);
        like.performClick();
        // The like must land before the rebind; otherwise the reset check below would pass without
        // testing anything.
        waitFor(() -> shadowOf(like.getDrawable()).getCreatedFromResId() == R.mipmap.status_liked_icon);
        row.findViewById(R.id.status_play_btn).performClick();
        VideoView video = (VideoView) row.findViewById(R.id.videoView);
        // Ends playback through the listener the app set on the VideoView.
        shadowOf(video).getOnCompletionListener().onCompletion(null); // the replay icon shows
        UltimateRecyclerView list = (UltimateRecyclerView) activity.findViewById(R.id.ultimate_recycler_view);
        ((MediaAdapter) list.getAdapter()).onBindViewHolder(
                (MediaAdapter.StatusViewHolder) list.mRecyclerView.getChildViewHolder(row), 1); // recycled for m1
        ImageView play = (ImageView) row.findViewById(R.id.status_play_btn);
        // After rebinding, every piece of state must be back to default: the unliked star, the
        // play icon, a hidden video layout and a stopped video.
        assertEquals(asList(android.R.drawable.btn_star_big_off, android.R.drawable.ic_media_play, View.GONE, ShadowVideoView.STOP),
                asList(shadowOf(like.getDrawable()).getCreatedFromResId(), shadowOf(play.getDrawable()).getCreatedFromResId(),
                        row.findViewById(R.id.video_layout).getVisibility(), shadowOf(video).getCurrentVideoState()));
    }

    @Test
    public void playShowsTheVideoAndItsLayoutGoesFullScreen() throws Exception {
        View row = row(2);
        row.findViewById(R.id.status_play_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The video path is the server's file url for m2's video.
        assertEquals(server.url() + "/files/m2.mp4", shadowOf((VideoView) row.findViewById(R.id.videoView)).getVideoPath());
        View layout = row.findViewById(R.id.video_layout);
        // Starts the full-screen activity with the intent sent by the layout's click; the same
        // layout view must move into it.
        ActivityController<VideoFullActivity> full = Robolectric.buildActivity(VideoFullActivity.class,
                click(row, R.id.video_layout, VideoFullActivity.class)).setup();
        assertSame(layout, full.get().findViewById(R.id.video_layout));
        // Pausing, stopping and destroying in this order, as a real finish does, must hand the
        // layout back to the row.
        full.pause().stop().destroy();
        assertSame(layout, row.findViewById(R.id.video_layout));
    }
}
