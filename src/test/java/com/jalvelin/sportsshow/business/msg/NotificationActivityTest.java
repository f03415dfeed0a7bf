/*
 * Checks the like, comment and mention notification lists against data the tests first create
 * through the app's own MediaApi, while signed in as another user. call turns an asynchronous Api
 * request into a returned response, comment builds on it to post a comment or a reply, and open
 * starts NotificationActivity for one message type. The tests then sign in as the receiving user
 * and read the laid-out rows. From there they follow a row's click, a reply or paging.
 */
package com.jalvelin.sportsshow.business.msg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalvelin.sportsshow.AppTest;
import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.api.AsyncHandler;
import com.jalvelin.sportsshow.api.MediaApi;
import com.jalvelin.sportsshow.business.common.EditTextActivity;
import com.jalvelin.sportsshow.business.media.MediaDetailActivity;
import com.jalvelin.sportsshow.widget.TRecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.function.Consumer;

/** A tall screen, so that a few rows are laid out at once. */
@Config(qualifiers = "h1000dp")
public class NotificationActivityTest extends AppTest {

    /** Sends one request through the app's own Api classes and waits for its answer. */
    private JSONObject call(Consumer<AsyncHandler> request) throws Exception {
        // A one-element array lets the anonymous handler hand the response out, since a local it
        // captures cannot be reassigned.
        final JSONObject[] answer = new JSONObject[1];
        request.accept(new AsyncHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                answer[0] = response;
            }
        });
        // Only onSuccess sets the answer, so the wait ends on a successful response.
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    private JSONObject comment(String mediaId, String text, String replyTo) throws Exception {
        HashMap<String, Object> param = new HashMap<>();
        param.put("text", text);
        // A null reply_to posts a plain comment; a comment id makes it a reply to that comment.
        param.put("reply_to", replyTo);
        return call(h -> new MediaApi().addComment(mediaId, param, h));
    }

    private static NotificationActivity open(NotificationActivity.MSGTYPE type) {
        return Robolectric.buildActivity(NotificationActivity.class, new Intent().putExtra("type", type)).setup().get();
    }

    @Test
    public void likeRowsComeFromRealLikesAndOpenTheirMediaById() throws Exception {
        signIn("wx_code_king");
        // The like is made by another user, so it appears in the list read after the next sign-in,
        // first because it is newest.
        call(h -> new MediaApi().mediaLikes("m4", h));
        signIn("wx_code_lin");
        NotificationActivity activity = open(NotificationActivity.MSGTYPE.LIKE);
        final View root = activity.getWindow().getDecorView();
        waitFor(() -> texts(root, R.id.name_tv).size() == 3);
        // Three rows: the new like on m4 first, then two older likes on another media.
        assertEquals(Arrays.asList("ball_king", "coach_wang", "xiao_yu"), texts(root, R.id.name_tv));
        assertEquals("赞了这条Show.!", texts(root, R.id.notification_text).get(0));
        assertEquals(View.GONE, root.findViewById(R.id.reply_iv).getVisibility()); // a like has no comment to answer
        assertEquals(Arrays.asList("Pool laps #游泳#", "Morning run by the river #跑步# with @xiao_yu",
                "Morning run by the river #跑步# with @xiao_yu"), texts(root, R.id.target_text));
        // The first row's media area opens the detail of that like's media by id, which is m4.
        root.findViewById(R.id.media_ly).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("m4", detail.getStringExtra("id"));
    }

    @Test
    public void commentRowShowsLocalDateAndReplyGoesOutThenTheListReloads() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The row date depends on the default zone, so the zone is pinned to UTC+8 and put back in
        // finally for the other tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            signIn("wx_code_lin");
            NotificationActivity activity = open(NotificationActivity.MSGTYPE.COMMENT);
            final View root = activity.getWindow().getDecorView();
            waitFor(() -> texts(root, R.id.name_tv).size() == 1);
            // c5, ball_king's reply to lin_feng's c4, made 2024-05-05 20:40 UTC
            assertEquals(Arrays.asList("ball_king"), texts(root, R.id.name_tv));
            // At UTC+8, a time of 20:40 UTC is 04:40 the next day, so the row shows the day after
            // the UTC date.
            assertEquals(Arrays.asList("2024-05-06"), texts(root, R.id.time_tv));
            // A reply row shows the reply text, then //, then the text of the comment it answers.
            assertEquals(Arrays.asList("See you there, bring @coach_wang // Count me in"),
                    texts(root, R.id.notification_text));
            assertEquals(Arrays.asList("Dunk contest tonight #篮球# @lin_feng"), texts(root, R.id.target_text));

            signIn("wx_code_wang");
            // This reply to c4 is newer, but the list on screen has not been reloaded. The reply
            // button tapped below therefore still belongs to the c5 row.
            comment("m5", "On my way", "c4");
            signIn("wx_code_lin");
            root.findViewById(R.id.reply_iv).performClick();
            ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(EditTextActivity.class.getName(), edit.intent.getComponent().getClassName());
            // The editor is not run; its result is handed back with the text under RESULT_TEXT.
            shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK,
                    new Intent().putExtra(EditTextActivity.RESULT_TEXT, "Deal"));
            // After the reply is posted, the list reloads and now holds two rows, with the reply
            // to c4 first.
            waitFor(() -> texts(root, R.id.name_tv).size() == 2);
            assertEquals("On my way // Count me in", texts(root, R.id.notification_text).get(0));

            JSONArray comments = call(h -> new MediaApi().getMediaInfoById("m5", h)).getJSONArray("comments");
            JSONObject reply = comments.getJSONObject(comments.length() - 1);
            assertEquals("Deal", reply.getString("text"));
            assertEquals("lin_feng", reply.getJSONObject("user").getString("username"));
            // The posted reply answers c5, the comment of the tapped row, not the newer reply to
            // c4.
            assertEquals("c5", reply.getJSONObject("reply_to_comment").getString("id"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void mentionsPageByCursorAndRefreshStartsOver() throws Exception {
        signIn("wx_code_wang");
        // 21 mentions fill one page of 20 and spill one more.
        for (int i = 1; i <= 21; i++) {
            comment("m3", "@lin_feng drill " + i, null);
        }
        signIn("wx_code_lin");
        NotificationActivity activity = open(NotificationActivity.MSGTYPE.MENTION);
        final View root = activity.getWindow().getDecorView();
        final TRecyclerView list = (TRecyclerView) activity.findViewById(R.id.ultimate_recycler_view);
        waitFor(() -> rows(list) >= 20);
        // The newest mention heads the list.
        assertEquals("@lin_feng drill 21", texts(root, R.id.notification_text).get(0));
        assertEquals(20, rows(list));

        list.mRecyclerView.scrollToPosition(20); // to the bottom: the next page
        // The second page adds two rows: the first mention posted here and one that was already
        // seeded.
        waitFor(() -> rows(list) == 22);
        // Scrolling to the last row lays it out so its text can be read.
        list.mRecyclerView.scrollToPosition(21);
        waitFor(() -> texts(root, R.id.notification_text).contains("Good form @lin_feng look at this"));

        pullToRefresh(list);
        // Refresh starts again from the first page, so 20 rows remain.
        waitFor(() -> rows(list) == 20);
        pullFailsAndTheSpinnerStops(list);
    }
}
