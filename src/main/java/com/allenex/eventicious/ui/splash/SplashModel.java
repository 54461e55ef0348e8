/*
 * Chooses the single start-up command for the splash screen. It reloads the current event,
 * ignoring any failure, then checks the policy step; false gives SHOW_USER_POLICY. Otherwise the
 * current event state passes through an access gate. No event gives SHOW_EVENTS, true from the
 * gate gives SHOW_REGISTRATION, and false or an empty gate gives SHOW_MENU.
 */
package com.allenex.eventicious.ui.splash;

import com.allenex.eventicious.config.AppConfig;
import com.allenex.eventicious.config.ApplicationType;
import com.allenex.eventicious.db.EventDatabase2;
import com.allenex.eventicious.services.auth.AuthComponents;
import com.allenex.eventicious.services.consent.ConsentStore;
import com.allenex.eventicious.services.content.CurrentEventApi;
import com.allenex.eventicious.services.content.EventGates;
import com.allenex.eventicious.services.content.EventInfo2;

import io.reactivex.functions.Function;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;

final class SplashModel implements Splash.Model {
    private final CurrentEventApi.CurrentEventController userService;
    private final ConsentStore policyStore;
    private final AuthComponents.RegistrationSkipper authRepository;
    private final EventDatabase2.Profiles eventsRepository;

    SplashModel(
        final CurrentEventApi.CurrentEventController userService,
        final ConsentStore policyStore,
        final AuthComponents.RegistrationSkipper authRepository,
        final EventDatabase2.Profiles eventsRepository
    ) {
        this.userService = userService;
        this.policyStore = policyStore;
        this.authRepository = authRepository;
        this.eventsRepository = eventsRepository;
    }

    /**
     * A failed reload is turned into plain completion, so it never reaches the presenter's error
     * path; errors from the later steps still propagate.
     */
    @Override
    public Single<Command> getCommands() {
        // Reloading the stored current event must complete before the policy check runs, so every
        // start-up begins with it reloaded.
        return userService
            .reloadCurrent()
            .onErrorComplete()
            .andThen(checkBranded())
            .flatMap((Function<Boolean, SingleSource<? extends Command>>) startup -> {
                return resolveStartup(startup);
            });
    }

    private SingleSource<Command> resolveStartup(final Boolean startup) {
        // Example: a non-branded app whose policy is not accepted arrives here with false and
        // yields SHOW_USER_POLICY without reading the event stream.
        if (startup) {
            // An empty event stream completes with no value, and toSingle turns that into
            // SHOW_EVENTS.
            return userService
                .eventStream()
                .flatMap(state -> resolveEvents(state))
                .toSingle(Command.SHOW_EVENTS);
        } else {
            return Single.just(Command.SHOW_USER_POLICY);
        }
    }

    /**
     * The state is wrapped in a Maybe because the gate is applied through to(), which receives the
     * whole Maybe. An empty result falls back to SHOW_MENU.
     */
    private MaybeSource<Command> resolveEvents(final CurrentEventApi.EventState controller) {
        return Maybe
            .just(controller)
            .to(new EventGates.AccessCheck(authRepository, eventsRepository))
            .map(needsRegistration -> commandFor(needsRegistration))
            .defaultIfEmpty(Command.SHOW_MENU);
    }

    private static Command commandFor(final Boolean needsRegistration) {
        return needsRegistration ? Command.SHOW_REGISTRATION : Command.SHOW_MENU;
    }

    private Single<Boolean> checkBranded() {
        // Branded builds read the event info first. With no event, the result is true, so start-up
        // continues without the policy check; with an event, stored acceptance decides. The event
        // value itself is never read.
        if (AppConfig.applicationType == ApplicationType.BRANDED) {
            return userService
                .events()
                .to(EventGates.InfoSource.create())
                .flatMap(event -> requirePolicy(event))
                .toSingle(true);
        } else {
            return policyStore.isAccepted();
        }
    }

    private MaybeSource<Boolean> requirePolicy(final EventInfo2 event) {
        return policyStore.isAccepted().toMaybe();
    }
}
