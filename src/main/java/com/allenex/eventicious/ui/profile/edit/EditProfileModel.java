/*
 * Backs the profile editing screen: it reads the current event's stored profile, turns it into
 * four field sections plus a button section, validates the user's edits and sends them to the
 * server, stores the returned profile locally and picks which phone country code to preselect.
 * Edits build up in the shared ProfileStorage, which the field factory, validation, the
 * unsaved-changes check and the upload all read. loadSections must succeed before save can finish,
 * because it fills the relay that save waits on and also records the saved phone and the
 * dependent-field handlers. Loads and saves get the current event id from the event controller.
 */
package com.allenex.eventicious.ui.profile.edit;

import android.content.res.Resources;
import android.text.InputFilter;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.allenex.eventicious.api.AccountApi;
import com.allenex.eventicious.api.mobile.entities.Profile;
import com.allenex.eventicious.db.EventDatabase2;
import com.allenex.eventicious.db.entities.Profile2;
import com.allenex.eventicious.mapping.ProfileEntitiesKt;
import com.allenex.eventicious.services.analytics.Tracker;
import com.allenex.eventicious.services.auth.AuthComponents.AuthApi;
import com.allenex.eventicious.services.content.CurrentEventApi.CurrentEventController;
import com.allenex.eventicious.services.content.CurrentEventApi.EventSelector;
import com.allenex.eventicious.services.content.CurrentEventApi.EventState;
import com.allenex.eventicious.services.content.EventGates.InfoSource;
import com.allenex.eventicious.services.content.EventInfo2;
import com.allenex.eventicious.services.strings.StringsProvider;
import com.allenex.eventicious.ui.country.CountryCodeService;
import com.allenex.eventicious.ui.profile.summary.ProfileSummary;
import com.allenex.eventicious.ui.profile.edit.fields.CheckboxField;
import com.allenex.eventicious.ui.profile.edit.fields.FieldFactory;
import com.allenex.eventicious.ui.profile.edit.fields.ProfileField;
import com.allenex.eventicious.ui.profile.edit.fields.ProfileStorage;

import io.reactivex.CompletableSource;
import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import ru.ptfrussia.R;

/**
 * Содержит данные и методы для их обработки.
 */
final class EditProfileModel implements EditProfileContract.Model {

    /**
     * Ties each settings button to the string id that buildSections attaches to it.
     */
    enum ButtonAction {
        EDIT("btnEditNotifications"),
        HIDE("btnHide"),
        LOGOUT("btnLogout"),
        POLICY("btnPolicy");

        private final String name;

        ButtonAction(String name) {
            this.name = name;
        }

        /**
         * Reverses that mapping by a linear search over the four constants; any unknown name, null
         * included, gives null, so callers must handle a null result.
         */
        public static ButtonAction fromName(String name) {
            for (ButtonAction action : values()) {
                if (action.name.equals(name)) {
                    return action;
                }
            }
            return null;
        }
    }

    /**
     * Filled only under the "phone" and "email" keys, and cleared and rebuilt on every
     * buildSections run, so handlers from an earlier load never linger.
     */
    private final Map<String, List<CompletionStep>> handlersByField = new HashMap<>();

    private final AccountApi profileService;
    private final EventDatabase2.Profiles profileStore;
    private final Scheduler scheduler;
    private final CurrentEventController profileLoader;
    private final EventSelector profileSaver;
    private final AuthApi authService;
    private final Tracker analytics;
    private final CountryCodeService countryPicker;
    private final Resources resources;
    private final StringsProvider stringsProvider;
    private final EditProfileKey.Mode mode;
    /**
     * Holds the last profile loaded by loadSections. Because save takes its first value, a save
     * started before any successful load waits until one arrives.
     */
    private final com.jakewharton.rxrelay2.BehaviorRelay<Profile2> profileRelay = com.jakewharton.rxrelay2.BehaviorRelay.create();

    /**
     * Edits gathered from the fields; an empty storage means nothing was edited. setState replaces
     * the object rather than merging into it.
     */
    private ProfileStorage fieldState = new ProfileStorage();
    /**
     * Phone number of the loaded profile, used by hasUnsavedChanges to ignore a phone value that
     * matches what is already stored.
     */
    private String savedPhone;

    EditProfileModel(AccountApi profileService, EventDatabase2.Profiles profileStore, Scheduler scheduler,
                     CurrentEventController profileLoader,
                     EventSelector profileSaver, AuthApi authService, Tracker analytics,
                     CountryCodeService countryPicker, Resources resources,
                     StringsProvider stringsProvider, EditProfileKey.Mode mode) {
        this.profileService = profileService;
        this.profileStore = profileStore;
        this.profileLoader = profileLoader;
        this.profileSaver = profileSaver;
        this.scheduler = scheduler;
        this.authService = authService;
        this.analytics = analytics;
        this.countryPicker = countryPicker;
        this.resources = resources;
        this.stringsProvider = stringsProvider;
        this.mode = mode;
    }

