/*
 * Functions that derive answers from an event's state, mostly by finding the first EventInfo2
 * among its items. InfoSource and PairWithInfo return that info. AccessCheck yields false when a
 * profile is stored for the event; otherwise it yields true if the info requires registration, and
 * the negation of the skip flag if it does not. EmptyNameChecker reports whether the current user
 * for the event's id is empty. These four read only the first items list, while
 * FirstMatchTransformer follows every list.
 */
package com.allenex.eventicious.services.content;

import android.text.TextUtils;
import android.util.Pair;

import com.allenex.eventicious.db.EventDatabase2;
import com.allenex.eventicious.db.entities.Profile2;
import com.allenex.eventicious.services.auth.AuthComponents;
import com.allenex.eventicious.services.content.CurrentEventApi.EventState;

import java.util.List;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

public class EventGates {

    /**
     * Returns null when no item is an EventInfo2; every caller turns that into an empty Maybe.
     */
    private static EventInfo2 findFirstInfo(final List<Event2> items) {
        for (final Event2 item : items) {
            if (item instanceof EventInfo2) {
                return (EventInfo2) item;
            }
        }
        return null;
    }

    public static final class InfoSource implements Function<Observable<EventState>, Maybe<EventInfo2>> {

        private InfoSource() {
        }

        @Override
        public Maybe<EventInfo2> apply(final Observable<EventState> upstream) {
            // concatMap followed by firstElement means only the first items list of the first
            // state is looked at. The result is empty when that list has no info or upstream emits
            // nothing.
            return upstream
                    .concatMap(EventState::getItems)
                    .firstElement()
                    .flatMap(items -> {
                        final EventInfo2 firstEventInformation = findFirstInfo(items);
                        return firstEventInformation != null
                                ? Maybe.just(firstEventInformation)
                                : Maybe.empty();
                    });
        }

        public static Function<Observable<EventState>, Maybe<EventInfo2>> create() {
            return new InfoSource();
        }
    }

    public static final class AccessCheck implements Function<Maybe<EventState>, Maybe<Boolean>> {

        private final AuthComponents.RegistrationSkipper authChecker;

        private final EventDatabase2.Profiles sessionStore;

        public AccessCheck(final AuthComponents.RegistrationSkipper authChecker,
                           final EventDatabase2.Profiles sessionStore) {
            this.authChecker = authChecker;
            this.sessionStore = sessionStore;
        }

        @Override
        public Maybe<Boolean> apply(final Maybe<EventState> upstream) {
            // The -1 placeholder is dropped here, so AccessCheck is empty rather than false when
            // no event is selected.
            return upstream
                    .filter(AccessCheck::hasEventId)
                    .flatMap(this::resolveEvent);
        }

        private static boolean hasEventId(final EventState state) {
            return state.getEventId() != -1L;
        }

        private Maybe<Boolean> resolveEvent(final EventState state) {
            // A stored profile short-circuits to false without reading items. The info and skip
            // checks run only when getCurrentProfile is empty.
            return sessionStore
                    .getCurrentProfile(state.getEventId())
                    .map(AccessCheck::alwaysFalse)
                    .switchIfEmpty(
                            state.getItems()
                                    .firstElement()
                                    .flatMap(AccessCheck::toMaybeInfo)
                                    .flatMap(eventInformation -> checkInfo(state, eventInformation))
                    );
        }

        private static Boolean alwaysFalse(final Profile2 profile) {
            return false;
        }

        private static Maybe<EventInfo2> toMaybeInfo(final List<Event2> list) {
            // Maybe.fromCallable completes empty when the callable returns null, so a list without
            // info yields no Boolean at all.
            return Maybe.fromCallable(() -> EventGates.findFirstInfo(list));
        }

        private Maybe<Boolean> checkInfo(final EventState state, final EventInfo2 info) {
            // For example, if registration is required the result is true and authChecker is never
            // asked. If it is not required and isSkipped emits true, the result is false.
            return info.isRegistrationRequired()
                    ? Maybe.just(true)
                    : authChecker.isSkipped(state.getEventId()).map(AccessCheck::negate).toMaybe();
        }

