/*
 * Starts the application and builds one AppComponent that owns every app-wide service. onCreate
 * installs the RxJava error handler and the Logger2 writers, then constructs AppComponent, whose
 * fields and init block run top to bottom: configuration and storage first, then the API,
 * database, image loader, auth and event services, then the services that depend on them. Two
 * subscriptions in init keep the mutable ApiConfig in step with the locale and with the current
 * event's user. Other code reaches the component through App.fromContext or the Context extensions
 * at the bottom.
 */
package com.allenex.eventicious

import android.app.Application
import android.content.Context
import com.allenex.eventicious.api.AccountApi
import com.allenex.eventicious.api.Api
import com.allenex.eventicious.api.EventApi
import com.allenex.eventicious.api.MediaApi
import com.allenex.eventicious.api.MeetingApi
import com.allenex.eventicious.api.azure.AzureApiSettings
import com.allenex.eventicious.api.mobile.ApiConfig
import com.allenex.eventicious.db.DatabaseFacade
import com.allenex.eventicious.db.EventDatabase
import com.allenex.eventicious.logging.Logger2
import com.allenex.eventicious.services.analytics.CompositeTracker
import com.allenex.eventicious.services.analytics.Tracker
import com.allenex.eventicious.services.DatabaseBootstrap
import com.allenex.eventicious.services.DatabaseLocation
import com.allenex.eventicious.services.DefaultSchedulerProvider
import com.allenex.eventicious.services.FilteringLogger
import com.allenex.eventicious.services.LogReporter
import com.allenex.eventicious.services.Preferences
import com.allenex.eventicious.services.TraversalManager
import com.allenex.eventicious.services.UndeliverableErrorHandler
import com.allenex.eventicious.services.app.BadgeService
import com.allenex.eventicious.services.app.state.AppStateTracker
import com.allenex.eventicious.services.app.time.TimeSyncService
import com.allenex.eventicious.services.assets.EmbeddedAssets
import com.allenex.eventicious.services.auth.AuthAction
import com.allenex.eventicious.services.auth.AuthComponents
import com.allenex.eventicious.services.auth.AuthService
import com.allenex.eventicious.services.auth.PreferencesRegistrationSkipper
import com.allenex.eventicious.services.auth.PreferencesUserSessionStore
import com.allenex.eventicious.services.chats.ChatServices
import com.allenex.eventicious.services.chats.ChatSessionManager
import com.allenex.eventicious.services.bitmap.ClearableImageCache
import com.allenex.eventicious.services.bitmap.LruImageCache
import com.allenex.eventicious.services.bitmap.PicassoOkHttpDownloader
import com.allenex.eventicious.services.config.ContentLocaleProvider
import com.allenex.eventicious.services.config.LocaleManager
import com.allenex.eventicious.services.consent.ConsentStore
import com.allenex.eventicious.services.consent.PreferencesConsentStore
import com.allenex.eventicious.services.content.CurrentEventApi
import com.allenex.eventicious.services.content.DefaultEventServices
import com.allenex.eventicious.services.content.EventStringsStore
import com.allenex.eventicious.services.favorites.FavoritesAlarmScheduler
import com.allenex.eventicious.services.favorites.FavoritesController
import com.allenex.eventicious.services.favorites.FavoritesService
import com.allenex.eventicious.services.meetings.MeetingsAlarmService
import com.allenex.eventicious.services.meetings.MeetingsAlarmsHolder
import com.allenex.eventicious.services.notifications.NotificationPresenter
import com.allenex.eventicious.services.notifications.NotificationsFacade
import com.allenex.eventicious.services.notifications.PreferenceTagStore
import com.allenex.eventicious.services.notifications.PreferenceTokenStore
import com.allenex.eventicious.services.notifications.TagStore
import com.allenex.eventicious.services.styling.HtmlTextFormatter
import com.allenex.eventicious.services.styling.TextStyler
import com.allenex.eventicious.services.theme.DynamicThemeManager
import com.allenex.eventicious.ui.common.navigation.FlowModels
import com.allenex.eventicious.utils.DeviceUtils
import com.squareup.picasso.LruCache
import com.squareup.picasso.Picasso
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers

/**
 * The application: installs the error handlers and log writers, then creates the app-wide
 * services once.
 */
open class App : Application() {

    /**
     * Assigned once in onCreate. Reading it earlier throws UninitializedPropertyAccessException,
     * and the private setter keeps other code from replacing it.
     */
    lateinit var appComponent: AppComponent
        private set

    override fun onCreate() {
        super.onCreate()
        // Set before AppComponent subscribes to anything, so an error that RxJava cannot deliver
        // to a subscriber reaches this handler from the start.
        RxJavaPlugins.setErrorHandler(UndeliverableErrorHandler())
        Logger2.addLogger(FilteringLogger())
        Logger2.addLogger(LogReporter(this))
        Logger2.installUncaughtHandler()
        // Built last, after the handlers and loggers are in place. Construction is eager, so every
        // service of the component is created here on the main thread before onCreate returns.
        appComponent = AppComponent(this)
    }

