/*
 * Drives UserInfoActivity under Robolectric against the test server. It opens a profile by putting
 * a uid extra on the launching intent and checks u4's header and media. It toggles following u2
 * through the toolbar's first menu item, checking each toggle by reading u2 back through UserApi.
 * It also covers the signed-out path and a profile that never loads. open sets the shared activity
 * field, so menuTitle and tapMenu only work after open or a test that assigns activity itself.
 */
package com.jalvelin.sportsshow.business.profile;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.View;

import com.jalvelin.sportsshow.AppTest;
import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.Tapplication;
import com.jalvelin.sportsshow.api.AsyncHandler;
import com.jalvelin.sportsshow.api.UserApi;
import com.jalvelin.sportsshow.bean.User;
import com.jalvelin.sportsshow.business.auth.LoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class UserInfoActivityTest extends AppTest {

    /**
     * Assigned by open or directly by a test; menuTitle and tapMenu read it, so one of those must
     * run first.
     */
    private UserInfoActivity activity;

    /** A user's profile, started as a tap on an author's avatar starts it; waits for the header. */
    private View open(String uid) throws Exception {
        Intent intent = new Intent(Tapplication.getContext(), UserInfoActivity.class).putExtra("uid", uid);
        activity = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        // A non-null user is the sign that the profile answer has arrived, and the header
        // assertions depend on it.
        waitFor(() -> activity.user != null);
        return activity.getWindow().getDecorView();
    }

    private String menuTitle() {
        return activity.toolbar.getMenu().getItem(0).getTitle().toString();
    }

    /** Taps the follow item; answers the item's title and u2's relationship and followers on the server. */
    private String tapMenu() throws Exception {
        String before = menuTitle();
        // Menu.NONE is 0, so this invokes the item with identifier 0, the same first item whose
        // title menuTitle reads.
        activity.toolbar.getMenu().performIdentifierAction(Menu.NONE, 0);
        // The title flip is the only sign the follow request was answered, so the server is read
        // only after it.
        waitFor(() -> !menuTitle().equals(before));
        // A one-element array lets the anonymous handler pass the response out, since a captured
        // local must be effectively final.
        final JSONObject[] u2 = new JSONObject[1];
        new UserApi().getUserInfoById("u2", new AsyncHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                u2[0] = response;
            }
        });
        waitFor(() -> u2[0] != null);
        // Joins three values so one assertEquals covers them; after an unfollow it reads "关注 none
        // 0".
        return menuTitle() + " " + u2[0].getString("relationship") + " " + u2[0].getInt("followers_count");
    }

    @Test
    public void showsThatUsersHeaderAndMediaAndCloses() throws Exception {
        signIn("wx_code_lin");
        View root = open("u4");
        assertEquals(asList("ball_king", "暂无", "1   关注"), asList(texts(root, R.id.user_name_tv).get(0),
                texts(root, R.id.user_slogan_tv).get(0), texts(root, R.id.user_focus_tv).get(0)));
        assertEquals(View.GONE, root.findViewById(R.id.setting_img).getVisibility());
        waitFor(() -> texts(root, R.id.status_content_tv).equals(asList("Dunk contest tonight #篮球# @lin_feng")));
        root.findViewById(R.id.close_img).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theMenuUnfollowsAndFollowsOnTheServer() throws Exception {
        signIn("wx_code_lin");
        open("u2");
        // u2 starts out followed by the signed-in user, so the item first offers 取消关注; two taps
        // unfollow and then follow again, ending with one follower.
        waitFor(() -> menuTitle().equals("取消关注"));
        assertEquals("关注 none 0", tapMenu());
        assertEquals("取消关注 following 1", tapMenu());
    }

    @Test
    public void signedInThePraiseTabWaitsForAProfileThatDidNotLoad() throws Exception {
        signIn("wx_code_lin");
        // An empty User replaces the signed-in one, and "nobody" matches no profile, so the
        // activity is built without waiting for a header.
        Tapplication.cUser = new User();
        Intent intent = new Intent(Tapplication.getContext(), UserInfoActivity.class).putExtra("uid", "nobody");
        activity = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        activity.findViewById(R.id.user_status_prasie_tv).performClick();
        // With no profile loaded, the praise tab shows no caption rows.
        assertTrue(texts(activity.getWindow().getDecorView(), R.id.status_content_tv).isEmpty());
    }

    @Test
    public void signedOutTheMenuOpensLogin() throws Exception {
        // No signIn call precedes this, so the test runs signed out.
        open("u2");
        activity.toolbar.getMenu().performIdentifierAction(Menu.NONE, 0);
        // Robolectric records started intents without launching them; the next one names
        // LoginActivity rather than a follow request.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
