/*
 * Runs end-to-end profile editing tests that launch the whole app through AppTest and drive it
 * like a user against AppTest's server. Helpers walk from the first start past the terms into the
 * events list, sign in for event 17 through the auth service, and reach the editor from the
 * profile card. Others find a field in the scrolling list, collect the profile PUT bodies the
 * server recorded, and pick the latest dialog by its message. The tests then check saving, photo
 * capture and cropping, validation with discard, logout, and the onboarding path.
 */
package com.allenex.eventicious.ui.profile.edit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.allenex.eventicious.App;
import com.allenex.eventicious.AppTest;
import com.allenex.eventicious.ui.common.widget.Toolbar;
import com.allenex.eventicious.ui.menu.MenuKey;
import com.allenex.eventicious.ui.profile.card.ProfileCardKey;
import com.allenex.eventicious.ui.registration.flow.AuthStateKey;
import com.allenex.eventicious.ui.registration.onboarding.WelcomeKey;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.RecordedRequest;
import ru.ptfrussia.R;

/**
 * The attendee edits the profile: from the profile card in the event's menu (fields, and a photo
 * taken, cropped and uploaded), and when onboarding after sign-in.
 */
public class EditProfileTest extends AppTest {

    /** Anna Park's entry on the stand-in server. */
    private static JsonObject anna() {
        // The first profiles entry in the server's data; tests read its nested profile object to
        // see what the server kept.
        return server.data().getAsJsonArray("profiles").get(0).getAsJsonObject();
    }

    /** From the first start into the events list, the terms accepted. */
    private void openEvents() {
        // launch starts the app from its first start, so the terms have to be accepted before the
        // events list appears.
        launch();
        ((CheckBox) find(R.id.terms_accept_checkbox)).setChecked(true);
        // settle runs pending work, so the checkbox change takes effect before Continue is
        // clicked.
        settle();
        click(find(R.id.terms_continue));
        waitFor(() -> findText("Spring Tech Forum") != null);
    }

    /** The field of the edit profile screen that shows this text, the list scrolled down to it. */
    private TextView field(String text) {
        final RecyclerView list = find(R.id.edit_profile_fields);
        // Scrolls one position at a time until the text is bound, because a RecyclerView has views
        // only for laid-out rows. The loop stops at the last item, so the method returns null when
        // the text never appears.
        for (int i = 0; i < list.getAdapter().getItemCount() && findText(list, text) == null; i++) {
            list.scrollToPosition(i);
            settle();
        }
        return findText(list, text);
    }

    /** Signed in as Anna Park, from the event's menu to her profile card and on to its editor. */
    private void openEditorFromTheCard() {
        openEvents();
        // the sign-in screens are registration's: the app's auth service signs in as they would
        App.fromContext(activity()).getAppComponent().getAuth().getService().login(17, "171717").blockingGet();
        click(findText("Spring Tech Forum"));
        waitFor(() -> findText("Open") != null);
        click(findText("Open"));
        waitFor(() -> findText("Profile") != null);

        click(findText("Profile"));
        // The card loads the profile asynchronously, so the wait needs both the card key on top
        // and the name shown.
        waitFor(() -> top() instanceof ProfileCardKey && findText("Anna Park") != null);

        ((Toolbar) find(R.id.profile_card_toolbar)).getMenu().performIdentifierAction(R.id.edit, 0);
        // The editor counts as open once its list has bound the first name.
        waitFor(() -> find(R.id.edit_profile) != null && findText(find(R.id.edit_profile), "Anna") != null);
        // Keys compare by value, so this checks both the screen and its MENU mode.
        assertEquals(new EditProfileKey(EditProfileKey.Mode.MENU), top());
    }

