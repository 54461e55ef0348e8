package com.allenex.eventicious.ui.web;

import static com.allenex.eventicious.ui.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import com.allenex.eventicious.App;
import com.allenex.eventicious.ui.StandIn;
import com.allenex.eventicious.ui.web.componentmap.ResourceLoader.LoaderState;
import com.allenex.eventicious.ui.web.componentmap.WebResource;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import standin.StandInServer;

/** A web screen's page: a link as given, an archive downloaded from the server and unpacked. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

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

    private List<LoaderState> load(WebResource resource) throws InterruptedException {
        return await(new WebViewModel(context, resource, WebEnvironment.CONTENT).loaderState().test()).values();
    }

    private static Uri readyUri(List<LoaderState> states) {
        return ((LoaderState.Ready) states.get(states.size() - 1)).getUri();
    }

    @Test
    public void aLinkOpensAsGivenWithAWebSchemeAdded() throws Exception {
        WebViewModel model = new WebViewModel(context, new WebResource.Link("www.example.org/agenda", "Agenda"), WebEnvironment.MENU);

        assertEquals(List.of(new LoaderState.Ready(Uri.parse("http://www.example.org/agenda"))), await(model.loaderState().test()).values());
        assertEquals("Agenda", model.title().blockingGet());
        assertTrue(model.isMenu());
        assertFalse(model.isZipped());
    }

    @Test
    public void theSdkHostIsAnsweredFromTheBundledScripts() throws Exception {
        WebClient client = new WebClient(context);
        android.webkit.WebView view = new android.webkit.WebView(context);

        android.webkit.WebResourceResponse sdk = client.shouldInterceptRequest(view, "https://sdk.webapp.example/sdk.js");
        assertEquals("application/javascript", sdk.getMimeType());
        assertTrue(new String(sdk.getData().readAllBytes(), StandardCharsets.UTF_8).contains("_ev_internal"));
        assertEquals(404, client.shouldInterceptRequest(view, "https://sdk.webapp.example/missing.js").getStatusCode());
        assertEquals(null, client.shouldInterceptRequest(view, "https://www.example.org/sdk.js"));
    }

    @Test
    public void anArchiveIsDownloadedOnceUnpackedAndDownloadedAgainWhenItChanges() throws Exception {
        await(App.fromContext(context).getAppComponent().getEventsComponent().currentEvent().select(17).test());
        WebResource page = new WebResource.Zip(server.url() + "files/forum-guide.zip", "Venue guide");

        List<LoaderState> states = load(page);
        assertEquals(new LoaderState.Loading(0f), states.get(0));
        File index = new File(readyUri(states).getPath());
        assertTrue(new String(Files.readAllBytes(index.toPath()), StandardCharsets.UTF_8).contains("Floors, rooms and where to eat."));
        assertEquals(1, server.requests("/files/forum-guide.zip").size());

        // the same archive on the server: only its checksum is asked for
        assertEquals(index.getPath(), readyUri(load(page)).getPath());
        assertEquals("HEAD", server.requests("/files/forum-guide.zip").get(1).getMethod());
        assertEquals(2, server.requests("/files/forum-guide.zip").size());

        // a changed archive is downloaded as the next version, and the old one is removed
        synchronized (server.data()) {
            JsonObject files = server.data().getAsJsonObject("files").getAsJsonObject("forum-guide.zip");
            files.addProperty("index.html", "<html><body>New floor plan</body></html>");
        }
        File updated = new File(readyUri(load(page)).getPath());
        assertEquals("<html><body>New floor plan</body></html>", new String(Files.readAllBytes(updated.toPath()), StandardCharsets.UTF_8));
        assertFalse(index.exists());
    }
}
