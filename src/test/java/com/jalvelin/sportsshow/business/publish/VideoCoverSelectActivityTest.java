/*
 * Tests VideoCoverSelectActivity's confirm step. confirm builds the screen on a thumbnail array
 * passed as the "thum" extra, optionally taps one cover in cover_layout, and then fires the
 * toolbar item with id 1 (确定). The activity then either finishes with the chosen path or refuses
 * with a toast. The last test also checks that MoreMusicActivity and PushSettingActivity set up
 * and show their titles.
 */
package com.jalvelin.sportsshow.business.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvelin.sportsshow.AppTest;
import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.business.record.MoreMusicActivity;
import com.jalvelin.sportsshow.business.setting.PushSettingActivity;
import com.jalvelin.sportsshow.business.setting.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class VideoCoverSelectActivityTest extends AppTest {

    /** Opens the screen on these thumbnails, taps the one at index tap (if any) and confirms with 确定. */
    private static VideoCoverSelectActivity confirm(String[] thum, int tap) {
        VideoCoverSelectActivity activity = Robolectric.buildActivity(VideoCoverSelectActivity.class,
                new Intent().putExtra("thum", thum)).setup().get();
        // A negative tap skips tapping, so the screen's default choice is what gets confirmed.
        if (tap >= 0) {
            ((LinearLayout) activity.findViewById(R.id.cover_layout)).getChildAt(tap).performClick();
        }
        // Checking the title first ensures that id 1 is the confirm item before it is invoked.
        assertEquals("确定", activity.toolbar.getMenu().findItem(1).getTitle());
        activity.toolbar.getMenu().performIdentifierAction(1, 0);
        return activity;
    }

    @Test
    public void theFirstOrTheTappedThumbnailIsReturnedAsCover() {
        String[] thum = {"/sdcard/thum0.jpg", "/sdcard/thum1.jpg"};
        // Runs tap = -1 and then tap = 1; Math.max maps -1 to index 0, so the expected paths are
        // thum0 and then thum1.
        for (int tap = -1; tap < 2; tap += 2) {
            VideoCoverSelectActivity activity = confirm(thum, tap);
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertEquals(thum[Math.max(tap, 0)], shadowOf(activity).getResultIntent().getStringExtra("path"));
        }
    }

    @Test
    public void withNoThumbnailsConfirmingIsRefused() {
        // With an empty array there is no cover to return, so the activity stays open and shows
        // 请选择封面.
        assertFalse(confirm(new String[0], -1).isFinishing());
        assertEquals("请选择封面", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreMusicAndPushSettingsOpen() {
        Activity music = Robolectric.buildActivity(MoreMusicActivity.class).setup().get();
        // MoreMusicActivity's content view has a TextView as its first child, and its text is the
        // screen's only check.
        assertEquals("更多音乐", ((TextView) ((ViewGroup) music.findViewById(android.R.id.content)).getChildAt(0)).getText());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.setting_push_layout).performClick();
        // The push screen is built from the intent SettingActivity recorded, because Robolectric
        // does not launch it.
        Activity push = Robolectric.buildActivity(PushSettingActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
        assertEquals("推送设置", ((TextView) push.findViewById(R.id.base_title_tv)).getText());
    }
}
