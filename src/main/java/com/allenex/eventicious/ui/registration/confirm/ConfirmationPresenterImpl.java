/*
 * Drives the confirmation screen: it decides whether the user confirms by SMS or email, validates
 * what they type, and runs the registration request. On attach it replays any held state, then
 * subscribes to the country code, the contact types allowed by the current event, and the phone
 * and email text streams. The contact types become a ConfirmationState, which a type already
 * stored in the model overrides. Every state change goes through applyState, which stores it,
 * pushes its type into the model and updates the view. All subscriptions live in one
 * CompositeDisposable that is cleared on detach, and view calls are guarded because results may
 * arrive while no view is attached.
 */
package com.allenex.eventicious.ui.registration.confirm;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Patterns;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.allenex.eventicious.api.content.entities.ProfileComponent.ConfirmationType;
import com.allenex.eventicious.api.exception.NetworkException;
import com.allenex.eventicious.api.mobile.entities.RegistrationResponse;
import com.allenex.eventicious.ui.registration.RegistrationInfo;
import com.allenex.eventicious.ui.registration.presenters.BaseAuthPresenter;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.Maybe;

import java.util.Set;
import java.util.regex.Pattern;

import ru.ptfrussia.R;

final class ConfirmationPresenterImpl extends BaseAuthPresenter implements ConfirmationContract.ConfirmationPresenter {
    /**
     * Matches every character that is not a digit or '+', so "+7 (912) 345-67-89" becomes
     * "+79123456789".
     */
    private static final Pattern nonDigitPattern = Pattern.compile("[^\\d+]");
    /**
     * clear on detach keeps it usable for the next attachView, unlike dispose.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private final ConfirmationContract.ConfirmationModel model;
    private final ConfirmationContract.ConfirmationRouter confirmationRouter;
    private ConfirmationContract.ConfirmationView view;
    /**
     * Local copies used for the validity flag in applyState; the model keeps its own copies for
     * the request.
     */
    private String phone;
    private String email;
    /**
     * Null until a contact-type emission, a switch click or restoreState sets it; the text filters
     * drop all input while it is null.
     */
    private ConfirmationState state;

    ConfirmationPresenterImpl(ConfirmationContract.ConfirmationModel confirmationModel, ConfirmationContract.ConfirmationRouter confirmationRouter) {
        super(confirmationModel, confirmationRouter);
        this.model = confirmationModel;
        this.confirmationRouter = confirmationRouter;
    }

