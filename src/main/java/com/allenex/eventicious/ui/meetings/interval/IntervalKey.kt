package com.allenex.eventicious.ui.meetings.interval

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.eventicious.getAppComponent
import com.allenex.eventicious.ui.common.Screen
import com.allenex.eventicious.ui.meetings.scopes.MeetingIntervalsScope
import flow.Flow
import flow.a_2
import flow.g
import java.util.Date

/**
 * Null start and end open the screen to create a new interval. Non-null values edit that existing
 * interval.
 */
class IntervalKey(
    private val scheduleId: Long,
    private val dayId: Long,
    private val selectedStart: Date? = null,
    private val selectedEnd: Date? = null
) : a_2(), Parcelable, Screen, g {

    override fun getModelClass() = MeetingIntervalsScope::class.java

    /**
     * The key is built from scheduleId only, so keys for different days of one schedule compare
     * equal here.
     */
    override fun getKey(): String = "time-settings:$scheduleId"

    override fun createView(context: Context): View {
        val appComponent = context.getAppComponent()
        val model = Flow.a(this, context) as MeetingIntervalsScope.Model

        val intervalModel = IntervalModelImpl(
            intervalsModel = model,
            dayId = dayId,
            selectedStart = selectedStart,
            selectedEnd = selectedEnd,
            analytics = appComponent.analytics
        )
        val router = IntervalRouterImpl(context)

        val presenter = IntervalPresenterImpl(intervalModel, router)

        return IntervalSelectionView(context).apply {
            this.presenter = presenter
        }
    }

    override fun describeContents() = 0

    /**
     * Write order must match the read order in createFromParcel: scheduleId, dayId, start, end.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeLong(scheduleId)
            writeLong(dayId)
            // writeSerializable also accepts null, which keeps the optional bounds optional across
            // the parcel.
            writeSerializable(selectedStart)
            writeSerializable(selectedEnd)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IntervalKey> = Creator()
    }

    class Creator : Parcelable.Creator<IntervalKey> {

        override fun createFromParcel(`in`: Parcel): IntervalKey {
            return IntervalKey(
                `in`.readLong(),
                `in`.readLong(),
                `in`.readSerializable() as Date?,
                `in`.readSerializable() as Date?
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<IntervalKey?>(size)
    }
}