        private static Boolean negate(final Boolean value) {
            return !value;
        }
    }

    public static final class EmptyNameChecker implements Function<Maybe<EventState>, Single<Boolean>> {

        private final AuthComponents.UserSessionStore authSession;

        private EmptyNameChecker(final AuthComponents.UserSessionStore authSession) {
            this.authSession = authSession;
        }

        @Override
        public Single<Boolean> apply(final Maybe<EventState> upstream) {
            return upstream
                    .flatMap(this::nameOf)
                    .toSingle(false);
        }

        private Maybe<Boolean> nameOf(final EventState state) {
            return state.getItems()
                    .firstElement()
                    .flatMap(EmptyNameChecker::firstInfoOrEmpty)
                    .map(info -> eventIdOf(state, info))
                    .map(authSession::getCurrentUser)
                    .map(TextUtils::isEmpty);
        }

        private static Maybe<EventInfo2> firstInfoOrEmpty(final List<Event2> items) {
            final EventInfo2 firstEventInformation = EventGates.findFirstInfo(items);
            return firstEventInformation != null
                    ? Maybe.just(firstEventInformation)
                    : Maybe.empty();
        }

        /**
         * The info argument is unused. It only ensures that the user lookup happens once an info
         * item exists.
         */
        private static Long eventIdOf(final EventState state, final EventInfo2 info) {
            return state.getEventId();
        }

        public static Function<Maybe<EventState>, Single<Boolean>> create(
                final AuthComponents.UserSessionStore authSession) {
            return new EmptyNameChecker(authSession);
        }
    }

    public static final class PairWithInfo implements Function<Maybe<EventState>, Maybe<Pair<EventState, EventInfo2>>> {

        private PairWithInfo() {
        }

        @Override
        public Maybe<Pair<EventState, EventInfo2>> apply(final Maybe<EventState> upstream) {
            // Empty when there is no state or the first items list has no EventInfo2.
            return upstream.flatMap(PairWithInfo::infoFor);
        }

        private static Maybe<Pair<EventState, EventInfo2>> infoFor(final EventState state) {
            return state.getItems()
                    .firstElement()
                    .flatMap(PairWithInfo::firstInfoOrEmpty)
                    .map(info -> pair(state, info));
        }

        private static Maybe<EventInfo2> firstInfoOrEmpty(final List<Event2> items) {
            final EventInfo2 firstEventInformation = EventGates.findFirstInfo(items);
            return firstEventInformation != null
                    ? Maybe.just(firstEventInformation)
                    : Maybe.empty();
        }

        private static Pair<EventState, EventInfo2> pair(final EventState state, final EventInfo2 info) {
            return new Pair<>(state, info);
        }

        public static Function<Maybe<EventState>, Maybe<Pair<EventState, EventInfo2>>> create() {
            return new PairWithInfo();
        }
    }

    /**
     * For every list of event items, emits the first item that passes the given predicate.
     */
    @Deprecated
    public static final class FirstMatchTransformer implements ObservableTransformer<EventState, Event2> {

        private final Predicate<Event2> predicate;

        private FirstMatchTransformer(final Predicate<Event2> predicate) {
            this.predicate = predicate;
        }

        @Override
        public ObservableSource<Event2> apply(final Observable<EventState> upstream) {
            // flatMap subscribes to the items of every state concurrently, so lists from different
            // states can interleave. Each list yields at most one item, and a list with no match
            // yields nothing.
            return upstream
                    .flatMap(EventState::getItems)
                    .flatMapMaybe(this::filterFirst);
        }

        /**
         * Items are tested in list order and the first match wins. An exception thrown by the
         * predicate propagates to the stream as an error.
         */
        private MaybeSource<Event2> filterFirst(final List<Event2> items) throws Exception {
            for (final Event2 item : items) {
                if (predicate.test(item)) {
                    return Maybe.just(item);
                }
            }
            return Maybe.empty();
        }

        @Deprecated
        public static ObservableTransformer<EventState, Event2> of(final Predicate<Event2> predicate) {
            return new FirstMatchTransformer(predicate);
        }
    }
}
