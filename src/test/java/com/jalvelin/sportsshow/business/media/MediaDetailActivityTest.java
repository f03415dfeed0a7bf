/*
 * Opens the media detail screen, either from a tapped feed row or by an id extra, and checks what
 * it shows and sends. open waits until comment rows are laid out, comments reads their texts, and
 * send types into the comment box, taps send and drains the main looper. That way the click's work
 * and any toast have happened before the test looks. The tests cover posting, an empty comment,
 * replying to a tapped comment, a repeated like and handing the media to the share screen.
 */
package com.jalvelin.sportsshow.business.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.jalvelin.sportsshow.AppTest;
import com.jalvelin.sportsshow.MainActivity;
import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.bean.ShareBean;
import com.jalvelin.sportsshow.business.common.ShareActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/** A tall screen, so the comments below the media header are laid out. */
@Config(qualifiers = "h1200dp")
public class MediaDetailActivityTest extends AppTest {

    /**
     * Returns only once at least one comment row is shown, so every caller starts from a loaded
     * screen.
     */
    private MediaDetailActivity open(Intent intent) throws Exception {
        final MediaDetailActivity activity = Robolectric.buildActivity(MediaDetailActivity.class, intent).setup().get();
        waitFor(() -> comments(activity).size() > 0);
        return activity;
    }

    private static List<String> comments(MediaDetailActivity activity) {
        return texts(activity.getWindow().getDecorView(), R.id.comment_text_tv);
    }

    private void send(MediaDetailActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.media_comment_et)).setText(text);
        activity.findViewById(R.id.media_send_comment_tv).performClick();
        // Running the pending main-looper tasks makes the click's result, such as a toast or a
        // cleared box, visible to the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rowOpensDetailWithMediaAndComments() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.getWindow().getDecorView().findViewById(R.id.itemview) != null);
        main.getWindow().getDecorView().findViewById(R.id.itemview).performClick();
        MediaDetailActivity activity = open(shadowOf(main).getNextStartedActivity());
        View root = activity.getWindow().getDecorView();
        assertEquals(Arrays.asList("Morning run by the river #跑步# with @xiao_yu"), texts(root, R.id.status_content_tv));
        // The second comment answers another, so it is shown with the reply prefix and the name of
        // the user it answers.
        assertEquals(Arrays.asList("Nice pace!", "回复xiao_yu: Thanks, join me tomorrow"), comments(activity));
    }

    @Test
    public void openedByIdShowsCommentsAndAppendsNewOne() throws Exception {
        signIn("wx_code_wang");
        // Opened by id alone, the screen has to fetch the media itself before it can show the
        // author.
        MediaDetailActivity activity = open(new Intent().putExtra("id", "m1"));
        assertEquals(Arrays.asList("lin_feng"), texts(activity.getWindow().getDecorView(), R.id.status_user_name_tv));
        send(activity, "Great route");
        waitFor(() -> comments(activity).size() == 3);
        // A new comment is appended after the two loaded ones, at index 2, and the input box is
        // emptied after sending.
        assertEquals("Great route", comments(activity).get(2));
        assertEquals("", ((EditText) activity.findViewById(R.id.media_comment_et)).getText().toString());
    }

    @Test
    public void emptyCommentIsRefused() throws Exception {
        signIn("wx_code_wang");
        MediaDetailActivity activity = open(new Intent().putExtra("id", "m1"));
        send(activity, "");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // The refused comment is not posted, so the list stays at the two loaded comments.
        assertEquals(2, comments(activity).size());
    }

    @Test
    public void tappedCommentMakesNextCommentAReply() throws Exception {
        signIn("wx_code_wang");
        MediaDetailActivity activity = open(new Intent().putExtra("id", "m1"));
        ((View) activity.getWindow().getDecorView().findViewById(R.id.comment_text_tv).getParent()).performClick();
        EditText input = activity.findViewById(R.id.media_comment_et);
        assertEquals("输入对xiao_yu的评论", input.getHint().toString());
        send(activity, "Me too");
        waitFor(() -> comments(activity).size() == 3);
        assertEquals("回复xiao_yu: Me too", comments(activity).get(2));
        // The server copy is read directly; the Scanner with delimiter \A reads the whole response
        // as one token.
        JSONObject media = new JSONObject(new Scanner(new URL(server.url() + "/media/m1").openStream(), "UTF-8")
                .useDelimiter("\\A").next());
        // The stored reply points at c1, the comment that was tapped.
        assertEquals("c1", media.getJSONArray("comments").getJSONObject(2).getJSONObject("reply_to_comment").getString("id"));
    }

    @Test
    public void likeRaisesCountOnceOnly() throws Exception {
        signIn("wx_code_lin");
        MediaDetailActivity activity = open(new Intent().putExtra("id", "m1"));
        View root = activity.getWindow().getDecorView();
        root.findViewById(R.id.status_like_img).performClick();
        // The count shows 3 only after the server has accepted the like.
        waitFor(() -> texts(root, R.id.status_like_num_tv).equals(Arrays.asList("3")));
        // A second like is refused by the server (409) and leaves the count.
        root.findViewById(R.id.status_like_img).performClick();
        // Both responses are logged under the likes tag. Two entries therefore mean the refused
        // second like has been handled before the count is checked again.
        waitFor(() -> ShadowLog.getLogsForTag("likes").size() == 2);
        assertEquals(Arrays.asList("3"), texts(root, R.id.status_like_num_tv));
    }

    @Test
    public void shareHandsTheMediaToShareActivity() throws Exception {
        MediaDetailActivity activity = open(new Intent().putExtra("id", "m1"));
        activity.getWindow().getDecorView().findViewById(R.id.status_share_img).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Morning run by the river #跑步# with @xiao_yu", ((ShareBean) intent.getParcelableExtra("bean")).title);
        // Building ShareActivity from the handed-over intent checks that it can start with this
        // bean.
        Robolectric.buildActivity(ShareActivity.class, intent).setup();
    }
}
