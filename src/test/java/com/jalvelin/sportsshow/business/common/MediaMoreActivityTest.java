/*
 * Exercises the more sheet for one piece of media. Signed out, every action leads to login. Signed
 * in, the first action deletes one's own media or follows another author, and the other two
 * actions collect and report. Server state is read back by direct signed-in GETs, and signInAs
 * sets the current user itself so the sheet sees it without the app's sign-in flow.
 */
package com.jalvelin.sportsshow.business.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jalvelin.sportsshow.AppTest;
import com.jalvelin.sportsshow.MainActivity;
import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.Tapplication;
import com.jalvelin.sportsshow.bean.Media;
import com.jalvelin.sportsshow.bean.User;
import com.jalvelin.sportsshow.business.auth.LoginActivity;
import com.jalvelin.sportsshow.util.JUtil;
import com.jalvelin.sportsshow.util.SPUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class MediaMoreActivityTest extends AppTest {

    /** The server's answer to a signed-in GET, or null for an error status. */
    private JSONObject get(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + SPUtil.getString("access_token"));
        // Any status other than 200, such as the one returned after a delete, gives null.
        if (connection.getResponseCode() != 200) {
            return null;
        }
        return new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }

    /** Signs in and holds the user as the app's sign-in does. */
    private void signInAs(String wxCode) throws Exception {
        signIn(wxCode);
        // The result of get is dereferenced here, so the self request must succeed.
        Tapplication.cUser = JUtil.handleResponseObject(get("/users/self").toString(), User.class);
    }

    private MediaMoreActivity open(String mediaId) throws Exception {
        // The media comes from the server's current JSON, so the sheet gets what the server holds;
        // the position extra is fixed at 0.
        Media media = JUtil.handleResponseObject(get("/media/" + mediaId).toString(), Media.class);
        return Robolectric.buildActivity(MediaMoreActivity.class,
                new Intent().putExtra("media", media).putExtra("position", 0)).setup().get();
    }

    private void tap(MediaMoreActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signedOutEachActionOpensLogin() throws Exception {
        MediaMoreActivity activity = open("m5");
        // Each of the three actions must open login, checked after every tap, and the sheet must
        // stay open.
        for (int id : new int[]{R.id.media_attention_tv, R.id.media_fav_tv, R.id.media_report_tv}) {
            tap(activity, id);
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        assertFalse(activity.isFinishing());
    }

    @Test
    public void ownerDeletesAndTheListDropsTheRow() throws Exception {
        signInAs("wx_code_lin");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.getWindow().getDecorView().findViewById(R.id.status_more_img) != null);
        // Opens the sheet from the feed's first row, m1, which the signed-in user owns, so the
        // test can see the delete remove the row.
        main.getWindow().getDecorView().findViewById(R.id.status_more_img).performClick();
        MediaMoreActivity activity = Robolectric.buildActivity(MediaMoreActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // For the owner, the first action carries the delete label instead of the follow label.
        assertEquals("删除", ((TextView) activity.findViewById(R.id.media_attention_tv)).getText().toString());
        tap(activity, R.id.media_attention_tv);
        String caption = "Morning run by the river #跑步# with @xiao_yu";
        // Waits until m1's caption has left the main feed, showing that the delete reaches the
        // open list.
        waitFor(() -> !texts(main.getWindow().getDecorView(), R.id.status_content_tv).contains(caption));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // m1 is gone from the server, so the GET gets a non-200 status.
        assertEquals(null, get("/media/m1"));
    }

    @Test
    public void othersFollowTheAuthor() throws Exception {
        signInAs("wx_code_lin");
        MediaMoreActivity activity = open("m5");
        // For someone else's media the first action carries the follow label.
        assertEquals("关注SHOWer", ((TextView) activity.findViewById(R.id.media_attention_tv)).getText().toString());
        tap(activity, R.id.media_attention_tv);
        waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject author = get("/users/u4");
        // The author u4 becomes followed with one follower, and the signed-in user's following
        // count reaches 3.
        assertEquals("following", author.getString("relationship"));
        assertEquals(1, author.getInt("followers_count"));
        assertEquals(3, get("/users/self").getInt("following_count"));
    }

    @Test
    public void collectOnceOnly() throws Exception {
        signInAs("wx_code_lin");
        tap(open("m5"), R.id.media_fav_tv);
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Collecting m5 takes the collection count to 2.
        assertEquals(2, get("/users/self").getInt("collections_count"));
        // m3 is already collected: the server refuses it and no success is shown.
        ShadowToast.reset();
        tap(open("m3"), R.id.media_fav_tv);
        // The refusal for m3 is logged once by AsyncHandler; no toast appears and the count stays
        // at 2.
        waitFor(() -> ShadowLog.getLogsForTag("AsyncHandler").size() == 1);
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(2, get("/users/self").getInt("collections_count"));
    }

    @Test
    public void reportSendsTheReport() throws Exception {
        signInAs("wx_code_lin");
        tap(open("m5"), R.id.media_report_tv);
        waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one report is recorded: for media m5, type media, filed by u1, the signed-in
        // user.
        assertEquals(1, server.reports.size());
        assertEquals("m5", server.reports.get(0).get("id"));
        assertEquals("media", server.reports.get(0).get("type"));
        assertEquals("u1", server.reports.get(0).get("user_id"));
    }
}
