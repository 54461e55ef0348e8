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

/**
 * Single owner of the requery store, its entity cache and change observer, the Room database and
 * the shared write scheduler; every repository below is built from these.
 */
internal class EventDatabase(context: Context) : DatabaseFacade {

    private val helper: DatabaseHelper
    private val store: ReactiveEntityStore<Any>
    private val cache: EntityClassObserver

    private val roomDatabase: RoomDatabase

    override val scheduler: Scheduler

    override val contentInfo: ContentInfoRepository

    init {
        helper = DatabaseHelper(context, Models.MODEL, DB_NAME, DB_VERSION)
        helper.setLoggingEnabled(false)

        // The reactive store and the entity observer share one helper, so the entity cache and
        // transaction listeners set in its configuration apply to both.
        store = ReactiveSupport.toReactiveStore(EntityDataStore<Any>(helper.configuration))
        cache = EntityClassObserver(helper)
        // Room data lives in a separate file named from DB_NAME with a "-room" suffix, so it has
        // its own versioning apart from DB_VERSION.
        roomDatabase = RoomDatabase.create(context, "$DB_NAME-room")

        // A single thread runs all work given to this scheduler in submission order, so batches
        // and repository writes on it never overlap.
        val executor = Executors.newSingleThreadExecutor()
        scheduler = Schedulers.from(executor)

        // Set in init because several property initializers below read contentInfo; Kotlin runs
        // them in declaration order after this block.
        contentInfo = LocaleRepository(store, scheduler)
    }

    override val eventStore = EventInfoRepository(store, scheduler)

    override val categoryStore = EventRecordStore(store)

    // Created before the repositories that depend on it.
    override val mediaStore = ProfileRepository(store, cache)

    /**
     * Reads mediaStore, so it must stay declared after that property or it would receive null.
     */
    override val speakerStore = SessionRepository(store, contentInfo, mediaStore, cache)

    override val eventContentRepository = EventContentRepository(store, contentInfo)

    override val localeInfoStore = AdvertisementRepository(store, contentInfo)

    override val tagStore = RequeryLocationRepository(store, contentInfo, cache)

    override val sessionStore = MapRepository(store, cache, scheduler)

    override val roomStore = SurveyRepository(store, cache)

    override val placeStore = AttendeeRepository(store, contentInfo, cache)

    override val feedStore = ScheduleRepository(store, cache, scheduler)

    override val voteStore = MapPinRepository(store, contentInfo)

    override val noteStore = ContactRepository(store, scheduler, cache)

    override val pollStore: NotificationSource =
        NotificationRepository(roomDatabase.notificationDao(), scheduler)

    override val linkStore = RequeryMeetingRepository(store)

    override val userStore =
        RoomMeetingsLocationRepository(roomDatabase.locationDao())

    override val accountStore = RequeryThemeRepository(store)

    override val settingsStore =
        TimeSettingsRepository(roomDatabase.timeSettingsDao())

    override fun executeBatch(vararg operations: Completable): Completable =
            store.executeBatch(scheduler, *operations)

    /**
     * Same as the vararg form; an empty collection yields a batch with no operations.
     */
    override fun executeBatch(operations: Collection<Completable>): Completable =
            store.executeBatch(scheduler, *operations.toTypedArray())

    /**
     * Only the in-memory entity cache is cleared; rows in either database remain.
     */
    override fun clearData() {
        helper.cache.clear()
    }

    companion object {
        private const val DB_NAME = "eventicious-db"
        private const val DB_VERSION = 19
    }

}
