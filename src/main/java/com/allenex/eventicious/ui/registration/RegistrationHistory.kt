/*
 * Wraps a Flow history as a plain list of parcelable keys so it can be written into a parcel and
 * rebuilt later. The list is taken in the order reverseIterator yields, and toFlowHistory pushes
 * it back in that same order onto an empty builder. The parcel holds the count followed by each
 * key, and createFromParcel reads that layout back.
 */
package com.allenex.eventicious.ui.registration

import android.os.Parcel
import android.os.Parcelable

import flow.History

data class RegistrationHistory(private val history: List<Parcelable>) : Parcelable {

    constructor(history: History) : this(history.reverseIterator<Parcelable>().asSequence().toList())

    fun toFlowHistory(): History = History.emptyBuilder().pushAll(history).build()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(history.size)
        history.forEach { dest.writeParcelable(it, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RegistrationHistory> {
        override fun createFromParcel(parcel: Parcel): RegistrationHistory {
            val historySize = parcel.readInt()
            val history = ArrayList<Parcelable>(historySize)
            for (i in 0 until historySize) {
                history += parcel.readParcelable<Parcelable>(RegistrationHistory::class.java.classLoader)
            }

            return RegistrationHistory(history)
        }

        override fun newArray(size: Int): Array<RegistrationHistory?> {
            return arrayOfNulls(size)
        }
    }
}
