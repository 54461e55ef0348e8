/*
 * Works out which content to load for an event and locale. It is a Single that first fetches the
 * event's content info, then fetches the version found at that info's content path. It emits a
 * ContentRequest that combines the key, the path, the content locale and a version entity. The
 * chain is assembled once in the constructor, and each subscription is forwarded to it.
 */
package com.allenex.eventicious.services.content2;

import com.allenex.eventicious.api.EventApi;
import com.allenex.eventicious.api.mobile.entities.EventContentInfo;
import com.allenex.eventicious.api.mobile.entities.EventVersion;
import com.allenex.eventicious.db.entities.ContentVersionInfo;
import com.allenex.eventicious.mapping.EntityFactoryKt;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;

final class ContentInfoLoader extends Single<ContentRequest> {

    private final Single<ContentRequest> source;

    private ContentInfoLoader(@NotNull final EventApi api,
                              @NotNull final ContentKey key) {
        // The two calls run in sequence via flatMap, because fetchVersion needs the content path
        // from the first response.
        this.source = api
                .getEventContentInfo(key.eventId, key.locale)
                .flatMap(ci -> fetchVersion(api, key, ci));
    }

    static ContentInfoLoader create(@NotNull final EventApi api,
                                    @NotNull final ContentKey key) {
        return new ContentInfoLoader(api, key);
    }

    @NotNull
    private static SingleSource<ContentRequest> fetchVersion(@NotNull final EventApi api,
                                                             @NotNull final ContentKey key,
                                                             @NotNull final EventContentInfo info) {

        // These exceptions are thrown inside the flatMap mapper, so RxJava delivers them to the
        // subscriber as onError instead of throwing to the caller. They back the @NotNull path and
        // locale fields of ContentRequest.
        if (info.getContentPath() == null) {
            throw new IllegalArgumentException("'contentPath' cannot be null");
        }

        if (info.getContentLocale() == null) {
            throw new IllegalArgumentException("'contentLocale' cannot be null");
        }

        return api
                .getEventVersion(info.getContentPath())
                .map(ev -> toVersionInfo(key, info, ev))
                .map(i -> toRequest(key, info, i));
    }

    private static ContentVersionInfo toVersionInfo(@NotNull final ContentKey key,
                                                    @NotNull final EventContentInfo info,
                                                    @NotNull final EventVersion version) {

        // This throw happens inside map, so it also reaches the subscriber as onError and ends the
        // chain.
        if (version.getVersion() == null) {
            throw new IllegalArgumentException("'version' cannot be null");
        }

        // The entity pairs the requested event id with the locale reported by the server, not with
        // the locale held in the key.
        return EntityFactoryKt.createVersionEntity(key.eventId, info.getContentLocale(), version.getVersion());
    }

    private static ContentRequest toRequest(@NotNull final ContentKey key,
                                            @NotNull final EventContentInfo info,
                                            @NotNull final ContentVersionInfo content) {
        return new ContentRequest(key, info.getContentPath(), info.getContentLocale(), content);
    }

    @Override
    protected void subscribeActual(@NotNull final SingleObserver<? super ContentRequest> observer) {
        this.source.subscribe(observer);
    }
}
