/*
 * Drives PhotoEditorPresenter directly with a recording view and feeds it activity results the way
 * the camera and the cropper return them. It then checks three things: the requests the server
 * recorded, the profile stored on the server and in the local database for profile 17, and what
 * reached the view. One server is started for the whole class and shared by its tests. The tests
 * cover three flows: a cropped photo that is uploaded and then removed; a camera shot that is
 * copied into the capture file before the cropper starts with code 1002; and a refused upload that
 * puts back the previous photo and reports error_api.
 */
package com.allenex.eventicious.ui.profile.photo;

import com.allenex.eventicious.AppTest;
import static com.allenex.eventicious.ui.profile.ProfileTestSupport.signedIn;
import static com.allenex.eventicious.ui.profile.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.allenex.eventicious.App;
import com.allenex.eventicious.ui.MainActivity;
import com.allenex.eventicious.ui.common.widget.ActionBottomSheet;
import com.allenex.eventicious.ui.profile.ProfileTestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.observers.TestObserver;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.RecordedRequest;
import ru.ptfrussia.R;
import standin.StandInServer;

/** The profile photo: a cropped photo is uploaded, a removed one deleted, a refused upload undone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTest.DeviceApp.class)
public class PhotoEditorTest {

    /**
     * Fixed bytes written as the photo. The tests compare them byte for byte with what the server
     * serves back from the upload URL and with what lands in the capture file, so the writes and
     * the asserts must keep using this same array.
     */
    private static final byte[] PHOTO = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 1, 2, 3};

    private static StandInServer server;

    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = ProfileTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * Records every setPhoto and showError call in order, so the tests can read the last photo
     * shown or check that no error arrived. The photo source dialog is ignored.
     */
    private static final class EditorView implements PhotoEditor.View {
        final List<Uri> photos = new ArrayList<>();
        final List<Integer> errors = new ArrayList<>();

        @Override
        public void showPhotoSourceDialog(ActionBottomSheet.Builder builder) {
        }

        @Override
        public void showError(int error) {
            errors.add(error);
        }

        @Override
        public void setPhoto(Uri uri) {
            photos.add(uri);
        }
    }

    /** The cropper's output, as the cropper hands it back. */
    private Intent croppedPhoto() throws Exception {
        // The parent "photos" directory may not exist yet, and Files.write throws instead of
        // creating it, so mkdirs must run first.
        final File cropped = new File(context.getFilesDir(), "photos/cropped_photo.jpeg");
        cropped.getParentFile().mkdirs();
        Files.write(cropped.toPath(), PHOTO);
        // The presenter gets the cropped file as the result Intent's data URI, the same way the
        // cropper would hand it back.
        return new Intent().setData(Uri.fromFile(cropped));
    }

    @Test
    public void aCroppedPhotoIsUploadedAndARemovedOneDeleted() throws Exception {
        final App.AppComponent app = signedIn();
        final EditorView view = new EditorView();
        final PhotoEditorPresenter presenter = new PhotoEditorPresenter(context, new PhotoEditorSourcesImpl(app, new PhotoUris()));
        // The presenter is subscribed to before attachView and restorePhoto, so the observer sees
        // every emission. The test expects one value before the upload, which puts the uploaded
        // URL at index 1.
        final TestObserver<String> photos = presenter.observePhoto().test();
        presenter.attachView(view);
        presenter.restorePhoto(null);

        // The second test shows that 1002 is the request code the presenter uses to start the
        // cropper, so here it is handled as a finished crop.
        presenter.onActivityResult(1002, Activity.RESULT_OK, croppedPhoto());
        // The upload runs asynchronously, so the test polls until the second photo value appears
        // instead of asserting at once.
        waitFor(() -> photos.valueCount() == 2);
        final RecordedRequest upload = server.requests("/api/mobile/profile/avatar").get(0);
        assertEquals("PUT", upload.getMethod());
        // The recorded body is an Okio buffer, and readUtf8 consumes it; reading a clone leaves
        // the recorded request intact.
        assertTrue(upload.getBody().clone().readUtf8().contains("Content-Disposition: form-data; name=\"image\""));
        final String url = photos.values().get(1);
        // The URL the presenter emitted must match both the server's stored imageUrl and the local
        // database's current profile for profile 17.
        assertEquals(url, server.data().getAsJsonArray("profiles").get(0).getAsJsonObject()
                .getAsJsonObject("profile").get("imageUrl").getAsString());
        assertEquals(url, app.getDatabase().getProfiles().getCurrentProfile(17).blockingGet().getImageUrl());
        // the server keeps the uploaded bytes
        assertArrayEquals(PHOTO, new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes());

        presenter.removePhoto();
        // A removal emits an empty string as the third value. The server then drops imageUrl from
        // the profile, and the database holds null.
        waitFor(() -> photos.valueCount() == 3);
        assertEquals("", photos.values().get(2));
        assertEquals("DELETE", server.requests("/api/mobile/profile/avatar").get(1).getMethod());
        assertFalse(server.data().getAsJsonArray("profiles").get(0).getAsJsonObject()
                .getAsJsonObject("profile").has("imageUrl"));
        assertNull(app.getDatabase().getProfiles().getCurrentProfile(17).blockingGet().getImageUrl());
        assertEquals(List.of(), view.errors);
    }

    @Test
    public void aShotTheCameraHandsBackGoesToTheCropperAfterAnEarlierCapture() throws Exception {
        final App.AppComponent app = signedIn();
        // The presenter starts the cropper for a result through an Activity, so a real
        // MainActivity is built; setup() takes it through create, start and resume.
        final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = controller.get();
        final EditorView view = new EditorView();
        // the capture file the editor named for the camera, as takePhoto records it
        final Uri capture = FileProvider.getUriForFile(context, "ru.ptfrussia", new File(context.getFilesDir(), "photos/photo.jpeg"));
        final PhotoEditorPresenter presenter = new PhotoEditorPresenter(activity, new PhotoEditorSourcesImpl(app, new PhotoUris(capture, null)));
        presenter.attachView(view);
        // the camera hands back its own copy of the shot
        final File shot = new File(context.getCacheDir(), "shot.jpg");
        Files.write(shot.toPath(), PHOTO);

        // Request code 1000 is the camera's. The returned data points at a cache file other than
        // the capture file, so the presenter has to copy it across.
        presenter.onActivityResult(1000, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        // Either outcome ends the wait, so a reported error fails the assert below instead of
        // timing out.
        waitFor(() -> !view.errors.isEmpty() || shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals(List.of(), view.errors);
        assertEquals(1002, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // The shot's bytes must now be in the capture file named for the camera, not only in the
        // cache copy.
        assertArrayEquals(PHOTO, Files.readAllBytes(new File(context.getFilesDir(), "photos/photo.jpeg").toPath()));
        // Takes the activity down so it does not outlive the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void anUploadTheServerRefusesPutsBackTheLastPhoto() throws Exception {
        final App.AppComponent app = signedIn();
        final EditorView view = new EditorView();
        final PhotoEditorPresenter presenter = new PhotoEditorPresenter(context, new PhotoEditorSourcesImpl(app, new PhotoUris()));
        presenter.attachView(view);
        // The photo that must come back after the refused upload.
        presenter.restorePhoto("http://photos.example/anna.png");
        // Replaces profile 17's token with one the test expects the server to refuse, so the
        // upload below fails.
        app.getAuth().getSession().setCurrentUser(17, "expired-token");

        presenter.onActivityResult(1002, Activity.RESULT_OK, croppedPhoto());
        waitFor(() -> !view.errors.isEmpty());
        assertEquals(List.of(R.string.error_api), view.errors);
        // Only the last photo shown is checked, so other photos may be shown before the failure
        // arrives.
        assertEquals(Uri.parse("http://photos.example/anna.png"), view.photos.get(view.photos.size() - 1));
    }
}
