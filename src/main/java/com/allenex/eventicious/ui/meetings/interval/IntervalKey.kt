/*
 * Describes a navigation screen for choosing a time range within one day of a schedule, and builds
 * that screen's view. createView takes the shared intervals model from the flow scope. It wraps
 * that model, the day and any preselected range in an IntervalModelImpl, then joins it to a router
 * and presenter that drive an IntervalSelectionView. The key is parcelable so navigation history
 * can be saved and restored, which means writeToParcel and the Creator must keep the same field
 * order.
 */
package com.allenex.eventicious.ui.meetings.interval

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.eventicious.getAppComponent
import com.allenex.eventicious.ui.common.Screen
import com.allenex.eventicious.ui.meetings.details2.MeetingIntervalsScope
import com.allenex.eventicious.ui.common.navigation.FlowModels
import flow.ClassKey
import flow.FlowModelUser
import java.util.Date

class IntervalKey(
    private val scheduleId: Long,
    private val dayId: Long,
    private val selectedStart: Date? = null,
    private val selectedEnd: Date? = null
) : ClassKey(), Parcelable, Screen, FlowModelUser {

    override fun getScope() = MeetingIntervalsScope::class.java

    /**
     * The tag depends only on scheduleId, so keys for different days or ranges of one schedule
     * share a tag.
     */
    override fun getTag(): String = "time-settings:$scheduleId"

    override fun createView(context: Context): View {
        val appComponent = context.getAppComponent()
        val model = FlowModels.getModel(this, context) as MeetingIntervalsScope.Model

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
            setPresenter(presenter)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeLong(scheduleId)
            writeLong(dayId)
            // Dates are written as Serializable so a null selection survives the round trip;
            // createFromParcel reads the four values back in exactly this order.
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
