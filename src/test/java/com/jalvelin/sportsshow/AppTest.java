package com.jalvelin.sportsshow;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvelin.sportsshow.util.SPUtil;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.json.JSONObject;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import stand.server.StandInServer;

/**
 * Base of the app's tests: each test gets a fresh server stand-in seeded from stubs/server/seed.json,
 * and the app's address setting points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(new File("stubs/server/seed.json"), 0);
        server.start();
        System.setProperty("api.url", server.url());
        Tapplication.cUser = null;
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("api.url");
    }

    /** Signs in with a seeded user's WeChat code, straight at the server, and keeps its session. */
    protected void signIn(String wxCode) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/auth/wx").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(("code=" + wxCode).getBytes("UTF-8"));
        JSONObject answer = new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        SPUtil.save("uid", answer.getJSONObject("current_user").getString("id"));
        SPUtil.save("access_token", answer.getJSONObject("session").getString("access_token"));
    }

    /** The texts of the views with this id under root, in layout order. */
    protected static List<String> texts(View root, int id) {
        List<String> found = new ArrayList<>();
        if (root.getId() == id && root instanceof TextView) {
            found.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    /** Runs the main looper until the condition holds: answers come from a background thread. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Restarts the server stand-in with n more photos of u1, newer than the seed's, captioned caption + " " + i. */
    protected void seedMedia(int n, String caption) throws Exception {
        reseed(seed -> {
            for (int i = 0; i < n; i++) {
                seed.withArray("media").addObject().put("id", "x" + i).put("user_id", "u1").put("type", "photo")
                        .put("created", "2024-06-01 00:00:00").put("caption", caption + " " + i);
            }
        });
    }

    /** Restarts the server stand-in with the seed as change leaves it. */
    protected void reseed(Consumer<ObjectNode> change) throws Exception {
        ObjectMapper json = new ObjectMapper();
        ObjectNode seed = (ObjectNode) json.readTree(new File("stubs/server/seed.json"));
        change.accept(seed);
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        json.writeValue(file, seed);
        stopServer();
        server = new StandInServer(file, 0);
        server.start();
        System.setProperty("api.url", server.url());
    }

    /** Taps the laid-out item at this position of a list, as a finger does. */
    protected static void tapItem(RecyclerView list, int position) {
        View item = list.getLayoutManager().findViewByPosition(position);
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The data rows of a list, without its load-more view. */
    protected static int rows(UltimateRecyclerView list) {
        return ((UltimateViewAdapter) list.mRecyclerView.getAdapter()).getAdapterItemCount();
    }

    /** Pulls a list down: the spinner shows and the list's refresh listener runs. */
    protected static void pullToRefresh(UltimateRecyclerView list) throws Exception {
        list.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.mSwipeRefreshLayout)).onRefresh();
    }

    /** Pulls a list down with the server gone: once the request fails, the spinner stops. */
    protected void pullFailsAndTheSpinnerStops(UltimateRecyclerView list) throws Exception {
        server.stop();
        pullToRefresh(list);
        waitFor(() -> !list.mSwipeRefreshLayout.isRefreshing());
    }
}
