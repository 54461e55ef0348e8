/*
 * Drives the event details screen: attaching a view loads the event, its registration status and
 * the resulting action list off the main thread, keeps them as the current ScreenState and shows
 * them. Tapped actions are dispatched by type; the open action joins the event, then walks access
 * and attendee checks ending in authentication, the menu, the profile or the authorization screen.
 * Handlers that need the stored state return early until the first load succeeds, and callbacks
 * check the view, which may be detached by then.
 */
package com.allenex.eventicious.ui.events.details;

import android.text.TextUtils;

import com.allenex.eventicious.api.exception.NetworkException;
import com.allenex.eventicious.db.entities.EventInfo;
import com.allenex.eventicious.db.entities.Profile2;
import com.allenex.eventicious.logging.Logger2;
import com.allenex.eventicious.services.styling.TextStyler;
import com.allenex.eventicious.ui.attendees.AttendeeNamesKt;
import com.allenex.eventicious.ui.registration.common.AuthUi;

import io.reactivex.CompletableSource;
import io.reactivex.internal.functions.Functions;
import io.reactivex.MaybeSource;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.ptfrussia.R;

final class EventDetailsPresenter implements EventDetailsContract.Presenter {

    private final EventDetailsContract.Model model;
    private final EventDetailsContract.Router router;
    private final AuthUi.AuthFlow authUi;

    /**
     * Null until onEventLoaded runs on the main thread; click handlers read it.
     */
    private ScreenState state;

    private EventDetailsContract.View view;

    /**
     * Holds only the requestJoin subscription, kept out of disposables so onBackPressed can cancel
     * that one call.
     */
    private io.reactivex.disposables.Disposable loadDisposable;
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    EventDetailsPresenter(EventDetailsContract.Model model, EventDetailsContract.Router router, AuthUi.AuthFlow authUi) {
        this.model = model;
        this.router = router;
        this.authUi = authUi;
    }

    @Override
    public void attachView(EventDetailsContract.View view) {
        this.view = view;

        // An empty event lookup completes the chain without emitting, so neither onEventLoaded nor
        // onLoadError runs and nothing is shown.
        disposables.add(
                Single.just(ScreenState.empty())
                        .flatMapMaybe(this::loadEvent)
                        .flatMap(this::loadRegistered)
                        .map(EventDetailsPresenter::resolveActions)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onEventLoaded, this::onLoadError)
        );

