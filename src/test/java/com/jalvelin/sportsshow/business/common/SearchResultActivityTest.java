/*
 * Runs the search screen against 31 seeded media that match the key. It checks the first page, the
 * page loaded by scrolling, the newest-first order, that a refresh drops back to one page, and
 * that a failing pull stops the spinner.
 */
package com.jalvelin.sportsshow.business.common;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.jalvelin.sportsshow.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class SearchResultActivityTest extends AppTest {

    @Test
    public void showsMatchingMediaLoadsMoreAndRefreshes() throws Exception {
        seedMedia(31, "Drill");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("key", "drill");
        final SearchResultActivity activity = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        // Pages hold 30 items, so 31 matches give a full first page, Drill 30 down to Drill 1.
        waitFor(() -> activity.medias.size() == 30);
        activity.ultimateRecyclerView.mRecyclerView.scrollToPosition(30);
        // Scrolling to the last row asks for the next page, which brings only the remaining Drill
        // 0.
        waitFor(() -> activity.medias.size() > 30);
        List<String> expected = new ArrayList<>();
        for (int i = 30; i >= 0; i--) {
            expected.add("Drill " + i);
        }
        assertEquals(expected, activity.medias.stream().map(m -> m.caption).collect(Collectors.toList()));
        // Refresh replaces the list with the first page instead of appending, so the count falls
        // back to 30.
        pullToRefresh(activity.ultimateRecyclerView);
        waitFor(() -> activity.medias.size() == 30);
        pullFailsAndTheSpinnerStops(activity.ultimateRecyclerView);
    }
}