    @Override
    public void attachView(final ConfirmationContract.ConfirmationView confirmationView) {
        this.view = confirmationView;
        // Replays a state kept from a previous attach, or restored from a bundle, before new
        // emissions arrive.
        if (this.state != null) {
            this.applyState(this.state);
        }
        this.disposables.add(this.model.getCountryCodes().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::applyCountryCode));
        // Each contact-type set becomes a base state, which stateStream replaces with the model's
        // stored type when one exists.
        this.disposables.add(this.model.getContactTypes().map(ConfirmationPresenterImpl::resolveMethod).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).flatMapMaybe(this::stateStream).subscribe(this::applyState));
        // Phone text is taken only while SMS is the current type; it is stripped, validated into
        // the view, then saved to the model.
        this.disposables.add(confirmationView.phoneTextChanges().filter((Predicate<String>) this::isSmsSelected).map(ConfirmationPresenterImpl::stripNonDigits).doOnNext((Consumer<String>) s -> this.updatePhone(confirmationView, s)).subscribe(this.model::savePhoneNumber));
        this.disposables.add(confirmationView.emailTextChanges().filter((Predicate<String>) this::isEmailSelected).map(String::trim).doOnNext((Consumer<String>) s -> this.updateEmail(confirmationView, s)).subscribe(this.model::saveEmailAddress));
    }

    /**
     * SMS wins when both types are allowed. Example: {SMS, EMAIL} gives an SMS state with the
     * other method available, {EMAIL} gives an email state without it, and an empty set gives a
     * state with no type.
     */
    private static ConfirmationState resolveMethod(Set<ConfirmationType> set) {
        if (set.contains(ConfirmationType.SMS)) {
            return ConfirmationState.createSmsState(set.contains(ConfirmationType.EMAIL));
        }
        if (set.contains(ConfirmationType.EMAIL)) {
            return ConfirmationState.createEmailState(set.contains(ConfirmationType.SMS));
        }
        return ConfirmationState.createEmptyState();
    }

    private io.reactivex.MaybeSource<ConfirmationState> stateStream(ConfirmationState confirmationState) {
        // Falls back to the base state when the model has no stored type.
        return this.model.getConfirmationTypeStream().map(confirmationType -> ConfirmationPresenterImpl.stateFor(confirmationState, confirmationType)).switchIfEmpty(Maybe.just(confirmationState));
    }

    /**
     * Keeps the availability flag from the base state while switching the type. Example: a base
     * SMS state with the other method available, plus a stored EMAIL type, yields an email state
     * with the other method available.
     */
    private static ConfirmationState stateFor(ConfirmationState confirmationState, ConfirmationType confirmationType) {
        if (confirmationState.type == confirmationType) {
            return confirmationState;
        }

        switch (confirmationType) {
            case SMS: {
                return ConfirmationState.createSmsState(confirmationState.hasOtherMethod);
            }
            case EMAIL: {
                return ConfirmationState.createEmailState(confirmationState.hasOtherMethod);
            }
        }

        return confirmationState;
    }

    private boolean isSmsSelected(String s) {
        return this.state != null && this.state.type == ConfirmationType.SMS;
    }

    private static String stripNonDigits(String text) {
        return nonDigitPattern.matcher(text).replaceAll("");
    }

    private void updatePhone(ConfirmationContract.ConfirmationView confirmationView, String phone) {
        this.phone = phone;
        confirmationView.setInputValid(isValidPhone(phone));
    }

    private boolean isEmailSelected(String s) {
        return this.state != null && this.state.type == ConfirmationType.EMAIL;
    }

    private void updateEmail(ConfirmationContract.ConfirmationView confirmationView, String email) {
        this.email = email;
        confirmationView.setInputValid(isValidEmail(email));
    }

    @Override
    public void detachView() {
        this.view = null;
        this.disposables.clear();
    }

    @Override
    public void onCountryCodeClicked() {
        this.confirmationRouter.openCountryCodes();
    }

    @Override
    public void onSwitchMethodClicked() {
        // A state without a type, as from an empty contact-type set or from a bundle, ignores the
        // click.
        if (this.state == null || this.state.type == null) {
            return;
        }
        switch (this.state.type) {
            case SMS: {
                // Each direction reports a different analytics event before switching, and the new
                // state always marks the other method as available.
                this.model.getAnalytics().onProfileOpened();
                this.applyState(ConfirmationState.createEmailState(true));
                break;
            }
            case EMAIL: {
                this.model.getAnalytics().onQrScanned();
                this.applyState(ConfirmationState.createSmsState(true));
            }
        }
    }

    @Override
    @SuppressLint(value={"CheckResult"})
    public void onConfirmClicked() {
        // Both controls are disabled before the request; later only the confirm control is
        // re-enabled, on failure or on a declined, missing or unknown status.
        if (this.view != null) {
            this.view.setConfirmEnabled(false);
            this.view.setSubmitEnabled(false);
        }
        // The request runs on the io scheduler and results come back on the main thread. Because
        // it is held in disposables, detaching cancels it and neither handler runs.
        this.disposables.add(this.model.registerAttendee().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnSubscribe(this::onRequestStarted).subscribe((Consumer<? super RegistrationInfo>) this::handleRegistration, this::handleError));
    }

    private void onRequestStarted(io.reactivex.disposables.Disposable disposable) {
        if (this.view != null) {
            this.view.showProgress();
        }
    }

    private void handleRegistration(RegistrationInfo info) {
        // Without a view the result is dropped, including a registered status, so no navigation
        // happens.
        if (this.view == null)
            return;

        this.view.hideProgress();
        RegistrationResponse response = info.getResponse();
        // A missing status is treated like an unknown one.
        if (response.getStatus() == null) {
            this.view.showError(R.string.error_api);
            this.view.setConfirmEnabled(true);
            return;
        }
        switch (response.getStatus()) {
            case REGISTERED: {
                // Formats the contact with the current country code and stores it on the attendee;
                // openSignIn is called without waiting for this Single.
                this.model.getCountryCodes().map((String s) -> ConfirmationPresenterImpl.resolveContactLabel(info, s)).subscribe(this.model::saveAttendeeData);
                this.confirmationRouter.openSignIn();
                break;
            }
            case PREMODERATION: {
                // Premoderation leaves the confirm control disabled.
                this.view.showPremoderationMessage();
                break;
            }
            case DECLINED: {
                this.view.showError(R.string.auth_confirm_status_declined);
                this.view.setConfirmEnabled(true);
                break;
            }
            default: {
                this.view.showError(R.string.error_api);
                this.view.setConfirmEnabled(true);
            }
        }
    }

    /**
     * Phone takes precedence over email, and with neither the label is empty. Example: a request
     * with phone "+79123456789" and country code "RU" is formatted by PhoneNumberUtils for that
     * country.
     */
    private static String resolveContactLabel(RegistrationInfo registrationInfo, String countryCode) {
        if (TextUtils.isEmpty(registrationInfo.getRequest().getPhone()) && TextUtils.isEmpty(registrationInfo.getRequest().getEmail())) {
            return "";
        }
        if (!TextUtils.isEmpty(registrationInfo.getRequest().getPhone())) {
            return PhoneNumberUtils.formatNumber(registrationInfo.getRequest().getPhone(), countryCode);
        }
        if (!TextUtils.isEmpty(registrationInfo.getRequest().getEmail())) {
            return registrationInfo.getRequest().getEmail();
        }
        return "";
    }

    private void handleError(Throwable throwable) {
        if (this.view != null) {
            this.view.hideProgress();
            // NetworkException maps to the network message; any other failure, including the
            // NoSuchElementException from an empty registration Maybe, maps to the API message.
            if (throwable instanceof NetworkException) {
                this.view.showError(R.string.error_network);
            } else {
                this.view.showError(R.string.error_api);
            }
            this.view.setConfirmEnabled(true);
        }
    }

    private void applyCountryCode(String countryCode) {
        // Stores the code in the model first, so it is kept even when no view is attached.
        this.model.setCountryCode(countryCode);
        if (this.view != null) {
            this.view.setCountryCode(countryCode);
        }
    }

    private void applyState(ConfirmationState confirmationState) {
        this.state = confirmationState;
        // Only typed states change the model's type, so an empty or restored state keeps the
        // previous choice there.
        if (confirmationState.type != null) {
            this.model.setConfirmationType(confirmationState.type);
        }
        if (this.view != null) {
            // -1 marks an unset resource, as in the empty state, and leaves the current text in
            // place.
            if (confirmationState.titleRes != -1) {
                this.view.setTitle(confirmationState.titleRes);
            }
            if (confirmationState.switchTextRes != -1) {
                this.view.setSwitchText(confirmationState.switchTextRes);
            }
            this.view.setOtherMethodAvailable(confirmationState.hasOtherMethod);
            if (confirmationState.type != null) {
                switch (confirmationState.type) {
                    case SMS: {
                        this.view.setEmailFieldVisible(false);
                        this.view.setPhoneFieldVisible(true);
                        // Recomputes validity from the locally held input for the field now shown.
                        this.view.setInputValid(isValidPhone(this.phone));
                        break;
                    }
                    case EMAIL: {
                        this.view.setEmailFieldVisible(true);
                        this.view.setPhoneFieldVisible(false);
                        this.view.setInputValid(isValidEmail(this.email));
                    }
                }
            }
        }
    }

    @Override
    public void saveState(Bundle bundle) {
        // The state may be null; restoreState then finds nothing and skips applyState.
        bundle.putParcelable("RegConfirmationPresenter#state", state);
    }

    @Override
    public void restoreState(Bundle bundle) {
        ConfirmationState confirmationState = bundle.getParcelable("RegConfirmationPresenter#state");
        if (confirmationState != null) {
            applyState(confirmationState);
        }
    }

    /**
     * parse with a null region accepts only numbers in international form starting with '+', so
     * "89123456789" fails to parse and counts as invalid.
     */
    private static boolean isValidPhone(String phone) {
        if (phone == null)
            return false;

        try {
            PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
            return phoneNumberUtil.isValidNumber(phoneNumberUtil.parse(phone, null));
        } catch (NumberParseException e) {
            return false;
        }
    }

    private boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Parcelable snapshot of what the screen shows: the title and switch text resource ids,
     * whether the other method may be chosen, and the current type.
     */
    private static class ConfirmationState implements Parcelable {
        public static final Parcelable.Creator<ConfirmationState> CREATOR = new Parcelable.Creator<ConfirmationState>() {

            // Reads back the three written values in order, leaving the type null.
            public ConfirmationState readState(Parcel parcel) {
                ConfirmationState confirmationState = new ConfirmationState();
                confirmationState.titleRes = parcel.readInt();
                confirmationState.switchTextRes = parcel.readInt();
                confirmationState.hasOtherMethod = parcel.readByte() != 0;
                return confirmationState;
            }

            public ConfirmationState[] newStateArray(int size) {
                return new ConfirmationState[size];
            }

            @Override
            public ConfirmationState createFromParcel(Parcel parcel) {
                return this.readState(parcel);
            }

            @Override
            public ConfirmationState[] newArray(int size) {
                return this.newStateArray(size);
            }
        };
        /**
         * -1 means no resource; only the SMS and email factories set real ids.
         */
        int titleRes = -1;
        int switchTextRes = -1;
        boolean hasOtherMethod;
        ConfirmationType type;

        private ConfirmationState() {
        }

        static ConfirmationState createSmsState(boolean hasOtherMethod) {
            ConfirmationState confirmationState = new ConfirmationState();
            confirmationState.titleRes = R.string.auth_confirm_title_phone;
            confirmationState.switchTextRes = R.string.auth_confirm_get_via_email;
            confirmationState.hasOtherMethod = hasOtherMethod;
            confirmationState.type = ConfirmationType.SMS;
            return confirmationState;
        }

        static ConfirmationState createEmailState(boolean hasOtherMethod) {
            ConfirmationState confirmationState = new ConfirmationState();
            confirmationState.titleRes = R.string.auth_confirm_title_email;
            confirmationState.switchTextRes = R.string.auth_confirm_get_via_sms;
            confirmationState.hasOtherMethod = hasOtherMethod;
            confirmationState.type = ConfirmationType.EMAIL;
            return confirmationState;
        }

        /**
         * Has no type and no other method, so applyState only reports the other method as
         * unavailable and leaves the fields as they are.
         */
        static ConfirmationState createEmptyState() {
            ConfirmationState confirmationState = new ConfirmationState();
            confirmationState.hasOtherMethod = false;
            return confirmationState;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        // The confirmation type is not written; it is restored from the model when a view attaches.
        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeInt(this.titleRes);
            parcel.writeInt(this.switchTextRes);
            parcel.writeByte((byte) (this.hasOtherMethod ? 1 : 0));
        }
    }

}
