/*
 * Checks that UriRouter turns an app path into a screen of the current event. A survey path opens
 * the event's React survey, built from a setting added to the mock server's event 18. A speaker
 * path the router does not accept fails and leaves the history as it was. The router is built only
 * after the event's menu is on top.
 */
package com.allenex.eventicious.ui.deeplink;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.CheckBox;

import com.allenex.eventicious.AppTest;
import com.allenex.eventicious.api.content.entities.ReactNativeComponent;
import com.allenex.eventicious.ui.menu.MenuKey;
import com.allenex.eventicious.ui.react.ReactKey;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Map;

import ru.ptfrussia.R;

/** App paths open the screens of the current event; a path the app does not know opens nothing. */
public class UriRouterTest extends AppTest {

    @BeforeClass
    public static void addSurveys() {
        // The seed data is shared with the mock server, so changes to it are made while holding
        // its lock.
        synchronized (server.data()) {
            // The survey setting lists two versions. The test expects the key to use the later
            // one's file, surveys.zip, and not old.zip.
            server.event(18).getAsJsonObject("settings").getAsJsonObject("settings").add("surveys", JsonParser.parseString(
                    "{\"rn\": {\"type\": \"zip\", \"moduleName\": \"surveys\", \"props\": {\"theme\": \"dark\"},"
                            + " \"versions\": [{\"id\": \"0.40.0\", \"android\": \"old.zip\"}, {\"id\": \"0.49.3\", \"android\": \"surveys.zip\"}]}}"));
        }
    }

    @Test
    public void aSurveyPathOpensTheEventsReactSurveyAndAnUnknownPathNothing() {
        launch();
        ((CheckBox) find(R.id.terms_accept_checkbox)).setChecked(true);
        settle();
        click(find(R.id.terms_continue));
        waitFor(() -> findText("Summer Design Days") != null);
        click(findText("Summer Design Days"));
        waitFor(() -> findText("Open") != null);
        click(findText("Open"));
        waitFor(() -> top() instanceof MenuKey);
        // The router is built on the activity once the menu of event 18 is on top, since the paths
        // resolve against the current event.
        final UriRouter router = new UriRouter(activity());

        final Bundle title = new Bundle();
        title.putString("title", "Feedback");
        // The bundle's title becomes the screen title. The path's 7 is added to the setting's
        // props as a long id, next to theme.
        await(router.resolve("eventicious:///survey/7", title).test());
        settle();
        // Expected key: event 18, no second argument, title Feedback, ZIP type, file from version
        // 0.49.3, module surveys, and props merged from the setting and the path.
        assertEquals(new ReactKey(18, null, "Feedback", ReactNativeComponent.Type.ZIP, "surveys.zip", "surveys",
                Map.of("theme", "dark", "id", 7L)), top());

        final Object before = top();
        // The failure arrives as an IllegalArgumentException on the returned stream. Nothing is
        // pushed, so the top stays equal to what it was before.
        router.resolve("eventicious:///speaker/501", null).test().assertError(IllegalArgumentException.class);
        settle();
        assertEquals(before, top());
    }
}
