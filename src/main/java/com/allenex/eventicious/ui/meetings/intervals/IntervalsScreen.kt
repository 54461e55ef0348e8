/*
 * Navigation key for the meeting intervals screen of one settings id. On view creation it wires a
 * presenter to a model and a router built from the app component and the screen's flow model. It
 * survives process restore by writing settingsId and owner to a Parcel and reading them back in
 * the same order.
 */
package com.allenex.eventicious.ui.meetings.intervals

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.eventicious.appComponent
import com.allenex.eventicious.ui.common.Screen
import com.allenex.eventicious.ui.common.TypeMarker
import com.allenex.eventicious.ui.meetings.details2.MeetingIntervalsScope
import com.allenex.eventicious.ui.common.navigation.FlowModels
import flow.ClassKey
import flow.FlowModelUser

@TypeMarker
class IntervalsScreen(
        private val settingsId: Long,
        private val owner: Screen? = null)
    : ClassKey(), Parcelable, Screen, FlowModelUser {

    override fun getScope() = MeetingIntervalsScope::class.java

    /**
     * The tag includes settingsId, so screens for different settings get distinct tags.
     */
    override fun getTag(): String {
        return "time-settings:$settingsId"
    }

    override fun createView(context: Context): View {
        val appComponent = context.appComponent

        // The flow model is cast to MeetingIntervalsScope.Model; any other type throws
        // ClassCastException here.
        val presenter = IntervalsPresenter(
                IntervalsSettingsModel(
                        settingsId,
                        FlowModels.getModel(this, context) as MeetingIntervalsScope.Model,
                        appComponent.database.profiles,
                        appComponent.database.preferenceDao,
                        appComponent.apiClient.meetingApi(),
                        appComponent.notificationsManager.meetingNotifications(),
                        appComponent.analytics
                ),
                FlowRouter(context, settingsId, owner)
        )

        // The presenter is handed over before the view is returned, so it is in place when the
        // view is first shown.
        return IntervalsSettingsLayout(context).apply {
            setPresenter(presenter)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Order matters: createFromParcel reads the long first and then the owner.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(settingsId)
        dest.writeParcelable(owner, flags)
    }

    companion object {

        /**
         * JvmField exposes CREATOR as a static field, where Parcelable lookup expects it.
         */
        @JvmField
        val CREATOR = IntervalsScreenCreator()
    }

    class IntervalsScreenCreator : Parcelable.Creator<IntervalsScreen> {

        override fun createFromParcel(source: Parcel): IntervalsScreen {
            // The owner is read with this class's loader and comes back null if it was written as
            // null.
            return IntervalsScreen(source.readLong(), source.readParcelable(IntervalsScreen::class.java.classLoader))
        }

        override fun newArray(size: Int): Array<IntervalsScreen?> {
            return arrayOfNulls(size)
        }
    }
}
