/*
 * Covers the util classes and a few app-wide helpers. The tests convert times between UTC and a
 * fixed local zone and parse lenient JSON into Topic and User. They check that caption mentions
 * and topics become clickable spans, that AnimUtil's pop-up and pop-down end in known states, and
 * that RecordResult reads an editor result bundle. The last test checks that AppKiller tracks an
 * activity until it is destroyed. The time test changes the JVM default zone and restores it in a
 * finally block so other tests are not affected.
 */
package com.jalvelin.sportsshow.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.jalvelin.sportsshow.AppTest;
import com.jalvelin.sportsshow.MainActivity;
import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.Tapplication;
import com.jalvelin.sportsshow.bean.Topic;
import com.jalvelin.sportsshow.bean.User;
import com.jalvelin.sportsshow.business.setting.PushSettingActivity;
import com.jalvelin.sportsshow.exception.AppKiller;
import com.jalvelin.sportsshow.util.record.result.RecordResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.TimeZone;

public class UtilTest extends AppTest {

    @Test
    public void timeToolsTurnUtcToLocalAndBack() {
        TimeZone zone = TimeZone.getDefault();
        // New York is on UTC−4 in July, so midnight UTC on 07-01 is 20:00 local on 06-30, and back
        // again.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            assertEquals("2016-06-30 20:00:00", TimeTools.convert2LocalUTCTime("2016-07-01 00:00:00"));
            assertEquals("2016-07-01 00:00:00", TimeTools.convertLocal2UTC("2016-06-30 20:00:00"));
            // Text that does not parse as a time gives an empty string rather than an exception.
            assertEquals("", TimeTools.convert2LocalUTCTime("yesterday"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void jUtilReadsListsAndObjectsLeniently() throws Exception {
        // The input has unquoted keys, single-quoted strings and a comment, which lenient parsing
        // must accept.
        List<Topic> topics = JUtil.handleResponseList("[{id: 't1', name: '跑步', count: 3} /* hot */]", Topic.class);
        assertEquals(1, topics.size());
        assertEquals("跑步", topics.get(0).name);
        // An empty response gives an empty list.
        assertTrue(JUtil.handleResponseList("", Topic.class).isEmpty());
        assertEquals("u3", JUtil.handleResponseObject("{'id': 'u3', 'rank': 1}", User.class).id);
    }

    @Test
    public void captionMentionsAndTopicsAreLinks() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the first feed row, whose caption is the one read below.
        waitFor(() -> main.findViewById(R.id.status_content_tv) != null);
        TextView caption = main.findViewById(R.id.status_content_tv);
        Spanned text = (Spanned) caption.getText();
        String links = "";
        // Each span's click shows a toast; pairing the span's text with that toast shows what the
        // click acts on.
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            span.onClick(caption);
            links += text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)) + "=" + ShadowToast.getTextOfLatestToast() + " ";
        }
        // Only the #跑步# topic and the @xiao_yu mention are links, in caption order.
        assertEquals("#跑步#=#跑步# @xiao_yu=@xiao_yu ", links);
    }

    @Test
    public void animUtilPopsAViewUpAndBackDown() {
        View view = new View(Tapplication.getContext());
        view.setVisibility(View.INVISIBLE);
        AnimUtil.popUpAnim(view, 300, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After a second the view is visible, raised by 0.45 of screen height (truncated to int on
        // both sides) and fully opaque.
        assertEquals(View.VISIBLE + " " + (int) (Tapplication.getContext().screenH * -0.45) + " 1.0",
                view.getVisibility() + " " + (int) view.getTranslationY() + " " + view.getAlpha());
        AnimUtil.popDownAnim(view, 300, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Pop-down returns the view to translation 0 and fades it to alpha 0.
        assertEquals("0.0 0.0", view.getTranslationY() + " " + view.getAlpha());
    }

    @Test
    public void recordResultReadsThePathAndThumbnailsOfTheEditResult() {
        Bundle result = new Bundle();
        result.putString("path", "/sdcard/v.mp4");
        result.putStringArray("thumbnail", new String[]{"/sdcard/t0.jpg"});
        // RecordResult reads its bundle from the intent extra under this key, with "path" and
        // "thumbnail" inside it.
        RecordResult record = new RecordResult(new Intent().putExtra("qupai.edit.result", result));
        assertEquals("/sdcard/v.mp4", record.getPath());
        assertArrayEquals(new String[]{"/sdcard/t0.jpg"}, record.getThumbnail());
    }

    @Test
    public void activitiesAreInAppKillerUntilDestroyed() {
        ActivityController<PushSettingActivity> screen = Robolectric.buildActivity(PushSettingActivity.class).setup();
        // The activity is added to AppKiller's activitys on setup and removed on destroy.
        assertTrue(AppKiller.getInstance().activitys.contains(screen.get()));
        screen.destroy();
        assertFalse(AppKiller.getInstance().activitys.contains(screen.get()));
    }
}
