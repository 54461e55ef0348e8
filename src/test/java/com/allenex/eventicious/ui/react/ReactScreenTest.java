package com.allenex.eventicious.ui.react;

import static com.allenex.eventicious.ui.StandIn.await;
import static com.allenex.eventicious.ui.StandIn.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.allenex.eventicious.App;
import com.allenex.eventicious.api.content.entities.ReactNativeComponent;
import com.allenex.eventicious.ui.StandIn;
import com.allenex.eventicious.ui.react.ReactNavigation.ReactScreen.ScreenDescriptor;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

/** A React screen's bundle: a link handed over as given, an archive downloaded and unpacked. */
@RunWith(RobolectricTestRunner.class)
public class ReactScreenTest {

    private static StandInServer server;

    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    private ReactComponentModel model(ReactNativeComponent.Type type, String path) {
        return new ReactComponentModel(context, 17, "Spring Tech Forum",
                App.fromContext(context).getAppComponent().getApiClient().getMediaApi(),
                type, path, "social_feed", Map.of("theme", "dark"));
    }

    /** Records what the presenter asks the screen to show. */
    private static final class Renderer implements ReactNavigation.ScreenRenderer {
        final List<String> calls = new ArrayList<>();
        ScreenDescriptor shown;

        @Override public void onResume() { calls.add("error"); }
        @Override public void onPause() { calls.add("unavailable"); }
        @Override public void showScreen(ScreenDescriptor screen) { calls.add("screen"); shown = screen; }
        @Override public void onStart() { calls.add("hide error"); }
        @Override public void onStop() { calls.add("loading"); }
        @Override public void onDestroy() { calls.add("hide loading"); }
    }

    @Test
    public void anArchivedBundleIsUnpackedAndShownWithTheModuleAndItsProperties() throws Exception {
        ReactComponentModel model = model(ReactNativeComponent.Type.ZIP, server.url() + "files/forum-feed.zip");
        Renderer renderer = new Renderer();
        ReactPresenter presenter = new ReactPresenter(model, () -> { });

        presenter.attachView(renderer);
        waitFor(() -> renderer.shown != null);

        assertEquals(List.of("hide error", "loading", "hide loading", "screen"), renderer.calls);
        assertEquals("social_feed", renderer.shown.getModule());
        assertEquals("dark", renderer.shown.getBundle().getString("theme"));
        File bundle = new File(renderer.shown.getPath());
        assertEquals("index.bundle", bundle.getName());
        assertEquals("/* activity feed bundle */", new String(Files.readAllBytes(bundle.toPath()), StandardCharsets.UTF_8));
        assertEquals("Activity feed Spring Tech Forum", presenter.getCurrentPath());
    }

    @Test
    public void aLinkedBundleIsHandedOverAsGivenAndAFailedDownloadShowsTheError() throws Exception {
        int requests = server.requests().size();
        ScreenDescriptor linked = await(model(ReactNativeComponent.Type.LINK, "https://bundles.example/feed.bundle")
                .observeDescriptor().test()).values().get(0);
        assertEquals("https://bundles.example/feed.bundle", linked.getPath());
        assertEquals(requests, server.requests().size());

        Renderer renderer = new Renderer();
        new ReactPresenter(model(ReactNativeComponent.Type.ZIP, server.url() + "files/missing.zip"), () -> { })
                .attachView(renderer);
        waitFor(() -> renderer.calls.contains("error"));
        assertEquals(List.of("hide error", "loading", "hide loading", "error"), renderer.calls);
    }
}
