package com.allenex.eventicious.ui.photo;

import static com.allenex.eventicious.ui.profile.ProfileTestSupport.signedIn;
import static com.allenex.eventicious.ui.profile.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import com.allenex.eventicious.App;
import com.allenex.eventicious.ui.profile.ProfileTestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** The full-screen photo: the title shows, the photo is fetched and shown, a missing one fails. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProfileTestSupport.DeviceApp.class)
public class PhotoViewerTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ProfileTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    private static final class ViewerView implements PhotoContract.View {
        final List<String> calls = new ArrayList<>();

        @Override
        public void setTitle(String title) {
            calls.add("title " + title);
        }

        @Override
        public void setPhoto(String photo) {
            calls.add("photo " + photo);
        }

        @Override
        public void showLoading() {
            calls.add("loading");
        }

        @Override
        public void hideLoading() {
            calls.add("loaded");
        }

        @Override
        public void showError() {
            calls.add("error");
        }

        @Override
        public void hideError() {
        }
    }

    private static PhotoPresenter presenter(App.AppComponent app, String url) {
        return new PhotoPresenter(new PhotoModel(app.getImageCache(), app.getPermissions(), "Anna Park", url));
    }

    @Test
    public void thePhotoIsFetchedAndShownUnderItsTitle() throws Exception {
        final App.AppComponent app = signedIn();
        final File photo = File.createTempFile("photo", ".png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        final String url = app.getApiClient().getAccountApi().uploadAvatar(photo.getPath()).blockingGet();
        final ViewerView view = new ViewerView();

        presenter(app, url).attachView(view);
        waitFor(() -> view.calls.size() == 3);
        assertEquals(List.of("loading", "title Anna Park", "photo " + url), view.calls);
        // fetched once into the image cache, where the view finds it
        assertEquals(1, server.requests(okhttp3.HttpUrl.parse(url).encodedPath()).size());
    }

    @Test
    public void aPhotoThatCannotBeFetchedShowsTheError() throws Exception {
        final App.AppComponent app = signedIn();
        final ViewerView view = new ViewerView();

        presenter(app, server.url() + "images/missing.png").attachView(view);
        waitFor(() -> view.calls.contains("error"));
        assertEquals(List.of("loading", "title Anna Park", "loaded", "error"), view.calls);
    }
}
