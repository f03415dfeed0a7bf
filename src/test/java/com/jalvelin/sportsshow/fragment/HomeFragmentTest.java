/*
 * Tests HomeFragment inside MainActivity against the seeded server. start builds the activity,
 * takes the first fragment and waits for media and the first hot-topic row, so every test begins
 * from a loaded home. The tests cover paging (load-more appends, a pull replaces, a failed pull
 * keeps the list), hot topics opening TopicMediaListActivity, the banner turning on its own, and
 * the search and topic buttons. The last test deletes a media from the more sheet and checks that
 * home and the My tab both drop it.
 */
package com.jalvelin.sportsshow.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvelin.sportsshow.AppTest;
import com.jalvelin.sportsshow.MainActivity;
import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.bean.Topic;
import com.jalvelin.sportsshow.business.common.MediaMoreActivity;
import com.jalvelin.sportsshow.business.common.SearchActivity;
import com.jalvelin.sportsshow.business.media.TopicMediaListActivity;
import com.jalvelin.sportsshow.business.publish.TopicTypeActivity;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class HomeFragmentTest extends AppTest {

    private MainActivity activity;
    private HomeFragment home;

    private void start() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home fragment is the first one the fragment manager holds once MainActivity is set
        // up.
        home = (HomeFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // Both conditions are needed, because the media list and the hot-topic row arrive in
        // separate answers.
        waitFor(() -> home.medias.size() > 0 && ((ViewGroup) activity.findViewById(R.id.home_hot_topic_one_layout)).getChildCount() > 0);
    }

    /** A pull, answered: the spinner has stopped. */
    private void pull() throws Exception {
        UltimateRecyclerView list = home.ultimateRecyclerView;
        pullToRefresh(list);
        // Checks only that the spinner has stopped; a caller asserting the list afterward sees the
        // pull's result.
        waitFor(() -> !list.mSwipeRefreshLayout.isRefreshing());
    }

    @Test
    public void loadMoreAppendsAndPullToRefreshReplaces() throws Exception {
        // seedMedia adds 20 media to the 6 seeded ones, so there are 26 in all: a first page of
        // 20, then 6 more.
        seedMedia(20, "Drill");
        start();
        assertEquals(20, home.medias.size());
        pull();
        assertEquals(20, home.medias.size());
        // Position 21 is past the 20 loaded rows, which makes the list ask for the next page.
        home.ultimateRecyclerView.mRecyclerView.scrollToPosition(21);
        // after a refresh, load-more asks for the next page and appends it
        waitFor(() -> home.medias.size() == 26);
        // 26 distinct ids means the second page did not repeat any media from the first.
        assertEquals(26, home.medias.stream().map(m -> m.id).distinct().count());
        pull();
        // A pull drops the appended page and loads the first 20 again.
        assertEquals(20, home.medias.size());
        pullFailsAndTheSpinnerStops(home.ultimateRecyclerView);
        assertEquals(20, home.medias.size());
    }

    @Test
    public void hotTopicsFillTwoRowsAndOpenTheTappedTopic() throws Exception {
        start();
        ViewGroup one = (ViewGroup) activity.findViewById(R.id.home_hot_topic_one_layout);
        ViewGroup two = (ViewGroup) activity.findViewById(R.id.home_hot_topic_two_layout);
        // The first row holds four topics, so the fifth, #游泳# (t5), moves to the visible second
        // row.
        assertEquals(4, one.getChildCount());
        assertEquals(View.VISIBLE, two.getVisibility());
        assertEquals("#游泳#", ((TextView) two.getChildAt(0)).getText().toString());
        two.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicMediaListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("t5", ((Topic) next.getParcelableExtra("topic")).id);
    }

    @Test
    public void bannerShowsHomeBannersAndTurns() throws Exception {
        start();
        ViewPager pager = (ViewPager) ((ViewGroup) activity.findViewById(R.id.convenientBanner)).getChildAt(0);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        // Advancing the main looper 3000 ms lets the banner turn from page 0 to page 1 on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void searchAndTopicButtonsOpenTheirScreens() throws Exception {
        start();
        activity.findViewById(R.id.topic_search_img).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.topic_type_img).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicTypeActivity.class.getName(), next.getComponent().getClassName());
        // isGetMedia true puts TopicTypeActivity in the mode where a tapped topic opens its media.
        assertTrue(next.getBooleanExtra("isGetMedia", false));
    }

    @Test
    public void deletingFromTheMoreSheetDropsTheRowFromHomeAndProfile() throws Exception {
        signIn("wx_code_lin");
        start();
        activity.findViewById(R.id.tab_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the switch to the My tab, MyFragment is the second fragment held; signed in as u1,
        // it lists u1's two media.
        MyFragment my = (MyFragment) activity.getSupportFragmentManager().getFragments().get(1);
        waitFor(() -> my.medias.size() == 2);
        activity.findViewById(R.id.tab_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The more button of the row at adapter position 1 opens MediaMoreActivity, which is built
        // from the recorded intent.
        home.ultimateRecyclerView.mRecyclerView.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.status_more_img).performClick();
        MediaMoreActivity sheet = Robolectric.buildActivity(MediaMoreActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        sheet.findViewById(R.id.media_attention_tv).performClick();
        // Home drops from 6 media to 5, and My from 2 to 1, leaving m4; the deleted media was u1's
        // and appeared in both lists.
        waitFor(() -> home.medias.size() == 5);
        assertEquals("m5", home.medias.get(0).id);
        assertEquals(1, my.medias.size());
        assertEquals("m4", my.medias.get(0).id);
    }
}
