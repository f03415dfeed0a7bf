/*
 * Drives the search screen. Enter on the keyword field starts SearchResultActivity with the key;
 * history rows and hot topics start it the same way. An empty key is refused with a toast. The
 * tests pause and resume the screen before reading history.
 */
package com.jalvelin.sportsshow.business.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvelin.sportsshow.AppTest;
import com.jalvelin.sportsshow.R;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class SearchActivityTest extends AppTest {

    /**
     * Sends a full down and up pair for Enter, as a hardware key would.
     */
    private static void enter(EditText key) {
        key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * Checks that the next started activity is the result screen and carries key as its extra.
     */
    private static void assertSearches(SearchActivity activity, String key) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(key, next.getStringExtra("key"));
    }

    @Test
    public void enterStoresTheKeywordOnceAndHistorySearchesItAgain() {
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity activity = controller.get();
        EditText key = activity.findViewById(R.id.search_key_et);
        // The same keyword is entered twice, and each Enter must search.
        for (int i = 0; i < 2; i++) {
            key.setText("it's");
            enter(key);
            assertSearches(activity, "it's");
        }
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView history = activity.findViewById(R.id.history_rv);
        // After two entries of the same keyword, the history adapter holds 2 items, with the
        // keyword in the row at position 0.
        assertEquals(2, history.getAdapter().getItemCount());
        View row = history.getLayoutManager().findViewByPosition(0);
        assertEquals("it's", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        // Tapping a history row searches its text again.
        row.performClick();
        assertSearches(activity, "it's");
    }

    @Test
    public void emptyKeywordIsRefusedClearEmptiesAndCancelCloses() {
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity activity = controller.get();
        EditText key = activity.findViewById(R.id.search_key_et);
        enter(key);
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        // An empty key starts nothing and adds nothing to history.
        assertNull(shadowOf(activity).getNextStartedActivity());
        controller.pause().resume();
        assertEquals(0, activity.historyList.size());
        key.setText("run");
        // Clear empties the field, and cancel finishes the screen.
        activity.findViewById(R.id.search_clear_img).performClick();
        assertEquals("", key.getText().toString());
        activity.findViewById(R.id.search_cancel_tv).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hotTopicsShowTheServersTopicsAndATapSearchesOne() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final RecyclerView grid = ((UltimateRecyclerView) activity.findViewById(R.id.ultimate_recycler_view)).mRecyclerView;
        // Waits for five topic labels from the server; each is shown wrapped in # marks.
        waitFor(() -> texts(grid, android.R.id.text1).size() == 5);
        assertEquals(Arrays.asList("#跑步#", "#篮球#", "#足球#", "#健身#", "#游泳#"), texts(grid, android.R.id.text1));
        // Tapping the second topic searches its text without the # marks.
        tapItem(grid, 1);
        assertSearches(activity, "篮球");
    }
}