    /**
     * Возвращает текущий код страны и потоке, с учетом сохраненного телефона.
     *
     * @return Текущий или сохраненный код страны в стране
     */
    @Override
    public Single<PhoneValue> observeCountry() {
        // Возвращает текущий код страны или ничего, если код страны не определен.
        final io.reactivex.Maybe<PhoneValue> current = io.reactivex.Maybe.fromCallable((Callable<String>) countryPicker::getCountryCode)
                .map(EditProfileModel::asUnverified);

        // Возвращает сохраненный код страны в случае, если есть сохраненный телефон.
        final io.reactivex.Maybe<PhoneValue> profiled = profileLoader.eventStream()
                .map(EventState::eventId)
                .flatMapObservable(profileStore::observeProfile)
                .firstElement()
                .filter(EditProfileModel::hasPhone)
                .map(Profile2::getPhone)
                .flatMap(EditProfileModel::parsePhone);

        // Возвращает код страны события в случае, если ничего не было возвращено выше.
        final io.reactivex.Maybe<PhoneValue> eventCountry = profileLoader.events()
                .to(InfoSource.create())
                .map(EventInfo2::getCountryCode)
                .map(EditProfileModel::asVerified);

        // Sources are tried in order, each only if the one before gave nothing: the code in the
        // country picker (unverified; a null code leaves the Maybe empty), then the country of the
        // stored profile's phone, then the event's country, and last a fixed verified "RU". An
        // error in any source fails the whole Single instead of falling through.
        return current.switchIfEmpty(profiled).switchIfEmpty(eventCountry)
                .toSingle(new PhoneValue("RU", true));
    }

    /**
     * Создает непроверенное значение кода страны по коду.
     * @param code Код страны
     * @return Непроверенное значение
     */
    private static PhoneValue asUnverified(String code) {
        // Marks a code picked in the picker as not yet verified.
        return new PhoneValue(code, false);
    }

    /**
     * Создает проверенное значение кода страны по коду.
     * @param code Код страны
     * @return Проверенное значение
     */
    private static PhoneValue asVerified(String code) {
        // Marks a code that came from a parsed phone number or from event data as verified.
        return new PhoneValue(code, true);
    }

    /**
     * Проверяет наличие телефона в переданном профиле.
     * @param profile Профиль
     * @return {@code true} в случае, если телефон в профиле есть
     */
    private static boolean hasPhone(Profile2 profile) {
        // A null phone skips the phone-based source; an empty string still passes and is then
        // dropped by parsePhone if it fails to parse.
        return profile.getPhone() != null;
    }

