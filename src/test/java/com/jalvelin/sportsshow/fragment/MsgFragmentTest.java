/*
 * Tests the four entries of MainActivity's 消息 tab. open switches to the tab, idles the main looper
 * so the fragment's views exist, clicks an entry and returns the recorded started intent. Signed
 * out, every entry leads to LoginActivity. Signed in, the system entry opens SystemMsgActivity,
 * and each of the other three opens NotificationActivity with its own MSGTYPE extra and title.
 */
package com.jalvelin.sportsshow.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jalvelin.sportsshow.AppTest;
import com.jalvelin.sportsshow.MainActivity;
import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.business.auth.LoginActivity;
import com.jalvelin.sportsshow.business.msg.NotificationActivity;
import com.jalvelin.sportsshow.business.msg.SystemMsgActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MsgFragmentTest extends AppTest {

    /**
     * The order matters: the system entry comes first, and ENTRIES[i + 1] pairs the other three
     * with types[i] and titles[i].
     */
    private static final int[] ENTRIES = {R.id.message_system_layout, R.id.message_at_layout,
            R.id.message_comment_layout, R.id.message_prasie_layout};

    /** Opens the 消息 tab from the start, clicks an entry and returns the screen it starts. */
    private Intent open(MainActivity main, int entry) {
        main.findViewById(R.id.tab_msg).performClick();
        // Idling runs the tab switch so the entry view can be found before the click.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(entry).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void signedOutEveryEntryOpensLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int entry : ENTRIES) {
            assertEquals(LoginActivity.class.getName(), open(main, entry).getComponent().getClassName());
        }
    }

    @Test
    public void signedInEntriesOpenSystemMessagesAndEachNotificationType() throws Exception {
        signIn("wx_code_lin");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent system = open(main, R.id.message_system_layout);
        assertEquals(SystemMsgActivity.class.getName(), system.getComponent().getClassName());

        NotificationActivity.MSGTYPE[] types = {NotificationActivity.MSGTYPE.MENTION,
                NotificationActivity.MSGTYPE.COMMENT, NotificationActivity.MSGTYPE.LIKE};
        String[] titles = {"@我的", "评论", "赞"};
        for (int i = 0; i < types.length; i++) {
            // Skipping index 0 gives at → MENTION/@我的, comment → COMMENT/评论, praise → LIKE/赞.
            Intent intent = open(main, ENTRIES[i + 1]);
            assertEquals(types[i], intent.getSerializableExtra("type"));
            // Each NotificationActivity is built from its intent to check that the type extra
            // yields the matching title.
            Activity screen = Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
            assertEquals(titles[i], ((TextView) screen.findViewById(R.id.base_title_tv)).getText().toString());
        }
    }
}
