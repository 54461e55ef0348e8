/*
 * Holds the confirmation choice and the typed phone or email for the registration screen, and
 * turns them into a registration call. The confirmation type lives in an AtomicReference shared
 * with the screen key, so setConfirmationType and getConfirmationTypeStream read the same value
 * that the key parcels. registerAttendee pairs the current event with that type and builds a
 * RegistrationRequest carrying only the matching contact. It sends the request through AccountApi,
 * records the result on the shared AttendeeModel, selects the event, and wraps request and
 * response into RegistrationInfo. Country codes and allowed contact types come from the current
 * event controller.
 */
package com.allenex.eventicious.ui.registration.confirm;

import android.text.TextUtils;

import com.allenex.eventicious.api.AccountApi;
import com.allenex.eventicious.api.content.entities.ProfileComponent.ConfirmationType;
import com.allenex.eventicious.api.mobile.entities.RegistrationRequest;
import com.allenex.eventicious.api.mobile.entities.RegistrationResponse;
import com.allenex.eventicious.services.analytics.Tracker;
import com.allenex.eventicious.services.auth.AuthComponents;
import com.allenex.eventicious.services.content.Event2;
import com.allenex.eventicious.services.content.EventGates;
import com.allenex.eventicious.services.content.EventInfo2;
import com.allenex.eventicious.services.content.CurrentEventApi.CurrentEventController;
import com.allenex.eventicious.services.content.CurrentEventApi.EventSelector;
import com.allenex.eventicious.services.content.CurrentEventApi.EventState;
import com.allenex.eventicious.ui.country.CountryCodeService;
import com.allenex.eventicious.ui.registration.AttendeeModel;
import com.allenex.eventicious.ui.registration.RegistrationInfo;
import com.allenex.eventicious.ui.registration.presenters.BaseRegistrationPresenter;
import com.allenex.eventicious.ui.registration.signup.SignUpForm;

import io.reactivex.functions.Predicate;
import io.reactivex.internal.functions.Functions;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

final class ConfirmationInteractor extends BaseRegistrationPresenter implements ConfirmationContract.ConfirmationModel {
    private final CountryCodeService countryCodeService;
    /**
     * Shared with ConfirmationKey, which writes it to its parcel; it holds null until the
     * presenter applies a state that has a type.
     */
    private final AtomicReference<ConfirmationType> confirmationType;
    private final AccountApi api;
    private final CurrentEventController registrationService;
    /**
     * Used by trackRegistration to select the registered event; the analytics Tracker goes to the
     * superclass instead.
     */
    private final EventSelector tracker;
    private final SignUpForm form;
    private final AttendeeModel attendee;
    /**
     * Digits-and-plus text saved by the presenter; read by isFieldFilled and again by
     * buildRequest.
     */
    private String phone;
    private String email;

    ConfirmationInteractor(CurrentEventController currentEventController, AuthComponents.RegistrationSkipper registrationSkipper, EventSelector eventSelector, CountryCodeService countryCodeService, AccountApi accountApi, Tracker tracker, SignUpForm form, AtomicReference<ConfirmationType> confirmationType, AttendeeModel attendeeModel) {
        super(currentEventController, registrationSkipper, tracker);
        this.countryCodeService = countryCodeService;
        this.confirmationType = confirmationType;
        this.api = accountApi;
        this.registrationService = currentEventController;
        this.tracker = eventSelector;
        this.form = form;
        this.attendee = attendeeModel;
    }

    @Override
    public Single<String> getCountryCodes() {
        // Tries the saved country code first, and a null result makes the Maybe empty. It then
        // falls back to the current event info's code, and if that is also absent the Single
        // succeeds with "RU".
        return Maybe.fromCallable((Callable<String>) this.countryCodeService::getCountryCode).switchIfEmpty(this.registrationService.events().to(EventGates.InfoSource.create()).flatMap(info -> Maybe.fromCallable(info::getCountryCode))).toSingle("RU");
    }

    @Override
    public void setConfirmationType(ConfirmationType confirmationType) {
        this.confirmationType.set(confirmationType);
    }

    @Override
    public void savePhoneNumber(String phone) {
        this.phone = phone;
    }

    @Override
    public void saveEmailAddress(String email) {
        this.email = email;
    }

    @Override
    public void saveAttendeeData(String contact) {
        this.attendee.setContact(contact);
    }

    @Override
    public void setCountryCode(String countryCode) {
        this.countryCodeService.setCountryCode(countryCode);
    }

    @Override
    public Observable<Set<ConfirmationType>> getContactTypes() {
        // Each event state emission maps its item lists to the confirmation types of the first
        // EventInfo2 found; concatMap keeps those lists in emission order.
        return this.registrationService.events().concatMap(EventState::items).map(ConfirmationInteractor::extractContactTypes);
    }

