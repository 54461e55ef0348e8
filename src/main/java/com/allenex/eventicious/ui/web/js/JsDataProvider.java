/*
 * Supplies event, locale and device data to JavaScript in a web view, either as plain strings or
 * as JSON text. The constructor subscribes to the current-event stream, pairs each event state
 * with its settings, and stores the latest pair in two fields that the getters read. Before the
 * first emission both fields are null, so the getters either leave out the related properties or
 * return null. The context is held weakly, so the installation id becomes null once the context is
 * gone.
 */
package com.allenex.eventicious.ui.web.js;

import android.content.Context;
import android.webkit.JavascriptInterface;

import androidx.core.util.Pair;

import com.google.gson.JsonObject;
import com.allenex.eventicious.App;
import com.allenex.eventicious.ColorUtilsKt;
import com.allenex.eventicious.api.content.entities.EventSettings;
import com.allenex.eventicious.services.content.CurrentEventApi;
import com.allenex.eventicious.services.config.LocaleManager;
import com.allenex.eventicious.utils.DeviceUtils;

import java.lang.ref.WeakReference;

public final class JsDataProvider implements JsComponent {
    /**
     * Held weakly so this provider does not keep the context alive, which means every read has to
     * handle a cleared reference.
     */
    private final WeakReference<Context> contextRef;
    private final LocaleManager localeProvider;

    /**
     * Written by the subscription callback and read by the JavaScript calls; it is null until the
     * first emission arrives.
     */
    private CurrentEventApi.EventState currentEvent;
    private EventSettings eventSettings;

    public JsDataProvider(Context context) {
        final var appComponent = App.fromContext(context).getAppComponent();

        final var events = appComponent.getEventsComponent().getCurrentEvent();

        contextRef = new WeakReference<>(context);
        localeProvider = appComponent.getSettingsStorage();

        // Each event state is mapped to its settings stream, and every settings value is paired
        // with the state that produced it, so both fields are updated together.
        events.events()
                .flatMap(
                        CurrentEventApi.EventState::settings,
                        Pair::new
                )
                .subscribe(this::updateCurrentEvent);
    }

    private void updateCurrentEvent(Pair<CurrentEventApi.EventState, EventSettings> currentEventPair) {
        currentEvent = currentEventPair.first;
        eventSettings = currentEventPair.second;
    }

    @Override
    public String getName() {
        return "JsDataProvider";
    }

    @Override
    public void release() {
    }

    @SuppressWarnings({"FeatureEnvy", "SameReturnValue"})
    @JavascriptInterface
    public String getAppSettings() {
        final var settings = new JsonObject();
        settings.addProperty("id", 4917L);
        return settings.toString();
    }

    @SuppressWarnings("FeatureEnvy")
    @JavascriptInterface
    public String getEventSettings() {
        final var settings = new JsonObject();

        // Each property is added only when its source is known, so before any event arrives the
        // result is {}.
        if (currentEvent != null) {
            settings.addProperty("id", currentEvent.eventId());
        }

        if (eventSettings != null && eventSettings.getBranding() != null) {
            // The branding color is sent as a hex string produced by the shared color helper.
            settings.addProperty("color", ColorUtilsKt.toHexString(eventSettings.getBranding().getColor()));
        }

        return settings.toString();
    }

    @SuppressWarnings("FeatureEnvy")
    @JavascriptInterface
    public String getLocale() {
        return localeProvider.resolveLocale().getCode();
    }

    @JavascriptInterface
    public String getCurrentEventId() {
        // Returned as decimal text, so event 42 gives "42", or null if no event has been received
        // yet.
        return currentEvent != null ? Long.toString(currentEvent.eventId()) : null;
    }

    @JavascriptInterface
    public String getInstallationId() {
        final var context = contextRef.get();
        // Null once the context has been garbage-collected.
        return context != null ? DeviceUtils.getAndroidId(context) : null;
    }

    @JavascriptInterface
    public String getSdkVersion() {
        return "3.0";
    }
}
