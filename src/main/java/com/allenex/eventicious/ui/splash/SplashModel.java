package com.allenex.eventicious.ui.splash;

import com.allenex.eventicious.config.AppConfig;
import com.allenex.eventicious.config.ApplicationType;
import com.allenex.eventicious.db.EventDatabase2;
import com.allenex.eventicious.services.auth.AuthComponents;
import com.allenex.eventicious.services.consent.ConsentStore;
import com.allenex.eventicious.services.content.CurrentEventApi;
import com.allenex.eventicious.services.content.EventGates;
import com.allenex.eventicious.services.content.EventInfo2;

import io.reactivex.b.h;
import io.reactivex.k;
import io.reactivex.m;
import io.reactivex.u;
import io.reactivex.y;

/**
 * Works out the first screen: user policy, event list, menu or registration.
 */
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

    @Override
    public u<Command> getCommands() {
        // Clearing the current event must complete before the policy check runs, so every start-up
        // begins without a current event.
        return userService
            .clear()
            .c()
            .a(checkBranded())
            .a((h<Boolean, y<? extends Command>>) startup -> {
                return resolveStartup(startup);
            });
    }

    /**
     * A false result means the policy is not accepted and always yields SHOW_USER_POLICY.
     */
    private y resolveStartup(final Boolean startup) {
        if (startup) {
            // With no event state emitted, the default SHOW_EVENTS is used.
            return userService
                .eventStream()
                .a((h) ((h<CurrentEventApi.EventState, m>) state -> resolveEvents(state)))
                .d(Command.SHOW_EVENTS);
        } else {
            return u.a(Command.SHOW_USER_POLICY);
        }
    }

    /**
     * Any state that yields no access decision falls back to SHOW_MENU.
     */
    private m resolveEvents(final CurrentEventApi.EventState controller) {
        return k
            .a(controller)
            .f(new EventGates.AccessCheck(authRepository, eventsRepository))
            .e(needsRegistration -> commandFor(needsRegistration))
            .c(Command.SHOW_MENU);
    }

    private static Command commandFor(final Boolean needsRegistration) {
        return needsRegistration ? Command.SHOW_REGISTRATION : Command.SHOW_MENU;
    }

    /**
     * Branded builds take the policy check from the event info; other builds read the consent
     * store directly. With no event info emitted, the branded path yields true.
     */
    private u<Boolean> checkBranded() {
        if (AppConfig.applicationType == ApplicationType.BRANDED) {
            return userService
                .events()
                .o(EventGates.InfoSource.create())
                .a((h) ((h<EventInfo2, m>) event -> requirePolicy(event)))
                .d(true);
        } else {
            return policyStore.isAccepted();
        }
    }

    private m requirePolicy(final EventInfo2 event) {
        return policyStore.isAccepted().e();
    }
}