    /**
     * Keeps only PUTs to exactly the profile path and parses each body. The body is cloned because
     * reading an okio buffer consumes it, and a second call would otherwise see empty bodies.
     */
    private static List<JsonObject> profileChangesSent() {
        final List<JsonObject> puts = new ArrayList<>();
        for (RecordedRequest request : server.requests("/api/mobile/profile")) {
            if (request.getMethod().equals("PUT") && request.getPath().equals("/api/mobile/profile")) {
                puts.add(JsonParser.parseString(request.getBody().clone().readUtf8()).getAsJsonObject());
            }
        }
        return puts;
    }

    /** The alert dialog shown last, if it shows this message. */
    private AlertDialog dialogWith(int message) {
        // Only a showing AlertDialog whose decor view contains the message counts; anything else
        // yields null, so callers can poll with it in waitFor.
        final Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing()
                && findText(dialog.getWindow().getDecorView(), activity().getString(message)) != null
                ? (AlertDialog) dialog : null;
    }

    @Test
    public void fromTheMenuTheCardOpensTheEditorWhoseSavedChangeTheServerKeepsAndTheCardShows() {
        openEditorFromTheCard();
        // field scrolls to the company row, found by its current value; setting the text is enough
        // for the change to be kept.
        field("Fabrikam").setText("Contoso");
        ((Toolbar) find(R.id.edit_profile_toolbar)).getMenu().performIdentifierAction(R.id.menu_apply, 0);

        // Applying saves the changes and returns to the card, which shows the new company once it
        // has reloaded.
        waitFor(() -> top() instanceof ProfileCardKey && findText("Contoso") != null);
        final List<JsonObject> puts = profileChangesSent();
        // the changes are sent, not the whole profile (the untouched empty phone is sent empty)
        assertEquals(1, puts.size());
        assertEquals("Contoso", puts.get(0).get("company").getAsString());
        assertFalse(puts.get(0).has("firstName"));
        // The server stored the change in the profile, and the card shows that stored value.
        assertEquals("Contoso", anna().getAsJsonObject("profile").get("company").getAsString());
        assertEquals("Contoso", ((TextView) find(R.id.profile_card_company)).getText().toString());
    }

    /** An app of another package that takes this action: a camera, a cropper. */
    private static void install(String action) {
        // Registers in Robolectric's package manager an activity of another package with a
        // default-category filter for the action, so the app's implicit intent for it resolves to
        // a handler.
        final ComponentName app = new ComponentName("org.example.photos", "org.example.photos." + action);
        final IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    @Test
    public void aPhotoTakenWithTheCameraIsCroppedAndUploaded() throws Exception {
        install(MediaStore.ACTION_IMAGE_CAPTURE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        openEditorFromTheCard();
        click(find(R.id.profile_photo_foreground));

        // the camera writes its shot where the app asks, through the app's file provider
        final byte[] shot = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3};
        // Robolectric records the started intent instead of running a camera, so the test plays
        // the camera's part. The two byte arrays differ, so each later step can be checked byte
        // for byte.
        final Intent capture = shadowOf(activity()).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        try (OutputStream out = activity().getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(shot);
        }
        // receiveResult hands RESULT_OK to the activity as if the camera had returned; settle lets
        // the app go on to start the crop request.
        shadowOf(activity()).receiveResult(capture, Activity.RESULT_OK, null);
        settle();

        // the cropper reads the shot and writes its crop where the app asks
        final byte[] cropped = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 4, 5, 6};
        final Intent crop = shadowOf(activity()).getNextStartedActivityForResult().intent;
        // The crop request is an implicit intent with this action, and its data URI must yield
        // exactly the bytes the camera wrote.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        try (InputStream in = activity().getContentResolver().openInputStream(crop.getData())) {
            assertArrayEquals(shot, IOUtils.toByteArray(in));
        }
        try (OutputStream out = activity().getContentResolver().openOutputStream(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(cropped);
        }
        shadowOf(activity()).receiveResult(crop, Activity.RESULT_OK, null);

        // the crop is uploaded and the server keeps it as Anna's photo
        waitFor(() -> anna().getAsJsonObject("profile").has("imageUrl"));
        final String url = anna().getAsJsonObject("profile").get("imageUrl").getAsString();
        // Fetches the image URL the server stored with a plain OkHttp client. The bytes must equal
        // the crop's, not the shot's, so the cropped file is what was uploaded.
        assertArrayEquals(cropped, new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes());
    }

