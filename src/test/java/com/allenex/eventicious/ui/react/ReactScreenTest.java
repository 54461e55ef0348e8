/*
 * Checks the event's React Native screen at three levels. At the UI level, the app is launched,
 * taken through terms, the event and its menu, and the Feed component is opened; the test then
 * calls the Application, Authenticator and Navigator native modules directly. At the presenter
 * level, a ReactPresenter with a recording renderer must download and unpack a zip bundle. At the
 * model level, a link bundle is handed over without a request. A missing archive ends in the error
 * call. The component is added to event 18 once for the class, in shared server data.
 */
package com.allenex.eventicious.ui.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.CheckBox;

import com.allenex.eventicious.App;
import com.allenex.eventicious.AppTest;
import com.allenex.eventicious.api.content.entities.ReactNativeComponent;
import com.allenex.eventicious.ui.menu.MenuKey;
import com.allenex.eventicious.ui.react.ReactNavigation.ReactScreen.ScreenDescriptor;
import com.allenex.eventicious.ui.web.WebEnvironment;
import com.allenex.eventicious.ui.web.WebKey;
import com.allenex.eventicious.ui.web.componentmap.WebResource;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.ptfrussia.R;

/**
 * The event's React screen: opened from the menu with the app's native modules; its bundle, a link
 * handed over as given, an archive downloaded and unpacked.
 */
