/*
 * Builds the app's storage layer: one requery helper and reactive store over "eventicious-db", a
 * separate Room database, and one shared single-thread scheduler. These are handed to the
 * repositories exposed through DatabaseFacade. The repositories are created by property
 * initializers in declaration order, after the init block. executeBatch passes the shared
 * scheduler to the store's batch call. clearCache empties only the requery entity cache.
 */
package com.allenex.eventicious.db

import android.content.Context
import com.allenex.eventicious.db.entities.Models
import com.allenex.eventicious.db.room.RoomDatabase
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import io.requery.reactivex.ReactiveEntityStore
import io.requery.reactivex.ReactiveSupport
import io.requery.sql.EntityDataStore
import java.util.concurrent.Executors

class EventDatabase(context: Context) : DatabaseFacade {

    private val helper: DatabaseHelper
    private val store: ReactiveEntityStore<Any>
    private val cache: EntityClassObserver

    private val roomDatabase: RoomDatabase

    override val scheduler: Scheduler

    override val contentInfo: EventDatabase2.ContentInfoRepository

    /**
     * The property initializers below read store, scheduler, cache and contentInfo, so this block
     * must stay above them.
     */
    init {
        helper = DatabaseHelper(context, Models.MODEL, DB_NAME, DB_VERSION)
        helper.setLoggingEnabled(false)

        // The store uses the helper's configuration, which carries the cache and listener factory
        // added in onConfigure.
        store = ReactiveSupport.toReactiveStore(EntityDataStore<Any>(helper.configuration))
        cache = EntityClassObserver(helper)
        // This is a separate file, "eventicious-db-room", so the Room-backed repositories never
        // touch the requery tables.
        roomDatabase = RoomDatabase.create(context, "$DB_NAME-room")

        // With one thread, work scheduled on this scheduler runs one task at a time in submission
        // order.
        val executor = Executors.newSingleThreadExecutor()
        scheduler = Schedulers.from(executor)

        // Assigned here rather than inline, because many repositories declared below take
        // contentInfo as a constructor argument.
        contentInfo = LocaleRepository(store, scheduler)
    }

    override val eventInfoDao = EventInfoRepository(store, scheduler)

    override val notificationDao = EventRecordStore(store)

    // Created before the repositories that depend on it.
    override val profiles = ProfileRepository(store)

    /**
     * Reads profiles, so it must stay declared after that property or it would receive null.
     */
    override val sessionRepository = SessionRepository(store, contentInfo, profiles, cache)

    override val profileDao = EventContentRepository(store, contentInfo)

    override val advertisementSource = AdvertisementRepository(store, contentInfo)

    override val locationRepository = RequeryLocationRepository(store, contentInfo, cache)

    override val noteDao = RequeryQuestionRepository(store, cache, scheduler)

    override val surveyDataSource = SurveyRepository(store, cache)

    override val attendeeDao = AttendeeRepository(store, contentInfo, cache)

    override val favoriteDao = RequeryFavoriteRepository(store, cache, scheduler)

    override val feedbackDao = MapPinRepository(store, contentInfo)

    override val chatDao = RequeryChatRepository(store, scheduler, cache)

    /**
     * This one and the two other Room-backed DAOs below use roomDatabase, so clearCache does not
     * affect them.
     */
    override val roomSettingsDao =
        NotificationRepository(roomDatabase.notificationDao(), scheduler)

    override val meetingRepository = RequeryMeetingRepository(store)

    override val locationLocalRepository =
        RoomMeetingsLocationRepository(roomDatabase.locationDao())

    override val themeRepository = RequeryThemeRepository(store)

    override val preferenceDao =
        TimeSettingsRepository(roomDatabase.timeSettingsDao())

    override fun executeBatch(vararg operations: Completable): Completable =
            store.executeBatch(scheduler, *operations)

    /**
     * Spreads the collection into the vararg form. An empty collection passes zero operations to
     * executeBatch.
     */
    override fun executeBatch(operations: Collection<Completable>): Completable =
            store.executeBatch(scheduler, *operations.toTypedArray())

    override fun clearCache() {
        helper.cache.clear()
    }

    companion object {
        private const val DB_NAME = "eventicious-db"
        /**
         * Passed to the helper. Raising it, for example from 19 to 20, makes onUpgrade run with
         * oldVersion 19 and newVersion 20 on devices holding the older file.
         */
        private const val DB_VERSION = 19
    }

}
