/*
 * Checks TopicTypeActivity's two modes. With isGetMedia true, tapping a topic starts
 * TopicMediaListActivity carrying that topic as a parcelable. Without the extra, the screen acts
 * as a picker: it returns RESULT_OK with the topic's name and finishes. shownGrid waits until the
 * grid shows five titles and asserts their order, so each tapped index maps to a known topic.
 */
package com.jalvelin.sportsshow.business.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.jalvelin.sportsshow.AppTest;
import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.bean.Topic;
import com.jalvelin.sportsshow.business.media.TopicMediaListActivity;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class TopicTypeActivityTest extends AppTest {

    private RecyclerView shownGrid(Activity activity) throws Exception {
        // Text lookups and taps work on the inner list, which is reached through the wrapper's
        // mRecyclerView field.
        final RecyclerView grid = ((UltimateRecyclerView) activity.findViewById(R.id.ultimate_recycler_view)).mRecyclerView;
        // Waiting for exactly five rows makes the order assertion see the full list rather than a
        // partial load.
        waitFor(() -> texts(grid, android.R.id.text1).size() == 5);
        assertEquals(Arrays.asList("#跑步#", "#篮球#", "#足球#", "#健身#", "#游泳#"), texts(grid, android.R.id.text1));
        return grid;
    }

    @Test
    public void fromHomeATappedTopicOpensItsMedia() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicTypeActivity.class).putExtra("isGetMedia", true);
        TopicTypeActivity activity = Robolectric.buildActivity(TopicTypeActivity.class, intent).setup().get();
        // Index 3 is #健身#, so the started intent must carry topic t4 named 健身.
        tapItem(shownGrid(activity), 3);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicMediaListActivity.class.getName(), next.getComponent().getClassName());
        Topic topic = next.getParcelableExtra("topic");
        assertEquals(Arrays.asList("t4", "健身"), Arrays.asList(topic.id, topic.name));
    }

    @Test
    public void pickerReturnsTheTappedTopicsName() throws Exception {
        TopicTypeActivity activity = Robolectric.buildActivity(TopicTypeActivity.class).setup().get();
        // Index 1 is #篮球#; the result carries the bare name 篮球 without the # marks.
        tapItem(shownGrid(activity), 1);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("篮球", shadowOf(activity).getResultIntent().getStringExtra("topic"));
        assertTrue(activity.isFinishing());
    }
}
