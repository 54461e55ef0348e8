/*
 * Exercises the app's web pages on top of AppTest's launch and view helpers, with a WebView
 * component for a zip archive added to event 18's settings before any test runs. One test walks
 * from the menu to the page, then checks its local file, its JavaScript bridges and navigation to
 * a link and to the menu. Others check how a link gets its scheme, how the bundled SDK host is
 * served, and how a zip archive is cached. In the caching test, the first load downloads and
 * unpacks the archive, an unchanged archive costs only a HEAD request, and a changed one is
 * downloaded again with the old copy removed.
 */
package com.allenex.eventicious.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import com.allenex.eventicious.App;
import com.allenex.eventicious.AppTest;
import com.allenex.eventicious.ui.menu.MenuKey;
import com.allenex.eventicious.ui.web.componentmap.ResourceLoader.LoaderState;
import com.allenex.eventicious.ui.web.componentmap.WebResource;
import com.allenex.eventicious.ui.web.js.JsAlerts;
import com.allenex.eventicious.ui.web.js.JsDataProvider;
import com.allenex.eventicious.ui.web.js.JsNavigator;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import ru.ptfrussia.R;

/**
 * The event's web page: opened from the menu, an archive downloaded from the server and unpacked,
 * the page's bridges; a link as given.
 */
