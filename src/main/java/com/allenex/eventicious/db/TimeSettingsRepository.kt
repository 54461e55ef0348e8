/*
 * Stores each profile's meetings time settings through the Room DAO behind the PreferenceDao
 * interface of EventDatabase2. Reads go straight to the DAO. The observed stream watches the row
 * count and emits an all-off value while no row exists. Every setter goes through update. It
 * starts from the stored row or that same default, changes one flag with copy and inserts the
 * result, so the other two flags keep their stored values.
 */
package com.allenex.eventicious.db

import com.allenex.eventicious.db.room.MeetingsTimeSettings
import com.allenex.eventicious.db.room.MeetingsTimeSettingsDao
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable

/**
 * The meetings time settings of each profile, kept in the Room database. Setting one flag of a
 * profile without settings stores them with the other flags off.
 */
class TimeSettingsRepository(
        private val timeSettingsDao: MeetingsTimeSettingsDao
) : EventDatabase2.PreferenceDao {

    /**
     * Completes empty when the profile has no stored row; update turns that case into the all-off
     * default.
     */
    override fun getMeetingsTimeSettings(profileId: Long): Maybe<MeetingsTimeSettings> =
            timeSettingsDao.findSettings(profileId)

    /**
     * A profile without stored settings reads as all flags off, as setting one flag would store
     * them.
     */
    override fun observeMeetingsTimeSettings(profileId: Long): Observable<MeetingsTimeSettings> =
            timeSettingsDao.observeCount(profileId)
                    .switchMap { count ->
                        if (count == 0) Observable.just(MeetingsTimeSettings(profileId, false, false, false))
                        else timeSettingsDao.observeSettings(profileId)
                    }

    override fun setMeetingsAlertShown(profileId: Long, isShown: Boolean): Completable =
            update(profileId) { it.copy(isMeetingsAlertShown = isShown) }

    override fun setAttendeesAlertShown(profileId: Long, isShown: Boolean): Completable =
            update(profileId) { it.copy(isAttendeesAlertShown = isShown) }

    override fun setConfigured(profileId: Long, isConfigured: Boolean): Completable =
            update(profileId) { it.copy(isConfigured = isConfigured) }

    /**
     * With no stored row, setConfigured(7, true) inserts a row for profile 7 with isConfigured
     * true and both alert flags false.
     */
    private fun update(profileId: Long, change: (MeetingsTimeSettings) -> MeetingsTimeSettings): Completable =
            timeSettingsDao.findSettings(profileId)
                    .toSingle(MeetingsTimeSettings(profileId, false, false, false))
                    .flatMapCompletable { timeSettingsDao.insertSettings(change(it)) }
}
