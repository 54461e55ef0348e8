/*
 * Supplies the web screen's data: loader states from a ResourceLoader built for the web resource,
 * the resource label as the title, and mode flags from the environment. Presence comes from the
 * current event, and availability comes from whether the resource is zipped and from connectivity.
 */
package com.allenex.eventicious.ui.web;

import android.content.Context;

import com.allenex.eventicious.App;
import com.allenex.eventicious.net.Connectivity;
import com.allenex.eventicious.services.content.CurrentEventApi;
import com.allenex.eventicious.ui.web.componentmap.ResourceLoader;
import com.allenex.eventicious.ui.web.componentmap.WebResource;
import com.allenex.eventicious.ui.web.componentmap.WebResourcesKt;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

final class WebViewModel implements WebContract.ViewModel {
    private final WebResource webStore;
    private final CurrentEventApi.CurrentEventController settings;
    private final WebEnvironment environment;
    private final Context context;
    private final ResourceLoader loader;

    WebViewModel(
        final Context context,
        final WebResource webStore,
        final WebEnvironment environment
    ) {
        this.webStore = webStore;
        this.environment = environment;
        // The current-event controller is taken from the app's component graph rather than passed
        // in.
        this.settings = App.fromContext(context).getAppComponent().getEventsComponent().currentEvent();
        this.context = context;
        this.loader = WebResourcesKt.toLoader(webStore, context);
    }

    @Override
    public Observable<ResourceLoader.LoaderState> loaderState() {
        return loader.load();
    }

    @Override
    public Maybe<String> title() {
        // fromCallable gives an empty Maybe when the label is null, so no title is set in that
        // case.
        return Maybe.fromCallable(webStore::getLabel);
    }

    @Override
    public boolean isMenu() { return environment.equals(WebEnvironment.MENU); }

    @Override
    public boolean isZipped() {
        return webStore.isZipped();
    }

    /**
     * An empty event stream falls back to false.
     */
    @Override
    public Single<Boolean> presence() {
        return settings
                .eventStream()
                .map(CurrentEventApi.EventState::eventId)
                .map(id -> isPresent(id))
                .toSingle(false);
    }

    /**
     * An id of -1 marks no event: for example, 42 gives true and -1 gives false.
     */
    private static Boolean isPresent(final Long id) {
        return id != -1;
    }

    @Override
    public boolean isAvailable() {
        // Zipped content is always available, while remote content needs a connection. Example:
        // not zipped and offline gives false; zipped and offline gives true.
        return webStore.isZipped() || (!webStore.isZipped() && Connectivity.isConnected(context));
    }
}
