/*
 * Base type for the reactive loaders of each kind of event content, plus the factory that picks
 * which loaders a component needs. The type bound keeps every source's result a LoadResult, which
 * lets ContentLoader zip the sources and collect their results uniformly. createSources checks the
 * component's runtime type against each case independently. So one component can yield several
 * sources, and a component that matches no case yields an empty list.
 */
package com.allenex.eventicious.services.content2;

import com.allenex.eventicious.api.Api;
import com.allenex.eventicious.api.content.entities.AttendeesComponent;
import com.allenex.eventicious.api.content.entities.EventComponent;
import com.allenex.eventicious.api.content.entities.EventSettings;
import com.allenex.eventicious.api.content.entities.MapComponent;
import com.allenex.eventicious.api.content.entities.MeetingsComponent;
import com.allenex.eventicious.api.content.entities.ProfileComponent;
import com.allenex.eventicious.api.content.entities.ScheduleComponent;
import com.allenex.eventicious.api.content.entities.SpeakersComponent;
import com.allenex.eventicious.db.DatabaseFacade;
import com.allenex.eventicious.services.assets.EmbeddedAssets;
import com.allenex.eventicious.services.auth.AuthComponents.UserSessionStore;
import com.allenex.eventicious.services.bitmap.PicassoOkHttpDownloader;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

abstract class ContentSource<T extends LoadResult> extends Single<T> {

    static List<ContentSource<? extends LoadResult>> createSources(@NotNull final Api api,
                                                                   @NotNull final DatabaseFacade db,
                                                                   @NotNull final UserSessionStore userSession,
                                                                   @NotNull final PicassoOkHttpDownloader downloader,
                                                                   @NotNull final EmbeddedAssets assets,
                                                                   @NotNull final ContentRequest request,
                                                                   @NotNull final EventSettings settings,
                                                                   @NotNull final EventComponent component) {
        // Sources are added in a fixed order; for a schedule component that order is attendees,
        // schedule, indoor map info, then tags.
        final List<ContentSource<? extends LoadResult>> sources = new ArrayList<>();

        // Attendee data is loaded for attendee, speaker and schedule components alike, keyed by
        // the event id and by the content locale of the request.
        if (component instanceof AttendeesComponent
                || component instanceof SpeakersComponent
                || component instanceof ScheduleComponent) {
            sources.add(AttendeesSource.create(
                    api.getAttendeeSource(), db.getAttendeeDao(), settings.getSettings(),
                    request.key.eventId, request.locale));
        }

        // a schedule also needs map info and tags
        final boolean hasSchedule = component instanceof ScheduleComponent;
        if (hasSchedule) {
            sources.add(ScheduleSource.create(api.getEventData(), db.getContentInfo(),
                    downloader, assets, request.key.eventId, request.contentPath, request.locale,
                    request.content));
        }

        if (component instanceof ProfileComponent) {
            // Profile data is built from the user session and event id only, not from the content
            // path or version.
            sources.add(ProfileSource.create(api.getPrefs(), userSession, request.key.eventId));
        }

        if (component instanceof MeetingsComponent) {
            sources.add(MeetingsSource.create(api.getNotifications(), db.getProfiles(),
                    request.key.eventId));
        }

        // Schedule and map components both need indoor map info. When both are present,
        // ContentLoader's set merges the two sources only if they compare equal.
        if (hasSchedule || component instanceof MapComponent) {
            sources.add(IndoorMapInfoSource.create(api.getContentSettings(), db.getFeedbackDao(),
                    request.key.eventId, request.contentPath, request.locale, request.content));
        }

        if (hasSchedule) {
            sources.add(TagSource.create(api.getSearch(), db.getProfileDao(),
                    request.key.eventId, request.contentPath, request.locale, request.content));
        }

        if (component instanceof MapComponent) {
            final MapComponent mapComponent = (MapComponent) component;
            final MapComponent.Settings mapSettings = mapComponent.getSettings();
            // Map settings may be absent, and then a map component contributes only the indoor map
            // info source.
            if (mapSettings != null) {
                // Each map kind must be present and enabled. A map component with both kinds
                // enabled yields three sources: indoor map info, indoor map and global map.
                if (mapSettings.getIndoorMap() != null && mapSettings.getIndoorMap().isEnabled()) {
                    sources.add(IndoorMapSource.create(api.getContentSettings(), db.getFeedbackDao(),
                            request.key.eventId, request.contentPath, request.locale,
                            request.content));
                }
                if (mapSettings.getGlobalMap() != null && mapSettings.getGlobalMap().isEnabled()) {
                    // The global map source also receives the whole map settings object, read
                    // again from the component.
                    sources.add(GlobalMapSource.create(api.getContentSettings(),
                            mapComponent.getSettings(), db.getFeedbackDao(), request.key.eventId,
                            request.contentPath, request.locale, request.content));
                }
            }
        }
        // Lists from separate calls may overlap; duplicates are removed in ContentLoader, not
        // here.
        return sources;
    }

}