    /**
     * The app-wide services, each created once when the app starts.
     */
    class AppComponent(application: Application) {

        val context: Context = application

        /**
         * One Preferences instance is shared by the locale manager, the bootstrap, the auth
         * stores, favourites, alarms, notification stores and chat.
         */
        val preferences = Preferences(context)

        val localeManager = LocaleManager(preferences)

        val embeddedAssets = EmbeddedAssets(context)

        /**
         * database, apiClient, auth, eventsComponent, badgeSource and analytics have no
         * initializer. The init block assigns each exactly once, and fields declared after init
         * may use them.
         */
        val database: DatabaseFacade

        val apiClient: ApiClient

        val schedulers = DefaultSchedulerProvider()

        /**
         * The image loader's downloader with its disk cache.
         */
        val imageCache = PicassoOkHttpDownloader(context)

        /**
         * The image loader's memory cache, which keeps the event's branding.
         */
        val bitmapCache: ClearableImageCache = LruImageCache(LruCache(context))

        /**
         * The same tracker goes to the event services, analytics, time sync, favourites,
         * notifications and chat, so they all share one app state.
         */
        val appState: BadgeService.AppStatus = AppStateTracker(application)

        val auth: AuthComponents

        val eventsComponent: CurrentEventApi.EventServices

        val badgeSource: BadgeService.BadgeSource

        /**
         * The analytics tracker the screens report to.
         */
        val analytics: Tracker

        val textStyler: TextStyler = HtmlTextFormatter(context)

        /**
         * Whether the user accepted the terms of use.
         */
        val consentStore: ConsentStore = PreferencesConsentStore(context)

        /**
         * The notification tags the device listens to, e.g. the news of an event.
         */
        val notificationTags: TagStore = PreferenceTagStore(preferences)

        /**
         * Knows the last navigation, for the notifications shown over the current screen.
         */
        val traversalManager = TraversalManager()

        /**
         * The models the screens of one scope share (meeting details and its pickers, the
         * meeting time settings and their intervals).
         */
        val flowModels = FlowModels()

        /**
         * Initialised before the init block, because init changes its timeUrl and the
         * subscriptions there keep rewriting its token and apiKey after startup. The API is
         * created from this same object.
         */
        private val apiConfig = ApiConfig(ServerSettings.appVersion, ServerSettings.apiScheme,
                ServerSettings.apiHost, context.cacheDir, ServerSettings.apiPort)

        private val disposables = CompositeDisposable()

        init {
            ServerSettings.timeUrl?.let { apiConfig.timeUrl = it }
            // One Api instance serves apiClient, authService, the event services, time sync and
            // favourites. RxJava's io scheduler is passed in, and the last argument is null.
            val api = com.allenex.eventicious.api.create(apiConfig, AzureApiSettings(ServerSettings.azureScheme,
                    ServerSettings.azureHost, ServerSettings.azureAppKey, "Question", "QuestionLike", AZURE_PAGE_SIZE),
                    Schedulers.io(), null)
            apiClient = ApiClient(api)

            val databaseLocation = DatabaseLocation(context)
            // Runs synchronously before EventDatabase is constructed. The same databaseLocation is
            // later handed to DefaultEventServices.
            DatabaseBootstrap(databaseLocation, embeddedAssets, preferences).copyBundledData()
            database = EventDatabase(context)

            try {
                // Once the singleton is set, Picasso loads through imageCache and bitmapCache
                // everywhere in the app. Picasso throws IllegalStateException when a singleton
                // already exists.
                Picasso.setSingletonInstance(Picasso.Builder(context).downloader(imageCache).memoryCache(bitmapCache).build())
            } catch (e: IllegalStateException) {
                // Only an earlier app instance of this process (a test run) has set it already.
                Logger2.debug("App", "Image loader was set up before")
            }

            // These session and registration stores go into authService and into AuthComponents.
            // The session also goes to the event services and to the user subscription, so all of
            // them see one session state.
            val session = PreferencesUserSessionStore(preferences)
            val registration = PreferencesRegistrationSkipper(preferences)
            val authService = AuthService(database.profiles, api.prefs, session, registration,
                    DeviceUtils.getAndroidId(context), database.scheduler, EventStringsStore(context.filesDir),
                    ContentLocaleProvider(localeManager, preferences, database.contentInfo))
            auth = AuthComponents(authService, session, registration)

            // Created after authService and session because it takes both. badgeSource and
            // analytics are then built from it.
            eventsComponent = DefaultEventServices(context, schedulers, databaseLocation, api, database,
                    localeManager, preferences, appState, session, authService, imageCache, embeddedAssets)
            badgeSource = BadgeService.EventBadges(eventsComponent.currentEvent())
            analytics = CompositeTracker(context, eventsComponent, appState)

            // The API sends the app locale and the signed-in user's token of the current event, or
            // of the event signed in to last: an event becomes current only once it has loaded,
            // and its loading already reloads its content (its meetings too).
            disposables.add(localeManager.observeLocale().subscribe { apiConfig.token = it.toLanguageCountry() })
            // Event ids come from every loaded current event and from LOGIN actions only.
            // switchMap drops the user observation for the previous id, so apiKey follows the
            // latest id: if event 7 is current and a login to event 9 follows, updates for event
            // 7's user stop and apiKey takes event 9's user.
            disposables.add(Observable.merge(eventsComponent.currentEvent().events().map { it.eventId() },
                    authService.observeAuthActions().filter { it.type == AuthAction.Type.LOGIN }.map { it.eventId })
                    .switchMap { session.observeCurrentUser(it) }
                    .subscribe { apiConfig.apiKey = it })
        }

