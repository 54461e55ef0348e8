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
import com.allenex.eventicious.services.notifications.NotificationsFacade;
import com.allenex.eventicious.services.styling.TextStyler;

import io.reactivex.e_2;
import io.reactivex.k;
import io.reactivex.t;
import io.reactivex.u;

/**
 * Model for the event details screen, tied to one event id.
 */
final class EventDataSource implements EventDetailsContract.Model {

    private final AuthComponents.UserSessionStore accessService;
    private final EventDatabase2.Profiles attendeeDao;
    private final CurrentEventApi.EventSelector descriptionService;
    private final EventDatabase2.NotificationDao registrationDao;
    private final CurrentEventApi.EventSelection richTextService;
    private final long eventId;

    private final TextStyler descriptionRenderer;

    private final AuthComponents.RegistrationSkipper authManager;

    private final LocaleManager profileStore;
    private final NotificationsFacade.TagStore notificationTags;
    private final AuthComponents.AuthApi attendeeService;
    private final EventDatabase2.EventInfoDao eventDao;
    private final t scheduler;

    EventDataSource(App.AppComponent component, AuthComponents.RegistrationSkipper authManager, EventDatabase2.NotificationDao registrationDao, AuthComponents.UserSessionStore accessService, long eventId) {
        this.profileStore = component.getSettingsStorage();
        this.eventDao = component.getDatabase().eventInfoDao();
        this.attendeeDao = component.getDatabase().profiles();
        this.descriptionService = component.getEventsComponent().eventSelector();
        this.richTextService = component.getEventsComponent().eventSelection();
        this.notificationTags = component.getNotificationsManager().tagStore();
        this.attendeeService = component.getAuth().authApi();
        this.authManager = authManager;
        this.descriptionRenderer = component.getAppInfo();
        this.registrationDao = registrationDao;
        this.accessService = accessService;
        this.eventId = eventId;
        this.scheduler = component.getDatabase().scheduler();
    }

    @Override
    public k<EventInfo> observeEvent() {
        return eventDao.get(eventId);
    }

    @Override
    public u<CharSequence> renderRichText(String content, TextStyler.Style style) {
        return descriptionRenderer.styleText(content, style);
    }

    @Override
    public io.reactivex.a_2 join() {
        // Selects the event first; the local update runs only after that succeeds, on the database
        // scheduler.
        return richTextService.select(eventId)
                .b(registrationDao.update(eventId).b(scheduler));
    }

    @Override
    public u<Boolean> isUserRegistered() {
        // With no stored profile this emits false instead of completing empty.
        return attendeeStatus()
                .d()
                .e(this::isNotificationsEnabled);

    }

    private Boolean isNotificationsEnabled(Boolean isAttendee) {
        // The session check is evaluated before the profile flag.
        return accessService.hasCurrentUser(eventId) && isAttendee;
    }

    public k<Profile2> attendeeStatus() {
        return attendeeDao.find(eventId);
    }

    @Override
    public k<Profile2> observeAttendee() {
        return attendeeService.searchLogin2(eventId);
    }

    @Override
    public io.reactivex.a_2 requestJoin() {
        // The name is read when subscribed, not when the Completable is built.
        return u.b(this::currentProfileName)
                .d(this::loadRichText);
    }

    @Override
    public u<Boolean> isAttendeeAccessible() {
        // An empty current selection gives false.
        return richTextService.current()
                .f(new EventGates.AccessCheck(authManager, attendeeDao))
                .d(false);
    }

    @Override
    public u<Boolean> isEventFree() {
        // Pairs the current selection with its info; with none selected this gives false.
        return richTextService.current()
                .f(EventGates.PairWithInfo.create())
                .e(p -> p.second.isFree())
                .d(false);
    }

    @Override
    public void subscribeNotifications() {
        // Tags are keyed by event id, so subscribing twice targets the same tag.
        notificationTags.addTag(NotificationTag.Companion.forEvent(eventId));
    }

    @Override
    public void unsubscribeNotifications() {
        notificationTags.removeTag(NotificationTag.Companion.forEvent(eventId));
    }

    private e_2 loadRichText(String name) {
        return descriptionService.selectNamed(eventId, name);
    }

    private String currentProfileName() {
        return profileStore.resolveLocale().getName();
    }

}