        // Starts model.requestJoin alongside the load above, tracked through loadDisposable.
        subscribeNotifications();
    }

    private MaybeSource<ScreenState> loadEvent(ScreenState state) {
        return model.observeEvent()
                .map(state::withEvent);
    }

    private MaybeSource<ScreenState> loadRegistered(ScreenState state) {
        return model.isUserRegistered()
                .map(state::withRegistered)
                .toMaybe();
    }

    private static ScreenState resolveActions(ScreenState state) {
        // Example: READY with registration IN_PROGRESS gives [OpenAction(hashtag),
        // RegisterAction(organizer)]; READY otherwise gives only OpenAction; any other ready state
        // gives RegisterAction when IN_PROGRESS and SubscribeAction when not. state.event is
        // non-null because this step follows a successful loadEvent.
        switch (state.event.getReadyState()) {
            case READY: {
                final List<EventAction> actions = new ArrayList<>(2);
                actions.add(new EventAction.OpenAction(state.event.getHashtag()));

                switch (state.event.getRegistrationState()) {
                    case IN_PROGRESS:
                        actions.add(new EventAction.RegisterAction(state.event.getOrganizer()));
                        return state.withActions(actions);
                    default:
                        return state.withActions(actions);
                }
            }
            default: {
                switch (state.event.getRegistrationState()) {
                    case IN_PROGRESS: {
                        final List<EventAction> actions = new ArrayList<>(1);
                        actions.add(new EventAction.RegisterAction(state.event.getOrganizer()));
                        return state.withActions(actions);
                    }
                    default: {
                        final List<EventAction> actions = new ArrayList<>(1);
                        actions.add(new EventAction.SubscribeAction());
                        return state.withActions(actions);
                    }
                }
            }
        }
    }

    @Override
    public void detachView() {
        view = null;
        // clear disposes the subscriptions but leaves the container usable for a later attachView.
        disposables.clear();
        loadDisposable = null;
    }

    @Override
    public void loadDescription(String content, TextStyler.Style style) {
        disposables.add(model.renderRichText(content, style)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDescriptionLoaded, this::onDescriptionError));
    }

    @Override
    public void attachRouter(EventAction action) {
        // OpenAction starts the join flow, RegisterAction opens the event's contact email through
        // the router, SubscribeAction only shows the registered state; other types are ignored.
        if (action instanceof EventAction.OpenAction) {
            onEventClick();

        } else if (action instanceof EventAction.RegisterAction) {
            openDescriptionLink();

        } else if (action instanceof EventAction.SubscribeAction) {
            onRegistrationDone();
        }
    }

    @Override
    public void onNotificationsOff() {
        model.unsubscribeNotifications();
    }

    @Override
    public void onNotificationsOn() {
        model.subscribeNotifications();
    }

    private void onEventClick() {
        if (view != null) {
            // The prompt appears even when the load has not finished and the join below is
            // skipped.
            view.showRegistrationPrompt();
        }

        if (state == null) {
            Logger2.error("EventPresenter", "Event info should not be null here");
            return;
        }

        // Join must complete before access is checked, and the check waits on the main thread,
        // where the joined event publishes its items; errors anywhere in the chain go to
        // onOpenError.
        disposables.add(model.join()
                .observeOn(AndroidSchedulers.mainThread())
                .andThen(model.isAttendeeAccessible().subscribeOn(Schedulers.io()))
                .subscribeOn(Schedulers.io())
                .flatMapCompletable(this::handleRegistration)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Functions.EMPTY_ACTION, this::onOpenError));
    }

    private CompletableSource handleRegistration(Boolean isAttending) {
        // Not registered but allowed in starts authentication; already registered goes through the
        // stored attendee; neither sends the user to authorization.
        if (!state.registered && isAttending) {
            return authUi.authenticate();

        } else if (state.registered) {
            // A missing attendee becomes AttendeeAction(null, false), which handleAttendeeState
            // turns into a second access check.
            return model.observeAttendee()
                    .flatMap(this::checkAttendee)
                    .toSingle(new AttendeeAction(null, false))
                    .flatMapCompletable(this::handleAttendeeState);

        } else {
            return io.reactivex.Completable.fromAction(router::openAuthorization)
                    .subscribeOn(AndroidSchedulers.mainThread());
        }
    }

    private MaybeSource<AttendeeAction> checkAttendee(Profile2 attendee) {
        return model.isEventFree()
                .map(isFree -> attendeeState(attendee, isFree))
                .toMaybe();
    }

    private static AttendeeAction attendeeState(Profile2 attendee, Boolean isFree) {
        // Example: a free event whose attendee has an empty display name yields false, so the
        // profile opens instead of the menu.
        return new AttendeeAction(attendee, isFree && !TextUtils.isEmpty(AttendeeNamesKt.displayName(attendee)));
    }

    private CompletableSource handleAttendeeState(AttendeeAction attendeeAction) {
        if (attendeeAction.attendee != null) {
            if (attendeeAction.isAttending) {
                return io.reactivex.Completable.fromAction(router::openMenu)
                        .subscribeOn(AndroidSchedulers.mainThread());

            } else {
                return io.reactivex.Completable.fromAction(router::openProfile)
                        .subscribeOn(AndroidSchedulers.mainThread());
            }

        } else {
            return model.isAttendeeAccessible()
                    .flatMapCompletable(this::handleAccess);
        }
    }

    private CompletableSource handleAccess(Boolean isAllowed) {
        if (isAllowed) {
            return authUi.authenticate();

        } else {
            return io.reactivex.Completable.fromAction(router::openAuthorization)
                    .subscribeOn(AndroidSchedulers.mainThread());
        }
    }

    private void onOpenError(Throwable e) {
        Logger2.debug("EventPresenter", "Unable to open event", e);

        if (view != null) {
            // The generic error comes first, then NetworkException maps to error_network and any
            // other error to error_api.
            view.showError();

            if (e instanceof NetworkException) {
                view.showErrorMessage(R.string.error_network);
            } else {
                view.showErrorMessage(R.string.error_api);
            }
        }
    }

    private void openDescriptionLink() {
        // Nothing opens before the first load or when the event has no contact email.
        if (state != null && !TextUtils.isEmpty(state.event.getContactEmail())) {
            router.openUrl(state.event.getContactEmail());
        }
    }

    private void onRegistrationDone() {
        if (view != null) {
            view.showRegisteredState();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Disposing stops a still-running requestJoin from calling back after back navigation; the
        // router's answer is returned unchanged.
        if (loadDisposable != null) {
            loadDisposable.dispose();
            loadDisposable = null;
        }

        return router.goBack();
    }

    private void subscribeNotifications() {
        // Both callbacks only clear loadDisposable; the view hears nothing of the outcome.
        loadDisposable = model.requestJoin()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::unsubscribeNotifications, this::onRegistrationError);
    }

    private void unsubscribeNotifications() {
        loadDisposable = null;
    }

    private void onRegistrationError(Throwable e) {
        loadDisposable = null;
    }

    private void onEventLoaded(ScreenState state) {
        // Stored before the view check so click handlers have the event even while no view is
        // attached.
        this.state = state;
        final EventInfo info = state.event;

        if (view != null) {
            view.showEvent(info);
            view.showActions(state.actions);
        }
    }

    private void onLoadError(Throwable e) {
        // Load failures are only logged; the view gets no error.
        Logger2.debug("EventPresenter", "Unable to load event", e);
    }

    private void onDescriptionLoaded(CharSequence text) {
        if (view != null) {
            view.showDescription(text);
        }
    }

    private void onDescriptionError(Throwable e) {
        Logger2.debug("EventPresenter", "Unable to prepare rich description", e);

        // Falls back to the event's getCity text as plain description, only once an event has
        // loaded.
        if (view != null && state != null) {
            view.showDescription(state.event.getCity());
        }
    }


    /**
     * Immutable snapshot built by the load pipeline; each with method returns a copy with one
     * field replaced.
     */
    private static final class ScreenState {

        final boolean registered;
        final EventInfo event;
        final List<EventAction> actions;

        ScreenState withRegistered(boolean registered) {
            return new ScreenState(registered, event, actions);
        }

        ScreenState withEvent(EventInfo event) {
            return new ScreenState(registered, event, actions);
        }

        ScreenState withActions(List<EventAction> actions) {
            return new ScreenState(registered, event, actions);
        }

        private ScreenState(boolean registered, EventInfo event, List<EventAction> actions) {
            this.registered = registered;
            this.event = event;
            this.actions = actions;
        }

        static ScreenState empty() {
            // Start value: not registered, no event, empty action list.
            return new ScreenState(false, null, Collections.<EventAction>emptyList());
        }

    }

    /**
     * Pairs the attendee, null when none was found, with whether the flow treats them as
     * attending.
     */
    private static final class AttendeeAction {

        private final boolean isAttending;
        private final Profile2 attendee;

        private AttendeeAction(Profile2 attendee, boolean isAttending) {
            this.attendee = attendee;
            this.isAttending = isAttending;
        }

    }

}
