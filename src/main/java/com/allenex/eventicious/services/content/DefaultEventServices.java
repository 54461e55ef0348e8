/*
 * Builds the content services in its constructor and hands them out through the EventServices
 * accessors. The settings store is built first because EventContentService and
 * CurrentEventRepository both take it. The controller is built before QuestionsUpdater and
 * SurveysUpdater, which both receive it together with one shared CurrentSessionTracker. The
 * EventContentService instance also serves as the EventSelector.
 */
package com.allenex.eventicious.services.content;

import android.content.Context;

import com.allenex.eventicious.api.Api;
import com.allenex.eventicious.db.DatabaseFacade;
import com.allenex.eventicious.services.SchedulerProvider;
import com.allenex.eventicious.services.DatabaseLocation;
import com.allenex.eventicious.services.Preferences;
import com.allenex.eventicious.services.app.BadgeService;
import com.allenex.eventicious.services.assets.EmbeddedAssets;
import com.allenex.eventicious.services.auth.AuthComponents;
import com.allenex.eventicious.services.bitmap.PicassoOkHttpDownloader;
import com.allenex.eventicious.services.config.LocaleManager;
import com.allenex.eventicious.services.content.CurrentEventApi.CurrentEventController;
import com.allenex.eventicious.services.content.CurrentEventApi.EventSelector;
import com.allenex.eventicious.services.content.CurrentEventApi.EventSettingsStore;
import com.allenex.eventicious.services.content2.EventContentService;

public final class DefaultEventServices implements CurrentEventApi.EventServices {

    private final EventSettingsStore settingsStore;

    private final EventContentService authRepo;

    private final CurrentEventController controller;

    private final CurrentSessionTracker extras;

    private final QuestionsUpdater details;

    private final SurveysUpdater advertisements;

    public DefaultEventServices(
            final Context context,
            final SchedulerProvider contentStore,
            final DatabaseLocation databaseLocation,
            final Api api,
            final DatabaseFacade databaseFacade,
            final LocaleManager localeManager,
            final Preferences preferences,
            final BadgeService.AppStatus appStatus,
            final AuthComponents.UserSessionStore userSessionStore,
            final AuthComponents.AuthApi authApi,
            final PicassoOkHttpDownloader picassoHttpDownloader,
            final EmbeddedAssets embeddedAssets) {
        // Settings files are located through DatabaseLocation, so settings live wherever that
        // class places per-event files.
        settingsStore = new EventSettingsRepository(databaseLocation);

        authRepo = new EventContentService(
                context,
                contentStore,
                settingsStore,
                databaseFacade,
                api,
                authApi,
                userSessionStore,
                localeManager,
                picassoHttpDownloader,
                embeddedAssets);

        // Receives the same settings store and uses the content service as its selector, so the
        // events loaded here and those chosen through eventSelector() go through one object.
        controller = new CurrentEventRepository(
                context,
                settingsStore,
                authRepo,
                databaseFacade,
                localeManager,
                preferences,
                appStatus,
                authApi);

        // One tracker instance is passed to both updaters below and returned by sessionTracker().
        extras = new CurrentSessionTracker();

        // Reads the current event through the controller and talks to the server through the sync
        // API.
        details = new QuestionsUpdater(
                context,
                controller,
                extras,
                databaseFacade,
                api.getSyncApi(),
                preferences,
                appStatus);

        // Built with the same controller and tracker as QuestionsUpdater, plus the versions API.
        advertisements = new SurveysUpdater(
                controller,
                extras,
                appStatus,
                api.getVersions(),
                databaseFacade);
    }

    @Override
    public CurrentEventController currentEvent() {
        return controller;
    }

    @Override
    public EventSettingsStore settingsStore() {
        return settingsStore;
    }

    @Override
    public EventSelector eventSelector() {
        // Returns the EventContentService built above, not a separate selector object.
        return authRepo;
    }

    @Override
    public CurrentSessionTracker sessionTracker() {
        return extras;
    }

    @Override
    public QuestionsUpdater questionsUpdater() {
        return details;
    }
}
