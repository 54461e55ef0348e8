/*
 * Supplies the event details screen with data for one event id fixed at construction, mostly by
 * delegating to DAOs, auth services and current-event components taken from the app component.
 * Each query is an Rx type that does its work on subscription, so the presenter picks threads;
 * only the registration update in join is pinned to the database scheduler. Registration status
 * combines a stored profile lookup with the session store, while access and free-event checks read
 * the current event and fall back to false when it yields nothing.
 */
package com.allenex.eventicious.ui.events.details;

import com.allenex.eventicious.App;
import com.allenex.eventicious.db.EventDatabase2;
import com.allenex.eventicious.db.entities.EventInfo;
import com.allenex.eventicious.db.entities.Profile2;
import com.allenex.eventicious.services.auth.AuthComponents;
import com.allenex.eventicious.services.config.LocaleManager;
import com.allenex.eventicious.services.content.CurrentEventApi;
import com.allenex.eventicious.services.content.EventGates;
import com.allenex.eventicious.services.notifications.NotificationTag;
import com.allenex.eventicious.services.notifications.TagStore;
import com.allenex.eventicious.services.styling.TextStyler;

import io.reactivex.CompletableSource;
import io.reactivex.Maybe;
import io.reactivex.Scheduler;
import io.reactivex.Single;

final class EventDataSource implements EventDetailsContract.Model {

    private final AuthComponents.UserSessionStore accessService;
    private final EventDatabase2.Profiles attendeeDao;
    private final CurrentEventApi.EventSelector descriptionService;
    private final EventDatabase2.NotificationDao registrationDao;
    private final CurrentEventApi.CurrentEventController richTextService;
    private final long eventId;

    private final TextStyler descriptionRenderer;

    private final AuthComponents.RegistrationSkipper authManager;

    private final LocaleManager profileStore;
    private final TagStore notificationTags;
    private final AuthComponents.AuthApi attendeeService;
    private final EventDatabase2.EventInfoDao eventDao;
    private final Scheduler scheduler;

    /**
     * Only authManager, registrationDao, accessService and eventId come from the caller; every
     * other collaborator is pulled from the component once per instance.
     */
    EventDataSource(App.AppComponent component, AuthComponents.RegistrationSkipper authManager, EventDatabase2.NotificationDao registrationDao, AuthComponents.UserSessionStore accessService, long eventId) {
        this.profileStore = component.getSettingsStorage();
        this.eventDao = component.getDatabase().getEventInfoDao();
        this.attendeeDao = component.getDatabase().getProfiles();
        this.descriptionService = component.getEventsComponent().eventSelector();
        this.richTextService = component.getEventsComponent().currentEvent();
        this.notificationTags = component.getNotificationTags();
        this.attendeeService = component.getAuth().getService();
        this.authManager = authManager;
        this.descriptionRenderer = component.getAppInfo();
        this.registrationDao = registrationDao;
        this.accessService = accessService;
        this.eventId = eventId;
        this.scheduler = component.getDatabase().getScheduler();
    }

    @Override
    public Maybe<EventInfo> observeEvent() {
        return eventDao.get(eventId);
    }

    @Override
    public Single<CharSequence> renderRichText(String content, TextStyler.Style style) {
        return descriptionRenderer.styleText(content, style);
    }

    @Override
    public io.reactivex.Completable join() {
        // andThen runs the update only after select completes and skips it when select errors;
        // subscribeOn moves just the update onto the database scheduler.
        return richTextService.select(eventId)
                .andThen(registrationDao.update(eventId).subscribeOn(scheduler));
    }

    @Override
    public Single<Boolean> isUserRegistered() {
        // isEmpty is negated, so the flag passed on is true when a profile is stored for this
        // event.
        return attendeeStatus()
                .isEmpty()
                .map(isEmpty -> isNotificationsEnabled(!isEmpty));

    }

    private Boolean isNotificationsEnabled(Boolean isAttendee) {
        // Both must hold: a stored profile without a current user for the event still gives false.
        return accessService.hasCurrentUser(eventId) && isAttendee;
    }

    public Maybe<Profile2> attendeeStatus() {
        return attendeeDao.getCurrentProfile(eventId);
    }

    @Override
    public Maybe<Profile2> observeAttendee() {
        return attendeeService.searchLogin(eventId);
    }

    @Override
    public io.reactivex.Completable requestJoin() {
        // fromCallable defers reading the locale until subscription; the resolved locale code is
        // what selectNamed receives as the name.
        return Single.fromCallable(this::currentProfileName)
                .flatMapCompletable(this::loadRichText);
    }

    @Override
    public Single<Boolean> isAttendeeAccessible() {
        // toSingle(false) makes an empty result count as no access instead of an error.
        return richTextService.current()
                .to(new EventGates.AccessCheck(authManager, attendeeDao))
                .toSingle(false);
    }

    @Override
    public Single<Boolean> isEventFree() {
        // p.second is the event info paired with the current event; no current event means the
        // answer is false.
        return richTextService.current()
                .to(EventGates.PairWithInfo.create())
                .map(p -> p.second.isFree())
                .toSingle(false);
    }

    @Override
    public void subscribeNotifications() {
        // The tag depends on eventId alone, so this add and the remove below address the same tag.
        notificationTags.addTag(NotificationTag.Companion.forEvent(eventId));
    }

    @Override
    public void unsubscribeNotifications() {
        notificationTags.removeTag(NotificationTag.Companion.forEvent(eventId));
    }

    private CompletableSource loadRichText(String name) {
        return descriptionService.selectNamed(eventId, name);
    }

    private String currentProfileName() {
        return profileStore.resolveLocale().getCode();
    }

}
