/*
 * Suggests and stores meeting theme hints per profile through a requery reactive store. hints
 * takes one snapshot of up to three recently used hints that contain the typed text. saveHint
 * upserts a hint and only then trims the profile's list, so the new or updated hint already counts
 * when choosing what to remove.
 */
package com.allenex.eventicious.db

import com.allenex.eventicious.db.entities.MeetingThemeHint
import com.allenex.eventicious.db.entities.MeetingThemeHint.LAST_USAGE_AT
import com.allenex.eventicious.db.entities.MeetingThemeHint.PROFILE_ID
import com.allenex.eventicious.db.entities.MeetingThemeHint.TEXT
import com.allenex.eventicious.db.entities.TextHolder

import io.reactivex.Completable
import io.reactivex.Single
import io.requery.reactivex.ReactiveEntityStore

class RequeryThemeRepository(
    private val store: ReactiveEntityStore<Any>
) : EventDatabase2.ThemeRepository {
    /**
     * With stored "plan", "planning" and "sprint plan", typing "plan" returns the last two, most
     * recently used first. first(emptyList()) keeps only the first result, so the Single ends
     * instead of tracking changes.
     */
    override fun hints(
        profileId: Long,
        theme: String
    ): Single<List<TextHolder>> = store
        .select(MeetingThemeHint::class.java)
        .from(MeetingThemeHint::class.java)
        .where(PROFILE_ID.eq(profileId))
        // hints that contain the typed text, except the exact match
        .and(TEXT.ne(theme))
        .and(TEXT.like("%$theme%"))
        .orderBy(LAST_USAGE_AT.desc())
        .limit(3)
        .get()
        .observableResult()
        .map(ThemeResultToList)
        .first(emptyList())
        .map<List<TextHolder>>(ThemeListCopier)

    override fun saveHint(theme: MeetingThemeHint) = store
        .upsert(theme)
        .ignoreElement()
        .andThen(deleteExcessHints(theme.profileId))

    /**
     * Deletes at most one hint, the one at index 3 in most-recent-first order. With four hints the
     * least recently used goes, and with fewer than four nothing is removed.
     */
    private fun deleteExcessHints(profileId: Long) = store
        .select(MeetingThemeHint::class.java)
        .from(MeetingThemeHint::class.java)
        .where(PROFILE_ID.eq(profileId))
        .orderBy(LAST_USAGE_AT.desc())
        .get()
        .observableResult()
        .map(HintResultToList)
        .first(emptyList())
        .flatMapCompletable { hints ->
            if (hints.size < 4) Completable.complete()
            else store.delete(hints[3])
        }
}
