/*
 * A Parcelable screen key for a list of an event's sessions restricted to one location or one tag.
 * createView picks the interactor by type, using ScheduleDataSource for LOCATION and SessionsModel
 * for TAG. It then wires that interactor with a SessionNavigator into a SessionsListPresenter for
 * a new SessionsListView. equals and hashCode cover eventId, targetId and type.
 */
package com.allenex.eventicious.ui.sessions.list

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.eventicious.getAppComponent
import com.allenex.eventicious.ui.common.Screen
import com.allenex.eventicious.ui.common.TypeMarker
import com.allenex.eventicious.ui.sessions.common.SessionNavigator
import com.allenex.eventicious.utils.DeviceUtils
import java.util.Objects

@TypeMarker
class SessionsKey(private val eventId: Long, private val targetId: Long, private val type: Type) : Parcelable, Screen {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SessionsKey> = object : Parcelable.Creator<SessionsKey> {
            // The type is read back by enum name, so renaming a constant makes valueOf throw
            // IllegalArgumentException for parcels written before the rename.
            override fun createFromParcel(parcel: Parcel): SessionsKey = SessionsKey(parcel.readLong(), parcel.readLong(), Type.valueOf(parcel.readString()!!))
            override fun newArray(size: Int): Array<SessionsKey?> = arrayOfNulls(size)
        }
    }

    enum class Type {
        LOCATION, TAG
    }

    override fun createView(context: Context): View {
        val component = context.getAppComponent()

        // This when is an expression, so it must cover every Type. Adding a constant will not
        // compile until a branch is added here.
        val interactor = when (type) {
            Type.LOCATION -> {
                val deviceId = DeviceUtils.getDeviceId(context)
                // Both branches take the device id, the session, profile, advertisement and
                // location sources, the favourites interactor and analytics. Only the TAG branch
                // also passes profileDao.
                ScheduleDataSource(eventId, targetId, deviceId, component.database.sessionRepository, component.database.profiles,
                        component.database.advertisementSource, component.database.locationRepository, component.favorites.favoritesInteractor, component.analytics)
            }
            Type.TAG -> component.database.let {
                val deviceId = DeviceUtils.getDeviceId(context)
                SessionsModel(eventId, targetId, deviceId, it.sessionRepository, it.profiles, it.advertisementSource,
                        it.profileDao, it.locationRepository, component.favorites.favoritesInteractor, component.analytics)
            }
        }

        val router = SessionNavigator(context)
        val presenter = SessionsListPresenter(interactor, router)

        return SessionsListView(context).apply { setPresenter(presenter) }
    }

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other is SessionsKey -> eventId == other.eventId && targetId == other.targetId && type == other.type
        else -> false
    }

    /**
     * The hash uses the same three fields as equals, so keys that are equal also hash alike.
     */
    override fun hashCode(): Int = Objects.hash(eventId, targetId, type)

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(eventId)
        parcel.writeLong(targetId)
        // The type is written by name after the two ids, matching the read order in CREATOR.
        parcel.writeString(type.name)
    }
}
