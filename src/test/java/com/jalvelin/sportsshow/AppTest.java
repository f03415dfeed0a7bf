package com.jalvelin.sportsshow;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvelin.sportsshow.util.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.json.JSONObject;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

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
}
