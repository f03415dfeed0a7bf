/*
 * Checks the signed-in user's follow list in its two modes. Normally a tapped row opens that
 * user's profile; with selectMode set, a tap returns the user to the caller instead.
 */
package com.jalvelin.sportsshow.business.profile;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jalvelin.sportsshow.AppTest;
import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.Tapplication;
import com.jalvelin.sportsshow.bean.User;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FollowActivityTest extends AppTest {

    /** lin_feng's follow list, started as the 关注 entry starts it (plus selectMode when given). */
    private FollowActivity open(int selectMode) throws Exception {
        signIn("wx_code_lin");
        Intent intent = new Intent(Tapplication.getContext(), FollowActivity.class);
        // A selectMode of 0 leaves the extra out, so the list opens in its normal mode.
        if (selectMode != 0) {
            intent.putExtra("selectMode", selectMode);
        }
        final FollowActivity activity = Robolectric.buildActivity(FollowActivity.class, intent).setup().get();
        // Two child views mean both followed users are laid out.
        waitFor(() -> activity.ultimateRecyclerView.mRecyclerView.getChildCount() == 2);
        return activity;
    }

    @Test
    public void listsTheFollowedUsersAndATapOpensTheirProfile() throws Exception {
        FollowActivity activity = open(0);
        assertEquals(asList("coach_wang", "xiao_yu"), texts(activity.getWindow().getDecorView(), R.id.user_name_tv));
        activity.ultimateRecyclerView.mRecyclerView.getChildAt(0).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        // The first row's user has uid u3.
        assertEquals("u3", profile.getStringExtra("uid"));
        pullFailsAndTheSpinnerStops(activity.ultimateRecyclerView);
    }

    @Test
    public void inSelectModeATapReturnsTheUserToTheCaller() throws Exception {
        FollowActivity activity = open(1);
        // The second row's user, u2, is picked; the screen finishes with RESULT_OK and returns the
        // user as a parcelable extra.
        activity.ultimateRecyclerView.mRecyclerView.getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("u2", ((User) shadowOf(activity).getResultIntent().getParcelableExtra("user")).id);
    }
}
