/*
 * Loads an event's tags from the content path, but only when the requested version is newer than
 * the one the profile DAO reports for the event and locale. A skipped load still emits a TagData
 * with null tags, so ContentLoader's zip always gets a result. equals and hashCode span the event
 * id, path, locale and requested version, so equal tag sources collapse into one inside
 * ContentLoader's set.
 */
package com.allenex.eventicious.services.content2;

import com.allenex.eventicious.api.TagApi;
import com.allenex.eventicious.api.content.entities.Tag;
import com.allenex.eventicious.db.EventDatabase2.ProfileDao;
import com.allenex.eventicious.db.entities.ContentVersionInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.MaybeSource;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;

final class TagSource extends ContentSource<TagSource.TagData> {

    @NotNull
    private final Single<TagData> source;

    @NotNull
    private final String locale;

    @NotNull
    private final String path;

    private final long eventId;

    @Nullable
    private final ContentVersionInfo request;

    /**
     * With no stored version the filter compares ContentVersionInfo.EMPTY. A rejection leaves the
     * Maybe empty, and toSingle turns that into TagData(null). Emissions, including the skip case,
     * are delivered on the io scheduler.
     */
    private TagSource(@NotNull final TagApi api,
                      @NotNull final ProfileDao dao,
                      final long eventId, @NotNull final String path,
                      @NotNull final String locale,
                      @Nullable final ContentVersionInfo request) {
        // These fields serve equals and hashCode; the chain reads the constructor parameters
        // instead.
        this.eventId = eventId;
        this.path = path;
        this.locale = locale;
        this.request = request;
        // reload the tags only when the stored version is older than the requested one
        this.source = dao.observeVersion(eventId, locale)
                .defaultIfEmpty(ContentVersionInfo.EMPTY)
                .filter(v -> isNewer(request, v))
                .flatMap(v -> loadTags(api, path, v))
                .map(TagData::new)
                .toSingle(new TagData(null))
                .observeOn(Schedulers.io());
    }

    static TagSource create(@NotNull final TagApi api,
                            @NotNull final ProfileDao dao,
                            final long eventId, @NotNull final String path,
                            @NotNull final String locale,
                            @Nullable final ContentVersionInfo request) {
        return new TagSource(api, dao, eventId, path, locale, request);
    }

    private static boolean isNewer(final ContentVersionInfo first, final ContentVersionInfo second) {
        // The stored version is passed first and the requested one second, the reverse of this
        // method's parameter order.
        return UpdateChecker.isNewer(second, first);
    }

    private static MaybeSource<List<Tag>> loadTags(@NotNull final TagApi api,
                                                   @NotNull final String path,
                                                   @NotNull final ContentVersionInfo info) {
        // The API's Single becomes a Maybe only to fit flatMap on the Maybe chain, and it never
        // completes empty.
        return api
                .loadTags(path)
                .toMaybe();
    }

    @Override
    protected void subscribeActual(@NotNull final SingleObserver<? super TagData> observer) {
        this.source.subscribe(observer);
    }

    @Override
    public boolean equals(@Nullable final Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        final TagSource that = (TagSource) object;
        return eventId == that.eventId
                && Objects.equals(path, that.path)
                && Objects.equals(locale, that.locale)
                && Objects.equals(request, that.request);
    }

    @Override
    public int hashCode() {
        // Covers the same fields as equals, so instances that equals treats as equal hash alike.
        return Objects.hash(eventId, path, locale, request);
    }

    static class TagData implements LoadResult {
        /**
         * Null when no reload happened.
         */
        final List<Tag> tags;

        TagData(final List<Tag> tags) {
            this.tags = tags;
        }
    }

}
