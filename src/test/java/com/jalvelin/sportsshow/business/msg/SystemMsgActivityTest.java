/*
 * Checks the system message list. 22 messages are seeded next to the existing ones; the first page
 * shows 20 with Notice 25 first, scrolling loads the rest, and a refresh goes back to the first
 * page.
 */
package com.jalvelin.sportsshow.business.msg;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.jalvelin.sportsshow.AppTest;
import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.widget.TRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SystemMsgActivityTest extends AppTest {

    @Test
    public void showsMessagesPagesByCursorAndRefreshStartsOver() throws Exception {
        reseed(seed -> {
            // Ids 4 to 25 make 22 messages, all with the same created value.
            for (int i = 4; i <= 25; i++) {
                seed.withArray("system_messages").addObject().put("id", String.valueOf(i)).put("title", "Notice " + i)
                        .put("text", "Text " + i).put("created", "2024-06-01 12:00:00");
            }
        });
        signIn("wx_code_lin");
        SystemMsgActivity activity = Robolectric.buildActivity(SystemMsgActivity.class).setup().get();
        final View root = activity.getWindow().getDecorView();
        final TRecyclerView list = (TRecyclerView) activity.findViewById(R.id.ultimate_recycler_view);
        waitFor(() -> rows(list) == 20);
        assertEquals("Notice 25", texts(root, R.id.title_tv).get(0));
        assertEquals("Text 25", texts(root, R.id.text_tv).get(0));
        // Only the date part of the created value is shown.
        assertEquals("2024-06-01", texts(root, R.id.time_tv).get(0));

        list.mRecyclerView.scrollToPosition(20); // to the bottom: the next page
        // 25 rows in all: the 22 seeded here plus 3 that were there before, among them Welcome.
        waitFor(() -> rows(list) == 25);
        list.mRecyclerView.scrollToPosition(24);
        waitFor(() -> texts(root, R.id.title_tv).contains("Welcome"));

        pullToRefresh(list);
        waitFor(() -> rows(list) == 20);
        pullFailsAndTheSpinnerStops(list);
    }
}
