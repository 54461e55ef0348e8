/*
 * Serves as the navigation key for the registration screen and builds that screen on demand from
 * the app component. Each createView call creates a new info model, router, presenter and toolbar
 * presenter, all sharing the same auth info, and attaches them to a new RegistrationView. Only the
 * auth info is written to the parcel, so the key's parcel layout is exactly AuthInfo's, and
 * reading it back goes through AuthInfo.CREATOR.
 */
package com.allenex.eventicious.ui.registration.flow

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View

import com.allenex.eventicious.getAppComponent
import com.allenex.eventicious.services.theme.ThemeColors
import com.allenex.eventicious.ui.common.Screen
import com.allenex.eventicious.ui.registration.common.AuthInfo
import com.allenex.eventicious.ui.registration.common.ToolbarPresenter
import com.allenex.eventicious.ui.registration.common.ToolbarStateProvider

class AuthStateKey(private val info: AuthInfo) : Parcelable, Screen {

    override fun createView(context: Context): View {
        val component = getAppComponent(context)

        val infoModel = RegistrationInfoModel(
            component.eventsComponent.activeEvents,
            component.auth.registration,
            component.analytics
        )
        val router = RegistrationRouter(context, info)
        val presenter = RegistrationPresenter(infoModel, router)

        val toolbarStateProvider = ToolbarStateProvider(
            component.eventsComponent.activeEvents,
            ThemeColors(context),
            info
        )
        val toolbarPresenter = ToolbarPresenter(toolbarStateProvider)

        val view = RegistrationView(context)
        view.setPresenter(presenter)
        view.setToolbarPresenter(toolbarPresenter)

        return view
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The caller's flags are not passed on; AuthInfo is always written with 0.
        info.writeToParcel(dest, 0)
    }

    companion object CREATOR : Parcelable.Creator<AuthStateKey> {
        override fun createFromParcel(parcel: Parcel) =
            AuthStateKey(AuthInfo.CREATOR.createFromParcel(parcel))

        override fun newArray(size: Int) = arrayOfNulls<AuthStateKey>(size)
    }
}
