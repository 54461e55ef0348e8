/*
 * Drives the photo viewer through the full app in Robolectric with native graphics, so bitmaps are
 * really encoded and drawn. Each test accepts the terms, waits for the events list, then sets an
 * EventChatScreen with a title and photo URL on the activity's Flow. One test writes a blue 40 by
 * 30 PNG, uploads it as the avatar after selecting event 17 and signing in, and checks the centre
 * pixel of the drawn image view. The other points at an image the server lacks and checks the
 * loading panel's error state.
 */
package com.allenex.eventicious.ui.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.allenex.eventicious.App;
import com.allenex.eventicious.AppTest;
import com.allenex.eventicious.ui.common.view.LoadingView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import flow.Flow;
import io.reactivex.observers.TestObserver;
import ru.ptfrussia.R;

/** The full-screen photo: the title shows, the photo is fetched and shown, a missing one fails. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewerTest extends AppTest {

    private void openEvents() {
        // The terms screen must be accepted before the events list appears.
        launch();
        ((CheckBox) find(R.id.terms_accept_checkbox)).setChecked(true);
        settle();
        click(find(R.id.terms_continue));
        waitFor(() -> findText("Summer Design Days") != null);
    }

    /**
     * Blocks on a Single while waitFor drives the app. assertComplete fails the test on an error;
     * otherwise the first value is returned.
     */
    private <T> T await(io.reactivex.Single<T> single) {
        final TestObserver<T> observer = single.test();
        waitFor(() -> observer.isTerminated());
        return observer.assertComplete().values().get(0);
    }

    /** Opens the photo over the events list, as an attendee's details open their photo. */
    private void openPhoto(String url) {
        // Replaces the current navigation state with the photo screen.
        Flow.get(activity()).set(new EventChatScreen("Anna Park", url));
        settle();
    }

    @Test
    public void thePhotoIsFetchedAndShownUnderItsTitle() throws Exception {
        final File photo = File.createTempFile("photo", ".png");
        try (OutputStream out = new FileOutputStream(photo)) {
            final Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            // A solid colour, so any pixel of the shown image can be compared.
            bitmap.eraseColor(Color.BLUE);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        openEvents();
        // Anna's avatar, uploaded as her profile's photo
        final App.AppComponent app = App.fromContext(activity()).getAppComponent();
        // select gives a Completable, turned into a Single so the same await can take it.
        await(app.getEventsComponent().currentEvent().select(17).toSingleDefault(17));
        await(app.getAuth().getService().login(17, "171717"));
        // The URL returned by the upload is the one the viewer loads.
        final String url = await(app.getApiClient().getAccountApi().uploadAvatar(photo.getPath()));

        openPhoto(url);
        assertNotNull(findText("Anna Park"));
        final LoadingView loading = find(R.id.photo_loading_view);
        // the photo decodes as the screen is drawn
        final View image = find(R.id.photo_image_view);
        // Sized to the laid-out view and drawn into on every poll, so the image progresses until
        // the loading view hides.
        final Bitmap shown = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        waitFor(() -> {
            image.draw(new Canvas(shown));
            return loading.getVisibility() == View.INVISIBLE;
        });
        // A final draw after loading, so the bitmap holds the decoded photo.
        image.draw(new Canvas(shown));
        assertEquals(Color.BLUE, shown.getPixel(image.getWidth() / 2, image.getHeight() / 2));
    }

    @Test
    public void aPhotoThatCannotBeFetchedShowsTheError() {
        openEvents();
        // A path the server has no image for.
        openPhoto(server.url() + "images/missing.png");
        final View error = find(R.id.loading_error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, find(R.id.loading_progress).getVisibility());
        // an icon, and the panel's own message since the viewer passes none
        assertNotNull(((ImageView) error).getDrawable());
        assertNotNull(findText(activity().getString(R.string.common_loading_error)));
    }
}
