/*
 * Checks whether a set of changed entity classes touches locations. It returns true if the set
 * holds Location2 or either join class that links locations to sessions or advertisements, and
 * locationsCount uses it to decide when to recount.
 */
package com.allenex.eventicious.db

import com.allenex.eventicious.db.entities.LocationEntity_AdvertisementEntity
import com.allenex.eventicious.db.entities.SessionEntity_LocationEntity
import com.allenex.eventicious.db.entities.Location2

import io.reactivex.functions.Predicate

internal object LocationChangePredicate : Predicate<Set<@JvmSuppressWildcards Class<*>>> {
    override fun test(
        classes: @JvmSuppressWildcards Set<Class<*>>
    ): Boolean =
        classes.contains(Location2::class.java) ||
                classes.contains(SessionEntity_LocationEntity::class.java) ||
                classes.contains(LocationEntity_AdvertisementEntity::class.java)
}
