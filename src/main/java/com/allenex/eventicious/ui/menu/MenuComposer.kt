/*
 * Builds the side menu for whichever event is current and answers the menu's smaller queries about
 * that event. observeMenuItems restarts on each new current event. For each event it combines
 * settings, strings, the filtered components with live badges, and the user's profile into an
 * ordered list: top logo, ordinary components, an optional divider, attendee and profile entries,
 * administration, exit, bottom logo, and brand logo. The token check, the schedule-opened flag,
 * the auth flow and notification clearing are each keyed by an event id or a component id, taken
 * from the current event state or from the caller.
 */
package com.allenex.eventicious.ui.menu

import android.content.Context
import com.allenex.eventicious.api.content.entities.EventSettings
import com.allenex.eventicious.api.content.entities.EventStrings
import com.allenex.eventicious.config.ApplicationType
import com.allenex.eventicious.config.AppConfig
import com.allenex.eventicious.db.EventDatabase2.NotificationDao
import com.allenex.eventicious.db.EventDatabase2.RoomSettingsDao
import com.allenex.eventicious.db.EventDatabase2.Profiles
import com.allenex.eventicious.db.entities.Profile2
import com.allenex.eventicious.services.Preferences
import com.allenex.eventicious.services.analytics.Tracker
import com.allenex.eventicious.services.app.badge.Badge
import com.allenex.eventicious.services.auth.AuthComponents.UserSessionStore
import com.allenex.eventicious.services.content.AdministrationComponentHolder
import com.allenex.eventicious.services.content.CurrentEventApi.CurrentEventController
import com.allenex.eventicious.services.content.Event2
import com.allenex.eventicious.services.content.EventFilter
import com.allenex.eventicious.services.content.EventInfo2
import com.allenex.eventicious.services.notifications.NotificationsFacade.NotificationDisplay
import com.allenex.eventicious.services.theme.ThemeColors
import com.allenex.eventicious.ui.attendees.displayName
import com.allenex.eventicious.ui.attendees.email
import com.allenex.eventicious.ui.menu.branding.EventiciousLogos.EventiciousLogoItem
import com.allenex.eventicious.ui.menu.branding.ImageItems.ImageItem
import com.allenex.eventicious.ui.menu.branding.MenuEntries.MenuEntryItem
import com.allenex.eventicious.ui.menu.divider.DividerItems.DividerItem
import com.allenex.eventicious.ui.menu.items.MenuApplicationItem
import com.allenex.eventicious.ui.menu.items.MenuComponentItem
import com.allenex.eventicious.ui.registration.common.AuthInteractor
import com.allenex.eventicious.ui.registration.common.AuthSource
import com.allenex.eventicious.ui.registration.common.AuthUi
import com.minyushov.adapter.ModularItem
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function4
import ru.ptfrussia.R

/**
 * Supplies the menu with its items and actions for the current event.
 */
