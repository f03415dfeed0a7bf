/*
 * Follows the settings flows end to end under Robolectric. The first test goes from MainActivity's
 * My tab through the setting icon to SettingActivity, then checks the intents for push settings
 * and bound accounts. The second sends feedback through EditTextActivity started for a result. An
 * empty send is refused with a toast; a filled one finishes the editor, and its result is passed
 * back to SettingActivity, which posts it to the test server. The stored record must then carry
 * the text, app version, device model and OS release.
 */
package com.jalvelin.sportsshow.business.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.widget.EditText;

import com.jalvelin.sportsshow.AppTest;
import com.jalvelin.sportsshow.MainActivity;
import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.business.common.EditTextActivity;
import com.jalvelin.sportsshow.business.profile.BindAccountActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class SettingActivityTest extends AppTest {

    @Test
    public void settingIconOnMyTabOpensPushSettingsAndBoundAccounts() throws Exception {
        signIn("wx_code_lin");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_my).performClick();
        // Idling the main looper runs the pending tab switch so that setting_img exists before it
        // is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.setting_img).performClick();
        // Robolectric only records started intents, so each next screen is built from the recorded
        // one.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        setting.findViewById(R.id.setting_push_layout).performClick();
        Intent push = shadowOf(setting).getNextStartedActivity();
        assertEquals(PushSettingActivity.class.getName(), push.getComponent().getClassName());
        // Building PushSettingActivity from the recorded intent checks that it sets up with what
        // SettingActivity sends.
        Robolectric.buildActivity(PushSettingActivity.class, push).setup();
        setting.findViewById(R.id.setting_bind_layout).performClick();
        assertEquals(BindAccountActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackIsStoredWithAppVersionAndDevice() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.setting_feedback_layout).performClick();
        // Keeping the request lets receiveResult below match the editor's result to it.
        ShadowActivity.IntentForResult asked = shadowOf(setting).getNextStartedActivityForResult();
        EditTextActivity editor = Robolectric.buildActivity(EditTextActivity.class, asked.intent).setup().get();
        // The first send has empty text, so it must be refused with 请输入内容 and the editor must stay
        // open.
        shadowOf(editor).clickMenuItem(R.id.send);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        ((EditText) editor.findViewById(R.id.text_et)).setText("Please add swimming stats");
        shadowOf(editor).clickMenuItem(R.id.send);
        assertTrue(editor.isFinishing());
        // Robolectric does not deliver results between activities; this call passes the editor's
        // code and intent to SettingActivity by hand.
        shadowOf(setting).receiveResult(asked.intent, shadowOf(editor).getResultCode(),
                shadowOf(editor).getResultIntent());
        // The 反馈成功 toast marks the server's answer, so server.feedback is read only after it.
        waitFor(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> stored = server.feedback.get(0);
        assertEquals("Please add swimming stats", stored.get("content"));
        assertEquals("1.0", stored.get("app_version"));
        assertEquals(Build.MODEL, stored.get("device_model"));
        assertEquals(Build.VERSION.RELEASE, stored.get("os_version"));
    }
}
