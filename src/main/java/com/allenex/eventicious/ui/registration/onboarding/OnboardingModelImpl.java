/*
 * Provides the onboarding content and the current user's profile, both taken from the current
 * event stream.
 */
package com.allenex.eventicious.ui.registration.onboarding;

import com.allenex.eventicious.api.content.entities.EventStrings;
import com.allenex.eventicious.db.EventDatabase2;
import com.allenex.eventicious.db.entities.Profile2;
import com.allenex.eventicious.services.content.CurrentEventApi;

import io.reactivex.Observable;

final class OnboardingModelImpl implements OnboardingContract.OnboardingModel {

    private final EventDatabase2.Profiles profileRepository;
    private final CurrentEventApi.CurrentEventController eventsSource;

    OnboardingModelImpl(EventDatabase2.Profiles profileRepository, CurrentEventApi.CurrentEventController eventsSource) {
        this.profileRepository = profileRepository;
        this.eventsSource = eventsSource;
    }

    @Override
    public Observable<EventStrings.OnboardingInfo> getOnboardingInfo() {
        // Each event's strings are mapped to their onboarding info in order. After any error, a
        // freshly constructed OnboardingInfo is emitted and the stream ends.
        return eventsSource.events()
                .concatMap(CurrentEventApi.EventState::strings)
                .map(EventStrings::getOnboardingInfo)
                .onErrorReturnItem(new EventStrings.OnboardingInfo());
    }

    @Override
    public Observable<Profile2> getProfile() {
        // Only the first event id is used, and the stream emits nothing if the repository has no
        // current profile for it.
        return eventsSource.events()
                .map(CurrentEventApi.EventState::eventId)
                .take(1)
                .flatMapMaybe(profileRepository::getCurrentProfile);
    }
}