public class ReactScreenTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void addReactComponent() {
        // The edit is made while holding the shared data object's lock, so it does not interleave
        // with other code that synchronizes on it.
        synchronized (server.data()) {
            // The first version has only an "ios" entry and the second an "android" URL on this
            // server. The menu test asserts that the ReactKey carries the android URL, so that
            // version is the one expected to be chosen.
            server.event(18).getAsJsonObject("settings").getAsJsonArray("components").add(JsonParser.parseString(
                    "{\"type\": \"RN\", \"uuid\": \"feed-18\", \"name\": \"Feed\", \"settings\": {\"type\": \"zip\","
                            + " \"moduleName\": \"social_feed\", \"props\": {\"theme\": \"dark\"}, \"versions\": [{\"id\": \"1\","
                            + " \"ios\": \"feed.ios.zip\"}, {\"id\": \"2\", \"android\": \"" + server.url() + "files/forum-feed.zip\"}]}}"));
        }
    }

    /**
     * Builds the model for event 17, titled "Spring Tech Forum", with the app's media API. The
     * module name and props match the added component. The title shows up in getCurrentPath, for
     * example "Activity feed Spring Tech Forum".
     */
    private ReactComponentModel model(ReactNativeComponent.Type type, String path) {
        return new ReactComponentModel(context, 17, "Spring Tech Forum",
                App.fromContext(context).getAppComponent().getApiClient().getMediaApi(),
                type, path, "social_feed", Map.of("theme", "dark"));
    }

    /** Records what the presenter asks the screen to show. */
    private static final class Renderer implements ReactNavigation.ScreenRenderer {
        /**
         * Each callback appends its own fixed label. The tests compare the whole list, so the
         * labels are asserted exactly as paired with their callbacks here.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Stays null until showScreen is called, which is what the tests wait on.
         */
        ScreenDescriptor shown;

        @Override public void onResume() { calls.add("error"); }
        @Override public void onPause() { calls.add("unavailable"); }
        @Override public void showScreen(ScreenDescriptor screen) { calls.add("screen"); shown = screen; }
        @Override public void onStart() { calls.add("hide error"); }
        @Override public void onStop() { calls.add("loading"); }
        @Override public void onDestroy() { calls.add("hide loading"); }
    }

    /** What a module settled its promise with. */
    private static final class Answer implements Promise {
        /**
         * Resolved values in order. A rejection stores only its code, or for reject(Throwable) the
         * throwable's toString().
         */
        final List<Object> values = new ArrayList<>();
        String code;

        @Override public void resolve(Object value) { values.add(value); }
        @Override public void reject(String code, String message) { this.code = code; }
        @Override public void reject(String code, Throwable throwable) { this.code = code; }
        @Override public void reject(String code, String message, Throwable throwable) { this.code = code; }
        @Override public void reject(Throwable throwable) { this.code = throwable.toString(); }

        /**
         * True once the promise was either resolved or rejected, so a wait ends on both.
         */
        boolean settled() {
            return !values.isEmpty() || code != null;
        }
    }

    /**
     * Looks each module up by getName(). An absent module throws AssertionError, so the test fails
     * with the name instead of a cast or null error.
     */
    private static NativeModule module(List<NativeModule> modules, String name) {
        for (NativeModule module : modules) {
            if (module.getName().equals(name)) {
                return module;
            }
        }
        throw new AssertionError("no module " + name);
    }

    @Test
    public void theMenusReactComponentStartsWithTheAppsModulesAndTheyAnswer() {
        // The terms must be accepted before the event list opens, so the checkbox is ticked and
        // the UI settled before continue is clicked.
        launch();
        ((CheckBox) find(R.id.terms_accept_checkbox)).setChecked(true);
        settle();
        click(find(R.id.terms_continue));
        waitFor(() -> findText("Summer Design Days") != null);
        click(findText("Summer Design Days"));
        waitFor(() -> findText("Open") != null);
        click(findText("Open"));
        waitFor(() -> findText("Feed") != null);
        click(findText("Feed"));
        waitFor(() -> top() instanceof ReactKey);
        assertEquals(new ReactKey(18, "feed-18", "Feed", ReactNativeComponent.Type.ZIP, server.url() + "files/forum-feed.zip",
                "social_feed", Map.of("theme", "dark")), top());
        final ReactRootView root = find(R.id.react_view);
        // The instance manager is attached to the root view asynchronously, so the modules can
        // only be read after it appears.
        waitFor(() -> root.getReactInstanceManager() != null);
        final List<NativeModule> modules = root.getReactInstanceManager().getNativeModules();

        final ReactModuleApp app = (ReactModuleApp) module(modules, "Application");
        final Answer eventId = new Answer();
        app.getCurrentEventId(eventId);
        final Answer settings = new Answer();
        app.getCurrentEventSettings(settings);
        // Both promises may settle asynchronously, so both are awaited before any value is read.
        waitFor(() -> eventId.settled() && settings.settled());
        assertEquals(List.of(18), eventId.values);
        final ReadableMap branding = (ReadableMap) settings.values.get(0);
        assertEquals("Summer Design Days", branding.getString("title"));
        assertEquals("#6A1B9AFF", branding.getString("accentColor"));

        // a visitor has no profile to hand over
        final Answer profile = new Answer();
        ((ReactModuleAuthenticator) module(modules, "Authenticator")).getProfile(18, profile);
        waitFor(profile::settled);
        // A resolve(null) arrives as a single null value. List.of rejects null elements, hence
        // singletonList.
        assertEquals(java.util.Collections.singletonList(null), profile.values);

        // the screen's links open through the app's paths; other screens than attendees are not offered
        final ReactModuleNavigator navigator = (ReactModuleNavigator) module(modules, "Navigator");
        final Answer unsupported = new Answer();
        // The rejection is asserted without waiting, so it happens synchronously inside open().
        navigator.open("session/101", unsupported);
        assertEquals("ev_navigator_unsupported_path", unsupported.code);
        final Answer opened = new Answer();
        navigator.openUrlWithTitle("tickets.example/forum", "Tickets", opened);
        waitFor(opened::settled);
        assertEquals(new WebKey(new WebResource.Link("http://tickets.example/forum", "Tickets"), WebEnvironment.CONTENT), top());

        // back leaves the web page for the React screen, and the React screen (no script takes the key) for the menu
        pressBack();
        assertTrue(top() instanceof ReactKey);
        pressBack();
        assertTrue(top() instanceof MenuKey);
    }

    @Test
    public void anArchivedBundleIsUnpackedAndShownWithTheModuleAndItsProperties() throws Exception {
        // No UI is involved here. The presenter is driven with the recording renderer, and its
        // second argument is a no-op.
        ReactComponentModel model = model(ReactNativeComponent.Type.ZIP, server.url() + "files/forum-feed.zip");
        Renderer renderer = new Renderer();
        ReactPresenter presenter = new ReactPresenter(model, () -> { });

        presenter.attachView(renderer);
        waitFor(() -> renderer.shown != null);

        // The renderer calls happen in this fixed order for a successful download, with showScreen
        // last.
        assertEquals(List.of("hide error", "loading", "hide loading", "screen"), renderer.calls);
        assertEquals("social_feed", renderer.shown.getModule());
        assertEquals("dark", renderer.shown.getBundle().getString("theme"));
        // The descriptor's path points at index.bundle on disk, unpacked from the server's archive
        // with its text intact.
        File bundle = new File(renderer.shown.getPath());
        assertEquals("index.bundle", bundle.getName());
        assertEquals("/* activity feed bundle */", new String(Files.readAllBytes(bundle.toPath()), StandardCharsets.UTF_8));
        assertEquals("Activity feed Spring Tech Forum", presenter.getCurrentPath());
    }

    @Test
    public void aLinkedBundleIsHandedOverAsGivenAndAFailedDownloadShowsTheError() {
        // Counting the requests before and after proves that a LINK bundle is passed through
        // without any download.
        int requests = server.requests().size();
        ScreenDescriptor linked = await(model(ReactNativeComponent.Type.LINK, "https://bundles.example/feed.bundle")
                .observeDescriptor().test()).values().get(0);
        assertEquals("https://bundles.example/feed.bundle", linked.getPath());
        assertEquals(requests, server.requests().size());

        Renderer renderer = new Renderer();
        // The server has no missing.zip, so the download fails and the same opening calls end in
        // the error label instead of the screen.
        new ReactPresenter(model(ReactNativeComponent.Type.ZIP, server.url() + "files/missing.zip"), () -> { })
                .attachView(renderer);
        waitFor(() -> renderer.calls.contains("error"));
        assertEquals(List.of("hide error", "loading", "hide loading", "error"), renderer.calls);
    }
}
