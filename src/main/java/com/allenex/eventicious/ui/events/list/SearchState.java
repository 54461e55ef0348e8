package com.allenex.eventicious.ui.events.list;

import com.minyushov.adapter.ModularItem;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * State of the event search dialog, based on handled query and search results.
 */
abstract class SearchState {

	/**
	 * Gets the idle state, in which the search field is empty.
	 *
	 * @return The state.
	 */
	public static SearchState empty() {
		return States.EMPTY;
	}

	/**
	 * Gets the search state, in which the search is submitted but results are not obtained yet.
	 *
	 * @return The state.
	 */
	public static SearchState searching() {
		return States.SEARCHING;
	}

	/**
	 * Gets the found state, in which the search is submitted and results are obtained.
	 *
	 * @return The state.
	 */
	public static SearchState found() {
		return States.FOUND;
	}

	/**
	 * Gets the state indicating that a hidden event was found.
	 *
	 * @return The state.
	 */
	public static SearchState foundHidden() {
		return States.FOUND_HIDDEN;
	}

	/**
	 * Gets the not found state, in which the search is submitted and results are obtained but empty.
	 *
	 * @return The state.
	 */
	public static SearchState notFound() {
		return withItems(States.NOT_FOUND, Collections.emptyList());
	}

	/**
	 * Gets the error state.
	 *
	 * @return The state.
	 */
	public static SearchState error() {
		return States.ERROR;
	}

	/**
	 * Creates a new state that displays the specified search results.
	 *
	 * @param owner The owner state.
	 * @param items The search results.
	 * @return The state.
	 */
	public static SearchState withItems(SearchState owner, List<EventItems.EventItem> items) {
		return new ListState(owner, items);
	}

	/**
	 * The state tag.
	 */
	protected final String tag;

	/**
	 * The items to be displayed.
	 */
	protected final List<ModularItem> items;

	/**
	 * The items revision.
	 */
	protected final int revision;

	private SearchState(String tag) {
		this(tag, null, 0);
	}

	private SearchState(String tag, List<ModularItem> items, int revision) {
		this.tag = tag;
		this.items = items;
		this.revision = revision;
	}

	Completable dispatchTo(ResultSink sink) {
		// Emits nothing and completes when the state carries no items.
		return Single.just(this.items != null)
			.filter(Boolean.TRUE::equals)
			.map(ignore -> this.items)
			.flatMapCompletable(items -> deliver(sink, items));
	}

	private static CompletableSource deliver(ResultSink sink, List<ModularItem> images) {
		return Completable.fromAction(() -> deliverItems(sink, images));
	}

	private static void deliverItems(ResultSink sink, List<ModularItem> images) {
		sink.accept(images);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof SearchState)) {
			return false;
		}

		final SearchState thatRow = SearchState.class.cast(o);
		// States match by tag and revision only; items are not compared here.
		return Objects.equals(this.tag, thatRow.tag) && thatRow.revision == this.revision;
	}

	@Override
	public int hashCode() {
		int hash = 17;
		hash = 13 * hash + Objects.hashCode(this.tag);
		hash = 17 * hash + Objects.hashCode(this.revision);

		return hash;
	}

	/**
	 * Checks whether this state has the same tag as the specified one.
	 *
	 * @param state The state to check.
	 * @return {@code true} if it is same state; {@code false} it is another one.
	 */
	public boolean sameTag(SearchState state) {
		// Throws on a null tag; all shown states have non-null tags.
		return this.tag.equals(state.tag);
	}

	/**
	 * Gets the state representation.
	 *
	 * @return The state representation.
	 */
	@Override
	public String toString() {
		return String.format("[%s]", this.tag.toUpperCase());
	}

	/**
	 * Assigns tags to current item set.
	 *
	 * @param tracker The elements tracker.
	 * @return The tagged state.
	 */
	public SearchState applyTokens(RequestTracker tracker) {
		return this;
	}

	protected abstract SearchState copyWith(String tag, List<ModularItem> items, int revision);

	private static final class States {

		static final SearchState EMPTY = new SimpleState("empty");

		static final SearchState SEARCHING = new SimpleState("searching");

		static final SearchState FOUND = new SimpleState("found");

		static final SearchState FOUND_HIDDEN = new SimpleState("found_hidden");

		static final SearchState NOT_FOUND = new SimpleState("not_found");

		static final SearchState ERROR = new SimpleState("error");
	}

	private static final class SimpleState extends SearchState {

		private SimpleState(String tag) {
			super(tag, null, 0);
		}

		private SimpleState(String tag, List<ModularItem> items, int revision) {
			super(tag, items, revision);
		}

		SimpleState(SearchState owner) {
			this(owner.tag, owner.items, owner.revision);
		}

		protected SearchState copyWith(String tag, List<ModularItem> items, int revision) {
			return new SimpleState(tag, items, revision);
		}
	}

	private static final class ListState extends SearchState {

		private final List<EventItems.EventItem> rows;

		private ListState(SearchState tag, List<EventItems.EventItem> rows) {
			// Items stay null until tokens are applied, so dispatching an untokenized list state
			// delivers nothing.
			super(tag.tag);

			this.rows = rows;
		}

		private ListState(String tag, List<ModularItem> items, List<EventItems.EventItem> src, int revision) {
			super(tag, items, revision);

			this.rows = src;
		}

		/**
		 * Each call assigns a new random revision, so two tokenized states from the same rows
		 * normally compare unequal.
		 */
		public SearchState applyTokens(RequestTracker tracker) {
			final List<ModularItem> items = new ArrayList<>(this.rows);
			return new SimpleState(copyWith(tag, items, tracker.assignToken(items)));
		}

		protected SearchState copyWith(String tag, List<ModularItem> items, int revision) {
			return new ListState(tag, items, this.rows, revision);
		}

		@Override
		public boolean equals(Object o) {
			// Also requires the other state to be a list state with equal rows, so equality with a
			// simple state of the same tag is not symmetric.
			return super.equals(o) && (o instanceof ListState) && Objects.equals(ListState.class.cast(o).rows, this.rows);
		}

		@Override
		public int hashCode() {
			int hash = super.hashCode();
			hash = 13 * hash + Objects.hashCode(this.rows);

			return hash;
		}
	}

	/**
	 * The dispatching sink.
	 */
	interface ResultSink {

		/**
		 * Accepts values listing.
		 *
		 * @param items The items.
		 */
		void accept(List<ModularItem> items);
	}
}
