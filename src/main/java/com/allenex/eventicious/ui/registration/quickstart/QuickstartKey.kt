/*
 * Identifies the quickstart registration screen by an attendee ID and its AuthInfo, and builds the
 * screen's view by wiring a model, router, post-auth handler, presenter and toolbar presenter from
 * the app component. The same info value feeds the router, the post-auth navigator, the
 * presenter's source and the toolbar state provider. The key is written to a Parcel as the
 * attendee ID followed by the AuthInfo fields, and QuickstartKeyCreator reads them back in that
 * order.
 */
package com.allenex.eventicious.ui.registration.quickstart

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.eventicious.getAppComponent
import com.allenex.eventicious.services.theme.ThemeColors
import com.allenex.eventicious.ui.common.Screen
import com.allenex.eventicious.ui.common.TypeMarker
import com.allenex.eventicious.ui.registration.common.AuthInfo
import com.allenex.eventicious.ui.registration.common.PostAuthActionHandler
import com.allenex.eventicious.ui.registration.common.PostAuthActionMapperImpl
import com.allenex.eventicious.ui.registration.common.PostAuthNavigatorImpl
import com.allenex.eventicious.ui.registration.common.ToolbarPresenter
import com.allenex.eventicious.ui.registration.common.ToolbarStateProvider

/**
 * A screen for the quickstart registration.
 */
@TypeMarker
data class QuickstartKey(val attendeeId: Long,
                         private val info: AuthInfo): Parcelable, Screen {

    /**
     * Builds a new object graph on every call; the key itself keeps no reference to the view or
     * presenters.
     */
    override fun createView(context: Context): View {
        val appComponent = context.getAppComponent()

        val router = QuickstartRouter(context, info)

        val postAuthActionMapper = PostAuthActionMapperImpl(
                appComponent.eventsComponent.sessionService)

        val postAuthNavigator = PostAuthNavigatorImpl(context, info)

        val postAuthActionHandler = PostAuthActionHandler(postAuthNavigator)

        // The model gets the key's attendeeId, and its other dependencies come from the app
        // component.
        val model = DefaultQuickstartModel(
                appComponent.database.profiles,
                appComponent.auth.registration,
                appComponent.eventsComponent.sessionService,
                appComponent.auth.service,
                appComponent.apiClient.accountApi,
                appComponent.auth.session,
                appComponent.analytics,
                postAuthActionMapper,
                attendeeId)

        val presenter = QuickstartPresenter(
                model,
                router,
                postAuthActionHandler,
                info.source)

        val view = QuickstartView(context).apply {
            setPresenter(presenter)
        }

        val toolbarStateProvider = ToolbarStateProvider(
                appComponent.eventsComponent.sessionService,
                ThemeColors(context),
                info)

        val toolbarPresenter = ToolbarPresenter(toolbarStateProvider)

        // The toolbar presenter is attached separately from the screen presenter and draws its
        // state from the session service, theme colors and info.
        view.setToolbarPresenter(toolbarPresenter)

        return view
    }

    /**
     * attendeeId is written before info, because createFromParcel reads the long first.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(attendeeId)
        info.writeToParcel(dest, 0)
    }

    override fun describeContents() = 0

    companion object {

        @JvmField
        val CREATOR = QuickstartKeyCreator()
    }

    class QuickstartKeyCreator : Parcelable.Creator<QuickstartKey> {

        /**
         * After reading the long, AuthInfo.CREATOR consumes the remaining fields.
         */
        override fun createFromParcel(source: Parcel) =
                QuickstartKey(
                        source.readLong(),
                        AuthInfo.CREATOR.createFromParcel(source))

        override fun newArray(size: Int): Array<QuickstartKey?> = arrayOfNulls(size)
    }
}
