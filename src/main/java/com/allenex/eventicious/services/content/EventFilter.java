/*
 * Filters lists of sessions, advertisements or event items against the group ids in the user's
 * profile for one event. Applied as an ObservableTransformer, it filters again whenever upstream
 * emits a new list or the stored profile changes. Subclasses only supply the ids an item carries,
 * and matches decides whether the item is kept. The static factories are the way to obtain the
 * three variants.
 */
package com.allenex.eventicious.services.content;

import com.allenex.eventicious.db.EventDatabase2;
import com.allenex.eventicious.db.entities.Advertisement;
import com.allenex.eventicious.db.entities.Profile2;
import com.allenex.eventicious.db.entities.Session;
import com.allenex.eventicious.db.entities.Tag2;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public abstract class EventFilter<T> implements ObservableTransformer<List<T>, List<T>> {

    private final long eventId;

    private final EventDatabase2.Profiles store;

    EventFilter(final long eventId, final EventDatabase2.Profiles store) {
        this.eventId = eventId;
        this.store = store;
    }

    /**
     * final, so subclasses can change only idsOf and not how lists and profile updates are
     * combined.
     */
    @Override
    public final ObservableSource<List<T>> apply(final Observable<List<T>> upstream) {
        return upstream.switchMap(this::filterByStore);
    }

    /**
     * Each upstream list starts its own profile subscription, and switchMap disposes earlier ones,
     * so only the latest list is re-filtered when the profile changes.
     */
    private Observable<List<T>> filterByStore(final List<T> items) {
        return store
                .observeProfile(eventId)
                .map(Profile2::getGroups)
                .map(profile -> filterItems(items, profile));
    }

    /**
     * Builds a new list in source order; the upstream list is not modified.
     */
    private List<T> filterItems(final List<T> source, final List<Long> profile) {
        final List<T> result = new ArrayList<>();
        for (final T item : source) {
            if (matches(profile, idsOf(item))) {
                result.add(item);
            }
        }
        return result;
    }

    protected abstract List<Long> idsOf(T item);

    /**
     * An item with no ids is shown to everyone. An item tagged -1 is shown to users with no
     * groups. Otherwise at least one id must be shared. For example, filter [3,7] with item [7,9]
     * gives true; filter [] with item [-1,4] gives true; filter [] with item [4] gives false;
     * filter [2] with item [-1] gives false.
     */
    public static boolean matches(
            final List<Long> filterIds,
            final List<Long> sessionIds) {
        if (sessionIds.isEmpty()) {
            return true;
        } else if (filterIds.isEmpty() && sessionIds.contains(-1L)) {
            return true;
        } else {
            // Kotlin's any returns false for an empty filterIds, which is why the -1 case is
            // handled above.
            return kotlin.collections.CollectionsKt.any(filterIds, sessionIds::contains);
        }
    }

    public static ObservableTransformer<List<Session>, List<Session>>
        forSessions(final long eventId, final EventDatabase2.Profiles store) {
        return new SessionFilter(eventId, store);
    }

    public static ObservableTransformer<List<Advertisement>, List<Advertisement>>
        forAdvertisements(final long eventId, final EventDatabase2.Profiles store) {
        return new AdvertisementFilter(eventId, store);
    }

    public static ObservableTransformer<List<Event2>, List<Event2>>
        forItems(final long eventId, final EventDatabase2.Profiles store) {
        return new InfoFilter(eventId, store);
    }

    private static final class SessionFilter extends EventFilter<Session> {

        SessionFilter(final long eventId, final EventDatabase2.Profiles store) {
            super(eventId, store);
        }

        @Override
        protected List<Long> idsOf(final Session item) {
            // A session's ids are the server ids of its tags, not their local ids.
            return kotlin.collections.CollectionsKt.map(item.getTags(), Tag2::getServerId);
        }
    }

    private static final class AdvertisementFilter extends EventFilter<Advertisement> {

        AdvertisementFilter(final long eventId, final EventDatabase2.Profiles store) {
            super(eventId, store);
        }

        @Override
        protected List<Long> idsOf(final Advertisement item) {
            // Advertisements are matched by their category ids.
            return item.getCategoryIds();
        }
    }

    private static final class InfoFilter extends EventFilter<Event2> {

        InfoFilter(final long eventId, final EventDatabase2.Profiles store) {
            super(eventId, store);
        }

        @Override
        protected List<Long> idsOf(final Event2 item) {
            // Event items are matched by their tag ids.
            return item.getTagIds();
        }
    }
}
