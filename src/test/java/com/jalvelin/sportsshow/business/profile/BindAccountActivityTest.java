/*
 * Checks the bound-account screen against the server's account record. The signed-in user's
 * profile is loaded into Tapplication.cUser, and the test waits for it before building the screen.
 * Each tap then changes a binding on the server, and serverAccounts reads the record back to
 * confirm it. Binding WeChat again runs through two WXEntryActivity starts.
 */
package com.jalvelin.sportsshow.business.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.jalvelin.sportsshow.AppTest;
import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.Tapplication;
import com.jalvelin.sportsshow.api.AsyncHandler;
import com.jalvelin.sportsshow.api.UserApi;
import com.jalvelin.sportsshow.bean.User;
import com.jalvelin.sportsshow.util.JUtil;
import com.jalvelin.sportsshow.util.SPUtil;
import com.jalvelin.sportsshow.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class BindAccountActivityTest extends AppTest {

    /** The accounts the server holds for the signed-in user. */
    private JSONObject serverAccounts() throws Exception {
        // The request carries the access token saved at sign-in, so it reads the signed-in user's
        // own record.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/users/self").openConnection();
        c.setRequestProperty("Authorization", "Bearer " + SPUtil.getString("access_token"));
        return new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next())
                .getJSONObject("accounts");
    }

    /**
     * Tapping the row of a bound account asks for confirmation, and the chosen button decides
     * whether it is unbound. Idling the looper runs what the button posts.
     */
    private void answerConfirm(BindAccountActivity bind, int button) {
        bind.findViewById(R.id.wx_ly).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsBindsAndUnbindsWeChatAndWeibo() throws Exception {
        signIn("wx_code_lin");
        new UserApi().getUserInfoById("self", new AsyncHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    Tapplication.cUser = JUtil.handleResponseObject(response.toString(), User.class);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        });
        waitFor(() -> Tapplication.cUser != null);
        BindAccountActivity bind = Robolectric.buildActivity(BindAccountActivity.class).setup().get();
        TextView wx = bind.findViewById(R.id.wx_bind_text), weibo = bind.findViewById(R.id.weibo_bind_text);
        // SHOW marks a bound account and the other label an unbound one.
        assertEquals("SHOW", wx.getText().toString());
        assertEquals("马上绑定", weibo.getText().toString());

        // Weibo is not bound, so a tap binds it without a dialog.
        bind.findViewById(R.id.weibo_ly).performClick();
        waitFor(() -> "SHOW".equals(weibo.getText().toString()));
        assertTrue(serverAccounts().has("weibo"));

        // Cancelling leaves WeChat bound.
        answerConfirm(bind, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(serverAccounts().has("weixin"));
        answerConfirm(bind, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "马上绑定".equals(wx.getText().toString()));
        assertFalse(serverAccounts().has("weixin"));

        bind.findViewById(R.id.wx_ly).performClick();
        // The row's tap starts WXEntryActivity, and that one starts a second through the
        // application, so the second intent is taken from the application's shadow.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(bind).getNextStartedActivity()).setup();
        Robolectric.buildActivity(WXEntryActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        waitFor(() -> "SHOW".equals(wx.getText().toString()));
        // Completing the round stores the uid of the user it binds to.
        assertEquals("u1", SPUtil.getString("uid"));
        assertTrue(serverAccounts().has("weixin"));
    }
}
