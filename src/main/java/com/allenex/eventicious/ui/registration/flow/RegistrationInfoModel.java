/*
 * Supplies the registration screen's data by reusing the shared source base for profile, sign-in
 * check, skipping and analytics, and adds a stream of the current event's customized registration
 * texts.
 */
package com.allenex.eventicious.ui.registration.flow;

import androidx.annotation.NonNull;

import com.allenex.eventicious.api.content.entities.EventStrings;
import com.allenex.eventicious.services.analytics.Tracker;
import com.allenex.eventicious.services.auth.AuthComponents;
import com.allenex.eventicious.services.content.CurrentEventApi;
import com.allenex.eventicious.ui.registration.presenters.BaseRegistrationPresenter;

import io.reactivex.Observable;

final class RegistrationInfoModel extends BaseRegistrationPresenter implements RegistrationContract.InfoModel {

    RegistrationInfoModel(
        @NonNull final CurrentEventApi.CurrentEventController registration,
        @NonNull final AuthComponents.RegistrationSkipper authService,
        @NonNull final Tracker analytics) {

        super(registration, authService, analytics);
    }

    @NonNull
    @Override
    public Observable<EventStrings.RegistrationInfo> getRegistrationInfo() {
        // switchMap drops the strings stream of the previous event whenever events() emits a new
        // state, so texts from an earlier event stop arriving after a switch. If
        // getRegistrationInfo returns null, RxJava 2 ends the stream with a NullPointerException,
        // which reaches the presenter's error handler.
        return registration.events()
            .switchMap(CurrentEventApi.EventState::strings)
            .map(EventStrings::getRegistrationInfo);
    }
}
