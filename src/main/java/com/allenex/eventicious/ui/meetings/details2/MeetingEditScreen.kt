/*
 * Holds the screen scope and the saveable state for editing a meeting's location and date.
 * createModel starts with an empty MeetingEditModel. The model keeps the current location and
 * date, pushes each update into a BehaviorRelay, and treats the first value of each as the
 * baseline. observableChanges combines both relays into MeetingChanges flags that compare the
 * latest values with those baselines. Each nested type has field-by-field equality and a Parcel
 * round trip that reads fields in the order they were written.
 */
package com.allenex.eventicious.ui.meetings.details2

import android.os.Parcel
import android.os.Parcelable
import com.jakewharton.rxrelay2.BehaviorRelay
import flow.FlowModelScope
import io.reactivex.functions.BiFunction
import io.reactivex.Observable
import java.util.Date

class MeetingEditScreen : FlowModelScope() {

    companion object {
        /**
         * Shared placeholder location whose id is -1.
         */
        val EMPTY_LOCATION = MeetingLocation2(-1L, "")

        /**
         * Shared placeholder date at Date(0), the Unix epoch, with both flags false.
         */
        val EMPTY_DATE = MeetingDate2(Date(0), false, false)
    }

    override fun createModel() = MeetingEditModel()

    /**
     * Constructor values, when given, become both the current values and the baselines, and they
     * are pushed into the relays at once.
     */
    class MeetingEditModel(location: MeetingLocation2? = null,
                           date: MeetingDate2? = null) : Parcelable {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<MeetingEditModel> {
                // Each nested value follows a 1 or 0 presence flag written by writeToParcel,
                // location first and then date; any other read order would misparse the data.
                override fun createFromParcel(parcel: Parcel) = MeetingEditModel(
                        if (parcel.readInt() != 0) MeetingLocation2.CREATOR.createFromParcel(parcel) else null,
                        if (parcel.readInt() != 0) MeetingDate2.CREATOR.createFromParcel(parcel) else null)

                override fun newArray(size: Int) = arrayOfNulls<MeetingEditModel>(size)
            }
        }

        // Each relay replays its latest value to new subscribers and emits nothing until its first
        // value is accepted.
        private val locationRelay = BehaviorRelay.create<MeetingLocation2>()
        private val dateRelay = BehaviorRelay.create<MeetingDate2>()

        var location: MeetingLocation2? = location
            private set
        var date: MeetingDate2? = date
            private set

        // Baseline for change detection: set by the constructor or by the first update, and never
        // replaced afterwards.
        var initialLocation: MeetingLocation2? = null
            private set
        private var initialDate: MeetingDate2? = null

        init {
            location?.let {
                this.initialLocation = it
                this.locationRelay.accept(it)
            }

            date?.let {
                this.initialDate = it
                this.dateRelay.accept(it)
            }
        }

        // The field and the baseline are set before the relay emits, so observableChanges already
        // sees them. For example, the first location update becomes the baseline and reports
        // locationChanged as false.
        fun updateLocation(location: MeetingLocation2) {
            this.location = location
            if (initialLocation == null) initialLocation = location
            locationRelay.accept(location)
        }

        fun updateDate(date: MeetingDate2) {
            this.date = date
            if (initialDate == null) initialDate = date
            dateRelay.accept(date)
        }

        // Typed as Observable so callers subscribe instead of pushing values.
        fun observableLocation() = locationRelay as Observable<MeetingLocation2>
        fun observableDate() = dateRelay as Observable<MeetingDate2>

        // Reports whether the latest location and date differ from the first ones set
        fun observableChanges() = Observable.combineLatest(
                locationRelay, dateRelay,
                BiFunction<MeetingLocation2, MeetingDate2, MeetingChanges> { location, date ->
                    MeetingChanges(
                            locationChanged = location != initialLocation,
                            dateChanged = date != initialDate)
                }
        )

        override fun describeContents(): Int {
            return 0
        }

        // Compares only the current location and date; baselines and relays are ignored.
        override fun equals(other: Any?) = this === other || other is MeetingEditModel
                && this.location == other.location
                && this.date == other.date

        // Kotlin's hashCode on a null value gives 0, so an empty model hashes to 0.
        override fun hashCode() = (location.hashCode() * 31) + date.hashCode()

        override fun toString() = "Model(location=$location, date=$date)"

