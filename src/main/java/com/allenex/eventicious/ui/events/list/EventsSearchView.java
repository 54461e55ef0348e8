/*
 * Renders the events search screen as a custom FrameLayout. It turns edits, clear taps, retry taps
 * and result clicks into SearchIntent values on a BehaviorSubject, and draws each ViewState the
 * presenter sends back. Rendering first snaps every widget to the look of the state being left,
 * through applyState, then subscribes to one chained Completable of animations built by
 * buildTransitions for the move into the new state. The presenter must be set with setPresenter
 * before the view is attached, because attaching calls attachView and detaching calls detachView
 * and drops every subscription. This view also serves as the ResultSink handed to the ViewState's
 * transition, and accept replaces the list's items.
 */
package com.allenex.eventicious.ui.events.list;

import android.content.Context;
import android.graphics.drawable.TransitionDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.allenex.eventicious.logging.Logger2;
import com.allenex.eventicious.text.TextWatcherAdapter;
import com.allenex.eventicious.ui.common.util.TouchDelegateUtils;
import com.allenex.eventicious.ui.common.util.ViewUtils;
import com.allenex.eventicious.ui.common.widget.RecyclerView;
import com.allenex.eventicious.utils.KeyboardUtils;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.Single;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.ptfrussia.R;

import static com.allenex.eventicious.ui.common.util.ViewAnimationRx.animateAlpha;
import static com.allenex.eventicious.ui.common.util.ViewAnimationRx.fadeIn;
import static com.allenex.eventicious.ui.common.util.ViewAnimationRx.fadeOut;
import static com.allenex.eventicious.ui.common.util.ViewAnimationRx.scaleOut;
import static com.allenex.eventicious.ui.common.util.ViewAnimations.fadeIn;
import static com.allenex.eventicious.ui.common.util.ViewAnimations.fadeOut;

final class EventsSearchView extends FrameLayout implements EventsSearchContract.SearchView, SearchState.ResultSink {

  /**
   * Starts with a cleared intent, so a new subscriber to intents() at once gets an empty-text
   * intent, and any later subscriber gets the latest intent.
   */
  private final BehaviorSubject<EventsSearchContract.SearchIntent> queryRelay =
      BehaviorSubject.createDefault(EventsSearchContract.SearchIntent.cleared());
  /**
   * Holds the animation chain of the current render; it is cleared at the start of each render, so
   * an older chain stops before a new one starts.
   */
  private final CompositeDisposable stateDisposables = new CompositeDisposable();
  /**
   * Holds subscriptions that live from attach to detach, such as the container visibility
   * observer.
   */
  private final CompositeDisposable containerDisposables = new CompositeDisposable();

  private final com.minyushov.adapter.ModularAdapter.DataSource<com.minyushov.adapter.ModularItem> resultsAdapter = new com.minyushov.adapter.ListDataSource<>();

  private final EventsSearchInputBackground inputBackground;
  private final LinearLayout hiddenFoundHint;
  /**
   * Shows child 1 only in the searching state and child 0 otherwise, set directly by applyState
   * and after a delay by the switch helpers.
   */
  private final ViewAnimator actionSwitcher;
  private final TextView placeholderView;
  private final View clearButton;
  private final TextView noConnectionView;
  private final RecyclerView resultsView;
  private final EditText inputView;

  /**
   * Must be set before the view is attached; it stays set after detach.
   */
  private EventsSearchContract.SearchPresenter presenter;

