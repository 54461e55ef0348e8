/*
 * Puts the database behind one interface: batch execution of Completable writes, a scheduler, a
 * cache reset, and one property per store, covering event info, sessions, notes, chat, tags,
 * locales, surveys, meetings and profiles. The interface holds no state, and an implementation
 * supplies every store and decides how each is built and shared. Callers take a store from it and
 * combine that store's Completable writes through executeBatch.
 */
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

interface DatabaseFacade {

    fun executeBatch(operations: Collection<Completable>): Completable

    /**
     * This is the same batch as the collection overload, taking a fixed number of writes;
     * TransactionExecutor sends both forms to one store call.
     */
    fun executeBatch(vararg operations: Completable): Completable

    /**
     * Clears the in-memory entity cache; it returns nothing, so callers cannot wait for it or see failures.
     */
    fun clearCache()

    val scheduler: Scheduler

    val eventInfoDao: EventInfoDao

    val sessionRepository: SessionRepositoryApi

    val noteDao: NoteDao

    val chatDao: ChatDao

    val favoriteDao: FavoriteDao

    val feedbackDao: FeedbackDao

    val roomSettingsDao: RoomSettingsDao

    val locationRepository: LocationRepository

    val surveyDataSource: SurveyDataSource

    val attendeeDao: AttendeeDao

    val preferenceDao: PreferenceDao

    val advertisementSource: AdvertisementSource

    val themeRepository: ThemeRepository

    val locationLocalRepository: LocationLocalRepository

    val notificationDao: NotificationDao

    val profiles: Profiles

    val meetingRepository: MeetingRepository

    val profileDao: ProfileDao

    val contentInfo: ContentInfoRepository

    // Other names the attendee, chat and notification screens ask for the same stores by.

    val messageDao: ChatDao get() = chatDao

    /**
     * Like messageDao, these default getters read the main property on every access, so an
     * implementation that overrides eventInfoDao or attendeeDao is seen through both names.
     */
    val eventInfos: EventInfoDao get() = eventInfoDao

    val attendees: AttendeeDao get() = attendeeDao

    companion object
}
