/*
 * Holds the state of a meeting-intervals screen as a Flow model scope. Model stores days and
 * per-id interval lists and mirrors each in a BehaviorRelay, so subscribers get the latest value
 * on subscription. The first interval map received becomes a baseline that hasIntervalChanges
 * compares against. Model, Day and Interval are Parcelable; the model parcel also carries the
 * baseline when it differs from the current intervals.
 */
package com.allenex.eventicious.ui.meetings.details2

import android.os.Parcel
import android.os.Parcelable

import com.jakewharton.rxrelay2.BehaviorRelay

import flow.FlowModelScope

import io.reactivex.Observable

import java.util.ArrayList
import java.util.Date
import java.util.LinkedHashMap

class MeetingIntervalsScope : FlowModelScope() {

    class Model(
        days: List<Day>? = null,
        intervals: Map<Long, List<Interval>>? = null
    ) : Parcelable {

        /**
         * BehaviorRelay replays its latest value to new subscribers and never terminates; it stays
         * empty until a value is accepted.
         */
        private val daysRelay = BehaviorRelay.create<List<Day>>()

        private val intervalsRelay = BehaviorRelay.create<Map<Long, List<Interval>>>()

        // Intervals as first received; used to detect unsaved changes
        private var savedIntervals: Map<Long, List<Interval>>? = null

        /**
         * Stays true until both days and intervals have been provided, through the constructor or
         * the setters.
         */
        val isIncomplete get() = days == null || intervals == null

        /**
         * The names here refer to the constructor parameters, which shadow the properties below.
         * savedIntervals is declared above this block, so its null initializer runs before this
         * assignment; moving it below would reset the baseline.
         */
        init {
            days?.let { daysRelay.accept(it) }
            intervals?.let {
                savedIntervals = it
                intervalsRelay.accept(it)
            }
        }

        var days: List<Day>? = days
            private set

        var intervals: Map<Long, List<Interval>>? = intervals
            private set

        fun setDays(days: List<Day>) {
            this.days = days
            daysRelay.accept(days)
        }

        fun setIntervals(intervals: Map<Long, List<Interval>>) {
            this.intervals = intervals
            // Only the first map sets the baseline when the constructor supplied none. Later calls
            // are edits measured against it.
            if (savedIntervals == null) savedIntervals = intervals
            intervalsRelay.accept(intervals)

        }

        fun observeDays(): Observable<List<Day>> = daysRelay

        fun observeIntervals(): Observable<Map<Long, List<Interval>>> = intervalsRelay

        /**
         * Comparison is structural, since Interval is a data class. Setting a map equal in content
         * to the baseline reports no change, and if nothing was ever set, null equals null and the
         * result is false.
         */
        fun hasIntervalChanges(): Boolean = intervalsRelay.value != savedIntervals

        override fun describeContents(): Int = 0

        /**
         * Only days and intervals count; two models that differ only in baseline are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is Model && days == other.days && intervals == other.intervals
        }

        override fun hashCode(): Int = (days?.hashCode() ?: 0) * 31 + (intervals?.hashCode() ?: 0)

        override fun toString(): String = "Model(days=$days, intervals=$intervals)"

        /**
         * Each nullable part is written as a 1 or 0 presence flag, then a count and the items. For
         * intervals, each entry is written as its id, a list size and then the list. A baseline
         * that differs from the intervals follows as a flag and a model holding only it.
         * createFromParcel must read in exactly this order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            days?.let {
                dest.writeInt(1)
                dest.writeInt(it.size)
                it.forEach { day -> day.writeToParcel(dest, 0) }
            } ?: dest.writeInt(0)

            intervals?.let {
                dest.writeInt(1)
                dest.writeInt(it.size)
                it.forEach { (id, intervals) ->
                    dest.writeLong(id)
                    dest.writeInt(intervals.size)
                    intervals.forEach { interval ->
                        interval.writeToParcel(dest, 0)
                    }
                }
            } ?: dest.writeInt(0)

            // Equal by value means no baseline is written, because the restored model's init takes
            // the intervals as its baseline again. The nested model writes a days flag of 0, the
            // map, and its own trailing 0.
            if (savedIntervals == intervals) dest.writeInt(0) else {
                dest.writeInt(1)
                Model(null, savedIntervals).writeToParcel(dest, flags)
            }
        }

        companion object {
            @JvmField
            val CREATOR = ModelCreator()
        }

        class ModelCreator : Parcelable.Creator<Model> {

            /**
             * A model restored from a parcel keeps its baseline, so unsaved edits are still
             * reported after restoring.
             */
            override fun createFromParcel(parcel: Parcel): Model {
                // Shared loop counter, reset before each loop. The post-increment test runs the
                // body count times; for a count of 2 it checks 0<2, 1<2 and then stops at 2<2.
                var index = 0

                val days = if (parcel.readInt() != 0) {
                    val daysCount = parcel.readInt()

                    val days = ArrayList<Day>(daysCount)
                    index = 0
                    while (index++ < daysCount) {
                        days.add(Day.CREATOR.createFromParcel(parcel))
                    }

                    days
                } else null

                val intervals = if (parcel.readInt() != 0) {
                    val intervalsCount = parcel.readInt()

                    // LinkedHashMap keeps ids in the order they were written, which is the source
                    // map's iteration order.
                    val intervals = LinkedHashMap<Long, List<Interval>>(intervalsCount)
                    index = 0
                    while (index++ < intervalsCount) {
                        val id = parcel.readLong()
                        val idIntervalsCount = parcel.readInt()
                        val idIntervals = ArrayList<Interval>(idIntervalsCount)
                        var idIntervalIndex = 0
                        while (idIntervalIndex++ < idIntervalsCount) {
                            idIntervals.add(Interval.CREATOR.createFromParcel(parcel))
                        }

                        intervals[id] = idIntervals
                    }

                    intervals
                } else null

                return Model(days, intervals).apply {
                    // Reads the nested model with this same creator and keeps only its intervals.
                    // This replaces the baseline that init had set from the restored intervals.
                    if (parcel.readInt() != 0) savedIntervals = createFromParcel(parcel).intervals
                }
            }

            override fun newArray(size: Int): Array<out Model?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * Starts empty: isIncomplete is true and neither relay emits until setDays and setIntervals
     * are called.
     */
    override fun createModel(): Any = Model()


    /**
     * Parcelled as id, then start and end as Serializable dates; the creator reads them in the
     * same order and casts back to Date.
     */
    data class Day(val id:Long, val startTime: Date, val endTime: Date) : Parcelable{

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeLong(id)
            dest.writeSerializable(startTime)
            dest.writeSerializable(endTime)
        }

        companion object {
            @JvmField
            val CREATOR = DayCreator()
        }

        class DayCreator : Parcelable.Creator<Day> {

            override fun createFromParcel(parcel: Parcel): Day {
                val id = parcel.readLong()
                val startTime = parcel.readSerializable() as Date
                val endTime = parcel.readSerializable() as Date

                return Day(id, startTime, endTime)
            }

            override fun newArray(size: Int): Array<out Day?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * Data-class equality on start and end is what hasIntervalChanges and Model.equals rely on.
     * Both dates are parcelled as Serializable, start first.
     */
    data class Interval(val start: Date, val end: Date) : Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeSerializable(start)
            dest.writeSerializable(end)
        }

        companion object {
            @JvmField
            val CREATOR = IntervalCreator()
        }

        class IntervalCreator : Parcelable.Creator<Interval> {

            override fun createFromParcel(parcel: Parcel): Interval {
                val start = parcel.readSerializable() as Date
                val end = parcel.readSerializable() as Date

                return Interval(start, end)
            }

            override fun newArray(size: Int): Array<out Interval?> {
                return arrayOfNulls(size)
            }
        }
    }

}