  /**
   * Delegates to the three-argument constructor; the instance initializer below runs right after
   * super() in that constructor, so the children are inflated and wired whichever constructor is
   * used.
   */
  public EventsSearchView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  {
    // Inflates the layout into this view; every findViewById call below depends on it.
    inflate(getContext(), R.layout.v_events_search, this);

    // The query view's background has to be a TransitionDrawable, or this cast throws.
    inputBackground = new EventsSearchInputBackground((TransitionDrawable) findViewById(R.id.events_search_query_view).getBackground());

    hiddenFoundHint = (LinearLayout) findViewById(R.id.events_hidden_found_hint);
    actionSwitcher = (ViewAnimator) findViewById(R.id.search_query_action);
    placeholderView = (TextView) findViewById(R.id.events_search_placeholder);

    TouchDelegateUtils.expandTouchArea(this, findViewById(R.id.events_search_back), R.dimen.space_24);

    clearButton = findViewById(R.id.search_clear);
    clearButton.setOnClickListener(this::onClearClicked);
    TouchDelegateUtils.expandTouchArea(this, clearButton, R.dimen.space_24);

    noConnectionView = (TextView) findViewById(R.id.events_no_connection);
    noConnectionView.setOnClickListener(this::onRetryClicked);

    resultsView = (RecyclerView) findViewById(R.id.events_search_result);
    resultsView.addItemDecoration(new SpacingDecoration2());
    // Rescaling the no-connection banner on every scroll, with hiding allowed, makes it shrink and
    // fade as the list scrolls up under it.
    resultsView.addOnScrollListener(new androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy) {
        updateHintScale(recyclerView, noConnectionView, true);
      }
    });
    final com.minyushov.adapter.ModularAdapter<androidx.recyclerview.widget.RecyclerView.ViewHolder, com.minyushov.adapter.ModularItem> adapter = new com.minyushov.adapter.ModularAdapter<>();
    adapter.registerModule(new EventItems.EventItemAdapter() {
      @Override
      public void onItemClick(EventItems.EventItem item, int position) {
        // Emits the action and then a none intent, so the subject's latest value no longer holds
        // the click and a later subscriber does not receive the same action again.
        queryRelay.onNext(EventsSearchContract.SearchIntent.ofAction(item));
        queryRelay.onNext(EventsSearchContract.SearchIntent.none());
      }
    });
    adapter.setDataSource(resultsAdapter);
    resultsView.setAdapter(adapter);

    inputView = (EditText) findViewById(R.id.events_search_input);
    inputView.addTextChangedListener(new TextWatcherAdapter() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text is trimmed before it is emitted, so typing only spaces sends an empty text, just
        // like a cleared field.
        queryRelay.onNext(EventsSearchContract.SearchIntent.ofText(s.toString().trim()));

        // The clear button follows the raw text, not the trimmed one, so a field of spaces still
        // shows it; the visibility checks stop a fade from restarting on every keystroke.
        if (TextUtils.isEmpty(s) && clearButton.getVisibility() == View.VISIBLE) {
          fadeOut(clearButton, 0, 50, View.INVISIBLE, null);
        } else if (!TextUtils.isEmpty(s) && clearButton.getVisibility() == View.INVISIBLE) {
          fadeIn(clearButton, 0, 50, null);
        }
      }
    });
    inputView.setOnEditorActionListener(this::onEditorAction);
  }

  public EventsSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  // region Actions

  @SuppressWarnings("unused")
  private void onRetryClicked(@NonNull View view) {
    // Retry resends the current input, and the subject emits it even when the text has not
    // changed, so the presenter gets a fresh intent.
    emitQuery();
  }

  @SuppressWarnings("UnusedParameters")
  private boolean onEditorAction(final TextView view, final int actionId, final KeyEvent event) {
    // Only the Done action is consumed; returning false for every other action lets the editor
    // handle it.
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      KeyboardUtils.hideKeyboard(this);
      return true;
    }

    return false;
  }

  public void setPresenter(@NonNull EventsSearchContract.SearchPresenter presenter) {
    this.presenter = presenter;
  }

  // region SearchView

  @Override
  public void render(@NonNull EventsSearchContract.ViewState state) {
    // Clearing stateDisposables disposes the previous animation chain, so a state that arrives
    // mid-animation cuts the old chain off; the widgets are then reset to the from state, so each
    // animation starts from a known look.
    Logger2.debug(TAG, "Search state changed: %s -> %s", state.from, state.to);

    // Reset state
    stateDisposables.clear();

    // Before any transitions.
    applyState(state.from);

    // Entering state animations.
    stateDisposables.add(buildTransitions(state).subscribe());
  }

  @Override
  public void hideKeyboard() {
    KeyboardUtils.hideKeyboard(this);
  }

  // endregion

  @Override
  public io.reactivex.Observable<EventsSearchContract.SearchIntent> intents() {
    // Returns the subject itself, so each subscriber first receives the latest intent it holds.
    return queryRelay;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    // In the layout editor no presenter exists, so attach and detach skip all wiring there.
    if (isInEditMode()) {
      return;
    }

    containerDisposables.add(ViewUtils.observeVisibility(findViewById(R.id.search_recycler_view_container)).subscribe());

    // Throws a NullPointerException if setPresenter was not called before the view was attached.
    presenter.attachView(this);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    if (isInEditMode()) {
      return;
    }

    // The presenter is released before the subscriptions are disposed.
    presenter.detachView();

    stateDisposables.clear();
    containerDisposables.clear();
  }

  // region Android state stuff

  @Override
  protected Parcelable onSaveInstanceState() {
    final SavedState state = new SavedState(super.onSaveInstanceState());
    // Only whether the input held focus is saved here.
    state.inputFocused = findFocus() == inputView;
    return state;
  }

  @Override
  protected void onRestoreInstanceState(Parcelable state) {
    // Assumes the Parcelable came from onSaveInstanceState above; any other type makes this cast
    // throw.
    final SavedState savedState = (SavedState) state;
    if (savedState.inputFocused) {
      inputView.requestFocus();
    }
    super.onRestoreInstanceState(savedState.getSuperState());
  }

  /**
   * Extends the superclass state with one flag for input focus, stored in the parcel as an int.
   */
  private static final class SavedState extends BaseSavedState {

    public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {

      @Override
      public SavedState createFromParcel(Parcel in) {
        return new SavedState(in);
      }

      @Override
      public SavedState[] newArray(int size) {
        return new SavedState[size];
      }
    };

    boolean inputFocused;

    SavedState(Parcelable superState) {
      super(superState);
    }

    SavedState(Parcel in) {
      super(in);
      // Reads the flag at the same position writeToParcel wrote it, after the superclass state; 1
      // means the input was focused.
      inputFocused = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
      super.writeToParcel(out, flags);
      out.writeInt(inputFocused ? 1 : 0);
    }
  }

  // endregion

  // region Intent helpers

  private void emitQuery() {
    // Unlike the text watcher, this sends the input untrimmed.
    queryRelay.onNext(EventsSearchContract.SearchIntent.ofText(inputView.getText().toString()));
  }

  // endregion

  // region Rendering

  @Override
  public void accept(@NonNull List<com.minyushov.adapter.ModularItem> result) {
    resultsAdapter.setItems(result);
  }

  // endregion

  // region Placeholder

  @NonNull
  private Completable placeholderAnimation(@StringRes int resId) {
    // When the placeholder is hidden, its text is set while it fades in and the results fade out
    // to INVISIBLE, all together because mergeArray runs them at once; when the placeholder
    // already shows, only the text is swapped.
    if (placeholderView.getVisibility() != VISIBLE) {
      return Completable.mergeArray(
          Completable.fromAction(() ->
              setPlaceholderText(resId)
          ),
          fadeIn(placeholderView, 50, 100),
          fadeOut(resultsView, 0, 100, INVISIBLE)
      );
    } else {
      return Completable.fromAction(() ->
          setPlaceholderTextNow(resId)
      );
    }
  }

  private void setPlaceholderText(@StringRes int resId) {
    placeholderView.setText(resId);
  }

  private void setPlaceholderTextNow(@StringRes int resId) {
    placeholderView.setText(resId);
  }

  private Completable fadeInResults() {
    // Runs the results fade-in and the placeholder fade-out together, and the placeholder ends
    // INVISIBLE.
    return Completable.mergeArray(
        fadeIn(resultsView, 50, 100),
        fadeOut(placeholderView, 0, 100, INVISIBLE)
    );
  }

  // endregion

  // region Animations

  private Completable fadeInHint() {
    // Scales the hidden-results hint away while the results fade in, with both started together.
    return Completable.mergeArray(
        scaleOut(hiddenFoundHint, 250, 250), fadeIn(resultsView, 500, 100)
    );
  }

  private Completable showInputBackground() {
    return Completable.mergeArray(
        Completable.fromAction(inputBackground::highlight),
        fadeOut(resultsView, 0, 100, VISIBLE),
        fadeIn(hiddenFoundHint, 50, 100)
    );
  }

  /**
   * Undoes showInputBackground: it removes the highlight, hides the hint as INVISIBLE and fades
   * the results back in, all at the same time.
   */
  private Completable hideHintAndShowResults() {
    return Completable.mergeArray(
        Completable.fromAction(inputBackground::unhighlight),
        fadeOut(hiddenFoundHint, 0, 100, INVISIBLE),
        fadeIn(resultsView, 50, 100)
    );
  }

  private Completable switchToActionViewAfterDelay() {
    // The displayed child is read when the chain is built, which is after applyState has run. If
    // child 1 already shows, the filter yields an empty Maybe and the Completable finishes at
    // once; otherwise it waits 300 ms on the main thread and then shows child 1.
    return Single.just(actionSwitcher.getDisplayedChild())
        .filter((io.reactivex.functions.Predicate<Integer>) EventsSearchView::isNotActionChild)
        .flatMapCompletable(this::scheduleShowChildOne); // shown in 300 millis
  }

  private static boolean isNotActionChild(Integer child) {
    return child != 1;
  }

  private CompletableSource scheduleShowChildOne(Integer child) {
    return Completable
        .complete()
        .delay(300L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
        .doOnComplete(this::showChildOne);
  }

  private void showChildOne() {
    setActionChild(1);
  }

  private Completable switchToChildZeroAfterDelay() {
    // Works the same way as switchToActionViewAfterDelay, but targets child 0.
    return Single.just(actionSwitcher.getDisplayedChild())
        .filter((io.reactivex.functions.Predicate<Integer>) EventsSearchView::isNotChildZero)
        .flatMapCompletable(this::scheduleShowChildZero); // shown in 300 millis
  }

  private static boolean isNotChildZero(Integer child) {
    return child != 0;
  }

  private CompletableSource scheduleShowChildZero(Integer child) {
    return Completable
        .complete()
        .delay(300L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
        .doOnComplete(this::showChildZero);
  }

  private void showChildZero() {
    setActionChild(0);
  }

  private void setActionChild(int child) {
    // Skips setDisplayedChild when the child already shows, so no switch animation replays and
    // nothing is logged.
    if (child != actionSwitcher.getDisplayedChild()) {
      Logger2.debug(TAG, "switch action view animated to %d child", child);
      actionSwitcher.setDisplayedChild(child);
    }
  }

  private static final String TAG = "SearchView";

  @SuppressWarnings("ConstantConditions")
  private void applyState(@NonNull SearchState state) {
    // Remove all animators.
    for (final View view : Arrays.asList(resultsView, hiddenFoundHint, placeholderView)) {
      view.animate().cancel();
    }

    // Result list.
    final boolean resultsPresented = !state.sameTag(SearchState.notFound());
    final boolean showError = state.sameTag(SearchState.error());

    hiddenFoundHint.animate().cancel();
    // The scale is reset because fadeInHint scales the hint out, and a chain that was cut off
    // could leave it shrunk.
    hiddenFoundHint.setScaleX(1);
    hiddenFoundHint.setScaleY(1);
    final boolean hiddenHintVisible = state.sameTag(SearchState.foundHidden());
    if (hiddenHintVisible) {
      hiddenFoundHint.setVisibility(VISIBLE);
    } else {
      // Any state other than foundHidden resets the input background that showInputBackground
      // highlighted.
      inputBackground.reset();
      hiddenFoundHint.setVisibility(INVISIBLE);
    }

    // Results
    resultsView.setVisibility(resultsPresented ? VISIBLE : INVISIBLE);
    resultsView.setAlpha(1);

    // No-connection
    noConnectionView.setVisibility(showError ? VISIBLE : INVISIBLE);
    updateHintScale(resultsView, noConnectionView, false);

    // Results padding.
    final int resultsTopPadding = showError ? (noConnectionView.getHeight()) : 0;
    setResultsPaddingTop(resultsTopPadding);

    // Action view.
    {
      final int activeChild;
      // Only the searching state shows action child 1; every other state shows child 0.
      if (state.sameTag(SearchState.searching())) {
        activeChild = 1;
      } else {
        activeChild = 0;
      }
      setActionChild(activeChild);
    }

    // Clear button.
    clearButton.animate().cancel();
    clearButton.setAlpha(1);
    // The clear button follows the raw input length, just as in the text watcher.
    clearButton.setVisibility(inputView.getText().length() > 0 ? VISIBLE : INVISIBLE);

    // Placeholder visibility.
    placeholderView.setAlpha(1);
    // The placeholder appears only for notFound and empty; otherwise it is GONE rather than
    // INVISIBLE.
    if (state.sameTag(SearchState.notFound()) || state.sameTag(SearchState.empty())) {
      placeholderView.setVisibility(VISIBLE);
    } else {
      placeholderView.setVisibility(GONE);
    }
  }

  // endregion

  public void onClearClicked(@NonNull View view) {
    // setText fires the text watcher, which emits an empty-text intent before the cleared intent
    // below is sent.
    inputView.setText("");
    queryRelay.onNext(EventsSearchContract.SearchIntent.cleared());
    if (view.getVisibility() == VISIBLE) {
      fadeOut(view, null);
    }
  }

  // region No-connection

  @NonNull
  private Completable fadeOutNoConnection() {
    // The banner ends GONE rather than INVISIBLE.
    return fadeOut(noConnectionView, 0, 100, GONE);
  }

  private void hideNoConnection() {
    noConnectionView.setVisibility(GONE);
  }

  @NonNull
  private Completable showNoConnectionAnimated() {
    // prepareNoConnection runs when the chain is subscribed, not when it is built, so the banner's
    // alpha is read after the earlier steps have run.
    return Single.fromCallable(this::prepareNoConnection)
        .flatMapCompletable(this::fadeInNoConnection);
  }

  @NonNull
  private Float prepareNoConnection() {
    // If the banner's alpha is already 0, updateHintScale derives it from the scroll offset; for
    // example, a 100 px banner with the list scrolled 40 px gets a target of 0.6. Otherwise the
    // alpha becomes 1. That value becomes the fade target, and the banner restarts from alpha 0.
    noConnectionView.setVisibility(View.VISIBLE);
    updateHintScale(resultsView, noConnectionView, false);

    final float targetAlpha = noConnectionView.getAlpha();
    noConnectionView.setAlpha(0);

    return targetAlpha;
  }

  @NonNull
  private CompletableSource fadeInNoConnection(@NonNull Float targetAlpha) {
    // A target of 0, from a banner scrolled fully out of view, skips the fade and leaves the
    // banner transparent.
    return targetAlpha > 0 ? animateAlpha(noConnectionView, targetAlpha, 100) : Completable.complete();
  }

  // endregion

  // region Transitions

  private Completable buildTransitions(@NonNull EventsSearchContract.ViewState state) {
    final List<Completable> completables = new LinkedList<>();

    // Found transition.
    if (state.isEntering(SearchState.found()) || state.isEntering(SearchState.foundHidden())) {
      completables.add(fadeInResults());
      completables.add(switchToChildZeroAfterDelay());
    }
    // At most one of these leave branches runs, and leaving foundHidden is checked first.
    if (state.isLeaving(SearchState.foundHidden())) {
      completables.add(hideHintAndShowResults());
    } else if (state.isLeaving(SearchState.searching())) {
      completables.add(switchToChildZeroAfterDelay());
    } else if (state.isLeaving(SearchState.error())) {
      // A banner that is already fully transparent, as after scrolling it away, is hidden right
      // now while the chain is built, not as a queued step.
      if (noConnectionView.getAlpha() == 0) {
        hideNoConnection();
      } else {
        completables.add(fadeOutNoConnection());
      }
    }

    // Input background.
    if (state.isEntering(SearchState.foundHidden())) {
      completables.add(showInputBackground());
    }

    // Error state.
    if (state.to.sameTag(SearchState.error())) {
      // Every render into error sets the padding from the banner's height. On a repeated error
      // (error to error), the action view shows child 1, waits 500 ms and returns to child 0; a
      // first error instead scrolls the list to the top.
      completables.add(Completable.fromAction(this::setPaddingFromHint));
      if (state.from.sameTag(SearchState.error())) {
        completables.add(
            Completable
                .fromAction(this::showChildOneNow)
                .delay(500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .andThen(Completable.fromAction(this::showChildZeroNow))
        );
      } else {
        completables.add(Completable.fromAction(this::scrollResultsToTop));
      }
    } else {
      // Any state other than error removes the banner padding.
      completables.add(Completable.fromAction(this::resetPadding));
    }

    // Error start
    if (state.isEntering(SearchState.error())) {
      completables.add(fadeInResults());
      completables.add(showNoConnectionAnimated());
    }

    // Switch view transition.
    completables.add(state.transitionFor(this));

    // Switch view animations
    if (state.isEntering(SearchState.searching())) {
      completables.add(switchToActionViewAfterDelay());
    } else if (state.isEntering(SearchState.foundHidden())) {
      completables.add(fadeInHint());
    } else if (state.isEntering(SearchState.empty())) {
      completables.add(placeholderAnimation(R.string.events_search_hint));
    } else if (state.isEntering(SearchState.notFound())) {
      completables.add(placeholderAnimation(R.string.events_search_not_found));
    }

    // The queued steps run one after another, in list order (a private event's hint shows, then
    // gives way to the results).
    return Completable.concat(completables);
  }

  private void setPaddingFromHint() {
    setResultsPaddingTop(noConnectionView.getHeight());
  }

  private void showChildOneNow() {
    setActionChild(1);
  }

  private void showChildZeroNow() {
    setActionChild(0);
  }

  private void scrollResultsToTop() {
    resultsView.scrollToPosition(0);
  }

  private void resetPadding() {
    setResultsPaddingTop(0);
  }

  /**
   * Changes only the top padding and keeps the other three sides.
   */
  private void setResultsPaddingTop(int resultsTopPadding) {
    resultsView.setPadding(resultsView.getPaddingLeft(), resultsTopPadding, resultsView.getPaddingRight(), resultsView.getPaddingBottom());
  }

  // endregion

  private static void updateHintScale(androidx.recyclerview.widget.RecyclerView recyclerView, TextView noConnectionView, Boolean allowVisibilityHiding) {
    // Only a visible banner is changed. When hiding is allowed, or the banner is already
    // transparent, the scale is the share of its height not yet scrolled past: a 100 px banner
    // with 30 px scrolled gives 0.7. That value is applied to scale and alpha, plus a translation
    // of -15 px, which moves the banner up by half the height it lost.
    if (noConnectionView.getVisibility() == VISIBLE) {
      final float height = noConnectionView.getHeight();
      final float scale;
      if (allowVisibilityHiding || noConnectionView.getAlpha() == 0) {
        scale = (height - recyclerView.computeVerticalScrollOffset()) / height;
      } else {
        scale = 1;
      }
      // Once the list is scrolled at least the banner's full height, the scale is 0 or less, so
      // only the alpha is zeroed and the last scale stays in place.
      if (scale > 0) {
        noConnectionView.setScaleX(scale);
        noConnectionView.setScaleY(scale);
        noConnectionView.setAlpha(scale);
        noConnectionView.setTranslationY(height * (scale - 1) / 2);
      } else {
        noConnectionView.setAlpha(0);
      }
    }
  }
}
