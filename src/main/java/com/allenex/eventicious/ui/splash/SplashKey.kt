/*
 * Describes the splash screen as a navigation key that can be saved in a Parcel. createView takes
 * the session service and profiles store from the app component and uses them to build an
 * AuthInteractor and a SplashModel. A RouterImpl and those two go into a SplashPresenter, which is
 * handed to a new SplashView.
 */
package com.allenex.eventicious.ui.splash

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.eventicious.getAppComponent
import com.allenex.eventicious.ui.common.Screen
import com.allenex.eventicious.ui.registration.common.AuthInteractor
import com.allenex.eventicious.ui.registration.common.StartAuthRouter

class SplashKey() : flow.ClassKey(), Parcelable, Screen {

    override fun isTransparent(): Boolean = true

    override fun createView(context: Context): View {
        // The interactor and the model share the same session service and profiles store from this
        // one app component.
        val component = getAppComponent(context)
        val routerInteractor = AuthInteractor(
            component.eventsComponent.sessionService,
            component.database.profiles,
            component.database.notificationDao,
            StartAuthRouter(context)
        )

        val presentationModel = SplashModel(
            component.eventsComponent.sessionService,
            component.consentStore,
            component.auth.registration,
            component.database.profiles
        )
        val flow = RouterImpl(context)
        val presenter = SplashPresenter(presentationModel, flow, routerInteractor)

        val view = SplashView(context)
        view.setPresenter(presenter)
        return view
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, i: Int) {
        // A single non-zero marker is the whole saved state. createFromParcel turns any non-zero
        // int back into a new key, so what this method writes always restores to a SplashKey.
        parcel.writeInt(1)
    }

    internal class SplashKeyCreator : Parcelable.Creator<SplashKey> {

        override fun createFromParcel(parcel: Parcel): SplashKey? {
            // Only a zero marker yields null instead of a key.
            return if (parcel.readInt() != 0) SplashKey() else null
        }

        override fun newArray(size: Int): Array<SplashKey?> {
            return arrayOfNulls(size)
        }

    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SplashKey> = SplashKeyCreator()
    }
}
