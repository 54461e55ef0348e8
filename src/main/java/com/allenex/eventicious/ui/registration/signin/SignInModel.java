/*
 * Supplies the sign-in presenter with single-shot answers built from the attendee in the
 * registration flow and the current event id. requestPin logs in with the event id and pin,
 * records the result in analytics, and passes the returned profile through the post-auth mapper to
 * get an action. observePinStatus asks the account API about the pin for the attendee's name. A
 * null attendee is a handled state in every method that reads it, and gives fixed fallback answers
 * or an error.
 */
package com.allenex.eventicious.ui.registration.signin;

import androidx.annotation.Nullable;

import com.allenex.eventicious.api.AccountApi;
import com.allenex.eventicious.api.exception.UnauthorizedException;
import com.allenex.eventicious.api.mobile.entities.PinStatus;
import com.allenex.eventicious.db.entities.Profile2;
import com.allenex.eventicious.services.analytics.Tracker;
import com.allenex.eventicious.services.auth.AuthComponents.AuthApi;
import com.allenex.eventicious.services.auth.AuthComponents.RegistrationSkipper;
import com.allenex.eventicious.services.content.CurrentEventApi.CurrentEventController;
import com.allenex.eventicious.services.content.CurrentEventApi.EventState;
import com.allenex.eventicious.services.content.EventInfo2;
import com.allenex.eventicious.ui.registration.AttendeeModel;
import com.allenex.eventicious.ui.registration.common.AuthSource;
import com.allenex.eventicious.ui.registration.common.PostAuth;
import com.allenex.eventicious.ui.registration.common.PostAuth.PostAuthActionMapper;
import com.allenex.eventicious.ui.registration.presenters.BaseRegistrationPresenter;

import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Predicate;

final class SignInModel extends BaseRegistrationPresenter implements SignInContract.Model
{

    private final AuthApi authService;
    private final AccountApi api;
    private final PostAuthActionMapper postAuth;

    private final AttendeeModel attendee;
    private final AuthSource authSource;

    SignInModel(CurrentEventController registration, RegistrationSkipper registrationSkipper, AuthApi authService, AccountApi api, Tracker analytics,
        PostAuthActionMapper postAuth, AttendeeModel attendee, AuthSource authSource)
    {
        super(registration, registrationSkipper, analytics);

        this.authService = authService;
        this.api = api;
        this.postAuth = postAuth;
        this.attendee = attendee;
        this.authSource = authSource;
    }

    @Nullable
    private String getAttendeeId()
    {
        // The contact is what the presenter shows as a hint; a null result makes observeAttendeeId
        // complete empty.
        return attendee != null ? attendee.getContact() : null;
    }

    @Override
    public Maybe<String> observeAttendeeId()
    {
        return Maybe.fromCallable(this::getAttendeeId);
    }

    @Override
    public Single<PostAuth.Action> requestPin(String pin)
    {
        // An event id of -1 is filtered out, so no login is tried without a current event. A
        // successful profile is tracked, an UnauthorizedException is reported to analytics, and
        // postAuth then turns the result into an action.
        return registration.eventStream()
            .map(EventState::eventId)
            .filter((Predicate<Long>) SignInModel::isValidId)
            .flatMapSingle(id -> sendPin(pin, id))
            .doOnSuccess(this::onAuthSuccess)
            .doOnError(this::onError)
            .compose(postAuth);
    }

    private static boolean isValidId(Long id)
    {
        // -1 marks the absence of a usable event id.
        return id != -1L;
    }

    private SingleSource<Profile2> sendPin(String pin, Long id)
    {
        return authService.login(id, pin);
    }

    private void onAuthSuccess(Profile2 profile)
    {
        getAnalytics().onAuthResult(authSource, getSourceId());
    }

    private void onError(Throwable error)
    {
        if (error instanceof UnauthorizedException)
        {
            getAnalytics().onLinkOpened();
        }
    }

    @Override
    public Single<Boolean> observeNewUser()
    {
        // isOpen ignores the event and only checks whether an attendee is held; if getProfile
        // yields nothing, the answer defaults to true.
        return getProfile().map(this::isOpen)
            .toSingle(true);
    }

    private Boolean isOpen(EventInfo2 profile)
    {
        return attendee == null;
    }

    @Override
    public Single<Boolean> observeRegistered()
    {
        // Defaults to false when no event info is available.
        return getProfile().map(EventInfo2::isRegistrationClosed).toSingle(false);
    }

    @Override
    public Single<Boolean> observePhoneContact()
    {
        return Single.fromCallable(this::isPhone);
    }

    private Boolean isPhone()
    {
        return attendee != null && attendee.getContactType() == AttendeeModel.ContactType.PHONE;
    }

    @Override
    public Single<Boolean> observePhoneWithId()
    {
        return Single.fromCallable(this::isPhoneReady);
    }

    private Boolean isPhoneReady()
    {
        // Requires a name as well as a phone contact, because the name is what sendPinCode sends.
        return attendee != null && attendee.getName() != null && attendee.getContactType() == AttendeeModel.ContactType.PHONE;
    }

    @Override
    public Single<PinStatus> observePinStatus()
    {
        return registration.eventStream()
            .map(EventState::eventId)
            .flatMapSingle(this::sendPinCode);
    }

    private SingleSource<PinStatus> sendPinCode(Long id)
    {
        // The attendee's name is the identifier sent to the pin API; without it the Single fails
        // with a NullPointerException, which the presenter shows as an API error.
        final String attendeeId = attendee != null ? attendee.getName() : null;

        if (attendeeId == null)
        {
            return Single.error(new NullPointerException("attendeeId cannot be null"));
        }
        else
        {
            return api.requestPin(id, attendeeId);
        }
    }

    public int getSourceId()
    {
        // Falls back to 4 when no attendee is held; otherwise the attendee's count is reported as
        // the source id in analytics.
        return attendee == null ? 4 : attendee.getCount();
    }
}
