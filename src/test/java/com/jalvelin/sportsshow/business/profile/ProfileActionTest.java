/*
 * Drives the profile editor started from the My tab and checks each change on the server.
 * openProfile keeps the MainActivity controller so a later pause and resume can refresh its
 * header. edit runs EditTextActivity for one row and hands its result back, while answer and self
 * read the signed-in user's record. The tests cover renaming (with a taken name refused), the
 * signature, uploading an avatar from the album or the camera, and the city list.
 */
package com.jalvelin.sportsshow.business.profile;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.jalvelin.sportsshow.AppTest;
import com.jalvelin.sportsshow.MainActivity;
import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.Tapplication;
import com.jalvelin.sportsshow.api.AsyncHandler;
import com.jalvelin.sportsshow.api.UserApi;
import com.jalvelin.sportsshow.business.common.EditTextActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.function.Consumer;

public class ProfileActionTest extends AppTest {

    /**
     * Kept as a controller rather than just the activity, so the test can pause and resume it.
     */
    private ActivityController<MainActivity> main;
    private ProfileAction profile;

    /** lin_feng opens the My tab and taps the own header. */
    private void openProfile() throws Exception {
        signIn("wx_code_lin");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tab_my).performClick();
        // The profile header is tapped only once the current user has loaded.
        waitFor(() -> Tapplication.cUser != null);
        main.get().findViewById(R.id.profile_layout).performClick();
        // ProfileAction is built from the intent that the header tap started.
        profile = Robolectric.buildActivity(ProfileAction.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
    }

    /** The answer the server gives to a request made through the app's Api. */
    private JSONObject answer(Consumer<AsyncHandler> request) throws Exception {
        // A one-element array carries the response out of the anonymous handler.
        final JSONObject[] got = new JSONObject[1];
        request.accept(new AsyncHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                got[0] = response;
            }
        });
        waitFor(() -> got[0] != null);
        return got[0];
    }

    private JSONObject self() throws Exception {
        return answer(h -> new UserApi().getUserInfoById("self", h));
    }

    /** Taps the row, types the text into EditTextActivity, sends it and hands the result back. */
    private void edit(int row, String text) throws Exception {
        profile.findViewById(row).performClick();
        IntentForResult edit = shadowOf(profile).getNextStartedActivityForResult();
        // The editor is built from the request intent, so it gets the same extras the profile
        // passed.
        EditTextActivity editor = Robolectric.buildActivity(EditTextActivity.class, edit.intent).setup().get();
        ((EditText) editor.findViewById(R.id.text_et)).setText(text);
        // Triggering the send menu item sets the editor's result, which is then delivered to the
        // profile with the same request intent.
        editor.toolbar.getMenu().performIdentifierAction(R.id.send, 0);
        shadowOf(profile).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // Waiting until the latest dialog is no longer showing lets the save finish before the
        // next step.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void nameAndSignatureAreSavedAndShownOnTheOwnHeaderAndATakenNameIsRefused() throws Exception {
        openProfile();
        // The name is already taken by another user, so the record keeps the old name.
        edit(R.id.profile_name_layout, "xiao_yu");
        assertEquals("lin_feng", self().getString("username"));
        edit(R.id.profile_name_layout, "lin_runner");
        edit(R.id.profile_signature_layout, "Run and swim");
        assertEquals(asList("lin_runner", "Run and swim"), asList(self().getString("username"), self().getString("signature")));
        assertEquals(asList("lin_runner"), texts(profile.getWindow().getDecorView(), R.id.profile_name_tv));
        // Pausing and resuming MainActivity makes its header show the saved values.
        main.pause().resume();
        View header = main.get().getWindow().getDecorView();
        assertEquals(asList("lin_runner", "Run and swim"), asList(texts(header, R.id.user_name_tv).get(0),
                texts(header, R.id.user_slogan_tv).get(0)));
    }

    @Test
    public void aPictureFromTheAlbumOrTheCameraIsUploadedAsTheAvatar() throws Exception {
        openProfile();
        // The bytes are compared exactly with what the server stores after the upload.
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, 0, 13, 10, 45, 45, (byte) 0xD9};
        for (int entry : new int[]{R.id.from_album, R.id.from_camera}) {
            // Taken before each round, since every upload is expected to change the avatar URL.
            String before = Tapplication.cUser.avatar.url;
            profile.findViewById(R.id.profile_avatar_layout).performClick();
            ShadowDialog.getLatestDialog().findViewById(entry).performClick();
            Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
            Intent result = null;
            if (entry == R.id.from_album) {
                // From the album, the result carries a content URI whose stream is registered with
                // the shadow resolver, so the app reads these bytes.
                result = new Intent().setData(Uri.parse("content://media/external/images/media/7"));
                shadowOf(profile.getContentResolver()).registerInputStream(result.getData(), new ByteArrayInputStream(picture));
            } else {
                // From the camera, the picture is written to the file the app named in
                // EXTRA_OUTPUT, and the result carries no data.
                Files.write(new File(((Uri) pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), picture);
            }
            shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, result);
            // A new avatar URL on the current user shows the upload has finished.
            waitFor(() -> !Tapplication.cUser.avatar.url.equals(before));
            try (InputStream in = new URL(self().getJSONObject("avatar").getString("url")).openStream()) {
                assertArrayEquals(picture, in.readAllBytes());
            }
        }
    }

    @Test
    public void citiesComeFromTheServer() throws Exception {
        JSONObject got = answer(h -> new UserApi().getCities(h));
        // Index 2 of the outer list and index 1 of its cities pick one known city from the
        // server's nested list.
        assertEquals("深圳", got.getJSONArray("cities").getJSONObject(2).getJSONArray("cities").getString(1));
    }
}
