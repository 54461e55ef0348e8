/*
 * Defines the value types and interfaces that connect the events search screen to its presenter.
 * The view reports user input as SearchIntent values through intents(), and the presenter answers
 * with ViewState values passed to render(). Each ViewState pairs the state being left with the
 * state being entered, so the view can pick animations by comparing the two. SearchResult and
 * Query carry found rows together with the query that produced them. A presenter is bound to a
 * view through attachView and released through detachView.
 */
package com.allenex.eventicious.ui.events.list;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

import io.reactivex.Completable;

public interface EventsSearchContract {

  /**
   * Wraps the text of one search request; the constructor keeps the string as given, so any
   * trimming has to happen before a Query is built.
   */
  final class Query {

    /**
     * User input.
     */
    @NonNull
    final String text;

    Query(@NonNull String text) {
      this.text = text;
    }

  }

  /**
   * Search result, may be empty.
   */
  final class SearchResult {

    /**
     * True only for results built by withHint, which carry items but also ask for the hint to be
     * shown.
     */
    final boolean showingHint;

    /**
     * True only for results built by notFoundFor, whose item list is always empty.
     */
    final boolean showingNotFound;

    /**
     * Result items.
     */
    @NonNull
    final List<EventRow> items;

    /**
     * Associated query.
     */
    @NonNull
    final Query query;

    // region Human constructors

    @NonNull
    static SearchResult withItems(@NonNull List<EventRow> newItems, @NonNull Query oldQuery) {
      return new SearchResult(false, false, newItems, oldQuery);
    }

    @NonNull
    static SearchResult withHint(
        @NonNull List<EventRow> newItems, @NonNull Query oldQuery) {
      return new SearchResult(true, false, newItems, oldQuery);
    }

    @NonNull
    static SearchResult notFoundFor(@NonNull Query oldQuery) {
      return new SearchResult(false, true, Collections.emptyList(), oldQuery);
    }

    @NonNull
    static SearchResult emptyFor(@NonNull Query oldQuery) {
      // Differs from notFoundFor only in leaving showingNotFound false, so an empty item list
      // alone does not mean nothing was found.
      return new SearchResult(false, false, Collections.emptyList(), oldQuery);
    }

    // endregion

    private SearchResult(
        boolean showingHint, boolean showingNotFound, @NonNull List<EventRow> items,
        @NonNull Query query) {
      this.showingHint = showingHint;
      this.showingNotFound = showingNotFound;
      this.items = items;
      this.query = query;
    }

  }

  interface ResultsView {

    @NonNull
    io.reactivex.Observable<SearchResult> resultsStream();

    void showQuery(@NonNull EventsSearchContract.Query query);

    void clearResults();

  }

  /**
   * The factories set at most one of text and action: none leaves both null, cleared sets an empty
   * text, ofText sets the given text and ofAction sets only the action.
   */
  final class SearchIntent {

    @Nullable
    final String text;

    @Nullable
    final EventItems.EventItem action;

    // region Human constructors

    @NonNull
    static SearchIntent none() {
      return new SearchIntent(null, null);
    }

    @NonNull
    static SearchIntent cleared() {
      return new SearchIntent("", null);
    }

    @NonNull
    static SearchIntent ofText(@NonNull String text) {
      return new SearchIntent(text, null);
    }

    @NonNull
    static SearchIntent ofAction(@NonNull EventItems.EventItem action) {
      return new SearchIntent(null, action);
    }

    // endregion

    private SearchIntent(
        @Nullable String text, @Nullable EventItems.EventItem action) {
      this.text = text;
      this.action = action;
    }

  }

  /**
   * The from and to states are compared by tag only, through sameTag, so two states with the same
   * tag count as the same state here.
   */
  final class ViewState {

    @NonNull
    final SearchState from;

    @NonNull
    final SearchState to;

    @NonNull
    final RequestTracker filter;

    // region Human constructors

    ViewState(@NonNull SearchState from, @NonNull SearchState to,
        @NonNull RequestTracker filter) {
      this.from = from;
      this.to = to;
      this.filter = filter;
    }

    // endregion

    boolean isEntering(@NonNull SearchState state) {
      // True when the transition moves into the state's tag from another tag; when from and to
      // share a tag, for example searching to searching, both isEntering and isLeaving return
      // false.
      return !from.sameTag(state) && to.sameTag(state);
    }

    boolean isLeaving(@NonNull SearchState state) {
      return from.sameTag(state) && !to.sameTag(state);
    }

    @NonNull
    Completable transitionFor(@NonNull SearchState.ResultSink sink) {
      return to.dispatchTo(sink);
    }

    @NonNull
    ViewState resolveNext() {
      // Builds a new ViewState that keeps from and filter and replaces to with
      // to.applyTokens(filter); the receiver itself does not change, since all its fields are
      // final.
      return new ViewState(from, to.applyTokens(filter), filter);
    }

  }

  interface SearchView {

    void render(ViewState state);

    io.reactivex.Observable<SearchIntent> intents();

    void hideKeyboard();
  }

  interface SearchPresenter {

    void attachView(SearchView view);

    void detachView();
  }

}
