/*
 * Robolectric tests of the app's widgets. SMSCodeView is driven by text changes and checked by
 * drawing it into a bitmap. The two picture dialogs are clicked, and the activities they start for
 * a result are read back from the shadow activity. LoginDialog's two buttons are clicked into a
 * listener that records them. JUnit 4 builds a new instance for each test, so each test gets a
 * freshly set-up Activity.
 */
package com.jalvelin.sportsshow.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.jalvelin.sportsshow.AppTest;
import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.Tapplication;
import com.jalvelin.sportsshow.util.SelectPicDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Native graphics make draw() paint real pixels, which drawn() reads back; the colour checks
 * depend on this.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetTest extends AppTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Draws the 400x150 code view: the colours of its four blocks, then whether anything shows below them. */
    private static String drawn(SMSCodeView view) {
        Bitmap screen = Bitmap.createBitmap(400, 150, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        String seen = "";
        for (int i = 0; i < 4; i++) {
            // Samples row 2 at x = 30, 130, 230 and 330, one point in each 100-pixel quarter, and
            // writes each ARGB value in hex.
            seen += Integer.toHexString(screen.getPixel(i * 100 + 30, 2)) + " ";
        }
        // Rows 60 to 149 (90 rows of 400 pixels) give true if any pixel there is not fully
        // transparent.
        int[] below = new int[400 * 90];
        screen.getPixels(below, 0, 400, 0, 60, 400, 90);
        return seen + Arrays.stream(below).anyMatch(p -> p != 0);
    }

    @Test
    public void smsCodeViewGivesFourDigitsAndShowsAnErrorUntilTheNextChange() {
        SMSCodeView view = new SMSCodeView(activity, null);
        List<String> codes = new ArrayList<>();
        view.setCallBack(codes::add);
        view.setText("9"); // as a restored text comes in, before the first draw
        view.setLayoutParams(new ViewGroup.LayoutParams(400, 150));
        view.layout(0, 0, 400, 150);
        drawn(view);
        view.setText("1234");
        // Only the four-digit text reaches the callback; the earlier "9" adds nothing.
        assertEquals(Arrays.asList("1234"), codes);
        view.inputError("验证码错误");
        // After an error, all four blocks show ffe53935 and something is drawn below them.
        assertEquals("ffe53935 ffe53935 ffe53935 ffe53935 true", drawn(view));
        view.setText("123");
        // The next change clears the error: three blocks are ffe0e0e0, the fourth is ffffe082, and
        // nothing is drawn below.
        assertEquals("ffe0e0e0 ffe0e0e0 ffe0e0e0 ffffe082 false", drawn(view));
    }

    @Test
    public void pictureDialogsStartTheCameraAndTheAlbum() {
        // Both dialogs must use the same button ids and the same request codes.
        for (Dialog dialog : new Dialog[]{new SelectPicDialog(activity), new ChangeAvatarDialog(activity)}) {
            dialog.show();
            dialog.findViewById(R.id.from_camera).performClick();
            IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
            // The camera intent uses request code 1000 and writes its picture to temp.jpg under
            // the app's cache path.
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE + " 1000", camera.intent.getAction() + " " + camera.requestCode);
            assertEquals(Uri.fromFile(new File(Tapplication.getContext().cachePath, "temp.jpg")),
                    camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
            dialog.findViewById(R.id.from_album).performClick();
            IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT + " image/* 1001", album.intent.getAction() + " " + album.intent.getType() + " " + album.requestCode);
        }
    }

    @Test
    public void loginDialogButtonsReachItsListener() {
        List<Integer> clicked = new ArrayList<>();
        LoginDialog dialog = new LoginDialog(activity, v -> clicked.add(v.getId()));
        dialog.show();
        dialog.findViewById(R.id.wx_ly).performClick();
        dialog.findViewById(R.id.weibo_ly).performClick();
        // The ids must arrive in click order, one per click.
        assertEquals(Arrays.asList(R.id.wx_ly, R.id.weibo_ly), clicked);
    }
}
