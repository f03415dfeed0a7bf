/*
 * Tests StatusFragment, the 动态 tab, in MainActivity. openStatusTab switches to the tab, idles the
 * main looper and takes the second fragment held. One test checks that the seeded media are listed
 * newest first and that the first caption is shown. The other checks paging: with 25 extra media,
 * a first page of 20, load-more appending the remaining 11 without scrolling back to the top, and
 * a pull returning to 20 at the top, then a failing pull.
 */
package com.jalvelin.sportsshow.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalvelin.sportsshow.AppTest;
import com.jalvelin.sportsshow.MainActivity;
import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.bean.Media;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StatusFragmentTest extends AppTest {

    /** Starts the app and opens the 动态 tab. */
    private static StatusFragment openStatusTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_status).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the tab switch, the status fragment is the second fragment the manager holds.
        return (StatusFragment) activity.getSupportFragmentManager().getFragments().get(1);
    }

    @Test
    public void statusTabShowsNewestMediaFirst() throws Exception {
        StatusFragment status = openStatusTab();
        waitFor(() -> status.medias.size() > 0);
        List<String> ids = new ArrayList<>();
        for (Media media : status.medias) {
            ids.add(media.id);
        }
        // The six seeded media appear in descending order, m6 first.
        assertEquals(Arrays.asList("m6", "m5", "m4", "m3", "m2", "m1"), ids);
        assertEquals("Stretching routine #健身#", texts(status.getView(), R.id.status_content_tv).get(0));
    }

    @Test
    public void loadMoreAppendsTheOlderMediaAndAPullStartsOver() throws Exception {
        // 25 seeded plus the 6 existing make 31: a first page of 20, then 11 from load-more.
        seedMedia(25, "Drill");
        StatusFragment status = openStatusTab();
        waitFor(() -> status.medias.size() == 20);
        status.ultimateRecyclerView.mRecyclerView.scrollToPosition(20);
        waitFor(() -> status.medias.size() == 31);
        assertTrue(status.linearLayoutManager.findFirstVisibleItemPosition() > 0); // no jump back to the top
        List<String> ids = new ArrayList<>();
        for (Media media : status.medias) {
            ids.add(media.id);
        }
        // Positions 19 to 30 span the end of the seeded drills and all six originals. The drills
        // rank newer than m6 and count down to x0.
        assertEquals(Arrays.asList("x5", "x4", "x3", "x2", "x1", "x0", "m6", "m5", "m4", "m3", "m2", "m1"),
                ids.subList(19, 31));
        pullToRefresh(status.ultimateRecyclerView);
        waitFor(() -> status.medias.size() == 20);
        // The refresh replaces the list with the first 20 and shows it from the top.
        assertEquals(0, status.linearLayoutManager.findFirstVisibleItemPosition());
        pullFailsAndTheSpinnerStops(status.ultimateRecyclerView);
    }
}
