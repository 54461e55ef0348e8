package com.allenex.eventicious.db

import com.allenex.eventicious.db.EventDatabase2.AdvertisementSource
import com.allenex.eventicious.db.EventDatabase2.AttendeeDao
import com.allenex.eventicious.db.EventDatabase2.ChatDao
import com.allenex.eventicious.db.EventDatabase2.ContentInfoRepository
import com.allenex.eventicious.db.EventDatabase2.EventInfoDao
import com.allenex.eventicious.db.EventDatabase2.FavoriteDao
import com.allenex.eventicious.db.EventDatabase2.FeedbackDao
import com.allenex.eventicious.db.EventDatabase2.LocationLocalRepository
import com.allenex.eventicious.db.EventDatabase2.LocationRepository
import com.allenex.eventicious.db.EventDatabase2.MeetingRepository
import com.allenex.eventicious.db.EventDatabase2.NoteDao
import com.allenex.eventicious.db.EventDatabase2.NotificationDao
import com.allenex.eventicious.db.EventDatabase2.PreferenceDao
import com.allenex.eventicious.db.EventDatabase2.ProfileDao
import com.allenex.eventicious.db.EventDatabase2.Profiles
import com.allenex.eventicious.db.EventDatabase2.RoomSettingsDao
import com.allenex.eventicious.db.EventDatabase2.SessionRepositoryApi
import com.allenex.eventicious.db.EventDatabase2.SurveyDataSource
import com.allenex.eventicious.db.EventDatabase2.ThemeRepository
import io.reactivex.Completable
import io.reactivex.Scheduler

/**
 * Groups the stores and batch execution under one scheduler.
 */
interface DatabaseFacade {

    /**
     * Runs the given operations together through the batch helper.
     */
    fun executeBatch(operations: Collection<Completable>): Completable

    fun executeBatch(vararg operations: Completable): Completable

    /**
     * Clears the stored data; it returns nothing, so callers cannot wait for it or see failures.
     */
    fun clearData()

    val scheduler: Scheduler

    val eventStore: EventInfoDao

    val speakerStore: SessionRepositoryApi

    val sessionStore: NoteDao

    val noteStore: ChatDao

    val feedStore: FavoriteDao

    val voteStore: FeedbackDao

    val pollStore: RoomSettingsDao

    val tagStore: LocationRepository

    val roomStore: SurveyDataSource

    val placeStore: AttendeeDao

    val settingsStore: PreferenceDao

    val localeInfoStore: AdvertisementSource

    val accountStore: ThemeRepository

    val userStore: LocationLocalRepository

    val categoryStore: NotificationDao

    val mediaStore: Profiles

    val linkStore: MeetingRepository

    val eventContentRepository: ProfileDao

    val contentInfo: ContentInfoRepository

    /**
     * The empty companion lets extension functions be declared on DatabaseFacade itself.
     */
    companion object
}