    @Override
    public Maybe<ConfirmationType> getConfirmationTypeStream() {
        // fromCallable completes empty while the reference holds null, which lets callers fall
        // back to their own default.
        return Maybe.fromCallable(this.confirmationType::get);
    }

    /**
     * Zips the current event with the chosen type, but only when that type's field is filled. If
     * there is no event, no type, or an empty field, the Maybe is empty and flatMapSingle fails
     * the Single with NoSuchElementException, which the presenter shows as an API error. Example:
     * type EMAIL with email null yields that error before any request is sent.
     */
    @Override
    public Single<RegistrationInfo> registerAttendee() {
        //noinspection Convert2MethodRef
        return Maybe.zip(this.registrationService.eventStream(), this.getConfirmationTypeStream().filter((Predicate<ConfirmationType>) confirmationType -> this.isFieldFilled(confirmationType)), androidx.core.util.Pair::new).map(pair -> this.buildRequest(pair)).flatMapSingle(registrationRequest -> this.sendRegistration((RegistrationRequest) registrationRequest));
    }

    /**
     * Any type other than SMS or EMAIL reports false, which empties the stream in
     * registerAttendee.
     */
    private boolean isFieldFilled(ConfirmationType confirmationType) {
        switch (confirmationType) {
            case SMS: {
                return !TextUtils.isEmpty(this.phone);
            }
            case EMAIL: {
                return !TextUtils.isEmpty(this.email);
            }
        }

        return false;
    }

    /**
     * Rechecks the field because phone and email are read again at map time. Each request carries
     * exactly one of phone and email, with the other passed as null, and applyResponse relies on
     * that to tell the method apart.
     */
    private RegistrationRequest buildRequest(androidx.core.util.Pair<EventState, ConfirmationType> pair) {
        long eventId = pair.first.eventId();
        ConfirmationType confirmationType = pair.second;
        switch (confirmationType) {
            case SMS: {
                if (!TextUtils.isEmpty(this.phone)) {
                    return new RegistrationRequest(eventId, this.form.getFirstName(), this.form.getLastName(), this.phone, null, this.attendee.getName());
                } else {
                    throw new IllegalStateException("Phone cannot be empty");
                }
            }
            case EMAIL: {
                if (!TextUtils.isEmpty(this.email)) {
                    return new RegistrationRequest(eventId, this.form.getFirstName(), this.form.getLastName(), null, this.email, this.attendee.getName());
                } else {
                    throw new IllegalStateException("Email cannot be empty");
                }
            }
            default: {
                String message = "Unsupported confirmation type " + confirmationType;
                throw new IllegalStateException(message);
            }
        }
    }

    /**
     * Both doOnSuccess steps run in order before the map, so the attendee is updated and the event
     * selected before RegistrationInfo reaches the subscriber; an API error skips all three.
     */
    private io.reactivex.SingleSource<RegistrationInfo> sendRegistration(final RegistrationRequest registrationRequest) {
        return this.api.register(registrationRequest).doOnSuccess(registrationResponse -> this.applyResponse(registrationRequest, registrationResponse)).doOnSuccess(registrationResponse -> this.trackRegistration(registrationRequest, registrationResponse)).map(registrationResponse -> ConfirmationInteractor.createRegistrationInfo(registrationRequest, registrationResponse));
    }

    /**
     * Sets the attendee name from the response id and records the method as a bit in the count:
     * phone ORs in 1, email ORs in 2. Example: a count of 0 becomes 1 after a phone registration,
     * and a later email registration makes it 3.
     */
    private void applyResponse(RegistrationRequest registrationRequest, RegistrationResponse registrationResponse) {
        this.attendee.setName(registrationResponse.getAttendeeId());
        if (registrationRequest.getPhone() != null) {
            this.attendee.setContactType(AttendeeModel.ContactType.PHONE);
            this.attendee.setCount(this.attendee.getCount() | 1);
        } else if (registrationRequest.getEmail() != null) {
            this.attendee.setContactType(AttendeeModel.ContactType.EMAIL);
            this.attendee.setCount(this.attendee.getCount() | 2);
        }
    }

    private void trackRegistration(RegistrationRequest registrationRequest, RegistrationResponse registrationResponse) {
        // The selection is fire-and-forget: it is subscribed with empty handlers, so its
        // completion and any error are ignored and the registration result does not wait for it.
        this.tracker.select(registrationRequest.getEventId()).subscribe(Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }

    private static RegistrationInfo createRegistrationInfo(RegistrationRequest registrationRequest, RegistrationResponse registrationResponse) {
        return new RegistrationInfo(registrationRequest, registrationResponse);
    }

    /**
     * Takes a raw list from EventState items and returns the first EventInfo2's types. A list with
     * only non-info events gives an empty set.
     */
    private static Set extractContactTypes(List list) {
        for (Event2 event : (List<Event2>) list) {
            if (!(event instanceof EventInfo2)) continue;
            return ((EventInfo2) event).getConfirmationTypes();
        }
        return Collections.emptySet();
    }
}
