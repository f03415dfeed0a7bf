/*
 * Types into the edit screen and taps send. Typed text comes back unchanged, surrounding spaces
 * included, as an OK result; whitespace-only text is refused with a toast and the screen stays
 * open.
 */
package com.jalvelin.sportsshow.business.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.jalvelin.sportsshow.AppTest;
import com.jalvelin.sportsshow.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class EditTextActivityTest extends AppTest {

    private EditTextActivity send(String text) {
        EditTextActivity activity = Robolectric.buildActivity(EditTextActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.text_et)).setText(text);
        // Send is reached through the options menu, so the menu must already be set up by setup().
        shadowOf(activity).clickMenuItem(R.id.send);
        return activity;
    }

    @Test
    public void sendReturnsTheTypedText() {
        // The leading and trailing spaces are there to prove nothing is trimmed.
        EditTextActivity activity = send(" See you at 7 ");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(" See you at 7 ", shadowOf(activity).getResultIntent().getStringExtra(EditTextActivity.RESULT_TEXT));
    }

    @Test
    public void blankTextIsRefusedAndTheScreenStays() {
        // Spaces and a newline count as blank.
        EditTextActivity activity = send("  \n ");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
