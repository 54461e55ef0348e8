/*
 * Runs event searches and publishes each outcome to one BehaviorSubject, which the presenter reads
 * through resultsStream. showQuery first emits a loading result and fetches online matches. It
 * then re-saves the current user for pinned results, copies each online key onto the stored
 * events, replaces the local store with them and merges that with a local text search. Any failure
 * along the way switches to a local-only search whose result carries a hint. Every search
 * subscription is held in one CompositeDisposable, so clearResults cancels whatever is in flight.
 */
package com.allenex.eventicious.ui.events.list;

import android.text.TextUtils;

import com.allenex.eventicious.CastUtilsKt;
import com.allenex.eventicious.api.EventApi;
import com.allenex.eventicious.api.mobile.entities.EventSearchItem;
import com.allenex.eventicious.db.EventDatabase2;
import com.allenex.eventicious.db.entities.EventEntity;
import com.allenex.eventicious.db.entities.EventInfo;
import com.allenex.eventicious.logging.Logger2;
import com.allenex.eventicious.services.analytics.Tracker;
import com.allenex.eventicious.services.auth.AuthComponents;
import com.allenex.eventicious.services.config.LocaleManager;
import com.allenex.eventicious.ui.registration.common.AuthSource;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * The event search model.
 */
final class SearchModel implements EventsSearchContract.ResultsView {

	/**
	 * The search state stream, to which the event search results are pushed.
	 */
	private final BehaviorSubject<EventsSearchContract.SearchResult> state = BehaviorSubject.createDefault(
		EventsSearchContract.SearchResult.emptyFor(null)
	);

	/**
	 * The localization and internationalization manager.
	 */
	private final LocaleManager session;

	/**
	 * The event api.
	 */
	private final EventApi api;

	/**
	 * The user session store.
	 */
	private final AuthComponents.UserSessionStore pinStore;

	/**
	 * The profile updater.
	 */
	private final AuthComponents.AuthApi profileUpdater;

	/**
	 * The local event source. Used to cache online search results and to search events
	 * when the online search fails.
	 */
	private final EventDatabase2.EventInfoDao localSource;

	/**
	 * The analytics.
	 */
	private final Tracker analytics;

	/**
	 * The subscriptions.
	 */
	private final CompositeDisposable disposables = new CompositeDisposable();

	/**
	 * Creates a new model.
	 *
	 * @param session The localization and internationalization manager.
	 * @param api The event api.
	 */
	SearchModel(LocaleManager session, EventApi api, EventDatabase2.EventInfoDao localSource, AuthComponents.AuthApi profileUpdater, AuthComponents.UserSessionStore pinStore, Tracker analytics) {
		this.session = session;
		this.api = api;
		this.localSource = localSource;
		this.profileUpdater = profileUpdater;
		this.pinStore = pinStore;
		this.analytics = analytics;
	}

	/**
	 * Creates the event search results stream.
	 * Each item in the stream is a list of events resolved from the specified search query.
	 *
	 * @return The event search results stream.
	 * @see #showQuery(EventsSearchContract.Query)
	 */
	@Override
	public Observable<EventsSearchContract.SearchResult> resultsStream() {
		// Returns the subject itself, so a new subscriber first receives the latest result, or the
		// initial empty result for a null query.
		return this.state;
	}

	/**
	 * Searches events for the specified query and publishes the results to the event search result stream.
	 *
	 * @param query The search query.
	 */
	@Override
	public void showQuery(final EventsSearchContract.Query query) {
		// Blank text skips both the network and the database and publishes an empty result at
		// once.
		if (TextUtils.isEmpty(query.text)) {
			this.state.onNext(EventsSearchContract.SearchResult.withItems(Collections.emptyList(), query));
			return;
		}

		// The locale is resolved once, so the online search and the local searches use the same
		// code.
		final String locale = this.session.resolveLocale().getCode();
		// doOnError sits before replaceAllAndFetch, so only failures of the online fetch, the pin
		// sync or the merge are logged. onErrorResumeNext at the end catches every upstream
		// failure, including those of the local steps, and falls back to a local-only search.
		disposables.add(
			this.api.searchEvents(
				4917L,
				locale,
				query.text
			).doOnSubscribe(
				ignore -> showLoading(query, ignore)
			)
			.flatMap(this::syncPins)
			.flatMap(this::mergeWithLocal)
			.doOnError(SearchModel::logFailure)
			.flatMap(this.localSource::replaceAllAndFetch)
			.flatMap(items -> searchOnline(locale, query, items))
			.map(items -> toResult(query, items))
			.onErrorResumeNext(error -> searchLocal(locale, query, error))
			.subscribe(this.state::onNext)
		);
	}

	/**
	 * Emits the not-found flagged result when the online request is subscribed; the presenter
	 * turns that flag into its searching state, so it acts as the loading indicator.
	 */
	private void showLoading(EventsSearchContract.Query query, Disposable ignore) {
		this.state.onNext(EventsSearchContract.SearchResult.notFoundFor(query));
	}

	/**
	 * Passes the online items on unchanged, but only after all needed pin updates complete; a
	 * failed update fails the search and leads to the local fallback.
	 */
	private Single<List<EventSearchItem>> syncPins(List<EventSearchItem> items) {
		return pinItems(items).toSingleDefault(items);
	}

	/**
	 * Loads the stored events whose ids match the online uuids and copies each online key onto
	 * them.
	 */
	private Single<List<EventInfo>> mergeWithLocal(List<EventSearchItem> items) {
		return this.localSource.findByIds(collectIds(items)).map(events -> combineLocal(items, events));
	}

