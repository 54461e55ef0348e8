/*
 * Makes a pin's id and type parcelable so the pair can pass through a Parcel and be rebuilt by the
 * CREATOR field.
 */
package com.allenex.eventicious.ui.sessions.common.data

import android.os.Parcel
import android.os.Parcelable

data class LocationPin(
    val id: Long,
    val type: Int
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // createFromParcel reads a Long then an Int, so this write order must match it; swapping
        // either side would misread both values.
        parcel.writeLong(id)
        parcel.writeInt(type)
    }

    class LocationPinCreator : Parcelable.Creator<LocationPin> {
        override fun createFromParcel(parcel: Parcel): LocationPin {
            return LocationPin(parcel.readLong(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<LocationPin?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocationPin> = LocationPinCreator()
    }
}
