/*
 * Starts the main screen against the seeded server. One test checks the text of the first feed
 * row; the other checks that a session saved by signIn before launch comes back as the current
 * user.
 */
package com.jalvelin.sportsshow;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class MainActivityTest extends AppTest {

    @Test
    public void startShowsTheSeededHomeFeed() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The feed arrives from a background request, so the test waits before reading the texts.
        waitFor(() -> texts(activity.getWindow().getDecorView(), R.id.status_content_tv).size() > 0);
        assertEquals(Arrays.asList("Morning run by the river #跑步# with @xiao_yu"),
                texts(activity.getWindow().getDecorView(), R.id.status_content_tv).subList(0, 1));
    }

    @Test
    public void startWithASavedSessionBringsTheSignedInUserBack() throws Exception {
        signIn("wx_code_lin");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> Tapplication.cUser != null);
        assertEquals("lin_feng", Tapplication.cUser.username);
    }
}