	private static List<EventInfo> combineLocal(List<EventSearchItem> items, List<EventInfo> events) {
		return applyOnlineInfo(events, items);
	}

	private static void logFailure(Throwable error) {
		Logger2.debug("SearchModel", "Online search failed, fallback to local: %s", error.getMessage());
	}

	/**
	 * Searches the store again after it was replaced; the merge marks online events with source 1,
	 * and these win over local matches with the same id.
	 */
	private Single<List<EventRow>> searchOnline(String locale, EventsSearchContract.Query query, List<EventInfo> items) {
		return this.localSource.searchEventInfos(4917L, locale, query.text).map(events -> mergeResults(items, events));
	}

	private static List<EventRow> mergeResults(List<EventInfo> items, List<EventInfo> events) {
		return mergeRows(events, items);
	}

	private static EventsSearchContract.SearchResult toResult(EventsSearchContract.Query query, List<EventRow> items) {
		return EventsSearchContract.SearchResult.withItems(items, query);
	}

	/**
	 * The fallback ignores the error and searches only the store, so every row gets source 0;
	 * withHint marks the result so the presenter shows the error state along with these rows.
	 */
	private Single<EventsSearchContract.SearchResult> searchLocal(String locale, EventsSearchContract.Query query, Throwable error) {
		return this.localSource
			.searchEventInfos(4917L, locale, query.text)
			.map(SearchModel::toRows)
			.map(rows -> toFallbackState(query, rows));
	}

	private static List<EventRow> toRows(List<EventInfo> items) {
		return mergeRows(items, Collections.emptyList());
	}

	private static EventsSearchContract.SearchResult toFallbackState(EventsSearchContract.Query query, List<EventRow> items) {
		return EventsSearchContract.SearchResult.withHint(items, query);
	}

	/**
	 * Makes sure that all pinned events are saved in accordance with their pin names.
	 */
	private Completable pinItems(List<EventSearchItem> items) {
		// Keeps PIN items that have a token, turns each into an event id and pin name, and drops
		// those already stored under that name. The remaining updates run through
		// flatMapCompletable, which completes once all of them do. A key that is not a decimal
		// long makes parseLong throw and fails the stream.
		return Observable.fromIterable(items)
			.filter(SearchModel::isPinned)
			.map(SearchModel::toKey)
			.filter(this::needsPinUpdate)
			.flatMapCompletable(this::updatePin);
	}

	private static boolean isPinned(EventSearchItem item) {
		return item.getStatus() == EventSearchItem.Status.PIN && item.getToken() != null;
	}

	private static SearchKey toKey(EventSearchItem item) {
		final long eventId = Long.parseLong(item.getKey());
		final String pinName = item.getToken();
		return new SearchKey(eventId, pinName);
	}

	/**
	 * An update is needed when no user is stored for the event or the stored name differs;
	 * Objects.equals does not throw when the stored name is null.
	 */
	private boolean needsPinUpdate(SearchKey key) {
		return !this.pinStore.hasCurrentUser(key.eventId) ||
			!Objects.equals(key.pinName, this.pinStore.getCurrentUser(key.eventId));
	}

	/**
	 * The pin is saved and the analytics event sent only after logout completes; if logout fails,
	 * neither happens.
	 */
	private CompletableSource updatePin(SearchKey key) {
		return profileUpdater
			.logout(key.eventId, true)
			.doOnComplete(() -> savePin(key))
			.doOnComplete(this::trackSearchSource);
	}

	private void savePin(SearchKey key) {
		this.pinStore.setCurrentUser(key.eventId, key.pinName);
	}

	private void trackSearchSource() {
		this.analytics.onAuthResult(AuthSource.SEARCH, 4);
	}

	/**
	 * Unsubscribes all current subscriptions, preventing further data loading.
	 */
	@Override
	public void clearResults() {
		this.disposables.clear();
	}

	/**
	 * Rows from items go in first with source 0, then rows from added with source 1 replace any
	 * with the same id. For items A, B and added B, C the result holds A(0), B(1), C(1), in
	 * HashMap iteration order rather than input order.
	 */
	private static List<EventRow> mergeRows(List<EventInfo> items, List<EventInfo> added) {
		final Map<String, EventRow> map = new HashMap<>(added.size());
		for (EventInfo offline : items) {
			map.put(offline.getId(), new EventRow(offline, 0));
		}

		for (EventInfo online : added) {
			map.put(online.getId(), new EventRow(online, 1));
		}

		final List<EventRow> merged = new ArrayList<>(map.size());
		merged.addAll(map.values());
		return merged;
	}

	/**
	 * Maps each online uuid to its key, then sets that key on the offline entity with the same id;
	 * an entity with no online match gets a null key. The list is changed in place and returned.
	 */
	private static List<EventInfo> applyOnlineInfo(List<EventInfo> offline, List<EventSearchItem> online) {
		final Map<String, String> map = new HashMap<>();
		for (EventSearchItem item : online) {
			map.put(item.getUuid(), item.getKey());
		}

		for (EventEntity e : CastUtilsKt.<EventEntity>castToList(offline)) {
			e.setKey(map.get(e.getId()));
		}

		return offline;
	}

	private static Set<String> collectIds(Collection<EventSearchItem> items) {
		final Set<String> result = new HashSet<>();
		for (EventSearchItem item : items) {
			result.add(item.getUuid());
		}
		return result;
	}

	/**
	 * The event id and pin name of a pinned search result.
	 */
	private static final class SearchKey {
		final long eventId;
		final String pinName;

		private SearchKey(long eventId, String pinName) {
			this.eventId = eventId;
			this.pinName = pinName;
		}
	}
}
