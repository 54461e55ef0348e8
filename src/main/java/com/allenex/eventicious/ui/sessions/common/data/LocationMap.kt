/*
 * Wraps a map id so it can travel through an Android Parcel, for example inside a Bundle.
 * writeToParcel stores only the Long, and the creator reads it back with readLong.
 */
package com.allenex.eventicious.ui.sessions.common.data

import android.os.Parcel
import android.os.Parcelable

data class LocationMap(
        val mapId: Long
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(mapId)
    }

    class LocationMapCreator : Parcelable.Creator<LocationMap> {
        override fun createFromParcel(parcel: Parcel): LocationMap {
            return LocationMap(parcel.readLong())
        }

        override fun newArray(size: Int): Array<LocationMap?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocationMap> = LocationMapCreator()
    }
}