        /**
         * Recolours the inflated views that carry the dynamic attributes from the current event's
         * settings; the activity's inflater hands each view to it.
         */
        val themeManager = DynamicThemeManager(context, eventsComponent.currentEvent())

        /**
         * These accessors return fields built above and never create anything, so each call gives
         * the same instance as the field.
         */
        fun styleApplier(): DynamicThemeManager = themeManager

        val maskManager: TextStyler
            get() = textStyler

        val authServices: AuthComponents
            get() = auth

        val coreServices: Preferences
            get() = preferences

        val settingsStorage: LocaleManager
            get() = localeManager

        val permissions: EmbeddedAssets
            get() = embeddedAssets

        val appInfo: TextStyler
            get() = textStyler

        val tracker: Tracker
            get() = analytics

        fun attendeeTracker(): Tracker = analytics

        fun database(): DatabaseFacade = database

        /**
         * The server time checked against the device clock while the app is in the foreground;
         * the alarms are scheduled while the clock is right.
         */
        val timeService = TimeSyncService(context, apiClient.api().serverTime, appState)

        /**
         * Favourite sessions and attendees: stored on the device and synced with the server while
         * the app is in the foreground, with a reminder before each starred session.
         */
        val favorites: FavoritesController = FavoritesController(
                FavoritesService(context, database, eventsComponent.currentEvent(), database.favoriteDao,
                        apiClient.api().favoritesSource, appState, auth.session, auth.service, preferences),
                FavoritesAlarmScheduler(context, database.sessionRepository, timeService, preferences))

        /**
         * The reminders to set the meeting intervals of a signed-in attendee.
         */
        val meetingsAlarms = MeetingsAlarmsHolder(MeetingsAlarmService(context, database.profiles, database.sessionRepository,
                database.preferenceDao, timeService, auth.service, eventsComponent.settingsStore(),
                ContentLocaleProvider(localeManager, preferences, database.contentInfo), preferences))

        /**
         * The push token and tags, and the display of the notifications that arrive.
         */
        val notificationsManager = NotificationsFacade(context, localeManager, eventsComponent.currentEvent(),
                auth.service, notificationTags, PreferenceTokenStore(preferences),
                NotificationPresenter(context, database.roomSettingsDao, appState, traversalManager))

        /**
         * A chat session for each event whose profile may chat, while the app is in the foreground.
         */
        val chatServices = ChatServices(ChatSessionManager(eventsComponent.currentEvent(), eventsComponent.settingsStore(),
                database.contentInfo, database.profiles, database.chatDao, localeManager, preferences, appState,
                notificationsManager.display))
    }

    /**
     * The API services under the names the screens ask for.
     */
    class ApiClient(private val api: Api) {

        val accountApi: AccountApi
            get() = api.prefs

        val mediaApi: MediaApi
            get() = api.sessionStore

        val meetingApi: MeetingApi
            get() = api.notifications

        /**
         * Every member reads the wrapped Api on each call, and the class holds no other state.
         * eventsApi and eventApi both return api.eventData, and meetingApi in both forms returns
         * api.notifications.
         */
        fun api(): Api = api

        fun eventsApi(): EventApi = api.eventData

        fun eventApi(): EventApi = api.eventData

        fun meetingApi(): MeetingApi = api.notifications
    }

    companion object {
        /**
         * Rows per page when reading the question tables.
         */
        private const val AZURE_PAGE_SIZE = 50

        /**
         * JvmStatic lets Java call App.fromContext without going through Companion. The cast
         * throws ClassCastException when the application class is not App or a subclass of it.
         */
        @JvmStatic
        fun fromContext(context: Context): App = context.applicationContext as App
    }
}

/**
 * All four lookups below go through fromContext, so each returns the one AppComponent of the
 * running App.
 */
fun getAppComponent(context: Context): App.AppComponent = App.fromContext(context).appComponent

/**
 * Without this name, the extension would compile to the same static getAppComponent(Context) as
 * the function above and clash on the JVM.
 */
@JvmName("appComponentOf")
fun Context.getAppComponent(): App.AppComponent = App.fromContext(this).appComponent

val Context.appComponent: App.AppComponent
    /**
     * The property's getter would also compile to getAppComponent(Context), so it needs a third
     * name. Context.app compiles to getApp and needs none.
     */
    @JvmName("appComponentOfContext")
    get() = App.fromContext(this).appComponent

val Context.app: App.AppComponent
    get() = App.fromContext(this).appComponent