        // Baselines are not written. After a restore, the constructor makes the restored values
        // the new baselines, so edits made before saving then count as unchanged.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            val location = location
            if (location != null) {
                dest.writeInt(1)
                location.writeToParcel(dest, 0)
            } else {
                dest.writeInt(0)
            }
            val date = date
            if (date != null) {
                dest.writeInt(1)
                date.writeToParcel(dest, 0)
            } else {
                dest.writeInt(0)
            }
        }

    }

    /**
     * A meeting date plus two flags; two dates are equal only when all three fields match.
     */
    class MeetingDate2(val date: Date,
                       val suggested: Boolean,
                       val availableForAutoConfirm: Boolean) : Parcelable {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<MeetingDate2> {
                // The date is read as a Serializable, and then each flag is read as an int, where
                // any nonzero value means true.
                override fun createFromParcel(parcel: Parcel) = MeetingDate2(
                        parcel.readSerializable() as Date,
                        parcel.readInt() != 0,
                        parcel.readInt() != 0)

                override fun newArray(size: Int) = arrayOfNulls<MeetingDate2>(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun equals(other: Any?) = this === other || other is MeetingDate2
                && date == other.date
                && suggested == other.suggested
                && availableForAutoConfirm == other.availableForAutoConfirm

        /**
         * Hash is (date.hashCode() * 31 + suggested) * 31 + auto-confirm. With suggested true and
         * auto-confirm false, that is date.hashCode() * 961 + 31.
         */
        override fun hashCode() = (((date.hashCode() * 31) +
                (if (suggested) 1 else 0)) * 31) +
                if (availableForAutoConfirm) 1 else 0

        override fun toString() = "Date(date=$date" +
                ", suggested=$suggested" +
                ", availableForAutoConfirm=$availableForAutoConfirm)"

        override fun writeToParcel(p0: Parcel, flags: Int) {
            p0.writeSerializable(date)
            p0.writeInt(if (suggested) 1 else 0)
            p0.writeInt(if (availableForAutoConfirm) 1 else 0)
        }
    }

    /**
     * A location with an optional id and a required name.
     */
    class MeetingLocation2(val id: Long?, val name: String) : Parcelable {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<MeetingLocation2> {
                // The id is read only when its presence flag is nonzero. The name cannot be null
                // because writeToParcel always writes the non-null name.
                override fun createFromParcel(parcel: Parcel) = MeetingLocation2(
                        if (parcel.readInt() != 0) parcel.readLong() else null,
                        parcel.readString()!!
                )

                override fun newArray(size: Int) = arrayOfNulls<MeetingLocation2>(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun equals(other: Any?) = this === other || other is MeetingLocation2
                && this.id == other.id
                && this.name == other.name

        /**
         * A null id hashes as 0, the same as id 0L with the same name, but equals still tells the
         * two apart.
         */
        override fun hashCode() = (id.hashCode() * 31) + name.hashCode()

        override fun toString() = "Location(id=$id, name=$name)"

        override fun writeToParcel(dest: Parcel, flags: Int) {
            val id = id
            if (id != null) {
                dest.writeInt(1)
                dest.writeLong(id)
            } else {
                dest.writeInt(0)
            }
            dest.writeString(name)
        }
    }

    /**
     * Flags from observableChanges: true means the latest value differs from its baseline.
     */
    data class MeetingChanges(val locationChanged: Boolean,
                         val dateChanged: Boolean) : Parcelable {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<MeetingChanges> {
                override fun createFromParcel(parcel: Parcel) =
                        MeetingChanges(parcel.readInt() != 0, parcel.readInt() != 0)

                override fun newArray(size: Int) = arrayOfNulls<MeetingChanges>(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun equals(other: Any?) = this === other || other is MeetingChanges
                && this.locationChanged == other.locationChanged
                && this.dateChanged == other.dateChanged

        /**
         * Gives 32 when both flags are true, 31 when only the location changed, 1 when only the
         * date changed, and 0 when neither did.
         */
        override fun hashCode() = (((if (locationChanged) 1 else 0) * 31) +
                if (dateChanged) 1 else 0)

        override fun toString() = "Changes(locationChanged=$locationChanged, dateChanged=$dateChanged)"

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(if (locationChanged) 1 else 0)
            dest.writeInt(if (dateChanged) 1 else 0)
        }
    }
}