internal class MenuComposer(
        private val context: Context,
        private val events: CurrentEventController,
        private val tokens: UserSessionStore,
        private val profiles: Profiles,
        private val eventHistory: NotificationDao,
        private val notifications: RoomSettingsDao,
        private val preferencesManager: Preferences,
        private val notificationsPresenter: NotificationDisplay,
        private val analytics: Tracker
) : MenuContract.MenuInteractor {

    /**
     * Pairs a component with its current badge. As a data class, its equality covers both fields,
     * which lets distinctUntilChanged drop repeats of an unchanged list.
     */
    internal data class EventComponentData(
            val component: Event2<*>,
            val badge: Badge<*>
    )

    override fun getAnalytics() = analytics

    /**
     * Only the first event state is used, so the answer reflects the event that is current at
     * subscription time. An event stream that completes without emitting yields
     * NoSuchElementException.
     */
    override fun observeTokenPresence(): Single<Boolean> = events.event()
            .map(EventIdExtractor)
            .firstOrError()
            .map { tokens.hasToken(it) }

    /**
     * Stays true until markScheduleOpened stores the flag for that event id. The default of false
     * makes a schedule that was never opened count as unopened.
     */
    override fun observeScheduleUnopened() = events.event()
            .map(ScheduleEventIdExtractor)
            .firstOrError()
            .map { !preferencesManager.getBoolean(it, SCHEDULE_OPENED, false) }

    /**
     * Writes the same per-event key that observeScheduleUnopened reads.
     */
    override fun markScheduleOpened(eventId: Long) = preferencesManager.putBoolean(eventId, SCHEDULE_OPENED, true)

    /**
     * The interactor is built on subscription, so each subscriber gets a fresh instance bound to
     * the given source.
     */
    override fun createAuthFlow(source: AuthSource): Single<AuthUi.AuthFlow> = Single.fromCallable {
        AuthInteractor(events, profiles, eventHistory, MenuAuthBehaviour(context, source))
    }

    /**
     * Cancelling runs on the looked-up ids before the delete is subscribed, so a failed lookup
     * deletes nothing.
     */
    override fun clearNotifications(componentId: String): Completable = notifications.getNotificationIds(componentId)
            .doOnSuccess(notificationsPresenter::cancel)
            .flatMapCompletable { notifications.delete(componentId) }

    /**
     * Observes menu items.
     */
    override fun observeMenuItems(): Observable<List<ModularItem>> {
        // switchMap drops the previous event's streams when the current event changes. Components
        // are filtered to the active ones and then by EventFilter for this event's profile.
        // distinctUntilChanged before switchMap avoids resubscribing to badge streams for an equal
        // list, and the one after it suppresses equal pair lists. combineLatest first emits once
        // all four sources have emitted, and again on any later change.
        return events.event().switchMap({ event ->
            Observable.combineLatest(
                    event.settings(),
                    event.strings(),
                    event.items()
                            .map(ActiveComponentFilter)
                            .compose(EventFilter.forItems(event.eventId(), profiles))
                            .distinctUntilChanged()
                            .switchMap(ComponentBadgesMapper)
                            .distinctUntilChanged(),
                    profiles.observeProfile(event.eventId()),
                    Function4<EventSettings, EventStrings, List<EventComponentData>, Profile2, List<ModularItem>> { settings, strings, components, profile ->
                        // Branding
                        val menuItems = mutableListOf<ModularItem>()
                        // The top branding logo goes first when the settings carry one.
                        createLogoItem(settings)?.let(menuItems::add)
                        // Items
                        var attendeeComponent: MenuComponentItem? = null
                        // Attendee and administration components are held back and placed after
                        // the divider instead of in list order. The last one of each kind wins,
                        // and a later one without an id resets it to null.
                        var administrationComponent: MenuComponentItem? = null
                        components.forEach {
                            // Every other component is appended in list order and skipped when it
                            // has no id.
                            when (it.component) {
                                is EventInfo2 -> attendeeComponent = createComponentItem(it)
                                is AdministrationComponentHolder -> administrationComponent = createComponentItem(it)
                                else -> createComponentItem(it)?.let(menuItems::add)
                            }
                        }
                        // Dividers
                        if (menuItems.isNotEmpty() && (attendeeComponent != null || administrationComponent != null || AppConfig.applicationType == ApplicationType.MULTI)) {
                            // A divider appears only when entries already precede it and an
                            // attendee, administration or multi-event exit entry will follow. For
                            // example, a single-event app with neither component gets no divider.
                            menuItems.add(DividerItem())
                        }
                        // Profile
                        if (attendeeComponent != null) {
                            // The !! is needed because this var is reassigned inside the forEach
                            // lambda, so it cannot be smart-cast.
                            menuItems.add(attendeeComponent!!)
                            // Falls back to the email when there is no display name.
                            val userAttribute = profile.displayName() ?: profile.email()
                            if (!userAttribute.isNullOrEmpty()) {
                                // The profile entry is added only when the user has a non-empty
                                // name or email. It passes the event's attendee-info title, which
                                // may be null, alongside the default string resource.
                                menuItems.add(MenuApplicationItem(MenuApplicationItem.Type.PROFILE, strings.attendeeInfo?.title, R.string.menu_attendee_info, R.drawable.icon_info_32))
                            }
                        }
                        // Administration follows the attendee entries, or follows the divider
                        // directly when there is no attendee component.
                        if (administrationComponent != null) menuItems.add(administrationComponent!!)
                        // Application
                        if (AppConfig.applicationType == ApplicationType.MULTI) menuItems.add(MenuApplicationItem(MenuApplicationItem.Type.EXIT, null, R.string.menu_exit, R.drawable.icon_exit_32))
                        // Bottom logo
                        createLogoBadge(settings)?.let(menuItems::add)
                        // Brand
                        createEventiciousLogo(settings)?.let(menuItems::add)

                        return@Function4 menuItems
                    }
            )
        })
    }

    /**
     * Null unless both the branding and its top logo exist; the branding title is passed along
     * with the logo's type, image and url.
     */
    private fun createLogoItem(settings: EventSettings) = settings.branding
            ?.topMenuLogo
            ?.let { MenuEntryItem(it.type, settings.branding?.title, it.image, it.url) }

    private fun createLogoBadge(settings: EventSettings) = settings.branding
            ?.bottomMenuLogo
            ?.let {
                // Null when the branding, the bottom logo or its image is missing.
                it.image?.let { image -> ImageItem(image, it.url) }
            }

    /**
     * Shown only when the logo settings mark it visible. Its resource is chosen from the whole
     * settings via ThemeColors, not from the logo entry itself.
     */
    private fun createEventiciousLogo(settings: EventSettings) = settings.branding
            ?.eventiciousMenuLogo
            ?.takeIf(EventSettings.Branding.EventiciousMenuLogo::isVisible)
            ?.let { _ -> EventiciousLogoItem(ThemeColors.getMenuLogoRes(settings)) }

    private fun createComponentItem(data: EventComponentData): MenuComponentItem? {
        // Components without an id get no menu item, and callers drop the null.
        val id = data.component.id() ?: return null

        return MenuComponentItem(id, data.component, data.badge)
    }

    companion object {
        /**
         * Preferences key, stored per event id, recording whether the schedule was opened.
         */
        private const val SCHEDULE_OPENED = "schedule_opened"
    }
}