public class WebPageTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void addWebComponent() {
        // Edits the shared server data under the same lock the other edits use; it runs once for
        // the class.
        synchronized (server.data()) {
            server.event(18).getAsJsonObject("settings").getAsJsonArray("components").add(JsonParser.parseString(
                    "{\"type\": \"WebView\", \"uuid\": \"guide-18\", \"name\": \"Venue guide\","
                            + " \"settings\": {\"type\": \"zip\", \"url\": \"" + server.url() + "files/forum-guide.zip\"}}"));
        }
    }

    private List<LoaderState> load(WebResource resource) {
        // Subscribes to the model's loader states, waits for them to end and returns every state
        // emitted, in order.
        return await(new WebViewModel(context, resource, WebEnvironment.CONTENT).loaderState().test()).values();
    }

    private static Uri readyUri(List<LoaderState> states) {
        // The last state must be Ready, or the cast fails the test.
        return ((LoaderState.Ready) states.get(states.size() - 1)).getUri();
    }

    private WebView openPageFromTheMenu() {
        // Accepts the terms, picks the event, opens its menu and then the web component.
        launch();
        ((CheckBox) find(R.id.terms_accept_checkbox)).setChecked(true);
        settle();
        click(find(R.id.terms_continue));
        waitFor(() -> findText("Summer Design Days") != null);
        click(findText("Summer Design Days"));
        waitFor(() -> findText("Open") != null);
        click(findText("Open"));
        waitFor(() -> findText("Venue guide") != null);
        click(findText("Venue guide"));
        waitFor(() -> top() instanceof WebKey);
        // The page's WebView is the first child of the container.
        final WebView page = (WebView) ((ViewGroup) find(R.id.web_view_container)).getChildAt(0);
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        return page;
    }

    @Test
    public void theMenusWebComponentShowsItsArchivedPageAndThePageReachesTheApp() throws Exception {
        final WebView page = openPageFromTheMenu();
        final WebKey guide = new WebKey(new WebResource.Zip(server.url() + "files/forum-guide.zip", "Venue guide"), WebEnvironment.MENU);
        assertEquals(guide, top());
        final String url = shadowOf(page).getLastLoadedUrl();
        // An archived page is loaded from the unpacked local copy, not from the server.
        assertTrue(url, url.startsWith("file://"));
        assertTrue(new String(Files.readAllBytes(new File(Uri.parse(url).getPath()).toPath()), StandardCharsets.UTF_8)
                .contains("Floors, rooms and where to eat."));
        assertTrue(findText("Venue guide") != null);

        final JsDataProvider data = (JsDataProvider) shadowOf(page).getJavascriptInterface("JsDataProvider");
        // Each bridge returns its values as strings, with settings as compact JSON.
        assertEquals("18", data.getCurrentEventId());
        assertEquals("{\"id\":18,\"color\":\"#FF6A1B9A\"}", data.getEventSettings());
        assertEquals("{\"id\":4917}", data.getAppSettings());
        assertEquals("3.0", data.getSdkVersion());

        ((JsAlerts) shadowOf(page).getJavascriptInterface("JsAlerts")).showAlert("Doors open", "At 9:00", "onAlertClosed");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(page).getLastEvaluatedJavascript() != null);
        // After the positive button, the named callback is evaluated with true.
        assertEquals("window._ev_internal.evaluateCallback(\"onAlertClosed\", true)", shadowOf(page).getLastEvaluatedJavascript());

        // A link from the page opens on a web screen of its own; the page's menu call opens the menu.
        final JsNavigator navigator = (JsNavigator) shadowOf(page).getJavascriptInterface("JsNavigator");
        navigator.open("tickets.example/forum", "{\"title\":\"Tickets\"}");
        waitFor(() -> !guide.equals(top()));
        assertEquals(new WebKey(new WebResource.Link("http://tickets.example/forum", "Tickets"), WebEnvironment.CONTENT), top());
        // Back returns to the guide, and the page's menu call then opens the menu.
        pressBack();
        assertEquals(guide, top());
        navigator.openMenu();
        waitFor(() -> top() instanceof MenuKey);
    }

    @Test
    public void aLinkOpensAsGivenWithAWebSchemeAdded() {
        WebViewModel model = new WebViewModel(context, new WebResource.Link("www.example.org/agenda", "Agenda"), WebEnvironment.MENU);

        // A link needs no download, so the only state emitted is Ready, with the http scheme
        // added.
        assertEquals(List.of(new LoaderState.Ready(Uri.parse("http://www.example.org/agenda"))), await(model.loaderState().test()).values());
        assertEquals("Agenda", model.title().blockingGet());
        assertTrue(model.isMenu());
        assertFalse(model.isZipped());
    }

    @Test
    public void theSdkHostIsAnsweredFromTheBundledScripts() throws Exception {
        WebClient client = new WebClient(context);
        WebView view = new WebView(context);

        // Requests to the SDK host are answered from bundled scripts, and an unknown path there
        // gets a 404.
        android.webkit.WebResourceResponse sdk = client.shouldInterceptRequest(view, "https://sdk.webapp.example/sdk.js");
        assertEquals("application/javascript", sdk.getMimeType());
        assertTrue(new String(sdk.getData().readAllBytes(), StandardCharsets.UTF_8).contains("_ev_internal"));
        assertEquals(404, client.shouldInterceptRequest(view, "https://sdk.webapp.example/missing.js").getStatusCode());
        // Any other host gets null, which lets the WebView load the request normally.
        assertEquals(null, client.shouldInterceptRequest(view, "https://www.example.org/sdk.js"));
    }

    @Test
    public void anArchiveIsDownloadedOnceUnpackedAndDownloadedAgainWhenItChanges() throws Exception {
        // Selects event 17 so the model has an event to work in.
        await(App.fromContext(context).getAppComponent().getEventsComponent().currentEvent().select(17).test());
        synchronized (server.data()) {
            // A deep copy, so later edits to the new archive leave the original unchanged.
            server.data().getAsJsonObject("files").add("floor-plan.zip",
                    server.data().getAsJsonObject("files").getAsJsonObject("forum-guide.zip").deepCopy());
        }
        WebResource page = new WebResource.Zip(server.url() + "files/floor-plan.zip", "Floor plan");

        List<LoaderState> states = load(page);
        // The first state is Loading at 0.
        assertEquals(new LoaderState.Loading(0f), states.get(0));
        File index = new File(readyUri(states).getPath());
        assertTrue(new String(Files.readAllBytes(index.toPath()), StandardCharsets.UTF_8).contains("Floors, rooms and where to eat."));
        // The first load downloaded the archive in a single request.
        assertEquals(1, server.requests("/files/floor-plan.zip").size());

        // the same archive on the server: only its checksum is asked for
        assertEquals(index.getPath(), readyUri(load(page)).getPath());
        // The second load only sent a HEAD request and reused the unpacked copy at the same path.
        assertEquals("HEAD", server.requests("/files/floor-plan.zip").get(1).getMethod());
        assertEquals(2, server.requests("/files/floor-plan.zip").size());

        // a changed archive is downloaded as the next version, and the old one is removed
        synchronized (server.data()) {
            JsonObject files = server.data().getAsJsonObject("files").getAsJsonObject("floor-plan.zip");
            // Adding an entry changes the archive, so the next load downloads it again and removes
            // the earlier unpacked copy.
            files.addProperty("index.html", "<html><body>New floor plan</body></html>");
        }
        File updated = new File(readyUri(load(page)).getPath());
        assertEquals("<html><body>New floor plan</body></html>", new String(Files.readAllBytes(updated.toPath()), StandardCharsets.UTF_8));
        assertFalse(index.exists());
    }
}
