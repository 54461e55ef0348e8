/*
 * Connects the view's intents to the search model and renders the model's results. attachView
 * subscribes three streams into one CompositeDisposable. Intents carrying an action open an event
 * on the main thread. Text intents cancel the running search at once and, after 500 ms without new
 * input, start a new one on an io thread. Model results are debounced, turned into SearchState
 * values, paired with the previous state, deduplicated and rendered on the main thread. detachView
 * drops the view and all three subscriptions.
 */
package com.allenex.eventicious.ui.events.list;

import android.text.TextUtils;

import com.allenex.eventicious.db.entities.EventInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

/**
 * The event search presenter.
 */
final class SearchPresenter implements EventsSearchContract.SearchPresenter {

	/**
	 * The navigator.
	 */
	private final EventNavigation.EventItemClickListener navigator;

	/**
	 * The model.
	 */
	private final EventsSearchContract.ResultsView model;

	/**
	 * The subscriptions.
	 */
	private final CompositeDisposable disposables = new CompositeDisposable();

	/**
	 * The view tracking tokens.
	 */
	private final RequestTracker tracker = new RequestTracker();

	/**
	 * The view.
	 */
	private EventsSearchContract.SearchView view;

	/**
	 * Creates a new presenter.
	 *
	 * @param model The model.
	 * @param navigator The navigator.
	 */
	SearchPresenter(EventsSearchContract.ResultsView model, EventNavigation.EventItemClickListener navigator) {
		this.model = model;
		this.navigator = navigator;
	}

	/**
	 * Attaches the presenter to the specified view.
	 *
	 * @param view The view to attach to the presenter.
	 */
	@Override
	public void attachView(final EventsSearchContract.SearchView view) {
		this.view = view;
		this.disposables.add(
			view.intents()
				.filter(SearchPresenter::isOpenEvent)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::handleAction)
		);
		// stopSearch runs for every intent before the debounce, so a search for older text is
		// cancelled even while the new query still waits out its 500 ms.
		this.disposables.add(
			view.intents()
				.filter(SearchPresenter::isQuery)
				.doOnNext(this::stopSearch)
				.debounce(500L, TimeUnit.MILLISECONDS)
				.observeOn(Schedulers.io())
				.subscribe(this::handleAction)
		);
		// The scan seed is a pair of empty states, so the first emission renders the empty state.
		// Each later state shifts the pair from (previous, current) to (current, next).
		this.disposables.add(
			this.model.resultsStream()
				.debounce(500L, TimeUnit.MILLISECONDS)
				.map(SearchPresenter::toViewState)
				.scan(new Pair<>(SearchState.empty(), SearchState.empty()), SearchPresenter::pairWith)
				.distinctUntilChanged(SearchPresenter::samePair)
				.map(this::toResults)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::showResults)
		);
	}

	private static boolean isOpenEvent(EventsSearchContract.SearchIntent intent) {
		return intent.action != null;
	}

	private static boolean isQuery(EventsSearchContract.SearchIntent intent) {
		return intent.action == null;
	}

	private void stopSearch(EventsSearchContract.SearchIntent intent) {
		this.model.clearResults();
	}

	private static Pair<SearchState, SearchState> pairWith(Pair<SearchState, SearchState> pair, SearchState next) {
		return new Pair<>(pair.getSecond(), next);
	}

	/**
	 * Returns false when both pairs hold only error states, so repeated fallback results still
	 * reach the view instead of being dropped as duplicates. Otherwise pairs compare by component,
	 * and states match on tag, revision and, for list states, rows.
	 */
	private static boolean samePair(Pair<SearchState, SearchState> left, Pair<SearchState, SearchState> right) {
		if (left.getFirst().sameTag(SearchState.error()) &&
			right.getFirst().sameTag(SearchState.error()) &&
			left.getSecond().sameTag(SearchState.error()) &&
			right.getSecond().sameTag(SearchState.error())
			) {
			return false;
		}

		return left.equals(right);
	}

	private EventsSearchContract.ViewState toResults(Pair<SearchState, SearchState> states) {
		return new EventsSearchContract.ViewState(states.getFirst(), states.getSecond(), tracker);
	}

	private void showResults(EventsSearchContract.ViewState states) {
		// The view is null once detachView has run, and then nothing is rendered.
		if (this.view == null) {
			return;
		}

		this.view.render(states.resolveNext());
	}

	/**
	 * Action intents hide the keyboard and navigate; other intents start a query only when they
	 * carry text.
	 */
	private void handleAction(EventsSearchContract.SearchIntent intent) {
		if (intent.action != null) {
			this.view.hideKeyboard();
			this.navigator.onItemClick(intent.action);

			return;
		}

		if (intent.text != null) {
			this.model.showQuery(new EventsSearchContract.Query(intent.text));
		}
	}

	/**
	 * Hides the keyboard of the attached view and unsubscribes the view from state changes.
	 */
	@Override
	public void detachView() {
		// Calls the view before clearing it, so a view must be attached.
		this.view.hideKeyboard();
		this.view = null;
		this.disposables.clear();
	}

	/**
	 * Checks run in order: the loading flag, the fallback hint, emptiness, then hidden rows. An
	 * empty result with query text becomes not found; with no query or blank text it becomes
	 * empty.
	 */
	private static SearchState toViewState(EventsSearchContract.SearchResult result) {
		if (result.showingNotFound) {
			return SearchState.searching();
		}

		if (result.showingHint) {
			return SearchState.withItems(SearchState.error(), toItems(result.items));
		}

		if (result.items.isEmpty()) {
			if (result.query != null && !TextUtils.isEmpty(result.query.text)) {
				return SearchState.withItems(SearchState.notFound(), Collections.emptyList());
			}

			return SearchState.withItems(SearchState.empty(), Collections.emptyList());
		}

		if (hasHiddenEvent(result.items)) {
			return SearchState.withItems(SearchState.foundHidden(), toItems(result.items));
		} else {
			return SearchState.withItems(SearchState.found(), toItems(result.items));
		}
	}

	/**
	 * A missing theme or visibility falls back to LIGHT or PUBLIC.
	 */
	private static List<EventItems.EventItem> toItems(List<EventRow> items) {
		final List<EventItems.EventItem> rows = new ArrayList<>(items.size());
		for (EventRow item : items) {
			final EventItems.EventItem row = new EventItems.EventItem(
				Long.parseLong(item.info.getTitle()),
				item.info.getWebsite(),
				item.info.getTimeZone(),
				item.info.getCountry(),
				item.info.getStartDate(),
				item.info.getEndDate(),
				item.info.getSubtitle(),
				item.info.getLogo(),
				item.info.getThemeColor(),
				item.info.getTheme() != null ? item.info.getTheme() : EventInfo.Theme.LIGHT,
				item.info.getVisibility() != null ? item.info.getVisibility() : EventInfo.Visibility.PUBLIC
			);

			rows.add(row);
		}

		return rows;
	}

	/**
	 * Only rows from the online results count, so a hidden event found only locally does not set
	 * the found-hidden state.
	 */
	private static boolean hasHiddenEvent(List<EventRow> items) {
		for (EventRow row : items) {
			if (row.source == 1 && row.info.getVisibility() == EventInfo.Visibility.HIDDEN) {
				return true;
			}
		}

		return false;
	}
}
