/*
 * Checks a topic's media list. Nine seeded media tagged with the topic join two that already carry
 * it; the first page shows 10, scrolling loads the 11th, and a refresh goes back to one page.
 */
package com.jalvelin.sportsshow.business.media;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Parcelable;

import com.jalvelin.sportsshow.AppTest;
import com.jalvelin.sportsshow.bean.Topic;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.stream.Collectors;

public class TopicMediaListActivityTest extends AppTest {

    @Test
    public void showsTheTopicsMediaLoadsMoreAndRefreshes() throws Exception {
        seedMedia(9, "Drill #篮球#");
        Topic topic = new Topic();
        topic.id = "t2";
        topic.name = "篮球";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicMediaListActivity.class)
                .putExtra("topic", (Parcelable) topic);
        final TopicMediaListActivity activity = Robolectric.buildActivity(TopicMediaListActivity.class, intent).setup().get();
        // With 10 items a page, the 11 matching media leave one for the second page.
        waitFor(() -> activity.medias.size() == 10);
        activity.ultimateRecyclerView.mRecyclerView.scrollToPosition(10);
        waitFor(() -> activity.medias.size() > 10);
        // Newest first: the seeded media, Drill 8 down to Drill 0, come before the two older ones.
        assertEquals(Arrays.asList("Drill #篮球# 8", "Drill #篮球# 7", "Drill #篮球# 6", "Drill #篮球# 5", "Drill #篮球# 4",
                "Drill #篮球# 3", "Drill #篮球# 2", "Drill #篮球# 1", "Drill #篮球# 0",
                "Dunk contest tonight #篮球# @lin_feng", "Free throws at dusk #篮球#"),
                activity.medias.stream().map(m -> m.caption).collect(Collectors.toList()));
        pullToRefresh(activity.ultimateRecyclerView);
        waitFor(() -> activity.medias.size() == 10);
    }
}
