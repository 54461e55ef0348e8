/*
 * A Flow key for the terms screen that builds the screen's whole object graph from the app
 * component each time its view is created. The model, router, auth interactor and presenter are
 * wired together and handed to the layout. The key carries no state, so parceling writes nothing
 * and reading from a parcel makes a new key.
 */
package com.allenex.eventicious.ui.terms

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.eventicious.getAppComponent
import com.allenex.eventicious.services.strings.StringsProvider
import com.allenex.eventicious.ui.common.Screen
import com.allenex.eventicious.ui.registration.common.AuthInteractor
import com.allenex.eventicious.ui.registration.common.StartAuthRouter

/**
 * The terms of use a new user accepts before anything else.
 */
class TermsKey : flow.ClassKey(), Parcelable, Screen {

    override fun createView(context: Context): View {
        val component = getAppComponent(context)
        val events = component.eventsComponent.currentEvent()
        val model = TermsModelImpl(component.consentStore, StringsProvider(component.embeddedAssets, component.localeManager),
                context.resources, events, component.auth.registration, component.database.profiles)
        val authUi = AuthInteractor(events, component.database.profiles, component.database.notificationDao,
                StartAuthRouter(context))
        // Each created view gets a new presenter, model and interactor; nothing here is shared
        // between two views of this key.
        val presenter = TermsPresenterImpl(model, TermsRouterImpl(context), authUi)
        return TermsLayout(context).apply { setPresenter(presenter) }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<TermsKey> {
            override fun createFromParcel(source: Parcel) = TermsKey()

            override fun newArray(size: Int) = arrayOfNulls<TermsKey>(size)
        }
    }
}