    @Test
    public void aMalformedEmailIsRefusedUnsentAndBackAsksBeforeTheChangesAreDropped() {
        openEditorFromTheCard();
        // Later checks compare with this count, so PUTs sent before this point do not matter.
        final int sent = profileChangesSent().size();
        field("anna.park@mail.example").setText("anna@");
        ((Toolbar) find(R.id.edit_profile_toolbar)).getMenu().performIdentifierAction(R.id.menu_apply, 0);
        waitFor(() -> dialogWith(R.string.profile_error_invalid_email) != null);
        // Dismissing the error leaves the editor open with the unsaved change, and no PUT was
        // added.
        dialogWith(R.string.profile_error_invalid_email).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(sent, profileChangesSent().size());

        // Back with pending changes does not leave at once: the editor stays on top and asks
        // whether to discard them.
        pressBack();
        assertTrue(top() instanceof EditProfileKey);
        dialogWith(R.string.profile_alert_discard).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> top() instanceof ProfileCardKey);
        assertEquals(sent, profileChangesSent().size());
        // Discarding dropped the malformed email, so the email the server holds is unchanged.
        assertEquals("anna.park@mail.example", anna().getAsJsonObject("profile").get("email").getAsString());
    }

    @Test
    public void loggingOutAfterAskingSignsOutAndOpensTheSignIn() {
        openEditorFromTheCard();
        // The logout entry is a row of the editor's list, found by its label after scrolling;
        // confirming the alert signs out.
        click(field(activity().getString(R.string.profile_logout)));
        dialogWith(R.string.profile_alert_logout).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> top() instanceof AuthStateKey);
        // The auth state screen is on top and the session for event 17 has no user left.
        assertFalse(App.fromContext(activity()).getAppComponent().getAuth().getSession().hasCurrentUser(17));
    }

    @Test
    public void afterSignInTheOnboardingOpensTheEditorWhichLeadsIntoTheMenu() {
        // The server's data is changed before the app starts: the attendee loses interests and vk,
        // and the event's strings gain an onboardingInfo whose title the welcome screen shows
        // after sign-in.
        final JsonObject profile = anna().getAsJsonObject("profile");
        profile.remove("interests");
        profile.remove("vk");
        server.event(17).getAsJsonObject("content").getAsJsonObject("EventStrings.json").add("onboardingInfo",
                JsonParser.parseString("{\"title\": \"Tell us about you\", \"text\": \"Add your talks and interests.\"}"));
        openEvents();
        click(findText("Spring Tech Forum"));
        waitFor(() -> findText("Open") != null);
        click(findText("Open"));
        waitFor(() -> top() instanceof AuthStateKey);
        click(findText(activity().getString(R.string.auth_info_signin)));
        ((EditText) find(R.id.enter_id_input)).setText("171717");
        // Entering the PIN signs in, after which the welcome screen shows the onboarding title.
        waitFor(() -> findText("Tell us about you") != null);
        assertTrue(top() instanceof WelcomeKey);

        click(find(R.id.welcome_onboarding_continue_button));
        waitFor(() -> find(R.id.edit_profile) != null && findText(find(R.id.edit_profile), "Anna") != null);
        // Reached from the welcome screen, the editor runs in ONBOARDING mode.
        assertEquals(new EditProfileKey(EditProfileKey.Mode.ONBOARDING), top());
        // while onboarding the toolbar offers no way back
        assertNull(((Toolbar) find(R.id.edit_profile_toolbar)).getNavigationIcon());

        ((Toolbar) find(R.id.edit_profile_toolbar)).getMenu().performIdentifierAction(R.id.menu_apply, 0);
        // Applying in onboarding leads into the event's menu, not back to a card.
        waitFor(() -> top() instanceof MenuKey);
    }
}
