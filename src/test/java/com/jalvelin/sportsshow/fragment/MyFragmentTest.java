/*
 * Tests MyFragment, the My tab, for the signed-in user u1. openMyTab signs in, switches tabs,
 * takes the fragment shown in main_content and waits for its first media. The tests read the
 * fragment's medias as captions. They check the header, the three lists (published, praised,
 * favourited), the entries that start other screens, and paging in each list: load-more appends
 * the next page, and a pull returns to the first page. captions relies on the my field that
 * openMyTab sets.
 */
package com.jalvelin.sportsshow.fragment;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalvelin.sportsshow.AppTest;
import com.jalvelin.sportsshow.MainActivity;
import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.bean.Media;
import com.jalvelin.sportsshow.business.profile.FollowActivity;
import com.jalvelin.sportsshow.business.profile.ProfileAction;
import com.jalvelin.sportsshow.business.setting.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MyFragmentTest extends AppTest {

    private MyFragment my;

    /** Signs in as lin_feng (u1), starts the app and taps the My tab; answers the tab's view. */
    private View openMyTab() throws Exception {
        signIn("wx_code_lin");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Looks up the fragment shown in main_content rather than an index, so this gets the My
        // tab's fragment after the switch.
        my = (MyFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
        waitFor(() -> my.medias.size() > 0);
        return my.getView();
    }

    private List<String> captions() {
        List<String> captions = new ArrayList<>();
        for (Media media : my.medias) {
            captions.add(media.caption);
        }
        return captions;
    }

    @Test
    public void myTabShowsOwnHeaderEntriesAndTheThreeLists() throws Exception {
        View root = openMyTab();
        List<String> header = new ArrayList<>();
        for (int id : new int[]{R.id.user_name_tv, R.id.user_slogan_tv, R.id.user_focus_tv, R.id.user_fans_tv,
                R.id.user_status_publish_tv, R.id.user_status_fav_tv}) {
            header.addAll(texts(root, id));
        }
        // Each entry is the first text of one header view, in the id order above, including the
        // literal spacing in "2   关注".
        assertEquals(asList("lin_feng", "Run every morning", "2   关注", "3   粉丝", "2  show", "1  收藏"), header);
        assertEquals(View.GONE, root.findViewById(R.id.close_img).getVisibility());
        // The default list is u1's own two published media, newest first.
        assertEquals(asList("Pool laps #游泳#", "Morning run by the river #跑步# with @xiao_yu"), captions());
        root.findViewById(R.id.user_status_prasie_tv).performClick();
        waitFor(() -> captions().equals(asList("Dunk contest tonight #篮球# @lin_feng", "Free throws at dusk #篮球#")));
        root.findViewById(R.id.user_status_fav_tv).performClick();
        waitFor(() -> captions().equals(asList("Team practice #足球# then #健身#")));

        // Each pair is a header view id and the activity class its click must start.
        for (Object[] entry : new Object[][]{{R.id.setting_img, SettingActivity.class},
                {R.id.profile_layout, ProfileAction.class}, {R.id.user_focus_tv, FollowActivity.class}}) {
            root.findViewById((Integer) entry[0]).performClick();
            assertEquals(((Class<?>) entry[1]).getName(),
                    shadowOf(my.getActivity()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void eachTabLoadsTheNextPageOnLoadMoreAndStartsOverOnRefresh() throws Exception {
        // u1 gets 30 more media, likes and collections: more than a page (30) in each list
        reseed(seed -> {
            for (int i = 10; i < 40; i++) {
                seed.withArray("media").addObject().put("id", "x" + i).put("user_id", "u1").put("type", "photo")
                        .put("caption", "extra " + i).put("created", "2023-01-01 00:00:" + i);
                seed.withArray("likes").addObject().put("user_id", "u1").put("media_id", "x" + i).put("created", "2023");
                ((ObjectNode) seed.get("collections")).withArray("u1").add("x" + i);
            }
        });

        View root = openMyTab();
        // in this order each tab's list starts with another item than the one shown before
        for (int tab : new int[]{R.id.user_status_prasie_tv, R.id.user_status_publish_tv, R.id.user_status_fav_tv}) {
            String shown = captions().get(0);
            root.findViewById(tab).performClick();
            // Size alone could match the previous tab's 30 items, so a changed first caption is
            // also needed to know the new list arrived.
            waitFor(() -> my.medias.size() == 30 && !captions().get(0).equals(shown));
            List<String> firstPage = captions();
            // Scrolling to position 30 passes the first page and triggers load-more, which brings
            // 2, 2 and 1 more items.
            my.ultimateRecyclerView.mRecyclerView.scrollToPosition(30);
            waitFor(() -> my.medias.size() != 30);
            // A set of the same size means the appended page repeats nothing.
            assertEquals(captions().size(), new HashSet<>(captions()).size());
            // The first 30 are unchanged, so load-more appended rather than replaced.
            assertEquals(firstPage, captions().subList(0, 30));

            int loaded = my.medias.size();
            pullToRefresh(my.ultimateRecyclerView);
            // After the pull the size falls back from 32 or 31 to 30, and the list equals the
            // first page again.
            waitFor(() -> my.medias.size() != loaded);
            assertEquals(firstPage, captions());
        }
        pullFailsAndTheSpinnerStops(my.ultimateRecyclerView);
    }
}
