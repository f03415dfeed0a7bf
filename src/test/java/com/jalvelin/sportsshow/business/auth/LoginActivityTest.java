/*
 * Walks the sign-in screen through WeChat, Weibo and a failing request, checking what is saved,
 * what the current user becomes and whether the screen closes.
 */
package com.jalvelin.sportsshow.business.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.jalvelin.sportsshow.AppTest;
import com.jalvelin.sportsshow.MainActivity;
import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.Tapplication;
import com.jalvelin.sportsshow.api.AsyncHandler;
import com.jalvelin.sportsshow.api.UserApi;
import com.jalvelin.sportsshow.util.CUtil;
import com.jalvelin.sportsshow.util.SPUtil;
import com.jalvelin.sportsshow.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class LoginActivityTest extends AppTest {

    /**
     * The intent may be null, as in the Weibo tests, which open the screen directly.
     */
    private LoginActivity open(Intent intent) {
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * Idles the main looper after the click so posted work, such as a dialog or a started
     * activity, runs before the assertions.
     */
    private static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void weChatSignInFromMyTabSavesTheSessionThatLaterRequestsCarry() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_my).performClick();
        LoginActivity login = open(shadowOf(main).getNextStartedActivity());
        tap(ShadowDialog.getLatestDialog(), R.id.wx_ly);
        // The WeChat hand-off takes two launches of WXEntryActivity: the first gets the login
        // screen's auth request and asks WeChat for a code, and the second gets the activity
        // started next from the application context, which carries the answer.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        Robolectric.buildActivity(WXEntryActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // The login screen finishes only after the code has been exchanged and the session stored.
        waitFor(login::isFinishing);
        assertTrue(CUtil.isLogin());
        assertEquals("u5", SPUtil.getString("uid"));
        // Sign-in must keep access_secret and expires_in as well as the uid.
        assertNotNull(SPUtil.getString("access_secret"));
        assertNotNull(SPUtil.getString("expires_in"));
        assertEquals("user_u5", Tapplication.cUser.username);
        final JSONObject[] self = new JSONObject[1];
        // A new request for self must come back as u5, which shows that later requests carry the
        // saved session.
        new UserApi().getUserInfoById("self", new AsyncHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                self[0] = response;
            }
        });
        waitFor(() -> self[0] != null);
        assertEquals("u5", self[0].getString("id"));
    }

    @Test
    public void weiboSignInSavesTheSessionAndBindsWeibo() throws Exception {
        LoginActivity login = open(null);
        tap(ShadowDialog.getLatestDialog(), R.id.weibo_ly);
        waitFor(login::isFinishing);
        assertTrue(CUtil.isLogin());
        assertNotNull(Tapplication.cUser.accounts.weibo);
    }

    @Test
    public void failedOrCancelledSignInLeavesUserSignedOut() throws Exception {
        LoginActivity login = open(null);
        Dialog loginDialog = ShadowDialog.getLatestDialog();
        // Stopping the server makes the Weibo sign-in request fail.
        server.stop();
        tap(loginDialog, R.id.weibo_ly);
        // Waits for the latest dialog, the loading one, to close; the sign-in dialog must stay
        // open and the screen must not finish.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(loginDialog.isShowing());
        assertFalse(login.isFinishing());
        // Cancelling the sign-in dialog closes the screen and leaves no user and no session.
        loginDialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());
        assertFalse(CUtil.isLogin());
        assertNull(Tapplication.cUser);
    }
}