    /**
     * Разбирает телефон, возвращает значение кода страны, при условии, что телефон корректный.
     * @param phone Телефон
     * @return Проверенное значение кода страны
     */
    private static io.reactivex.MaybeSource<PhoneValue> parsePhone(String phone) {
        final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            // With a null default region, only numbers written in international form with a
            // leading plus parse; anything else throws and yields an empty Maybe.
            final String country = phoneUtil.getRegionCodeForNumber(phoneUtil.parse(phone, null));
            // A number that parses but matches no region also gives an empty Maybe, so
            // observeCountry moves on to the event's country.
            return country != null
                    ? io.reactivex.Maybe.just(new PhoneValue(country, true))
                    : io.reactivex.Maybe.empty();
        } catch (NumberParseException e) {
            return io.reactivex.Maybe.empty();
        }
    }

    @Override
    public void setCountryCode(PhoneValue code) {
        // A null value is passed on as a null code rather than rejected.
        countryPicker.setCountryCode(code != null ? code.toString() : null);
    }

    @Override
    public EditProfileKey.Mode getMode() {
        return mode;
    }

    /**
     * Возвращает список заполненных полей для редактирования профиля в потоке, если профиль загружен
     * @return Список полей, сгруппированных по категориям
     */
    @Override
    public Single<List<ProfileCategory>> loadSections() {
        // Loads the stored profile of the current event, records it in the relay for save, then
        // builds the sections. If there is no current event or no stored profile, toSingle fails
        // with NoSuchElementException.
        return profileLoader.eventStream()
                .map(EventState::eventId)
                .flatMap(profileStore::getCurrentProfile)
                .toSingle()
                .doOnSuccess(profileRelay)
                .map(this::buildSections);
    }

    /**
     * Возвращает обработчики для поля профиля.
     * @param field Поле
     * @return Обработчики
     */
    @Override
    public List<CompletionStep> sectionsFor(ProfileField field) {
        final String key = field.getKey();

        // Fields other than phone and email, and any field before the first load, get an empty
        // immutable list.
        return handlersByField.containsKey(key)
                ? handlersByField.get(key)
                : Collections.<CompletionStep>emptyList();
    }

    @Override
    public ProfileStorage getState() {
        return fieldState;
    }

    @Override
    public void setState(ProfileStorage state) {
        fieldState = state;
    }

    /**
     * Группирует поля профиля по категориям.
     * @param profile Профиль
     * @return Разделы с полями
     */
    private List<ProfileCategory> buildSections(Profile2 profile) {
        // Recorded before building so hasUnsavedChanges compares against the phone of the profile
        // now on screen.
        savedPhone = profile.getPhone();
        final List<ProfileCategory> sections = new LinkedList<>();

        // Cleared before the fields are made, so a reload keeps only handlers that point at the
        // new field objects.
        handlersByField.clear();

        // The factory gets the current edit storage, so fields built here share it with validation
        // and the upload.
        final FieldFactory fieldFactory = new FieldFactory(fieldState);
        // A 150-character limit, shared only by the first and last name fields; the email field
        // below gets no length filter.
        final InputFilter[] inputFilters = {
                new InputFilter.LengthFilter(150)
        };

        // набираем поля профиля для категории данных о себе
        final List<ProfileField> personalFields = new ArrayList<>(7);
        personalFields.add(fieldFactory.createImageField("imageUrl", profile.getImageUrl()));
        personalFields.add(fieldFactory.createTextField("firstName", R.string.profile_first_name,
                R.string.profile_first_name_add, profile.getFirstName(), inputFilters, new int[]{4}));
        personalFields.add(fieldFactory.createTextField("lastName", R.string.profile_last_name,
                R.string.profile_last_name_add, profile.getLastName(), inputFilters, new int[]{4}));

        // Phone and email are built before being added, so the handler lists below can reference
        // them together with their visibility checkboxes.
        final ProfileField phoneField = fieldFactory.createPhoneField("phone", profile.getPhone());
        final CheckboxField showPhoneField = fieldFactory.createCheckboxField("showPhone", R.string.profile_phone_visibility, profile.getShowPhone());

        final ProfileField emailField = fieldFactory.createTextField("email", R.string.profile_email,
                R.string.profile_email_add, profile.getEmail());

        final CheckboxField showEmailField = fieldFactory.createCheckboxField("showEmail", R.string.profile_email_visibility, profile.getShowEmail());

        // настраиваем взаимные проверки дополнительных полей для полей телефона и email
        final List<CompletionStep> phoneHandlers = new ArrayList<>(2);
        final List<CompletionStep> emailHandlers = new ArrayList<>(2);

        // Each of the two lists starts with a RequiredFieldsCheck over the phone and email pair,
        // then a FieldCompletionStep that ties the field to its visibility checkbox.
        phoneHandlers.add(new RequiredFieldsCheck(phoneField, Arrays.asList(phoneField, emailField)));
        phoneHandlers.add(new FieldCompletionStep(phoneField, showPhoneField));
        emailHandlers.add(new RequiredFieldsCheck(phoneField, Arrays.asList(phoneField, emailField)));
        emailHandlers.add(new FieldCompletionStep(emailField, showEmailField));

        // Keys come from the fields themselves, which is what sectionsFor later looks up.
        handlersByField.put(phoneField.getKey(), phoneHandlers);
        handlersByField.put(emailField.getKey(), emailHandlers);

        // Added after the handlers are wired, giving the personal section seven fields in this
        // order: image, first name, last name, phone, phone visibility, email, email visibility.
        personalFields.add(phoneField);
        personalFields.add(showPhoneField);
        personalFields.add(emailField);
        personalFields.add(showEmailField);

        sections.add(new ProfileCategory(R.drawable.icon_personal_info_24, R.string.profile_section_personal, personalFields));

        // поля профиля для категории данных о работе
        final InputFilter[] workFilters = {new InputFilter.LengthFilter(500)};
        // Company and position share a 500-character limit.
        final List<ProfileField> jobFields = new ArrayList<>(2);
        jobFields.add(fieldFactory.createTextField("company", R.string.profile_company, R.string.profile_company_add, profile.getCompany(), workFilters, new int[0]));
        jobFields.add(fieldFactory.createTextField("position", R.string.profile_position, R.string.profile_position_add, profile.getPosition(), workFilters, new int[0]));
        sections.add(new ProfileCategory(R.drawable.icon_work_24, R.string.profile_section_job, jobFields));

        // поля профиля для категории данных об интересах
        final InputFilter[] interestFilters = {new InputFilter.LengthFilter(200)};
        // Interests and skills share a 200-character limit; the description is built without one.
        final List<ProfileField> interestFields = new ArrayList<>(3);
        interestFields.add(fieldFactory.createTextField("interests",
                R.string.profile_interests_hint, R.string.profile_interests, R.string.common_add,
                profile.getInterests(), interestFilters, new int[]{4}));
        interestFields.add(fieldFactory.createTextField("skills",
                R.string.profile_skills_hint, R.string.profile_skills, R.string.common_add,
                profile.getSkills(), interestFilters, new int[]{4}));
        interestFields.add(fieldFactory.createTextField("description", R.string.profile_about, R.string.common_add, profile.getDescription(),
                new int[]{4, 8}));
        sections.add(new ProfileCategory(R.drawable.icon_interests_24, R.string.profile_section_interests, interestFields));

        // поля профиля для категории данных о социальных сетях
        final List<ProfileField> socialNetFields = new ArrayList<>(4);
        socialNetFields.add(fieldFactory.createTextField("vk", R.string.profile_vk, R.string.common_add, R.drawable.icon_vk_24, profile.getVk(), new int[]{4}));
        socialNetFields.add(fieldFactory.createTextField("facebook", R.string.profile_facebook, R.string.common_add, R.drawable.icon_facebook_24, profile.getFacebook(), new int[]{4}));
        socialNetFields.add(fieldFactory.createTextField("linkedIn", R.string.profile_linkedin, R.string.common_add, R.drawable.icon_linkedin_24, profile.getLinkedIn(), new int[]{4}));
        socialNetFields.add(fieldFactory.createTextField("twitter", R.string.profile_twitter, R.string.common_add, R.drawable.icon_twitter_24, profile.getTwitter(), new int[]{4}));
        sections.add(new ProfileCategory(R.drawable.icon_social_24, R.string.profile_section_social, socialNetFields));

        //кнопки
        final List<ProfileField> buttonFields = new ArrayList<>();
        // MENU mode shows four buttons, including hide profile and logout; every other mode shows
        // only notifications and privacy policy.
        if (mode == EditProfileKey.Mode.MENU) {
            buttonFields.add(fieldFactory.createButton(R.string.profile_notifications_settings, ButtonAction.EDIT.name));
            buttonFields.add(fieldFactory.createButton(R.string.profile_hide_profile, ButtonAction.HIDE.name));
            buttonFields.add(fieldFactory.createButton(R.string.profile_card_privacy_policy, ButtonAction.POLICY.name));
            buttonFields.add(fieldFactory.createButton(R.string.profile_logout, ButtonAction.LOGOUT.name));
        } else {
            buttonFields.add(fieldFactory.createButton(R.string.profile_notifications_settings, ButtonAction.EDIT.name));
            buttonFields.add(fieldFactory.createButton(R.string.profile_card_privacy_policy, ButtonAction.POLICY.name));
        }
        sections.add(new ProfileCategory(R.drawable.icon_settings_24, R.string.profile_section_additional, buttonFields));

        //обновим состояние обработчиков всех, зависимых полей профиля
        for (String fieldName : handlersByField.keySet()) {
            // Each step is updated once after all fields exist, so dependent fields reflect the
            // loaded values before the list is shown.
            for (CompletionStep step : handlersByField.get(fieldName)) {
                step.update();
            }
        }

        return sections;
    }

    /**
     * Сохраняет заполненный профиль на сервер и в базу.
     * @return Поток завершения операции
     */
    @Override
    public io.reactivex.Completable save() {
        // Validates the latest profile; if fieldState is empty the filter passes and the chain
        // completes without calling the server, otherwise the save runs in its place.
        return profileRelay.take(1L)
                .flatMapCompletable(profile -> validate(profile))
                .andThen(Single.just(fieldState.isEmpty()))
                .filter(EditProfileModel::isEnabled)
                .switchIfEmpty(profileLoader.eventStream().map(EventState::eventId)
                        .filter(EditProfileModel::isValidId)
                        .flatMapCompletable(this::saveProfile)
                        .<Boolean>toMaybe())
                .flatMapCompletable(EditProfileModel::complete);
    }

    /**
     * Identity predicate for save: a true value (nothing was edited) keeps the Maybe non-empty, so
     * the server branch is skipped. fieldState.isEmpty() is read when save() builds the chain,
     * before validation runs.
     */
    private static boolean isEnabled(Boolean cond) {
        return cond;
    }

    private static boolean isValidId(Long eventId) {
        // Event id -1 is filtered out, so save then completes without sending anything.
        return eventId != -1;
    }

    /**
     * Сохраняет заполненный профиль.
     * @param eventId Идентификатор мероприятия
     * @return Поток завершения операции
     */
    private CompletableSource saveProfile(Long eventId) {
        // Sends the edited fields as JSON, maps the server's returned profile to a database entity
        // for this event, stores it on the injected scheduler, and only after that triggers the
        // remote sync.
        return profileService.updateProfile(fieldState.getGson())
                .map(profile -> mapProfile(eventId, profile))
                .flatMapCompletable(this::persist)
                .doOnComplete(() -> syncRemote(eventId));
    }

    /**
     * Переводит профиль из сетевой сущности в сущность базы данных.
     * @param eventId Идентификатор мероприятия
     * @param profile Профиль для сохранения
     * @return Сущность базы данных
     */
    private static Profile2 mapProfile(Long eventId, Profile profile) {
        // Keys the stored entity by event id so getCurrentProfile and observeProfile find it for
        // that event.
        return ProfileEntitiesKt.toProfileEntity(profile, eventId);
    }

    /**
     * Сохраняет профиль в базу данных.
     * @param profile Профиль для сохранения
     * @return Поток завершения операции
     */
    private CompletableSource persist(Profile2 profile) {
        // The database write is subscribed on the injected scheduler, not on the thread that
        // called save.
        return profileStore.save(profile).subscribeOn(scheduler);
    }

    private void syncRemote(Long eventId) {
        // При необходимости, можно отлавливать ошибки
        profileSaver.select(eventId).subscribe(Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }

    /**
     * Ignores its argument; it only turns the Maybe<Boolean> back into a completed Completable.
     */
    private static CompletableSource complete(Boolean res) {
        return io.reactivex.Completable.complete();
    }

    @Override
    public io.reactivex.Completable syncProfile() {
        // Fails or stays empty the same way as eventStream does; with no current event it
        // completes without logging out.
        return profileLoader.eventStream()
                .map(EventState::eventId)
                .flatMapCompletable(this::setPublic);
    }

    private CompletableSource setPublic(Long eventId) {
        // Passes true as the second argument of logout for the current event.
        return authService.logout(eventId, true);
    }

    @Override
    public Single<ProfileSummary> observeSummary() {
        // Same lookup as loadSections, but it neither touches the relay nor rebuilds handlers, and
        // it keeps only phone and email.
        return profileLoader.eventStream()
                .map(EventState::eventId)
                .flatMap(profileStore::getCurrentProfile)
                .toSingle()
                .map(EditProfileModel::toSummary);
    }

    private static ProfileSummary toSummary(Profile2 profile) {
        return new ProfileSummary(profile.getPhone(), profile.getEmail());
    }

    @Override
    public boolean hasUnsavedChanges() {
        // Nothing edited means nothing to lose.
        if (fieldState.isEmpty()) {
            return false;
        }

        // Reports changes unless the only edited key is phone and it equals the saved phone.
        // Example: storage holding just phone equal to savedPhone gives false; add an email key,
        // or change the phone, and it gives true.
        return !fieldState.getGson().has("phone")
                || fieldState.getGson().size() != 1
                || !fieldState.getGson().get("phone").getAsString().equals(savedPhone);
    }

    @Override
    public Tracker getAnalytics() {
        return analytics;
    }

    @Override
    public Observable<String> observeTitle() {
        // Delegates to the strings provider with the app resources.
        return stringsProvider.loadTermsLink(resources);
    }

    private io.reactivex.Completable validate(Profile2 profile) {
        // Checks both the stored profile and the pending edits in a fixed order, and the first
        // failing check decides the error message resource.
        final ProfileValidator validator = new ProfileValidator(profile, fieldState);

        if (!validator.isNameValid()) {
            // InvalidFieldException carries the resource id of the message to show.
            return io.reactivex.Completable.error(new InvalidFieldException(R.string.profile_error_empty_name));
        }

        if (!validator.isContactValid()) {
            return io.reactivex.Completable.error(new InvalidFieldException(R.string.profile_error_empty_contact));
        }

        if (!validator.isPhoneValid()) {
            return io.reactivex.Completable.error(new InvalidFieldException(R.string.profile_error_invalid_phone));
        }

        if (!validator.isEmailValid()) {
            return io.reactivex.Completable.error(new InvalidFieldException(R.string.profile_error_invalid_email));
        }

        // Reached only when all four checks pass, letting save go on.
        return io.reactivex.Completable.complete();
    }
}
